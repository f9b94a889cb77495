/*
 * Static helpers that turn digit strings into separated display forms, strip separators back out,
 * compact a fixed-layout date-like string and format numbers through java.text. Each split method
 * picks its cut points from the input length alone in a switch. Unsupported lengths give null, the
 * input unchanged, or a fixed decoded string, depending on the method. Some separators and
 * DecimalFormat patterns come from xorDecode methods of other classes. No state is kept between
 * calls.
 */
package wings.codec;

import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.NFilterFromActivityObject;
import co.kr.braterex.youfirsttab.presentation.trade.conclusionList.OrderConclusionItem;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public final class AccountNumberFormat {




    /**
     * The layout depends only on the length. "1234" with "-" gives "12-34" and "123456" gives
     * "1234-56". For 8 characters the same 4+2 cut is used, so "12345678" gives "1234-56". Any
     * other length, including empty, gives null, and a null input throws NullPointerException.
     */
    public static String formatAccountSplit(String digits, String separator) {
        int len = digits.length();
        switch (len) {
            case 4:
                return digits.substring(0, 2) + separator + digits.substring(2, 4);
            case 6:
            case 8:
                return digits.substring(0, 4) + separator + digits.substring(4, 6);
            default:
                return null;
        }
    }

    /**
     * For "-", "12345" gives "1-23-45" and "123456" gives "12-34-56". For 8 characters only
     * positions 4–7 are kept, so "12345678" gives "56-78". Other lengths give null.
     */
    public static String formatAccountSplitMulti(String digits, String separator) {
        int len = digits.length();
        switch (len) {
            case 4:
                return digits.substring(0, 2) + separator + digits.substring(2, 4);
            case 5:
                return digits.substring(0, 1) + separator + digits.substring(1, 3) + separator + digits.substring(3, 5);
            case 6:
                return digits.substring(0, 2) + separator + digits.substring(2, 4) + separator + digits.substring(4, 6);
            case 8:
                return digits.substring(4, 6) + separator + digits.substring(6, 8);
            default:
                return null;
        }
    }


    /**
     * Assumes a leading group of 1–3 characters, followed by three-character groups that are each
     * preceded by one separator character. The length fixes both the first-group size and the
     * group count. "1,234" (5) gives "1234" and "12,345,678" (10) gives "12345678". The dropped
     * characters are not checked. Lengths outside the listed cases are returned unchanged.
     */
    public static String stripSeparators(String input) {
        switch (input.length()) {
            case 5:
                return input.substring(0, 1) + input.substring(2, 5);
            case 6:
                return input.substring(0, 2) + input.substring(3, 6);
            case 7:
                return input.substring(0, 3) + input.substring(4, 7);
            case 9:
                return input.substring(0, 1) + input.substring(2, 5) + input.substring(6, 9);
            case 10:
                return input.substring(0, 2) + input.substring(3, 6) + input.substring(7, 10);
            case 11:
                return input.substring(0, 3) + input.substring(4, 7) + input.substring(8, 11);
            case 13:
                return input.substring(0, 1) + input.substring(2, 5) + input.substring(6, 9) + input.substring(10, 13);
            case 14:
                return input.substring(0, 2) + input.substring(3, 6) + input.substring(7, 10) + input.substring(11, 14);
            case 15:
                return input.substring(0, 3) + input.substring(4, 7) + input.substring(8, 11) + input.substring(12, 15);
            default:
                return input;
        }
    }

    /**
     * For "-", "12345678" gives "1234-56-7", because the last piece spans only index 6. Lengths 4
     * and 6 match formatAccountSplitWide. Other lengths give null.
     */
    public static String formatAccountSplitPadded(String value, String separator) {
        int len = value.length();

        switch (len) {
            case 4:
                return value.substring(0, 2) + separator + value.substring(2, 4);
            case 6:
                return value.substring(0, 4) + separator + value.substring(4, 6);
            case 8:
                return value.substring(0, 4) + separator + value.substring(4, 6) + separator + value.substring(6, 7);
            default:
                return null;
        }
    }

    /**
     * For "-", "12345678" gives "1234-56-78". Lengths other than 4, 6 or 8 give null.
     */
    public static String formatAccountSplitWide(String value, String separator) {
        int len = value.length();

        switch (len) {
            case 4:
                return value.substring(0, 2) + separator + value.substring(2, 4);
            case 6:
                return value.substring(0, 4) + separator + value.substring(4, 6);
            case 8:
                return value.substring(0, 4) + separator + value.substring(4, 6) + separator + value.substring(6, 8);
            default:
                return null;
        }
    }

    /**
     * Needs at least 14 characters, or substring throws StringIndexOutOfBoundsException.
     * Characters after index 13 are ignored. Only the first two joints use separator; the later
     * three use strings returned by the other classes' xorDecode calls.
     */
    public static String formatLongAccount(String digits, String separator) {
        return digits.substring(0, 4)
                + separator
                + digits.substring(4, 6)
                + separator
                + digits.substring(6, 8)
                + OrderConclusionItem.xorDecode("")
                + digits.substring(8, 10)
                + NFilterFromActivityObject.xorDecode("")
                + digits.substring(10, 12)
                + OrderConclusionItem.xorDecode("")
                + digits.substring(12, 14);
    }


    /**
     * Only the first three or four characters are used. "12345" becomes prefix + "1" + separator +
     * "23" + suffix, and "123456" uses "12" and "34". Other lengths return just the
     * NFilterFromActivityObject string.
     */
    public static String formatShortAccount(String digits, String separator) {
        switch (digits.length()) {
            case 5:
                return NFilterFromActivityObject.xorDecode("") + digits.substring(0, 1) + separator + digits.substring(1, 3) + OrderConclusionItem.xorDecode("");
            case 6:
                return NFilterFromActivityObject.xorDecode("") + digits.substring(0, 2) + separator + digits.substring(2, 4) + OrderConclusionItem.xorDecode("");
            default:
                return NFilterFromActivityObject.xorDecode("");
        }
    }

    /**
     * Joins the characters 0-3, 5-6 and 8-9, dropping the separators between them.
     */
    public static String formatCompactDate(String value) {
        // Needs at least 10 characters. "abcd-ef-gh" becomes "abcdefgh": indexes 4 and 7 and
        // everything after index 9 are dropped unchecked.
        return value.substring(0, 4) + value.substring(5, 7) + value.substring(8, 10);
    }

    /**
     * getNumberInstance uses the default locale, so grouping and decimal marks follow the device
     * settings.
     */
    public static String formatNumber(double number) {
            return NumberFormat.getNumberInstance().format(number);
    }

    /**
     * A new DecimalFormat is built on each call, so no formatter is shared across threads. A
     * malformed pattern makes the constructor throw IllegalArgumentException.
     */
    public static String formatDecimal(double number) {
            DecimalFormat decimalFormat = new DecimalFormat(NFilterFromActivityObject.xorDecode(""));
            return decimalFormat.format(number);
    }

    public static String formatDouble(double number) {
            return (new DecimalFormat(OrderConclusionItem.xorDecode(""))).format(number);
    }

    public static String formatDecimalPlain(double number) {
            return (new DecimalFormat(NFilterFromActivityObject.xorDecode(""))).format(number);
    }

    public static String formatDecimalGrouped(double number) {
            return (new DecimalFormat(OrderConclusionItem.xorDecode(""))).format(number);
    }

    public static String formatInteger(int number) {
            return NumberFormat.getNumberInstance().format(number);
    }

    public static String formatFloat(float number) {
            return NumberFormat.getNumberInstance().format(number);
    }

    /**
     * Double.parseDouble ignores surrounding whitespace but throws NumberFormatException for other
     * non-numeric text and NullPointerException for null.
     */
    public static String parseAndFormatNumber(String numberStr) {
            double number = Double.parseDouble(numberStr);
            return NumberFormat.getNumberInstance().format(number);
    }

    // Decodes a string whose characters were XOR-ed with two alternating keys, starting from the end.
    public static String xorDecode(String encoded) {
        // Works from the last index down. For odd lengths index 0 gets the first key, for even
        // lengths the second. Because XOR is its own inverse, the same call also encodes. An empty
        // input gives an empty string.
        int length = encoded.length();
        char[] decoded = new char[length];
        int index = length - 1;
        while (index >= 0) {
            decoded[index] = (char) (encoded.charAt(index) ^ 0x10);
            index--;
            if (index < 0) break;
            decoded[index] = (char) (encoded.charAt(index) ^ 0xb);
            index--;
        }
        return new String(decoded);
    }

    /**
     * Both names only delegate to xorDecode.
     */
    public static String decode(String text) { return xorDecode(text); }
    public static String unscramble(String text) { return xorDecode(text); }
}
