package co.kr.braterex.youfirsttab.manager.master;

/**
 * ELW 기초자산 그룹(코드, 이름). MasterDataManager가 ELW 마스터 파일에서 만든다.
 */
public class MarketEventType {
    private final String code;
    private final String name;

    public MarketEventType(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public static String decode(String text) { return text; }
    public static String decodeObfuscated(String text) { return text; }
    public static String decodeValue(String text) { return text; }

    public String getCode() { return code; }
    public String getName() { return name; }
}
