package co.kr.braterex.youfirsttab.presentation.personalInfomation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.certification.AstAdditionalCertification;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.extendRegisterIDDate.ExtendRegisterIDDateActivity;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.findid.FindIDActivity;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.registerid.RegisterIDActivity;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.unblockcert.UnblockCertActivity;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.unblockloginpassword.UnblockLoginPasswordActivity;
import co.kr.braterex.youfirsttab.protocol.checker.CertCheckRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The ID self-service screens whose layouts lacked views their assistants look up inflate and open, and their
 * additional certification step shows the entry for an account without a security method.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = KBApplication.class)
public class IDScreensTest {

    @Test
    public void idScreensOpen() {
        Map<Class<? extends Activity>, Integer> screens = new LinkedHashMap<>();
        screens.put(RegisterIDActivity.class, 0);
        screens.put(ExtendRegisterIDDateActivity.class, R.id.extend_register_id_date_child_additional_certification);
        screens.put(UnblockLoginPasswordActivity.class, R.id.additional_certification_viewgroup);
        screens.put(UnblockCertActivity.class, R.id.unblock_cert_child_additional_certification);
        for (Map.Entry<Class<? extends Activity>, Integer> screen : screens.entrySet()) {
            Activity activity = Robolectric.buildActivity(screen.getKey()).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(screen.getKey().getName(), activity.isFinishing());
            if (screen.getValue() == 0) {
                continue;
            }

            View part = activity.findViewById(screen.getValue());
            AstAdditionalCertification certification = new AstAdditionalCertification(activity, part);
            certification.securityType = CertCheckRequest.SecurityType.NONE;
            certification.onMessage(null, 1622, null);
            assertEquals(View.VISIBLE, part.findViewById(R.id.none_layout).getVisibility());
        }
    }

    /** On the found-ID result, the password button opens the login password unblock; finish only closes. */
    @Test
    public void foundIdButtonsTakeTheirOwnActions() {
        Activity password = Robolectric.buildActivity(FindIDActivity.class).setup().get();
        password.findViewById(R.id.find_id_result_password).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(UnblockLoginPasswordActivity.class.getName(),
                shadowOf(password).getNextStartedActivity().getComponent().getClassName());
        assertTrue(password.isFinishing());

        Activity finish = Robolectric.buildActivity(FindIDActivity.class).setup().get();
        finish.findViewById(R.id.find_id_result_finish).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(finish).getNextStartedActivity());
        assertTrue(finish.isFinishing());
    }
}
