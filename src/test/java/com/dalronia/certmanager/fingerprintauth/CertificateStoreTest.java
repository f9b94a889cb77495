package com.dalronia.certmanager.fingerprintauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.dalronia.securedata.SecureData;
import com.selvetra.ks.KSCertificate;
import com.selvetra.ks.KSCertificateLoader;
import com.selvetra.ks.KSCertificateManager;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A certificate moved into the fingerprint store is listed there and signs under the store's password. */
@RunWith(RobolectricTestRunner.class)
public class CertificateStoreTest {
    private static final byte[] USER_PASSWORD = "test1234".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] STORE_PASSWORD = {(byte) 0x9c, 0x01, 0x7f, (byte) 0xe3, 0x55, 0x00, 0x42};

    private Context context;
    private KSCertificate userCertificate;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The certificate as the user has it in the app's own store (folder NPKI), key under the user's password.
        KSCertificateManager.saveCertAndKeytoApp("NPKI", resource("signCert.der"), resource("signPri.key"), context);
        userCertificate = KSCertificateLoader.getCertificateListfromAppWithGpki(context, "NPKI").iterator().next();
    }

    private static byte[] resource(String name) throws Exception {
        try (InputStream in = CertificateStoreTest.class.getResourceAsStream("/certificate/" + name)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void storedCertificateIsListedAndItsSignatureVerifies() throws Exception {
        CertificateStore store = new CertificateStore(context);
        store.addCertificate(userCertificate, new SecureData(USER_PASSWORD), new SecureData(STORE_PASSWORD));

        List<KSCertificate> list = store.getCertificateList();
        assertEquals(1, list.size());
        assertEquals(userCertificate.getSubjectDn(), list.get(0).getSubjectDn());

        byte[] data = "order 005930 buy 10".getBytes(StandardCharsets.UTF_8);
        byte[] signature = new CMSSigner(list.get(0), data, new SecureData(STORE_PASSWORD)).sign();

        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(list.get(0).getCertByteArray())));
        verifier.update(data);
        assertTrue(verifier.verify(signature));
    }

    @Test
    public void storedCertificateNoLongerOpensWithTheUserPassword() {
        CertificateStore store = new CertificateStore(context);
        store.addCertificate(userCertificate, new SecureData(USER_PASSWORD), new SecureData(STORE_PASSWORD));
        KSCertificate stored = store.getCertificateList().get(0);
        try {
            new KoscomSigner(stored, new byte[] {1, 2, 3}, new SecureData(USER_PASSWORD)).sign();
            fail("signed with the password the key had before it was moved");
        } catch (KoscomFingerprintAuthException expected) {
            assertTrue(expected.getErrorCode() < 0);
        }
    }

    @Test
    public void wrongPasswordLeavesNothingInTheStore() {
        CertificateStore store = new CertificateStore(context);
        try {
            store.addCertificate(userCertificate, new SecureData("wrong".getBytes(StandardCharsets.US_ASCII)), new SecureData(STORE_PASSWORD));
            fail("stored with a wrong password");
        } catch (KoscomFingerprintAuthException expected) {
            assertTrue(expected.getErrorCode() < 0);
        }
        assertEquals(0, store.getCertificateList().size());
    }
}
