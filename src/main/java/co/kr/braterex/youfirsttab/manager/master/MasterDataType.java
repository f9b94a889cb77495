package co.kr.braterex.youfirsttab.manager.master;

/**
 * 마스터 종목 구분. 값은 실시간 등록과 요청에 쓰는 시장 구분 한 글자.
 */
public enum MasterDataType {
    KOSPI('1'),
    KOSDAQ('2'),
    STOCK('3'),
    ELW('4'),
    TYPE_P('5'),
    TYPE_D('6'),
    TYPE_Q('7'),
    TYPE_Z('8');

    // 첫째 마스터 파일은 거래소, 둘째는 코스닥 종목
    public static final MasterDataType INVESTMENT_TYPE_A = KOSPI;
    public static final MasterDataType INVESTMENT_TYPE_B = KOSDAQ;
    public static final MasterDataType H = KOSPI;
    public static final MasterDataType D = KOSDAQ;

    private final byte value;

    MasterDataType(char value) {
        this.value = (byte) value;
    }

    public byte getValue() {
        return value;
    }

    public byte getId() {
        return value;
    }

    public byte getMarketCode() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf((char) value);
    }
}
