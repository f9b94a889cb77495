/*
 * Plain holder for fourteen strings of one list row, kept in package-private fields that the
 * constructor sets once, so only classes in this package can read them. The static decodeText
 * method, and decode which forwards to it, rebuild a string one character at a time with two
 * alternating XOR keys.
 */
package co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.investor.adapter;

/**
 * 14개 항목인 ListView의 아이템
 */
public class ListFourteenTextItem {
    String text01;
    String text02;
    String text03;
    String text04;
    String text05;
    String text06;
    String text07;
    String text08;
    String text09;
    String text10;
    String text11;
    String text12;
    String text13;
    String text14;

    public ListFourteenTextItem(String text01, String text02, String text03, String text04, String text05, String text06, String text07,
                                String text08, String text09, String text10, String text11, String text12, String text13, String text14) {
        this.text01 = text01;
        this.text02 = text02;
        this.text03 = text03;
        this.text04 = text04;
        this.text05 = text05;
        this.text06 = text06;
        this.text07 = text07;
        this.text08 = text08;
        this.text09 = text09;
        this.text10 = text10;
        this.text11 = text11;
        this.text12 = text12;
        this.text13 = text13;
        this.text14 = text14;


    }

    // Decodes an XOR-obfuscated string, alternating two keys from the end.
    public static String decodeText(String str) {
        // Walks from the last index down, two characters per pass: index i uses the first key, the
        // inner --i steps to the previous index for the second key, and the loop's own --i moves
        // on to the next pair. For length 3, index 2 gets the first key, index 1 the second, index
        // 0 the first, then the inner check returns; even lengths finish at the loop end instead,
        // and an empty input gives an empty string.
        int len = str.length();
        char[] arr = new char[len];
        for (int i = len - 1; i >= 0; --i) {
            arr[i] = (char) (str.charAt(i) ^ 0x15);
            if (--i < 0)
                return new String(arr);
            arr[i] = (char) (str.charAt(i) ^ 0x65);
        }
        return new String(arr);
    }

    /**
     * Only forwards to decodeText.
     */
    public static String decode(String text) { return decodeText(text); }
}
