package co.kr.braterex.youfirsttab.presentation.banking.delay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.presentation.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;

/** The delay transfer service: the notice, read and confirmed, lets the service screen go on to register. */
@RunWith(RobolectricTestRunner.class)
@Config(application = KBApplication.class)
public class RegisterServiceNoticeTest {

    @Test
    public void confirmedNoticeReachesTheServiceScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BankingTransferDelayRegisterServiceFragment service = new BankingTransferDelayRegisterServiceFragment();
        main.getSupportFragmentManager().beginTransaction().replace(R.id.main_container, service).commitAllowingStateLoss();
        shadowOf(Looper.getMainLooper()).idle();
        Field certified = BankingTransferDelayRegisterServiceFragment.class.getDeclaredField("certified");
        certified.setAccessible(true);
        assertFalse(certified.getBoolean(service));

        service.getView().findViewById(R.id.banking_transfer_delay_register_service_notice).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(BankingTransferDelayNoticeActivity.class.getName(), started.intent.getComponent().getClassName());

        BankingTransferDelayNoticeActivity notice = Robolectric.buildActivity(BankingTransferDelayNoticeActivity.class, started.intent).setup().get();
        notice.findViewById(R.id.banking_transfer_delay_notice_confirm).performClick();
        Intent answer = shadowOf(notice).getResultIntent();
        shadowOf(main).receiveResult(started.intent, shadowOf(notice).getResultCode(), answer);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Activity.RESULT_OK, shadowOf(notice).getResultCode());
        assertTrue(certified.getBoolean(service));
    }
}
