package wings.ui.common;

public class InquiryTitleResolver {

    public static String decodeString(String text) { return text; }
}
