package co.kr.braterex.youfirsttab.module.certification;

/** 일별 시세 한 줄: 일자, 종가, 등락률, 대비, 거래량 */
public class Message2 {
    public String date;
    public String close;
    public String rate;
    public String diff;
    public String volume;

    public Message2(String date, String close, String rate, String diff, String volume) {
        this.date = date;
        this.close = close;
        this.rate = rate;
        this.diff = diff;
        this.volume = volume;
    }

    public static String xorText(String text) { return text; }
}
