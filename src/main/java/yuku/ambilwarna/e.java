package yuku.ambilwarna;

public class e {

    public static String M(String text) { return text; }
}
