/*
 * Shows investors' daily trading figures in one of two tables: a stock table and a futures table,
 * each with a fixed date column on the left and horizontally scrolling value columns on the right.
 * Three combo boxes set the market, item and type keys; market index 0 selects the stock table and
 * any other index selects the futures table. Every selection clears the active list pair and sends
 * a network request whose response fills the left and right item lists row by row. Futures
 * responses carry a next key; while it is not 99999999 an extra row is appended, and tapping that
 * row removes it and requests the next page from that key. The view refreshes when shown, clears
 * when hidden and also refreshes on an event bus callback while visible.
 */
package co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.investor;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.util2.MainHandler;
import co.kr.braterex.youfirsttab.manager.master.c;
import co.kr.braterex.youfirsttab.module.common.CommonUtils;
import co.kr.braterex.youfirsttab.module.common.ListOneTextAdapter;
import co.kr.braterex.youfirsttab.module.certification.Caption;
import co.kr.braterex.youfirsttab.module.certification.k;
import co.kr.braterex.youfirsttab.module.certification.q;
import co.kr.braterex.youfirsttab.module.certification.x;
import co.kr.braterex.youfirsttab.module.library.widget.CustomHorizontalScrollView;
import co.kr.braterex.youfirsttab.module.library.widget.OnScrollChangedListener;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.ErrorCallback;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.module.net.EventBus2;
import co.kr.braterex.youfirsttab.presentation.favorite.elw.model.FavoriteELW;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.investor.adapter.ListInvestInfoDailyFuturesRightAdapter;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.investor.adapter.ListInvestInfoDailyFuturesRightItem;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.investor.adapter.ListInvestInfoDailyStockRightAdapter;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.investor.adapter.ListInvestInfoDailyStockRightItem;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseFragment;
import co.kr.braterex.youfirsttab.protocol.investinfo.InvestorDailyFuturesProtocol;
import co.kr.braterex.youfirsttab.protocol.investinfo.InvestorDailyStockProtocol;
import co.kr.braterex.youfirsttab.protocol.investinfo.InvestorDailyFuturesRecord;
import co.kr.braterex.youfirsttab.protocol.investinfo.InvestorDailyStockRecord;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;

import app.core.FormatUtils;
import app.core.f;
import fcl.ui.widget.ComboBox;
import fcl.ui.widget.ComboSelectListener;
import fcl.ui.widget.ExtListView;
import fcl.ui.widget.TableViewHeader;

import java.util.ArrayList;
import java.util.List;

import wings.net.http.RunnableWithObject;

//투자 동향 - 투자자별 매매 동향 - 일별 동향화면
public class InvestorDailyFragment extends BaseFragment
{
    /**
     * Keys written into every request; onCreateView sets their first values and the combo
     * listeners replace them on selection.
     */
    private String marketKey;
    private String itemCode;
    private String typeKey;

    /**
     * Next key from the last futures response, sent back as the start value of the following page;
     * 0 means start again from today, and 99999999 means there is no further page.
     */
    int pageKey;
    TableViewHeader stockHeader;
    TableViewHeader futuresHeader;

    /**
     * Each table is two lists that must be scrolled and filled together, because a row is the same
     * index in the left and right list.
     */
    ExtListView stockLeftList = null;
    ExtListView stockRightList = null;
    ExtListView futuresLeftList = null;
    ExtListView futuresRightList = null;
    /**
     * Left and right item lists must always keep the same length and order; every add or remove
     * below is done on both lists at the same position.
     */
    List<ListInvestInfoDailyStockRightItem> stockRightItems = null;
    ArrayList<Caption> stockLeftItems = null;
    List<ListInvestInfoDailyFuturesRightItem> futuresRightItems = null;
    ArrayList<Caption> futuresLeftItems = null;

    /**
     * The adapters wrap the item lists above directly, so changing a list only shows after
     * notifyDataSetChanged.
     */
    ListInvestInfoDailyStockRightAdapter stockRightAdapter = null;
    ListOneTextAdapter stockLeftAdapter = null;
    ListInvestInfoDailyFuturesRightAdapter futuresRightAdapter = null;
    ListOneTextAdapter futuresLeftAdapter = null;

