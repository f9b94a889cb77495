package fcl.garnetec.setting.view;

public class ToolKeyLookup {

    public static String decode(String text) { return text; }
    public static String unscramble(String text) { return text; }
}
