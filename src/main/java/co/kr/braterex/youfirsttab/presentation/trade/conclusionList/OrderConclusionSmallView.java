/*
 * Shows a short list of recent trade conclusions for either the current stock or the current
 * derivative, depending on stockMode. refresh() runs a one-time list query, whose callback appends
 * rows to the shared items list, notifies the adapter and then subscribes to realtime updates
 * through SubscriptionManager. Realtime packets arrive in onResponse(NetRequest, ArrayList), which
 * checks the code, drops the last row and inserts the new one at the top, so a non-empty list
 * keeps its length. reset() unsubscribes and clears; setAfterHours and onError both run reset()
 * then refresh(). register2/unregister2 pair the EventBus registration with the EventBus2 quote
 * subscription, and detaching from the window unsubscribes both feeds.
 */
package co.kr.braterex.youfirsttab.presentation.trade.conclusionList;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.core.FormatUtils;
import app.net.PacketSegment;
import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.util2.MainHandler;
import co.kr.braterex.youfirsttab.manager.master.RecentStockManager;
import co.kr.braterex.youfirsttab.manager.master.MasterItem;
import co.kr.braterex.youfirsttab.manager.master.DerivativeInfo;
import co.kr.braterex.youfirsttab.module.certification.Task;
import co.kr.braterex.youfirsttab.module.settings.SubscriptionManager;
import co.kr.braterex.youfirsttab.module.settings.ResponseCallback;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.ErrorCallback;
import co.kr.braterex.youfirsttab.module.net.ActionCallback;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.module.net.EventBus2;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.eventbus.TEvent;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.protocol.item.StockConclusionRow;
import co.kr.braterex.youfirsttab.protocol.item.StockPriceItem;
import co.kr.braterex.youfirsttab.protocol.item.elw.ElwDetailItem;
import co.kr.braterex.youfirsttab.protocol.item.elw.ElwConclusionListItem;
import co.kr.braterex.youfirsttab.protocol.item.elw.ElwConclusionRow;
import co.kr.braterex.youfirsttab.protocol.item.StockConclusionItem;
import co.kr.braterex.youfirsttab.protocol.item.StockConclusionListItem;
import co.kr.braterex.youfirsttab.protocol.item.StockQuoteConclusionItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Passed as this to SubscriptionManager.subscribe and unsubscribe; as ResponseCallback it receives
 * realtime packets in onResponse, and as ErrorCallback it reloads in onError when the request id
 * matches.
 */
public class OrderConclusionSmallView extends LinearLayout implements ErrorCallback, ResponseCallback {


    @BindView(R.id.order_conclusion_recyclerview)
    RecyclerView recyclerView;

    //현재
    private String  code;
    /**
     * Together with code, which stores the TIME field of the last accepted tick, these hold the
     * last realtime quantity and price so the quote and detail branches can skip repeated ticks;
     * reset() sets them to empty, 0 and 0.0.
     */
    private int     quantity;
    private double  price;

    private OrderConclusionSmallListAdapter adapter;
    /**
     * The adapter holds this same list, so every add, remove or clear here must be followed by
     * notifyDataSetChanged for the RecyclerView to match.
     */
    private List<OrderConclusionItem>       items;

    /**
     * stockMode picks between the stock path (stockInfo) and the derivative path (account);
     * afterHours only changes the subscription category in stock mode.
     */
    private boolean     stockMode, afterHours;
    /**
     * Only the field matching the current mode is loaded, in loadAttributes, setStockMode and
     * refresh.
     */
    private MasterItem      stockInfo;
    private DerivativeInfo     account;

