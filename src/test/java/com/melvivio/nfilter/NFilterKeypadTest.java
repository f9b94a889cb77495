package com.melvivio.nfilter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.presentation.login.LoginActivity;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.eventbus.TEvent;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.NFilterFromActivityObject;

import com.melvivio.nfilter.util.NFilterUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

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

    @Test
    public void loginPasswordFieldOpensTheKeypadAndGetsTheEntryBack() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_password_textview).performClick();
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        NFilterNum keypad = Robolectric.buildActivity(NFilterNum.class, started.intent).setup().get();
        type(keypad, 2, 5, 8, 0);
        keypad.doneKey.performClick();

        EventBus.getDefault().register(this);
        try {
            shadowOf(login).receiveResult(started.intent, shadowOf(keypad).getResultCode(), shadowOf(keypad).getResultIntent());
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(started.requestCode, received.requestCode);
        assertArrayEquals("2580".getBytes(), NFilterUtils.getInstance().nSaferDecryptWithBase64(received.inputValue));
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
}
