/*
 * Draws a candle chart for an index series picked in two combo boxes and fetches its data with one
 * network request per refresh. The exchange combo sets exchangeCode and chartCycle, the period
 * combo sets the start date in dateRange, and both then ask the chart to refresh. The chart calls
 * back requestChartData, which packs those fields into a fixed-width request. chartDataCallback
 * then reverses the returned records, formats their dates by chart type and hands open, high, low
 * and close values to the chart. Day, week and month buttons switch the chart type, and an
 * event-bus subscription held from onCreateView to onDestroyView refreshes the chart on a matching
 * key.
 */
package co.kr.braterex.youfirsttab.presentation.index.exchange;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.ButterKnife;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.certification.ProfileData;
import co.kr.braterex.youfirsttab.module.certification.ReceiptRecord;
import co.kr.braterex.youfirsttab.module.net.ErrorCallback;
import co.kr.braterex.youfirsttab.module.net.EventBus2;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.module.settings.ListenerRegistry;
import co.kr.braterex.youfirsttab.presentation.favorite.stock.model.FavoriteStockGroup;
import co.kr.braterex.youfirsttab.presentation.investInformation.hotItem.adapter.ListInvestHotItemFourTextItem;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseFragment;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.MenuEventObject;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.protocol.index.IndexItemProtocol;
import co.kr.braterex.youfirsttab.protocol.index.IndexProtocol2;
import co.kr.braterex.youfirsttab.util2.MainHandler;

import app.core.FormatUtils;
import app.core.ToastHelper;
import fcl.garnetec.ChartCandleDataManager;
import fcl.garnetec.ChartView;
import fcl.garnetec.ValueInfo;
import fcl.garnetec.additional.VolumeChart;
import garnetec.setting.StandardChartSettingDelegate;
import fcl.ui.chart.ChartSettingKeys;
import fcl.ui.widget.ComboBox;
import fcl.ui.widget.ComboSelectListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

/**
 * As the chart's DataDelegate, this fragment receives requestChartData calls whenever the chart
 * view reloads, so every refresh path ends in a network request built here.
 */
public class ExchangeChartFragment extends BaseFragment implements ChartCandleDataManager.DataDelegate {

    /**
     * These views are assigned in onCreateView and stay null until then, so the listeners below
     * must not fire earlier.
     */
    ComboBox exchangeCombo = null;
    ComboBox periodCombo = null;
    private ChartView chartView = null;
    Button dayButton = null;
    Button weekButton = null;
    Button monthButton = null;

    private final String firstKey = ReceiptRecord.decode("");
    private final String secondKey = ListInvestHotItemFourTextItem.xorDecode("");
    private final String thirdKey = ReceiptRecord.decode("");
    private final String fourthKey = ListInvestHotItemFourTextItem.xorDecode("");
    private final String fifthKey = ReceiptRecord.decode("");
    private final String sixthKey = ListInvestHotItemFourTextItem.xorDecode("");
    private final String seventhKey = ReceiptRecord.decode("");
    private final String eighthKey = ListInvestHotItemFourTextItem.xorDecode("");
    private final String ninthKey = ReceiptRecord.decode("");

    /**
     * Written into a 16-character request field and also handed to the tool save/load supplier in
     * onCreateView, so the current value is read each time tools are saved or loaded.
     */
    private String exchangeCode = ListInvestHotItemFourTextItem.xorDecode("");
    /**
     * Sent as the single cycle character of the request; exchange combo items 0 to 3 set '5' and
     * items 4 to 8 set '4', so the default matches the first group.
     */
    private char chartCycle = '5';
    /**
     * The start date is written into an 8-character request field; refreshChartData sets it before
     * the first request, so it is never null when requestChartData runs.
     */
    private String dateRange;

    /**
     * Captured once when the fragment is created, so every start date is computed from that
     * moment, not from the time of the selection.
     */
    private Calendar calendar = Calendar.getInstance();

    /**
     * The event may arrive off the main thread, so the refresh is posted to the main handler;
     * events whose key does not match are ignored.
     */
    private ErrorCallback realtimeListener = (key, string) -> {
        if (ReceiptRecord.decode("").equals(key)) {
            MainHandler.getMainHandler().post(() -> chartView.refreshChart(true));
        }
    };

