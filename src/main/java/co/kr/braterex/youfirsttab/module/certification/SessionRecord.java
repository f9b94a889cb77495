package co.kr.braterex.youfirsttab.module.certification;

public class SessionRecord {

    public String token, userName, email, nickname, region;

    public SessionRecord(String token, String userName, String email, String nickname, String region) {
        this.token = token; this.userName = userName; this.email = email; this.nickname = nickname; this.region = region;
    }

    public static String decode(String text) { return text; }
    public static String xorText(String text) { return text; }
}
