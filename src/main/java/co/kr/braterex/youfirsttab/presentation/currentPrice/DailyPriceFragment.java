/*
 * Shows a list of daily price rows for the current stock or ELW and keeps its top row updated from
 * real-time data. onFragmentVisible reads the market state from the parent fragment, decides ELW
 * or stock, then calls reload. reload drops the old real-time subscription and starts one of three
 * requests: requestPrices pages back through two-month windows when the market flag is off,
 * requestDaily covers the open market, and requestElw covers ELW. Response rows and list resets
 * are posted to one Handler so they apply in call order. Real-time pushes arrive in onResponse and
 * rewrite row 0.
 */
package co.kr.braterex.youfirsttab.presentation.currentPrice;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.util2.Tracker;
import co.kr.braterex.youfirsttab.manager.master.RecentStockManager;
import co.kr.braterex.youfirsttab.manager.master.MasterItem;
import co.kr.braterex.youfirsttab.manager.master.DerivativeInfo;
import co.kr.braterex.youfirsttab.module.common.ListDailyPriceFiveTextAdapter;
import co.kr.braterex.youfirsttab.module.certification.Message2;
import co.kr.braterex.youfirsttab.module.certification.Photo;
import co.kr.braterex.youfirsttab.module.settings.ResponseCallback;
import co.kr.braterex.youfirsttab.module.settings.SubscriptionManager;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.ErrorCallback;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.module.net.EventBus2;
import co.kr.braterex.youfirsttab.presentation.currentPrice.elw.ElwCurrentPriceFragment;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseFragment;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.eventbus.TEvent;
import co.kr.braterex.youfirsttab.presentation.trade.stock.MarketTimeEventObject;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.protocol.item.ResponseItem;
import co.kr.braterex.youfirsttab.protocol.item.DailyPriceItem;
import co.kr.braterex.youfirsttab.protocol.item.DailyPriceRequest;
import co.kr.braterex.youfirsttab.protocol.item.elw.ElwPriceItem;
import co.kr.braterex.youfirsttab.protocol.item.elw.ElwPriceRequest;
import co.kr.braterex.youfirsttab.protocol.item.elw.ElwDetailItem;
import co.kr.braterex.youfirsttab.protocol.item.StockPriceItem;
import co.kr.braterex.youfirsttab.protocol.item.PriceItem;

import app.net.NetConstants;
import fcl.ui.widget.ExtListView;
import fcl.ui.widget.TableViewHeader;
import app.core.FormatUtils;
import app.util.StringDecoder;
import fcl.ui.text.UiStrings;
import fcl.codec.StringCodec;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import wings.util.Resource;

