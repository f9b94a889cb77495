package co.kr.braterex.youfirsttab.presentation.trade.conclusionList;

public class OrderConclusionItem {

    public enum ChangeSign {
        UPPER_LIMIT, RISE, FLAT, LOWER_LIMIT, FALL;

        public static ChangeSign fromIndex(int index) {
            return values()[index];
        }
    }

    public int volume;
    public int quantity;
    public double price;
    public ChangeSign changeSign;
    public ChangeSign tradeSign;

    public static String decode(String text) { return text; }
    public static String decodeString(String text) { return text; }
    public static String xorDecode(String text) { return text; }
}
