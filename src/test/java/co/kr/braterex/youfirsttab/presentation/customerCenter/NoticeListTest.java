package co.kr.braterex.youfirsttab.presentation.customerCenter;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Looper;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.net.SentRequests;
import co.kr.braterex.youfirsttab.presentation.main.MainActivity;

import app.net.FWNetError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The customer centre's notice list. */
@RunWith(RobolectricTestRunner.class)
public class NoticeListTest {

    @Test
    public void noticeListThatGetsNoAnswerTakesItsProgressDown() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SentRequests requests = SentRequests.install();
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_container, new NoticeFragment()).commitAllowingStateLoss();
        shadowOf(Looper.getMainLooper()).idle();

        requests.fail(FWNetError.TIMEOUT);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getShownDialogs().stream()
                .anyMatch(dialog -> dialog instanceof ProgressDialog && dialog.isShowing()));
    }
}
