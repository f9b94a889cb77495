/*
 * Copies four display fields out of a CertificationData into its own strings and keeps the data
 * object itself in source. Later setter calls change only the copies. The fields of source are not
 * touched, so source can drift from name, number, issuer and expiry. The static decode helper is
 * independent of instance state.
 */
package co.kr.braterex.youfirsttab.module.certification;

import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertificationData;

public class CertificationRecord {

    /**
     * Starts as null; nothing in this class assigns it.
     */
    public Object payload = null;
    String name;
    String number;
    String issuer;
    String expiry;

    public CertificationData source;

    public void setName(String name) {
        this.name = name;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public String getName() {
        return this.name;
    }

    /**
     * The mapping is subjectName to name, policy to number, issuerCn to issuer and notAfterDate to
     * expiry. A null data throws NullPointerException at the first read.
     */
    public CertificationRecord(CertificationData data) {
        this.name = data.subjectName;
        this.number = data.policy;
        this.issuer = data.issuerCn;
        this.expiry = data.notAfterDate;
        this.source = data;
    }

    public String getExpiry() {
        return this.expiry;
    }

    public String getIssuer() {
        return this.issuer;
    }

    public void setExpiry(String expiry) {

        this.expiry = expiry;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getNumber() {
        return this.number;
    }

    // XORs the characters pairwise from the end with two alternating keys
    public static String decode(String s) {
        int length = s.length();
        char[] chars = new char[length];

        int index;
        // Here the last character, and every second one before it, is XORed with 29; the others
        // are XORed with 103. Input of odd length ends through the early return.
        for(index = length - 1; index >= 0; ) {
            char current = s.charAt(index);
            int next = index - 1;
            chars[index] = (char)(current ^ 29);
            if (next < 0) {
                return new String(chars);
            }

            index = next - 1;
            chars[next] = (char)(s.charAt(next) ^ 103);
        }

        return new String(chars);
    }
}
