package co.kr.braterex.youfirsttab.manager.master;

/**
 * 마스터 파일 한 행(종목, 업종 등). MasterDataManager가 파일을 읽어 만든다.
 */
public class MasterItem {

    public enum InvestmentAlertType { NORMAL, WARNING, CAUTION, DANGER }

    private MasterDataType type;
    private String code = "";
    private String alternateCode = "";
    private String name = "";
    private String shortName = "";
    private String symbol = "";
    private String displayText = "";
    private boolean flagA, flagC, flagG, flagH, flagI, flagJ, flagK, flagLast;
    private int valueOne, valueTwo;
    private InvestmentAlertType alertType = InvestmentAlertType.NORMAL;

    public MasterItem() {
        this(MasterDataType.KOSPI);
    }

    public MasterItem(MasterDataType type) {
        this.type = type;
    }

    public static String decodeString(String text) { return text; }
    public static String decodeText(String text) { return text; }
    public static String decodeValue(String text) { return text; }
    public static String xorDecode(String text) { return text; }

    public boolean isEmpty() { return code.isEmpty(); }

    public MasterDataType getType() { return type; }
    public MasterDataType getItemType() { return type; }
    public MasterDataType getMarketType() { return type; }
    public MasterDataType getMarket() { return type; }
    public MasterDataType getMarketInfo() { return type; }
    public String getMarketCode() { return type.toString(); }
    public String getValue() { return type.toString(); }

    public void setCode(String code) { this.code = code; }
    public String getCode() { return code; }
    public String getKey() { return code; }
    public String getStockCode() { return code; }
    public String getItemCode() { return code; }
    public String getShortCode() { return code; }
    public String getAccountCode() { return code; }
    public String getProxyCode() { return code; }
    public MasterItem getInfo() { return this; }

    public void setAlternateCode(String alternateCode) { this.alternateCode = alternateCode; }
    public boolean hasAlternateCode() { return !alternateCode.isEmpty(); }
    public boolean hasExtendedCode() { return code.length() > 6; }
    public String getFullCode() { return hasAlternateCode() ? alternateCode : code; }

    public void setName(String name) { this.name = name; }
    public String getName() { return name; }
    public String getStockName() { return name; }
    public String getText() { return name; }

    public void setShortName(String shortName) { this.shortName = shortName; }

    public void setSymbol(String symbol) { this.symbol = symbol; }
    public String getSymbol() { return symbol; }
    public String getSymbolCode() { return symbol; }
    public String getTypeCode() { return symbol; }

    public void setDisplayText(String displayText) { this.displayText = displayText; }
    public String getLabel() { return displayText; }

    public void setFlagA(boolean flag) { this.flagA = flag; }
    public void setFlagC(boolean flag) { this.flagC = flag; }
    public void setFlagG(boolean flag) { this.flagG = flag; }
    public void setFlagH(boolean flag) { this.flagH = flag; }
    public void setFlagI(boolean flag) { this.flagI = flag; }
    public void setFlagJ(boolean flag) { this.flagJ = flag; }
    public void setFlagK(boolean flag) { this.flagK = flag; }
    public void setFlagLast(boolean flag) { this.flagLast = flag; }
    public void setValueOne(int value) { this.valueOne = value; }
    public void setValueTwo(int value) { this.valueTwo = value; }
    public void setAlertType(InvestmentAlertType alertType) { this.alertType = alertType; }

    public boolean isHighlighted() { return flagG; }
    public boolean isMarked() { return flagJ; }
    public boolean isSuspended() { return flagC; }
    public boolean isTradeDisabled() { return flagC; }
    public boolean isDisabled() { return flagC; }
    public boolean isListed() { return !flagLast; }
    public boolean isEtf() { return flagK; }
    public boolean isEtn() { return flagI; }
    public boolean isRiskProduct() { return flagH; }
    public boolean isHighRiskProduct() { return flagI; }

    public boolean isStock() { return type == MasterDataType.KOSPI || type == MasterDataType.KOSDAQ; }
    public boolean isInvestment() { return isStock(); }
    public boolean isElw() { return type == MasterDataType.ELW; }
    public boolean isTyped() { return type == MasterDataType.TYPE_Q || type == MasterDataType.TYPE_Z; }
    public boolean isProxy() { return type == MasterDataType.TYPE_P; }
    public boolean isFuture() { return type == MasterDataType.TYPE_P; }
    public boolean isFutures() { return type == MasterDataType.TYPE_P; }
    public boolean isGroup() { return type == MasterDataType.TYPE_D; }
    public boolean isOption() { return type == MasterDataType.TYPE_D; }
    public boolean isOptions() { return type == MasterDataType.TYPE_D; }
}