    /**
     * Handles the derivative list response sent by requestRecent.
     */
    private NetRequestTask listener = new NetRequestTask() {

        @Override
        public void onResponse(NetRequest response) throws Exception {

            List<List<Object>> orders = (List<List<Object>>) response.getResponseData().get(ElwConclusionListItem.Response.LIST.ordinal());

            // Takes at most the first 10 rows, e.g. 25 rows give 10 items; rows are appended, and
            // setAfterHours and onError clear the list through reset() before refresh().
            for (int i = 0; i < orders.size() && i < 10; i++) {

                List<Object> orderItems = orders.get(i);
                int quantity = (int) orderItems.get(ElwConclusionRow.Response.QUANTITY.ordinal());
                double     price = (double)    orderItems.get(ElwConclusionRow.Response.PRICE.ordinal());
                int        sign = FormatUtils.parseIntClean(((String) orderItems.get(ElwConclusionRow.Response.SIGN.ordinal())).trim());

                // A zero or unparseable sign becomes 3, so fromIndex(2) below; a sign of 5 maps to
                // fromIndex(4).
                if (sign == 0) sign = 3;

                int type = FormatUtils.parseIntClean(((String) orderItems.get(ElwConclusionRow.Response.TYPE.ordinal())).trim());

                OrderConclusionItem item = new OrderConclusionItem();

                item.quantity = quantity;
                item.price = price;
                // The sign is 1-based, so subtracting one gives the ChangeSign index.
                item.changeSign = OrderConclusionItem.ChangeSign.fromIndex(sign - 1);

                // Trade type 1 maps to RISE, 2 to FALL, and any other value to FLAT.
                if (type == 1) item.tradeSign = OrderConclusionItem.ChangeSign.RISE;
                else if (type == 2) item.tradeSign = OrderConclusionItem.ChangeSign.FALL;
                else                item.tradeSign = OrderConclusionItem.ChangeSign.FLAT;

                items.add(item);
            }

            adapter.notifyDataSetChanged();
            // Subscribing only after the list is filled means later realtime rows push the loaded
            // rows out from the bottom.
            subscribeRealtime();
        }
    };

    public OrderConclusionSmallView(Context context) {
        // Null attributes make loadAttributes fall back to stock mode.
        this(context, null);
    }

    public OrderConclusionSmallView(Context context, AttributeSet as) {

        super(context, as);

        // initViews must run first so that items, adapter and recyclerView exist before any
        // refresh.
        initViews();
        loadAttributes(as);
    }

    /**
     * 속성을 읽어들인다.
     *
     * @param   as  속성
     */

    private void loadAttributes(AttributeSet as) {
        if (as != null) {

            TypedArray typedArray = getContext().obtainStyledAttributes(as, R.styleable.OrderConclusionView);
            // Reads styleable index 0 with a default of true, so an attribute set without the flag
            // still gives stock mode.
            stockMode = typedArray.getBoolean(0, true);
            typedArray.recycle();
        }
        else {

            stockMode = true;
        }

        // Caches the info for the chosen mode from RecentStockManager.
        if (stockMode)  stockInfo = RecentStockManager.getInstance().getStockInfo();
        else            account   = RecentStockManager.getInstance().getDerivativeInfo();
    }

    /**
     * 현재가를 초기화 한다.
     */

    public void reset() {

        // Unsubscribes before clearing, using the current stockMode and afterHours to pick the
        // category.
        unsubscribeRealtime();

        code     = "";
        quantity = 0;
        price    = 0.0;

        items.clear();

        // The adapter notification is posted to the main handler so reset() can be called from any
        // thread.
        MainHandler.getMainHandler().post(() -> adapter.notifyDataSetChanged());
    }

    /**
     * 새로고침 한다.
     */

    public void refresh() {
        if (stockMode) {

            // Re-reads and stores the current stock from RecentStockManager, and only queries when
            // it is not empty.
            if ((stockInfo = RecentStockManager.getInstance().getStockInfo()).isEmpty() == false) requestConclusions();
        }
        else {
            if ((account = RecentStockManager.getInstance().getDerivativeInfo()).isEmpty() == false) requestRecent();
        }
    }

    /**
     * 실시간 체결 모드를 결정한다.
     *
     * @param   stockMode   true : 종목조회 모드, false : 계좌조회 모드
     */

    public void setStockMode(boolean stockMode) {

        // Only switches the mode and loads the matching info; callers need refresh() to load and
        // subscribe for the new mode.
        this.stockMode = stockMode;

        if (stockMode) stockInfo = RecentStockManager.getInstance().getStockInfo();
        else           account   = RecentStockManager.getInstance().getDerivativeInfo();
    }

    /**
     * 계좌 조회를 실행한다.
     */

