package co.kr.braterex.youfirsttab.presentation.personalInfomation.addMultiID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Adding a second ID: the registration step with no ID entered stops at its message. */
@RunWith(RobolectricTestRunner.class)
@Config(application = KBApplication.class)
public class AddMultiIDTest {

    @Test
    public void registrationWithoutAnIdStopsBeforeTheAccounts() {
        AddMultiIDActivity activity = Robolectric.buildActivity(AddMultiIDActivity.class).setup().get();

        activity.findViewById(R.id.register_id_register_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the message, not the progress of the personal-info request
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.add_multi_id_register).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.add_multi_id_connect_layout).getVisibility());
    }
}
