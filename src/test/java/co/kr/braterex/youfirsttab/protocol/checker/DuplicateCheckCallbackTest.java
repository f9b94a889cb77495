package co.kr.braterex.youfirsttab.protocol.checker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import co.kr.braterex.youfirsttab.presentation.login.DuplicatedCertificationActivity;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The customer check's "certified on another device" answer opens the notice with the value it fetched. */
@RunWith(RobolectricTestRunner.class)
public class DuplicateCheckCallbackTest {

    @Test
    public void otherDeviceNoticeGetsTheFetchedValue() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<Object> answer = new ArrayList<>(Collections.nCopies(13, ""));
        answer.set(12, "CUSTOMER-KEY");

        new DuplicateCheckCallback(new CertCheckRequest()).isAllowed(answer, null);

        Intent notice = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(DuplicatedCertificationActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals("CUSTOMER-KEY", notice.getStringExtra(""));
    }
}
