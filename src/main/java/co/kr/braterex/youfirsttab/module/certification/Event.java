package co.kr.braterex.youfirsttab.module.certification;

/** Row of the consensus suggestion table: firm, opinion, name, target price, prices, change, earning, percent. */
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

    public Event(String org, String investGroup, String name, String targetPrice, String beforeClose, String close,
                 String fluctuate, String earn, String percent) {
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
