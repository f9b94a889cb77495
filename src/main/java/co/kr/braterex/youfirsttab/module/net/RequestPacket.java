package co.kr.braterex.youfirsttab.module.net;

/** 주문 서비스 요청(ProtocolApi)의 본문을 필드 단위로 쓰는 요청 */
public class RequestPacket extends NetRequest {

    public RequestPacket(String accountName, boolean retry, String accountCode) {
        super(accountName, retry, accountCode);
    }

    public RequestPacket(String accountName, boolean retry, String accountCode, boolean signed, String signatureData) {
        super(accountName, retry, accountCode, signed, signatureData);
    }

    public void putChar(char value) {
        secondary.putChar(value);
    }

    public void putString(String value, int length) {
        writeStringField(value, length);
    }

    public void putFill(byte value, int count) {
        writeFill(value, count);
    }

    public void putNumber(int value, int length) {
        writeIntText(value, length);
    }

    public void putOption(boolean showWait, String message) {
        setWaitMessage(showWait, message);
    }
}
