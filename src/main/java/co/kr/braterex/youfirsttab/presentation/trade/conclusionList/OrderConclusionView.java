/*
 * Shows a short, live list of trade conclusions (volume, price, change direction, trade direction)
 * for the most recent stock or derivative. readAttributes picks recent-stock mode (the default) or
 * derivative mode. start() registers for events and sends an initial list request; that request's
 * handler fills items, notifies the adapter and only then subscribes to real-time data through
 * SubscriptionManager. onResponse handles each real-time packet on the main thread, putting the
 * newest entry on top and dropping the bottom one. reset() tears this down, and setAfterHours, a
 * matching error or a matching trade event runs reset() followed by start().
 */
package co.kr.braterex.youfirsttab.presentation.trade.conclusionList;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.core.FormatUtils;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.util2.MainHandler;
import co.kr.braterex.youfirsttab.manager.master.RecentStockManager;
import co.kr.braterex.youfirsttab.manager.master.MasterItem;
import co.kr.braterex.youfirsttab.manager.master.DerivativeInfo;
import co.kr.braterex.youfirsttab.module.settings.SubscriptionManager;
import co.kr.braterex.youfirsttab.module.settings.ResponseCallback;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.ErrorCallback;
import co.kr.braterex.youfirsttab.module.net.ActionCallback;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.module.net.EventBus2;
import co.kr.braterex.youfirsttab.presentation.favorite.elw.add.ELWSelectItemList;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.eventbus.TEvent;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.protocol.item.ChartItemAdapter;
import co.kr.braterex.youfirsttab.protocol.item.StockPriceItem;
import co.kr.braterex.youfirsttab.protocol.item.StockTradeItem;
import co.kr.braterex.youfirsttab.protocol.item.elw.ElwDetailItem;
import co.kr.braterex.youfirsttab.protocol.item.elw.ElwConclusionListItem;
import co.kr.braterex.youfirsttab.protocol.item.elw.ElwConclusionEntry;
import co.kr.braterex.youfirsttab.protocol.item.StockConclusionListItem;

import fcl.ui.chart.ChartSettingKeys;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the ErrorCallback for its requests and as the ResponseCallback that
 * SubscriptionManager delivers real-time packets to; both routes can end in a full reset() and
 * start() cycle.
 */
public class OrderConclusionView extends LinearLayout implements ErrorCallback, ResponseCallback {

    /**
     * The same list instance is handed to the adapter in initViews, so every add, remove or clear
     * here must be followed by an adapter notify call to keep the RecyclerView consistent.
     */
    private List<OrderConclusionItem> items;
    private OrderConclusionListAdapter adapter;

    @BindView(R.id.order_conclusion_recyclerview)
    RecyclerView recyclerView;

    /**
     * Only one of recentStock and recentItem is used, chosen by recentMode; readAttributes fills
     * it first and start() reloads it from RecentStockManager.
     */
    private MasterItem recentStock;
    private DerivativeInfo recentItem;

    /**
     * In recent mode, selects which of two stock data codes requestConclusions and
     * cancelConclusions pass to SubscriptionManager.
     */
    private boolean afterHours;
    private boolean recentMode;

    /**
     * Time, volume and price of the last accepted real-time packet; the trade and derivative
     * branches of onResponse drop a packet matching all three, and reset() clears them.
     */
    private String lastCode;
    private int lastVolume;
    private double lastPrice;