    /**
     * Each index picks one of two code sources and a cycle character, then reloads the chart; an
     * index outside 0 to 8 leaves both unchanged but still triggers a reload.
     */
    private ComboSelectListener exchangeComboListener = new ComboSelectListener() {
        @Override
        public void onItemText(int index, String item) {
            switch (index) {
                case 0 : {
                    exchangeCode = MenuEventObject.decode("");
                    chartCycle = '5';
                    break;
                }
                case 1 : {
                    exchangeCode = ListenerRegistry.decode("");
                    chartCycle = '5';
                    break;
                }
                case 2 : {
                    exchangeCode = MenuEventObject.decode("");
                    chartCycle = '5';
                    break;
                }
                case 3 : {
                    exchangeCode = ListenerRegistry.decode("");
                    chartCycle = '5';
                    break;
                }
                case 4 : {
                    exchangeCode = MenuEventObject.decode("");
                    chartCycle = '4';
                    break;
                }
                case 5 : {
                    exchangeCode = ListenerRegistry.decode("");
                    chartCycle = '4';
                    break;
                }
                case 6 : {
                    exchangeCode = MenuEventObject.decode("");
                    chartCycle = '4';
                    break;
                }
                case 7 : {
                    exchangeCode = ListenerRegistry.decode("");
                    chartCycle = '4';
                    break;
                }
                case 8 : {
                    exchangeCode = MenuEventObject.decode("");
                    chartCycle = '4';
                    break;
                }
            }
            chartView.refreshChart(true);
        }
    };

    // Sets the start date of the requested range relative to today
    private ComboSelectListener periodComboListener = new ComboSelectListener() {
        @Override
        public void onItemText(int index, String item) {
            // Index 0 goes six months back: with a 1-based month of 3 the result is month 9 of the
            // previous year, and with month 10 it is month 4 of the same year. Indexes 1 to 5 go
            // that many years back and index 6 goes 100 years back; the day of the month is kept
            // as it is.
            switch (index) {
                case 0 : {
                    if (calendar.get(Calendar.MONTH) + 1 < 7) {
                        dateRange = String.format(FavoriteStockGroup.xorDecode(""), calendar.get(Calendar.YEAR) -1, calendar.get(Calendar.MONTH) + 1 + 6, (calendar.get(Calendar.DAY_OF_MONTH)));
                    } else {
                        dateRange = String.format(ListInvestHotItemFourTextItem.xorDecode(""), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1 - 6, (calendar.get(Calendar.DAY_OF_MONTH)));
                    }
                    break;
                }
                case 1 : {
                    dateRange = String.format(FavoriteStockGroup.xorDecode(""), calendar.get(Calendar.YEAR) - 1, calendar.get(Calendar.MONTH) + 1, (calendar.get(Calendar.DAY_OF_MONTH)));
                    break;
                }
                case 2 : {
                    dateRange = String.format(ListInvestHotItemFourTextItem.xorDecode(""), calendar.get(Calendar.YEAR) - 2, calendar.get(Calendar.MONTH) + 1, (calendar.get(Calendar.DAY_OF_MONTH)));
                    break;
                }
                case 3 : {
                    dateRange = String.format(FavoriteStockGroup.xorDecode(""), calendar.get(Calendar.YEAR) - 3, calendar.get(Calendar.MONTH) + 1, (calendar.get(Calendar.DAY_OF_MONTH)));
                    break;
                }
                case 4 : {
                    dateRange = String.format(ListInvestHotItemFourTextItem.xorDecode(""), calendar.get(Calendar.YEAR) - 4, calendar.get(Calendar.MONTH) + 1, (calendar.get(Calendar.DAY_OF_MONTH)));
                    break;
                }
                case 5 : {
                    dateRange = String.format(FavoriteStockGroup.xorDecode(""), calendar.get(Calendar.YEAR) - 5, calendar.get(Calendar.MONTH) + 1, (calendar.get(Calendar.DAY_OF_MONTH)));
                    break;
                }
                case 6 : {
                    dateRange = String.format(ListInvestHotItemFourTextItem.xorDecode(""), calendar.get(Calendar.YEAR) - 100, calendar.get(Calendar.MONTH) + 1, (calendar.get(Calendar.DAY_OF_MONTH)));
                    break;
                }
            }
            // Reloading calls requestChartData, which reads the new dateRange.
            chartView.refreshChart(true);
        }
    };

