/*
 * Shows a stock's financial figures as a two-part table, with a fixed list of row labels on the
 * left and a horizontally scrolled list of up to five date columns on the right. Loading starts
 * when the fragment becomes visible and the connection is usable, or when a stock-change event
 * arrives on the event bus while the fragment is visible. loadFinanceData reads the current stock
 * from RecentStockManager, empties both item lists and calls requestFinance. The response callback
 * groups the records into one ReportRow per item code with one value per date, then fills both
 * lists in the same sorted order so that their rows line up. The stock-change subscription is made
 * in onCreateView and dropped in onDestroyView.
 */
package co.kr.braterex.youfirsttab.presentation.investInformation.consensus.finance;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.util2.MainHandler;
import co.kr.braterex.youfirsttab.manager.master.RecentStockManager;
import co.kr.braterex.youfirsttab.manager.master.MasterItem;
import co.kr.braterex.youfirsttab.module.common.CommonUtils;
import co.kr.braterex.youfirsttab.module.library.widget.CustomHorizontalScrollView;
import co.kr.braterex.youfirsttab.module.library.widget.OnScrollChangedListener;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.ErrorCallback;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.module.net.EventBus2;
import co.kr.braterex.youfirsttab.module.net.NetConnectionManager;
import co.kr.braterex.youfirsttab.presentation.favorite.stock.model.FavoriteStock;
import co.kr.braterex.youfirsttab.presentation.investInformation.consensus.finance.adapter.ListInvestFinanceFiveTextAdapter;
import co.kr.braterex.youfirsttab.presentation.investInformation.consensus.finance.adapter.ListInvestFinanceFiveTextItem;
import co.kr.braterex.youfirsttab.presentation.investInformation.consensus.finance.adapter.ListInvestFinanceOneTextAdapter;
import co.kr.braterex.youfirsttab.presentation.investInformation.consensus.finance.adapter.ListInvestFinanceOneTextItem;
import co.kr.braterex.youfirsttab.presentation.investInformation.consensus.finance.adapter.ReportRow;
import co.kr.braterex.youfirsttab.presentation.investInformation.hotItem.adapter.ListInvestHotItemFourTextItem;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseFragment;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.protocol.investinfo.InvestInfoField;
import co.kr.braterex.youfirsttab.protocol.investinfo.InvestInfoProtocol;

import app.core.FormatUtils;
import app.core.RunnableWithParam;
import app.net.FWNetState;
import fcl.ui.widget.ExtListView;
import fcl.ui.widget.TableViewHeader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import wings.codec.BitmapFileUtil;
import wings.ui.widget.util.Strings2;

public class FinanceFlowTableFragment extends BaseFragment {
    /**
     * A no-argument Handler binds to the looper of the thread that builds the fragment, and
     * sendRequest is given this handler to deliver the response.
     */
    final Handler handler = new Handler();
    final String tag = Strings2.decode("");

    String stockCode = null;
    String stockName = null;
    ExtListView leftList = null;
    ExtListView rightList = null;
    CustomHorizontalScrollView scrollView;
    ListInvestFinanceOneTextAdapter leftAdapter = null;
    ListInvestFinanceFiveTextAdapter rightAdapter = null;
    ArrayList<ListInvestFinanceOneTextItem> leftItems = null;
    ArrayList<ListInvestFinanceFiveTextItem> rightItems = null;
    boolean loaded3 = false;
    /**
     * Only the NO_DATA branch changes this value, and each NO_DATA response appends to it again.
     */
    String headerDate = "";
    /**
     * Maps an item code to its row of per-date values. It is cleared at the start of every
     * response and rebuilt from that response alone.
     */
    HashMap<String, ReportRow> rowsByKey = new HashMap<String, ReportRow>();
    TableViewHeader headerView;
    @BindView(R.id.scroll_indicator)
    ImageView scrollIndicator;
    /**
     * Reacts only to the one decoded event name and only while the fragment is visible. The reload
     * is posted to the main handler so the list clearing and request start run on the main thread,
     * whatever thread the event bus calls from.
     */
    private ErrorCallback stockChangeListener = (eventName, eventData) -> {
        if (ListInvestHotItemFourTextItem.decode("").equals(eventName)) {
            if (isFragmentVisible()) {
                MainHandler.getMainHandler().post(() -> loadFinanceData());
            }
        }
    };

    /**
     * Both lists are cleared before the request because the response only appends to them. Without
     * the clear, a stock change would add the new stock's rows under the old ones.
     */
    private void loadFinanceData() {
        clearItems();
        MasterItem master = RecentStockManager.getInstance().getCurrent();
        stockCode = master.getCode();
        stockName = master.getName();
        requestFinance(ListInvestHotItemFourTextItem.decode(""), Strings2.decode(""), stockCode);
    }

