package co.kr.braterex.youfirsttab.manager.master;

/**
 * ELW 종목 한 건: 기초자산 그룹과 종목 코드, 이름, 권리 구분. MasterDataManager가 ELW 마스터 파일에서 만든다.
 */
public class DerivativeInfo {
    public static final String CALL = "C";
    public static final String PUT = "P";

    private final String groupCode;
    private final String groupName;
    private final String code;
    private final String name;
    private final String right;

    public DerivativeInfo() {
        this("", "", "", "", "");
    }

    public DerivativeInfo(String groupCode, String groupName, String code, String name, String right) {
        this.groupCode = groupCode;
        this.groupName = groupName;
        this.code = code;
        this.name = name;
        this.right = right;
    }

    public boolean isEmpty() { return code.isEmpty(); }

    public String getCode() { return code; }
    public String getShortCode() { return code; }
    public String getStockCode() { return code; }
    public String getSymbol() { return code; }
    public String getName() { return name; }
    public String getFullName() { return name; }
    public String getStockName() { return name; }
    public String getGroupCode() { return groupCode; }
    public String getUnderlyingCode() { return groupCode; }
    public String getUnderlyingName() { return groupName; }

    public MasterDataType getType() { return MasterDataType.ELW; }
    public MasterDataType getDataType() { return MasterDataType.ELW; }
    public MasterDataType getMarket() { return MasterDataType.ELW; }
    public MasterDataType getMarketType() { return MasterDataType.ELW; }

    public boolean isCall() { return CALL.equals(right); }
    public boolean isPut() { return PUT.equals(right); }

    // 마스터 파일에 거래정지 항목이 없다
    public boolean isHalted() { return false; }
    public boolean isOrderDisabled() { return false; }
    public boolean isDisabled() { return false; }
}
