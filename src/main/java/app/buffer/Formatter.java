/*
 * Reshapes strings by fixed character positions and formats numbers with the default-locale
 * NumberFormat or with a DecimalFormat. The separator helpers choose a layout from the input
 * length alone and never inspect the characters themselves. For lengths outside their switch
 * cases, most of them return null, removeSeparators returns its input and formatPhone returns a
 * decoded text. Several results embed texts from Event.xorText, EventKeys.decodeText or this
 * class's xorDecodeTwo.
 */
package app.buffer;

import co.kr.braterex.youfirsttab.manager.trade.EventKeys;
import co.kr.braterex.youfirsttab.module.certification.Event;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public final class Formatter {
    /**
     * Four characters split two and two, six split four and two, and eight use only the first six,
     * so "12345678" with "-" gives "1234-56".
     */
    public static String insertSeparator(String txt, String separator) {
        String ans;
        switch (txt.length()) {
            case 4:
                ans = new StringBuilder().insert(0, txt.substring(0, 2)).append(separator).append(txt.substring(2, 4)).toString();
                break;
            case 6:
                ans = new StringBuilder().insert(0, txt.substring(0, 4)).append(separator).append(txt.substring(4, 6)).toString();
                break;
            case 8:
                ans = new StringBuilder().insert(0, txt.substring(0, 4)).append(separator).append(txt.substring(4, 6)).toString();
                break;
            default:
                ans = null;
                break;
        }
        return ans;
    }

    /**
     * Four characters give "12-34", five "1-23-45" and six "12-34-56"; for eight only characters 4
     * to 7 are kept, so "12345678" gives "56-78".
     */
    public static String insertSeparatorTwice(String str, String sep) {
        String res;
        switch (str.length()) {
            case 4:
                res = new StringBuilder().insert(0, str.substring(0, 2)).append(sep).append(str.substring(2, 4)).toString();
                break;
            case 5:
                res = new StringBuilder().insert(0, str.substring(0, 1)).append(sep).append(str.substring(1, 3)).append(sep).append(str.substring(3, 5)).toString();
                break;
            case 6:
                res = new StringBuilder().insert(0, str.substring(0, 2)).append(sep).append(str.substring(2, 4)).append(sep).append(str.substring(4, 6)).toString();
                break;
            case 8:
                res = new StringBuilder().insert(0, str.substring(4, 6)).append(sep).append(str.substring(6, 8)).toString();
                break;
            default:
                res = null;
                break;
        }
        return res;
    }

    /**
     * Drops the character after a one- to three-character lead and after each later group of
     * three, whatever that character is: "1,234" gives "1234" and "12,345,678" gives "12345678".
     * Lengths not listed, such as 8 or 12, come back unchanged.
     */
    public static String removeSeparators(String str) {
        String ans = str;
        switch (str.length()) {
            case 5:
                ans = new StringBuilder().insert(0, str.substring(0, 1)).append(str.substring(2, 5)).toString();
                break;
            case 6:
                ans = new StringBuilder().insert(0, str.substring(0, 2)).append(str.substring(3, 6)).toString();
                break;
            case 7:
                ans = new StringBuilder().insert(0, str.substring(0, 3)).append(str.substring(4, 7)).toString();
                break;
            case 9:
                ans = new StringBuilder().insert(0, str.substring(0, 1)).append(str.substring(2, 5)).append(str.substring(6, 9)).toString();
                break;
            case 10:
                ans = new StringBuilder().insert(0, str.substring(0, 2)).append(str.substring(3, 6)).append(str.substring(7, 10)).toString();
                break;
            case 11:
                ans = new StringBuilder().insert(0, str.substring(0, 3)).append(str.substring(4, 7)).append(str.substring(8, 11)).toString();
                break;
            case 13:
                ans = new StringBuilder().insert(0, str.substring(0, 1)).append(str.substring(2, 5)).append(str.substring(6, 9)).append(str.substring(10, 13)).toString();
                break;
            case 14:
                ans = new StringBuilder().insert(0, str.substring(0, 2)).append(str.substring(3, 6)).append(str.substring(7, 10)).append(str.substring(11, 14)).toString();
                break;
            case 15:
                ans = new StringBuilder().insert(0, str.substring(0, 3)).append(str.substring(4, 7)).append(str.substring(8, 11)).append(str.substring(12, 15)).toString();
                break;
        }
        return ans;
    }

    /**
     * Eight characters gain two separators, so "12345678" gives "1234-56-78"; four and six behave
     * as in insertSeparator.
     */
    public static String insertSeparatorDouble(String str, String sep) {
        String ret;
        switch (str.length()) {
            case 4:
                ret = new StringBuilder().insert(0, str.substring(0, 2)).append(sep).append(str.substring(2, 4)).toString();
                break;
            case 6:
                ret = new StringBuilder().insert(0, str.substring(0, 4)).append(sep).append(str.substring(4, 6)).toString();
                break;
            case 8:
                ret = new StringBuilder().insert(0, str.substring(0, 4)).append(sep).append(str.substring(4, 6)).append(sep).append(str.substring(6, 8)).toString();
                break;
            default:
                ret = null;
                break;
        }
        return ret;
    }

    /**
     * Uses the same layouts as insertSeparatorDouble.
     */
    public static String insertSeparatorFour(String txt, String separator) {
        String ret;
        switch (txt.length()) {
            case 4:
                ret = new StringBuilder().insert(0, txt.substring(0, 2)).append(separator).append(txt.substring(2, 4)).toString();
                break;
            case 6:
                ret = new StringBuilder().insert(0, txt.substring(0, 4)).append(separator).append(txt.substring(4, 6)).toString();
                break;
            case 8:
                ret = new StringBuilder().insert(0, txt.substring(0, 4)).append(separator).append(txt.substring(4, 6)).append(separator).append(txt.substring(6, 8)).toString();
                break;
            default:
                ret = null;
                break;
        }
        return ret;
    }

    /**
     * Needs at least 14 characters, or substring throws; the first eight become four, two and two
     * joined by separator, and the next three pairs are joined by decoded texts.
     */
    public static String formatMixed(String value, String separator) {
        return new StringBuilder().insert(0, value.substring(0, 4)).append(separator).append(value.substring(4, 6)).append(separator).append(value.substring(6, 8)).append(Event.xorText("")).append(value.substring(8, 10)).append(EventKeys.decodeText("")).append(value.substring(10, 12)).append(Event.xorText("")).append(value.substring(12, 14)).toString();
    }

    /**
     * Uses the JVM default locale's number format, so grouping and decimal marks follow that
     * locale.
     */
    public static String formatNumber(double d) {
        return NumberFormat.getNumberInstance().format(d);
    }

    /**
     * Five characters use the first three, split one and two around the separator, and six use the
     * first four, split two and two; each result is wrapped in decoded texts, and the last two
     * characters are never used. Other lengths return a decoded text alone.
     */
    public static String formatPhone(String str, String separator) {
        String ret;
        switch (str.length()) {
            case 5:
                ret = new StringBuilder().insert(0, Event.xorText("")).append(str.substring(0, 1)).append(separator).append(str.substring(1, 3)).append(EventKeys.decodeText("")).toString();
                break;
            case 6:
                ret = new StringBuilder().insert(0, Event.xorText("")).append(str.substring(0, 2)).append(separator).append(str.substring(2, 4)).append(EventKeys.decodeText("")).toString();
                break;
            default:
                ret = Event.xorText("");
                break;
        }
        return ret;
    }

    /**
     * Double.parseDouble throws NumberFormatException when rawValue is not a number.
     */
    public static String formatParsed(String rawValue) {
        return NumberFormat.getNumberInstance().format(Double.parseDouble(rawValue));
    }

    /**
     * The DecimalFormat pattern comes from a decoded text, and a new formatter is built on every
     * call.
     */
    public static String formatDecimal(double amount) {
        return new DecimalFormat(EventKeys.decodeText("")).format(amount);
    }

    public static String formatDecimalPattern(double amount) {
        return new DecimalFormat(EventKeys.decodeText("")).format(amount);
    }

    public static String formatInt(int value) {
        return NumberFormat.getNumberInstance().format(value);
    }

    public static String formatDecimalAlt(double value) {
        return new DecimalFormat(EventKeys.decodeText("")).format(value);
    }

    /**
     * Keeps characters 0 to 3, 5 to 6 and 8 to 9, dropping positions 4 and 7, so "1234x56x78"
     * gives "12345678"; it needs at least ten characters.
     */
    public static String formatDateShort(String value) {
        return new StringBuilder().insert(0, value.substring(0, 4)).append(value.substring(5, 7)).append(value.substring(8, 10)).toString();
    }

    public static String formatFloat(float value) {
        return NumberFormat.getNumberInstance().format(value);
    }

    /**
     * Rounds by formatting value with a decoded format pattern, parsing that text back with
     * Float.parseFloat, and then applying the default-locale number format.
     */
    public static String formatFloatRounded(float value) {
        return NumberFormat.getNumberInstance().format(Float.parseFloat(String.format(EventKeys.decodeText(""), value)));
    }

    public static String formatDecimalCustom(double value) {
        return new DecimalFormat(Event.xorText("")).format(value);
    }

    // XORs characters from the end with two alternating keys
    public static String xorDecodeTwo(String txt){
        int n = txt.length();
        char[] a = new char[n];
        for(int i = n - 1; i >= 0; ){
            a[i] = (char) (txt.charAt(i) ^ 0x35);
            i--;
            if(i >= 0){
                a[i] = (char) (txt.charAt(i) ^ 0x69);
                i--;
            }
        }
        return new String(a);
    }
}