    @Override
    public void onFragmentVisible() {
        // A load is started only in the CONNECTED or READY state. In any other state, becoming
        // visible does nothing, and only a later stock-change event can trigger a load.
        FWNetState state = NetConnectionManager.getInstance().getState();
        if (state == FWNetState.CONNECTED || state == FWNetState.READY) {
            loadFinanceData();
        }
    }

    @Override
    public void onFragmentInvisible() {

    }

    public void subscribeStockChange() {
        EventBus2.getInstance().subscribe(ListInvestHotItemFourTextItem.decode(""), stockChangeListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_finance_flow_table, container, false);
        ButterKnife.bind(this, view);

        // Subscribing here pairs with unregisterListener in onDestroyView, so each created view
        // holds one subscription.
        subscribeStockChange();

        leftList = (ExtListView) view.findViewById(R.id.invest_concensus_finanace_left_list);
        rightList = (ExtListView) view.findViewById(R.id.invest_concensus_finanace_right_list);

        scrollView = (CustomHorizontalScrollView) view.findViewById(R.id.scroll_view);
        scrollView.setOnScrollChangedListener(new OnScrollChangedListener() {
            @Override
            public void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
                // The maximum scroll offset is the content width minus the viewport width. The
                // indicator changes only at the two ends, and any position in between keeps
                // whichever image was set last.
                int childWidth = FinanceFlowTableFragment.this.scrollView.getChildAt(0).getMeasuredWidth();
                int width = FinanceFlowTableFragment.this.scrollView.getMeasuredWidth();
                int maxScrollWidth = childWidth - width;
                if (FinanceFlowTableFragment.this.scrollView.getScrollX() == 0) {
                    scrollIndicator.setImageResource(R.drawable.btn_nextt_scroll_s);
                } else if (FinanceFlowTableFragment.this.scrollView.getScrollX() == maxScrollWidth) {
                    scrollIndicator.setImageResource(R.drawable.btn_prev_scroll_s);
                }
            }
        });

        //컬럼 헤더 수정.
        headerView = (TableViewHeader) view.findViewById(R.id.statement_header);

        // The adapters keep these same list objects, so later add and clear calls on them are what
        // the lists display after notifyDataSetChanged.
        leftItems = new ArrayList<ListInvestFinanceOneTextItem>();
        rightItems = new ArrayList<ListInvestFinanceFiveTextItem>();

        leftAdapter = new ListInvestFinanceOneTextAdapter(FinanceFlowTableFragment.this.getActivity(), R.layout.list_invest_finance_onetextitem, leftItems);
        rightAdapter = new ListInvestFinanceFiveTextAdapter(FinanceFlowTableFragment.this.getActivity(), R.layout.list_invest_finance_fivetextitem, rightItems);

        leftList.setAdapter(leftAdapter);
        rightList.setAdapter(rightAdapter);
        ViewCompat.setNestedScrollingEnabled(rightList, true);

