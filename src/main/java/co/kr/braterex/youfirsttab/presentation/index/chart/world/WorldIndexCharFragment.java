/*
 * Shows a world-index screen with a header (price, change, rate), a chart, and a per-day list for
 * the selected index. requestIndexList fetches the indices for one group code into rowList and the
 * combo, then shows the first row through showStock. showStock colors the header by the row's sign
 * field, points the chart at the row's code, and calls requestIndexData to fill the daily list.
 * refreshView and the refresh event go through the WorldIndex helper. setIndexModel and
 * updateChart keep one SubscriptionManager subscription, and updateIndexPrice and drawChartLabels
 * apply price values to the header and chart.
 */
package co.kr.braterex.youfirsttab.presentation.index.chart.world;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.util2.MainHandler;
import co.kr.braterex.youfirsttab.manager.master.MasterDataManager;
import co.kr.braterex.youfirsttab.manager.master.MasterItem;
import co.kr.braterex.youfirsttab.module.certification.ContactInfo;
import co.kr.braterex.youfirsttab.module.certification.ProfileData;
import co.kr.braterex.youfirsttab.module.certification.Task;
import co.kr.braterex.youfirsttab.module.settings.ResponseCallback;
import co.kr.braterex.youfirsttab.module.settings.SubscriptionManager;
import co.kr.braterex.youfirsttab.module.net.ErrorCallback;
import co.kr.braterex.youfirsttab.module.net.EventBus2;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.presentation.favorite.stock.model.FavoriteStockGroup;
import co.kr.braterex.youfirsttab.presentation.index.chart.major.adapter.ListIndexTextAdapter;
import co.kr.braterex.youfirsttab.presentation.investInformation.hotItem.adapter.ListInvestHotItemFourTextItem;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseFragment;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.protocol.home.HomeItemProtocol;
import co.kr.braterex.youfirsttab.protocol.home.HomeProtocol;
import co.kr.braterex.youfirsttab.protocol.index.IndexItemProtocol;
import co.kr.braterex.youfirsttab.protocol.index.IndexProtocol2;

import app.core.FormatUtils;
import fcl.garnetec.ChartView;
import garnetec.setting.StandardChartSettingDelegate;
import fcl.ui.chart.ChartDataRequester;
import fcl.ui.chart.ChartRequestManager;
import fcl.ui.chart.ChartSettingKeys;
import fcl.ui.chart.ChartValueUpdater;
import fcl.ui.widget.ComboBox;
import fcl.ui.widget.ExtListView;

import java.util.ArrayList;
import java.util.List;

import wings.net.http.RunnableWithObject;

public class WorldIndexCharFragment extends BaseFragment {

    private static final String DECODED_TAG = RunnableWithObject.decodeString("");
    private static final String DECODED_KEY = FavoriteStockGroup.xorDecode("");
    public ComboBox worldCombo;
    public ComboBox detailCombo;
    @BindView(R.id.main_stock_compare_mark) ImageView stockCompareMark;

    /**
     * Data type of the current subscription, stored by setIndexModel and passed back on
     * unsubscribe.
     */
    byte dataType;


    /**
     * Set first from the master item in onCreateView, then replaced by column 10 of each row shown
     * by showStock.
     */
    private String currentCode;           // 차트 종목 코드
    private String symbolCode;            // 마스터 종목 구분 코드
    private String marketCode;            // 시장 구분 코드

    /**
     * Shared singleton; setIndexModel subscribes and updateChart unsubscribes against it.
     */
    private SubscriptionManager subscriptionManager = SubscriptionManager.getInstance();

    /**
     * Handler bound to the thread that creates the fragment; requestIndexList delivers its
     * response through it, and getHandler exposes it to other code.
     */
    private final Handler handler = new Handler();
    WorldIndex worldIndex = null;
    RadioGroup majorRadioGroup = null;
    ExtListView stockListView = null;

    LinearLayout anotherSecondLayout = null;
    LinearLayout totalSecondLayout = null;
    /**
     * True while the chart panel is visible and false for the daily panel; flipped by the radio
     * listener and read by refreshView to restore the same panel.
     */
    boolean chartMode = true;

