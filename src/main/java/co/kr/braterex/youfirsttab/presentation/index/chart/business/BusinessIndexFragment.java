/*
 * Shows a business-sector index as either a chart or a daily list, with a header of current value,
 * change and rate. onCreateView binds the views, looks up a master item for the starting symbol,
 * account and type codes, and wires the ChartView to a ChartRequestManager. A BusinessIndex helper
 * is built with this fragment, and showSelectedLayout restores the chosen mode and calls its
 * initSelection. requestStockData sends one request and fills the header and list from the reply
 * rows. The public update, change and subscribe methods keep at most one realtime subscription
 * open, and that subscription is closed when the fragment becomes invisible.
 */
package co.kr.braterex.youfirsttab.presentation.index.chart.business;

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
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.manager.master.MasterItem;
import co.kr.braterex.youfirsttab.manager.master.MasterDataManager;
import co.kr.braterex.youfirsttab.module.certification.Task;
import co.kr.braterex.youfirsttab.module.settings.SubscriptionManager;
import co.kr.braterex.youfirsttab.module.settings.ResponseCallback;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.ErrorCallback;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.module.net.EventBus2;
import co.kr.braterex.youfirsttab.presentation.banking.common.OrganInfo;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertificationData;
import co.kr.braterex.youfirsttab.presentation.index.chart.IndexChartTabAdapter;
import co.kr.braterex.youfirsttab.presentation.index.chart.major.adapter.ListIndexTextAdapter;
import co.kr.braterex.youfirsttab.presentation.investInformation.consensus.finance.adapter.ListInvestFinanceFiveTextItem;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseFragment;
import co.kr.braterex.youfirsttab.protocol.chart.ChartProtocol;
import co.kr.braterex.youfirsttab.protocol.chart.ChartRowProtocol;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;

import app.core.FormatUtils;
import app.buffer.ByteSlice;

import fcl.garnetec.ChartView;
import garnetec.setting.StandardChartSettingDelegate;
import fcl.ui.chart.ChartDataRequester;
import fcl.ui.chart.ChartDataLoader;
import fcl.ui.chart.ChartRequestManager;
import fcl.ui.chart.ChartSettingKeys;
import fcl.ui.chart.ChartValueUpdater;
import fcl.ui.widget.ComboBox;
import fcl.ui.widget.ExtListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the view references, the current symbol, account and type codes, and the single active
 * realtime subscription. Public methods such as changeSymbol, updateStockView, subscribeTo and
 * updateRealtime are not called from inside this class.
 */
public class BusinessIndexFragment extends BaseFragment {

    private static final String ORGAN_KEY = OrganInfo.decrypt("");
    private static final String CERTIFICATION_KEY = CertificationData.decodeString(""); //$NON-NLS-1$

    /**
     * These three codes are first set from the master item in onCreateView and then replaced by
     * changeSymbol or changeDataLoader. The first character of symbol is used as the market code,
     * so symbol must never be empty.
     */
    private String typeCode;
    private String symbol;
    private String accountCode;

    /**
     * Shared manager whose subscribe and unsubscribe calls are each wrapped between
     * setPaused(true) and setPaused(false) in this class.
     */
    private SubscriptionManager subscriptionManager = SubscriptionManager.getInstance();
    byte subscriptionType;

    /**
     * Created on the thread that builds the fragment and given to sendRequest in requestStockData
     * as the handler for the reply; getHandler exposes it.
     */
    private final Handler handler = new Handler();

    BusinessIndex businessIndex = null;

    RadioGroup radioGroup = null;    //major_index_radiogroup

    ExtListView stockList = null; //데이터 리스트 부분

    LinearLayout dailyLayout = null;
    LinearLayout chartLayout = null; //차트 부분

    /**
     * True shows the chart layout and false shows the daily list. The radio listener updates it,
     * and showSelectedLayout reads it to restore the same mode.
     */
    boolean chartMode = true;

    public ComboBox businessCombo;
    public ComboBox detailCombo;

    public ComboBox mainCombo;
    //현재가
    TextView currentPriceView = null;

    //등락율
    TextView rateView = null;

    @BindView(R.id.main_stock_compare_mark)
    ImageView compareMarkImage;

    //전일대비
    TextView compareView = null;

    Button dayButton = null; //일
    Button weekButton = null; //주
    Button monthButton = null; //월

