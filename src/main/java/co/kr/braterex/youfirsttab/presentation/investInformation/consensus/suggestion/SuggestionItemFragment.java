/*
 * Shows a quote header for one stock (price, change, rate) above two side-by-side lists of
 * suggestion entries from the last three months: dates on the left and details with the gain
 * against the target price on the right. onCreateView wires the views, sets the date range, then
 * calls refreshList, which runs selectStock, which runs requestSummary. The summary response goes
 * through updateQuote into requestInvestInfo, so currentPrice is set before any row's gain is
 * computed. Each list response appends rows and stores the next cursor. Scrolling the right list
 * to its bottom fetches another page while loadMore allows it.
 */
package co.kr.braterex.youfirsttab.presentation.investInformation.consensus.suggestion;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.master.MasterDataManager;
import co.kr.braterex.youfirsttab.manager.master.MasterItem;
import co.kr.braterex.youfirsttab.manager.master.RecentStockManager;
import co.kr.braterex.youfirsttab.manager.trade.EventKeys;
import co.kr.braterex.youfirsttab.module.certification.Caption;
import co.kr.braterex.youfirsttab.module.certification.Event;
import co.kr.braterex.youfirsttab.module.certification.ItemHolder;
import co.kr.braterex.youfirsttab.module.common.CommonUtils;
import co.kr.braterex.youfirsttab.module.common.ListNineTextAdapter;
import co.kr.braterex.youfirsttab.module.common.ListOneTextAdapter;
import co.kr.braterex.youfirsttab.module.common.StockSpinnerAdapter;
import co.kr.braterex.youfirsttab.module.library.widget.CustomHorizontalScrollView;
import co.kr.braterex.youfirsttab.module.library.widget.OnScrollChangedListener;
import co.kr.braterex.youfirsttab.module.net.ErrorCallback;
import co.kr.braterex.youfirsttab.module.net.EventBus2;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.presentation.favorite.stock.add.FavoriteStockAddActivity;
import co.kr.braterex.youfirsttab.presentation.favorite.stock.list.FavoriteStockListItem;
import co.kr.braterex.youfirsttab.presentation.favorite.stock.model.FavoriteStock;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.adapter.main.MainMenuAdapter;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.adapter.main.StockTabAdapter;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseFragment;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.eventbus.TEvent;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.MenuEventObject;
import co.kr.braterex.youfirsttab.protocol.favorite.FavoriteListProtocol;
import co.kr.braterex.youfirsttab.protocol.favorite.FavoriteQuoteProtocol;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.protocol.investinfo.InvestInfoItemProtocol;
import co.kr.braterex.youfirsttab.protocol.investinfo.InvestInfoRequest;
import co.kr.braterex.youfirsttab.util2.MainHandler;
import co.kr.braterex.youfirsttab.util2.ItemSelectedHandler;

import app.buffer.Formatter;
import app.core.FormatUtils;
import app.core.ToastHelper;
import fcl.ui.widget.ExtListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import wings.net.socket.SocketReader;

public class SuggestionItemFragment extends BaseFragment {
    private StockSpinnerAdapter stockSpinnerAdapter;
    private List<MasterItem> stockList;

    protected MasterDataManager stockInfoManager = MasterDataManager.getInstance();
    protected ToastHelper toast = ToastHelper.getInstance();

    /**
     * Paging key sent as the last request field. selectStock resets it, and each list response
     * replaces it with that response's next cursor, so later requests continue from where the last
     * page ended.
     */
    String cursor = EventKeys.decodeKey("");

    /**
     * Holds the code of the currently selected stock, set in selectStock and written into both the
     * summary and the list requests.
     */
    String registerStockListener = null;
    String priceText = null;
    /**
     * Set once by initDateRange before the first request. Both dates go out as 8-character fields.
     */
    String endDate = null;
    String startDate = null;
    /**
     * Price from the latest quote, truncated to an int. Every row built afterwards compares its
     * target price against this value.
     */
    int currentPrice = 0;

