package fcl.garnetec.setting.view;

public class SettingPanel {

    public static String decode(String text) { return text; }
    public static String decryptString(String text) { return text; }
}
