/*
 * Holds one row of the three-column list: a header, label and change rate shown by
 * ListInvestPowerThreeTextAdapter, a category that picks the label's colour, a note and a
 * highlighted flag. The four constructors each add one more field in order. Fields not passed stay
 * null, except highlighted, which starts as false. decodeText is a standalone XOR helper like the
 * five-text item's, with different keys.
 */
package co.kr.braterex.youfirsttab.presentation.investInformation.powerSector.adapter;

public class ListInvestPowerThreeTextItem {

    // Decodes text by XOR-ing characters from the end with two alternating keys
    public static String decodeText(String pwd) {

        int i = 0;
        int len = pwd.length();

        char[] buffer = new char[len];

        for (i = len - 1; i >= 0; --i) {
            // The loop walks back from the last character. Offsets 0, 2, 4 from the end use key 56
            // and offsets 1, 3, 5 use key 96. For "ab", 'b' (98) becomes 90 'Z' and 'a' (97)
            // becomes the control character 1. Empty input returns an empty string, and null
            // throws NullPointerException.
            buffer[i] = (char)(pwd.charAt(i) ^ 56);
            --i;
            if (i < 0) {
                break;
            }
            buffer[i] = (char)(pwd.charAt(i) ^ 96);
        }

        return new String(buffer);
    }

    String header = null;
    String label = null;
    String changeRate = null;
    String category = null;
    String note = null;
    /**
     * The flag is a boxed Boolean, and setHighlighted and the six-argument constructor accept
     * null. isHighlighted can therefore return null, and unboxing that value throws.
     */
    Boolean highlighted = false;


    public void setHeader(String header) { this.header = header; }
    public void setLabel(String label) { this.label = label; }
    public void setChangeRate(String changeRate) {
        this.changeRate = changeRate;
    }
    public void setCategory(String category) {
        this.category = category;
    }
    public void setNote(String note) {
        this.note = note;
    }
    public void setHighlighted(Boolean highlighted) { this.highlighted = highlighted; }

    public String getLabel() { return label; }
    public String getCategory() { return category; }
    public String getNote() { return note; }
    public String getChangeRate() {
        return changeRate;
    }
    public String getHeader() {
        return header;
    }
    public Boolean isHighlighted() { return highlighted; }

    /**
     * category stays null here, but the adapter calls equals on it, so this item needs setCategory
     * before it is shown.
     */
    public ListInvestPowerThreeTextItem(String header, String label, String changeRate) {
        this.highlighted = false;
        this.header = header;
        this.label = label;
        this.changeRate = changeRate;

    }

    public ListInvestPowerThreeTextItem(String header, String label, String changeRate, String category) {
        this.highlighted = false;
        this.header = header;
        this.label = label;
        this.changeRate = changeRate;
        this.category = category;
    }

    public ListInvestPowerThreeTextItem(String header, String label, String changeRate, String category, String note) {
        this.highlighted = false;
        this.header = header;
        this.label = label;
        this.changeRate = changeRate;
        this.category = category;
        this.note = note;
    }

    public ListInvestPowerThreeTextItem(String header, String label, String changeRate, String category, String note, Boolean highlighted) {
        this.highlighted = false;
        this.header = header;
        this.label = label;
        this.changeRate = changeRate;
        this.category = category;
        this.note = note;
        // This replaces the false set above with the caller's value, which may be null.
        this.highlighted = highlighted;
    }
}
