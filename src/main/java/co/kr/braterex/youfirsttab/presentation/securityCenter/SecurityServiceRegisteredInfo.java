package co.kr.braterex.youfirsttab.presentation.securityCenter;

import co.kr.braterex.youfirsttab.protocol.checker.CertCheckRequest;

/** 보안인증서비스 신청 여부와 수단 (주문/보안매체 요청이 기록) */
public class SecurityServiceRegisteredInfo {

    private final boolean secured;
    private final CertCheckRequest.SecurityType type;

    public SecurityServiceRegisteredInfo(boolean secured, CertCheckRequest.SecurityType type) {
        this.secured = secured;
        this.type = type;
    }

    public boolean isSecured() {
        return this.secured;
    }

    public CertCheckRequest.SecurityType getType() {
        return this.type;
    }

    public static String decode(String text) { return text; }
    public static String decodeString(String text) { return text; }
}
