/*
 * Shows the account's holdings in two side-by-side lists, a fixed name column and a horizontally
 * scrollable detail column, and returns the chosen holding to the caller. loadBalance clears both
 * backing lists and sends a balance request. balanceResponseHandler then parses each returned
 * record into a Caption and a FilterParams and appends them at the same index. A reload runs on
 * every resume while the user is logged in and whenever the event bus fires updateListener.
 * Tapping a row checks that the item may be traded, then puts its codes and name into a result
 * intent and finishes.
 */
package co.kr.braterex.youfirsttab.presentation.trade.stock.balance;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.util2.MainHandler;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountManager;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.manager.trade.FilterParams;
import co.kr.braterex.youfirsttab.manager.trade.RequestHelper;
import co.kr.braterex.youfirsttab.manager.trade.ResultCallback;
import co.kr.braterex.youfirsttab.manager.master.DerivativeInfo;
import co.kr.braterex.youfirsttab.manager.master.MasterDataManager;
import co.kr.braterex.youfirsttab.manager.master.MasterItem;
import co.kr.braterex.youfirsttab.manager.master.RecentStockManager;
import co.kr.braterex.youfirsttab.manager.dialog.DialogManager;
import co.kr.braterex.youfirsttab.module.certification.Caption;
import co.kr.braterex.youfirsttab.module.certification.Task;
import co.kr.braterex.youfirsttab.module.library.rootbeer.RootBeer;
import co.kr.braterex.youfirsttab.module.library.widget.CustomHorizontalScrollView;
import co.kr.braterex.youfirsttab.module.net.ErrorCallback;
import co.kr.braterex.youfirsttab.module.net.EventBus2;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.BaseActivity;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.quickaction.QuickActionWindow;
import co.kr.braterex.youfirsttab.presentation.trade.stock.advancedOrder.inquiry.ListAdvanceOrderConditionInfoElevenTextItem;
import co.kr.braterex.youfirsttab.protocol.balance.BalanceAccountFields;
import co.kr.braterex.youfirsttab.protocol.checker.CertificateRequester;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;

import app.core.FormatUtils;
import app.net.NetConstants;

import java.util.ArrayList;
import java.util.List;

public class TradeStockBalanceActivity extends BaseActivity {

    public static final int REQUEST_CODE = 4142;
    public static final String STRING_1 = RootBeer.G_4("");
    public static final String STRING_2 = Task.decode("");
    public static final String STRING_3 = RootBeer.G_4("");
    public static final String STRING_4 = Task.decode("");
    public static final String STRING_5 = RootBeer.G_4("");
    public static final String STRING_6 = Task.decode("");
    public static final String STRING_7 = RootBeer.G_4("");
    private static final String STRING_8 = Task.decode("");

    /**
     * Read once from the launch intent in onCreate, with false when the extra is absent. It
     * switches the row lookup in onItemClicked to derivative proxy items and changes two flag
     * characters that loadBalance writes into the request.
     */
    public boolean isOrderMode;
    @BindView(R.id.trade_stock_balance_name)
    ListView nameList;
    @BindView(R.id.trade_stock_balance_contents)
    ListView contentsList;
    @BindView(R.id.horizontalScrollView)
    CustomHorizontalScrollView horizontalScrollView;
    @BindView(R.id.list_image)
    ImageView listImage;

