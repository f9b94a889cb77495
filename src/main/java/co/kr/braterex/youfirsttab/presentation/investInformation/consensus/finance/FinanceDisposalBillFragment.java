/*
 * Shows a two-pane financial statement table for the most recently viewed stock: a left list of
 * row labels and a right list of up to five period columns that scrolls horizontally. A reload
 * runs when the fragment becomes visible while the connection is CONNECTED or LOGGED_IN, or when a
 * matching event reaches netListener while the fragment is visible. reloadReport clears both item
 * lists, reads the recent stock and calls requestReport. The response's per-item, per-period
 * records are pivoted into one ReportRow per item code, sorted, formatted and appended to the
 * lists behind both adapters, and the five header cells get the period labels. The listener is
 * subscribed in onCreateView and unsubscribed in onDestroyView.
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

import app.core.FormatUtils;
import app.net.FWNetState;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.master.RecentStockManager;
import co.kr.braterex.youfirsttab.manager.master.MasterItem;
import co.kr.braterex.youfirsttab.module.common.CommonUtils;
import co.kr.braterex.youfirsttab.module.certification.Badge;
import co.kr.braterex.youfirsttab.module.certification.CertificationRecord;
import co.kr.braterex.youfirsttab.module.certification.Task;
import co.kr.braterex.youfirsttab.module.library.widget.CustomHorizontalScrollView;
import co.kr.braterex.youfirsttab.module.library.widget.OnScrollChangedListener;
import co.kr.braterex.youfirsttab.module.settings.ListenerRegistry;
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
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseFragment;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.protocol.investinfo.InvestInfoField;
import co.kr.braterex.youfirsttab.protocol.investinfo.InvestInfoProtocol;
import co.kr.braterex.youfirsttab.util2.MainHandler;

import fcl.ui.widget.ExtListView;
import fcl.ui.widget.TableViewHeader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import wings.codec.ByteArray;
import wings.codec.AccountNumberFormat;

/**
 * Shared state lives in fields because the network callback, the UI-thread runnables and the
 * lifecycle methods all read and write the same lists and map.
 */
public class FinanceDisposalBillFragment extends BaseFragment {

    /**
     * Bound by ButterKnife in onCreateView; the scroll listener swaps its image when the table
     * reaches either horizontal edge.
     */
    @BindView(R.id.scroll_indicator)
    ImageView scrollIndicator;

    /**
     * Holds five cells that are filled with period labels, or with fixed texts when the response
     * has no data.
     */
    TableViewHeader statementHeader;

    CustomHorizontalScrollView scrollView;
    /**
     * Passed to sendRequest with every report request.
     */
    final Handler handler = new Handler();
    final String reportKey = CertificationRecord.decode("");
    /**
     * Filled by reloadReport from the recent stock item; requestReport declares a local stockCode
     * that hides this field.
     */
    String stockCode = null, stockName = null;
    ExtListView leftList = null;
    ExtListView rightList = null;
    /**
     * Each adapter wraps its item list, so code edits the list and then calls
     * notifyDataSetChanged. Entry i of leftItems and entry i of rightItems describe the same row.
     */
    ListInvestFinanceOneTextAdapter leftAdapter = null;
    ListInvestFinanceFiveTextAdapter rightAdapter = null;
    ArrayList<ListInvestFinanceOneTextItem> leftItems = null;
    ArrayList<ListInvestFinanceFiveTextItem> rightItems = null;
    /**
     * Changed only in the NO_DATA branch, where nextPageKey grows by one piece on each such
     * response.
     */
    boolean hasNextPage = false;
    String nextPageKey = "";
    /**
     * Maps an item code to its row; each row's values hold one entry per period seen so far. It is
     * cleared at the start of every response.
     */
    HashMap<String, ReportRow> rowsByKey = new HashMap<String, ReportRow>();

    /**
     * Reloads only for the one event key it compares against and only while visible. The work is
     * posted to the main handler because reloadReport clears the lists that the adapters display.
     */
    private ErrorCallback netListener= (arg0, arg1) -> {
        if(AccountNumberFormat.unscramble("").equals(arg0)) {
            if (isFragmentVisible()) {
                MainHandler.getMainHandler().post(() -> reloadReport());
            }
        }
    };

    /**
     * Called from onCreateView and paired with unregisterNetListener in onDestroyView.
     */
    public void registerNetListener() {
        EventBus2.getInstance().subscribe(CertificationRecord.decode(""), netListener);
    }

