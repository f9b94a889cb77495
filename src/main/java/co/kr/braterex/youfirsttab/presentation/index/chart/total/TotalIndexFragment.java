/*
 * Pairs the eight-row index table with a chart of the row the user picks. onCreateView subscribes
 * to an event bus key and looks up an initial master item. It then sets up the chart settings and
 * three chart data delegates, wires the table's selection listener and calls refresh. Three shared
 * fields, itemCode, marketCode and marketCodeText, hold the identity of the current row. Selecting
 * a row rewrites them, attaches one of the delegates to the chart and reloads it.
 * updateChartTypeButtons then uses marketCode and the chart type to show and highlight the day,
 * week and month buttons. Table figures arrive through updateInfo, and an error on one bus key
 * triggers refresh on the main thread.
 */
package co.kr.braterex.youfirsttab.presentation.index.chart.total;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.ButterKnife;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.master.MasterItem;
import co.kr.braterex.youfirsttab.manager.master.MasterDataManager;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.module.certification.KeyValue;
import co.kr.braterex.youfirsttab.module.certification.Listing;
import co.kr.braterex.youfirsttab.module.net.ErrorCallback;
import co.kr.braterex.youfirsttab.module.net.EventBus2;
import co.kr.braterex.youfirsttab.presentation.currentPrice.AskPriceFluctuation;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseFragment;
import co.kr.braterex.youfirsttab.util2.MainHandler;

import fcl.garnetec.ChartView;
import garnetec.setting.StandardChartSettingDelegate;
import fcl.ui.chart.ChartDataRequester;
import fcl.ui.chart.ChartRequestManager;
import fcl.ui.chart.ChartValueUpdater;
import fcl.ui.chart.ChartDataLoader;
import fcl.ui.chart.ChartSettingKeys;

public class TotalIndexFragment extends BaseFragment implements ErrorCallback {

    private static final String ITEM_KEY = KeyValue.xorText("");
    private static final String EVENT_KEY = Listing.xorText("");

    public TotalIndexFragment() {

    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the fragment.
     */
    private final Handler handler = new Handler();


    MainIndexTotalTableView indexTable;

    AllItemIndex allItemIndex = null;

    Button dayButton = null;
    Button weekButton = null;
    Button monthButton = null;

    /**
     * Only one of the three delegates is attached to chartView at a time: this one by default and
     * for rows 0 and 1, volumeDelegate for row 2, lineDelegate for rows 3 to 7.
     */
    private ChartRequestManager priceDelegate;

    private ChartDataLoader volumeDelegate;

    private ChartDataRequester lineDelegate;

    private ChartView chartView = null;

    /**
     * Only its first character is used, passed as the market code or type to the delegates, so it
     * must not be empty.
     */
    private String marketCodeText;
    private String itemCode;
    /**
     * Compared in updateChartTypeButtons to decide whether the week and month buttons are visible.
     */
    private String marketCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_index_total, container, false);

        ButterKnife.bind(this, v);

        // Registers this fragment as the ErrorCallback for a bus key; onDestroyView calls
        // unregisterEvents before the view goes away.
        registerEvents();

        dayButton = (Button) v.findViewById(R.id.main_index_chart_day);
        // Day starts selected, matching the chart type 1 that refresh loads.
        dayButton.setSelected(true);
        dayButton.setOnClickListener(chartTypeClickListener);

        weekButton = (Button) v.findViewById(R.id.main_index_chart_week);
        weekButton.setOnClickListener(chartTypeClickListener);

        monthButton = (Button) v.findViewById(R.id.main_index_chart_month);
        monthButton.setOnClickListener(chartTypeClickListener);


        // The found item is used without a null check, so master data must already contain it when
        // the view is created.
        MasterItem m = MasterDataManager.getInstance().findItem(KeyValue.xorText(""));
        marketCodeText = m.getMarketType().toString();
        itemCode = m.getItemCode();
        marketCode = m.getMarketCode();

        chartView = (ChartView) v.findViewById(R.id.main_index_chart_view);
        chartView.layoutSetting.overlayNumberFractionDigit = 2;

        StandardChartSettingDelegate settingDelegate = new StandardChartSettingDelegate(getActivity(), ChartSettingKeys.newIndexChartSettingKey(this));
        // The lambda reads the field each time it is called, so saved tools follow the item chosen
        // later, not only the initial one.
        settingDelegate.enableToolSaveLoad(() -> {
            // 종목코드로 도구 설정 분리
            return itemCode;
        });
        chartView.setChartSettingDelegate(settingDelegate);

