package wings.ui.inquiry;

public class InquiryTitleResolver {

    public static String decodeString(String text) { return text; }
    public static String resolve(String text) { return text; }
}
