package com.melvivio.nfilter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountDetail;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountManager;
import co.kr.braterex.youfirsttab.manager.SecureInputFilter;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.presentation.login.DuplicatedCertificationActivity;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.BaseActivity;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.eventbus.TEvent;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.NFilterFromActivityObject;
import co.kr.braterex.youfirsttab.presentation.trade.stock.normalOrder.TradeStockFragment;

import com.melvivio.nfilter.util.NFilterUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NFilterKeypadTest {

    private static final int REQUEST_PASSWORD = 42;

    private NFilterFromActivityObject received;

    @Subscribe
    public void onEvent(TEvent event) {
        received = (NFilterFromActivityObject) event.getData();
    }

    // The app's field opens the keypad the way SecureInputFilter does: NFilter.onNFilter with a length and a request code
    private NFilterNum openKeypad(int maxLength) {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        View passwordField = new View(screen);
        new NFilter(screen).onNFilter(passwordField, 6868156910171058480L, "", maxLength, "", "", 0, true, false, REQUEST_PASSWORD);
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(REQUEST_PASSWORD, started.requestCode);
        return Robolectric.buildActivity(NFilterNum.class, started.intent).setup().get();
    }

    private static void type(NFilterNum keypad, int... digits) {
        for (int digit : digits) {
            keypad.digitKeys[digit].performClick();
        }
    }

    private static byte[] submit(NFilterNum keypad) {
        keypad.doneKey.performClick();
        ShadowActivity shadow = shadowOf(keypad);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent data = shadow.getResultIntent();
        return NFilterUtils.getInstance().nSaferDecryptWithBase64(data.getStringExtra(""));
    }

    @Test
    public void typedEntryComesBackEncryptedAndDecryptsAsTyped() {
        NFilterNum keypad = openKeypad(8);
        assertEquals(View.VISIBLE, NFilterNum.getKeypad(keypad).getVisibility());
        type(keypad, 4, 0, 9, 1);
        assertEquals(4, NFilterNum.getInputLayout(keypad).inputField.getText().length());
        assertArrayEquals("4091".getBytes(), submit(keypad));
    }

    // SecureInputFilter asks for plain data: the order page's account password comes back as typed (AccountManager
    // can't keep it here: StringCipher's cipher name is a hidden string)
    @Test
    public void accountPasswordComesBackToTheOrderPageAsTyped() {
        BaseActivity host = Robolectric.buildActivity(DuplicatedCertificationActivity.class).setup().get();
        TradeStockFragment orders = new TradeStockFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, orders).commitNow();
        LoginManager.getInstance().setLoggedIn(true);
        AccountManager.getInstance().setFilteredAccounts(Collections.singletonList(new AccountDetail()));
        orders.getView().findViewById(R.id.trade_stock_account_password_button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        NFilterNum keypad = Robolectric.buildActivity(NFilterNum.class, started.intent).setup().get();
        type(keypad, 1, 3, 5, 7);
        keypad.doneKey.performClick();

        EventBus.getDefault().register(this);
        try {
            shadowOf(host).receiveResult(started.intent, shadowOf(keypad).getResultCode(), shadowOf(keypad).getResultIntent());
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(started.requestCode, received.requestCode);
        assertEquals("1357", received.inputValue);
    }

    static class RecordingIntent extends Intent {
        final List<String> texts = new ArrayList<>();

        RecordingIntent(Intent intent) {
            super(intent);
        }

        @Override
        public Intent putExtra(String name, String value) {
            texts.add(value);
            return super.putExtra(name, value);
        }
    }

    // A field longer than an account number (a certificate password) opens the letter pad; SubmitClickListener puts
    // the entry encrypted and, as asked, plain (under the empty hidden keys the last extra, a long, is what stays)
    private static Intent openLetterPad() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        new SecureInputFilter(screen).onNFilter(new View(screen), 6868156910171058480L, "", 30, "", "", 0, true, false, REQUEST_PASSWORD);
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(NFilterSerialNum.class.getName(), started.intent.getComponent().getClassName());
        return started.intent;
    }

    @Test
    public void letterFieldOpensTheLetterPadAndReturnsWhatWasTyped() {
        RecordingIntent result = new RecordingIntent(openLetterPad());
        NFilterSerialNum keypad = Robolectric.buildActivity(NFilterSerialNum.class, result).setup().get();
        for (String key : new String[] {"k", "2", "q"}) {
            keypad.charKeys["1234567890qwertyuiopasdfghjklzxcvbnm".indexOf(key)].performClick();
        }
        keypad.doneKey.performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(keypad).getResultCode());
        assertTrue(result.texts.contains("k2q"));
        assertArrayEquals("k2q".getBytes(), NFilterUtils.getInstance().nSaferDecryptWithBase64(result.texts.get(0)));
    }

    // The app closes the letter pad from outside with a broadcast: its SerialNumResultReceiver cancels and finishes it
    @Test
    public void letterPadClosesOnItsReceiversBroadcast() {
        NFilterSerialNum keypad = Robolectric.buildActivity(NFilterSerialNum.class, openLetterPad()).setup().get();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(CryptoStrings.decode("")));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(keypad.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(keypad).getResultCode());
        assertEquals(110, shadowOf(keypad).getResultIntent().getIntExtra("", 0));
    }

    @Test
    public void keysBeyondTheLengthLimitAreIgnored() {
        NFilterNum keypad = openKeypad(4);
        type(keypad, 1, 2, 3, 4, 5, 6);
        assertArrayEquals("1234".getBytes(), submit(keypad));
    }

    @Test
    public void deleteRemovesTheLastDigitAndClearEmptiesTheEntry() {
        NFilterNum keypad = openKeypad(6);
        type(keypad, 7, 8, 9);
        keypad.deleteKey.performClick();
        assertEquals(2, NFilterNum.getInputLayout(keypad).inputField.getText().length());
        type(keypad, 5);
        keypad.clearKey.performClick();
        assertEquals(0, NFilterNum.getInputLayout(keypad).inputField.getText().length());
        type(keypad, 3, 6);
        keypad.deleteKey.performClick();
        assertArrayEquals("3".getBytes(), submit(keypad));
    }

    /** The installed version (none: 0) is read when asked, so a package as new as the required one (none: 0) stays. */
    @Test
    public void keypadPackageAsNewAsTheRequiredOneIsNotInstalledAgain() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        AppInstallHelper installer = new AppInstallHelper(screen);
        installer.readRequiredVersion();
        installer.installIfOutdated();
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
    }

    /** The keypad's filler row is printable characters (33 to 124), not zeros that give the real key away. */
    @Test
    public void fillerRowIsPrintable() {
        SecureSession session = new SecureSession(null);
        session.setKey(new byte[16]);
        for (byte b : session.getRow(64)) {
            assertTrue("byte " + (b & 255), (b & 255) >= 33 && (b & 255) <= 124);
        }
    }
}