        // Needs itemCode and marketCodeText, so it is built only after the master item lookup
        // above.
        priceDelegate = new ChartRequestManager(chartView, itemCode);
        priceDelegate.setMarketCode(marketCodeText.charAt(0));
        chartView.setDelegate(priceDelegate);


        // Built up front but given a symbol only when row 2 is selected.
        volumeDelegate = new ChartDataLoader(chartView, null, ' ');

        lineDelegate = new ChartDataRequester(chartView, null);


        this.indexTable = (MainIndexTotalTableView) v.findViewById(R.id.main_index_total_table);
        // The listener uses chartView and the delegates, which are already built at this point.
        indexTable.setOnItemSelectedListener(itemSelectedListener);

        // Must exist before refresh runs, because refresh calls loadAllIndexes on it.
        allItemIndex = new AllItemIndex(this);

        // Highlights row 0 without firing the selection listener; refresh below loads the chart
        // for the initial item.
        indexTable.setSelectedIndex(0);

        refresh();

        return v;
    }

    /**
     * Day, week and month map to chart types 1, 2 and 3. updateChartTypeButtons then clears and
     * resets the selection from chartView.getChartType, so the final highlight follows the chart's
     * own reported type.
     */
    private View.OnClickListener chartTypeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dayButton.setSelected(false);
            weekButton.setSelected(false);
            monthButton.setSelected(false);

            switch (v.getId()) {
                case R.id.main_index_chart_day:
                    chartView.refreshChart(1, 0);
                    break;
                case R.id.main_index_chart_week:
                    chartView.refreshChart(2, 0);
                    break;
                case R.id.main_index_chart_month:
                    chartView.refreshChart(3, 0);
                    break;
            }


            v.setSelected(true);
            updateChartTypeButtons();
        }
    };

    /**
     * Reloads the table data, points priceDelegate at the current itemCode and marketCodeText,
     * attaches it and reloads the chart as type 1 (day).
     */
    public void refresh() {

        allItemIndex.loadAllIndexes();

        priceDelegate.setSymbol(itemCode);
        priceDelegate.setMarketCode(marketCodeText.charAt(0));

        chartView.setDelegate(priceDelegate);

        chartView.refreshChart(1, 0, true);

        updateChartTypeButtons();
    }

    private MainIndexTotalTableView.OnItemSelectedListener itemSelectedListener
            = new MainIndexTotalTableView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(MainIndexTotalTableView view, int position) {

            // Rows 0 and 1 look up a master item and use priceDelegate. Row 2 takes the first item
            // of getTypeItemsP, uses its symbol code, and resets volumeDelegate before giving it
            // the new symbol. Rows 3 to 7 set marketCode and itemCode from fixed strings and use
            // lineDelegate, leaving marketCodeText as it was.
            switch (position) {
                case 0: {
                    MasterItem item = MasterDataManager.getInstance().findItem(AskPriceFluctuation.decrypt(""));
                    marketCodeText = item.getMarketType().toString();
                    itemCode = item.getItemCode();
                    marketCode = item.getMarketCode();
                    priceDelegate.setSymbol(itemCode);
                    priceDelegate.setMarketCode(marketCodeText.charAt(0));
                    chartView.setDelegate(priceDelegate);
                    break;
                }
                case 1: {
                    MasterItem item = MasterDataManager.getInstance().findItem(LoginManager.decryptString(""));
                    marketCodeText = item.getMarketType().toString();
                    itemCode = item.getItemCode();
                    marketCode = item.getMarketCode();
                    priceDelegate.setSymbol(itemCode);
                    priceDelegate.setMarketCode(marketCodeText.charAt(0));
                    chartView.setDelegate(priceDelegate);
                    break;
                }
                case 2: {
                    MasterItem item = (MasterItem) MasterDataManager.getInstance().getTypeItemsP().get(0);
                    marketCode = AskPriceFluctuation.decrypt("");
                    itemCode = item.getSymbolCode();
                    marketCodeText = item.getMarketType().toString();

                    volumeDelegate.reset();
                    volumeDelegate.setSymbol(itemCode);
                    volumeDelegate.setMarketType(marketCodeText.charAt(0));
                    chartView.setDelegate(volumeDelegate);
                    break;
                }
                case 3:
                    marketCode = LoginManager.decryptString("");
                    itemCode = AskPriceFluctuation.decrypt("");

                    lineDelegate.setSymbol(itemCode);
                    chartView.setDelegate(lineDelegate);
                    break;
                case 4:
                    marketCode = LoginManager.decryptString("");
                    itemCode = AskPriceFluctuation.decrypt("");

                    lineDelegate.setSymbol(itemCode);
                    chartView.setDelegate(lineDelegate);
                    break;
                case 5:
                    marketCode = LoginManager.decryptString("");
                    itemCode = AskPriceFluctuation.decrypt("");

                    lineDelegate.setSymbol(itemCode);
                    chartView.setDelegate(lineDelegate);
                    break;
                case 6:
                    marketCode = LoginManager.decryptString("");
                    itemCode = AskPriceFluctuation.decrypt("");

                    lineDelegate.setSymbol(itemCode);
                    chartView.setDelegate(lineDelegate);
                    break;
                case 7:
                    marketCode = LoginManager.decryptString("");
                    itemCode = AskPriceFluctuation.decrypt("");

                    lineDelegate.setSymbol(itemCode);
                    chartView.setDelegate(lineDelegate);
                    break;
            }

            // Every selection reloads the chart as type 1 (day), then syncs the buttons to the new
            // marketCode and chart type.
            chartView.refreshChart(1, 0, true);
            updateChartTypeButtons();
        }
    };

    public final Handler getHandler() {
        return handler;
    }

    @Override
    public void onFragmentInvisible() {
    }

    @Override
    public void onFragmentVisible() {

    }

    /**
     * Changes only the highlight: setSelectedIndex does not call the selection listener, so the
     * chart keeps its current item.
     */
    public void selectRow(int index) {

        indexTable.setSelectedIndex(index);

    }

    @Override
    public void onDestroyView() {
        // Bus events are unregistered before the base class tears the view down, so later events
        // do not reach views that are gone.
        unregisterEvents();
        allItemIndex.subscribe();
        super.onDestroyView();
    }

    /**
     * strValue is forwarded as the marker string that setInfo uses to pick colour and trend, and
     * floatGap is forwarded as the gap.
     */
    public void updateInfo(int index, float value, String strValue, float floatGap) {


        indexTable.setInfo(index, value, floatGap, strValue);
    }


    @Override
    public void onError(String key, Object errorMsg) {
        // Only errors on this one key are handled; others are ignored.
        if (Listing.xorText("").equals(key)) {
            // refresh touches views, so it is posted to the main handler instead of running on the
            // calling thread.
            MainHandler.getMainHandler().post(() -> refresh());
        }
    }

    private void registerEvents() {
        EventBus2.getInstance().subscribe(Listing.xorText(""), this);
    }

    private void unregisterEvents() {
        EventBus2.getInstance().unsubscribe(this, KeyValue.xorText(""));
    }

    public int getSelectedIndex() {
        return indexTable.getSelectedIndex();
    }

    /**
     * Clears all three buttons and hides week and month when marketCode equals a fixed key.
     * INVISIBLE keeps their layout space. It then highlights the button for chart type 1, 2 or 3,
     * and any other type leaves none selected.
     */
    private void updateChartTypeButtons() {
        dayButton.setSelected(false);
        weekButton.setSelected(false);
        monthButton.setSelected(false);

        if (marketCode != null && marketCode.equals(Listing.xorText(""))) {
            weekButton.setVisibility(View.INVISIBLE);
            monthButton.setVisibility(View.INVISIBLE);
        } else {
            weekButton.setVisibility(View.VISIBLE);
            monthButton.setVisibility(View.VISIBLE);
        }

        int type = chartView.getChartType();
        switch (type) {
            case 1:
                dayButton.setSelected(true);
                break;
            case 2:
                weekButton.setSelected(true);
                break;

            case 3:
                monthButton.setSelected(true);
                break;
        }

    }

    /**
     * 실시간 정보 추가
     */
    public void drawChartInfo(float open, float high, float low, float close, int volume, String date, String marketCode) {
        // Pushes the live values into whichever delegate's chart is shown, using the caller's
        // marketCode parameter rather than the fragment's field of the same name.
        ChartValueUpdater.updateRealtimeValue(chartView, open, low, close, high, volume, marketCode);
    }
}