    private ComboBox marketCombo;
    private ComboBox codeCombo;
    private ComboBox typeCombo;

    /**
     * Handler passed to sendRequest for delivering responses.
     */
    private Handler handler = new Handler();
    private RelativeLayout dailyLayout1;
    private RelativeLayout dailyLayout2;
    private LinearLayout typeLayout;

    /**
     * Arrows that switch between the next and previous image when a table is scrolled to either
     * horizontal end.
     */
    @BindView(R.id.scroll_indicator1) ImageView leftScrollIndicator;
    @BindView(R.id.scroll_indicator2) ImageView rightScrollIndicator;

    CustomHorizontalScrollView stockScrollView  = null;
    CustomHorizontalScrollView futuresScrollView = null;

    /**
     * Nothing in this class assigns this field, so it stays 0 and the combo and refresh requests
     * start from today's date.
     */
    int sortOrder = 0;

    // 새로고침
    private ErrorCallback refreshListener = (cmd, result) -> {
        // Refreshes only for the matching command and only while the fragment is visible; the
        // refresh is posted to the main handler because it touches views and adapters.
        if (x.G("").equals(cmd) && isFragmentVisible()) {
            //화면 보이는 상태
            MainHandler.getMainHandler().post(() -> refreshData());
        }
    };

    /**
     * Chooses the market key and which table is shown, then reloads that table from scratch.
     */
    private ComboSelectListener marketSelectListener = new ComboSelectListener()
    {
        @Override
        public void onItemText(int index, String text)
        {
            // Indices outside 0 to 7 leave marketKey unchanged, but the reload below still runs
            // with the previous key.
            switch (index)
            {
                case 0 :
                    marketKey = q.G_3("");
                    break;
                case 1 :
                    marketKey = RunnableWithObject.G("");
                    break;
                case 2 :
                    marketKey = q.G_3("");
                    break;
                case 3 :
                    marketKey = RunnableWithObject.G("");
                    break;
                case 4 :
                    marketKey = q.G_3("");
                    break;
                case 5 :
                    marketKey = RunnableWithObject.G("");
                    break;
                case 6 :
                    marketKey = q.G_3("");
                    break;
                case 7 :
                    marketKey = RunnableWithObject.G("");
                    break;
            }

            // Index 0 is the stock table; the type row is hidden there because typeKey is only
            // sent with futures requests.
            if (index == 0)
            {
                dailyLayout1.setVisibility(View.VISIBLE);
                dailyLayout2.setVisibility(View.GONE);
                typeLayout.setVisibility(View.GONE);

                // Lists are cleared before the request so the new response is not appended to the
                // old rows; resetLists then resets the scroll positions of the pair.
                clearStockData();
                requestStockList(marketKey, itemCode);
                CommonUtils.resetLists(stockLeftList, stockRightList ,stockScrollView);
            }
            else
            {
                dailyLayout1.setVisibility(View.GONE);
                dailyLayout2.setVisibility(View.VISIBLE);
                typeLayout.setVisibility(View.VISIBLE);

                clearFuturesData();
                requestFuturesList(marketKey, itemCode, typeKey, sortOrder);
                CommonUtils.resetLists(futuresLeftList, futuresRightList, futuresScrollView);
            }
        }
    };

