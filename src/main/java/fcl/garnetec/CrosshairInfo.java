package fcl.garnetec;

public class CrosshairInfo {

    public static String Unscramble(String text) { return text; }
    public static String decode(String text) { return text; }
    public static String decodeString(String text) { return text; }
    public static String decryptString(String text) { return text; }
    public static String unmask(String text) { return text; }
}
