package co.kr.braterex.youfirsttab.module.certification;

/** 목록 왼쪽 한 줄 항목: 제목(종목명, 일자 등)과 부제(종목코드 등). */
public class Caption {
    public String title;
    public String subtitle;

    public Caption(String title) {
        this(title, "");
    }

    public Caption(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    public static String xorText(String text) { return text; }
}
