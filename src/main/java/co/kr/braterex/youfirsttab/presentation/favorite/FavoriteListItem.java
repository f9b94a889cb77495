package co.kr.braterex.youfirsttab.presentation.favorite;

/** 관심종목 목록 한 줄의 시세: 주식과 ELW 목록 항목이 같이 쓴다. */
public class FavoriteListItem {

    public enum ChangeSign {
        UPPER_LIMIT, RISE, FLAT, LOWER_LIMIT, FALL;

        public static ChangeSign fromValue(int value) {
            return value >= 0 && value < values().length ? values()[value] : FLAT;
        }
    }

    public Number currentPrice = 0;
    public Number changePrice = 0;
    public Number changeRate = 0;
    public ChangeSign changeType = ChangeSign.FLAT;
    public float basePrice, openPrice, highPrice, lowPrice, closePrice;

    public void updatePrices(float open, float high, float low, float close, float base) {
        openPrice = open;
        highPrice = high;
        lowPrice = low;
        closePrice = close;
        basePrice = base;
    }
}
