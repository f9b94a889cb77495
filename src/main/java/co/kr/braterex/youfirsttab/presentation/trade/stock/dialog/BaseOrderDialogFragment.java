/*
 * Holds the order values shared by the order confirmation dialogs and decides whether an order
 * exceeds the allowed amount. onCreate reads the order from the fragment arguments and the current
 * item from RecentStockManager, then computes an order amount. When useDefaultPrice is true it
 * uses estimated price limits followed by a background price query; otherwise it uses price times
 * quantity. Subclasses show these fields, call exceedsLimit when the user confirms, and call
 * showWarningDialog to open a child warning that answers with request code 1818.
 */
package co.kr.braterex.youfirsttab.presentation.trade.stock.dialog;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import co.kr.braterex.youfirsttab.manager.master.RecentStockManager;
import co.kr.braterex.youfirsttab.manager.master.MasterItem;
import co.kr.braterex.youfirsttab.manager.master.DerivativeInfo;
import co.kr.braterex.youfirsttab.manager.config.PrefsStore;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.TabObject;
import co.kr.braterex.youfirsttab.presentation.trade.stock.normalOrder.TradeType;
import co.kr.braterex.youfirsttab.protocol.api.alert.InvestEventRequest;
import co.kr.braterex.youfirsttab.protocol.home.HomeTheme;
import co.kr.braterex.youfirsttab.protocol.item.PriceQueryItem;

/**
 * 주문 화면에서 사용하는 다이얼로그의 기본 클래스
 */
public class BaseOrderDialogFragment extends DialogFragment {
    /**
     * 기본 주문한도
     */
    private static final int DEFAULT_MAX_AMOUNT = 9000_00;

    /**
     * Public argument-key constants, each computed once at class load through a decode helper;
     * onCreate decodes its own literals instead of reading these.
     */
    public static final String TAB_ARG_KEY_1 = TabObject.decodeString("");
    public static final String Z_ARG_KEY_1 = HomeTheme.decodeString("");

    public static final String TAB_ARG_KEY_2 = TabObject.decodeString("");
    public static final String Z_ARG_KEY_2 = HomeTheme.decodeString("");

    public static final String TAB_ARG_KEY_3 = TabObject.decodeString("");
    public static final String Z_ARG_KEY_3 = HomeTheme.decodeString("");

    public static final String TAB_ARG_KEY_4 = TabObject.decodeString("");
    public static final String Z_ARG_KEY_4 = HomeTheme.decodeString("");

    public static final String TAB_ARG_KEY_5 = TabObject.decodeString("");
    public static final String Z_ARG_KEY_5 = HomeTheme.decodeString("");

    public static final String TAB_ARG_KEY_6 = TabObject.decodeString("");
    public static final String Z_ARG_KEY_6 = HomeTheme.decodeString("");

    public static final String TAB_ARG_KEY_7 = TabObject.decodeString("");
    public static final String Z_ARG_KEY_7 = HomeTheme.decodeString("");

    public static final String TAB_ARG_KEY_8 = TabObject.decodeString("");
    public static final String Z_ARG_KEY_8 = HomeTheme.decodeString("");

    public static final String TAB_ARG_KEY_9 = TabObject.decodeString("");
    public static final String Z_ARG_KEY_9 = HomeTheme.decodeString("");

    /**
     * 계좌번호
     */
    protected String accountNumber;

    /**
     * Chooses the path. True uses the master item, price limits and the queried maximum; false
     * uses the derivative info and a plain price times quantity. Defaults to true when the
     * argument is missing.
     */
    protected boolean useDefaultPrice;

    /**
     * 거래유형
     */
    protected TradeType tradeType;

    /**
     * 주문 가격
     */
    protected int price;

    /**
     * 주문 수량
     */
    protected int quantity;

    /**
     * 주문 종류
     */
    protected String orderKind;

    /**
     * When true, the amount uses the entered price, or loanDays for the special order kind,
     * instead of a limit price.
     */
    private boolean isAmountFixed;

    /**
     * Set only when orderKind matches the decoded value compared in onCreate; loanDays is read
     * from the arguments only in that case.
     */
    private boolean hasLoanDays;

    private int loanDays;

    protected String creditPeriod;

    /**
     * 현금거래 여부
     */
    protected boolean isCashOrder;

    /**
     * 신용 종류
     */
    protected String creditType;

    /**
     * 신용 기간
     */
    protected String creditLoanDate;

    /**
     * 매매 종목 정보
     */
    protected MasterItem stockInfo;

    /**
     * Source of the code and name for subclasses when useDefaultPrice is false.
     */
    protected DerivativeInfo accountInfo;

    private String stockName;

    /**
     * 상한가
     */
    private int upperLimitPrice;

    /**
     * 하한가
     */
    private int lowerLimitPrice;

    /**
     * 주문 허용 한도
     */
    private double maxOrderAmount;

    /**
     * 상한가 기준 가격 여부
     */
    private boolean useUpperPrice;

    /**
     * 주문금액
     */
    private Number orderAmount;

