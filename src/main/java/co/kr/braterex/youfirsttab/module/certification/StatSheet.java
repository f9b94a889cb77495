package co.kr.braterex.youfirsttab.module.certification;

import java.util.ArrayList;

/**
 * One day of the investor trend (InvestorInfoFragment, ListTradingTrendsAdapter): the date and the net trades of
 * each investor group, in the order InvestorInfoFragment lists them, then the day's price tags.
 */
public class StatSheet {

    public int date;
    public int personal;
    public int foreigner;
    public int financialInvestment;
    public int stock;
    public int insurance;
    public int trust;
    public int bank;
    public int nonBank;
    public int fund;
    public int privateFund;
    public int local;
    public int corporation;
    public int otherForeigner;

    public String price = "";
    public String gapSign = "";
    public String gap = "";
    public String rate = "";
    public String volume = "";

    public StatSheet(ArrayList<Integer> values) {
        date = values.get(0);
        personal = values.get(1);
        foreigner = values.get(2);
        financialInvestment = values.get(3);
        stock = values.get(4);
        insurance = values.get(5);
        trust = values.get(6);
        bank = values.get(7);
        nonBank = values.get(8);
        fund = values.get(9);
        privateFund = values.get(10);
        local = values.get(11);
        corporation = values.get(12);
        otherForeigner = values.get(13);
    }

    /** The day's price, change sign, change, rate and volume texts. */
    public void loadTags(ArrayList<String> tags) {
        price = tags.get(0);
        gapSign = tags.get(1);
        gap = tags.get(2);
        rate = tags.get(3);
        volume = tags.get(4);
    }

    public static String decode(String text) { return text; }
    public static String xorText(String text) { return text; }
}
