package fcl.x;

public class v {

    public static String M(String text) { return text; }
}
