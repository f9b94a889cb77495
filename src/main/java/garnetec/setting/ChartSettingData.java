/*
 * Carries the chart settings that pass through ChartSettingDelegate: theme key, shown primary
 * chart key, overlay and additional chart key lists, setting lists per key, candle count and main
 * chart height rate, with the two numbers starting at -1.
 */
package garnetec.setting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChartSettingData {
    public String themeKey;
    public String visiblePrimaryKey;
    public ArrayList<String> visibleOverlayKeyList;
    public ArrayList<String> visibleAdditionalKeyList;
    public HashMap<String, List<SettingInfo>> currentSettings;
    public int candleCount = -1;
    public float mainChartHeightRate = -1f;

    // decodes an obfuscated string constant, alternating two xor values from the end
    public static String decodeString(Object input) {
        // The cast means a non-String argument fails with ClassCastException, and null fails with
        // NullPointerException at length().
        String src = (String) input;
        int length = src.length();
        char[] dst = new char[length];
        int i = length - 1;
        // Walks backward two chars at a time: the char at i gets the first mask and the one before
        // it gets the second; an odd length ends with index 0 taking the first mask and then
        // breaking out.
        while (i >= 0) {
            dst[i] = (char) (src.charAt(i) ^ 0x6d);
            int next = i - 1;
            if (next < 0) {
                break;
            }
            dst[next] = (char) (src.charAt(next) ^ 0x5f);
            i = next - 1;
        }
        return new String(dst);
    }

    /**
     * A String argument binds to this overload rather than the Object one, since it is more
     * specific, so it returns its argument unchanged.
     */
    public static String decodeString(String text) { return text; }
    public static String decode(String text) { return text; }
}