    TextView currentPriceText = null;
    TextView rateText = null;
    TextView compareText = null;

    Button dayButton = null;
    Button weekButton = null;
    Button monthButton = null;

    ArrayList<String> nameList = new ArrayList<String>();

    /**
     * First delegate given to the chart, built with the master item's code; showStock later swaps
     * the chart to chartDelegate.
     */
    private ChartRequestManager toolDelegate;

    private ChartView chartView = null;
    /**
     * Symbol-driven data source; showStock sets its symbol before refreshing the chart.
     */
    private ChartDataRequester chartDelegate;

    ArrayList<String> labelList = new ArrayList<String>();
    /**
     * One String[11] per index from requestIndexList: price, change text, rate, total, open, high,
     * previous price, amount, unit, sign and code, with the last two read by showStock at 9 and
     * 10.
     */
    ArrayList<String[]> rowList = new ArrayList<String[]>();

    ListIndexTextAdapter listAdapter = null;

    /**
     * Key of the live subscription; null means nothing has been subscribed yet, so updateChart
     * does nothing.
     */
    String seriesKey = null;
    String subKey = null;

    /**
     * Callback of the current subscription, kept so the next setIndexModel can unsubscribe it
     * first.
     */
    ResponseCallback indexModel = null;

    private final String riseKey = RunnableWithObject.decodeString("");
    private final String fallKey = FavoriteStockGroup.xorDecode("");
    private final String sameKey = RunnableWithObject.decodeString("");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_world_index_chart,container,false);
        // Binds stockCompareMark, the only @BindView field; every other view is looked up by hand
        // below.
        ButterKnife.bind(this,rootView);

        // Subscribes before any view exists, so a refresh event that arrives early posts
        // refreshView to run later on the main handler.
        registerRefresh();
        worldCombo = (ComboBox)rootView.findViewById(R.id.world_combo);
        detailCombo = (ComboBox)rootView.findViewById(R.id.world_detail_combo);
        currentPriceText = (TextView)rootView.findViewById(R.id.main_stock_currentPrice);
        rateText = (TextView)rootView.findViewById(R.id.main_stock_rate);
        compareText = (TextView)rootView.findViewById(R.id.main_stock_compare);

        dayButton = (Button)rootView.findViewById(R.id.main_index_chart_day);
        // Day is the default range, so its button starts out selected.
        dayButton.setSelected(true);
        dayButton.setOnClickListener(rangeClickListener);
        weekButton = (Button)rootView.findViewById(R.id.main_index_chart_week);
        weekButton.setOnClickListener(rangeClickListener);
        monthButton = (Button)rootView.findViewById(R.id.main_index_chart_month);
        monthButton.setOnClickListener(rangeClickListener);


        MasterDataManager manager = MasterDataManager.getInstance();
        // Looks up a fixed master item; the code reads its type, code and market without a null
        // check, so the lookup must succeed.
        MasterItem item = manager.findItem(FavoriteStockGroup.xorDecode(""));
        symbolCode = item.getType().toString();
        currentCode = item.getCode();
        marketCode = item.getMarket().toString();

        chartView = (ChartView)rootView.findViewById(R.id.main_index_chart_view);
        // Shows overlay numbers with two decimal places.
        chartView.layoutSetting.overlayNumberFractionDigit = 2;
        StandardChartSettingDelegate delegate = new StandardChartSettingDelegate(getActivity(), ChartSettingKeys.newIndexChartSettingKey(this));
        // Saved and loaded chart tools are keyed by the code read at call time, so they follow
        // currentCode as showStock changes it.
        delegate.enableToolSaveLoad(() -> {
            return currentCode;
        });
        chartView.setChartSettingDelegate(delegate);
        toolDelegate = new ChartRequestManager(chartView, currentCode);
        // Only the first character of the master type string is passed as the market code.
        toolDelegate.setMarketCode(symbolCode.charAt(0));
        chartView.setDelegate(toolDelegate);
        chartDelegate = new ChartDataRequester(chartView, null);

        stockListView = (ExtListView)rootView.findViewById(R.id.main_list_stock);

        // Starts empty; requestIndexData clears and refills it through stockListView.
        listAdapter = new ListIndexTextAdapter(getActivity(), R.layout.list_fourtextitem, new ArrayList<Task>());
        stockListView.set(listAdapter);

        // Lets the list take part in nested scrolling inside its scrolling parent.
        ViewCompat.setNestedScrollingEnabled(stockListView,true);

        majorRadioGroup = (RadioGroup)rootView.findViewById(R.id.major_index_radiogroup);
        majorRadioGroup.setOnCheckedChangeListener(checkChangeListener);

        totalSecondLayout = (LinearLayout)rootView.findViewById(R.id.main_index_total_second_layout);
        anotherSecondLayout = (LinearLayout)rootView.findViewById(R.id.main_index_another_second_layout);

        // Must come before refreshView, which calls worldIndex.refresh().
        worldIndex = new WorldIndex(this);

        refreshView();

        return rootView;
    }

    /**
     * Restores the panel chosen by chartMode and then asks the helper to refresh. Calling check()
     * also fires checkChangeListener, which sets the same visibility again.
     */
    public void refreshView(){
        if(chartMode){
            majorRadioGroup.check(R.id.major_index_chart);
            anotherSecondLayout.setVisibility(View.GONE);
            totalSecondLayout.setVisibility(View.VISIBLE);
        }
        else{
            majorRadioGroup.check(R.id.major_index_daily);
            totalSecondLayout.setVisibility(View.GONE);
            anotherSecondLayout.setVisibility(View.VISIBLE);
        }

        // Runs in every case, including when called from refreshListener on the main handler.
        worldIndex.refresh();
    }

    /**
     * Number of rows in the daily list, not the number of indices in the combo.
     */
    public int getListCount(){
        return stockListView.getCount();
    }

    /**
     * Switches between the chart panel and the daily panel. It records the choice in chartMode so
     * a later refreshView shows the same one. Other ids change nothing.
     */
    private RadioGroup.OnCheckedChangeListener checkChangeListener = new RadioGroup.OnCheckedChangeListener(){
        @Override
        public void onCheckedChanged(RadioGroup radio, int id){
            switch (id) {
                case R.id.major_index_chart:
                    chartMode = true;
                    anotherSecondLayout.setVisibility(View.GONE);
                    totalSecondLayout.setVisibility(View.VISIBLE);
                    break;
                case R.id.major_index_daily:
                    chartMode = false;
                    totalSecondLayout.setVisibility(View.GONE);
                    anotherSecondLayout.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    @Override
    public void onFragmentVisible() {

    }

    @Override
    public void onFragmentInvisible() {
        // Passes the helper as the callback so the subscription stored in seriesKey, dataType and
        // subKey is dropped when the fragment is hidden.
        updateChart(worldIndex);
    }

    @Override
    public void onDestroyView() {
        // Removes the event listener before the views are torn down, so a late refresh cannot
        // touch released views.
        unregisterRefresh();

        super.onDestroyView();
    }

    public void unregisterRefresh(){
        // Takes the listener first and the tag second, the reverse of subscribe's argument order.
        EventBus2.getInstance().unsubscribe(refreshListener,
                FavoriteStockGroup.xorDecode(""));
    }

    public final Handler getHandler(){ return handler;}

    public void registerRefresh(){
        EventBus2.getInstance().subscribe(RunnableWithObject.decodeString(""),
                refreshListener);
    }

    /**
     * Reacts only when the event tag equals the decoded constant. It posts refreshView to the main
     * handler so the view work runs on that thread whatever thread raised the event.
     */
    private ErrorCallback refreshListener = (tag, obj) -> {
        if(FavoriteStockGroup.xorDecode("").equals(tag)){
            MainHandler.getMainHandler().post(() -> {
                refreshView();
            });
        }
    };



    /**
     * Fills the daily list for currentCode and returns at once when no code is set. It writes a
     * fixed-width request: five space bytes, a 2-character field, a 1-character flag chosen by the
     * code's prefix, the code in 16 characters, then the current month string and today's date in
     * 8 characters each.
     */
    private void requestIndexData() {
        if (currentCode == null) {
            return;
        }

        String yearmonth = FormatUtils.currentMonthString();
        String today = FormatUtils.todayString();

        NetRequest request = new NetRequest(RunnableWithObject.decodeString(""), false,
                FavoriteStockGroup.xorDecode(""));

        // Byte 32 is the ASCII space, so the first five characters are blank padding.
        request.writeFill((byte) 32, 5);
        request.writeStringField(RunnableWithObject.decodeString(""), 2);
        if (currentCode.startsWith(FavoriteStockGroup.xorDecode(""))) {
            request.writeStringField(RunnableWithObject.decodeString(""), 1);
        } else {
            request.writeStringField(FavoriteStockGroup.xorDecode(""), 1);
        }
        request.writeStringField(currentCode, 16);
        request.writeStringField(yearmonth, 8);
        request.writeStringField(today, 8);
        // Silent request; no progress indicator is expected for this background list load.
        request.setSilent(true);
        request.sendRequest(MainHandler.getMainHandler(), new NetRequestTask() {

            @Override
            public void onResponse(NetRequest request) throws Exception {
                // Clears old rows before adding the response rows, so repeated calls replace the
                // list instead of adding to it.
                WorldIndexCharFragment.this.stockListView.resetItems();

                List<List> itemArray = (List<List>) request.getResponseData().get(
                        IndexProtocol2.Response.ITEM_LIST
                                .ordinal());
                for (List listItem : itemArray) {
                    String code = listItem
                            .get(IndexItemProtocol.Response.DATE
                                    .ordinal())
                            .toString();
                    // 8자리 값은 앞 4자리, 2자리, 나머지로 나누어 구분자를 넣는다
                    StringBuilder nameBuilder = new StringBuilder();
                    // Only 8-character values are split as 4, 2 and 2 with a separator between the
                    // parts, so "12345678" becomes "1234", sep, "56", sep, "78". Any other length
                    // is shown unchanged.
                    if (code.length() == 8) {
                        nameBuilder.append(code.substring(0, 4));
                        nameBuilder.append(ContactInfo.decode(""));
                        nameBuilder.append(code.substring(4, 6));
                        nameBuilder.append(ProfileData.decode(""));
                        nameBuilder.append(code.substring(6, code.length()));
                    } else
                        nameBuilder.append(code);

                    String price = FormatUtils
                            .formatFloatWithUnit(((Double) listItem
                                            .get(IndexItemProtocol.Response.PRICE.ordinal()))
                                            .floatValue()
                                    , false);
                    float temp = ((Double) listItem
                            .get(IndexItemProtocol.Response.RATE
                                    .ordinal()))
                            .floatValue();
                    String rate = FormatUtils.formatFloatWithUnit(
                            temp, false);

                    StringBuilder rateBuilder = new StringBuilder();

                    // Positive and zero rates get the same prefix before the formatted text.
                    // Negative rates get a different prefix and lose the first character of their
                    // formatted text.
                    if (temp > 0) {
                        rateBuilder.append(ContactInfo.decode(""));
                        rateBuilder.append(rate);
                    } else if (temp < 0) {
                        rateBuilder.append(ProfileData.decode(""));
                        rateBuilder.append(rate.substring(1, rate.length()));
                    } else {
                        rateBuilder.append(ContactInfo.decode(""));
                        rateBuilder.append(rate);
                    }
                    float volume = ((Double) listItem.get(
                            IndexItemProtocol.Response.VOLUME
                                    .ordinal()
                    )).floatValue();

                    // Volume is always shown as a non-negative number.
                    if (volume < 0)
                        volume = volume * -1;

                    String volumeStr = FormatUtils.formatFloatWithUnit(
                            volume, true);

                    WorldIndexCharFragment.this.stockListView
                            .addItem(new Task(
                                    nameBuilder.toString(), price
                            ,rateBuilder.toString(),volumeStr));

                }
            }
        }, new IndexProtocol2(HeaderRegistry.cancelHeader));

    }


    /**
     * Shows rowList[idx] in the header and makes it the current index. The sign in column 9 picks
     * the rise, same, or fall colors and icons, and any value that matches neither constant gets
     * the fall style. Column 10 becomes currentCode, the chart switches from toolDelegate to
     * chartDelegate and reloads, and the daily list is requested. idx must be inside rowList.
     */
    public void showStock(int idx){
        String arr[] = rowList.get(idx);

        currentPriceText.setText(arr[0]);

        String code = arr[9];

        if(code.equals(RunnableWithObject.decodeString("")))
        {
            currentPriceText.setTextColor(FormatUtils.tintLight);
            compareText.setTextColor(FormatUtils.tintLight);
            rateText.setBackgroundResource(R.drawable.btn_increase_background);
            stockCompareMark.setImageResource(R.drawable.icon_favorite_increase);
        }
        else if(code.equals(FavoriteStockGroup.xorDecode(""))){
            currentPriceText.setTextColor(FormatUtils.tintDark);
            compareText.setTextColor(FormatUtils.tintDark);
            rateText.setBackgroundResource(R.drawable.btn_same_background);
            stockCompareMark.setImageResource(R.drawable.icon_favorite_same);
        }
        else{
            currentPriceText.setTextColor(FormatUtils.tintMid);
            compareText.setTextColor(FormatUtils.tintMid);
            rateText.setBackgroundResource(R.drawable.btn_decrease_background);
            stockCompareMark.setImageResource(R.drawable.icon_favorite_decrease);
        }

        compareText.setText(arr[1]);
        rateText.setText(arr[2]);

        currentCode = arr[10];
        worldIndex.setSelectedCode(currentCode);
        // After this, marketCode no longer holds the master item's market, and updateChartButtons
        // compares against this value to hide the week and month buttons.
        marketCode = RunnableWithObject.decodeString("");

        chartDelegate.setSymbol(currentCode);
        chartView.setDelegate(chartDelegate);
        chartView.refreshChart(true);

        // Runs after currentCode has been updated, so the daily list matches the newly shown
        // index.
        requestIndexData();
    }

    /**
     * Updates the header from a price (temp), a sign code, a change (temp2) and a rate (temp3).
     * befor and newOne are not read here. The change is shown as an absolute value, and the
     * styling is chosen by comparing code to two constants, with anything else shown in the same
     * style.
     */
    public void updateIndexPrice(float temp,String code,
                                 float temp2, int befor
            , int newOne , float temp3){

        currentPriceText.setText(FormatUtils.formatFloatWithUnit(temp,false));

        if(temp2 <0){
            temp2 = temp2*-1;
        }

        // The constant order differs from showStock: here the first match is the rise style and
        // the second is the fall style.
        if(code.equals(FavoriteStockGroup.xorDecode(""))){
            currentPriceText.setTextColor(FormatUtils.tintLight);
            compareText.setTextColor(FormatUtils.tintLight);
            rateText.setBackgroundResource(R.drawable.btn_increase_background);
            stockCompareMark.setImageResource(R.drawable.icon_favorite_increase);
        }
        else if(code.equals(RunnableWithObject.decodeString(""))){
            currentPriceText.setTextColor(FormatUtils.tintMid);
            compareText.setTextColor(FormatUtils.tintMid);
            rateText.setBackgroundResource(R.drawable.btn_decrease_background);
            stockCompareMark.setImageResource(R.drawable.icon_favorite_decrease);
        }
        else {
            currentPriceText.setTextColor(FormatUtils.tintDark);
            compareText.setTextColor(FormatUtils.tintDark);
            rateText.setBackgroundResource(R.drawable.btn_same_background);
            stockCompareMark.setImageResource(R.drawable.icon_favorite_same);
        }

        compareText.setText(String.format(FavoriteStockGroup.xorDecode(""), FormatUtils.formatFloatWithUnit(temp2,false)));
        rateText.setText(String.format(RunnableWithObject.decodeString(""), FormatUtils.formatFloatWithUnit(temp3,false),true)+FavoriteStockGroup.xorDecode(""));

        // Row 0 of the daily list is replaced only when labelList holds at least one label;
        // otherwise just the header changes.
        if(labelList.size()<1){
            return;
        }

        stockListView.setItemAt(0,new Task(labelList.get(0), (String)
                                                currentPriceText.getText(), (String) compareText.getText(),
                                               (String) rateText.getText()));


    }


    /**
     * Loads every index of one group code. It clears rowList and the header first, then on
     * response rebuilds the combo and rowList in step, so combo position i matches row i, and
     * shows row 0. An empty response still calls showStock(0), which needs at least one row.
     */
    public void requestIndexList(String code){
        rowList.clear();

        clearPrice();

        NetRequest request = new NetRequest(RunnableWithObject.decodeString(""), false,
                FavoriteStockGroup.xorDecode(""));

        request.writeStringField(RunnableWithObject.decodeString(""), 5);
        // The group code is written as a 1-character field, so only its first character fits the
        // request layout.
        request.writeStringField(code, 1);
        request.sendRequest(handler, new NetRequestTask() {

            @Override
            public void onResponse(NetRequest request) {
                WorldIndexCharFragment.this.worldIndex.indexCombo.clear();
                ArrayList<List> arr = (ArrayList<List>) request.getResponseData().get(
                        HomeProtocol.Response.ITEM_LIST
                                .ordinal());
                for (List li : arr) {
                    WorldIndexCharFragment.this.worldIndex.indexCombo.addItem(((String) li.get(
                            HomeItemProtocol.Response.NAME.ordinal())).trim());

                    String per = String.valueOf((Double) li.get(HomeItemProtocol.Response.RATE.ordinal()));
                    String min = String.valueOf((Double) li.get(HomeItemProtocol.Response.CHANGE.ordinal()));

                    String sign = null;
                    Float now = Float.valueOf(String.valueOf((Double) li.get(HomeItemProtocol.Response.PRICE.ordinal())));
                    Float before = null;

                    // The previous price is derived from the change divided by 100. With a rate
                    // whose text starts with the checked prefix, now 1000 and change 500, before =
                    // 1000 + 5 * -1 = 995, and the first character is stripped from the change
                    // text. In the else branch, now 1000 gives before = 1000 - 5 = 995.
                    if(per.startsWith(ListInvestHotItemFourTextItem.xorDecode(""))){
                        before = now + Float.parseFloat(min)/100*-1.0f;
                        sign = ContactInfo.decode("");
                        min = min.substring(1, min.length());

                    }
                    else if(Float.parseFloat(per) == 0){

                        sign = ListInvestHotItemFourTextItem.xorDecode("");
                        before = now;
                    }

                    else{

                        before = now - Float.parseFloat(min)/100;

                        sign = ContactInfo.decode("");

                    }

                    String now2 = FormatUtils.formatFloatWithUnit(now,false);

                    // Formats the change after any leading character was stripped above.
                    String temp = String.format(ListInvestHotItemFourTextItem.xorDecode(""),
                                                FormatUtils.formatFloatWithUnit(Float.parseFloat(min)
                                                        , false));
                    String per2 = FormatUtils.formatFloatWithUnit(Float.parseFloat(per), true);
                    String tempSum = FormatUtils.formatFloatWithUnit(
                            Float.parseFloat(((Double) li.get(
                                    HomeItemProtocol.Response.TOTAL.ordinal()))
                                    .toString()), false);
                    String startGold = FormatUtils.formatFloatWithUnit(
                            Float.parseFloat(((Double) li.get(HomeItemProtocol.Response.OPEN.ordinal()))
                                    .toString()), false);
                    String highGold = FormatUtils.formatFloatWithUnit(
                            Float.parseFloat(((Double) li.get(
                                    HomeItemProtocol.Response.HIGH.ordinal()))
                                    .toString()), false);

                    String beforGold = FormatUtils.formatFloatWithUnit(before, false);

                    // The amount is truncated to an int before formatting.
                    String contractAmount = FormatUtils.formatInt(
                            ((Double) li.get(HomeItemProtocol.Response.AMOUNT.ordinal()))
                                    .intValue());
                    String unit = ContactInfo.decode("");

                    // Column order matters: showStock reads 0, 1, 2, 9 and 10 by position.
                    rowList.add(new String[]{now2,temp,per2,tempSum, startGold, highGold
                            , beforGold, contractAmount, unit, sign
                            ,((String)li.get(HomeItemProtocol.Response.CODE.ordinal())).trim() });
                }

                // Selects the first combo entry to match the row shown right after.
                WorldIndexCharFragment.this.worldIndex.indexCombo.setIndex(0);
                showStock(0);

            }

        }, new HomeProtocol(HeaderRegistry.cancelHeader));
    }



    /**
     * Drops the stored subscription for the given callback. The call is paused around the
     * unsubscribe so the manager handles it as one step, and it does nothing before the first
     * setIndexModel.
     */
    public void updateChart(ResponseCallback model) {
        if (seriesKey != null) {
            subscriptionManager.setPaused(true);
            subscriptionManager.unsubscribe(model, seriesKey, dataType, subKey);
            subscriptionManager.setPaused(false);
        }
    }

    /**
     * Replaces the current subscription. It unsubscribes the previous callback with the previous
     * key, type and sub key before overwriting them, so the order of these steps matters. It then
     * subscribes the new model while the manager is paused.
     */
    public void setIndexModel(ResponseCallback model, String key, byte dataType, String subKey) {
        updateChart(indexModel);
        indexModel = model;
        seriesKey = key;
        this.dataType = dataType;
        this.subKey = subKey;
        subscriptionManager.setPaused(true);
        subscriptionManager.subscribe(model, seriesKey, this.dataType, this.subKey);
        subscriptionManager.setPaused(false);
    }

    /**
     * Forwards a real-time tick to the chart, passing value1 first, then value4, value5 and
     * value2, followed by the code and time.
     */
    public void drawChartLabels(float value1,float value2,float value3,float value4, float value5
                            ,int code,String change_rate, String time) {

        ChartValueUpdater.updateRealtimeValue(chartView,value1,
                                              value4,value5 , value2,code,time);

    }

    /**
     * Blanks the header text and shows the same icon while a new index list loads.
     */
    public void clearPrice() {
        currentPriceText.setText(FavoriteStockGroup.xorDecode(""));
        rateText.setText(RunnableWithObject.decodeString(""));
        compareText.setText(FavoriteStockGroup.xorDecode(""));
        stockCompareMark.setImageResource(R.drawable.icon_favorite_same);
    }

    /**
     * Makes the range buttons follow the chart. It hides the week and month buttons when
     * marketCode equals the checked constant and shows them otherwise. It then selects the button
     * matching chart type 1, 2 or 3; any other type leaves all three unselected.
     */
    private void updateChartButtons() {
        dayButton.setSelected(false);
        weekButton.setSelected(false);
        monthButton.setSelected(false);
        String marketCode = this.marketCode;

        if (marketCode != null && marketCode.equals(RunnableWithObject.decodeString(""))) {
            weekButton.setVisibility(View.INVISIBLE);
            monthButton.setVisibility(View.INVISIBLE);
        } else {
            weekButton.setVisibility(View.VISIBLE);
            monthButton.setVisibility(View.VISIBLE);
        }
        // 차트 타입: 1 일, 2 주, 3 월
        switch (chartView.getChartType()) {
            case 1: {
                dayButton.setSelected(true);
                break;
            }
            case 2: {
                weekButton.setSelected(true);
             break;
            }
            case 3: {
                monthButton.setSelected(true);
                break;
            }
        }
    }
    /**
     * Requests chart type 1, 2 or 3 for the day, week or month button, each with a second argument
     * of 0. It selects the tapped button, then updateChartButtons clears and reselects from the
     * chart's type, so the final highlight follows the chart rather than the tap.
     */
    private View.OnClickListener rangeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dayButton.setSelected(false);
            weekButton.setSelected(false);
            monthButton.setSelected(false);
            switch (v.getId()) {
                case R.id.main_index_chart_day: {
                    chartView.refreshChart(1, 0);
                    break;
                }
                case R.id.main_index_chart_month: {
                    chartView.refreshChart(3, 0);
                    break;
                }
                case R.id.main_index_chart_week: {
                    chartView.refreshChart(2, 0);
                    break;
                }
            }
            v.setSelected(true);
            updateChartButtons();
        }
    };

}