    /**
     * Chooses the item code and reloads whichever table the market combo currently selects.
     */
    private ComboSelectListener codeSelectListener = new ComboSelectListener()
    {
        @Override
        public void onItemText(int index, String text)
        {
            // Indices outside 0 to 13 keep the previous itemCode.
            switch (index)
            {
                case 0 :
                    itemCode = f.G("");
                    break;
                case 1 :
                    itemCode = co.kr.braterex.youfirsttab.manager.m.f.G("");
                    break;
                case 2 :
                    itemCode = f.G("");
                    break;
                case 3 :
                    itemCode = co.kr.braterex.youfirsttab.manager.m.f.G("");
                    break;
                case 4 :
                    itemCode = f.G("");
                    break;
                case 5 :
                    itemCode = co.kr.braterex.youfirsttab.manager.m.f.G("");
                    break;
                case 6 :
                    itemCode = f.G("");
                    break;
                case 7 :
                    itemCode = co.kr.braterex.youfirsttab.manager.m.f.G("");
                    break;
                case 8 :
                    itemCode = f.G("");
                    break;
                case 9 :
                    itemCode = co.kr.braterex.youfirsttab.manager.m.f.G("");
                    break;
                case 10 :
                    itemCode = f.G("");
                    break;
                case 11 :
                    itemCode = co.kr.braterex.youfirsttab.manager.m.f.G("");
                    break;
                case 12 :
                    itemCode = f.G("");
                    break;
                case 13 :
                    itemCode = co.kr.braterex.youfirsttab.manager.m.f.G("");
                    break;
            }

            // Unlike the market listener, this one does not change layout visibility, since the
            // table type has not changed.
            if (marketCombo.getIndex() == 0)
            {
                clearStockData();
                requestStockList(marketKey, itemCode);
            }
            else
            {
                clearFuturesData();
                requestFuturesList(marketKey, itemCode, typeKey, sortOrder);
            }
        }
    };

    /**
     * Chooses the type key and which of the two table headers is visible.
     */
    private ComboSelectListener typeSelectListener = new ComboSelectListener()
    {
        @Override
        public void onItemText(int index, String text)
        {
            // Indices other than 0 and 1 change neither typeKey nor the headers, but still reload
            // below when the futures table is active.
            if (index == 0)
            {
                typeKey = co.kr.braterex.youfirsttab.manager.g.s.G_3("");
                stockHeader.setVisibility(View.VISIBLE);
                futuresHeader.setVisibility(View.GONE);
            }
            else if (index == 1)
            {
                typeKey = wings.g.s.G("");
                futuresHeader.setVisibility(View.VISIBLE);
                stockHeader.setVisibility(View.GONE);
            }

            // The stock table does not use typeKey, so a type change reloads only when the futures
            // table is shown.
            if (marketCombo.getIndex() != 0)
            {
                clearFuturesData();
                requestFuturesList(marketKey, itemCode, typeKey, sortOrder);
            }
        }
    };