        return view;
    }

    /**
     * Writes three fixed-width string fields (widths 2, 2 and 7) in that order. The third field is
     * a decoded prefix followed by the stock code.
     */
    private void requestFinance(final String trCode, final String screenNo, final String stockCode) {
        String itemCode = ListInvestHotItemFourTextItem.decode("") + stockCode;

        NetRequest request = new NetRequest(Strings2.decode(""), false, ListInvestHotItemFourTextItem.decode(""));
        request.writeStringField(trCode, 2);
        request.writeStringField(screenNo, 2);
        request.writeStringField(itemCode, 7);

        // The progress indicator shown here is hidden again on the UI thread after a data
        // response, or directly in the NO_DATA branch.
        CommonUtils.showProgress();
        request.setSilent(true);
        request.sendRequest(handler, new NetRequestTask() {
            @Override
            public void onResponse(NetRequest request) throws Exception {
                rowsByKey.clear();
                // Every result other than NO_DATA, including success, goes through the default
                // branch that parses rows.
                switch (request.getError()) {
                    default: {
                        ArrayList<Object> array = (ArrayList<Object>) request.getResponseData();
                        ArrayList<Object> list = (ArrayList<Object>) array.get(InvestInfoProtocol.Response.ROWS.ordinal());

                        int size = list.size();

                        String lastItem = "";
                        int dateCount = 0;
                        // The right-hand table has five columns, so each row's display array is
                        // sized to this count.
                        int maxDate = 5;   // 최대 일자 수.
                        ArrayList<String> tmpDate = new ArrayList<String>();
                        int i = 0;
                        while (i < size) {
                            ArrayList<Object> item = (ArrayList<Object>) list.get(i);

                            String itemCode = (String) item.get(InvestInfoField.Response.CODE.ordinal());
                            String itemDate = (String) item.get(InvestInfoField.Response.DATE.ordinal());
                            String itemName = (String) item.get(InvestInfoField.Response.NAME.ordinal());
                            // The row label is the part of the name before the first occurrence of
                            // the decoded marker.
                            String itemPos = itemName.substring(0, itemName.indexOf(FavoriteStock.decode("")));
                            // The numeric value is kept as its Double string form here. Rounding
                            // and formatting happen later, when the rows are rendered.
                            String itemValue = ((Double) item.get(InvestInfoField.Response.VALUE.ordinal())).toString();
                            itemValue = itemValue.trim();

                            // The first record sets the first date. The records are assumed to
                            // arrive grouped by date, because a new column starts only when the
                            // date differs from the previous record's date.
                            if (lastItem.length() == 0) {
                                lastItem = itemDate;
                                tmpDate.add(itemDate);
                            }

                            // When the date changes, every row shorter than the longest row gets
                            // one placeholder. A row with no value for the date just finished
                            // therefore still takes up that column.
                            if (lastItem.equals(itemDate) == false) {
                                dateCount++;
                                tmpDate.add(itemDate);

                                // Pad rows that got no value for the previous date
                                int maxCount = 0;
                                for (ReportRow reportRow : rowsByKey.values()) {
                                    if (maxCount < reportRow.values.size()) {
                                        maxCount = reportRow.values.size();
                                    }
                                }
                                for (ReportRow reportRow : rowsByKey.values()) {
                                    if (reportRow.values.size() < maxCount) {
                                        reportRow.values.add(BitmapFileUtil.decode(""));
                                    }
                                }

                                lastItem = itemDate;
                            }

                            // A row first seen at date index dateCount gets that many leading
                            // placeholders. For example, a code that first appears in the second
                            // date group gets one placeholder and then its value, so it stays
                            // aligned with the other rows.
                            ReportRow data = null;
                            if (rowsByKey.containsKey(itemCode)) {
                                data = rowsByKey.get(itemCode);
                            } else {
                                data = new ReportRow();
                                data.label = itemPos;

                                for (int c = 0; c < dateCount; c++) {
                                    data.values.add(FavoriteStock.decode(""));
                                }
                                rowsByKey.put(itemCode, data);
                            }

                            data.values.add(itemValue);

                            i++;
                        }

                        // Holds up to five formatted column headers. Any slot that the response's
                        // dates do not fill stays null and gets a decoded placeholder below.
                        String headerArray[] = new String[5];
                        for(int idx=0;idx<tmpDate.size();idx++){
                            if(tmpDate.get(idx) != null){
                                headerArray[idx] = tmpDate.get(idx);
                                // Inserts a decoded separator after the fourth character of each
                                // date string.
                                headerArray[idx] = headerArray[idx].substring(0, 4) + BitmapFileUtil.decode("") + headerArray[idx].substring(4, headerArray[idx].length());
                            }
                        }
                        String date1 = headerArray[0];
                        if(date1 == null){
                            date1 = FavoriteStock.decode("");
                        }
                        String date2 = headerArray[1];
                        if(date2 == null){
                            date2 = BitmapFileUtil.decode("");
                        }
                        String date3 = headerArray[2];
                        if(date3 == null){
                            date3 = FavoriteStock.decode("");
                        }
                        String date4 = headerArray[3];
                        if(date4 == null){
                            date4 = BitmapFileUtil.decode("");
                        }
                        String date5 = headerArray[4];
                        if(date5 == null){
                            date5 = FavoriteStock.decode("");
                        }

                        final String date11 = date1;
                        final String date22 = date2;
                        final String date33 = date3;
                        final String date44 = date4;
                        final String date55= date5;

                        // Header cells are set through runOnUiThread because they are views and
                        // must be changed on the UI thread.
                        FinanceFlowTableFragment.this.getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                headerView.setCellText(0, date11);
                                headerView.setCellText(1, date22);
                                headerView.setCellText(2, date33);
                                headerView.setCellText(3, date44);
                                headerView.setCellText(4, date55);
                            }
                        });

                        // Sorting the item codes as strings fixes the row order. The left and
                        // right lists are both filled inside this loop, so index n in one matches
                        // index n in the other.
                        ArrayList<String> keys = new ArrayList<String>();
                        keys.addAll(rowsByKey.keySet());
                        Collections.sort(keys);

                        for (final String key : keys) {
                            ReportRow data = rowsByKey.get(key);

                            // One slot per date column. Values fill the slots in date order, from
                            // the first slot onward.
                            final String values[] = new String[maxDate];
                            for (int z = 0; z < values.length; z++) {
                                BitmapFileUtil.decode("");
                            }
                            i = 0;
                            for (String v : data.values) {
                                if (FavoriteStock.decode("").equals(v) == false) {
                                    double value = Double.parseDouble(v);
                                    // Values strictly between -1 and 1 keep their decimals, so
                                    // 0.25 stays "0.25". Other values are rounded half away from
                                    // zero and then truncated to an int: 12.5 becomes 13.0 and
                                    // shows as "13", and -3.6 becomes -4.1 and shows as "-4".
                                    if (value > -1 && value < 1) {
                                        v = Double.toString(value);
                                    } else {
                                        if (value > 0) {
                                            value += 0.5;
                                        } else if (value < 0) {
                                            value -= 0.5;
                                        }
                                        v = Integer.toString((int) value);
                                    }
                                    v = FormatUtils.formatNumber(v);
                                }

                                // Entries equal to the decoded placeholder skip the numeric step
                                // and are stored as they are, after trimming.
                                values[i++] = v.trim();
                            }

                            // The right-hand item is added before the label changes below, but
                            // both lists still grow by one entry per sorted key.
                            rightItems.add(new ListInvestFinanceFiveTextItem(values[0], values[1], values[2], values[3],values[4]));

                            // A label that splits into more than one piece on the decoded
                            // separator gets a decoded prefix. A single-piece label is only
                            // trimmed.
                            int len = data.label.split(BitmapFileUtil.decode("")).length;
                            if (len == 1) {
                                data.label = data.label.trim();
                            } else {
                                data.label = FavoriteStock.decode("") + data.label.trim();
                            }

                            // A decoded three-character suffix is removed from labels longer than
                            // three characters.
                            if (data.label.length() > 3) {
                                String preText = data.label.substring(data.label.length() - 3, data.label.length());
                                if (preText.equals(BitmapFileUtil.decode("")) == true)
                                    data.label = data.label.substring(0, data.label.length() - 3);
                            }
                            leftItems.add(new ListInvestFinanceOneTextItem(data.label.trim()));
                        }

                        // The adapters are notified on the UI thread after both lists are fully
                        // filled, and the scroll positions of the two lists and the horizontal
                        // view are then kept in step.
                        FinanceFlowTableFragment.this.getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                // The extra left-hand item is added only when rows exist, so the
                                // left list ends up one entry longer than the right list.
                                if (leftItems.size() > 0) {
                                    leftItems.add(new ListInvestFinanceOneTextItem(RunnableWithParam.decode("")));
                                }
                                leftAdapter.notifyDataSetChanged();
                                rightAdapter.notifyDataSetChanged();
                                CommonUtils.hideProgress();
                                CommonUtils.syncScrollPositions(leftList,rightList,scrollView);
                            }
                        });

                        break;
                    }

                    // With no data, the header cells get decoded placeholder text, the lists keep
                    // their cleared state, and the progress indicator is hidden.
                    case NO_DATA: {
                        loaded3 = true;
                        if (headerDate.equals("") == false) {
                            // A non-empty headerDate gets a decoded suffix. An empty one is
                            // replaced with a decoded value.
                            headerDate = headerDate + BitmapFileUtil.decode("");
                        } else {
                            headerDate = FavoriteStock.decode("");
                        }
                        headerView.setCellText(0,  BitmapFileUtil.decode(""));
                        headerView.setCellText(1,  FavoriteStock.decode(""));
                        headerView.setCellText(2,  BitmapFileUtil.decode(""));
                        headerView.setCellText(3,  FavoriteStock.decode(""));
                        headerView.setCellText(4,  BitmapFileUtil.decode(""));
                        CommonUtils.hideProgress();
                        break;
                    }
                }
            }
        }, new InvestInfoProtocol(HeaderRegistry.cancelHeader));
    }
    /**
     * Only the backing lists are emptied here. The adapters are not notified, so the screen
     * updates once the response calls notifyDataSetChanged.
     */
    private void clearItems() {
        leftItems.clear();
        rightItems.clear();
    }

    /**
     * Removes the stock-change listener from the event bus so that a destroyed view no longer
     * triggers reloads.
     */
    public void unregisterListener(){
        EventBus2.getInstance().unsubscribe(stockChangeListener, Strings2.decode(""));
    }

    @Override
    public void onDestroyView() {
        // The listener is removed before the base class tears the view down, so a late event
        // cannot start a reload against views that are going away.
        unregisterListener();
        super.onDestroyView();
    }
}
