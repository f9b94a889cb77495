package co.kr.braterex.youfirsttab.module.certification;

/** Row of the trade-average table (right side): number, member, title, author, date, summary. */
public class Photo {
    private String url;
    private String title;
    private String author;
    private String license;
    private String date;
    private String summary;

    public Photo(String url, String title, String author, String license, String date, String summary) {
        this.url = url;
        this.title = title;
        this.author = author;
        this.license = license;
        this.date = date;
        this.summary = summary;
    }

    public String getUrl() { return url; }
    public String getTitle() { return title; }
    public String getAuthor() { return author; }
    public String getLicense() { return license; }
    public String getDate() { return date; }
    public String getSummary() { return summary; }

    public static String decode(String text) { return text; }
    public static String xorText(String text) { return text; }
}