    /**
     * The chart type codes are 1 for day, 2 for week and 3 for month. The same codes pick the
     * category code in requestChartData and the date format in chartDataCallback, so all three
     * places must agree.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.exchange_chart_day: {
                    chartView.refreshChart(1, 0); // 일
                    break;
                }
                case R.id.exchange_chart_week: {
                    chartView.refreshChart(2, 0); // 주
                    break;
                }
                case R.id.exchange_chart_month: {
                    chartView.refreshChart(3, 0); // 월
                    break;
                }
            }
            // The button state is read back from the chart's type rather than from the clicked
            // view, so the buttons always reflect what the chart actually holds.
            updateSelectedButton();
        }
    };

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_exchange_chart, container, false);
        ButterKnife.bind(this, view);

        // This subscribes before chartView is assigned further down; the listener only reads
        // chartView when an event fires.
        registerRealtimeListener();

        exchangeCombo = (ComboBox) view.findViewById(R.id.exchange_combo);
        exchangeCombo.setComboSelectListener(exchangeComboListener);
        periodCombo = (ComboBox) view.findViewById(R.id.exchange_period_combo);
        periodCombo.setComboSelectListener(periodComboListener);

        dayButton = (Button) view.findViewById(R.id.exchange_chart_day);
        weekButton = (Button) view.findViewById(R.id.exchange_chart_week);
        monthButton = (Button) view.findViewById(R.id.exchange_chart_month);

        dayButton.setOnClickListener(buttonClickListener);
        weekButton.setOnClickListener(buttonClickListener);
        monthButton.setOnClickListener(buttonClickListener);

        chartView = (ChartView) view.findViewById(R.id.exchange_canlechartview);

        // Overlay numbers are shown with two decimal places.
        chartView.layoutSetting.overlayNumberFractionDigit = 2;
        StandardChartSettingDelegate settingDelegate = new StandardChartSettingDelegate(getActivity(), ChartSettingKeys.newIndexChartSettingKey(this));
        final StandardChartSettingDelegate delegate = settingDelegate;
        delegate.enableToolSaveLoad(() -> exchangeCode);
        chartView.setChartSettingDelegate(delegate);
        // The volume sub-chart is removed from the default list, and the response parsing below
        // fills no volume value.
        chartView.defaultChartList.remove(VolumeChart.SETTING_KEY);
        // The delegate must be set before refreshChartData, or the reload there would not reach
        // requestChartData.
        chartView.setDelegate(this);
        refreshChartData();

        return view;
    }

    /**
     * All three buttons are cleared first, so at most one ends up selected; a chart type other
     * than 1, 2 or 3 leaves none selected.
     */
    private void updateSelectedButton() {
        dayButton.setSelected(false);
        weekButton.setSelected(false);
        monthButton.setSelected(false);
        switch(chartView.getChartType()){
            case 1 :
                dayButton.setSelected(true);
                break;
            case 2 :
                weekButton.setSelected(true);
                break;
            case 3 :
                monthButton.setSelected(true);
                break;
        }
    }

    /**
     * Must be paired with unregisterRealtimeListener, otherwise the bus keeps holding the listener
     * and, through it, this fragment.
     */
    public void registerRealtimeListener() {
        EventBus2.getInstance().subscribe(ListInvestHotItemFourTextItem.xorDecode(""), realtimeListener);
    }

