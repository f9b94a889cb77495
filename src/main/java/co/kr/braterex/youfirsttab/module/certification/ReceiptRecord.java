/*
 * Holds one receipt as eleven public strings. Constructors of eleven, ten and eight arguments fill
 * a leading run of them and leave the rest null: the ten-argument form drops signature, and the
 * eight-argument form also drops note and memo. amount, tax, total and discount are kept as text,
 * and no arithmetic links them. Changing amount does not update total, for example. The four
 * one-line aliases at the end all return the same result as decode.
 */
package co.kr.braterex.youfirsttab.module.certification;

public class ReceiptRecord {

    public String code;
    public String number;
    public String issuer;
    public String date;
    public String amount;
    public String tax;
    public String total;
    public String discount;

    public String note;
    public String memo;

    /**
     * No setter exists for signature, note or memo. After construction they change only by
     * assigning the public field directly.
     */
    public String signature;

    public String getSignature() { return this.signature; }

    /**
     * The first eight parameters are all strings in the same order in every constructor, so a
     * swapped amount and tax compiles silently.
     */
    public ReceiptRecord(String code, String number, String issuer, String date, String amount, String tax, String total, String discount, String note, String memo, String signature) {
        this.code = code;
        this.number = number;
        this.issuer = issuer;
        this.date = date;
        this.amount = amount;
        this.tax = tax;
        this.total = total;
        this.discount = discount;
        this.note = note;
        this.memo = memo;
        this.signature = signature;
    }

    public ReceiptRecord(String code, String number, String issuer, String date, String amount, String tax, String total, String discount, String note, String memo) {
        this.signature = null;
        this.code = code;
        this.number = number;
        this.issuer = issuer;
        this.date = date;
        this.amount = amount;
        this.tax = tax;
        this.total = total;
        this.discount = discount;
        this.note = note;
        this.memo = memo;
    }

    /**
     * With this form, getNote, getMemo and getSignature all return null until the public fields
     * are assigned.
     */
    public ReceiptRecord(String code, String number, String issuer, String date, String amount, String tax, String total, String discount) {
        this.signature = null;
        this.note = null;
        this.memo = null;
        this.code = code;
        this.number = number;
        this.issuer = issuer;
        this.date = date;
        this.amount = amount;
        this.tax = tax;
        this.total = total;
        this.discount = discount;
    }

    public String getAmount() {
        return this.amount;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getNote() {
        return this.note;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getTax() {
        return this.tax;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public String getIssuer() {
        return this.issuer;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getDate() {
        return this.date;
    }

    public String getNumber() {
        return this.number;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getTotal() {
        return this.total;
    }

    public String getDiscount() {
        return this.discount;
    }

    public String getMemo() {
        return this.memo;
    }

    public String getCode() {
        return this.code;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setDate(String date) {
        this.date = date;
    }

    // XORs the characters pairwise from the end with two alternating keys
    public static String decode(String s) {
        int length = s.length();
        char[] chars = new char[length];

        int index;
        // The last character and every second one before it take 46, the others take 19. For
        // length 5, indices 4 to 0 get 46, 19, 46, 19 and 46, and the method leaves through the
        // early return.
        for(index = length - 1; index >= 0; ) {
            char current = s.charAt(index);
            int next = index - 1;
            chars[index] = (char)(current ^ 46);
            if (next < 0) {
                return new String(chars);
            }

            index = next - 1;
            chars[next] = (char)(s.charAt(next) ^ 19);
        }

        return new String(chars);
    }

    /**
     * Each of these four names only forwards to decode, so all of them give identical output for
     * the same input.
     */
    public static String xorText(String text) { return decode(text); }
    public static String decodeString(String text) { return decode(text); }
    public static String decodeText(String text) { return decode(text); }
    public static String xorDecode(String text) { return decode(text); }
}
