package wings.ui.text;

public class InquiryTitleResolver {

    public static String resolve(String text) { return text; }
}