    /**
     * The start date is reset to one year before the stored calendar date, whatever the period
     * combo currently shows, and then the chart reloads.
     */
    public void refreshChartData() {
        dateRange = String.format(ListInvestHotItemFourTextItem.xorDecode(""), calendar.get(Calendar.YEAR) - 1, calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        chartView.refreshChart(true);
        updateSelectedButton();
    }

    public void unregisterRealtimeListener() {
        EventBus2.getInstance().unsubscribe(realtimeListener, ReceiptRecord.decode(""));
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing before the view is torn down stops a queued event from refreshing a chart
        // that is gone.
        unregisterRealtimeListener();
        super.onDestroyView();
    }

    /**
     * Visibility changes need no work here, because refreshes come only from user input and bus
     * events.
     */
    @Override
    public void onFragmentVisible() {

    }

    @Override
    public void onFragmentInvisible() {

    }

    @Override
    public void requestChartData(int requestID, int chartType, String fromDate) {
        // Only a single request is made; continuation requests end the data
        if (fromDate != null) {
            chartView.notifyDataEnded();
            return;
        }

        // The category code follows the chart type; for a type other than 1, 2 or 3 it stays null
        // when it is written into the request.
        String categoryCode = null;
        switch(chartView.getChartType()){
            case 1 : {
                categoryCode = ListInvestHotItemFourTextItem.xorDecode("");
                break;
            }
            case 2 : {
                categoryCode = ReceiptRecord.decode("");
                break;
            }
            case 3 : {
                categoryCode = ListInvestHotItemFourTextItem.xorDecode("");
                break;
            }
        }
        // The body is fixed width: 5 spaces, a 2-character category, one cycle character, a
        // 16-character code, an 8-character start date and an 8-character end date taken from
        // today. Field order and widths together form the layout, so changing one shifts every
        // field after it.
        NetRequest request = new NetRequest(ReceiptRecord.decode(""), false, ListInvestHotItemFourTextItem.xorDecode(""));
        request.writeFill((byte) ' ', 5);
        request.writeStringField(categoryCode, 2);
        request.writeEmptyChar(chartCycle);
        request.writeStringField(exchangeCode, 16);
        request.writeStringField(dateRange, 8);
        request.writeStringField(FormatUtils.todayString().trim(), 8);
        // The reply is delivered on the main handler to chartDataCallback and parsed by an
        // IndexProtocol2 built with the cancel header.
        request.sendRequest(MainHandler.getMainHandler(), chartDataCallback, new IndexProtocol2(HeaderRegistry.cancelHeader));
    }

    /**
     * No follow-up work is needed, because each load is a single request.
     */
    @Override
    public void initialRequestCompleted(int resultCount, int requestedCount) {
    }

    /**
     * Realtime updates are handled by reloading the whole chart through realtimeListener rather
     * than here.
     */
    @Override
    public void valueInfoAddedByRealtime(int requestID, int chartType, ValueInfo newValueInfo, ValueInfo realtimeValue) {
    }

    private NetRequestTask chartDataCallback = new NetRequestTask() {
        @Override
        public void onResponse(NetRequest response) {
            // With no response data the chart receives nothing.
            if (response.getResponseData() == null)
                return;

            // The records are reversed in place before conversion, so the chart gets them in the
            // opposite order to the response.
            ArrayList<ArrayList> list = (ArrayList<ArrayList>) response.getResponseData().get(IndexProtocol2.Response.RECORDS.ordinal());
            Collections.reverse(list);
            ArrayList<ValueInfo> datas = new ArrayList<ValueInfo>();

            for (ArrayList item : list) {
                ValueInfo valueInfo = new ValueInfo();
                valueInfo.printTime = item.get(IndexItemProtocol.Response.DATE.ordinal()).toString().trim();
                // Insert separators into the raw date depending on day, week or month chart
                switch (chartView.getChartType()) {
                    // For a day chart an 8-character raw date such as YYYYMMDD becomes year,
                    // separator, month, separator, day.
                    case 1:
                        valueInfo.printTime = new StringBuilder().insert(0, valueInfo.printTime.substring(0, 4)).append(ProfileData.decode("")).append(valueInfo.printTime.substring(4, 6)).append(ToastHelper.decode("")).append(valueInfo.printTime.substring(6, 8)).toString();
                        break;
                    // For a week chart only the single character at index 6 follows the second
                    // separator, so the raw date needs at least 7 characters.
                    case 2:
                        valueInfo.printTime = new StringBuilder().insert(0, valueInfo.printTime.substring(0, 4)).append(ProfileData.decode("")).append(valueInfo.printTime.substring(4, 6)).append(ToastHelper.decode("")).append(valueInfo.printTime.substring(6, 7)).toString();
                        break;
                    // For a month chart only year and month are kept, so the raw date needs at
                    // least 6 characters.
                    case 3:
                        valueInfo.printTime = new StringBuilder().insert(0, valueInfo.printTime.substring(0, 4)).append(ProfileData.decode("")).append(valueInfo.printTime.substring(4, 6)).toString();
                        break;
                }
                // Only open, high, low and close are filled in; each value is trimmed before it is
                // parsed.
                valueInfo.open = FormatUtils.parseFloatClean(item.get(IndexItemProtocol.Response.OPEN.ordinal()).toString().trim());
                valueInfo.high = FormatUtils.parseFloatClean(item.get(IndexItemProtocol.Response.HIGH.ordinal()).toString().trim());
                valueInfo.low = FormatUtils.parseFloatClean(item.get(IndexItemProtocol.Response.LOW.ordinal()).toString().trim());
                valueInfo.close = FormatUtils.parseFloatClean(item.get(IndexItemProtocol.Response.CLOSE.ordinal()).toString().trim());

                datas.add(valueInfo);
            }


            // The converted list goes to the chart in one call, with an empty string as the second
            // argument.
            chartView.putDataList(datas, "");
        }
    };
}