    /**
     * Clears the lists first so the response appends to empty lists. It needs onCreateView to have
     * run, because that is where the lists are created, and it needs a non-null recent item.
     */
    private void reloadReport() {
        clearItems();
        MasterItem masterItem = RecentStockManager.getInstance().getRecentItem();
        stockCode = masterItem.getCode();
        stockName = masterItem.getName();
        requestReport(AccountNumberFormat.unscramble(""), CertificationRecord.decode(""), stockCode);
    }

    @Override
    public void onFragmentInvisible() {

    }

    /**
     * When the connection is in neither state nothing is requested here, and a later event through
     * netListener can trigger the load instead.
     */
    @Override
    public void onFragmentVisible() {
        boolean isConnected = NetConnectionManager.getInstance().getState() == FWNetState.CONNECTED
                || NetConnectionManager.getInstance().getState()==FWNetState.LOGGED_IN;

        if(isConnected) reloadReport();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_finance_disposal_bill,container,false);
        ButterKnife.bind(FinanceDisposalBillFragment.this,view);
        // Subscribing before the views exist is harmless, because the listener acts only while the
        // fragment is visible.
        registerNetListener();
        leftList = (ExtListView)view.findViewById(R.id.invest_concensus_finanace_left_list);
        rightList = (ExtListView)view.findViewById(R.id.invest_concensus_finanace_right_list);
        scrollView = (CustomHorizontalScrollView)view.findViewById(R.id.scroll_view);
        scrollView.setOnScrollChangedListener(new OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // right is the largest possible scrollX. For example, a 1200 px child in a 720 px
                // view gives 480: at scrollX 0 the indicator shows the next arrow, at 480 the
                // previous arrow, and in between the image stays as it was.
                int right = scrollView.getChildAt(0).getMeasuredWidth() - scrollView.getMeasuredWidth();
                if (scrollView.getScrollX() == 0) {
                    scrollIndicator.setImageResource(R.drawable.btn_nextt_scroll_s);
                } else if (scrollView.getScrollX() == right) {
                    scrollIndicator.setImageResource(R.drawable.btn_prev_scroll_s);
                }
            }
        });
        statementHeader = (TableViewHeader)view.findViewById(R.id.statement_header);

        // The lists are created only here and handed to the adapters, which keep showing these
        // same instances.
        leftItems = new ArrayList<ListInvestFinanceOneTextItem>();
        rightItems = new ArrayList<ListInvestFinanceFiveTextItem>();
        leftAdapter = new ListInvestFinanceOneTextAdapter(
                getActivity(), R.layout.list_invest_finance_onetextitem, leftItems);

        rightAdapter = new ListInvestFinanceFiveTextAdapter(
                getActivity(), R.layout.list_invest_finance_fivetextitem, rightItems);

        leftList.setAdapter(leftAdapter);
        rightList.setAdapter(rightAdapter);

        ViewCompat.setNestedScrollingEnabled(rightList, true);

        return view;
    }

    /**
     * Writes three fixed-width fields of 2, 2 and 7 characters, the last being the code with a
     * prefix added. Progress is shown before sending and hidden at the end of either response
     * branch.
     */
    private void requestReport(String market, String stockType, String code) {
        String stockCode = AccountNumberFormat.unscramble("") + code;
        NetRequest request = new NetRequest(CertificationRecord.decode(""), false, AccountNumberFormat.unscramble(""));
        request.writeStringField(market, 2);
        request.writeStringField(stockType, 2);
        request.writeStringField(stockCode, 7);
        CommonUtils.showProgress();
        request.setSilent(true);
        request.sendRequest(handler, new NetRequestTask() {
            @Override
            public void onResponse(NetRequest request) throws Exception {
                // Clearing here keeps rows from an earlier response out of this table.
                rowsByKey.clear();
                switch (request.getError()) {
                    // Sets fixed header texts and empties both adapters. Because hasNextPage has
                    // just been set to true, the adapters are cleared whichever way the
                    // nextPageKey test goes.
                    case NO_DATA: {
                        hasNextPage = true;
                        if (nextPageKey.equals(""))
                            nextPageKey = ByteArray.flipStringBitsMask("");
                        else {
                            nextPageKey += Task.xorText("");
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                statementHeader.setCellText(
                                        0,
                                        Badge.xorText(""));
                                statementHeader.setCellText(
                                        1,
                                        ListenerRegistry.decode(""));
                                statementHeader.setCellText(
                                        2,
                                        Badge.xorText(""));
                                statementHeader.setCellText(
                                        3,
                                        ListenerRegistry.decode(""));
                                statementHeader.setCellText(
                                        4,
                                        Badge.xorText(""));
                                if (nextPageKey.equals("")) {
                                    leftAdapter.clear();
                                    rightAdapter.clear();
                                } else if (hasNextPage) {
                                    leftAdapter.clear();
                                    rightAdapter.clear();
                                }
                                leftAdapter.notifyDataSetChanged();
                                rightAdapter.notifyDataSetChanged();
                                CommonUtils.hideProgress();
                            }
                        });
                        // Returning skips the parsing below, which would need an ITEMS list.
                        return;
                    }
                }

                // Each record is a list indexed by InvestInfoField ordinals; the records are
                // expected to come grouped by period.
                @SuppressWarnings("unchecked")
                ArrayList<ArrayList<Object>> arrayList =
                        (ArrayList<ArrayList<Object>>) request.getResponseData().get(InvestInfoProtocol.Response.ITEMS.ordinal());
                int listSize = arrayList.size();

                // headerColumns keeps the periods in the order they first appear, and
                // newHeaderCount counts how many times the period has changed so far.
                ArrayList<String> headerColumns = new ArrayList<String>();
                String preHeaderColumn = "";
                int newHeaderCount = 0;
                for (int i = 0; i < listSize; i++) {
                    ArrayList<Object> elem = arrayList.get(i);
                    String colCode = (String) elem.get(InvestInfoField.Response.ITEM_CODE.ordinal());
                    String headerColumn = (String) elem.get(InvestInfoField.Response.PERIOD.ordinal());
                    String labelString = (String) elem.get(InvestInfoField.Response.ITEM_NAME.ordinal());
                    // The marker must be present in the label; otherwise indexOf gives -1 and
                    // substring throws StringIndexOutOfBoundsException.
                    int index = labelString.indexOf(Task.xorText(""));
                    labelString = labelString.substring(0, index);
                    // The amount arrives as a Double and is kept as text, so 1234.0 becomes
                    // "1234.0".
                    String colString = ((Double) elem.get(InvestInfoField.Response.AMOUNT.ordinal())).toString();

                    colString = colString.trim();

                    // The first record seeds both the header list and the current period.
                    if (preHeaderColumn.length() == 0) {
                        headerColumns.add(headerColumn);
                        preHeaderColumn = headerColumn;
                    }

                    // A new period starts: pad rows that had no value in the previous one
                    if (!preHeaderColumn.equals(headerColumn)) {
                        newHeaderCount++;
                        headerColumns.add(headerColumn);
                        // Pads rows to the longest length. For example, when period C starts and
                        // row X holds 2 values but row Y holds 1 because it was missing in B, Y
                        // gets one filler and the column indexes line up again.
                        int maxColumn = 0;
                        for (ReportRow row : rowsByKey.values()) {
                            if (maxColumn < row.values.size()) {
                                maxColumn = row.values.size();
                            }
                        }
                        for (ReportRow row : rowsByKey.values()) {
                            if (row.values.size() < maxColumn) {
                                row.values.add(ByteArray.flipStringBitsMask(""));
                            }
                        }

                        preHeaderColumn = headerColumn;
                    }

                    // A row first seen in the third period has newHeaderCount 2, so it gets two
                    // placeholders and its value lands at index 2.
                    ReportRow row;
                    if (rowsByKey.containsKey(colCode)) {
                        row = rowsByKey.get(colCode);
                    } else {
                        row = new ReportRow();
                        row.label = labelString;
                        // Fill the periods that passed before this row first appeared
                        for (int j = 0; j < newHeaderCount; j++) {
                            row.values.add(Task.xorText(""));
                        }
                        rowsByKey.put(colCode, row);
                    }
                    row.values.add(colString);
                }

                // At most five periods fit in the header; a sixth would overflow this array. Each
                // period needs at least four characters: "ABCDEF" becomes "ABCD", then the
                // separator, then "EF".
                String[] headers = new String[5];
                for (int i = 0; i < headerColumns.size(); i++) {
                    if (headerColumns.get(i) != null) {
                        headers[i] = headerColumns.get(i);
                        headers[i] = headers[i].substring(0, 4) + ByteArray.flipStringBitsMask("") + headers[i].substring(4, headers[i].length());
                    }
                }
                // Header slots with no period fall back to fixed placeholder texts.
                final String col0 = headers[0] != null ? headers[0] : Task.xorText("");
                final String col1 = headers[1] != null ? headers[1] : ByteArray.flipStringBitsMask("");
                final String col2 = headers[2] != null ? headers[2] : Task.xorText("");
                final String col3 = headers[3] != null ? headers[3] : ByteArray.flipStringBitsMask("");
                final String col4 = headers[4] != null ? headers[4] : Task.xorText("");

                // Views are only touched through runOnUiThread, like every view update in this
                // callback.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        statementHeader.setCellText(0, col0);
                        statementHeader.setCellText(1, col1);
                        statementHeader.setCellText(2, col2);
                        statementHeader.setCellText(3, col3);
                        statementHeader.setCellText(4, col4);
                    }
                });


                // Sorting the item codes as strings fixes the row order. Filling both lists in the
                // same loop keeps labels and values aligned.
                ArrayList<String> rowKeys = new ArrayList<String>();
                rowKeys.addAll(rowsByKey.keySet());
                Collections.sort(rowKeys);
                for (String key : rowKeys) {
                    ReportRow row = rowsByKey.get(key);
                    // The five slots are prefilled so rows with fewer values still show every
                    // column; a row with more than five values would overflow j.
                    String[] rightStrings = new String[5];
                    for (int k = 0; k < rightStrings.length; k++) {
                        rightStrings[k] = ByteArray.flipStringBitsMask("");
                    }
                    int j = 0;
                    for (String v : row.values) {
                        // Entries equal to the Task.xorText placeholder are copied as they are,
                        // and every other entry must parse as a double.
                        if (!Task.xorText("").equals(v)) {
                            String vString = v.trim();
                            double dv = Double.parseDouble(vString);
                            // Values between -1 and 1 keep their fraction, others are rounded half away from zero
                            if (dv > -1.0 && dv < 1.0) {
                                v = Double.toString(dv);
                            } else {
                                // 1234.4 becomes 1234.9 and then 1234, and -2.5 becomes -3.0 and
                                // then -3, while 0.25 stays "0.25".
                                if (dv > 0.0) {
                                    dv += 0.5;
                                } else if (dv < 0.0) {
                                    dv -= 0.5;
                                }
                                v = Integer.toString((int) dv);
                            }
                            v = FormatUtils.formatNumber(v);
                        }
                        rightStrings[j] = v.trim();
                        ++j;
                    }

                    rightItems.add(
                            new ListInvestFinanceFiveTextItem(
                                    rightStrings[0], rightStrings[1], rightStrings[2], rightStrings[3], rightStrings[4]));

                    // A label without the separator is only trimmed; one that contains it is
                    // trimmed and prefixed with the Task.xorText text.
                    String[] rowString = row.label.split(ByteArray.flipStringBitsMask(""));
                    if (rowString.length == 1) {
                        row.label = row.label.trim();
                    } else {
                        row.label = Task.xorText("") + row.label.trim();
                    }
                    // A matching three-character suffix is cut off, but only from labels longer
                    // than three characters.
                    if (row.label.length() > 3 && row.label.substring(row.label.length() - 3, row.label.length()).equals(ByteArray.flipStringBitsMask("")))
                        row.label = row.label.substring(0, row.label.length() - 3);
                    leftItems.add(new ListInvestFinanceOneTextItem(row.label.trim()));
                }
                // The lists are refreshed before adjustListHeights so that the heights are
                // measured against the new rows.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        leftAdapter.notifyDataSetChanged();
                        rightAdapter.notifyDataSetChanged();
                        CommonUtils.hideProgress();
                        CommonUtils.adjustListHeights(leftList, rightList, scrollView);
                    }
                });
            }
        }, new InvestInfoProtocol(HeaderRegistry.cancelHeader));
    }

    /**
     * Clears only the backing lists; the adapters learn of the change at their next
     * notifyDataSetChanged.
     */
    private void clearItems() {
        leftItems.clear();
        rightItems.clear();
    }

    /**
     * Removes netListener so events stop reaching a fragment whose views are gone.
     */
    public void unregisterNetListener() {
        EventBus2.getInstance().unsubscribe(netListener, AccountNumberFormat.unscramble(""));
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super.onDestroyView keeps events from arriving once the views are
        // torn down.
        unregisterNetListener();
        super.onDestroyView();
    }
}
