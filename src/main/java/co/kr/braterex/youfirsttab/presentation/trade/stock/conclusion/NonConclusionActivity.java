/*
 * Screen that lists today's unfilled orders for the filtered account and returns the tapped order
 * to the caller. onResume calls requestList, which builds a fixed-width query and sends it. The
 * reply goes through responseListener to RequestHelper.handleResponse and then to resultCallback.
 * The callback either fills two parallel lists, names on the left and details on the right, or,
 * for requestCode 1, schedules requestListForCode to send a follow-up query carrying the returned
 * code. The canLoad flag keeps a second query from starting before the callback or an error clears
 * it.
 */
package co.kr.braterex.youfirsttab.presentation.trade.stock.conclusion;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountManager;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.manager.trade.BalanceItem;
import co.kr.braterex.youfirsttab.manager.trade.RequestHelper;
import co.kr.braterex.youfirsttab.manager.trade.ResultCallback;
import co.kr.braterex.youfirsttab.manager.master.DerivativeInfo;
import co.kr.braterex.youfirsttab.manager.master.MasterDataManager;
import co.kr.braterex.youfirsttab.manager.master.MasterItem;
import co.kr.braterex.youfirsttab.manager.master.RecentStockManager;
import co.kr.braterex.youfirsttab.manager.dialog.DialogManager;
import co.kr.braterex.youfirsttab.module.certification.Caption;
import co.kr.braterex.youfirsttab.module.certification.Message2;
import co.kr.braterex.youfirsttab.module.certification.Notice;
import co.kr.braterex.youfirsttab.module.library.widget.CustomHorizontalScrollView;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.BaseActivity;
import co.kr.braterex.youfirsttab.presentation.trade.stock.balance.TradeStockBalanceNameAdapter;
import co.kr.braterex.youfirsttab.protocol.balance.BalanceHistoryFields;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.util2.MainHandler;

import app.core.FormatUtils;
import app.net.NetConstants;
import app.net.Packet;

import java.util.ArrayList;
import java.util.List;

public class NonConclusionActivity extends BaseActivity {

    public static final int RESULT_NONE = 5121;
    /**
     * Result code set when a row is chosen; the order fields travel back as Intent extras.
     */
    public static final int RESULT_STOCK_SELECTED = 5122;
    public static final String KEY_B = Notice.xorText("");
    public static final String KEY_M = Packet.decode("");
    public static final String KEY_J = Notice.xorText("");
    public static final String KEY_H = Packet.decode("");
    public static final String KEY_F = Notice.xorText("");
    public static final String KEY_K = Packet.decode("");
    public static final String KEY_D = Notice.xorText("");
    public static final String KEY_W = Notice.xorText("");
    public static final String KEY_L2 = Packet.decode("");
    private static final String KEY_LOWER_F = Packet.decode("");
    /**
     * Pause in milliseconds before sending the follow-up query for requestCode 1.
     */
    private static final int DELAY_MILLIS = 500;

    @BindView(R.id.list_image)
    ImageView listImage;

    @BindView(R.id.non_conclusion_name)
    ListView nameList;

    @BindView(R.id.horizontalScrollView)
    CustomHorizontalScrollView horizontalScrollView;

    @BindView(R.id.non_conclusion_contents)
    ListView contentsList;
    private TradeStockBalanceNameAdapter nameAdapter;
    /**
     * nameItems and balanceItems are always appended together, so index N in one matches index N
     * in the other; the click handler depends on this.
     */
    private List<Caption> nameItems = new ArrayList<>();
    private NonConclusionAdapter conclusionAdapter;
    private List<ListBalanceSixTextItem> balanceItems = new ArrayList<>();
    /**
     * canLoad starts true so the first onResume can query, and it is false while a request is in
     * flight.
     */
    private boolean isMasterMode, canLoad = true;
    private String selectedCode = Packet.decode("");