    Spinner stockSpinner = null;
    ImageView searchButton = null;
    Button orderButton = null;
    Button currentPriceButton = null;

    TextView priceView = null;
    TextView fluctuateView = null;
    ImageView quantityMark = null;
    TextView changeGapView = null;
    ExtListView leftList = null;
    ExtListView rightList = null;

    ListOneTextAdapter leftAdapter = null;
    ListNineTextAdapter rightAdapter = null;

    CustomHorizontalScrollView scrollView = null;

    @BindView(R.id.scroll_indicator)
    ImageView scrollIndicator;

    /**
     * Captured by onScroll so that onScrollStateChanged, which receives no positions, can tell
     * whether the last row is on screen.
     */
    private int firstVisibleItem;
    private int visibleItemCount;
    private int totalItemCount;

    /**
     * Parallel lists that back the two adapters: index i in both describes the same entry, so
     * every add, remove or clear must touch both to keep the rows aligned.
     */
    ArrayList<Caption> leftItems = null;
    ArrayList<Event> rightItems = null;

    private final Handler handler = new Handler();
    /**
     * Decides whether reaching the bottom of the list may request another page. It is recomputed
     * from the cursor after every successful list response.
     */
    private boolean loadMore = true;

    /**
     * Runs refreshList only for the one matching key and only while the fragment is visible. It
     * posts to the main handler so the view rebuild runs on that handler's thread rather than
     * inside the bus callback.
     */
    private ErrorCallback stockChangeListener = (s, o) -> {
        if (SocketReader.decodeString("").equals(s)) {
            if (isFragmentVisible()) {
                MainHandler.getMainHandler().post(() -> refreshList());
            }
        }
    };