    private void requestRecent() {

        NetRequest request = new NetRequest(Task.xorText(""), false, PacketSegment.decode(""));

        // Writes the derivative code read fresh from RecentStockManager, with 9 as the length
        // argument, and sends the request on the main handler with listener as the result handler.
        request.writeStringFlush(RecentStockManager.getInstance().getDerivativeInfo().getCode(), 9);
        request.sendRequest(MainHandler.getMainHandler(), listener,new ElwConclusionListItem(HeaderRegistry.cancelHeader));
    }

    /**
     * 종목 조회를 실행한다.
     */

    private void requestConclusions() {
        // Requests the stock conclusion list with the argument 200; unlike the derivative path,
        // this callback has no 10-row cap.
        StockConclusionItem.requestList(stockInfo, 200, new NetRequestTask() {

            @Override
            public void onResponse(NetRequest response) throws Exception {

                ArrayList<ArrayList<Object>> orders = (ArrayList<ArrayList<Object>>) response.getResponseData().get(StockConclusionItem.Response.LIST.ordinal());

                for (int i = 0; i < orders.size(); i++) {

                    ArrayList<Object> orderItems = orders.get(i);
                    // The SIGN column feeds changeSign and the TYPE column feeds tradeSign.
                    String buySellStr = ((String) orderItems.get(StockConclusionRow.Response.SIGN.ordinal())).trim();
                    String priceChangeStr = ((String) orderItems.get(StockConclusionRow.Response.TYPE.ordinal())).trim();
                    int type = FormatUtils.parseIntClean(priceChangeStr);

                    //ChangeSign 의 index 로 변환 : 기본값 3
                    int sign = FormatUtils.parseIntClean(buySellStr);
                    // As in the derivative path, a zero sign defaults to 3, i.e. ChangeSign index
                    // 2.
                    if (sign == 0) sign = 3;

                    int quantity = (int) orderItems.get(StockConclusionRow.Response.QUANTITY.ordinal());
                    // The price column is read as an int and widened to double.
                    double price = (int) orderItems.get(StockConclusionRow.Response.PRICE.ordinal());

                    OrderConclusionItem item = new OrderConclusionItem();
                    item.quantity = quantity;
                    item.price = price;
                    item.changeSign = OrderConclusionItem.ChangeSign.fromIndex(sign - 1);

                    // Here only type 2 gives RISE; every other value, including 1, gives FALL, and
                    // FLAT is never set.
                    if (type == 2) item.tradeSign = OrderConclusionItem.ChangeSign.RISE;
                    else item.tradeSign = OrderConclusionItem.ChangeSign.FALL;

                    items.add(item);
                }
                MainHandler.getMainHandler().post(() -> adapter.notifyDataSetChanged());
                subscribeRealtime();
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {

        // Both feeds are dropped before the view leaves the window, so no callbacks reach a
        // detached view.
        unsubscribeRealtime();
        unsubscribeQuote();

        super.onDetachedFromWindow();
    }

    /**
     * @param   stockInfo   종목 정보
     * @param   callback    콜백함수
     */

    private void sendRequest(MasterItem stockInfo, ActionCallback callback) {

        // Forwards the item and callback to StockConclusionListItem.query.
        StockConclusionListItem.query(stockInfo, callback);
    }

    /**
     * 화면을 초기화 한다.
     */

    private void initViews() {

        // Inflating with this as root attaches the layout to this view, and binding must happen
        // before recyclerView is used below.
        ButterKnife.bind(this, inflate(getContext(), R.layout.widget_order_conclusion_small_layout, this));

        items   = new ArrayList<>();
        adapter = new OrderConclusionSmallListAdapter(items);

        recyclerView.setAdapter(adapter);
        // A vertical, non-reversed layout puts index 0, where realtime rows are inserted, at the
        // top.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,false));
    }

    private void unsubscribeQuote() {
        EventBus2.getInstance().unsubscribe(this, Task.xorText(""));
    }


    /**
     * Delivered on the main thread; only an event with the matching message changes the
     * after-hours flag, using its data as a boolean.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TEvent event) {

        if (Task.xorText("").equals(event.getMessage())) setAfterHours((boolean) event.getData());
    }

    /**
     * 시간외 모드를 결정한다.
     *
     * @param   afterHours  시간외 모드여부, true : 시간외
     */

    public void setAfterHours(boolean afterHours) {

        // The flag is stored before reset(), so unsubscribeRealtime picks its category from the
        // new value, and refresh() then reloads and subscribes with it.
        this.afterHours = afterHours;

        reset();
        refresh();
    }

    //예외 처리
    @Override
    public void onError(String requestId, Object errorMessage) {

        // Only a failure on this one request id triggers a full reset and reload.
        if (PacketSegment.decode("").equals(requestId)) {

            reset();
            refresh();
        }
    }

    public void register2() {
        // register2 and unregister2 must be called in pairs, since EventBus register and
        // unregister cover this object as a whole.
        EventBus.getDefault().register(this);
        subscribeQuote();
    }

    public void unregister2() {
        EventBus.getDefault().unregister(this);
        unsubscribeQuote();
    }

    private void subscribeQuote() {
        EventBus2.getInstance().post(PacketSegment.decode(""), this);
    }

    @Override
    public void onResponse(NetRequest request, ArrayList<?> values) {

        // Dispatches on the request id into three branches: stock price ticks, stock quote
        // conclusions and derivative detail ticks.
        final String requestId = request.getRequestId();

        if (PacketSegment.decode("").equals(requestId)) {

            String code    = values.get(StockPriceItem.Response.CODE.ordinal()).toString().trim();

            // Ticks for any code other than the cached stock are ignored.
            if (stockInfo.getCode().equals(code) == false) return;

            String      now     = (String) values.get(StockPriceItem.Response.TIME.ordinal());
            int quantity = (int) values.get(StockPriceItem.Response.QUANTITY.ordinal());
            double      price   = (double) values.get(StockPriceItem.Response.PRICE.ordinal());

            // A zero price is dropped, and this branch stores the tick without the duplicate check
            // used by the other two.
            if (price == 0.0) return;

            this.code     = now;
            this.quantity = quantity;
            this.price    = price;

            int sign = (int) values.get(StockPriceItem.Response.SIGN.ordinal());
            // A zero sign maps to 3, i.e. ChangeSign index 2.
            if (sign == 0) sign = 3;

            String type = ((String) values.get(StockPriceItem.Response.TYPE.ordinal())).trim();

            // Removing the last row before inserting at the top keeps a non-empty list at its
            // size, e.g. 10 rows stay 10 with the newest first.
            if (items.isEmpty() == false) items.remove(items.size() - 1);

            OrderConclusionItem item = new OrderConclusionItem();

            item.quantity = quantity;
            item.price = price;
            item.changeSign = OrderConclusionItem.ChangeSign.fromIndex(sign - 1);

            // The trade type text is matched by substring; anything matching neither marker gives
            // FLAT.
            if      (type.contains(Task.xorText("")))  item.tradeSign = OrderConclusionItem.ChangeSign.RISE;
            else if (type.contains(PacketSegment.decode(""))) item.tradeSign = OrderConclusionItem.ChangeSign.FALL;
            else                                      item.tradeSign = OrderConclusionItem.ChangeSign.FLAT;

            items.add(0, item);

            MainHandler.getMainHandler().post(() -> adapter.notifyDataSetChanged());
        }
        else if (Task.xorText("").equals(requestId)) {

            String code = values.get(StockQuoteConclusionItem.Response.CODE.ordinal()).toString().trim();

            if (stockInfo.getCode().equals(code) == false) return;

            String now      = (String) values.get(StockQuoteConclusionItem.Response.TIME.ordinal());
            int quantity    = (int) values.get(StockQuoteConclusionItem.Response.QUANTITY.ordinal());
            double price    = (double) values.get(StockQuoteConclusionItem.Response.PRICE.ordinal());

            if (price == 0.0) return;

            // Skips a tick whose time, quantity and price all equal the last accepted tick.
            if (now.equals(this.code) && quantity == this.quantity && price == this.price) return;

            this.code     = now;
            this.quantity = quantity;
            this.price    = price;

            String buySellStr = ((String) values.get(StockQuoteConclusionItem.Response.SIGN.ordinal())).trim();
            int sign  = FormatUtils.parseIntClean(buySellStr);
            if (sign == 0) sign = 3;

            if (items.isEmpty() == false) items.remove(items.size() - 1);

            OrderConclusionItem item = new OrderConclusionItem();

            item.quantity = quantity;
            item.price = price;
            item.changeSign = OrderConclusionItem.ChangeSign.fromIndex(sign - 1);
            // Quote conclusions carry no trade type here, so tradeSign is always FLAT.
            item.tradeSign = OrderConclusionItem.ChangeSign.FLAT;

            items.add(0, item);

            MainHandler.getMainHandler().post(() -> adapter.notifyDataSetChanged());
        }
        else if (PacketSegment.decode("").equals(requestId)) {

            String code = values.get(ElwDetailItem.Response.CODE.ordinal()).toString().trim();
            // The derivative branch checks against account, not stockInfo.
            if (!account.getCode().equals(code)) {
                return;
            }
            String now = (String) values.get(ElwDetailItem.Response.TIME.ordinal());
            int quantity = (int) values.get(ElwDetailItem.Response.QUANTITY.ordinal());
            double price = (double) values.get(ElwDetailItem.Response.PRICE.ordinal());

            //데이터 시간 이전 값과 동일한 경우 무시 한다.
            if ((now.equals(this.code) && quantity == this.quantity && price == this.price)) return;

            this.code = now;
            this.quantity = quantity;
            this.price = price;

            String buySellStr = values.get(ElwDetailItem.Response.SIGN.ordinal()).toString();
            // Unlike the other branches, this parses the untrimmed text with Integer.parseInt,
            // which throws NumberFormatException on non-numeric or padded text.
            int sign = Integer.parseInt(buySellStr);
            if (sign == 0) sign = 3;

            String type = values.get(ElwDetailItem.Response.TYPE.ordinal()).toString().trim();

            if (items.isEmpty() == false) items.remove(items.size() - 1);

            OrderConclusionItem item = new OrderConclusionItem();

            item.quantity = quantity;
            item.price = price;
            item.changeSign = OrderConclusionItem.ChangeSign.fromIndex(sign - 1);

            if (type.contains(Task.xorText("")))  item.tradeSign = OrderConclusionItem.ChangeSign.RISE;
            else if (type.contains(PacketSegment.decode(""))) item.tradeSign = OrderConclusionItem.ChangeSign.FALL;
            else                                      item.tradeSign = OrderConclusionItem.ChangeSign.FLAT;

            items.add(0, item);

            MainHandler.getMainHandler().post(() -> adapter.notifyDataSetChanged());
        }
    }

    private void subscribeRealtime() {

        String category;

        // In stock mode the category depends on afterHours; in derivative mode it is fixed.
        if (stockMode) {
            if (afterHours) {
                category = PacketSegment.decode("");
            }else {
                category = Task.xorText("");
            }
        } else {
            category = PacketSegment.decode("");
        }

        // Subscription is wrapped in setPaused(true) and setPaused(false) around the single
        // subscribe call.
        SubscriptionManager.getInstance().setPaused(true);

        // Subscribes this view for the market type value and code of whichever item the mode
        // selects.
        if (stockMode) SubscriptionManager.getInstance().subscribe(this, category, stockInfo.getMarketType().getValue(), stockInfo.getCode());
        else           SubscriptionManager.getInstance().subscribe(this, category, account.getMarketType().getValue(),   account.getCode());

        SubscriptionManager.getInstance().setPaused(false);
    }

    private void unsubscribeRealtime() {

        String  category;

        // Reads stockMode and afterHours at call time to choose the category to drop.
        if (stockMode) {
            if (afterHours) {
                category = Task.xorText("");
            }
            else {
                category = PacketSegment.decode("");
            }
        }
        else                category = Task.xorText("");

        SubscriptionManager.getInstance().setPaused(true);

        // Unsubscribes the cached stockInfo or account, so these must still hold the item that was
        // subscribed.
        if (stockMode) SubscriptionManager.getInstance().unsubscribe(this, category, stockInfo.getMarketType().getValue(), stockInfo.getCode());
        else           SubscriptionManager.getInstance().unsubscribe(this, category, account.getMarketType().getValue(),   account.getCode());

        SubscriptionManager.getInstance().setPaused(false);
    }
}
