/*
 * Converts text to and from an escaped form. escapeString keeps digits and cased letters and
 * writes every other character as a prefix plus hex. unescapeUnicode finds a marker string and
 * turns the hex digits after it back into characters. The marker and prefixes come from decode
 * methods of other classes.
 */
package wings.codec;

import co.kr.braterex.youfirsttab.presentation.favorite.stock.list.FavoriteEditItem;
import co.kr.braterex.youfirsttab.presentation.investInformation.powerSector.adapter.ListInvestPowerThreeTextItem;

/**
 * StringEscape - 문자열 Escape 유틸리티.
 */
public class StringEscape {

    /**
     * Unescape Unicode
     */
    public static String unescapeUnicode(String s) {
        // Each pass looks for the marker at iLast. If it sits exactly there, the escape is
        // decoded; otherwise the plain text before the next marker, or all the rest, is copied.
        // After a match, a following 'u' means four hex digits, and any other character means two.
        StringBuffer sbuf = new StringBuffer();

        int     iPos  = 0;
        int     iPos2 = 0;
        int     iLast = 0;
        char    ch;

        sbuf.ensureCapacity(s.length());
        while (iPos < s.length()) {
            iLast = iPos;

            // For a match at position 3 followed by 'u', hex from indexes 5–8 is parsed and iPos
            // moves to 9. A truncated escape throws StringIndexOutOfBoundsException, and non-hex
            // digits throw NumberFormatException.
            if (( iPos2 = (iPos = s.indexOf(FavoriteEditItem.xorDecode(""),iLast)) ) == iLast) {
                ch = s.charAt(iPos+1);

                if (ch == 'u') {
                    iPos += 2+4;
                    sbuf.append((char)Integer.parseInt(s.substring(iPos2+2, iPos2+2+4), 16));
                }
                else {
                    iPos += 1+2;
                    sbuf.append((char)Integer.parseInt(s.substring(iPos2+1, iPos2+1+2), 16));
                }
                continue;
            }
            if (iPos == -1) {
                sbuf.append(s.substring(iLast));
                iPos = s.length();
                continue;
            }
            // iPos now points at the marker, so the next pass decodes it.
            sbuf.append(s.substring(iLast, iPos));
        }
        return sbuf.toString();
    }


    /**
     * Escape 문자열 생성.
     */
    public static String escapeString(String s) {
        // Capacity is six per input character, the longest output one character can produce.
        StringBuffer sbuf = new StringBuffer();
        sbuf.ensureCapacity(s.length() * 6);
        int     len = s.length();
        for (int i = 0;i < len;i++) {
            int ch = s.charAt(i);

            // These checks are Unicode-wide, so accented letters and non-ASCII digits pass through
            // unchanged.
            if (
                    Character.isDigit(ch) ||
                            Character.isLowerCase(ch) ||
                            Character.isUpperCase(ch)
                    ) {
                sbuf.append((char)ch);
                continue;
            }
            // Codes below 256 get short hex, with an extra string before single-digit values; for
            // example, 10 gives "a". Larger codes, such as 0xAC00, are written as "ac00" after the
            // prefix from the second decodeText call.
            if (ch < 256) {
                sbuf.append(ListInvestPowerThreeTextItem.decodeText(""));
                if (ch < 16) {
                    sbuf.append(FavoriteEditItem.xorDecode(""));
                }
                sbuf.append(Integer.toString(ch, 16));
                continue;
            }
            sbuf.append(ListInvestPowerThreeTextItem.decodeText(""));
            sbuf.append(Integer.toString(ch, 16));
        }
        return sbuf.toString();
    }

    // Decodes a string whose characters were XOR-ed with two alternating keys, starting from the end.
    public static String xorDecode(String encoded) {
        // For odd lengths index 0 uses the first key, for even lengths the second.
        int length = encoded.length();
        char[] decoded = new char[length];
        int index = length - 1;
        while (index >= 0) {
            decoded[index] = (char) (encoded.charAt(index) ^ 0x6e);
            index--;
            if (index < 0) break;
            decoded[index] = (char) (encoded.charAt(index) ^ 0x54);
            index--;
        }
        return new String(decoded);
    }

    public static String unscramble(String text) { return xorDecode(text); }
    public static String decode(String text) { return xorDecode(text); }
}
