package garnetec.setting;

public class SettingInfo {

    public static String decode(String text) { return text; }
    public static String decodeString(String text) { return text; }
    public static String unscramble(String text) { return text; }
}