    /**
     * Shared by both ListViews so scrolling either one moves the other to the same first row and
     * pixel offset.
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // The first visible child's top gives the partial-row offset; without it the two lists
            // would snap to whole rows and drift apart.
            View child = view.getChildAt(0);

            if (child != null) {
                nameList.setSelectionFromTop(firstVisibleItem, child.getTop());
                contentsList.setSelectionFromTop(firstVisibleItem, child.getTop());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the selected code and master-mode flag from the launching Intent; a missing code
        // closes the screen before any views are wired.
        selectedCode = getIntent().getStringExtra(Packet.decode(""));
        isMasterMode = getIntent().getBooleanExtra(Notice.xorText(""), false);
        Intent intent = getIntent();

        if (intent == null || selectedCode == null) {
            finish();
            return;
        }

        nameAdapter = new TradeStockBalanceNameAdapter(this, R.layout.list_item_trade_stock_balance_name, nameItems);
        conclusionAdapter = new NonConclusionAdapter(this, R.layout.list_item_trade_stock_non_conclusion, balanceItems);
        nameList.setAdapter(nameAdapter);
        contentsList.setAdapter(conclusionAdapter);
        nameList.setOnScrollListener(scrollListener);
        contentsList.setOnScrollListener(scrollListener);

        //커스텀 스크롤바 생성 리스너
        horizontalScrollView.setOnScrollChangedListener((scrollX, scrollY, oldx, oldy) -> {
            int scrollWidth = horizontalScrollView.getChildAt(0).getMeasuredWidth();
            int presentWidth = horizontalScrollView.getMeasuredWidth();

            // 전체 스크롤 가능한 너비를 계산합니다.
            int maxScroll = scrollWidth - presentWidth;

            if (horizontalScrollView.getScrollX() == 0) {
                listImage.setImageResource(R.drawable.btn_nextt_scroll_s);
            } else if (horizontalScrollView.getScrollX() == maxScroll) {
                listImage.setImageResource(R.drawable.btn_prev_scroll_s);
            }
        });
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_non_conclusion;
    }

    /**
     * Sends the first query of a load and returns at once if one is already pending.
     */
    private void requestList() {
        if (!isCanLoad()) {
            return;
        }

        setCanLoad(false);

        // Clears both lists and refreshes the adapters so stale rows vanish while the reply is
        // awaited.
        nameItems.clear();
        balanceItems.clear();
        nameAdapter.notifyDataSetChanged();
        conclusionAdapter.notifyDataSetChanged();

        // With no filtered account there is nothing to query, so the screen closes.
        if (AccountManager.getInstance().isFilteredEmpty()) {
            finish();
            return;
        }

        String accountNo = AccountManager.getInstance().getFilteredAccount().getAccountNumber();
        LoginManager loginManager = LoginManager.getInstance();

        // The stored password is encrypted with the account number before it goes into the
        // request.
        String xPass = loginManager.encryptPassword(AccountManager.getInstance().getPassword(), accountNo);
        String no = AccountManager.getInstance().getFilteredAccount().translate(Packet.decode(""));

        NetRequest request = new NetRequest(Notice.xorText(""), true, no, true, xPass);

        // The fixed-width body begins with three one-character flags, and the middle flag is '5'
        // in master mode or '1' otherwise. The fields then follow in order: 2 spaces, the account
        // number padded to 11, an 8-wide field, ten '0's, today's date in 8, 54 '0's, 12 spaces, a
        // 50-wide slot and one space. The server reads fields by position, so every width must
        // stay as written.
        request.writeEmptyChar('3');

        if (isMasterMode)
            request.writeEmptyChar('5');
        else
            request.writeEmptyChar('1');

        request.writeEmptyChar('0');
        request.writeFill((byte) ' ', 2);
        request.writeStringField(accountNo, 11);
        request.writeStringField(Packet.decode(""), 8);
        request.writeFill((byte) '0', 10);
        request.writeStringField(FormatUtils.todayString(), 8);
        request.writeFill((byte) '0', 54);
        request.writeFill((byte) ' ', 12);
        // In the first query the 50-wide slot is blank; requestListForCode puts the continuation
        // code there.
        request.writeFill((byte) ' ', 50);
        request.writeFill((byte) ' ', 1);
        request.setShowProgress(true);
        // Replies are delivered on the main handler to responseListener and parsed with
        // BalanceHistoryFields.
        request.sendRequest(MainHandler.getMainHandler(), responseListener, new BalanceHistoryFields(HeaderRegistry.pingHeader));
        request.send(true);
    }

