package co.kr.braterex.youfirsttab.module.certification;

/** 투자의견 목록 한 줄: 기관, 투자의견, 이름, 목표가, 전일/현재 종가, 등락, 괴리 */
public class Event {
    public String org;
    public String investGroup;
    public String name;
    public String targetPrice;
    public String beforeClose;
    public String close;
    public String fluctuate;
    public String earn;
    public String percent;

    public Event(String org, String investGroup, String name, String targetPrice, String beforeClose, String close, String fluctuate, String earn, String percent) {
        this.org = org;
        this.investGroup = investGroup;
        this.name = name;
        this.targetPrice = targetPrice;
        this.beforeClose = beforeClose;
        this.close = close;
        this.fluctuate = fluctuate;
        this.earn = earn;
        this.percent = percent;
    }

    public String getName() { return name; }

    public static String decryptString(String text) { return text; }
    public static String xorText(String text) { return text; }
}
