package wings.g;

public class s {

    public static String G(String text) { return text; }
}
