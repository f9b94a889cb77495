package co.kr.braterex.youfirsttab.manager;

import java.util.List;

/**
 * 로그인한 사용자의 세션 값(고객 정보, 인증서 DN, 토큰, 로그인 결과).
 */
public class UserSession {

    public enum ETNTradingOption { DEFAULT, NONE, DISABLED, ENABLED }

    private static final UserSession instance = new UserSession();

    public String accessToken;

    private ETNTradingOption etnTradingOption = ETNTradingOption.DEFAULT;
    private String tradingAccount = "";
    private String customerKey = "";
    private String customerId = "";
    private String customerNumber = "";
    private boolean customerFlag;
    private String certDn;
    private String subjectDn;
    private String refreshToken;
    private List<?> loginResult;
    private boolean certificateRetry;

    public static UserSession getInstance() {
        return instance;
    }

    public void setEtnTradingOption(ETNTradingOption option) { this.etnTradingOption = option; }
    public void setTradingAccount(String account) { this.tradingAccount = account; }
    public void setCustomerKey(String key) { this.customerKey = key; }
    public String getCustomerKey() { return customerKey; }
    public void setCustomerId(String id) { this.customerId = id; }
    public void setCustomerNumber(String number) { this.customerNumber = number; }
    public void setCustomerFlag(boolean flag) { this.customerFlag = flag; }
    public void setCertDn(String certDn) { this.certDn = certDn; }
    public void setSubjectDn(String subjectDn) { this.subjectDn = subjectDn; }
    public void setRefreshToken(String refreshToken) { this.refreshToken = refreshToken; }
    public void setLoginResult(List<?> result) { this.loginResult = result; }
    public List<?> getLoginResult() { return loginResult; }
    public void setCertificateRetry(boolean retry) { this.certificateRetry = retry; }

    // 고객 키가 없으면 로그인 전(손님) 상태
    public boolean isGuestMode() { return customerKey == null || customerKey.isEmpty(); }
}