    /**
     * Attached to the futures date column: when the tapped caption has a fixed title, its row is
     * removed from both futures lists and the next page is requested from pageKey.
     */
    private AdapterView.OnItemClickListener stockItemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
        {
            Caption item = (Caption) adapterView.getItemAtPosition(position);

            // getItemAtPosition returns the Caption held by the left adapter, so the cast matches
            // the type stored in futuresLeftItems.
            if (k.G("").equals(item.title))
            {
                // Both lists lose the same index to keep rows aligned; the adapters are notified
                // later when the next page arrives.
                futuresLeftItems.remove(position);
                futuresRightItems.remove(position);

                // With pageKey at 99999999 no request is sent.
                if (pageKey != 99999999)
                {
                    requestFuturesList(marketKey, itemCode, typeKey, pageKey);
                }
            }
        }
    };

    /**
     * Same handling as the date column listener, but for taps on the futures value column,
     * detected by isSummaryItem.
     */
    private AdapterView.OnItemClickListener futuresItemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
        {
            ListInvestInfoDailyFuturesRightItem item = (ListInvestInfoDailyFuturesRightItem) adapterView.getItemAtPosition(position);

            // Only the appended paging row matches; ordinary data rows are ignored.
            if (isSummaryItem(item))
            {
                futuresLeftItems.remove(position);
                futuresRightItems.remove(position);

                if (pageKey != 99999999)
                {
                    requestFuturesList(marketKey, itemCode, typeKey, pageKey);
                }
            }
        }
    };

    /**
     * Clears only the table selected by the market combo, so hidden data does not stay on screen
     * until the next refresh.
     */
    @Override
    public void onFragmentInvisible()
    {
        if (marketCombo.getIndex() == 0)
        {
            clearStockData();
        }
        else
        {
            clearFuturesData();
        }
    }

    /**
     * Empties both stock lists and notifies both adapters so the two columns stay the same length.
     */
    private void clearStockData()
    {
        stockLeftItems.clear();
        stockRightItems.clear();

        stockLeftAdapter.notifyDataSetChanged();
        stockRightAdapter.notifyDataSetChanged();
    }

    /**
     * Inflates the layout, binds the indicator views, sets the starting keys, wires the combo
     * listeners and builds both list pairs with their adapters and scroll listeners.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_investor_daily, container, false);
        ButterKnife.bind(this, view);

        // Registers refreshListener with the event bus; onDestroyView removes it again through
        // unsubscribe.
        postRefresh();

        dailyLayout1 = view.findViewById(R.id.layout_investor_order_daily_1);
        dailyLayout2 = view.findViewById(R.id.layout_investor_order_daily_2);

        // Starting keys used until the user changes a combo selection.
        marketKey = x.G("");
        itemCode = c.G("");
        typeKey = x.G("");

        marketCombo = view.findViewById(R.id.invest_daily_market);
        marketCombo.setComboSelectListener(marketSelectListener);
        codeCombo = view.findViewById(R.id.invest_daily_code);
        codeCombo.setComboSelectListener(codeSelectListener);
        typeCombo = view.findViewById(R.id.invest_daily_type);
        typeCombo.setComboSelectListener(typeSelectListener);

        typeLayout = view.findViewById(R.id.invest_daily_type_layout);
        typeLayout.setVisibility(View.GONE);

        // Item lists are created before the adapters that wrap them and must never be replaced
        // later, because each adapter keeps the list it was given.
        stockRightList = view.findViewById(R.id.daily_right_list1);
        stockRightItems = new ArrayList<>();
        stockLeftList = view.findViewById(R.id.daily_left_list1);
        stockLeftItems = new ArrayList<>();

        stockLeftAdapter = new ListOneTextAdapter(getActivity(), R.layout.list_leftlist_name_onetextitem,
                stockLeftItems);
        stockRightAdapter = new ListInvestInfoDailyStockRightAdapter(getActivity(), R.layout.list_investinfo_daily_stock_right_item,
                stockRightItems);

        stockLeftList.setAdapter(stockLeftAdapter);
        stockRightList.setAdapter(stockRightAdapter);

        // Nested scrolling lets each list scroll inside the enclosing scrolling layout.
        ViewCompat.setNestedScrollingEnabled(stockLeftList, true);
        ViewCompat.setNestedScrollingEnabled(stockRightList, true);

        stockScrollView = view.findViewById(R.id.investinfo_daily_scroll_view1);
        stockScrollView.setOnScrollChangedListener(new OnScrollChangedListener()
        {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt)
            {
                // pos is the largest possible scrollX: content width minus viewport width, for
                // example 900 minus 600 gives 300.
                int pos = stockScrollView.getChildAt(0).getMeasuredWidth() - stockScrollView.getMeasuredWidth();

                // At scrollX 0 the arrow shows the next image and at pos it shows the previous
                // image; positions in between keep the current image.
                if (stockScrollView.getScrollX() == 0)
                {
                    leftScrollIndicator.setImageResource(R.drawable.btn_nextt_scroll);
                }
                else if (stockScrollView.getScrollX() == pos)
                {
                    leftScrollIndicator.setImageResource(R.drawable.btn_prev_scroll);
                }
            }
        });

        // The futures right list gets the paging row listener, and the left list gets the caption
        // based listener.
        futuresRightList = view.findViewById(R.id.daily_right_list2);
        futuresRightItems = new ArrayList<>();
        futuresRightList.setOnItemClickListener(futuresItemClickListener);
        futuresLeftList = view.findViewById(R.id.daily_left_list2);
        futuresLeftList.setOnItemClickListener(stockItemClickListener);
        futuresLeftItems = new ArrayList<>();

        futuresScrollView = view.findViewById(R.id.investinfo_daily_scroll_view2);
        futuresScrollView.setOnScrollChangedListener(new OnScrollChangedListener()
        {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt)
            {
                // Same end of scroll check as the stock table, driving the second indicator.
                int pos = futuresScrollView.getChildAt(0).getMeasuredWidth() - futuresScrollView.getMeasuredWidth();

                if (futuresScrollView.getScrollX() == 0)
                {
                    rightScrollIndicator.setImageResource(R.drawable.btn_nextt_scroll);
                }
                else if (futuresScrollView.getScrollX() == pos)
                {
                    rightScrollIndicator.setImageResource(R.drawable.btn_prev_scroll);
                }
            }
        });

        // Adapters for the futures pair, built after their item lists exist, as with the stock
        // pair.
        futuresLeftAdapter = new ListOneTextAdapter(getActivity(), R.layout.list_leftlist_name_onetextitem,
                futuresLeftItems);
        futuresRightAdapter = new ListInvestInfoDailyFuturesRightAdapter(getActivity(), R.layout.list_investinfo_daily_futures_right_item,
                futuresRightItems);

        futuresLeftList.setAdapter(futuresLeftAdapter);
        futuresRightList.setAdapter(futuresRightAdapter);

        ViewCompat.setNestedScrollingEnabled(futuresLeftList, true);
        ViewCompat.setNestedScrollingEnabled(futuresRightList, true);

        // Headers toggled by the type combo; only one of the two is visible at a time.
        stockHeader = view.findViewById(R.id.tableview_header1);
        futuresHeader = view.findViewById(R.id.tableview_header2);

        return view;
    }

    /**
     * Reloads the selected table from scratch and shows its layout.
     */
    public void refreshData()
    {
        // Resetting pageKey starts paging over; the requests below use sortOrder, not pageKey, so
        // they start from today.
        pageKey = 0;

        if (marketCombo.getIndex() == 0)
        {
            clearStockData();
            dailyLayout1.setVisibility(View.VISIBLE);
            dailyLayout2.setVisibility(View.GONE);
            requestStockList(marketKey, itemCode);
            CommonUtils.resetLists(stockLeftList, stockRightList,stockScrollView);
        }
        else
        {
            clearFuturesData();
            dailyLayout1.setVisibility(View.GONE);
            dailyLayout2.setVisibility(View.VISIBLE);
            requestFuturesList(marketKey, itemCode, typeKey, sortOrder);
            CommonUtils.resetLists(futuresLeftList, futuresRightList, futuresScrollView);
        }
    }

    /**
     * Each time the fragment becomes visible its data is reloaded, which pairs with the clear in
     * onFragmentInvisible.
     */
    @Override
    public void onFragmentVisible()
    {
        refreshData();
    }

    /**
     * Removes refreshListener from the event bus so it no longer schedules refreshes.
     */
    public void unsubscribe()
    {
        EventBus2.getInstance().unsubscribe(refreshListener,x.G(""));
    }

    /**
     * Registers refreshListener with the event bus under a fixed key.
     */
    public void postRefresh() {
        EventBus2.getInstance().post(c.G(""), refreshListener);
    }

    /**
     * Unsubscribes before the view is destroyed, so a later event cannot refresh views that no
     * longer exist.
     */
    @Override
    public void onDestroyView()
    {
        unsubscribe();
        super.onDestroyView();
    }

    /**
     * Requests daily stock figures for the market and item as of today and appends one row per
     * returned record to both stock lists.
     */
    private void requestStockList(String marketKey, String itemCode)
    {
        FormatUtils.currentMonthString();
        // todayString is sent as the 8 character date field.
        String currentDate = FormatUtils.todayString();

        NetRequest request = new NetRequest(c.G(""), false, x.G(""));

        // Request body: a space filled range, then fixed width fields of 1, 4 and 8 characters for
        // market, item and date.
        request.writeFillRange((byte) 32, 3, 1);
        request.writeStringFlush(marketKey, 1);
        request.writeStringFlush(itemCode, 4);
        request.writeStringFlush(currentDate, 8);

        // The stock request is marked pending before it is sent; the futures request does not make
        // this call.
        request.setPending(true);

        CommonUtils.showLoading();
        request.sendRequest(handler, new NetRequestTask()
        {
            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(NetRequest request) throws Exception
            {
                // Marks the response as handled before it is parsed.
                request.setResponseHandled(true);

                try
                {
                    // The response is a list indexed by the protocol's enum ordinals; the LIST
                    // entry holds one inner list per record, read by the record enum's ordinals.
                    ArrayList<?> data = request.getResponseData();
                    ArrayList<?> list = (ArrayList<?>) data.get(InvestorDailyStockProtocol.Response.LIST.ordinal());

                    // Each record becomes a date caption on the left and nine formatted figures on
                    // the right, appended in response order so both lists get the same index.
                    for (ArrayList<?> items : (ArrayList<ArrayList<?>>) list)
                    {
                        String date = items.get(InvestorDailyStockRecord.Response.DATE.ordinal()).toString().trim();

                        double upperSellVolume = (Double) items.get(InvestorDailyStockRecord.Response.UPPER_SELL_VOLUME.ordinal());
                        double upperBuyVolume = (Double) items.get(InvestorDailyStockRecord.Response.UPPER_BUY_VOLUME.ordinal());
                        double upperNetVolume = (Double) items.get(InvestorDailyStockRecord.Response.UPPER_NET_VOLUME.ordinal());
                        double lowerSellVolume = (Double) items.get(InvestorDailyStockRecord.Response.LOWER_SELL_VOLUME.ordinal());
                        double lowerBuyVolume = (Double) items.get(InvestorDailyStockRecord.Response.LOWER_BUY_VOLUME.ordinal());
                        double lowerNetVolume = (Double) items.get(InvestorDailyStockRecord.Response.LOWER_NET_VOLUME.ordinal());
                        double etnSellVolume = (Double) items.get(InvestorDailyStockRecord.Response.ETN_SELL_VOLUME.ordinal());
                        double etnBuyVolume = (Double) items.get(InvestorDailyStockRecord.Response.ETN_BUY_VOLUME.ordinal());
                        double etnNetVolume = (Double) items.get(InvestorDailyStockRecord.Response.ETN_NET_VOLUME.ordinal());

                        // The upper figures go into the kospi fields and the lower figures into
                        // the kosdaq fields.
                        ListInvestInfoDailyStockRightItem listRightItem = new ListInvestInfoDailyStockRightItem();
                        listRightItem.kospiSell = FormatUtils.formatDouble(upperSellVolume);
                        listRightItem.kospiBuy = FormatUtils.formatDouble(upperBuyVolume);
                        listRightItem.kospiNetFlow = FormatUtils.formatDouble(upperNetVolume);
                        listRightItem.kosdaqSell = FormatUtils.formatDouble(lowerSellVolume);
                        listRightItem.kosdaqBuy = FormatUtils.formatDouble(lowerBuyVolume);
                        listRightItem.kosdaqNetFlow = FormatUtils.formatDouble(lowerNetVolume);
                        listRightItem.etnSell = FormatUtils.formatDouble(etnSellVolume);
                        listRightItem.etnBuy = FormatUtils.formatDouble(etnBuyVolume);
                        listRightItem.etnNetFlow = FormatUtils.formatDouble(etnNetVolume);

                        // Adding the caption and the right item in the same loop step keeps the
                        // two columns aligned.
                        stockLeftItems.add(new Caption(FormatUtils.formatDateSeparatedK(date)));
                        stockRightItems.add(listRightItem);
                    }

                    // Adapters are notified and the loading indicator is hidden inside
                    // runOnUiThread, so these view updates run on the main thread.
                    getActivity().runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            stockLeftAdapter.notifyDataSetChanged();
                            stockRightAdapter.notifyDataSetChanged();

                            CommonUtils.hideLoading();
                        }
                    });
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        }, new InvestorDailyStockProtocol(HeaderRegistry.cancelHeader));
    }

    /**
     * Empties both futures lists and notifies both adapters, keeping the columns the same length.
     */
    private void clearFuturesData()
    {
        futuresLeftItems.clear();
        futuresRightItems.clear();

        futuresLeftAdapter.notifyDataSetChanged();
        futuresRightAdapter.notifyDataSetChanged();
    }

    /**
     * Requests one page of daily futures figures and appends its records to both futures lists,
     * plus a paging row when the server reports another page.
     */
    private void requestFuturesList(String marketKey, String itemCode, String typeKey, int sortOrder)
    {
        String currentDate = FormatUtils.todayString();
        // A zero sortOrder means start from today; any other value is used as the start key, for
        // example a pageKey returned by a previous response.
        int stdDate = sortOrder == 0 ? Integer.parseInt(currentDate) : sortOrder;

        NetRequest request = new NetRequest(c.G(""), false, x.G(""));

        // Request body: a space filled range, then market, item and type fields of 1, 4 and 1
        // characters, and the start value as an 8 wide integer field.
        request.writeFillRange((byte) 32, 2, 1);
        request.writeStringFlush(marketKey, 1);
        request.writeStringFlush(itemCode, 4);
        request.writeStringFlush(typeKey, 1);
        request.writeIntField(stdDate, 8);

        CommonUtils.showLoading();
        request.sendRequest(handler, new NetRequestTask()
        {
            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(NetRequest request) throws Exception
            {
                request.setResponseHandled(true);

                ArrayList<?> data = request.getResponseData();
                // The next key is stored before the rows are parsed; the UI runnable below checks
                // it to decide whether to add the paging row.
                pageKey = Integer.parseInt(data.get(InvestorDailyFuturesProtocol.Response.NEXT_KEY.ordinal()).toString().trim());

                // Records are read by the record enum's ordinals; unit prices go through
                // formatFloatWithUnit, and volumes through formatDouble.
                ArrayList<?> list = (ArrayList<?>) data.get(InvestorDailyFuturesProtocol.Response.LIST.ordinal());

                for (ArrayList<?> items : (ArrayList<ArrayList<?>>) list)
                {
                    String date = items.get(InvestorDailyFuturesRecord.Response.DATE.ordinal()).toString();
                    String buyVolume = FormatUtils.formatDouble((Double) items.get(InvestorDailyFuturesRecord.Response.BUY_VOLUME.ordinal()));
                    String buyUnitPrice = FormatUtils.formatFloatWithUnit(((Double)
                            items.get(InvestorDailyFuturesRecord.Response.BUY_UNIT_PRICE.ordinal())).floatValue(), false);
                    String sellVolume = FormatUtils.formatDouble((Double) items.get(InvestorDailyFuturesRecord.Response.SELL_VOLUME.ordinal()));
                    String sellUnitPrice = FormatUtils.formatFloatWithUnit(((Double)
                            items.get(InvestorDailyFuturesRecord.Response.SELL_UNIT_PRICE.ordinal())).floatValue(), false);
                    String netBuyVolume = FormatUtils.formatDouble((Double) items.get(InvestorDailyFuturesRecord.Response.NET_BUY_VOLUME.ordinal()));

                    // Caption and right item are added in the same step so the new page rows stay
                    // index aligned with the existing ones.
                    futuresLeftItems.add(new Caption(FormatUtils.formatDateWithSeparators(date)));
                    futuresRightItems.add(new ListInvestInfoDailyFuturesRightItem(buyVolume, buyUnitPrice,
                            sellVolume, sellUnitPrice, netBuyVolume));
                }

                getActivity().runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // 99999999 이면 다음 페이지 없음, 아니면 더보기 행 추가
                        if (pageKey != 99999999)
                        {
                            // The paging row is added to both lists so a tap on either column is
                            // at the same index; the click listeners remove it from both before
                            // the next page is loaded.
                            futuresLeftItems.add(new Caption(FavoriteELW.G("")));
                            futuresRightItems.add(new ListInvestInfoDailyFuturesRightItem(wings.net.socket.n.G(""), FavoriteELW.G(""),
                                    wings.net.socket.n.G(""), FavoriteELW.G(""), wings.net.socket.n.G("")));
                        }
                        else
                        {
                            // Back to 0, matching a fresh start.
                            pageKey = 0;
                        }

                        // Both adapters are notified together after the lists reach their final
                        // length for this page.
                        futuresLeftAdapter.notifyDataSetChanged();
                        futuresRightAdapter.notifyDataSetChanged();

                        CommonUtils.hideLoading();
                    }
                });
            }
        }, new InvestorDailyFuturesProtocol(HeaderRegistry.cancelHeader));
    }

    /**
     * True only when all five text fields of the item equal fixed values; the value column click
     * listener treats such a row as the paging row.
     */
    private boolean isSummaryItem(ListInvestInfoDailyFuturesRightItem item)
    {
        return c.G("").equals(item.buyQuantity) && x.G("").equals(item.buyUnitPrice) &&
                c.G("").equals(item.sellQuantity) && x.G("").equals(item.sellUnitPrice) &&
                c.G("").equals(item.netFlowQuantity);
    }
}
