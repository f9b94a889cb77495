package co.kr.braterex.youfirsttab.presentation.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.module.Login.LoginState;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertificationManager;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.move.MoveToDeviceActivity;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.register.RegisterActivity;
import co.kr.braterex.youfirsttab.presentation.login.certificate.CertificateSelectActivity;

import com.melvivio.nfilter.util.NFilterUtils;
import com.selvetra.ks.KSCertificateManager;

import java.io.InputStream;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The login screen's certificate path: the chosen certificate, the typed ID and password, the notices it answers. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /** The certificate manager keeps the application it was made with: each test has its own. */
    @Before
    public void newCertificateManager() throws Exception {
        Field instance = CertificationManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Runs what the clicks posted (ButterKnife lets the next click through only then). */
    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static byte[] resource(String name) throws Exception {
        try (InputStream in = LoginActivityTest.class.getResourceAsStream("/certificate/" + name)) {
            return in.readAllBytes();
        }
    }

    /** The login screen with an ID and a password typed (the keypad's data) and the certificate picked. */
    private static LoginActivity certificateLogin() throws Exception {
        KSCertificateManager.saveCertAndKeytoApp("NPKI", resource("signCert.der"), resource("signPri.key"), KBApplication.appContext);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_id_edittext)).setText("user01");
        ShadowActivity shadow = shadowOf(activity);

        // the keypad's answer to the password field (request code 100)
        activity.startActivityForResult(new Intent(), 100);
        Intent keypad = new Intent().putExtra("", NFilterUtils.getInstance().nSaferEncryptWithBase64("test1234".getBytes()));
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, keypad);

        activity.findViewById(R.id.login_certificate_button).performClick();
        String subjectDn = CertificationManager.getInstance().getCertificates().get(0).certificate.getSubjectDn();
        Intent chosen = new Intent().putExtra(CertificateSelectActivity.EXTRA_SUBJECT_DN, subjectDn);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, chosen);
        return activity;
    }

    @Test
    public void pickedCertificateStartsTheCertificateLogin() throws Exception {
        certificateLogin();

        // the typed password and ID go to LoginManager; AuthTokenStore keeps neither here, as SecurePrefs writes
        // through a hidden charset name
        assertEquals(LoginState.CERTIFICATE, LoginManager.getInstance().getLoginState());
    }

    @Test
    public void declinedDuplicateCertificateNoticeEndsTheLogin() throws Exception {
        LoginActivity activity = certificateLogin();

        // LoginManager opens the notice under request code 304; the user declines it
        activity.startActivityForResult(new Intent(activity, DuplicatedCertificationActivity.class), 304);
        ShadowActivity shadow = shadowOf(activity);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);

        assertEquals(LoginState.NONE, LoginManager.getInstance().getLoginState());
    }

    @Test
    public void certificateSelectButtonsOpenTheirScreens() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        int[] buttons = {R.id.certificate_select_get_button, R.id.certificate_select_register_button};
        Class<?>[] screens = {MoveToDeviceActivity.class, RegisterActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(R.id.login_certificate_button).performClick();
            Intent request = shadow.getNextStartedActivityForResult().intent;
            CertificateSelectActivity select = Robolectric.buildActivity(CertificateSelectActivity.class, request).setup().get();
            select.findViewById(buttons[i]).performClick();
            shadow.receiveResult(request, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(screens[i].getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        }
    }
}