    @Override
    protected void onResume() {
        // Queries again on every return to the screen, so the list reflects orders filled or
        // cancelled meanwhile.
        super.onResume();
        requestList();
    }

    /**
     * Both lists share this handler; position indexes balanceItems, which is valid for taps on
     * either list because the two are filled in lockstep.
     */
    @OnItemClick({R.id.non_conclusion_contents, R.id.non_conclusion_name})
    public void onBalanceItemClick(int position) {
        ListBalanceSixTextItem item = balanceItems.get(position);

        // This particular row-name and selected-code pair shows an alert and keeps the screen open
        // instead of returning a result.
        if (TextUtils.equals(Notice.xorText(""), item.getStockName()) && Packet.decode("").equals(selectedCode)) {
            DialogManager.getInstance().showAlert(this, Notice.xorText(""), (dialog, button) -> dialog.dismiss());
        } else {
            String code = item.getStockCode();
            String orderTime = item.getOrderTime();

            // Outside master mode the row's code must resolve to a master item; in master mode it
            // must resolve through findProxyItem. An empty lookup shows an alert and returns
            // without a result.
            if (!isMasterMode) {
                MasterDataManager manager = MasterDataManager.getInstance();
                MasterItem masterItem = manager.findItem(code);

                if (masterItem.isEmpty()) {
                    DialogManager.getInstance().showAlert(this, Packet.decode(""), (dialog, button) -> dialog.dismiss());
                    return;
                }

                // The resolved stock or derivative is recorded as recently viewed before the
                // screen returns.
                RecentStockManager.getInstance().addStock(masterItem);
            } else {
                MasterDataManager masterDataManager = MasterDataManager.getInstance();
                DerivativeInfo derivativeInfo = masterDataManager.findProxyItem(code);

                if (derivativeInfo.isEmpty()) {
                    DialogManager.getInstance().showAlert(this, Notice.xorText(""), (dialog, button) -> dialog.dismiss());
                    return;
                }

                RecentStockManager.getInstance().addDerivative(derivativeInfo);
            }
            // Every displayed field of the chosen row goes back as an extra, so the caller need
            // not look the order up again.
            Intent intent = new Intent();
            intent.putExtra(Packet.decode(""), item.getOrderTime()); // 주문시간
            intent.putExtra(Notice.xorText(""), item.getOrderNumber()); // 주문번호
            intent.putExtra(Packet.decode(""), item.getStockName()); // 종목명
            intent.putExtra(Notice.xorText(""), item.getOrderQuantity()); // 주문수량
            intent.putExtra(Packet.decode(""), item.getUnfilledQuantity()); // 미체결수량
            intent.putExtra(Notice.xorText(""), item.getOrderPrice()); // 주문가격
            intent.putExtra(Packet.decode(""), item.getOrderType()); //주문구분


            setResult(NonConclusionActivity.RESULT_STOCK_SELECTED, intent);
            finish();
        }
    }

    protected void setCanLoad(boolean canLoad) {
        this.canLoad = canLoad;
    }

    protected boolean isCanLoad() {
        return this.canLoad;
    }

    /**
     * Only SUCCESS hands off to resultCallback, which clears canLoad. CANCELED and every other
     * error clear the flag themselves, so a later onResume can query again.
     */
    private NetRequestTask responseListener = new NetRequestTask() {
        @Override
        public void onResponse(final NetRequest originRequest) {
            switch (originRequest.getError()) {
                case SUCCESS:
                    RequestHelper.handleResponse(originRequest, resultCallback, selectedCode);
                    break;
                case CANCELED:
                    // A cancelled request is given a null response text, which the request object
                    // handles itself.
                    originRequest.handleResponseText((String[]) null);
                    setCanLoad(true);
                    break;
                default:
                    DialogManager.getInstance().showAlert(NonConclusionActivity.this, Message2.xorText(""), (dialog, button) -> dialog.dismiss());
                    setCanLoad(true);
                    // On failure the raw response bytes are passed to NetConstants.sendRaw after
                    // the alert.
                    NetConstants.sendRaw(originRequest.getResponse().getRawData());
                    break;
            }
        }
    };

