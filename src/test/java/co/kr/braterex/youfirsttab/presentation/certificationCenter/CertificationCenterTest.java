package co.kr.braterex.youfirsttab.presentation.certificationCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.changepassword.ChangePasswordActivity;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.delete.CertDeleteActivity;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.fingerprint.FingerprintRegisterActivity;

import com.selvetra.ks.KSCertificateManager;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The certificate centre's jobs on the certificates stored in the app (com.selvetra.ks stand-in). */
@RunWith(RobolectricTestRunner.class)
@Config(application = KBApplication.class)
public class CertificationCenterTest {
    private static final String PASSWORD = "test1234";

    /** The last answer a certificate centre operation gave. */
    private final Message[] answer = new Message[1];
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            answer[0] = Message.obtain(msg);
        }
    };

    @Before
    public void setUp() throws Exception {
        // the manager keeps the application it was made with: each test has its own
        Field instance = CertificationManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        KSCertificateManager.saveCertAndKeytoApp(CertificationManager.CERT_LABEL, resource("signCert.der"), resource("signPri.key"), KBApplication.appContext);
    }

    private static byte[] resource(String name) throws Exception {
        try (InputStream in = CertificationCenterTest.class.getResourceAsStream("/certificate/" + name)) {
            return in.readAllBytes();
        }
    }

    private static CertificationData stored() {
        List<CertificationData> certificates = CertificationManager.getInstance().getCertificates();
        assertEquals(1, certificates.size());
        return certificates.get(0);
    }

    private static CertificationListFragment certificateList(BaseCertificationActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return (CertificationListFragment) activity.pagerAdapter.getFragment(0);
    }

    @Test
    public void storedCertificateIsListed() {
        CertDeleteActivity activity = Robolectric.buildActivity(CertDeleteActivity.class).setup().get();

        CertificationListFragment list = certificateList(activity);
        assertEquals(1, list.adapter.getCount());
        assertEquals("Tester", list.adapter.getItem(0).getName());
    }

    @Test
    public void deletedCertificateIsGoneFromTheList() {
        CertDeleteActivity activity = Robolectric.buildActivity(CertDeleteActivity.class).setup().get();
        CertificationListFragment list = certificateList(activity);

        list.adapter.getView(0, null, list.listView).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(CertificationManager.getInstance().getCertificates().isEmpty());
        assertEquals(0, list.adapter.getCount());
    }

    private static void changePassword(String current, String newPassword) {
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        CertificationListFragment list = certificateList(activity);
        list.adapter.getView(0, null, list.listView).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        View page = activity.pagerAdapter.getFragment(ChangePasswordActivity.PAGE_CHANGE_PASSWORD).getView();
        ((TextView) page.findViewById(R.id.certification_change_current_password_textview)).setText(current);
        ((TextView) page.findViewById(R.id.certification_change_new_password_textview)).setText(newPassword);
        ((TextView) page.findViewById(R.id.certification_change_confirm_password_textview)).setText(newPassword);
        page.findViewById(R.id.confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void passwordChangeReencryptsTheStoredKey() {
        changePassword(PASSWORD, "changed99");

        CertificationManager manager = CertificationManager.getInstance();
        assertTrue(manager.checkPassword(stored(), "changed99"));
        assertFalse(manager.checkPassword(stored(), PASSWORD));
    }

    @Test
    public void wrongCurrentPasswordLeavesTheKeyAsItWas() {
        changePassword("wrong", "changed99");

        CertificationManager manager = CertificationManager.getInstance();
        assertTrue(manager.checkPassword(stored(), PASSWORD));
        assertFalse(manager.checkPassword(stored(), "changed99"));
    }

    @Test
    public void issuedCertificateIsListedAndSigns() throws Exception {
        CertificationManager manager = CertificationManager.getInstance();
        manager.startCert(null, handler, "REF0001", "", "issued77");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, answer[0].what);

        CertificationData issued = manager.parseCertificate("REF0001");
        assertNotNull(issued);
        assertEquals(2, manager.getCertificates().size());

        byte[] data = "REF0001 identity".getBytes(StandardCharsets.UTF_8);
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(issued.certificate.getCertByteArray())));
        verifier.update(data);
        assertTrue(verifier.verify(manager.signData(issued, data, "issued77")));
        assertEquals(32, manager.buildHash(issued, "issued77").length);
    }

    @Test
    public void renewalReplacesTheCertificateOnlyWithItsPassword() {
        CertificationManager manager = CertificationManager.getInstance();
        CertificationData old = stored();

        manager.renewCertificate(null, handler, old, "wrong");
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(1, answer[0].what);
        assertEquals(old.serialNumber, stored().serialNumber);

        manager.renewCertificate(null, handler, old, PASSWORD);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, answer[0].what);
        CertificationData renewed = stored();
        assertNotEquals(old.serialNumber, renewed.serialNumber);
        assertEquals(old.certificate.getSubjectDn(), renewed.certificate.getSubjectDn());
        assertTrue(manager.checkPassword(renewed, PASSWORD));
    }

    @Test
    public void certificateMovesOverTheRelayWithTheTwelveDigitCode() {
        CertificationManager manager = CertificationManager.getInstance();
        CertificationData original = stored();

        // the phone waits with a new code
        manager.registerHandler(handler);
        manager.startMoveToDevice(handler);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, answer[0].what);
        String code = ((CertResult) answer[0].obj).resultCode;
        assertEquals(12, code.length());

        // the certificate goes out under that code (as the PC would send it), then is taken off this phone
        manager.requestCertification(handler, original, "wrong", code);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, answer[0].what);
        manager.requestCertification(handler, original, PASSWORD, code);
        manager.deleteCertificate(handler, original);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.getCertificates().isEmpty());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(8, answer[0].what);
        assertEquals(original.serialNumber, stored().serialNumber);
        assertTrue(manager.checkPassword(stored(), PASSWORD));
    }

    @Test
    public void aMoveStartedAgainWaitsOnTheNewCodeOnly() {
        CertificationManager manager = CertificationManager.getInstance();
        CertificationData original = stored();

        // the move screen shows again before the certificate came: the first wait stops, the new code counts
        manager.startMoveToDevice(handler);
        manager.startMoveToDevice(handler);
        shadowOf(Looper.getMainLooper()).idle();
        String code = ((CertResult) answer[0].obj).resultCode;

        manager.requestCertification(handler, original, PASSWORD, code);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(8, answer[0].what);
        // no second wait goes on to its end with the handler let go
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        assertEquals(8, answer[0].what);
    }

    @Test
    public void fingerprintAgreementsKeepTheOthersWhenOneIsUnticked() {
        FingerprintRegisterActivity activity = Robolectric.buildActivity(FingerprintRegisterActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        CheckBox all = activity.findViewById(R.id.all_item_agree_checkbox);
        CheckBox first = activity.findViewById(R.id.item1_agree_checkbox);
        CheckBox second = activity.findViewById(R.id.item2_agree_checkbox);

        all.performClick();
        assertTrue(first.isChecked() && second.isChecked());
        second.performClick();
        assertTrue(first.isChecked());
        assertFalse(all.isChecked() || second.isChecked());
    }
}
