/*
 * Holds a keyed value with optional text, unit, extra string and numeric amount. Five constructors
 * fill different subsets and give the rest fixed defaults: amount is always 0.0 unless passed in,
 * and tag is always null. Which of text, unit and extra ends up null or empty depends on the
 * constructor, so callers should not assume a non-null value from any getter but getKey. decode
 * XORs from the end with 64 and 15.
 */
package co.kr.braterex.youfirsttab.module.certification;

public class ValueEntry {

    public String key;
    public String text;
    public String extra;
    public String unit;
    public double amount;

    public Object tag;

    /**
     * Here unit becomes "" and extra null.
     */
    public ValueEntry(String key, String text) {
        this.extra = null;
        this.unit = "";
        this.tag = null;
        this.key = key;
        this.text = text;
        this.amount = 0.0D;
    }

    /**
     * Unlike every other constructor, this one leaves text null, so getText can return null.
     */
    public ValueEntry(String key, String unit, String extra) {
        this.tag = null;
        this.key = key;
        this.extra = extra;
        this.unit = unit;
        this.text = null;
        this.amount = 0.0D;
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUnit() {
        return this.unit;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExtra() {
        return this.extra;
    }

    /**
     * Sets text to "" and extra to null no matter what the boolean is.
     */
    public ValueEntry(String key, String unit, boolean extra) {
        this.extra = null;
        this.amount = 0.0D;
        this.tag = null;
        this.key = key;
        this.text = "";
        this.unit = unit;
    }

    /**
     * The key alone is stored; text and unit are "" and extra is null.
     */
    public ValueEntry(String key) {
        this.extra = null;
        this.amount = 0.0D;
        this.unit = "";
        this.tag = null;
        this.key = key;
        this.text = "";
    }

    public double getAmount() {
        return this.amount;
    }

    public String getText() {
        return this.text;
    }

    /**
     * Takes an int and widens it to double, so a fraction such as 2.5 can only be stored through
     * the three-argument constructor or the public field.
     */
    public void setAmount(int amount) {
        this.amount = amount;
    }


    /**
     * The only constructor that sets a non-zero amount; unit is "" and extra is null.
     */
    public ValueEntry(String key, String text, double amount) {
        this.extra = null;
        this.unit = "";
        this.tag = null;
        this.key = key;
        this.text = text;
        this.amount = amount;
    }

    // XORs the characters pairwise from the end with two alternating keys
    public static String decode(String s) {
        int length = s.length();
        char[] chars = new char[length];

        int index;
        for(index = length - 1; index >= 0; ) {
            char current = s.charAt(index);
            int next = index - 1;
            chars[index] = (char)(current ^ 64);
            if (next < 0) {
                return new String(chars);
            }

            index = next - 1;
            chars[next] = (char)(s.charAt(next) ^ 15);
        }

        return new String(chars);
    }
}
