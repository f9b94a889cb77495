/*
 * Builds chart setting keys named after the owner's runtime class and provides an alternating-key
 * XOR string decoder.
 */
package fcl.ui.chart;

import co.kr.braterex.youfirsttab.manager.trade.PathConstants;

import garnetec.setting.StandardChartSettingDelegate;

import wings.codec.StringEscape;

/**
 * 환경정보 이름
 */
public class ChartSettingKeys {
    /**
     * Both name parts are the owner's simple class name, so all instances of one class share a
     * key; the third part comes from PathConstants.decode.
     */
    public static StandardChartSettingDelegate.ChartSettingKey newChartSettingKey(Object owner) {
        return new StandardChartSettingDelegate.ChartSettingKey(owner.getClass().getSimpleName(), owner.getClass().getSimpleName(), PathConstants.decode(""));
    }

    /**
     * Uses the same naming as newChartSettingKey, with the third part from
     * StringEscape.unscramble.
     */
    public static StandardChartSettingDelegate.ChartSettingKey newIndexChartSettingKey(Object owner) {
        return new StandardChartSettingDelegate.ChartSettingKey(owner.getClass().getSimpleName(), owner.getClass().getSimpleName(), StringEscape.unscramble(""));
    }

    // 뒤에서부터 두 키를 번갈아 XOR 하여 복원한다.
    public static String xorDecode(String str) {
        final int sLength = str.length();
        char[] newStr = new char[sLength];
        int x = 0x71;
        // The last character uses 0x71, the one before it 0xb, and the keys keep alternating
        // toward the front. E.g. for length 3, indices 2 and 0 use 0x71 and index 1 uses 0xb.
        // Empty input gives an empty string.
        for (int i = sLength - 1; i >= 0; ) {
            newStr[i] = (char) (str.charAt(i--) ^ x);
            if (i < 0)
                break;
            newStr[i] = (char) (str.charAt(i--) ^ 0xb);
        }
        return new String(newStr);
    }

    public static String decodeObfuscated(String text) { return xorDecode(text); }
}
