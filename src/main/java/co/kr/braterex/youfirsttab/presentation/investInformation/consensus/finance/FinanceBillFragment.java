/*
 * Shows the selected stock's financial statement as a two-part table: a fixed left list of row
 * labels and a horizontally scrollable right list of up to five period columns under a header. A
 * load starts when the fragment becomes visible while the connection is connected or logged in, or
 * when a matching event-bus notification arrives while it is visible. Each load clears both item
 * lists, reads the selected stock and sends a request. The response callback groups records by
 * code into ReportRow objects with one value per period, pads gaps, formats the numbers and then
 * fills both adapters. onCreateView must run before any load because it builds the lists and
 * adapters that clearItems and the callback use; it also subscribes to the bus, and onDestroyView
 * unsubscribes.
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
import co.kr.braterex.youfirsttab.util2.KeepScreenOn;
import co.kr.braterex.youfirsttab.util2.MainHandler;
import co.kr.braterex.youfirsttab.manager.master.RecentStockManager;
import co.kr.braterex.youfirsttab.manager.master.MasterItem;
import co.kr.braterex.youfirsttab.module.common.CommonUtils;
import co.kr.braterex.youfirsttab.module.certification.ReceiptRecord;
import co.kr.braterex.youfirsttab.module.library.widget.CustomHorizontalScrollView;
import co.kr.braterex.youfirsttab.module.library.widget.OnScrollChangedListener;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.ErrorCallback;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.module.net.EventBus2;
import co.kr.braterex.youfirsttab.module.net.NetConnectionManager;
import co.kr.braterex.youfirsttab.presentation.investInformation.consensus.finance.adapter.ListInvestFinanceFiveTextAdapter;
import co.kr.braterex.youfirsttab.presentation.investInformation.consensus.finance.adapter.ListInvestFinanceFiveTextItem;
import co.kr.braterex.youfirsttab.presentation.investInformation.consensus.finance.adapter.ListInvestFinanceOneTextAdapter;
import co.kr.braterex.youfirsttab.presentation.investInformation.consensus.finance.adapter.ListInvestFinanceOneTextItem;
import co.kr.braterex.youfirsttab.presentation.investInformation.consensus.finance.adapter.ReportRow;
import co.kr.braterex.youfirsttab.presentation.investInformation.powerSector.adapter.ListInvestPowerThreeTextItem;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseFragment;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.protocol.investinfo.InvestInfoField;
import co.kr.braterex.youfirsttab.protocol.investinfo.InvestInfoProtocol;

import app.net.FWNetState;
import app.core.FormatUtils;
import wings.codec.PathUtil;
import fcl.ui.widget.ExtListView;
import fcl.ui.widget.TableViewHeader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class FinanceBillFragment extends BaseFragment {
    /**
     * Arrow image that the scroll listener switches between a "next" icon at the left edge and a
     * "prev" icon at the right edge.
     */
    @BindView(R.id.scroll_indicator) ImageView scrollIndicator;

    TableViewHeader statementHeader;
    CustomHorizontalScrollView scrollView;
    /**
     * Handler passed to sendRequest; it is created with the fragment, so it is bound to the looper
     * of the thread that constructs the fragment.
     */
    final Handler uiHandler = new Handler();

    final String requestKey = PathUtil.unscramble("");
    /**
     * Code and name of the selected stock, refreshed by every loadData call before the request is
     * built.
     */
    String stockCode = null;
    String stockName = null;

    ExtListView leftList = null;
    ExtListView rightList = null;

    ListInvestFinanceOneTextAdapter oneTextAdapter = null;
    ListInvestFinanceFiveTextAdapter fiveTextAdapter = null;

    /**
     * Backing lists for the two adapters; the response callback adds to them in step, one label
     * and one five-value row per statement line, and then notifies the adapters.
     */
    ArrayList<ListInvestFinanceOneTextItem> oneTextItems = null;
    ArrayList<ListInvestFinanceFiveTextItem> fiveTextItems = null;

    boolean hasData = false;
    /**
     * Only the no-data branch changes this: it sets the text on the first such response and
     * appends to it on later ones, so it grows with each repeated empty result.
     */
    String headerText = "";

    /**
     * Statement lines keyed by record code, each holding its label and one value string per period
     * column in arrival order; every response clears and rebuilds it.
     */
    HashMap<String, ReportRow> rowsByKey = new HashMap<>();

    /**
     * Reacts to bus notifications only when the key matches and the fragment is visible, and posts
     * loadData to the main handler so the list clearing and request start from the main thread
     * rather than the caller's thread.
     */
    private ErrorCallback responseListener
            = (key, payload) -> {
        if (KeepScreenOn.xorDecode("").equals(key) && isFragmentVisible()) {
            MainHandler.getMainHandler().post(() -> {
                loadData();
            });
        }
    };

    /**
     * Called from onCreateView; unsubscribeResponses removes the same listener under the same key.
     */
    public void registerListener() {
        EventBus2.getInstance().subscribe(KeepScreenOn.xorDecode(""), responseListener);
    }

    private void loadData() {
        // Empties both item lists, but the adapters are not notified until a response arrives, so
        // the views still show the previous rows while the request is pending.
        clearItems();

        MasterItem selected = RecentStockManager.getInstance().getSelectedStock();
        stockCode = selected.getCode();
        stockName = selected.getName();

        requestReport(PathUtil.unscramble(""), KeepScreenOn.xorDecode(""), stockCode);
    }

    @Override
    public void onFragmentVisible() {
        // When the connection is in neither state nothing is loaded here; a later bus notification
        // can still trigger the load.
        if (NetConnectionManager.getInstance().getState() == FWNetState.CONNECTED
                || NetConnectionManager.getInstance().getState() == FWNetState.LOGGED_IN) {
            loadData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_finance_bill, container, false);
        ButterKnife.bind(this, rootView);
        registerListener();

        leftList = (ExtListView)rootView.findViewById(R.id.invest_concensus_finanace_left_list);
        rightList = (ExtListView)rootView.findViewById(R.id.invest_concensus_finanace_right_list);

        scrollView = (CustomHorizontalScrollView) rootView.findViewById(R.id.scroll_view);
        scrollView.setOnScrollChangedListener(new OnScrollChangedListener() {

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // Maximum horizontal scroll offset, the content width minus the viewport width;
                // e.g. content 1200 and viewport 720 give 480, so the icon flips to "prev" only at
                // exactly 480 and positions in between keep the last icon.
                int width = scrollView.getChildAt(0).getMeasuredWidth()
                        - scrollView.getMeasuredWidth();

                if (scrollView.getScrollX() == 0) {
                    scrollIndicator.setImageResource(R.drawable.btn_nextt_scroll_s);
                }
                else if (scrollView.getScrollX() == width) {
                    scrollIndicator.setImageResource(R.drawable.btn_prev_scroll_s);
                }
            }
        });

        statementHeader = (TableViewHeader) rootView.findViewById(R.id.statement_header);

        oneTextItems = new ArrayList<>();
        fiveTextItems = new ArrayList<>();

        oneTextAdapter = new ListInvestFinanceOneTextAdapter(getActivity(), R.layout.list_invest_finance_onetextitem,
                oneTextItems);

        fiveTextAdapter = new ListInvestFinanceFiveTextAdapter(getActivity(), R.layout.list_invest_finance_fivetextitem,
                fiveTextItems);

        leftList.setAdapter(oneTextAdapter);
        rightList.setAdapter(fiveTextAdapter);

        // Lets the right list take part in nested scrolling with an enclosing scrolling parent.
        ViewCompat.setNestedScrollingEnabled(rightList, true);
        return rootView;
    }

    /**
     * Builds a request of three fixed-width string fields (2, 2 and 7 characters) and shows the
     * loading indicator. Both the no-data branch and the normal path of the callback hide the
     * indicator again.
     */
    private void requestReport(String requestName, String Country, String StockCode) {
        String m_sCode = "";
        // The stock code is prefixed with another fixed value before being written into the
        // 7-character field.
        m_sCode += PathUtil.unscramble("") + StockCode;

        NetRequest request = new NetRequest(KeepScreenOn.xorDecode(""), false,
                PathUtil.unscramble(""));
        request.writeStringField(requestName, 2);
        request.writeStringField(Country, 2);
        request.writeStringField(m_sCode, 7);

        CommonUtils.showLoading();
        request.setSilent(true);
        request.sendRequest(uiHandler, new NetRequestTask() {
            @Override
            public void onResponse(NetRequest data) throws Exception {
                // The map is rebuilt from scratch for each response, so rows from a previous stock
                // never mix in.
                rowsByKey.clear();

                String lastRowCode = "";

                switch (data.getError()) {
                    // No records: the header cells get fixed text and the method returns before
                    // reading records, leaving the lists as loadData cleared them.
                    case NO_DATA:
                        hasData = true;

                        if (!headerText.equals(""))
                            headerText = headerText + ReceiptRecord.decodeString("");
                        else
                            headerText = ListInvestPowerThreeTextItem.decodeText("");

                        statementHeader.setCellText(0, ReceiptRecord.decodeString(""));
                        statementHeader.setCellText(1, ListInvestPowerThreeTextItem.decodeText(""));
                        statementHeader.setCellText(2, ReceiptRecord.decodeString(""));
                        statementHeader.setCellText(3, ListInvestPowerThreeTextItem.decodeText(""));
                        statementHeader.setCellText(4, ReceiptRecord.decodeString(""));

                        CommonUtils.hideLoading();
                        return;
                    default:
                        break;
                }

                // Each record is a list of fields indexed by InvestInfoField ordinals.
                ArrayList< ArrayList< Object >> response = (ArrayList< ArrayList< Object >>) data.getResponseData().get(InvestInfoProtocol.Response.RECORDS.ordinal());
                int rowCount = response.size();
                ArrayList<String> columnHeaders = new ArrayList<>();

                int colIndex = 0;

                for (int i = 0; i < rowCount; ++i) {
                    ArrayList<Object> reportLine = response.get(i);

                    String code = ((String) reportLine.get(InvestInfoField.Response.CODE.ordinal())).trim();
                    String date = ((String) reportLine.get(co.kr.braterex.youfirsttab.
                            protocol.investinfo.
                            InvestInfoField.Response.DATE.ordinal())).trim();
                    String month = ((String) reportLine.get(co.kr.braterex.youfirsttab.
                            protocol.investinfo.
                            InvestInfoField.Response.NAME.ordinal())).trim();
                    // The label is cut just before a fixed marker in the name field.
                    month = month.substring(0, month.indexOf(ListInvestPowerThreeTextItem.decodeText("")));
                    String value = ((Double) reportLine.get(co.kr.braterex.youfirsttab.
                            protocol.investinfo.
                            InvestInfoField.Response.VALUE.ordinal())).toString().trim();

                    // The first record seeds the first column header and the period being tracked.
                    if (lastRowCode.length() == 0) {
                        columnHeaders.add(date);
                        lastRowCode = date;
                    }

                    // A new period starts a new column: pad rows that had no value in the previous one
                    if (!lastRowCode.equals(date)) {
                        colIndex++;
                        columnHeaders.add(date);

                        // The longest row sets the target length, and each shorter row gets one
                        // filler. Example: after period 1 rows A=[10] and B=[5]; in period 2 only
                        // A arrives, giving A=[10,20]; when period 3 starts B becomes [5,filler].
                        // A row missing only from the last period is not padded here.
                        int maxrow = 0;

                        for (ReportRow row : rowsByKey.values()) {
                            if (maxrow < row.values.size())
                                maxrow = row.values.size();
                        }

                        for (ReportRow row : rowsByKey.values()) {
                            if (row.values.size() < maxrow)
                                row.values.add(ReceiptRecord.decodeString(""));
                        }

                        lastRowCode = date;
                    }

                    // The column index advances whenever the date differs from the previous
                    // record's date, so records of one period must arrive together.
                    ReportRow row;

                    if (rowsByKey.containsKey(code)) {
                        row = rowsByKey.get(code);
                    }
                    else {
                        // A line first seen in a later column gets one filler per earlier column
                        // so its value lands in the right slot; e.g. first seen at colIndex 2, it
                        // gets two fillers and its value at index 2.
                        row = new ReportRow();
                        row.label = month;

                        for (int j = 0; j < colIndex; ++j)
                            row.values.add(ListInvestPowerThreeTextItem.decodeText(""));

                        rowsByKey.put(code, row);
                    }

                    row.values.add(value);
                }

                // Up to five header texts, each date split after its first four characters with a
                // fixed separator inserted, e.g. "202312" becomes "2023", separator, "12"; slots
                // without a date stay null and are replaced with fixed filler below.
                String[] vals = new String[5];

                for (int i = 0; i < columnHeaders.size(); ++i) {
                    if (columnHeaders.get(i) != null) {
                        vals[i] = columnHeaders.get(i);
                        vals[i] = vals[i].substring(0, 4) + ReceiptRecord.decodeString("") + vals[i].substring(4, vals[i].length());
                    }
                }

                String dummy1 = vals[0];
                String dummy2 = vals[1];
                String dummy3 = vals[2];
                String dummy4 = vals[3];
                String dummy5 = vals[4];

                if (dummy1 == null)
                    dummy1 = ListInvestPowerThreeTextItem.decodeText("");
                if (dummy2 == null)
                    dummy2 = ReceiptRecord.decodeString("");
                if (dummy3 == null)
                    dummy3 = ListInvestPowerThreeTextItem.decodeText("");
                if (dummy4 == null)
                    dummy4 = ReceiptRecord.decodeString("");
                if (dummy5 == null)
                    dummy5 = ListInvestPowerThreeTextItem.decodeText("");

                dummy1 = dummy1.trim();
                dummy2 = dummy2.trim();
                dummy3 = dummy3.trim();
                dummy4 = dummy4.trim();
                dummy5 = dummy5.trim();

                final String col1 = dummy1;
                final String col2 = dummy2;
                final String col3 = dummy3;
                final String col4 = dummy4;
                final String col5 = dummy5;

                // Header cells are updated through runOnUiThread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        statementHeader.setCellText(0, col1);
                        statementHeader.setCellText(1, col2);
                        statementHeader.setCellText(2, col3);
                        statementHeader.setCellText(3, col4);
                        statementHeader.setCellText(4, col5);
                    }
                });

                ArrayList<String> rows = new ArrayList<>();
                rows.addAll(rowsByKey.keySet());

                // String sort of the codes sets the row order, not arrival order; e.g. "10" sorts
                // before "9".
                Collections.sort(rows);

                for (String label : rows) {
                    ReportRow row = rowsByKey.get(label);
                    String[] summaryValues = new String[5];

                    for (int i = 0; i < 5; ++i)
                        ReceiptRecord.decodeString("");

                    int j = 0;
                    // Filler entries are passed through unchanged; every other value is parsed,
                    // rounded and formatted.
                    for (String val : row.values) {
                        if (!ListInvestPowerThreeTextItem.decodeText("").equals(val)) {
                            double cal = Double.parseDouble(val);
                            // Values between -1 and 1 keep their decimals, others are rounded half away from zero
                            if (cal > -1 && cal < 1) {
                                val = Double.toString(cal);
                            }
                            else {
                                // Worked example: 12.6 becomes 13.1 and the int cast truncates it
                                // to 13; -12.6 becomes -13.1 and then -13; 0.25 is inside (-1, 1)
                                // and stays "0.25".
                                if (cal > 0) {
                                    cal = cal + 0.5;
                                }
                                else if (cal < 0) {
                                    cal = cal - 0.5;
                                }

                                int value = (int) cal;
                                val = Integer.toString(value);
                            }
                            val = FormatUtils.formatNumber(val);
                        }

                        // j is the column index, so each row's values fill the five slots left to
                        // right; slots the row never reaches stay null.
                        summaryValues[j] = val.trim();

                        j++;
                    }

                    fiveTextItems.add(new ListInvestFinanceFiveTextItem(summaryValues[0],
                            summaryValues[1],
                            summaryValues[2],
                            summaryValues[3],
                            summaryValues[4]));

                    // Labels that split into more than one part get a fixed prefix, and
                    // single-part labels are only trimmed.
                    String[] colValues = row.label.split(ReceiptRecord.decodeString(""));
                    if (colValues.length == 1) {
                        row.label = row.label.trim();
                    }
                    else {
                        row.label = ListInvestPowerThreeTextItem.decodeText("") + row.label.trim();
                    }

                    // Labels longer than three characters that end in a fixed three-character
                    // suffix have that suffix removed.
                    if (row.label.length() > 3) {
                        String judge = row.label.substring(row.label.length() - 3, row.label.length());

                        if (judge.equals(ReceiptRecord.decodeString("")))
                            row.label = row.label.substring(0, row.label.length() - 3);
                    }

                    // Added in the same iteration as its value row, so position i in the left list
                    // and position i in the right list describe the same statement line.
                    oneTextItems.add(new ListInvestFinanceOneTextItem(row.label.trim()));
                }

                // Refreshes both lists, hides loading and links the scrolling of both lists and
                // the horizontal view on the UI thread, after both lists are fully filled.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        oneTextAdapter.notifyDataSetChanged();
                        fiveTextAdapter.notifyDataSetChanged();
                        CommonUtils.hideLoading();
                        CommonUtils.syncScrollViews(leftList, rightList, scrollView);
                    }
                });
            }
        }, new InvestInfoProtocol(HeaderRegistry.cancelHeader));
    }

    /**
     * Clears only the adapter lists; the response callback clears rowsByKey itself.
     */
    private void clearItems() {
        oneTextItems.clear();
        fiveTextItems.clear();
    }

    public void unsubscribeResponses() {
        EventBus2.getInstance().unsubscribe(responseListener, KeepScreenOn.xorDecode(""));
    }

    @Override
    public void onDestroyView() {
        // Drops the listener registered in onCreateView each time the view is torn down, before
        // the base class destroys the view.
        unsubscribeResponses();
        super.onDestroyView();
    }

    @Override
    public void onFragmentInvisible() {}
}
