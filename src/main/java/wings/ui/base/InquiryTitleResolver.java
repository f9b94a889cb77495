package wings.ui.base;

public class InquiryTitleResolver {

    public static String decode(String text) { return text; }
}
