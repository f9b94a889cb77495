package co.kr.braterex.youfirsttab.presentation.favorite.elw.list;

import co.kr.braterex.youfirsttab.manager.master.DerivativeInfo;

public class FavoriteELWListItem {

    public enum ChangeSign {
        UPPER_LIMIT, RISE, FLAT, LOWER_LIMIT, FALL;

        public static ChangeSign fromValue(int value) {
            return value >= 0 && value < values().length ? values()[value] : FLAT;
        }
    }

    private final DerivativeInfo info;
    public Number currentPrice = 0;
    public Number changePrice = 0;
    public Number volume = 0;
    public Number changeRate = 0;
    public ChangeSign changeType = ChangeSign.FLAT;
    public float basePrice, openPrice, highPrice, lowPrice, closePrice;

    public FavoriteELWListItem(DerivativeInfo info) {
        this.info = info;
    }

    public DerivativeInfo getInfo() {
        return info;
    }

    public void updatePrices(float open, float high, float low, float close, float base) {
        openPrice = open;
        highPrice = high;
        lowPrice = low;
        closePrice = close;
        basePrice = base;
    }

    public static String decode(String text) { return text; }
    public static String decodeObfuscated(String text) { return text; }
    public static String decodeText(String text) { return text; }
}