    /**
     * Receives the summary response and hands its QUOTES element to updateQuote. If the data is
     * null, the header stays as it was and no list request follows, because only updateQuote
     * starts one.
     */
    private NetRequestTask responseCallback = new NetRequestTask() {
        @Override
        public void onResponse(NetRequest netRequest) {
            ArrayList data = netRequest.getResponseData();

            if (data != null) {
                updateQuote(data.get(FavoriteListProtocol.Response.QUOTES.ordinal()));
            }
        }
    };
    /**
     * Both order buttons post a stock-menu event that differs only in the order tab it names. The
     * search button opens the stock add screen through the host activity with request code 9004,
     * so the result is delivered to the activity, not to this fragment.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_consensus_currently_price:
                    MenuEventObject object2 = new MenuEventObject(MainMenuAdapter.stockMenuKey, StockTabAdapter.TAB_ORDER_1, null);
                    TEvent.postEventWithData(FavoriteStockListItem.xorDecode(""), object2);
                    break;
                case R.id.btn_consensus_order:
                    MenuEventObject menuEventObject2 = new MenuEventObject(MainMenuAdapter.stockMenuKey, StockTabAdapter.TAB_ORDER_2, null);
                    TEvent.postEventWithData(Caption.xorText(""), menuEventObject2);
                    break;
                case R.id.btn_consensus_search:
                    Intent intent = new Intent(getActivity(), FavoriteStockAddActivity.class);
                    intent.putExtra(Caption.xorText(""), 1);
                    intent.putExtra(FavoriteStockListItem.xorDecode(""), 1);
                    getActivity().startActivityForResult(intent, 9004);
                    break;
            }
        }
    };

    /**
     * When the tapped entry's name matches a fixed marker, that row is dropped from both parallel
     * lists at the same position and the next page is requested with the stored cursor.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Event event = (Event) parent.getItemAtPosition(position);

            if (event.getName().equals(FavoriteStock.xorDecode(""))) {
                leftItems.remove(position);
                rightItems.remove(position);
                requestInvestInfo(cursor);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_suggestion_item, container, false);
        ButterKnife.bind(this, view);
        // Registration here pairs with the unregister call in onDestroyView. Without it, onEvent
        // would never receive TEvent posts.
        EventBus.getDefault().register(this);

        registerListeners();

        searchButton = (ImageView) view.findViewById(R.id.btn_consensus_search);
        orderButton = (Button) view.findViewById(R.id.btn_consensus_order);
        searchButton.setOnClickListener(clickListener);
        orderButton.setOnClickListener(clickListener);

        currentPriceButton = (Button) view.findViewById(R.id.btn_consensus_currently_price);
        currentPriceButton.setOnClickListener(clickListener);

        priceView = (TextView) view.findViewById(R.id.text_consensus_item_price);
        fluctuateView = (TextView) view.findViewById(R.id.text_consensus_item_fluctuate);
        quantityMark = (ImageView) view.findViewById(R.id.quantity_mark);
        changeGapView = (TextView) view.findViewById(R.id.text_consensus_item_change_gap);

        // Backs the spinner adapter; selectStock empties and refills this same instance, then
        // notifies the adapter.
        stockList = new ArrayList<>();

        stockSpinner = (Spinner) view.findViewById(R.id.btn_consensus_item);

        stockSpinnerAdapter= new StockSpinnerAdapter(getActivity(), stockList);
        stockSpinner.setAdapter(stockSpinnerAdapter);
        // Spinner selections go to onSpinnerItemSelected, which ignores position 0.
        stockSpinner.setOnItemSelectedListener((ItemSelectedHandler) this::onSpinnerItemSelected);

        leftList = (ExtListView) view.findViewById(R.id.left_list);
        rightList = (ExtListView) view.findViewById(R.id.right_list);
        rightList.setOnItemClickListener(itemClickListener);
        ViewCompat.setNestedScrollingEnabled(rightList, true);

        rightList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                SuggestionItemFragment.this.firstVisibleItem = firstVisibleItem;
                SuggestionItemFragment.this.visibleItemCount = visibleItemCount;
                SuggestionItemFragment.this.totalItemCount = totalItemCount;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Scroll state 0 is the idle state, so a page is requested only after scrolling
                // stops with the last row visible. For example, with first 10, visible 8 and total
                // 18, the sum is 18 and the request fires.
                if (firstVisibleItem + visibleItemCount == totalItemCount && scrollState == 0) {
                    if (SuggestionItemFragment.this.loadMore) {
                        requestInvestInfo(cursor);
                    }
                }
            }
        });

        scrollView = (CustomHorizontalScrollView) view.findViewById(R.id.scroll_view);
        scrollView.setOnScrollChangedListener(new OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                int totalWidth = scrollView.getChildAt(0).getMeasuredWidth();
                int scrollViewWidth = scrollView.getMeasuredWidth();

                // Largest horizontal offset. For example, a 1200-pixel child in a 720-pixel view
                // gives 480.
                int maxScroll = totalWidth - scrollViewWidth;

                // The indicator changes only at the exact left or right end. Offsets in between
                // keep whichever image was set last.
                if(scrollView.getScrollX() == 0) {
                    scrollIndicator.setImageResource(R.drawable.btn_nextt_scroll);
                } else if(scrollView.getScrollX() == maxScroll){
                    scrollIndicator.setImageResource(R.drawable.btn_prev_scroll);
                }
            }
        });

        // The adapters keep these same list instances, so later clear/add calls followed by
        // notifyDataSetChanged are what update the views.
        leftItems = new ArrayList<Caption>();
        rightItems = new ArrayList<Event>();

        leftAdapter = new ListOneTextAdapter(getActivity(), R.layout.list_consensus_item_date_textitem, leftItems);
        rightAdapter = new ListNineTextAdapter(getActivity(), R.layout.list_consensus_ninetextitem, rightItems);
        leftList.setAdapter(leftAdapter);
        rightList.setAdapter(rightAdapter);

        // The dates must exist before refreshList, because the chain it starts ends in
        // requestInvestInfo, which writes them into the request.
        initDateRange();
        refreshList();

        return view;
    }

    @Subscribe
    public void onEvent(TEvent e) {
        if (SocketReader.decodeString("").equals(e.getMessage())) {
            refreshList();
        }
    }

    @Override
    public void onFragmentVisible() {
    }

    @Override
    public void onFragmentInvisible() {
    }

    /**
     * Detaches from both buses before the view goes away, so no further callbacks reach this
     * fragment's discarded views.
     */
    @Override
    public void onDestroyView() {
        unregisterListeners();
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    public void unregisterListeners() {
        EventBus2.getInstance().unsubscribe(stockChangeListener, SocketReader.decodeString(""));
    }

    /**
     * Resets to the first recent stock, which clears the rows and restarts the request chain, and
     * then realigns the scroll positions of both lists and the horizontal scroller.
     */
    public void refreshList() {
        selectStock(0);
        CommonUtils.refreshScroll(leftList, rightList, scrollView);
    }

    public void registerListeners() {
        EventBus2.getInstance().subscribe(EventKeys.decodeKey(""), stockChangeListener);
    }

    private void updateQuote(Object response) {
        // Only the first quote row is used. The response must hold a list whose element 0 is
        // itself a list of fields.
        final ArrayList<Object> row = (ArrayList<Object>) ((ArrayList<Object>) response).get(0);

        // The price arrives as a Double and is truncated. For example, 51234.9 becomes 51234 and
        // is shown as formatted text.
        currentPrice = ((Double) row.get(FavoriteQuoteProtocol.Response.CURRENT_PRICE.ordinal())).intValue();
        priceText = FormatUtils.formatInt(currentPrice);
        String s = row.get(FavoriteQuoteProtocol.Response.SIGN.ordinal()).toString().trim();
        final String changeGap = FormatUtils.formatDouble(Double.parseDouble(row.get(FavoriteQuoteProtocol.Response.CHANGE.ordinal()).toString()));
        String fluctuate = FormatUtils.formatFloatWithUnit(((Double) row.get(FavoriteQuoteProtocol.Response.CHANGE_RATE.ordinal())).floatValue(), true);
        final String quantity = FormatUtils.formatDouble(Double.parseDouble(row.get(FavoriteQuoteProtocol.Response.QUANTITY.ordinal()).toString()));

        // The sign code picks the colours and icon. Codes 1 and 4 use the upper and lower limit
        // icons, 2 and 5 the rise and fall icons, and 3 the unchanged style. Any other code keeps
        // the previous styling, while the new text is still set below.
        switch (Integer.parseInt(s)) {
            case 1:
                priceView.setTextColor(FormatUtils.tintLight);
                fluctuateView.setBackgroundResource(R.drawable.btn_increase_background);
                quantityMark.setImageResource(R.drawable.icon_order_upper_limit);
                changeGapView.setTextColor(FormatUtils.tintLight);
                break;
            case 2:
                priceView.setTextColor(FormatUtils.tintLight);
                fluctuateView.setBackgroundResource(R.drawable.btn_increase_background);
                quantityMark.setImageResource(R.drawable.icon_favorite_increase);
                changeGapView.setTextColor(FormatUtils.tintLight);
                break;
            case 3:
                priceView.setTextColor(FormatUtils.tintDark);
                fluctuateView.setBackgroundResource(R.drawable.btn_same_background);
                quantityMark.setImageResource(R.drawable.icon_favorite_same);
                changeGapView.setTextColor(FormatUtils.tintDark);
                break;
            case 5:
                priceView.setTextColor(FormatUtils.tintMid);
                fluctuateView.setBackgroundResource(R.drawable.btn_decrease_background);
                quantityMark.setImageResource(R.drawable.icon_favorite_decrease);
                changeGapView.setTextColor(FormatUtils.tintMid);
                break;
            case 4:
                priceView.setTextColor(FormatUtils.tintMid);
                fluctuateView.setBackgroundResource(R.drawable.btn_decrease_background);
                quantityMark.setImageResource(R.drawable.icon_order_lower_limit);
                changeGapView.setTextColor(FormatUtils.tintMid);
                break;
        }

        priceView.setText(priceText);
        fluctuateView.setText(fluctuate);
        changeGapView.setText(changeGap);

        // The list is fetched only after the quote, so every row's gain uses the price just
        // stored.
        requestInvestInfo(cursor);
    }

    /**
     * Clears the rows and the cursor, takes the stock code from the recent-stock entry at index,
     * refills the spinner from the recent-stock items and requests the summary. setSelection(0)
     * does not loop back here, because onSpinnerItemSelected returns early for position 0.
     */
    private void selectStock(int index) {
        clearItems();
        cursor = EventKeys.decodeKey("");

        MasterItem selectStock = RecentStockManager.getInstance().get(index);
        registerStockListener = selectStock.getCode();

        stockList.clear();
        stockList.addAll(RecentStockManager.getInstance().getItems());
        stockSpinnerAdapter.notifyDataSetChanged();
        stockSpinner.setSelection(0);
        requestSummary();
    }

    /**
     * Writes fixed-width fields in this order: start date (8), end date (8), stock code (6),
     * cursor (20). Results are appended to the existing rows, so pages accumulate until
     * selectStock clears them.
     */
    private void requestInvestInfo(final String cursor) {
        NetRequest request = new NetRequest(SocketReader.decodeString(""), false, EventKeys.decodeKey(""));

        request.writeStringField(startDate, 8);
        request.writeStringField(endDate, 8);
        request.writeStringField(registerStockListener, 6);
        request.writeStringField(cursor, 20);

        request.setSilent(true);
        request.setWaitMessage(true, "");
        request.sendRequest(handler, new NetRequestTask() {
            @Override
            public void onResponse(NetRequest netRequest) throws Exception {
                // A response that arrives after the fragment has left its activity is dropped,
                // since the code below needs getActivity().
                if (getActivity() == null) return;
                final ArrayList data = netRequest.getResponseData();
                // With no data, both lists are emptied and a message is shown, so old rows are not
                // left beside a failed request.
                if (data == null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            leftItems.clear();
                            rightItems.clear();

                            leftAdapter.notifyDataSetChanged();
                            rightAdapter.notifyDataSetChanged();

                            dismissProgress();
                            toast.showToast((CharSequence) ItemHolder.decode(""));
                        }
                    });
                    return;
                }

                ArrayList list = (ArrayList) data.get(InvestInfoRequest.Response.ITEMS.ordinal());

                // The next cursor is stored before the rows are parsed, so the loadMore check
                // below reads this response's value.
                SuggestionItemFragment.this.cursor = data.get(InvestInfoRequest.Response.NEXT_CURSOR.ordinal()).toString();

                for (Object o : (ArrayList<Object>) list) {
                    String date = FormatUtils.formatDateWithSeparators((String) ((ArrayList<Object>) o).get(InvestInfoItemProtocol.Response.DATE.ordinal()));
                    String dateItem = (String) ((ArrayList<Object>) o).get(InvestInfoItemProtocol.Response.DATE_ITEM.ordinal());
                    String name = ((String) ((ArrayList<Object>) o).get(InvestInfoItemProtocol.Response.NAME.ordinal())).trim();
                    String org = ((String) ((ArrayList<Object>) o).get(InvestInfoItemProtocol.Response.ORG.ordinal())).trim();
                    String investGroup = ((String) ((ArrayList<Object>) o).get(InvestInfoItemProtocol.Response.INVEST_GROUP.ordinal())).trim();
                    String targetPrice = FormatUtils.formatNumber(((Integer) ((ArrayList<Object>) o).get(InvestInfoItemProtocol.Response.TARGET_PRICE.ordinal())).toString());
                    String beforeClose = FormatUtils.formatNumber(((Integer) ((ArrayList<Object>) o).get(InvestInfoItemProtocol.Response.BEFORE_CLOSE.ordinal())).toString());
                    String close = FormatUtils.formatNumber(((Integer) ((ArrayList<Object>) o).get(InvestInfoItemProtocol.Response.CLOSE.ordinal())).toString());
                    String fluctuate = FormatUtils.formatFloatWithUnit(((Double) ((ArrayList<Object>) o).get(InvestInfoItemProtocol.Response.FLUCTUATION.ordinal())).floatValue(), true);
                    // Gain is current price minus target price, and percent is that gain over the
                    // target. For example, current 50000 and target 60000 give earn -10000 and
                    // about -16.67%. A target of 0 makes the float division give an infinite or
                    // NaN value rather than an exception.
                    int earn = currentPrice - ((Integer) ((ArrayList<Object>) o).get(InvestInfoItemProtocol.Response.TARGET_PRICE.ordinal())).intValue();
                    float percent = ((float) earn / (float) ((Integer) ((ArrayList<Object>) o).get(InvestInfoItemProtocol.Response.TARGET_PRICE.ordinal())).intValue() * 100f);
                    String earnStr = FormatUtils.formatInt(earn);
                    String percentStr = FormatUtils.formatFloatWithUnit(percent, true);

                    // Both lists grow by exactly one entry per item, which keeps them parallel.
                    leftItems.add(new Caption(date));
                    rightItems.add(new Event(org, investGroup, name, targetPrice, beforeClose, close, fluctuate, earnStr, percentStr));
                }

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Paging continues only when the first 20 characters of the new cursor
                        // equal a fixed value. substring(0, 20) requires the cursor to be at least
                        // 20 characters long, the same width it is sent in.
                        if (SuggestionItemFragment.this.cursor.substring(0, 20).equals(Formatter.xorDecodeTwo(""))) {
                            loadMore = true;
                        } else {
                            loadMore = false;
                        }

                        leftAdapter.notifyDataSetChanged();
                        rightAdapter.notifyDataSetChanged();
                        dismissProgress();
                    }
                });
            }
        }, new InvestInfoRequest(HeaderRegistry.cancelHeader));
    }

    private void clearItems() {
        leftItems.clear();
        rightItems.clear();
    }

    /**
     * End date is today and start date is three months earlier. Calendar months are zero-based,
     * hence the +1. Calendar.add rolls the year back as needed, for example from February to
     * November of the previous year, and clamps the day, so May 31 becomes the last day of
     * February.
     */
    private void initDateRange() {
        Calendar now = Calendar.getInstance();

        endDate = String.format(SocketReader.decodeString(""), now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));

        now.add(Calendar.MONTH, -3);

        startDate = String.format(EventKeys.decodeKey(""), now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Writes an int 1 in a 3-wide field, the stock's market type in 1 character and its code in 9.
     * findItem must find the selected code, since its market type is read directly. The response
     * goes through responseCallback on the main handler.
     */
    private void requestSummary() {
        NetRequest request = new NetRequest(SocketReader.decodeString(""), false, EventKeys.decodeKey(""));

        request.writeIntField(1, 3);
        request.writeStringFlush(stockInfoManager.findItem(registerStockListener).getMarketType().toString(), 1);
        request.writeStringFlush(registerStockListener, 9);

        showProgressMessage(SocketReader.decodeString(""));

        request.sendRequest(MainHandler.getMainHandler(), responseCallback, new FavoriteListProtocol(HeaderRegistry.cancelHeader));
    }

    /**
     * Position 0 is skipped because selectStock always resets the spinner to 0. Any other position
     * reselects that recent stock.
     */
    public void onSpinnerItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        if (pos == 0) return;
        selectStock(pos);
    }
}