    /**
     * 주문이 허용 한도를 넘는지 확인함. 취소 주문은 항상 허용됨
     */
    protected boolean exceedsLimit() {
        // Both branches let CANCEL through and compare the amount with PrefsStore.getTimestamp().
        // Only the default-price branch also caps it by maxOrderAmount, which is set only on that
        // path. Example: an amount of 1,000,000 against a maxOrderAmount of 900,000 exceeds, while
        // 800,000 passes if it is also within the PrefsStore value.
        if (useDefaultPrice) {
            if ((tradeType == TradeType.CANCEL) || ((orderAmount.longValue() <= PrefsStore.getInstance().getTimestamp()) && (orderAmount.longValue() <= maxOrderAmount))) {
                return false;
            } else {
                return true;
            }
        } else {
            if ((tradeType == TradeType.CANCEL) || (orderAmount.longValue() <= PrefsStore.getInstance().getTimestamp())) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments must be present; each missing key falls back to its default.
        Bundle arguments = getArguments();

        accountNumber = arguments.getString(TabObject.decodeString(""), "");
        useDefaultPrice = arguments.getBoolean(HomeTheme.decodeString(""), true);
        tradeType = TradeType.fromValue(arguments.getInt(TabObject.decodeString(""), 0));
        price = arguments.getInt(HomeTheme.decodeString(""), 0);
        quantity = arguments.getInt(TabObject.decodeString(""), 0);
        orderKind = arguments.getString(HomeTheme.decodeString(""), "");
        isAmountFixed = arguments.getBoolean(TabObject.decodeString(""), false);

        creditPeriod = arguments.getString(HomeTheme.decodeString(""), "");
        isCashOrder = arguments.getBoolean(TabObject.decodeString(""), true);

        creditType = arguments.getString(HomeTheme.decodeString(""), "");
        creditLoanDate = arguments.getString(TabObject.decodeString(""), "");

        if (HomeTheme.decodeString("").equals(orderKind)) {
            hasLoanDays = true;
            loanDays = arguments.getInt(TabObject.decodeString(""), 0);
        }

        int currentPrice = arguments.getInt(HomeTheme.decodeString(""), 0);

        // Stock and derivative data come from the shared RecentStockManager, so the caller must
        // set the current item there before showing the dialog.
        stockInfo = RecentStockManager.getInstance().getMasterItem();
        accountInfo = RecentStockManager.getInstance().getDerivativeInfo();

        if (useDefaultPrice) {
            maxOrderAmount = DEFAULT_MAX_AMOUNT;
            // These are estimated limits of plus and minus 30 percent with integer division, used
            // until the query answers. A current price of 10,000 gives 13,000 and 7,000, and 15
            // gives 19 and 10. maxOrderAmount starts at DEFAULT_MAX_AMOUNT, 900,000.
            upperLimitPrice = currentPrice * 130 / 100;
            lowerLimitPrice = currentPrice * 70 / 100;
            orderAmount = calculateOrderAmount();
            loadPriceInfo();
        } else {
            // In this branch orderAmount holds an int product rather than the long that
            // calculateOrderAmount returns.
            orderAmount = price * quantity;
        }
    }

    /**
     * 주문한도 설정용 가격을 조회한다
     */
    private void loadPriceInfo() {
        // The callback replaces the estimated limits and the default maximum with queried values
        // and recomputes the amount, so exceedsLimit works on the estimates until it runs. The
        // queried maximum is divided by 100, so 90,000,000 becomes 900,000.
        InvestEventRequest request = new InvestEventRequest(stockInfo, (result, chartingID) -> {
            upperLimitPrice = (Integer) result.get(PriceQueryItem.Response.UPPER_LIMIT_PRICE.ordinal());
            lowerLimitPrice = (Integer) result.get(PriceQueryItem.Response.LOWER_LIMIT_PRICE.ordinal());
            maxOrderAmount = (Double) result.get(PriceQueryItem.Response.MAX_ORDER_AMOUNT.ordinal()) / 100.0;
            orderAmount = calculateOrderAmount();

            return true;
        });

        request.execute();
    }

    /**
     * 주문금액을 계산함
     */
    private long calculateOrderAmount() {
        // This local shadows the price field, and holding it as a long makes the product with
        // quantity a long multiplication.
        long price;
        if (isAmountFixed) {
            if (hasLoanDays) {
                price = loanDays;
            } else {
                price = this.price;
            }
        } else {
            // SELL uses the lower limit and BUY the upper, and MODIFY chooses by useUpperPrice;
            // any other type, CANCEL included, yields 0. Example: a BUY with an upper limit of
            // 13,000 and quantity 50 gives 650,000.
            switch (tradeType) {
                case SELL:
                    price = lowerLimitPrice;
                    break;
                case BUY:
                    price = upperLimitPrice;
                    break;
                case MODIFY:
                    price = useUpperPrice ? upperLimitPrice : lowerLimitPrice;
                    break;
                default:
                    price = 0;
                    break;
            }
        }

        return price * quantity;
    }

    /**
     * 주문한도 초과 경고 팝업을 띄움
     */
    protected void showWarningDialog() {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment oldFragment = fragmentManager.findFragmentByTag(HomeTheme.decodeString(""));

        if (oldFragment != null) {
            transaction.remove(oldFragment);
        }

        Bundle bundle = new Bundle();
        bundle.putBoolean(TabObject.decodeString(""), true);
        OrderWarningDialogFragment fragment = (OrderWarningDialogFragment)
                Fragment.instantiate(getActivity(), OrderWarningDialogFragment.class.getName(), bundle);

        // the warning answers its parent (this dialog) with the request code; a target in another manager is refused
        fragment.setTargetFragment(null, 1818);
        fragment.show(fragmentManager, HomeTheme.decodeString(""));
    }
}