    /**
     * nameItems and balanceItems are filled in lockstep, so a row position means the same holding
     * in both lists. The adapters hold these same list objects, which is why the lists are only
     * cleared and appended, never reassigned.
     */
    private List<Caption> nameItems = new ArrayList<>();
    private List<FilterParams> balanceItems = new ArrayList<>();
    private TradeStockBalanceNameAdapter nameAdapter;
    private TradeStockBalanceAdapter balanceAdapter;
    /**
     * Posting to the main handler makes the reload run on the main thread, because loadBalance
     * clears adapter data and may finish the activity; the error code and args are ignored.
     */
    private ErrorCallback updateListener = new ErrorCallback() {
        @Override
        public void onError(String errorCode, final Object args) {
            MainHandler.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    loadBalance(1);
                }
            });
        }
    };

    private AbsListView.OnScrollListener scrollSyncListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem,
                int visibleItemCount, int totalItemCount) {
            // The first visible child of the list being scrolled gives the pixel offset of the top
            // row. Both lists are set to that position and offset so their rows stay aligned, and
            // nothing happens while the list has no children.
            View v = absListView.getChildAt(0);
            if (v != null) {
                nameList.setSelectionFromTop(firstVisibleItem, v.getTop());
                contentsList.setSelectionFromTop(firstVisibleItem, v.getTop());
            }
        }
    };
    private NetRequestTask balanceResponseHandler = new NetRequestTask() {
        @Override
        public void onResponse(final NetRequest req) {
            // Only SUCCESS fills the lists. Server errors are handed back to the request, and any
            // other result shows an alert and forwards the raw message.
            switch (req.getError()) {
                case SERVER_ERROR: {
                    req.handleResponseText((String[]) null);
                    break;
                }
                case SUCCESS: {
                    List<Object> fields = req.getResponseList();
                    // Field 41 carries the record rows and field 39 their count as text. A count
                    // of 0 shows an alert and leaves the lists empty from the clear in
                    // loadBalance.
                    List<List<Object>> records = (List<List<Object>>) fields.get(41);
                    int error = Integer.parseInt(fields.get(39).toString());
                    if (error == 0) {
                        DialogManager.getInstance().showAlert(TradeStockBalanceActivity.this,
                                QuickActionWindow.decodeMessage(""), (dialog, which) -> {
                                    dialog.dismiss();
                                });
                        return;
                    }
                    // Rows are added only when the reported count equals the number of records
                    // received; on a mismatch the lists stay empty.
                    if (error == records.size()) {
                        List<List<String>> items = new ArrayList<>();
                        for (final List<Object> record : records) {
                            final List<String> record1 = new ArrayList<>();
                            // A code longer than six characters loses its first character before
                            // the master lookup, so "X123456" becomes "123456". A shorter code
                            // uses a blank MasterItem and leaves str_name empty, so the name falls
                            // back to column 3.
                            String str_code = ((ArrayList<Object>) record).get(4).toString().trim();
                            String str_name = "";
                            final MasterItem masterItem;
                            if (str_code.length() > 6) {
                                str_name = str_code.substring(1, str_code.length());
                                masterItem = MasterDataManager.getInstance().findItem(str_name);
                            } else {
                                masterItem = new MasterItem();
                            }
                            int detail = FormatUtils.parseIntClean(record.get(7).toString());
                            int loan_price = FormatUtils.parseIntClean(record.get(8).toString());
                            String balance_price = record.get(18).toString();
                            String profit_rate = record.get(19).toString();
                            // The master name is used when it is present; when it is null or
                            // empty, the record's trimmed column 3 is used instead.
                            record1.add(TextUtils.isEmpty(masterItem.getName()) ?
                                    record.get(3).toString().trim() : masterItem.getName());
                            // When columns 7 and 8 both parse to zero, positions 1 and 2 of the
                            // row hold rounded columns 18 and 19; otherwise they hold those two
                            // integers, formatted.
                            if (detail == 0 && loan_price == 0) {
                                record1.add(FormatUtils.formatDoubleRounded(Double.parseDouble(balance_price)));
                            } else {
                                record1.add(FormatUtils.formatInt(detail));
                            }
                            if (detail == 0 && loan_price == 0) {
                                record1.add(FormatUtils.formatDoubleRounded(FormatUtils.parseDoubleClean(profit_rate)));
                            } else {
                                record1.add(FormatUtils.formatInt(loan_price));
                            }
                            // Positions 3 to 13 of record1 are fixed by order. FilterParams takes
                            // positions 1 to 13 in sequence and itemKey reads position 7, so
                            // inserting or reordering an add here shifts every later argument.
                            record1.add(FormatUtils.formatDouble(FormatUtils.parseFloatClean(record.get(10).toString())));
                            record1.add(FormatUtils.formatDouble(FormatUtils.parseFloatClean(record.get(9).toString())));
                            record1.add(FormatUtils.formatDouble(FormatUtils.parseDoubleClean(record.get(11).toString())));
                            record1.add(FormatUtils.formatFloatWithUnit(Float.parseFloat(record.get(14).toString()), true));
                            record1.add(record.get(1).toString().trim());
                            record1.add(record.get(5).toString().trim());
                            record1.add(str_name);
                            record1.add(record.get(6).toString().trim());
                            record1.add(FormatUtils.formatDouble(FormatUtils.parseDoubleClean(record.get(12).toString())));
                            record1.add(FormatUtils.formatDouble(FormatUtils.parseDoubleClean(record.get(13).toString())));
                            record1.add(record.get(16).toString().trim());
                            items.add(record1);
                            final FilterParams balanceInfo = new FilterParams(
                                    record1.get(1), record1.get(2), record1.get(3),
                                    record1.get(4),
                                    record1.get(5), record1.get(6), record1.get(7),
                                    record1.get(8),
                                    record1.get(9), record1.get(10), record1.get(11),
                                    record1.get(12),
                                    record1.get(13));
                            // itemKey is column 1 of the record, and stockName holds the display
                            // name chosen for position 0.
                            balanceInfo.itemKey = (String) record1.get(7);
                            balanceInfo.stockName = record1.get(0);
                            nameItems.add(new Caption((String) record1.get(0)));
                            balanceItems.add(balanceInfo);
                        }
                        // Both adapters are notified only after the whole batch has been appended,
                        // so the two columns redraw with equal row counts.
                        nameAdapter.notifyDataSetChanged();
                        balanceAdapter.notifyDataSetChanged();
                    }
                    break;
                }
                default: {
                    DialogManager.getInstance().showAlert(TradeStockBalanceActivity.this,
                            ListAdvanceOrderConditionInfoElevenTextItem.decodeString(""), (dialog, which) -> {
                                dialog.dismiss();
                            });
                    // The raw response message is forwarded after the alert is shown.
                    NetConstants.sendRaw(req.getResponse().getMessage());
                    break;
                }
            }
        }
    };
    /**
     * Handles the noticeType 2 path of loadBalance. On success it passes the result to
     * RequestHelper with loginCondition instead of filling the lists.
     */
    private NetRequestTask reloadResponseHandler = new NetRequestTask() {
        @Override
        public void onResponse(NetRequest req) {
            switch (req.getError()) {
                case SERVER_ERROR: {
                    req.handleResponseText((String[]) null);
                    break;
                }
                case SUCCESS: {
                    RequestHelper.handleResult(req, TradeStockBalanceActivity.this.loginCondition);
                    break;
                }
                default: {
                    DialogManager.getInstance().showAlert(TradeStockBalanceActivity.this,
                            CertificateRequester.decodeText(""), (dialog, which) -> {
                                dialog.dismiss();
                            });
                    NetConstants.sendRaw(req.getResponse().getMessage());
                    break;
                }
            }
        }
    };

    /**
     * Both lists share this handler, and position indexes balanceItems because the two lists hold
     * rows in the same order.
     */
    @OnItemClick({R.id.trade_stock_balance_contents, R.id.trade_stock_balance_name})
    public void onItemClicked(int position) {
        FilterParams balanceInfo = balanceItems.get(position);
        if (isOrderMode) {
            // In order mode the row is looked up as a derivative proxy and rejected if ordering is
            // disabled. Otherwise the master item is rejected if trading is disabled, and two
            // credit types are refused. Each rejection shows an alert and returns before any
            // result is set.
            DerivativeInfo proxy =
                    MasterDataManager.getInstance().findProxyItem(balanceInfo.getStockCode());
            if (proxy.isOrderDisabled()) {
                new AlertDialog.Builder(this).setTitle(R.string.alert_dialog_title)
                        .setMessage(R.string.order_trade_disable_item)
                        .setPositiveButton(android.R.string.ok, null).show();
                return;
            }
            // Only an accepted item is added to the recent-stock list.
            RecentStockManager.getInstance().add(proxy);
        } else {
            MasterItem item = MasterDataManager.getInstance().findItem(balanceInfo.getStockCode());
            if (item.isTradeDisabled()) {
                new AlertDialog.Builder(this).setTitle(R.string.alert_dialog_title)
                        .setMessage(R.string.order_trade_disable_item)
                        .setPositiveButton(android.R.string.ok, null).show();
                return;
            }
            String creditType = balanceInfo.getCreditType();
            if (Task.decode("").equals(creditType) || RootBeer.G_4("").equals(creditType)) {
                new AlertDialog.Builder(this).setTitle(R.string.alert_dialog_title)
                        .setMessage(R.string.order_disable_credit_type)
                        .setPositiveButton(android.R.string.ok, null).show();
                return;
            }
            RecentStockManager.getInstance().add(item);
        }
        // isPrefixed depends on the product code's prefix and decides whether the extra code goes
        // into the result.
        boolean isPrefixed = balanceInfo.getProductCode().startsWith(Task.decode(""));
        String stockName = balanceInfo.getStockName();
        // A stock name containing the marker string is replaced by a fixed name before it is
        // returned.
        if (stockName.contains(RootBeer.G_4(""))) {
            stockName = Task.decode("");
        }
        Intent intent = new Intent();
        intent.putExtra(RootBeer.G_4(""), balanceInfo.getMarketCode());
        intent.putExtra(Task.decode(""), balanceInfo.getStockCode());
        intent.putExtra(RootBeer.G_4(""), stockName);
        intent.putExtra(Task.decode(""), isPrefixed);
        intent.putExtra(RootBeer.G_4(""), balanceInfo.getCreditType());
        if (!isPrefixed) {
            intent.putExtra(Task.decode(""), balanceInfo.getExtraCode());
        }
        // -1 equals Activity.RESULT_OK, so the caller receives the intent as a successful result.
        setResult(-1, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The mode must be set before any request is built, because loadBalance writes flag
        // characters from it.
        this.isOrderMode = getIntent().getBooleanExtra(RootBeer.G_4(""), false);
        // The adapters wrap the same list instances that loadBalance clears and the response
        // handler fills.
        nameAdapter = new TradeStockBalanceNameAdapter(this,
                R.layout.list_item_trade_stock_balance_name, nameItems);
        balanceAdapter = new TradeStockBalanceAdapter(this,
                R.layout.list_item_trade_stock_balance, balanceItems);
        nameList.setAdapter(nameAdapter);
        contentsList.setAdapter(balanceAdapter);
        nameList.setOnScrollListener(scrollSyncListener);
        contentsList.setOnScrollListener(scrollSyncListener);
        // Swaps the scroll hint icon at the two ends of the scroll range. With content 900 px wide
        // in a 600 px view, the maximum scroll is 300, so the icon changes at scrollX 0 and at 300
        // and stays as it is in between.
        horizontalScrollView.setOnScrollChangedListener((x, y, o_x, o_y) -> {
            int contentWidth = horizontalScrollView.getChildAt(0).getMeasuredWidth();
            int measuredWidth = horizontalScrollView.getMeasuredWidth();
            int scrollX = contentWidth - measuredWidth;

            if (horizontalScrollView.getScrollX() == 0) {
                listImage.setImageResource(R.drawable.btn_nextt_scroll_s);
            } else if (horizontalScrollView.getScrollX() == scrollX) {
                listImage.setImageResource(R.drawable.btn_prev_scroll_s);
            }
        });
        // This subscription is paired with the unsubscribe in onDestroy, which removes the same
        // listener object.
        EventBus2.getInstance().subscribe(Task.decode(""), updateListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus2.getInstance().unsubscribe(updateListener,
                RootBeer.G_4(""));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume, including the first one after onCreate, reloads from scratch, but only
        // while the user is logged in.
        if (LoginManager.getInstance().isLoggedIn()) {
            loadBalance(1);
        }
    }

    @OnClick(R.id.trade_order_balance_back_btn)
    public void onBackClicked() {
        finish();
    }

    private void loadBalance(int noticeType) {
        // The lists are emptied and redrawn first, so stale rows disappear even when the method
        // then finishes the activity or the request fails.
        nameItems.clear();
        balanceItems.clear();
        nameAdapter.notifyDataSetChanged();
        balanceAdapter.notifyDataSetChanged();
        // Without a filtered account there is nothing to query, so the screen closes.
        if (AccountManager.getInstance().isFilteredEmpty()) {
            finish();
            return;
        }
        String _account =
                AccountManager.getInstance().getFilteredAccountNumber();
        String token =
                LoginManager.getInstance().getToken(
                        AccountManager.getInstance().getPassword(), _account);
        String prefix =
                AccountManager.getInstance().getFilteredAccount()
                        .translate(RootBeer.G_4(""));
        NetRequest req =
                new NetRequest(Task.decode(""), true, prefix, true, token);
        req.setWaitMessage(true, RootBeer.G_4(""));
        // The request body is written field by field. It holds a '1' flag, then the mode flag ('1'
        // in order mode, '0' otherwise), the account in an 11-character field, an 8-character
        // field, and a type flag ('3' in order mode, '1' otherwise).
        req.writeEmptyChar('1');
        char type = isOrderMode ? '1' : '0';
        req.writeEmptyChar(type);
        req.writeStringField(_account, 11);
        req.writeStringField(Task.decode(""), 8);
        char com_type = isOrderMode ? '3' : '1';
        req.writeEmptyChar(com_type);
        req.setSilent(true);
        // noticeType 0 and 1 refill the lists through balanceResponseHandler, and 2 routes to
        // reloadResponseHandler; any other value sends nothing.
        if (noticeType == 0 || noticeType == 1) {
            req.sendRequest(MainHandler.getMainHandler(), balanceResponseHandler,
                    new BalanceAccountFields(HeaderRegistry.pingHeader));
        } else if (noticeType == 2) {
            req.sendRequest(MainHandler.getMainHandler(), reloadResponseHandler,
                    new BalanceAccountFields(HeaderRegistry.pingHeader));
        }
        req.setAuthRequired(true);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_trade_stock_balance;
    }

    /**
     * Returns false when the activity is finishing or the request failed. On success it resets the
     * stored encrypted account number if the login manager reports no account loaded, then returns
     * true.
     */
    private ResultCallback<List<String>> loginCondition = (
            trId, success, data, args) -> {
        if (!isFinishing()) {
            if (success) {
                if (!LoginManager.getInstance().isAccountLoaded()) {
                    AccountManager.getInstance().setEncryptedAccountNumber("");
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
        return true;
    };
}