    /**
     * initViews runs before readAttributes, so items, adapter and recyclerView exist before any
     * request can be sent.
     */
    public OrderConclusionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        readAttributes(attrs);
    }

    /**
     * With no AttributeSet, readAttributes falls back to recentMode = true.
     */
    public OrderConclusionView(Context context) {
        this(context, null);
    }

    /**
     * Requests up to 10 conclusions for recentStock and appends one row per entry. A change sign
     * of 0 becomes 3 before subtracting 1 for fromIndex, so "0" maps to index 2 and "1" to index
     * 0. A trade sign of exactly 2 gives RISE and any other value gives FALL. The real-time
     * subscription is made only after the rows are in place.
     */
    private void requestRecentConclusions() {
        StockConclusionListItem.request(recentStock, 10, new NetRequestTask() {
            @Override
            public void onResponse(NetRequest response) throws Exception {
                // Each entry of the result list must itself be an ArrayList, or the casts below
                // throw ClassCastException.
                ArrayList chartDataList = (ArrayList) response.getResult().get(StockConclusionListItem.Response.LIST.ordinal());

                for(int i = 0; i < chartDataList.size(); i++) {

                    ArrayList<Object> item = (ArrayList) chartDataList.get(i);
                    String ratio = ((String) item.get(ChartItemAdapter.Response.CHANGE_SIGN.ordinal())).trim();
                    String dir = ((String) item.get(ChartItemAdapter.Response.TRADE_SIGN.ordinal())).trim();

                    int changeDirInt = FormatUtils.parseIntClean(ratio);
                    if (changeDirInt == 0) {
                        changeDirInt = 3;
                    }

                    int changeSignInt = FormatUtils.parseIntClean(dir);
                    int curVol = (int) item.get(ChartItemAdapter.Response.VOLUME.ordinal());
                    // The price arrives boxed as an Integer; it is unboxed to int and widened to
                    // double, so any other boxed type throws ClassCastException.
                    double curPrc = (double) (int) item.get(ChartItemAdapter.Response.PRICE.ordinal());

                    OrderConclusionItem conclusionItem = new OrderConclusionItem();
                    conclusionItem.volume = curVol;
                    conclusionItem.price = curPrc;
                    conclusionItem.changeSign = OrderConclusionItem.ChangeSign.fromIndex(changeDirInt-1);

                    if (changeSignInt == 2) {
                        conclusionItem.tradeSign =OrderConclusionItem.ChangeSign.RISE;
                    } else {
                        conclusionItem.tradeSign = OrderConclusionItem.ChangeSign.FALL;
                    }

                    items.add(conclusionItem);
                }

                adapter.notifyDataSetChanged();
                requestConclusions();
            }
        });
    }

    /**
     * Registers with EventBus2 and the default EventBus before checking for a selected item, so
     * the view stays registered even on the early returns. Call reset() before calling this again,
     * because greenrobot EventBus rejects a second registration of the same subscriber.
     */
    public void start() {
        registerRealtime();
        EventBus.getDefault().register(this);

        if ( recentMode ) {
            // Reloads the recent stock so that a selection changed since construction is picked up
            // before the request is sent.
            recentStock = RecentStockManager.getInstance().getRecentStock();

            if (recentStock.isEmpty()) {
                return;
            }

            requestRecentConclusions();
        }
        else {
            recentItem = RecentStockManager.getInstance().getRecentDerivative();

            if (recentItem.isEmpty()) {
                return;
            }

            requestInitialData();
        }
    }

    /**
     * Drops the SubscriptionManager subscription and the EventBus2 registration when the view
     * leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        cancelConclusions();
        unregisterRealtime();
        super.onDetachedFromWindow();
    }

    /**
     * Stores the flag, then rebuilds the view: reset() clears rows and subscriptions, and start()
     * reloads the list and resubscribes.
     */
    public void setAfterHours(boolean enabled) {
        afterHours = enabled;
        reset();
        start();
    }

    /**
     * Index 0 of the OrderConclusionView styleable is read as recentMode, defaulting to true;
     * recycle() must come after the read, because the TypedArray is no longer usable afterwards.
     */
    private void readAttributes(AttributeSet attrs) {
        if ( attrs != null ) {
            TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.OrderConclusionView);
            recentMode = attributes.getBoolean(0, true);
            attributes.recycle();
        }
        else {
            recentMode = true;
        }

        if ( recentMode ) {
            recentStock = RecentStockManager.getInstance().getRecentStock();
        }
        else {
            recentItem = RecentStockManager.getInstance().getRecentDerivative();
        }
    }

    @Override
    public void onError(String trCode, Object errorInfo) {
        // An error on the matching TR code restarts the whole view through reset() and start();
        // errors on other codes are ignored.
        if ( ELWSelectItemList.xorDecode("").equals(trCode)) {
            reset();
            start();
        }
    }

    /**
     * Sends the derivative conclusion request with the recent derivative's code as input; the
     * response is delivered to listener through the main handler.
     */
    private void requestInitialData() {
        NetRequest request = new NetRequest(ELWSelectItemList.xorDecode(""), false, ChartSettingKeys.xorDecode(""));
        request.addInput(RecentStockManager.getInstance().getRecentDerivative().getCode(), 9);
        request.send(MainHandler.getMainHandler(), listener,
                new ElwConclusionListItem(HeaderRegistry.cancelHeader));
    }

    /**
     * Parses the derivative conclusion list and keeps at most the first 10 rows. The change sign
     * is mapped as in requestRecentConclusions (0 becomes 3, then index = value - 1). The trade
     * sign is 1 for RISE, 2 for FALL and anything else for FLAT. The price is read directly as a
     * boxed Double.
     */
    private NetRequestTask listener = new NetRequestTask() {
        @Override
        public void onResponse(NetRequest response) throws Exception {
            List nodes = (List) response.getResult().get(ElwConclusionListItem.Response.LIST.ordinal());

            for (int i = 0 ; i < nodes.size() && i < 10 ; i++) {
                List<Object> conclusionNode = (List) nodes.get(i);
                int volume = (int) conclusionNode.get(ElwConclusionEntry.Response.VOLUME.ordinal());
                double price = (double) conclusionNode.get(ElwConclusionEntry.Response.PRICE.ordinal());
                String changeRatio = ((String) conclusionNode.get(ElwConclusionEntry.Response.CHANGE_SIGN.ordinal())).trim();
                String changeDir = ((String) conclusionNode.get(ElwConclusionEntry.Response.TRADE_SIGN.ordinal())).trim();

                int changeDirInt = FormatUtils.parseIntClean(changeRatio);
                if (changeDirInt == 0) {
                    changeDirInt = 3;
                }

                int changeSignInt = FormatUtils.parseIntClean(changeDir);

                OrderConclusionItem conclusion = new OrderConclusionItem();
                conclusion.volume = volume;
                conclusion.price = price;
                conclusion.changeSign = OrderConclusionItem.ChangeSign.fromIndex(changeDirInt-1);

                if (changeSignInt == 1) {
                    conclusion.tradeSign =OrderConclusionItem.ChangeSign.RISE;
                } else if (changeSignInt == 2) {
                    conclusion.tradeSign = OrderConclusionItem.ChangeSign.FALL;
                } else {
                    conclusion.tradeSign = OrderConclusionItem.ChangeSign.FLAT;
                }

                items.add(conclusion);
            }

            adapter.notifyDataSetChanged();
            // Subscribes only after the initial rows are added, so real-time rows always rotate an
            // already loaded list.
            requestConclusions();
        }
    };

    /**
     * Inflates the layout into this LinearLayout itself and binds recyclerView from it. Nested
     * scrolling is disabled so the list does not scroll separately inside an enclosing scroll
     * container.
     */
    private void initViews() {
        ButterKnife.bind(this, View.inflate(getContext(), R.layout.widget_order_conclusion_layout, this));

        items = new ArrayList<>();
        adapter = new OrderConclusionListAdapter(items);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setNestedScrollingEnabled(false);

    }

    /**
     * Passes the stock and callback straight to StockConclusionListItem.query.
     */
    private void queryRecent(MasterItem item, ActionCallback callback) {
        StockConclusionListItem.query(item, callback);
    }

    /**
     * Unsubscribes while recentMode, afterHours and the current item are unchanged, so the
     * unsubscribe matches the subscription. The last-packet fields are cleared so the first packet
     * after a restart is not dropped as a repeat. The adapter notify is posted to the main
     * handler's queue.
     */
    public void reset() {
        cancelConclusions();
        unregisterRealtime();
        EventBus.getDefault().unregister(this);

        lastCode = "";
        lastVolume = 0;
        lastPrice = 0;

        items.clear();
        MainHandler.getMainHandler().post(()-> adapter.notifyDataSetChanged());
    }

    /**
     * Delivered on the main thread. For the matching message, getData() must hold a non-null
     * Boolean, because it is cast and unboxed for setAfterHours.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTradeEvent(TEvent message) {
        if (ChartSettingKeys.xorDecode("").equals(message.getMessage())) {
            setAfterHours((Boolean) message.getData());
        }
    }

    /**
     * Must pair with registerRealtime under the same TR code; both onDetachedFromWindow and reset
     * call this.
     */
    private void unregisterRealtime() {
        EventBus2.getInstance().unsubscribe(this, ELWSelectItemList.xorDecode(""));
    }

    private void registerRealtime() {
        EventBus2.getInstance().subscribe(ELWSelectItemList.xorDecode(""), this);
    }

    /**
     * Picks the data code from recentMode and afterHours, then subscribes with the market id and
     * code of whichever item the mode uses. SubscriptionManager is paused around the call and
     * resumed afterwards.
     */
    private void requestConclusions() {
        String dataCode;
        if ( recentMode ) {
            dataCode = afterHours ? ChartSettingKeys.xorDecode("") : ELWSelectItemList.xorDecode("");
        }
        else {
            dataCode = ChartSettingKeys.xorDecode("");
        }

        SubscriptionManager.getInstance().setPaused(true);

        if ( recentMode ) {
            SubscriptionManager.getInstance().subscribe(this,
                    dataCode,
                    recentStock.getMarket().getId(),
                    recentStock.getCode());
        }
        else {
            SubscriptionManager.getInstance().subscribe(this,
                    dataCode,
                    recentItem.getMarket().getId(),
                    recentItem.getCode());
        }

        SubscriptionManager.getInstance().setPaused(false);
    }

    /**
     * Mirrors requestConclusions, so it must run before recentMode, afterHours, recentStock or
     * recentItem change, or the unsubscribe will not match the subscription that was made.
     */
    private void cancelConclusions() {
        String dataCode;
        if ( recentMode ) {
            dataCode = afterHours ? ChartSettingKeys.xorDecode("") : ELWSelectItemList.xorDecode("");
        }
        else {
            dataCode = ChartSettingKeys.xorDecode("");
        }

        SubscriptionManager.getInstance().setPaused(true);

        if ( recentMode ) {
            SubscriptionManager.getInstance().unsubscribe(this,
                    dataCode,
                    recentStock.getMarket().getId(),
                    recentStock.getCode());
        }
        else {
            SubscriptionManager.getInstance().unsubscribe(this,
                    dataCode,
                    recentItem.getMarket().getId(),
                    recentItem.getCode());
        }

        SubscriptionManager.getInstance().setPaused(false);
    }

    /**
     * SubscriptionManager invokes this with a raw packet. All work is posted to the main handler
     * so that items and the adapter are touched only on the UI thread. The TR code then picks one
     * of three branches, each reading its own field layout (StockPriceItem, StockTradeItem or
     * ElwDetailItem).
     */
    @Override
    public void onResponse(NetRequest request, ArrayList<?> data) {
        MainHandler.getMainHandler().post(() -> {
            String code = request.getTrCode();
            OrderConclusionItem conclusion;

            if (ChartSettingKeys.xorDecode("").equals(code)) {
                String raw = data.get(StockPriceItem.Response.CODE.ordinal()).toString().trim();

                // Packets for any other stock code are ignored; the packet code is trimmed before
                // the comparison.
                if (!recentStock.getCode().equals(raw)) {
                    return;
                }

                String checkCode = (String) data.get(StockPriceItem.Response.TIME.ordinal());
                int checkVolume = (int) data.get(StockPriceItem.Response.VOLUME.ordinal());

                double checkPrice  = (double) data.get(StockPriceItem.Response.PRICE.ordinal());

                // Zero-price packets are skipped before the last-packet fields are updated, so
                // they never count toward the repeat check.
                if (checkPrice == 0) {
                    return;
                }

                // This branch records the last values without checking for a repeat, so every
                // nonzero packet here adds a row.
                lastCode = checkCode;
                lastVolume = checkVolume;
                lastPrice = checkPrice;

                // In this layout the change sign arrives boxed as an Integer rather than a string;
                // 0 becomes 3 as in the list responses.
                int changeDirInt = (int) data.get(StockPriceItem.Response.CHANGE_SIGN.ordinal());
                if (changeDirInt == 0) {
                    changeDirInt = 3;
                }

                String changeSign  = ((String) data.get(StockPriceItem.Response.TRADE_SIGN.ordinal())).trim();

                conclusion = new OrderConclusionItem();
                conclusion.volume = checkVolume;
                conclusion.price = checkPrice;
                conclusion.changeSign = OrderConclusionItem.ChangeSign.fromIndex(changeDirInt-1);

                // The trade sign is matched by substring, and the RISE key is checked before the
                // FALL key.
                if (changeSign.contains(ELWSelectItemList.xorDecode(""))) {
                    conclusion.tradeSign = OrderConclusionItem.ChangeSign.RISE;
                } else if (changeSign.contains(ChartSettingKeys.xorDecode(""))) {
                    conclusion.tradeSign = OrderConclusionItem.ChangeSign.FALL;
                } else {
                    conclusion.tradeSign = OrderConclusionItem.ChangeSign.FLAT;
                }

                // Keeps the length fixed by removing the bottom row and inserting the newest at
                // index 0; for example, 10 rows become 9 and then 10 again. On an empty list, the
                // new packet becomes the only row.
                if (!items.isEmpty()) {
                    items.remove(items.size()-1);
                }
                items.add(0, conclusion);
                adapter.notifyDataSetChanged();
            }
            else if (ELWSelectItemList.xorDecode("").equals(code)) {
                // Trade packets are also filtered against recentStock's code.
                String raw = data.get(StockTradeItem.Response.CODE.ordinal()).toString().trim();

                if (!recentStock.getCode().equals(raw)) {
                    return;
                }

                String checkCode = (String)  data.get(StockTradeItem.Response.TIME.ordinal());
                int checkVolume = (int) data.get(StockTradeItem.Response.VOLUME.ordinal());
                double checkPrice = (double) data.get(StockTradeItem.Response.PRICE.ordinal());

                if (checkPrice == 0) {
                    return;
                }

                // 직전 체결과 같으면 무시
                if (checkCode.equals(lastCode) && checkVolume == lastVolume && checkPrice == lastPrice) {
                    return;
                }

                // These fields are updated only after the zero-price and repeat checks both pass.
                lastCode = checkCode;
                lastVolume = checkVolume;
                lastPrice = checkPrice;

                // Here the change sign is a string and is parsed with parseIntClean, as in the
                // initial list responses.
                String changeDirRaw =  ((String) data.get(StockTradeItem.Response.CHANGE_SIGN.ordinal())).trim();
                int changeDirInt = FormatUtils.parseIntClean(changeDirRaw);
                if (changeDirInt == 0) {
                    changeDirInt = 3;
                }

                conclusion = new OrderConclusionItem();
                conclusion.volume = checkVolume;
                conclusion.price = checkPrice;
                conclusion.changeSign = OrderConclusionItem.ChangeSign.fromIndex(changeDirInt-1);
                // This branch always uses FLAT for the trade sign.
                conclusion.tradeSign = OrderConclusionItem.ChangeSign.FLAT;

                // Same rolling update as in the price branch: drop the bottom row, insert at the
                // top.
                if (!items.isEmpty()) {
                    items.remove(items.size()-1);
                }
                items.add(0, conclusion);
                adapter.notifyDataSetChanged();
            }
            else if (ChartSettingKeys.xorDecode("").equals(code)) {
                // Derivative packets are filtered against recentItem rather than recentStock.
                String raw = data.get(ElwDetailItem.Response.CODE.ordinal()).toString().trim();

                if (!recentItem.getCode().equals(raw)) {
                    return;
                }

                String checkCode = (String)  data.get(ElwDetailItem.Response.TIME.ordinal());
                int checkVolume = (int) data.get(ElwDetailItem.Response.VOLUME.ordinal());
                // Unlike the stock branches, there is no zero-price check here, so zero-price
                // packets still update the last values and add a row.
                double checkPrice = (double) data.get(ElwDetailItem.Response.PRICE.ordinal());

                // 직전 체결과 같으면 무시
                if (checkCode.equals(lastCode) && checkVolume == lastVolume && checkPrice == lastPrice) {
                    return;
                }

                lastCode = checkCode;
                lastVolume = checkVolume;
                lastPrice = checkPrice;

                // The change sign goes through toString() and Integer.parseInt, so a non-numeric
                // value throws NumberFormatException inside the posted runnable.
                int changeDirInt = Integer.parseInt(data.get(ElwDetailItem.Response.CHANGE_SIGN.ordinal()).toString());
                if (changeDirInt == 0) {
                    changeDirInt = 3;
                }

                String changeSign  = data.get(ElwDetailItem.Response.TRADE_SIGN.ordinal()).toString().trim();

                conclusion = new OrderConclusionItem();
                conclusion.volume = checkVolume;
                conclusion.price = checkPrice;
                conclusion.changeSign = OrderConclusionItem.ChangeSign.fromIndex(changeDirInt-1);

                // The trade sign uses the same substring checks as the price branch: the RISE key
                // first, then the FALL key, otherwise FLAT.
                if (changeSign.contains(ELWSelectItemList.xorDecode(""))) {
                    conclusion.tradeSign = OrderConclusionItem.ChangeSign.RISE;
                } else if (changeSign.contains(ChartSettingKeys.xorDecode(""))) {
                    conclusion.tradeSign = OrderConclusionItem.ChangeSign.FALL;
                } else {
                    conclusion.tradeSign = OrderConclusionItem.ChangeSign.FLAT;
                }

                // Same rolling update: the bottom row is removed before the newest is inserted at
                // index 0.
                if (!items.isEmpty()) {
                    items.remove(items.size()-1);
                }
                items.add(0, conclusion);
                adapter.notifyDataSetChanged();
            }

        });
    }
}
