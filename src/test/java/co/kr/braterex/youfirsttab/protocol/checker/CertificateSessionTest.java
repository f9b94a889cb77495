package co.kr.braterex.youfirsttab.protocol.checker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The transfer-check handlers set the session's types from the reply fields. The flag values they compare with are
 * hidden strings, empty at run time: an empty field is the "set" flag here.
 */
@RunWith(RobolectricTestRunner.class)
public class CertificateSessionTest {

    private final ArrayList<CertificateSession> results = new ArrayList<>();

    private CertificateSession session(String response) {
        CertificateSession s = new CertificateSession();
        s.callback = results::add;
        s.response = response;
        return s;
    }

    private static ArrayList<String> reply(String... fields) {
        return new ArrayList<>(Arrays.asList(fields));
    }

    @Test
    public void blankNameEndsTheCheckAsInvalidAndAFoundNameGoesOn() {
        CertificateSession s = session("R");
        assertFalse(new NameCheckCallback(s).isAllowed(reply("    "), null));
        assertEquals(CertificateSession.TransferType.INVALID, s.transferType);

        CertificateSession found = session("R");
        assertTrue(new NameCheckCallback(found).isAllowed(reply(" KIM  "), null));
        assertEquals("KIM", found.inputValue);
        assertNull(found.transferType);
        assertEquals(Arrays.asList(s, found), results);
    }

    @Test
    public void delayAndSecureFlagsSetTheTypes() {
        CertificateSession s = session("R");
        new TransferResponseHandler(s).isAllowed(reply("S", "", "N", "", " 0930 "), null);
        assertEquals(CertificateSession.DelayType.ACTIVE, s.delayType);
        assertEquals(CertificateSession.TransferType.SECURE, s.transferType);

        s = session("R");
        new TransferResponseHandler(s).isAllowed(reply("S", "", "", "", "   "), null);
        assertEquals(CertificateSession.DelayType.NONE, s.delayType);
        assertEquals(CertificateSession.TransferType.PLAIN_ALT, s.transferType);

        s = session("");
        new TransferResponseHandler(s).isAllowed(reply("S", "", "N", "N", "0930"), null);
        assertEquals(CertificateSession.DelayType.INACTIVE, s.delayType);
        assertEquals(CertificateSession.TransferType.PENDING, s.transferType);
    }

    @Test
    public void resultKeepsAPendingTransferAndOtherwiseResetsIt() {
        CertificateSession s = session("R");
        s.transferType = CertificateSession.TransferType.PENDING;
        new TransferResultHandler(s).isAllowed(reply(" 77 ", "N"), null);
        assertEquals(CertificateSession.TransferType.PENDING, s.transferType);
        assertEquals("77", s.transferCode);

        s.transferType = CertificateSession.TransferType.SECURE;
        new TransferResultHandler(s).isAllowed(reply("78", "N"), null);
        assertEquals(CertificateSession.TransferType.DEFAULT, s.transferType);

        new TransferResultHandler(s).isAllowed(reply("79", " "), null);
        assertEquals(CertificateSession.TransferType.RETRY, s.transferType);
        assertEquals(3, results.size());
    }
}
