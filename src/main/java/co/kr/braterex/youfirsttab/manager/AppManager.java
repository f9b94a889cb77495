package co.kr.braterex.youfirsttab.manager;

/**
 * 앱 전체 상태: ETN 거래 옵션, 재로그인 필요 여부, 상세 오류 표시 모드.
 */
public class AppManager {

    public enum ETNTradingOption { NONE, DISABLED, ENABLED }

    private static final AppManager instance = new AppManager();

    private ETNTradingOption etnTradingOption = ETNTradingOption.NONE;
    private boolean needsRelogin;
    private boolean detailedErrorMode;

    public static AppManager getInstance() {
        return instance;
    }

    public void setEtnTradingOption(ETNTradingOption option) { this.etnTradingOption = option; }
    public void setNeedsRelogin(boolean needsRelogin) { this.needsRelogin = needsRelogin; }
    public boolean isDetailedErrorMode() { return detailedErrorMode; }
}
