package fcl.garnetec;

// One line of the crosshair box: a title and the value under the crosshair (and a rate for the mark charts).
public class CrosshairInfo {

    public enum Type {
        MAIN, MAIN_BOLD, SUB_BOLD, RATE, RATE_BOLD, RATE_TRANS
    }

    public String title;
    public String value;
    public String rateText;
    public double rate;
    public Type type;
    public boolean highlighted;
    public SubChart focusTarget;

    public CrosshairInfo(String title) {
        this(title, "", Type.MAIN_BOLD);
    }

    public CrosshairInfo(String title, String value) {
        this(title, value, Type.MAIN);
    }

    public CrosshairInfo(String title, String value, Type type) {
        this(title, value, "", 0, type);
    }

    public CrosshairInfo(String title, String value, String rateText, double rate, Type type) {
        this.title = title;
        this.value = value;
        this.rateText = rateText;
        this.rate = rate;
        this.type = type;
    }

    public static String Unscramble(String text) { return text; }
    public static String decode(String text) { return text; }
    public static String decodeString(String text) { return text; }
    public static String decryptString(String text) { return text; }
    public static String unmask(String text) { return text; }
}
