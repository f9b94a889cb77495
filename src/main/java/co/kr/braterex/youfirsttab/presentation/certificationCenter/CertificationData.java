/*
 * Snapshot of a KSCertificate's display fields, copied once in the constructor. The not-after
 * value is cut at a decoded separator. It also has a static two-mask XOR string helper.
 */
package co.kr.braterex.youfirsttab.presentation.certificationCenter;

import co.kr.braterex.youfirsttab.module.library.rootbeer.RootBeer;

import com.selvetra.ks.KSCertificate;

public class CertificationData {
        public KSCertificate certificate;
        public String subjectName;
        public String serialNumber;
        public String policy;
        public String issuerCn;
        public String notAfterDate;

        /**
         * Fields are read once here, so later changes to the certificate object are not reflected.
         */
        public CertificationData(KSCertificate pCert) {
            certificate = pCert;
            subjectName = certificate.getSubjectName();
            serialNumber = certificate.getSerialNumberInt();
            policy = certificate.getPolicy();
            issuerCn = certificate.getIssuerCn();
            // Adding 1 to indexOf keeps the text up to and including the first separator. For
            // example, a first match at index 9 gives 10 and keeps characters 0 to 9. If the
            // separator is absent, indexOf returns -1, the end becomes 0, and notAfterDate is
            // empty.
            int notAfterIdx = certificate.getNotAfter().indexOf(RootBeer.G_4("")) + 1;
            notAfterDate = certificate.getNotAfter().substring(0, notAfterIdx);
        }

    public static String decodeString(String encodedString) {
        int len = encodedString.length();
        char[] buffer = new char[len];

        // The last index and every second one before it use 0x6A, and the rest use 0x75.
        for (int i = len - 1; i >= 0; i--) {
            buffer[i] = (char) (encodedString.charAt(i) ^ 0x6A);
            if (--i < 0) break;
            buffer[i] = (char) (encodedString.charAt(i) ^ 0x75);
        }

        return new String(buffer);
    }
    

    /**
     * Alias that delegates to decodeString.
     */
    public static String G(String text) { return decodeString(text); }
}
