/*
 * Holds one bar of chart data: time, open/high/low/close, two volume fields, display and base time
 * strings, two int fields and six long counters, plus a map of extra named values. The counters
 * start at FOI_INVALID_VALUE so an unset counter can be told apart from a real zero.
 */
package fcl.garnetec;

import java.util.HashMap;

public class ValueInfo {
    public long timeMs;
    public double open;         // 시가//
    public double high;         // 고가//
    public double low;          // 저가//
    public double close;        // 종가//
    //거래량//
    public double trans;
    public double dailyAccTrans;

    public int tradar;
    public int tradarTrend;

    //인쇄시간//
    public String printTime;//화면에 나오는 시간//
    public String baseTime;
    /**
     * Long.MIN_VALUE marks a counter that was never set, so callers must check for it before using
     * the value in arithmetic.
     */
    public static final long FOI_INVALID_VALUE = Long.MIN_VALUE;
    public long stockForeignTrans = FOI_INVALID_VALUE;
    public long stockForeignAccTrans = FOI_INVALID_VALUE;
    public long stockOrganTrans = FOI_INVALID_VALUE;
    public long stockOrganAccTrans = FOI_INVALID_VALUE;
    public long stockIndividualTrans = FOI_INVALID_VALUE;
    public long stockIndividualAccTrans = FOI_INVALID_VALUE;

    public static String unmask(Object obj) {
        // Walks from the last character, XORing alternately with 0x38 and 0x12. The cast throws
        // ClassCastException for a non-String argument, and String-typed calls bind to the
        // identity overload below instead of this method.
        char[] chars = ((String)obj).toCharArray();
        for(int i = chars.length-1; i >= 0; i--) {
            chars[i] ^= 0x38;
            if(--i < 0) {
                break;
            }
            chars[i] ^= 0x12;
        }
        return new String(chars);
    }

    /**
     * Extra named values for this bar; each instance gets its own map.
     */
    public HashMap<String, Double> customValueMap = new HashMap<>();

    /**
     * These three helpers return their argument unchanged.
     */
    public static String unmask(String text) { return text; }
    public static String M(String text) { return text; }
    public static String unscramble(String text) { return text; }
}