public class DailyPriceFragment extends BaseFragment implements ResponseCallback {
    private ExtListView priceList;
    private TableViewHeader tableHeader;
    /**
     * Paging key the ELW response hands back; sent with the next ELW request and reset to empty on
     * a first request.
     */
    private String lastKey;
    /**
     * One end of the date window sent by requestPrices; together with cursor it picks the page,
     * and scrolling moves it further back.
     */
    private String pageKey;
    /**
     * Other end of the requestPrices date window; starts at today and on each page step takes the
     * date where the previous window ended.
     */
    private String cursor;
    /**
     * PRICE field of the last record loaded by any request; empty until a list has loaded, and
     * onResponse uses it as the price of the row it rewrites.
     */
    private String lastItemCode = "";
    /**
     * ELW mode flag: '0' for a first request, afterwards whatever mode the server returned.
     */
    private char sortOrder;
    private MasterItem currentStock;
    private DerivativeInfo elwStock;
    private int scrollOffset;
    /**
     * Set by onScroll when the last item is visible; the next idle scroll state uses it to load an
     * older page.
     */
    private boolean atBottom;
    /**
     * True when the parent is an ElwCurrentPriceFragment; chooses between the ELW and stock
     * request, subscription and response fields.
     */
    private boolean isElw;
    /**
     * Width of one requestPrices window, in the month units that FormatUtils.formatDateMonthsAgo
     * takes; pageIndex returns to this value on every reset.
     */
    private final int pageSize = 2;
    /**
     * Built with no Looper argument, so it posts to the thread that created the fragment; every
     * list change goes through it.
     */
    private Handler handler = new Handler();
    View rootView;
    ProgressDialog progressDialog;
    ArrayList<?> stockItems, elwItems;
    /**
     * Copied from the parent on each visible event and updated by market events; for stocks it
     * chooses requestDaily (true) or paged requestPrices (false).
     */
    boolean marketOpen = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree and its adapter are built once and reused every time the fragment's view
        // is created again, so rows from earlier loads survive until the next reset.
        if(rootView == null) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);

            rootView = inflater.inflate(R.layout.fragment_currentprice_dailyprice, null);
            rootView.setLayoutParams(layoutParams);

            priceList = (ExtListView)rootView.findViewById(R.id.trading_list_daily);
            priceList.set(new ListDailyPriceFiveTextAdapter(getActivity(), R.layout.list_item_dailyprice_, new ArrayList()));
            priceList.setOnScrollListener(scrollListener);
            tableHeader = (TableViewHeader)rootView.findViewById(R.id.daily_header);
        }
        // Runs on every call, so nested scrolling is on even when the cached view is returned.
        ViewCompat.setNestedScrollingEnabled(priceList, true);
        return rootView;
    }


    /**
     * For stocks a subscription is made only while marketOpen is false; for ELW it is made
     * whenever elwStock is set and not empty.
     */
    public void subscribeRealTime() {
        if(!isElw) {
            if (currentStock != null && !currentStock.isEmpty()) {
                if (!marketOpen) {
                    SubscriptionManager.getInstance().subscribe(this, Photo.decode(""), currentStock.getMarket().getId(), currentStock.getCode());
                }
            }
        }else {
            if (elwStock != null && !elwStock.isEmpty()) {
                SubscriptionManager.getInstance().subscribe(this, UiStrings.decode(""), elwStock.getMarket().getId(), elwStock.getCode());
            }
        }
    }


    /**
     * The stock branch mirrors subscribeRealTime's marketOpen check, so an unsubscribe matches an
     * earlier subscribe. The ELW branch runs only when currentStock is null or empty.
     */
    public void unregisterRealtime() {
        if (currentStock != null && !currentStock.isEmpty()) {
            if (!marketOpen)
                SubscriptionManager.getInstance().unsubscribe(this, Photo.decode(""), currentStock.getMarket().getId(), currentStock.getCode());
        }else {
            if (elwStock != null && !elwStock.isEmpty() && isElw) {
                SubscriptionManager.getInstance().unsubscribe(this, UiStrings.decode(""), elwStock.getMarket().getId(), elwStock.getCode());
            }
        }

    }

    /**
     * Each call starts from a cleared list; the old subscription is dropped before the current
     * item is read so the unsubscribe targets the previous code.
     */
    public void reload() {
        unregisterRealtime();

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(UiStrings.decode(""));

        if(!isElw) {
            currentStock = RecentStockManager.getInstance().getCurrentStock();
            // An empty current stock returns here, before any request or subscription.
            if (currentStock.isEmpty())
                return;
            if (!marketOpen) {
                tableHeader.setCellText(2, Photo.decode(""));
                // First page: pageIndex goes back to pageSize, so requestPrices clears the list
                // before it asks for the newest window.
                pageKey = FormatUtils.formatDateMonthsAgo(pageSize, 0);
                cursor = FormatUtils.todayString();
                pageIndex = pageSize;
                requestPrices(0);
            }else {
                tableHeader.setCellText(2, UiStrings.decode(""));
                requestDaily(0);
            }
        }else {
            elwStock = RecentStockManager.getInstance().getCurrentElw();
            requestElw('0');
        }

        subscribeRealTime();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarketEvent(TEvent event) {
        // This message carries a MarketTimeEventObject whose enabled flag becomes marketOpen; the
        // reload then switches between requestPrices and requestDaily.
        if(Photo.decode("").equals(event.getMessage())) {
            marketOpen = ((MarketTimeEventObject) event.getData()).enabled;
            Tracker.trackAction(UiStrings.decode(""), new StringBuilder().insert(0, "").append(marketOpen).toString());
            reload();
        }else if(Photo.decode("").equals(event.getMessage())) {
            reload();
        }
    }


    @Override
    public void onFragmentVisible() {
        EventBus.getDefault().register(this);

        EventBus2.getInstance().subscribe(Photo.decode(""), stockListener);
        // marketOpen is read from the parent before isElw is set; an ELW parent supplies its
        // loaded2 flag instead.
        if(getParentFragment() instanceof CurrentPriceFragment) {
            marketOpen = ((CurrentPriceFragment) getParentFragment()).marketOpen;
        }else {
            marketOpen = ((ElwCurrentPriceFragment)getParentFragment()).loaded2;
        }

        isElw = getParentFragment() instanceof ElwCurrentPriceFragment;
        reload();
    }

    @Override
    public void onFragmentInvisible() {
        // Only the EventBus registration ends here; the real-time subscription is dropped in
        // onStop or the next reload.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterRealtime();
    }


    /**
     * Any callback from this EventBus2 subscription rebuilds the list through reload.
     */
    ErrorCallback stockListener =  new ErrorCallback() {
        @Override
        public void onError(String errorMessage, Object obj) {
            reload();
        }
    };

    /**
     * Position of the far end of the next requestPrices window, in months, moved forward by 2 for
     * each page.
     */
    private int pageIndex = pageSize;
    /**
     * Set when a requestPrices response has no records; while true, scrolling to the bottom
     * requests nothing more.
     */
    boolean noMoreData = false;

    public AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // ELW lists and, in the condition below, open-market lists do not page; only
            // requestPrices lists load more on scroll.
            if(isElw) return;

            // 스크롤 화기 , 아래 까지 도달
            if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && atBottom && !marketOpen) {
                if(!noMoreData) {
                    if (progressDialog != null && !progressDialog.isShowing())
                        progressDialog.show();
                    // Worked paging: after reload pageIndex is 2; the first bottom scroll sets
                    // cursor from (2, 1), pageIndex to 4 and pageKey from (4, 0); the next uses
                    // (4, 1), 6 and (6, 0).
                    cursor = FormatUtils.formatDateMonthsAgo(pageIndex, 1);
                    pageIndex += 2;
                    pageKey = FormatUtils.formatDateMonthsAgo(pageIndex, 0);
                    requestPrices(0);
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            // True once the last visible position reaches the item count, e.g. first 10, 5
            // visible, 15 items gives 15 >= 15; an empty list never counts as the bottom.
            atBottom = (totalItemCount > 0 && ((firstVisibleItem + visibleItemCount) >= totalItemCount));

        }
    };

    /**
     * Builds one five-column row. isDaily true appends it; false replaces row 0 and does nothing
     * if the list is empty. diffFlag 1 to 5 picks the flag and sign text; any other value leaves
     * both empty.
     */
    private void addPriceRow(final int price, final int closePrice, int diffFlag, final int quantity, final double changeRate, final double diff, boolean isDaily) {
        String priceStr = String.valueOf(price);
        // A value of eight or more characters, such as 12345678, is passed through
        // formatDateSeparated instead of being shown as a plain number.
        if (priceStr.length() > 7) priceStr = FormatUtils.formatDateSeparated(priceStr);
        String flag = "", sign = "";
        switch (diffFlag) {
            case 1:
                flag = Photo.decode("");
                sign = UiStrings.decode("");
                break;
            case 2:
                flag = Photo.decode("");
                sign = UiStrings.decode("");
                break;
            case 3:
                flag = Photo.decode("");
                sign = UiStrings.decode("");
                break;
            case 4:
                flag = Photo.decode("");
                sign = UiStrings.decode("");
                break;
            case 5:
                flag = Photo.decode("");
                sign = UiStrings.decode("");
                break;
        }
        final String priceStr2 = priceStr;
        final String sign2 = sign;
        if (isDaily) {
            // Posting on the shared handler keeps this append after any clearList already posted,
            // so new rows are never wiped by an older reset.
            handler.post(new Runnable() {
                public void run() {
                    priceList.addItem(new Message2(priceStr2,
                        FormatUtils.formatInt(closePrice),
                        String.format(StringDecoder.decode(""), sign2, FormatUtils.formatDoubleWithUnit(changeRate, true)),
                        FormatUtils.formatDoubleRounded(diff),
                        FormatUtils.formatInt(quantity)));
                }
            });
        } else {
            final String flag2 = flag;
            final String sign3 = sign;
            handler.post(new Runnable() {
                public void run() {
                    if (priceList.getCount() < 1) return;
                    priceList.setItemAt(0, new Message2(priceStr2,
                        FormatUtils.formatInt(closePrice),
                        (flag2 == null ? null : String.format(Resource.decode(""), sign3, FormatUtils.formatDoubleWithUnit(changeRate, true))),
                        FormatUtils.formatDoubleRounded(diff),
                        FormatUtils.formatInt(quantity)));
                }
            });
        }
    }



    /**
     * Sends market, code (width 9), a fixed one-character field, 999 as a three-digit field and
     * the two eight-character window dates. Each record's numbers arrive as Double, except PRICE
     * and DIFF_FLAG, which are parsed from their text.
     */
    private void requestPrices(int offset) {
        // pageIndex equals pageSize only straight after a reset, so only the first page clears the
        // list and later pages append.
        if(pageIndex == pageSize) {
            clearList();
        }
        NetRequest msg = new NetRequest(Photo.decode(""), false, UiStrings.decode(""));
        msg.writeStringFlush(currentStock.getMarket().toString(), 1);
        msg.writeStringFlush(currentStock.getCode(), 9);
        msg.writeStringFlush(Photo.decode(""), 1);
        msg.writeIntField(999, 3);
        msg.writeStringFlush(pageKey, 8);
        msg.writeStringFlush(cursor, 8);

        msg.sendRequest(handler, new NetRequestTask() {
            @Override
            public void onResponse(NetRequest msg) throws Exception {
                if (progressDialog != null) progressDialog.dismiss();
                List<List<Object>> records = (List<List<Object>>) msg.getResponseData().get(DailyPriceRequest.Response.OUT_RECORD.ordinal());

                for (List record : records) {
                    lastItemCode = record.get(DailyPriceItem.Response.PRICE.ordinal()).toString();
                    addPriceRow(Integer.parseInt(record.get(DailyPriceItem.Response.PRICE.ordinal()).toString()),
                            ((Double) record.get(DailyPriceItem.Response.CLOSE_PRICE.ordinal())).intValue(),
                            Integer.parseInt(record.get(DailyPriceItem.Response.DIFF_FLAG.ordinal()).toString()),
                            ((Double) record.get(DailyPriceItem.Response.QUANTITY.ordinal())).intValue(),
                            ((Double) record.get(DailyPriceItem.Response.CHANGE_RATE.ordinal())).doubleValue(),
                            ((Double) record.get(DailyPriceItem.Response.DIFF.ordinal())).doubleValue(), true);
                }
                // An empty page stops further scroll loads; any page with records turns loading
                // back on.
                if(records.size() == 0) {
                    noMoreData = true;
                }else {
                    noMoreData = false;
                }
            }
        }, new DailyPriceRequest(HeaderRegistry.DEFAULT));
    }


    /**
     * Always clears first, then asks for the current code (width 6) with the date key from
     * FormatUtils.currentDateKey; here the record fields arrive as Integer and Double.
     */
    private void requestDaily(final int offset) {
        clearList();
        NetRequest msg = new NetRequest(UiStrings.decode(""), false, Photo.decode(""));
        msg.writeStringFlush(currentStock.getCode(), 6);
        msg.writeStringFlush(FormatUtils.currentDateKey(), 8);
        msg.writeStringFlush(UiStrings.decode(""), 4);

        msg.sendRequest(handler, new NetRequestTask() {
            @Override
            public void onResponse(NetRequest msg) throws Exception {
                ArrayList outRecord = msg.getResponseData();

                try{
                    List<List<Object>> records = (List<List<Object>>) outRecord.get(ResponseItem.Response.OUT_RECORD.ordinal());
                    for (List record : records) {
                        lastItemCode = record.get(PriceItem.Response.PRICE.ordinal()).toString();

                        addPriceRow(Integer.parseInt(record.get(PriceItem.Response.PRICE.ordinal()).toString()),
                                ((Integer) record.get(PriceItem.Response.CLOSE_PRICE.ordinal())).intValue(),
                                ((Integer) record.get(PriceItem.Response.DIFF_FLAG.ordinal())).intValue(),
                                ((Integer) record.get(PriceItem.Response.QUANTITY.ordinal())).intValue(),
                                ((Double) record.get(PriceItem.Response.CHANGE_RATE.ordinal())).doubleValue(),
                                ((Double) record.get(PriceItem.Response.DIFF.ordinal())).doubleValue(), true);
                    }
                }catch (Exception e) {
                    // A record that fails to cast or parse ends the loop; rows already added stay,
                    // and the request's primary string is passed as bytes to NetConstants.send
                    // instead of the exception being thrown.
                    NetConstants.send(StringCodec.decode(""), msg.getPrimary().getBytes());
                }
            }
        }, new ResponseItem(HeaderRegistry.DEFAULT));
    }


    /**
     * <pre>
     * 동작설명
     *
     *	sort : 0x30 = 최초 조회
     * </pre>
     */
    private void requestElw(final char sort) {
        // Its only caller, reload, passes '0', which resets the paging state and the list.
        if (sort == '0') {
            sortOrder = '0';
            lastKey = "";

            clearList();
        }
        String usdVal = FormatUtils.currentMonthString();
        final String date = FormatUtils.todayString();

        // The request carries sortOrder and lastKey so the server can continue from the previous
        // response.
        NetRequest msg = new NetRequest(Photo.decode(""), false, UiStrings.decode(""), false, null, sortOrder, lastKey);
        msg.writeStringFlush(elwStock.getCode(), 9);
        msg.writeStringFlush(usdVal, 8);
        msg.writeStringFlush(date, 8);

        msg.sendRequest(handler, new NetRequestTask() {
            @Override
            public void onResponse(NetRequest msg) throws Exception {
                msg.setResponseHandled(true);
                // Mode '1' left by the previous response clears the list again before the new rows
                // are added.
                if (sortOrder == '1') {
                    clearList();
                }
                // The mode and page code returned here are stored for the next requestElw call.
                sortOrder = msg.getMode();
                lastKey = msg.getPageCode();

                ArrayList outRecord = msg.getResponseData();
                List<List<Object>> records = (List<List<Object>>) outRecord.get(ElwPriceRequest.Response.OUT_RECORD.ordinal());
                for (List record : records) {
                    lastItemCode = record.get(ElwPriceItem.Response.PRICE.ordinal()).toString();

                    addPriceRow(((Integer) record.get(ElwPriceItem.Response.PRICE.ordinal())).intValue(),
                            ((Integer) record.get(ElwPriceItem.Response.CLOSE_PRICE.ordinal())).intValue(),
                            Integer.valueOf((String) record.get(ElwPriceItem.Response.DIFF_FLAG.ordinal())).intValue(),
                            ((Integer) record.get(ElwPriceItem.Response.QUANTITY.ordinal())).intValue(),
                            ((Double) record.get(ElwPriceItem.Response.CHANGE_RATE.ordinal())).doubleValue(),
                            ((Double) record.get(ElwPriceItem.Response.DIFF.ordinal())).doubleValue(), true);
                }
            }
        }, new ElwPriceRequest(HeaderRegistry.DEFAULT));
    }


    /**
     * Real-time callback from SubscriptionManager. The work is posted to the handler so list
     * changes stay in order with the request handlers.
     */
    @Override
    public void onResponse(final NetRequest request, final ArrayList<?> outRecord) {
        handler.post(new Runnable() {
            public void run() {
                if (isElw) {
                    elwItems = outRecord;

                    // Row 0 is rewritten only after a list has loaded (lastItemCode not empty) and
                    // only when the pushed code, trimmed, matches the current ELW code; the price
                    // shown comes from lastItemCode, not from the push.
                    if (lastItemCode.length() > 0 && elwStock.getCode().equals(((String) elwItems.get(ElwDetailItem.Response.CODE.ordinal())).trim())) {
                        Double diff = (Double) elwItems.get(ElwDetailItem.Response.DIFF.ordinal());
                        addPriceRow(Integer.parseInt(lastItemCode),
                                ((Integer) elwItems.get(ElwDetailItem.Response.CLOSE_PRICE.ordinal())).intValue(),
                                Integer.parseInt(elwItems.get(ElwDetailItem.Response.DIFF_FLAG.ordinal()).toString()),
                                ((Integer) elwItems.get(ElwDetailItem.Response.QUANTITY.ordinal())).intValue(),
                                ((Double) elwItems.get(ElwDetailItem.Response.CHANGE_RATE.ordinal())).doubleValue(), diff.doubleValue(),
                                false);
                    }
                } else {
                    stockItems = outRecord;
                    // Same rule for stocks: the trimmed code must match currentStock before row 0
                    // is replaced with isDaily false.
                    if (lastItemCode.length() > 0 && currentStock.getCode().equals(((String) stockItems.get(StockPriceItem.Response.CODE.ordinal())).trim())) {
                        Double diff = (Double) stockItems.get(StockPriceItem.Response.DIFF.ordinal());
                        addPriceRow(Integer.parseInt(lastItemCode),
                                ((Integer) stockItems.get(StockPriceItem.Response.CLOSE_PRICE.ordinal())).intValue(),
                                ((Integer) stockItems.get(StockPriceItem.Response.DIFF_FLAG.ordinal())).intValue(),
                                ((Integer) stockItems.get(StockPriceItem.Response.QUANTITY.ordinal())).intValue(),
                                ((Double) stockItems.get(StockPriceItem.Response.CHANGE_RATE.ordinal())).doubleValue(),
                                diff.doubleValue(),
                                false);
                    }
                }
            }
        });
    }

    /**
     * Both the reset and the pageIndex rewind run later on the handler, so rows posted before this
     * reset are still removed with it.
     */
    private void clearList() {
        handler.post(new Runnable() {
            public void run() {
                priceList.resetItems();
                pageIndex = pageSize;
            }
        });
    }

}
