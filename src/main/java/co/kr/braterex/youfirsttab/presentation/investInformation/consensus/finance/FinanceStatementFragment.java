/*
 * Shows a financial-statement table for the stock selected in RecentStockManager: item names in a
 * left list and up to five period values per item in a right list, under a header of period dates.
 * A load runs when the fragment becomes visible while the connection is CONNECTED or LOGGED_IN,
 * and again on a matching EventBus2 event while it is visible. loadStatement clears both lists and
 * sends one request. The response handler pivots records (report code, period date, name, value)
 * into ReportRow objects keyed by report code, then formats them into list items. The left list,
 * right list and horizontal scroll view are synchronised after each load.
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
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseFragment;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.protocol.investinfo.FinanceStatementProtocol;
import co.kr.braterex.youfirsttab.protocol.investinfo.FinanceStatementRecord;

import app.core.FormatUtils;
import app.net.FWNetState;
import fcl.ui.widget.ExtListView;
import fcl.ui.widget.TableViewHeader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import wings.codec.BitmapFileUtil;
import wings.codec.PathUtil;
import wings.sise.RealTimeSiseItem;

public class FinanceStatementFragment extends BaseFragment {

    @BindView(R.id.scroll_indicator) ImageView scrollIndicator;
    TableViewHeader header;

    /**
     * Created with the looper of the thread that constructs the fragment; statement responses are
     * delivered through it.
     */
    final Handler handler = new Handler();
    final String requestKey = PathUtil.decryptString("");
    String stockCode = null;
    String stockName = null;
    CustomHorizontalScrollView scrollView;

    ExtListView  leftList = null;
    ExtListView rightList = null;
    ListInvestFinanceOneTextAdapter leftAdapter = null;
    ListInvestFinanceFiveTextAdapter rightAdapter = null;
    ArrayList<ListInvestFinanceOneTextItem> leftItems = null;
    ArrayList<ListInvestFinanceFiveTextItem> rightItems = null;

    /**
     * Only the NO_DATA branch assigns dataLoaded and statementUnit.
     */
    boolean dataLoaded = false;
    String statementUnit = "";

    /**
     * Pivot from report code to row; cleared at the start of every response and rebuilt from that
     * response alone.
     */
    HashMap<String, ReportRow> reportRows = new HashMap<>();

    /**
     * Called from onCreateView and undone in onDestroyView with the same listener instance, which
     * unsubscribe needs in order to match.
     */
    public void registerDataListener() {
        EventBus2.getInstance().subscribe(PathUtil.decryptString(""), dataListener);
    }

    /**
     * Reacts only to the BitmapFileUtil event name and only while visible. The reload is posted to
     * the main handler, so loadStatement runs on that handler's thread rather than the
     * publisher's.
     */
    private ErrorCallback dataListener = (eventName, data) -> {
        if (BitmapFileUtil.decryptString("").equals(eventName)) {
            if(isFragmentVisible()) {
                MainHandler.getMainHandler().post(() -> loadStatement());
            }
        }
    };

    @Override
    public void onFragmentVisible() {
        // In any other connection state nothing is requested, and the table keeps its content
        // until the next visibility change or data event.
        if(NetConnectionManager.getInstance().getState() == FWNetState.CONNECTED || NetConnectionManager.getInstance().getState() == FWNetState.LOGGED_IN) {
            loadStatement();
        }
    }

    @Override
    public void onFragmentInvisible() { }

    /**
     * Both lists are cleared before the request so a new response is not appended to old rows; the
     * adapters are only notified when that response arrives.
     */
    private void loadStatement() {
        clearItems();

        MasterItem item = RecentStockManager.getInstance().getSelectedStock();
        stockCode = item.getCode();
        stockName = item.getName();
        requestStatement(PathUtil.decryptString(""), BitmapFileUtil.decryptString(""), stockCode);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate( R.layout.fragment_finance_statement, container, false );

        ButterKnife.bind(this, view);

        registerDataListener();

        leftList = (ExtListView ) view.findViewById(R.id.invest_concensus_finanace_left_list);
        rightList = (ExtListView ) view.findViewById(R.id.invest_concensus_finanace_right_list);
        scrollView = (CustomHorizontalScrollView) view.findViewById(R.id.scroll_view);
        // tmp is the largest scroll offset: content 1200 px wide in a 400 px viewport gives 800.
        // At the left edge the indicator shows the next arrow, and at the right edge the previous
        // arrow; positions in between leave it unchanged.
        scrollView.setOnScrollChangedListener(new OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldL, int oldT) {
                int tmp = scrollView.getChildAt(0).getMeasuredWidth() - scrollView.getMeasuredWidth();

                if(scrollView.getScrollX() == 0) {
                    scrollIndicator.setImageResource(R.drawable.btn_nextt_scroll_s);
                } else if(scrollView.getScrollX() == tmp) {
                    scrollIndicator.setImageResource(R.drawable.btn_prev_scroll_s);
                }
            }
        });
        header = view.findViewById(R.id.statement_header);

        leftItems  = new ArrayList<ListInvestFinanceOneTextItem>();
        rightItems = new ArrayList<ListInvestFinanceFiveTextItem>();

        leftAdapter = new ListInvestFinanceOneTextAdapter(getActivity(), R.layout.list_invest_finance_onetextitem, leftItems);
        rightAdapter = new ListInvestFinanceFiveTextAdapter(getActivity(), R.layout.list_invest_finance_fivetextitem, rightItems);

        leftList.setAdapter(leftAdapter);
        rightList.setAdapter(rightAdapter);

        ViewCompat.setNestedScrollingEnabled(rightList, true);

        return view;
    }

    private void requestStatement(String reportType, String period, String stockCode) {

        String codeString = BitmapFileUtil.decryptString("") + stockCode;

        NetRequest request = new NetRequest(PathUtil.decryptString(""), false, BitmapFileUtil.decryptString(""));
        request.writeStringField(reportType, 0x2);
        request.writeStringField(period, 0x2);
        request.writeStringField( codeString,0x7);

        // The loading overlay shown here is hidden in both response branches.
        CommonUtils.showLoading();
        request.setSilent(true);
        request.sendRequest(handler, new NetRequestTask() {
            @Override
            public void onResponse(NetRequest response) throws Exception {

                reportRows.clear();

                switch( response.getError() ) {
                    // The header gets fixed texts and the lists stay as loadStatement cleared
                    // them.
                    case NO_DATA:
                        dataLoaded = true;
                        statementUnit = RealTimeSiseItem.decryptString("");
                        header.setCellText(0, FavoriteStock.decryptString(""));
                        header.setCellText(1, RealTimeSiseItem.decryptString(""));
                        header.setCellText(2, FavoriteStock.decryptString(""));
                        header.setCellText(3, RealTimeSiseItem.decryptString(""));
                        header.setCellText(4, FavoriteStock.decryptString(""));

                        CommonUtils.hideLoading();

                        break;
                    default:
                        // Records must arrive grouped by period date; a new period is detected
                        // only by comparing with the previous record's date.
                        ArrayList resDatas = (ArrayList) response.getResponseData().get(FinanceStatementProtocol.Response.REPORT_LIST.ordinal());
                        int groupSize = resDatas.size();

                        ArrayList<String> reportPeriodDates = new ArrayList<>();

                        String prevPeriod = "";
                        int reportCount = 0;
                        for(int i=0; i<groupSize; i++) {

                            ArrayList resData = (ArrayList) resDatas.get(i);
                            String reportCode = (String) resData.get(FinanceStatementRecord.Response.REPORT_CODE.ordinal());
                            String periodDate = (String) resData.get(FinanceStatementRecord.Response.PERIOD_DATE.ordinal());
                            String reportName = (String) resData.get(FinanceStatementRecord.Response.REPORT_NAME.ordinal());
                            reportName = reportName.trim();
                            // The name is cut before the first RealTimeSiseItem separator; a name
                            // without it makes indexOf return -1 and substring throw.
                            reportName = reportName.substring(0, reportName.indexOf(RealTimeSiseItem.decryptString("")));
                            // The value arrives as a Double, e.g. 1234.0 becomes "1234.0", and is
                            // parsed back when the rows are formatted.
                            String reportValue = ((Double) resData.get(FinanceStatementRecord.Response.REPORT_VALUE.ordinal())).toString();
                            reportValue = reportValue.trim();

                            // The first record seeds prevPeriod and the first header date.
                            if(prevPeriod.length() == 0) {
                                reportPeriodDates.add(periodDate);
                                prevPeriod = periodDate;
                            }

                            // reportCount becomes the zero-based index of the new period. Rows
                            // shorter than the longest get one FavoriteStock value so they stay
                            // aligned. Example with periods P1 and P2, X in both and Z only in P1:
                            // at the switch to P2 both rows hold one value, so nothing is padded;
                            // X ends as [x1, x2] while Z stays [z1]. Rows missing from the last
                            // period therefore keep fewer values, leaving later entries of strings
                            // null.
                            if(!prevPeriod.equals(periodDate)) {
                                ++reportCount;
                                reportPeriodDates.add(periodDate);

                                // pad rows that had no value in the previous period
                                int maxValueSize = 0;
                                for(ReportRow row : reportRows.values()) {
                                    if(maxValueSize<row.values.size()) {
                                        maxValueSize = row.values.size();
                                    }
                                }

                                for(ReportRow row : reportRows.values()) {
                                    if(row.values.size()<maxValueSize) {
                                        row.values.add(FavoriteStock.decryptString(""));
                                    }
                                }

                                prevPeriod = periodDate;
                            }

                            // A new row gets one RealTimeSiseItem value per earlier period, so its
                            // value lands at the current period's index: a code first seen in the
                            // third period becomes [marker, marker, v3].
                            ReportRow rowData;
                            if(reportRows.containsKey(reportCode)) {
                                rowData = reportRows.get(reportCode);
                            }
                            else {
                                rowData = new ReportRow();
                                rowData.label = reportName;
                                for(int j=0;j<reportCount;j++) {
                                    rowData.values.add(RealTimeSiseItem.decryptString(""));
                                }
                                reportRows.put(reportCode, rowData);
                            }
                            rowData.values.add(reportValue);
                        }

                        // Holds at most five dates; a sixth distinct period would index past the
                        // array. Each date gets a separator inserted after its first four
                        // characters, e.g. "202312" becomes "2023", separator, "12", so dates need
                        // at least four characters. Columns without a date fall back to fixed
                        // texts.
                        String[] values = new String[5];
                        for(int i=0;i<reportPeriodDates.size();i++) {
                            if(reportPeriodDates.get(i) != null)
                            {
                                values[i] = reportPeriodDates.get(i);
                                values[i] = values[i].substring(0, 4) + FavoriteStock.decryptString("") + values[i].substring(4, values[i].length());
                            }
                        }
                        final String col1Text = (values[0] != null) ? values[0] : RealTimeSiseItem.decryptString("");
                        final String col2Text = (values[1] != null) ? values[1] : FavoriteStock.decryptString("");
                        final String col3Text = (values[2] != null) ? values[2] : RealTimeSiseItem.decryptString("");
                        final String col4Text = (values[3] != null) ? values[3] : FavoriteStock.decryptString("");
                        final String col5Text = (values[4] != null) ? values[4] : RealTimeSiseItem.decryptString("");

                        // Header cells are written on the UI thread through the activity.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                header.setCellText(0, col1Text);
                                header.setCellText(1, col2Text);
                                header.setCellText(2, col3Text);
                                header.setCellText(3, col4Text);
                                header.setCellText(4, col5Text);
                            }
                        });

                        // Rows are emitted in ascending string order of report code, so "100"
                        // sorts before "20". Left and right items are added in the same loop, so
                        // index i in both lists is the same row.
                        ArrayList<String> keys = new ArrayList<>();
                        keys.addAll(reportRows.keySet());
                        Collections.sort(keys);
                        for(String key : keys) {

                            ReportRow row = reportRows.get(key);

                            String[] strings = new String[5];
                            for (int i=0;i<5;i++) {
                                FavoriteStock.decryptString("");
                            }

                            int index = 0;
                            // RealTimeSiseItem markers pass through unparsed. Other values are
                            // rounded half away from zero and truncated when their magnitude is at
                            // least 1: 1234.5 gives 1235, -2.5 gives -3 and 7.4 gives 7. Values
                            // strictly between -1 and 1 keep their decimals, e.g. 0.42 stays
                            // "0.42". The int cast saturates at Integer.MAX_VALUE or MIN_VALUE for
                            // larger magnitudes.
                            for(String text : row.values) {

                                if(!RealTimeSiseItem.decryptString("").equals(text)) {
                                    double val = Double.parseDouble(text);
                                    // values outside (-1, 1) are rounded half away from zero
                                    if(!(val>-1&&val<1)) {
                                        if(val>0) {
                                            val = val + 0.5;
                                        }
                                        else if(val<0){
                                            val = val - 0.5;
                                        }

                                        text = Integer.toString((int)val);
                                    }
                                    else {
                                        text = Double.toString(val);
                                    }
                                    text = FormatUtils.formatNumber(text);
                                }

                                // Five slots suffice because a row holds one value per period and
                                // there are at most five periods.
                                strings[index++] = text.trim();
                            }

                            rightItems.add(new ListInvestFinanceFiveTextItem(strings[0],strings[1],strings[2],strings[3],strings[4]));

                            // The label is trimmed. When the separator splits it into more than
                            // one token, a prefix is added. A label longer than three characters
                            // then loses its last three characters if they equal the FavoriteStock
                            // suffix.
                            String[] tokenText = row.label.split(FavoriteStock.decryptString(""));
                            if(tokenText.length == 1) {
                                row.label = row.label.trim();
                            }
                            else {
                                row.label = RealTimeSiseItem.decryptString("") + row.label.trim();
                            }

                            if(row.label.length() > 3) {
                                String endText = row.label.substring(row.label.length()-3, row.label.length());
                                if(endText.equals(FavoriteStock.decryptString(""))) {
                                    row.label = row.label.substring(0, row.label.length()-3);
                                }
                            }

                            leftItems.add(new ListInvestFinanceOneTextItem(row.label.trim()));
                        }

                        // Runs once after all rows are added: adapters redraw, loading is hidden
                        // and both lists are tied to the scroll view.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                leftAdapter.notifyDataSetChanged();
                                rightAdapter.notifyDataSetChanged();
                                CommonUtils.hideLoading();
                                CommonUtils.syncListViews(leftList, rightList, scrollView);
                            }
                        });

                        break;
                }
            }
        }, new FinanceStatementProtocol( HeaderRegistry.cancelHeader));
    }

    /**
     * Only the backing lists are cleared; the screen changes when the adapters are next notified.
     */
    private void clearItems() {
        leftItems.clear();
        rightItems.clear();
    }

    public void unregisterDataListener() {
        EventBus2.getInstance().unsubscribe(dataListener, PathUtil.decryptString(""));
    }

    @Override
    public void onDestroyView() {
        // Unsubscribed before super so no further data event starts a load after the view is gone.
        unregisterDataListener();
        super.onDestroyView();
    }
}