    @OnClick(R.id.non_conclusion_close)
    public void onCloseClicked() {
        finish();
    }

    /**
     * Returns true only when the activity is still running and the response succeeded.
     */
    private ResultCallback<String> resultCallback = (requestCode, success, errMsg, data) -> {
        // Ignores replies that arrive while the activity is finishing, so nothing touches adapters
        // of a closing screen.
        if (isFinishing()) {
            return false;
        }

        // Cleared before the success check so a failed reply does not block later queries.
        setCanLoad(true);

        if (!success) {
            return false;
        }

        switch (requestCode) {
            // 1: 재조회할 코드가 전달됨
            case 1:
                // Waits DELAY_MILLIS, then sends the follow-up query with the code taken from
                // data.
                new Handler().postDelayed(() -> requestListForCode((String) data), DELAY_MILLIS);
                break;
            // 0: 조회 결과 목록이 전달됨
            case 0: {
                // An empty list is reported with an alert and leaves both lists empty.
                List<BalanceItem> items = (ArrayList<BalanceItem>) data;

                if (items.isEmpty()) {
                    DialogManager.getInstance().showAlert(NonConclusionActivity.this, Notice.xorText(""), (dialog, button) -> dialog.dismiss());
                } else {
                    for (BalanceItem balanceItem : items) {
                        // The left list shows only the order time, while the right list holds the
                        // full row built from the same BalanceItem.
                        Caption caption = new Caption(balanceItem.getOrderTime()); //주문시간
                        ListBalanceSixTextItem item = new ListBalanceSixTextItem(
                                balanceItem.getOrderNumber(),  //주문번호
                                balanceItem.getStockName(),  //종목명
                                balanceItem.getOrderQuantity(), //주문수량
                                balanceItem.getUnfilledQuantity(), //미체결수량
                                balanceItem.getOrderPrice(),  //주문가격
                                balanceItem.getOrderType(), // 주문구분
                                balanceItem.getStockCode(), // 종목코드
                                balanceItem.getOrderTime()); //주문시간

                        nameItems.add(caption);
                        balanceItems.add(item);
                    }

                    // Both adapters are refreshed only after the whole batch is added.
                    nameAdapter.notifyDataSetChanged();
                    conclusionAdapter.notifyDataSetChanged();
                }
                break;
            }
        }

        return true;
    };

    /**
     * Sends the same query as requestList, with two differences: the code fills the 50-wide slot
     * and a '1' trailer is appended. It skips the canLoad check and the account-empty check.
     */
    private void requestListForCode(String code) {
        // Both lists start empty here, so after the follow-up reply they hold only the rows from
        // that reply.
        nameItems.clear();
        balanceItems.clear();

        String accountNo = AccountManager.getInstance().getFilteredAccount().getAccountNumber();
        LoginManager loginManager = LoginManager.getInstance();

        String xPass = loginManager.encryptPassword(AccountManager.getInstance().getPassword(), accountNo);
        String no = AccountManager.getInstance().getFilteredAccount().translate(Notice.xorText(""));

        NetRequest request = new NetRequest(Packet.decode(""), true, no, true, xPass);

        request.writeEmptyChar('3');

        if (isMasterMode)
            request.writeEmptyChar('5');
        else
            request.writeEmptyChar('1');

        request.writeEmptyChar('0');
        request.writeFill((byte) ' ', 2);
        request.writeStringField(accountNo, 11);
        request.writeStringField(Notice.xorText(""), 8);
        request.writeFill((byte) '0', 10);
        request.writeStringField(FormatUtils.todayString(), 8);
        request.writeFill((byte) '0', 54);
        request.writeFill((byte) ' ', 12);
        request.writeStringField(code, 50);
        request.writeFill((byte) ' ', 1);
        request.writeEmptyTrailer((byte) '1');
        request.setShowProgress(true);
        request.sendRequest(MainHandler.getMainHandler(), responseListener, new BalanceHistoryFields(HeaderRegistry.pingHeader));
        request.send(true);
    }
}
