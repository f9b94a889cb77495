package fcl.garnetec.setting.view;

public class SettingViewText {

    public static String decodeString(String text) { return text; }
}
