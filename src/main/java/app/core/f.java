package app.core;

public class f {

    public static String G(String text) { return text; }
}
