package app.core;

public class FavoriteEditFragment {

    public static String decodeString(String text) { return text; }
}