    ArrayList<String> tempNames = new ArrayList<>();

    private ChartView chartView = null;

    /**
     * Formatted row names from the latest reply, in row order. Index 0 is the row that
     * updateStockView rewrites.
     */
    ArrayList<String> itemNames = new ArrayList<>();

    ListIndexTextAdapter listAdapter = null;

    private ChartRequestManager requestManager;

    private ChartDataLoader dataLoader;

    private ChartDataRequester dataRequester;

    /**
     * A null subscriptionKey means no subscription is open, and unsubscribeCurrent then does
     * nothing. The key, type and extra are always passed together to the manager.
     */
    String subscriptionKey = null;
    String subscriptionExtra = null;
    ResponseCallback responseCallback = null;

    // Re-applies the selected layout on the main thread when the matching error code arrives
    private ErrorCallback errorCallback = (errorCode, errorDesc) -> {
        if (CertificationData.decodeString("").equals(errorCode)) { //$NON-NLS-1$
            MainHandler.getMainHandler().post(() -> showSelectedLayout());
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_business_index, container, false);

        // Binds compareMarkImage through its annotation before the other views are looked up by
        // id.
        ButterKnife.bind(this,view);

        // Registered before any view is looked up. The callback only posts work to the main
        // handler, so it does not touch views until that posted task runs. unregisterEvents in
        // onDestroyView removes it again.
        registerEvents();

        businessCombo = view.findViewById(R.id.business_combo);
        detailCombo = view.findViewById(R.id.business_detail_combo);
        mainCombo = view.findViewById(R.id.main_combo);
        currentPriceView = view.findViewById(R.id.main_stock_currentPrice);
        rateView = view.findViewById(R.id.main_stock_rate);
        compareView = view.findViewById(R.id.main_stock_compare);

        dayButton = view.findViewById(R.id.main_index_chart_day);
        // The day button starts selected because chart type 1, which is the day type in
        // clickListener, is the type that changeSymbol and changeDataLoader also refresh to.
        dayButton.setSelected(true);
        dayButton.setOnClickListener(clickListener);
        weekButton = view.findViewById(R.id.main_index_chart_week);
        weekButton.setOnClickListener(clickListener);
        monthButton = view.findViewById(R.id.main_index_chart_month);
        monthButton.setOnClickListener(clickListener);

        // The lookup must return an item, because its type, account code and type code are read
        // without a null check.
        MasterItem item = MasterDataManager.getInstance().findItem(OrganInfo.decrypt(""));
        symbol = item.getItemType().toString();
        accountCode = item.getAccountCode();
        typeCode = item.getTypeCode();

        chartView =  view.findViewById(R.id.main_index_chart_view);
        chartView.layoutSetting.overlayNumberFractionDigit = 2;

        StandardChartSettingDelegate settingDelegate = new StandardChartSettingDelegate(getActivity(), ChartSettingKeys.newIndexChartSettingKey(this));
        // The lambda reads accountCode each time it runs, so saved chart tools follow whichever
        // account changeSymbol or changeDataLoader set last.
        settingDelegate.enableToolSaveLoad(() -> accountCode);

        chartView.setChartSettingDelegate(settingDelegate);

        // The request manager is the starting chart delegate. changeDataLoader swaps in
        // dataLoader, and changeSymbol sets the request manager back.
        requestManager = new ChartRequestManager(chartView,accountCode);
        requestManager.setMarketCode(symbol.charAt(0));
        chartView.setDelegate(requestManager);

        dataLoader = new ChartDataLoader(chartView, null, ' ');
        dataRequester = new ChartDataRequester(chartView, null);

        stockList = view.findViewById(R.id.main_list_stock);

        // The adapter starts empty. Rows are added by the reply handler in requestStockData.
        listAdapter = new ListIndexTextAdapter(getActivity(), R.layout.list_fourtextitem, new ArrayList<>());
        stockList.set(listAdapter);
        ViewCompat.setNestedScrollingEnabled(stockList, true);


        radioGroup = (RadioGroup) view.findViewById(R.id.major_index_radiogroup);
        radioGroup.setOnCheckedChangeListener(checkedListener);

        chartLayout = view.findViewById(R.id.main_index_total_second_layout);
        dailyLayout = view.findViewById(R.id.main_index_another_second_layout);

        // Must exist before showSelectedLayout runs, because that method calls initSelection on
        // it.
        businessIndex = new BusinessIndex(BusinessIndexFragment.this);

        //종목 호출
        if(getArguments() !=  null){
            String code = getArguments().getString(CertificationData.decodeString(""));
            MasterItem item1 = MasterDataManager.getInstance().findItem(code);

            LoginManager.getInstance().setTabType(IndexChartTabAdapter.TAB_TYPE_THREE);
            LoginManager.getInstance().setTabType(item1.getItemType().ordinal());
            LoginManager.getInstance().setCode(code);
        }

        // Runs last because it needs the radio group, both layouts and businessIndex to be set.
        showSelectedLayout();

        return view;
    }

