package wings.ui.util;

public class InquiryTitleResolver {

    public static String resolve(String text) { return text; }
    public static String resolveKey(String text) { return text; }
    public static String resolveTitle(String text) { return text; }
}