    /**
     * Calling check on the radio group can fire checkedListener, which applies the same visibility
     * again, so the two stay consistent. After the layout is set, the helper re-initialises its
     * selection and the tab type is reset to IndexChartTabAdapter.lastTabIndex.
     */
    public void showSelectedLayout(){
        if(chartMode){
            radioGroup.check(R.id.major_index_chart);
            dailyLayout.setVisibility(View.GONE);
            chartLayout.setVisibility(View.VISIBLE);
        }else{
            radioGroup.check(R.id.major_index_daily);
            chartLayout.setVisibility(View.GONE);
            dailyLayout.setVisibility(View.VISIBLE);
        }

        businessIndex.initSelection();

        // 탭 초기화
        LoginManager.getInstance().setTabType(IndexChartTabAdapter.lastTabIndex);
    }

    @Override
    public void onFragmentVisible() {
    }

    @Override
    public void onFragmentInvisible() {

        unsubscribeCurrent(businessIndex);

    }


    /**
     * Keeps chartMode in step with the user's radio choice so that a later showSelectedLayout, for
     * example one triggered by errorCallback, restores the same view. Ids other than these two
     * leave the state unchanged.
     */
    private RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId){
                case R.id.major_index_chart:
                    chartMode = true;
                    dailyLayout.setVisibility(LinearLayout.GONE);
                    chartLayout.setVisibility(LinearLayout.VISIBLE);
                    break;

                case R.id.major_index_daily:
                    chartMode = false;
                    chartLayout.setVisibility(LinearLayout.GONE);
                    dailyLayout.setVisibility(LinearLayout.VISIBLE);
                    break;
            }
        }
    };

    /**
     * Uses the same key and callback as registerEvents, so the subscription made in onCreateView
     * is the one removed.
     */
    public void unregisterEvents() {
        EventBus2.getInstance().unsubscribe(errorCallback, OrganInfo.decrypt(""));
    }

    @Override
    public void onDestroyView() {
        unregisterEvents();
        super.onDestroyView();
    }

    public final Handler getHandler(){
        return handler;
    }


    public void registerEvents() {
        EventBus2.getInstance().subscribe(OrganInfo.decrypt(""), errorCallback);
    }

    public int getStockCount(){
        return stockList.getCount();
    }
    /**
     * Chooses colours and the mark by comparing compare with two decoded constants. The first
     * match gives the light tint and increase look, the second gives the mid tint and decrease
     * look, and anything else gives the dark tint and same look. A negative price is made positive
     * first, so the direction comes only from colour and mark. For example, -12.5 is shown as 12.5
     * with the decrease styling.
     */
    public void updateStockView(float currentPrice, String compare, float price, int hPrice, int lPrice, float rate) {

        currentPriceView.setText(FormatUtils.formatFloatWithUnit(currentPrice, false));
        if(price < 0){
            price = price * -1;
        }
        if (compare.equals(OrganInfo.decrypt(""))) {
            currentPriceView.setTextColor(FormatUtils.tintLight);
            compareView.setTextColor(FormatUtils.tintLight);
            rateView.setBackgroundResource(R.drawable.btn_increase_background);
            compareMarkImage.setImageResource(R.drawable.icon_favorite_increase);
        } else if (compare.equals(CertificationData.decodeString(""))) { //$NON-NLS-1$
            currentPriceView.setTextColor(FormatUtils.tintMid);
            compareView.setTextColor(FormatUtils.tintMid);
            rateView.setBackgroundResource(R.drawable.btn_decrease_background);
            compareMarkImage.setImageResource(R.drawable.icon_favorite_decrease);
        } else {
            currentPriceView.setTextColor(FormatUtils.tintDark);
            compareView.setTextColor(FormatUtils.tintDark);
            rateView.setBackgroundResource(R.drawable.btn_same_background);
            compareMarkImage.setImageResource(R.drawable.icon_favorite_same);
        }

        compareView.setText(String.format(OrganInfo.decrypt(""), FormatUtils.formatFloatWithUnit(price, false)));

        rateView.setText(String.format(CertificationData.decodeString(""), FormatUtils.formatFloatWithUnit(rate, true), true) + OrganInfo.decrypt("")); //$NON-NLS-1$

        // With no rows loaded the list has no item 0 to replace, so only the header is updated.
        if(itemNames.size() < 1) {
            return;
        }

        // Copies the header texts into the first list row so the list's top line matches the live
        // header.
        stockList.setItemAt(0, new Task(itemNames.get(0), (String) currentPriceView.getText(), (String) compareView.getText(), (String) rateView.getText()));
    }

    /**
     * Stores the new codes, reloads the header and list, then points the request manager at the
     * new account and market code. It refreshes the chart as type 1 (day), and updateButtons then
     * marks the button for the chart's type.
     */
    public void changeSymbol(String symbol, String accountCode, String typeCode) {
        this.typeCode = typeCode;
        this.symbol = symbol;
        this.accountCode = accountCode;

        requestStockData();

        requestManager.setSymbol(this.accountCode);
        requestManager.setMarketCode(this.symbol.charAt(0));

        chartView.setDelegate(requestManager);
        chartView.refreshChart(1, 0, true);
        updateButtons();
    }

    /**
     * The pause flag is set only for the length of the unsubscribe call.
     */
    public void unsubscribeCurrent(ResponseCallback current) {
        if(subscriptionKey != null) {
            subscriptionManager.setPaused(true);
            subscriptionManager.unsubscribe(current, subscriptionKey, subscriptionType, subscriptionExtra);
            subscriptionManager.setPaused(false);
        }

    }

    /**
     * Drops the previously stored subscription using the previously stored callback before storing
     * and opening the new one, so at most one subscription is tracked at a time.
     */
    public void subscribeTo(ResponseCallback callback, String tr, byte type, String itemName) {

        unsubscribeCurrent(responseCallback);

        this.responseCallback = callback;
        subscriptionKey = tr;
        subscriptionType = type;
        subscriptionExtra = itemName;

        subscriptionManager.setPaused(true);
        subscriptionManager.subscribe(callback, subscriptionKey, subscriptionType, subscriptionExtra);
        subscriptionManager.setPaused(false);
    }

    /**
     * Writes a fixed-width request in which each write's length argument is that field's width.
     * The order and widths must match what ChartProtocol expects, because changing one shifts
     * every later field. The first one-character field depends on which of two constants symbol
     * equals.
     */
    private void requestStockData(){

        NetRequest request = new NetRequest(OrganInfo.decrypt(""), false, CertificationData.decodeString(""));  //$NON-NLS-1$

        if (symbol.equals(OrganInfo.decrypt("")) ||
                symbol.equals(CertificationData.decodeString(""))) { //$NON-NLS-1$
            request.writeStringFlush(OrganInfo.decrypt(""), 1); //$NON-NLS-1$
        }else {
            request.writeStringFlush(CertificationData.decodeString(""), 1); //$NON-NLS-1$
        }

        request.writeStringFlush(symbol, 1);
        request.writeCharFlush('D');

        request.writeFillRange((byte) ' ', 1, 1);
        request.writeFillRange((byte) ' ', 4, 1);
        request.writeIntField(0, 4);

        // The account code is trimmed and then written into a 12-character field. It is followed
        // by a one-character field and the 8-character string from currentMonthString.
        request.writeStringFlush(accountCode.trim(), 12);
        request.writeStringFlush(OrganInfo.decrypt(""), 1);
        request.writeStringFlush(FormatUtils.currentMonthString(), 8);
        request.writeIntField(100, 4);

        // The reply is parsed with a ChartProtocol built on the cancel header. Its rows are lists
        // indexed by ChartRowProtocol.Response ordinals.
        request.sendRequest(handler, new NetRequestTask() {
            @Override
            public void onResponse(NetRequest reply) throws Exception {
                ArrayList rows = (ArrayList) reply.getResponseData().get(ChartProtocol.Response.ROWS.ordinal());
                // Clearing the names first makes the first row of this reply enter the header
                // branch below.
                itemNames.clear();
                for (Object o : rows) {
                    // Only the first row enters this branch, because itemNames is empty until that
                    // row's name is added. That row resets the list and fills the header views.
                    if (itemNames.size() == 0) {
                        itemNames.clear();
                        stockList.resetItems();
                        //title data
                        currentPriceView.setText(FormatUtils.formatDouble(((Double) ((List) o).get(ChartRowProtocol.Response.PRICE.ordinal())).doubleValue()));//현재지수 x
                        ArrayList data = (ArrayList) o;
                        // The sign field is trimmed and parsed as an integer, so a non-numeric
                        // value throws here. Signs 1 and 2 get the light tint, 3 and unknown
                        // values get the dark tint, and 4 and 5 get the mid tint. Signs 1 and 4
                        // use the upper and lower limit icons instead of the plain arrows. For
                        // example, sign 4 gives the mid tint, the decrease background and the
                        // lower-limit icon.
                        int sign = Integer.valueOf(data.get(ChartRowProtocol.Response.SIGN.ordinal()).toString().trim());
                        switch (sign) {
                            case 1: // 상한, 상승, 보합, 하한, 하락
                                currentPriceView.setTextColor(FormatUtils.tintLight); //현재지수 x
                                compareView.setTextColor(FormatUtils.tintLight); //전일대비 x
                                rateView.setBackgroundResource(R.drawable.btn_increase_background);
                                compareMarkImage.setImageResource(R.drawable.icon_order_upper_limit);
                                break;
                            case 2:
                                currentPriceView.setTextColor(FormatUtils.tintLight); //현재지수 x
                                compareView.setTextColor(FormatUtils.tintLight); //전일대비 x
                                rateView.setBackgroundResource(R.drawable.btn_increase_background);
                                compareMarkImage.setImageResource(R.drawable.icon_favorite_increase);

                                break;
                            case 3:
                                currentPriceView.setTextColor(FormatUtils.tintDark); //현재지수 x
                                compareView.setTextColor(FormatUtils.tintDark); //전일대비 x
                                rateView.setBackgroundResource(R.drawable.btn_same_background);
                                compareMarkImage.setImageResource(R.drawable.icon_favorite_same);
                                break;
                            case 4:
                                currentPriceView.setTextColor(FormatUtils.tintMid); //현재지수 x
                                compareView.setTextColor(FormatUtils.tintMid); //전일대비 x
                                rateView.setBackgroundResource(R.drawable.btn_decrease_background);
                                compareMarkImage.setImageResource(R.drawable.icon_order_lower_limit);
                                break;
                            case 5:
                                currentPriceView.setTextColor(FormatUtils.tintMid); //현재지수 x
                                compareView.setTextColor(FormatUtils.tintMid); //전일대비 x
                                rateView.setBackgroundResource(R.drawable.btn_decrease_background);
                                compareMarkImage.setImageResource(R.drawable.icon_favorite_decrease);
                                break;
                            default:
                                currentPriceView.setTextColor(FormatUtils.tintDark); //현재지수 x
                                compareView.setTextColor(FormatUtils.tintDark); //전일대비 x
                                rateView.setBackgroundResource(R.drawable.btn_same_background);
                                compareMarkImage.setImageResource(R.drawable.icon_favorite_same);
                                break;
                        }
                        // The Double is turned into a string and parsed as a float because
                        // formatFloatWithUnit takes a float. The second argument is false for the
                        // change and true for the rate.
                        compareView.setText(FormatUtils.formatFloatWithUnit(Float.parseFloat(
                                (((Double) data.get(ChartRowProtocol.Response.CHANGE.ordinal())).toString())), false));//전일대비 x

                        rateView.setText(FormatUtils.formatFloatWithUnit(Float.parseFloat(
                                (((Double) data.get(ChartRowProtocol.Response.RATE.ordinal())).toString())), true));//전일대비율 x
                    }
                    // Every row, including the first, adds its formatted name. The list item built
                    // below takes the name just added.
                    itemNames.add(FormatUtils.formatDateSeparated(((ArrayList) o).get(ChartRowProtocol.Response.NAME.ordinal()).toString()));
                    itemNames.size();
                    String currentPrice = FormatUtils.formatDoubleWithUnit(((Double) ((List) o).get(ChartRowProtocol.Response.PRICE.ordinal())).doubleValue(), false);
                    String rate = FormatUtils.formatFloatWithUnit(Float.parseFloat(
                            (((Double) ((ArrayList) o).get(ChartRowProtocol.Response.RATE.ordinal())).toString())), true);//전일대비율
                    String compare = FormatUtils.formatFloatWithUnit(Float.parseFloat(
                            (((Double) ((ArrayList) o).get(ChartRowProtocol.Response.CHANGE.ordinal())).toString())), false);//전일대비
                    // Picks a prefix for the change text from the same sign codes. Any sign
                    // outside 1 to 5 leaves the prefix empty, so the change text is shown
                    // unprefixed.
                    String up = "";
                    int sign = Integer.valueOf(((ArrayList) o).get(ChartRowProtocol.Response.SIGN.ordinal()).toString().trim());
                    switch (sign) {
                        case 1: // 상한, 상승, 보합, 하한, 하락
                            up = ListInvestFinanceFiveTextItem.decodeXor("");
                            break;
                        case 2:
                            up = ByteSlice.xorDecode("");
                            break;
                        case 3:
                            up = ListInvestFinanceFiveTextItem.decodeXor("");
                            break;
                        case 4:
                            up = ByteSlice.xorDecode("");
                            break;
                        case 5:
                            up = ListInvestFinanceFiveTextItem.decodeXor("");
                            break;
                    }
                    compare = up + compare;
                    stockList.addItem(new Task(itemNames.get(itemNames.size()-1), currentPrice, compare, rate));
                }

            }
        }, new ChartProtocol(HeaderRegistry.cancelHeader));
    }

    /**
     * Resets the loader and gives it the new account code and market character, makes it the chart
     * delegate, and refreshes at type 1. After this, the request manager is no longer serving the
     * chart until changeSymbol sets it back.
     */
    public void changeDataLoader(String itemKey, String typeCode, String symbol) {
        this.symbol = typeCode;
        this.accountCode = symbol;

        dataLoader.reset();
        dataLoader.setSymbol(accountCode);
        dataLoader.setMarketType(this.symbol.charAt(0));

        chartView.setDelegate(dataLoader);
        chartView.refreshChart(1, 0, true);
        updateButtons();
    }

    public void resetList() {
        stockList.resetItems();
    }

    /**
     * Only the chart is updated here. The header texts are changed through updateStockView.
     */
    public void updateRealtime(float currentPrice, float price, float rate, float hPrice, float lPrice, int volume, String time, String sign) {
        ChartValueUpdater.updateRealtimeValue(chartView, currentPrice, hPrice, lPrice, price, volume, sign);
    }

    /**
     * Clears the three header texts and shows the neutral mark, without changing the text colours.
     */
    public void resetStockView() {
        currentPriceView.setText(CertificationData.decodeString(""));
        rateView.setText(OrganInfo.decrypt(""));
        compareView.setText(CertificationData.decodeString(""));
        compareMarkImage.setImageResource(R.drawable.icon_favorite_same);
    }

    /**
     * Refreshes the chart as type 1, 2 or 3 for day, week or month. The button's own selection is
     * then overridden by updateButtons, which selects according to the chart's reported type.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            dayButton.setSelected(false);
            weekButton.setSelected(false);
            monthButton.setSelected(false);

            switch (view.getId()) {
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

            view.setSelected(true);

            updateButtons();
        }
    };

    /**
     * When typeCode equals a decoded constant, the week and month buttons are hidden with
     * INVISIBLE, which keeps their space in the layout. Exactly one button is selected, matching
     * the chart type 1, 2 or 3, and any other type leaves all three unselected.
     */
    private void updateButtons() {
        dayButton.setSelected(false);
        weekButton.setSelected(false);
        monthButton.setSelected(false);
        if (typeCode != null && typeCode.equals(CertificationData.decodeString(""))) {
            weekButton.setVisibility(View.INVISIBLE);
            monthButton.setVisibility(View.INVISIBLE);
        }else {
            weekButton.setVisibility(View.VISIBLE);
            monthButton.setVisibility(View.VISIBLE);
        }
        switch(chartView.getChartType()) {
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
}
