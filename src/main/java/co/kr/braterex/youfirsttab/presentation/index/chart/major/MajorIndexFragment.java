/*
 * Shows one market index as a price header, a chart panel and a daily list panel, with a radio
 * group choosing which panel is visible. onCreateView binds the views, looks up the default index
 * in MasterDataManager, wires the ChartView to a ChartRequestManager, subscribes to an EventBus2
 * topic and calls refreshView. Two network requests fill the screen: requestChartData puts the
 * first record in the header and every record in the list, and requestStockList puts the first
 * record in the header and the later ones in the list. setChartTarget and sendChartRequest
 * subscribe and unsubscribe live data through SubscriptionManager. updatePriceDisplay and
 * updateChartOverlay write live values into the header, list row 0 and the chart.
 */
package co.kr.braterex.youfirsttab.presentation.index.chart.major;

import android.content.res.ColorStateList;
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
import co.kr.braterex.youfirsttab.module.certification.ReceiptRecord;
import co.kr.braterex.youfirsttab.module.certification.ValueEntry;
import co.kr.braterex.youfirsttab.module.settings.SubscriptionManager;
import co.kr.braterex.youfirsttab.module.settings.ResponseCallback;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.ErrorCallback;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.module.net.EventBus2;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertificationUserData;
import co.kr.braterex.youfirsttab.presentation.index.chart.IndexChartTabAdapter;
import co.kr.braterex.youfirsttab.presentation.index.chart.major.adapter.ListIndexTextAdapter;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseFragment;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.AssistantCode;
import co.kr.braterex.youfirsttab.protocol.chart.ChartProtocol;
import co.kr.braterex.youfirsttab.protocol.chart.ChartRecord;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.protocol.index.IndexProtocol;
import co.kr.braterex.youfirsttab.protocol.index.IndexRecord;

import app.core.FormatUtils;
import fcl.garnetec.ChartView;
import garnetec.setting.StandardChartSettingDelegate;
import fcl.ui.chart.ChartRequestManager;
import fcl.ui.chart.ChartSettingKeys;
import fcl.ui.chart.ChartDataLoader;
import fcl.ui.chart.ChartValueUpdater;
import fcl.ui.widget.ComboBox;
import fcl.ui.widget.ExtListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 주요 지수 Fragment
 */
public class MajorIndexFragment extends BaseFragment {

    /**
     * Decoded once, when the class loads, by the shared decoding helpers.
     */
    private static final String CERTIFICATION_TEXT = CertificationUserData.xorDecode("");
    private static final String ASSISTANT_TEXT = AssistantCode.decodeString("");

    /**
     * Public so code outside the fragment can reach the combo box; it is looked up from
     * R.id.main_combo in onCreateView.
     */
    public ComboBox comboBox;

    /**
     * Injected by ButterKnife.bind in onCreateView; every sign branch below swaps the icon shown
     * in this image.
     */
    @BindView(R.id.main_stock_compare_mark) ImageView compareMarkImage;

    /**
     * Bound to the looper of the thread that constructs the fragment; both network requests
     * deliver their responses through it, and getHandler exposes it.
     */
    private final Handler handler = new Handler();

    /**
     * Created in onCreateView once all views are bound; refreshView calls populateCombo on it, and
     * onFragmentInvisible passes it to sendChartRequest as the ResponseCallback.
     */
    MajorIndex majorIndex = null;

    RadioGroup radioGroup = null;

    ExtListView stockListView =  null;

    LinearLayout dailyLayout = null;

    LinearLayout chartLayout = null;

    /**
     * True shows the chart layout and false shows the daily list; the radio listener writes it,
     * and refreshView restores the panels and the checked button from it.
     */
    boolean chartMode = true;

    TextView currentPriceText = null;
    TextView rateText = null;
    TextView compareText = null;

    Button dayButton = null;
    Button weekButton = null;
    Button monthButton = null;

    /**
     * loadStockList empties this list before each stock list request.
     */
    ArrayList<String> cachedItems = new ArrayList<>();
    /**
     * Formatted dates of the loaded records, in response order; updatePriceDisplay reads entry 0
     * as the date for list row 0.
     */
    ArrayList<String> codeList = new ArrayList<>();

    ListIndexTextAdapter listAdapter = null;

    /**
     * pendingCode, masterItem and currentListener describe the live subscription made by
     * setChartTarget; sendChartRequest acts only while pendingCode is set and masterItem is
     * non-null and not empty.
     */
    String pendingCode = null;

    MasterItem masterItem = null;
    ResponseCallback currentListener = null;

    /**
     * The first character of indexCode is passed as the market code to the chart delegates, so it
     * must not be empty when a chart is set up.
     */
    private String indexCode;
    private String indexSymbol;

    /**
     * updateChartTypeButtons compares this with a decoded constant to decide whether the week and
     * month buttons are shown.
     */
    private String marketCode;

    private ChartView chartView = null;
    /**
     * showIndex puts chartDelegate on the chart view and showIndexChart puts lineChartDelegate on
     * it, so the delegate in use depends on which of the two ran last.
     */
    private ChartRequestManager chartDelegate;
    private ChartDataLoader lineChartDelegate;

    private SubscriptionManager subscriptionManager = SubscriptionManager.getInstance();

    /**
     * EventBus2 calls this for the topic subscribed in registerPushListener. A matching event code
     * posts refreshView through MainHandler's handler, so the view work does not run on the
     * publisher's thread.
     */
    private ErrorCallback pushListener = (code, obj) -> {
        if (CertificationUserData.xorDecode("").equals(code)) {
            MainHandler.getMainHandler().post(this::refreshView);
        }
    };

    public int getListCount() {
        // Number of rows currently held by the list view.
        return stockListView.getCount();
    }

    /**
     * Shows one panel, hides the other and records the choice in chartMode, so a later refreshView
     * keeps it; any other checked id changes nothing.
     */
    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            switch (i) {
                case R.id.major_index_chart :
                    chartMode = true;
                    dailyLayout.setVisibility(View.GONE);
                    chartLayout.setVisibility(View.VISIBLE);
                    break;
                case R.id.major_index_daily :
                    chartMode = false;
                    chartLayout.setVisibility(View.GONE);
                    dailyLayout.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    /**
     * Shared by the day, week and month buttons: it clears all three, reloads the chart with
     * period 1, 2 or 3, and marks the clicked button.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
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

            // updateChartTypeButtons clears the buttons and selects one again from
            // chartView.getChartType(), so the final highlight follows the chart rather than the
            // click.
            updateChartTypeButtons();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_major_index, container, false);
        // Must run before compareMarkImage is used; the header updates in this class depend on
        // that binding.
        ButterKnife.bind(this, v);

        // Paired with unregisterPushListener in onDestroyView, so the listener lives only as long
        // as this view.
        registerPushListener();

        comboBox = v.findViewById(R.id.main_combo);

        currentPriceText = v.findViewById(R.id.main_stock_currentPrice);
        rateText = v.findViewById(R.id.main_stock_rate);
        compareText = v.findViewById(R.id.main_stock_compare);

        dayButton = v.findViewById(R.id.main_index_chart_day);
        // Day starts highlighted, matching period 1, which every refreshChart call in this class
        // starts from.
        dayButton.setSelected(true);
        dayButton.setOnClickListener(clickListener);

        weekButton = v.findViewById(R.id.main_index_chart_week);
        weekButton.setOnClickListener(clickListener);

        monthButton = v.findViewById(R.id.main_index_chart_month);
        monthButton.setOnClickListener(clickListener);

        // The default index must exist in the master data: a null item would throw on the next
        // line, because its code, symbol and market type are read at once.
        MasterItem item = MasterDataManager.getInstance().findItem(CertificationUserData.xorDecode(""));
        indexCode = item.getCode().toString();
        indexSymbol = item.getSymbol();
        marketCode = item.getMarketType().toString();

        //----------------------------------------------------------------------------
        //chart view 설정
        chartView = v.findViewById(R.id.main_index_chart_view);
        // Numbers in the chart overlay are shown with two decimal places.
        chartView.layoutSetting.overlayNumberFractionDigit = 2;

        StandardChartSettingDelegate settingDelegate = new StandardChartSettingDelegate(getActivity(),
                ChartSettingKeys.newIndexChartSettingKey(this)
        );
        // The lambda reads the indexSymbol field each time it runs, so saved tool settings follow
        // the symbol set later by showIndex or showIndexChart.
        settingDelegate.enableToolSaveLoad(() -> indexSymbol);
        chartView.setChartSettingDelegate(settingDelegate);

        chartDelegate = new ChartRequestManager(chartView, indexSymbol);
        // Takes only the first character of the index code; an empty code would throw
        // StringIndexOutOfBoundsException.
        chartDelegate.setMarketCode(indexCode.charAt(0));

        chartView.setDelegate(chartDelegate);

        // The line chart loader starts unconfigured; showIndexChart resets it and sets its symbol
        // and market type before it is used.
        lineChartDelegate = new ChartDataLoader(chartView, null, ' ');

        //----------------------------------------------------------------------------
        // List view 설정
        stockListView = v.findViewById(R.id.main_list_stock);
        // The adapter starts with no rows; both requests add rows to the list view through
        // addItem.
        listAdapter = new ListIndexTextAdapter(getActivity(), R.layout.list_fourtextitem, new ArrayList<>());
        stockListView.set(listAdapter);
        // Lets the list scroll inside a nested scrolling parent.
        ViewCompat.setNestedScrollingEnabled(stockListView, true);

        radioGroup = v.findViewById(R.id.major_index_radiogroup);
        radioGroup.setOnCheckedChangeListener(checkedChangeListener);

        chartLayout = v.findViewById(R.id.main_index_total_second_layout);
        dailyLayout = v.findViewById(R.id.main_index_another_second_layout);

        // Created only after every view field is bound, because refreshView, called below, uses it
        // straight away.
        majorIndex = new MajorIndex(this);

        // When arguments are present, the code stored under the decoded key becomes LoginManager's
        // current code with TAB_TYPE_ONE as the current tab. refreshView, called just after, sets
        // the current tab again, to lastTabIndex.
        Bundle args = getArguments();
        if(args != null) {
            String jmCode = args.getString(AssistantCode.decodeString(""));
            LoginManager.getInstance().setCurrentTab(IndexChartTabAdapter.TAB_TYPE_ONE);
            LoginManager.getInstance().setCurrentCode(jmCode);
        }

        // Replaces the market type read from the master item with a fixed decoded value before the
        // first refresh; updateChartTypeButtons compares marketCode with a constant.
        marketCode = CertificationUserData.xorDecode("");
        refreshView();

        return v;
    }

    public void registerPushListener() {
        // The same decoded topic is used by unregisterPushListener, so the two calls stay paired.
        EventBus2.getInstance().subscribe(AssistantCode.decodeString(""), pushListener);
    }

    /**
     * Restores the panel chosen by chartMode, refreshes the combo through majorIndex and sets
     * LoginManager's current tab to IndexChartTabAdapter.lastTabIndex. RadioGroup.check also fires
     * checkedChangeListener when the selection changes, and that listener applies the same
     * visibility.
     */
    public void refreshView() {
        if(chartMode) {
            radioGroup.check(R.id.major_index_chart);
            dailyLayout.setVisibility(View.GONE);
            chartLayout.setVisibility(View.VISIBLE);
        } else {
            radioGroup.check(R.id.major_index_daily);
            chartLayout.setVisibility(View.GONE);
            dailyLayout.setVisibility(View.VISIBLE);
        }

        majorIndex.populateCombo();

        LoginManager.getInstance().setCurrentTab(IndexChartTabAdapter.lastTabIndex);
    }

    public void unregisterPushListener() {
        // EventBus2.unsubscribe takes the listener before the topic, the reverse of subscribe.
        EventBus2.getInstance().unsubscribe(pushListener, AssistantCode.decodeString(""));
    }

    @Override
    public void onDestroyView() {
        // Unsubscribes before the view is torn down, so pushListener no longer posts refreshView
        // against views from a destroyed layout.
        unregisterPushListener();
        super.onDestroyView();
    }

    @Override
    public void onFragmentVisible() {

    }

    public final Handler getHandler() {
        // The handler that receives the responses of requestChartData and requestStockList.
        return this.handler;
    }

    @Override
    public void onFragmentInvisible() {
        // When the fragment is hidden, the current live subscription is ended, with majorIndex as
        // the callback; sendChartRequest does nothing if no target has been set.
        sendChartRequest(majorIndex);
    }

    /**
     * Sends a chart query for indexSymbol with fixed-position fields: a decoded flag, the item
     * code, 'D', space padding, a zero integer, the symbol or short code, the trimmed index
     * symbol, a decoded flag, the current month string and 100. The order and sizes of these
     * fields form the request layout.
     */
    private void requestChartData() {
        // The item for the current symbol must exist, because its code and type are read below
        // without a null check.
        MasterItem item = MasterDataManager.getInstance().findItem(indexSymbol);

        NetRequest req = new NetRequest(CertificationUserData.xorDecode(""),
                false,
                AssistantCode.decodeString(""));

        req.writeStringFlush(CertificationUserData.xorDecode(""), 1);
        req.writeStringFlush(item.getCode().toString(), 1);
        req.writeCharFlush('D');
        req.writeFillRange((byte) 0x20, 1, 1);
        req.writeFillRange((byte) 0x20, 4, 1);
        req.writeIntField(0, 4);

        // Futures and options are identified by their full symbol; other items are identified by
        // their short code.
        if(item.isFutures() || item.isOptions())
            req.writeStringFlush(item.getSymbol(), 12);
        else
            req.writeStringFlush(item.getShortCode(), 12);

        req.writeStringFlush(indexSymbol.trim(), 12);

        req.writeStringFlush(AssistantCode.decodeString(""), 1);
        req.writeStringFlush(FormatUtils.currentMonthString(), 8);

        req.writeIntField(100, 4);

        req.sendRequest(handler,
            new NetRequestTask() {
                @Override
                public void onResponse(NetRequest sender) throws Exception {
                    // Each element of the ITEMS list is a record list indexed by the
                    // ChartRecord.Response ordinals.
                    ArrayList<?> resultList = (ArrayList<?>)sender.getResponseData().get(ChartProtocol.Response.ITEMS.ordinal());

                    // Because codeList is emptied here and gains one date at the end of each pass,
                    // the size() == 0 branch runs only for the first record: it clears the list
                    // view and fills the header from that record.
                    codeList.clear();
                    for(Object object : resultList) {
                        if(codeList.size() == 0) {
                            codeList.clear();
                            stockListView.resetItems();
                            // Price, change and rate must arrive as Double, or the cast throws;
                            // each is turned into a float through its string form before
                            // formatting.
                            currentPriceText.setText(FormatUtils.formatFloatWithUnit(
                                    Float.parseFloat(((Double) ((ArrayList<?>) object).get(ChartRecord.Response.PRICE.ordinal())).toString()), false));

                            // Signs 1 and 2 use the light tint with the increase background, 4 and
                            // 5 use the mid tint with the decrease background, and 3 and any other
                            // value use the dark tint. Only 1 and 4 swap in the limit icons.
                            int temp = Integer.valueOf(((ArrayList<?>) object).get(ChartRecord.Response.SIGN.ordinal()).toString().trim());
                            switch(temp) {
                                case 1 : //상한
                                    currentPriceText.setTextColor(FormatUtils.tintLight);
                                    compareText.setTextColor(FormatUtils.tintLight);
                                    rateText.setBackgroundResource(R.drawable.btn_increase_background);
                                    compareMarkImage.setImageResource(R.drawable.icon_order_upper_limit);
                                    break;
                                case 2 : //상승
                                    currentPriceText.setTextColor(FormatUtils.tintLight);
                                    compareText.setTextColor(FormatUtils.tintLight);
                                    rateText.setBackgroundResource(R.drawable.btn_increase_background);
                                    compareMarkImage.setImageResource(R.drawable.icon_favorite_increase);
                                    break;
                                case 3 : //보합
                                    currentPriceText.setTextColor(FormatUtils.tintDark);
                                    compareText.setTextColor(FormatUtils.tintDark);
                                    rateText.setBackgroundResource(R.drawable.btn_same_background);
                                    compareMarkImage.setImageResource(R.drawable.icon_favorite_same);
                                    break;
                                case 4 : //하한
                                    currentPriceText.setTextColor(FormatUtils.tintMid);
                                    compareText.setTextColor(FormatUtils.tintMid);
                                    rateText.setBackgroundResource(R.drawable.btn_decrease_background);
                                    compareMarkImage.setImageResource(R.drawable.icon_order_lower_limit);
                                    break;
                                case 5 : //하락
                                    currentPriceText.setTextColor(FormatUtils.tintMid);
                                    compareText.setTextColor(FormatUtils.tintMid);
                                    rateText.setBackgroundResource(R.drawable.btn_decrease_background);
                                    compareMarkImage.setImageResource(R.drawable.icon_favorite_decrease);
                                    break;
                                default: //이외
                                    currentPriceText.setTextColor(FormatUtils.tintDark);
                                    compareText.setTextColor(FormatUtils.tintDark);
                                    rateText.setBackgroundResource(R.drawable.btn_same_background);
                                    compareMarkImage.setImageResource(R.drawable.icon_favorite_same);
                                    break;
                            }

                            compareText.setText(FormatUtils.formatFloatWithUnit(
                                    Float.parseFloat(((Double) ((ArrayList<?>) object).get(ChartRecord.Response.CHANGE.ordinal())).toString()), false));
                            rateText.setText(FormatUtils.formatFloatWithUnit(
                                    Float.parseFloat(((Double) ((ArrayList<?>) object).get(ChartRecord.Response.RATE.ordinal())).toString()), true));
                        }

                        // Each record's date is formatted with separators; it is stored in
                        // codeList and becomes the first column of the row.
                        String date = FormatUtils.formatDateSeparated(((ArrayList<?>)object).get(ChartRecord.Response.DATE.ordinal()).toString());
                        codeList.add(date);

                        int index = codeList.size();

                        //가격
                        String currentPrice = FormatUtils.formatFloatWithUnit(Float.parseFloat(((Double) ((ArrayList<?>)object).get(ChartRecord.Response.PRICE.ordinal())).toString()),false);
                        //등락
                        String symbolStr = "";

                        // Signs 1, 3 and 5 take a prefix from ReceiptRecord and signs 2 and 4 take
                        // one from MasterItem; any other sign leaves the prefix empty.
                        int temp = Integer.valueOf(((ArrayList<?>)object).get(ChartRecord.Response.SIGN.ordinal()).toString());
                        switch(temp)
                        {
                            case 1:
                                symbolStr = ReceiptRecord.decodeText("");
                                break;
                            case 2:
                                symbolStr = MasterItem.decodeText("");
                                break;
                            case 3:
                                symbolStr = ReceiptRecord.decodeText("");
                                break;
                            case 4:
                                symbolStr = MasterItem.decodeText("");
                                break;
                            case 5:
                                symbolStr = ReceiptRecord.decodeText("");
                                break;
                        }

                        // Unlike requestStockList, this keeps the change value's own sign and only
                        // puts the prefix in front of it.
                        String comma = symbolStr +
                                FormatUtils.formatFloatWithUnit(
                                        Float.parseFloat(((Double) ((ArrayList<?>)object).get(ChartRecord.Response.CHANGE.ordinal())).toString()),false);
                        //등락율
                        String rate = FormatUtils.formatFloatWithUnit(
                                Float.parseFloat(((Double) ((ArrayList<?>)object).get(ChartRecord.Response.RATE.ordinal())).toString()), true);

                        // Every record, including the first one that filled the header, becomes a
                        // list row in response order.
                        stockListView.addItem(new Task(date, currentPrice, comma, rate));
                    }
                }
            },
            new ChartProtocol(HeaderRegistry.cancelHeader));
    }

    /**
     * Unsubscribes the given listener from pendingCode and masterItem, with SubscriptionManager
     * paused around the call. The fields stay set, so calling this again repeats the unsubscribe.
     */
    public void sendChartRequest(ResponseCallback listener) {
        if(pendingCode != null && masterItem != null && !masterItem.isEmpty()) {
            subscriptionManager.setPaused(true);
            subscriptionManager.unsubscribeWithRequest(listener, pendingCode, masterItem);
            subscriptionManager.setPaused(false);
        }
    }

    /**
     * Clears the list and the header, then sends an index query made of indexType, symbol, a
     * decoded flag and 101. The response fills the header from the first record and the list from
     * the later ones.
     */
    public void requestStockList(String indexType, String symbol) {
        stockListView.resetItems();
        clearPriceDisplay();

        NetRequest req = new NetRequest(AssistantCode.decodeString(""),
                false,
                CertificationUserData.xorDecode(""));

        req.writeStringFlush(indexType, 1);
        req.writeStringFlush(symbol, 9);
        req.writeStringFlush(AssistantCode.decodeString(""), 1);
        req.writeIntField(101, 3);

        req.sendRequest(handler,
                new NetRequestTask() {
            @Override
            public void onResponse(NetRequest sender) {
                List<?> resultList = (List<?>)sender.getResponseData().
                        get(IndexProtocol.Response.ITEMS.ordinal());

                // i counts the records handled so far: record 0 goes to the header and every later
                // record becomes a list row.
                int i = 0;
                for(Object object : resultList) {
                    String date = ((List<?>)object).get(IndexRecord.Response.DATE.ordinal()).toString();
                    int d = Integer.parseInt(date);

                    // A zero date returns from onResponse and drops every record after it; a
                    // non-numeric date throws NumberFormatException on the parse above.
                    if(d == 0) return;

                    date = FormatUtils.formatDateSeparated(date);
                    codeList.add(date);

                    String currentPrice = FormatUtils.formatFloatWithUnit(Float.parseFloat(((List<?>)object).get(IndexRecord.Response.PRICE.ordinal()).toString()),false);
                    String rate = FormatUtils.formatFloatWithUnit(Float.parseFloat(((List<?>)object).get(IndexRecord.Response.RATE.ordinal()).toString()), true);
                    // The change is stored as a magnitude; direction is shown by colour and icon
                    // in the header, and by the sign-chosen format template in the rows.
                    String change = FormatUtils.formatFloatWithUnit(Math.abs(Float.parseFloat(((List<?>)object).get(IndexRecord.Response.CHANGE.ordinal()).toString())), false);

                    ColorStateList color = null;
                    int backColor = 0;
                    int markImage = 0;
                    String sign = ((List<?>) object).get(IndexRecord.Response.SIGN.ordinal()).toString();
                    if (i == 0) {
                        currentPriceText.setText(currentPrice);
                        rateText.setText(rate);
                        compareText.setText(change);
                        // The header style is chosen by comparing the raw sign text with decoded
                        // constants; a sign that matches none of them gets the dark, same-looking
                        // style.
                        if (sign.equals(ChartSettingKeys.xorDecode(""))) {
                            color = FormatUtils.tintLight;
                            backColor = R.drawable.btn_increase_background;
                            markImage = R.drawable.icon_favorite_increase;
                        } else if (sign.equals(ValueEntry.decode(""))) {
                            color = FormatUtils.tintLight;
                            backColor = R.drawable.btn_increase_background;
                            markImage = R.drawable.icon_favorite_increase;
                        } else if (sign.equals(ChartSettingKeys.xorDecode(""))) {
                            color = FormatUtils.tintDark;
                            backColor = R.drawable.btn_same_background;
                            markImage = R.drawable.icon_favorite_same;
                        } else if (sign.equals(ValueEntry.decode(""))) {
                            color = FormatUtils.tintMid;
                            backColor = R.drawable.btn_decrease_background;
                            markImage = R.drawable.icon_favorite_decrease;
                        } else if (sign.equals(ChartSettingKeys.xorDecode(""))) {
                            color = FormatUtils.tintMid;
                            backColor = R.drawable.btn_decrease_background;
                            markImage = R.drawable.icon_favorite_decrease;
                        } else {
                            color = FormatUtils.tintDark;
                            backColor = R.drawable.btn_same_background;
                            markImage = R.drawable.icon_favorite_same;
                        }

                        currentPriceText.setTextColor(color);
                        compareText.setTextColor(color);
                        rateText.setBackgroundResource(backColor);
                        compareMarkImage.setImageResource(markImage);
                    } else {
                        // For list rows, the sign only chooses the format template wrapped around
                        // the change magnitude.
                        if (sign.equals(ValueEntry.decode(""))) {
                            change = String.format(ChartSettingKeys.xorDecode(""), change);
                        } else if (sign.equals(ChartSettingKeys.xorDecode(""))) {
                            change = String.format(ValueEntry.decode(""), change);
                        } else if (sign.equals(ValueEntry.decode(""))) {
                            change = String.format(ChartSettingKeys.xorDecode(""), change);
                        } else if (sign.equals(ChartSettingKeys.xorDecode(""))) {
                            change = String.format(ValueEntry.decode(""), change);
                        } else if (sign.equals(ValueEntry.decode(""))) {
                            change = String.format(ChartSettingKeys.xorDecode(""), change);
                        } else {
                            change = String.format(ValueEntry.decode(""), change);
                        }
                        stockListView.addItem(new Task(date, currentPrice, change, rate));
                    }

                    i++;
                }
            }
        },
            new IndexProtocol(HeaderRegistry.cancelHeader));
    }

    /**
     * sendChartRequest runs before the fields are replaced, so the previous listener is
     * unsubscribed from the previous symbol and item. The new target is then stored and
     * subscribed, with SubscriptionManager paused around the call.
     */
    public void setChartTarget(ResponseCallback listener, String symbol, MasterItem item) {
        sendChartRequest(currentListener);
        currentListener = listener;
        pendingCode = symbol;
        masterItem = item;

        subscriptionManager.setPaused(true);
        subscriptionManager.subscribeWithRequest(listener, pendingCode, masterItem);
        subscriptionManager.setPaused(false);
    }
    
    public void updateChartOverlay(float currentPrice, float highPrice, float lowPrice, float openPrice, 
                                   int volume, String time, String unit) {
        // ChartValueUpdater takes its arguments in the order current, low, open, high, volume,
        // unit, which differs from this method's own parameter order.
        ChartValueUpdater.updateRealtimeValue(chartView, currentPrice, lowPrice,
                openPrice, highPrice, volume, unit);

    }

    /**
     * Applies a live tick: the price goes into the header, the signal picks the increase, decrease
     * or same style, the rate magnitude fills compareText and chg fills rateText, and row 0 is
     * rewritten to match.
     */
    public void updatePriceDisplay(float price, String signal, float rate, int dateTime, 
                                   int avgTime, float chg) {
        currentPriceText.setText(FormatUtils.formatFloatWithUnit(price,false));

        // Only the magnitude is kept, so -1.25 becomes 1.25; the direction comes from signal
        // alone.
        if(rate < 0)
            rate = rate * -1;

        if ( signal.equals(CertificationUserData.xorDecode("")) ) {
            currentPriceText.setTextColor(FormatUtils.tintLight);
            compareText.setTextColor(FormatUtils.tintLight);
            rateText.setBackgroundResource(R.drawable.btn_increase_background);
            compareMarkImage.setImageResource(R.drawable.icon_favorite_increase);
        } else if ( signal.equals(AssistantCode.decodeString("") ) ) {
            currentPriceText.setTextColor(FormatUtils.tintMid);
            compareText.setTextColor(FormatUtils.tintMid);
            rateText.setBackgroundResource(R.drawable.btn_decrease_background);
            compareMarkImage.setImageResource(R.drawable.icon_favorite_decrease);
        } else {
            currentPriceText.setTextColor(FormatUtils.tintDark);
            compareText.setTextColor(FormatUtils.tintDark);
            rateText.setBackgroundResource(R.drawable.btn_same_background);
            compareMarkImage.setImageResource(R.drawable.icon_favorite_same);
        }
        
        compareText.setText(String.format(CertificationUserData.xorDecode(""), FormatUtils.formatFloatWithUnit(rate,false)));
        rateText.setText(String.format(AssistantCode.decodeString(""), FormatUtils.formatFloatWithUnit(chg,false), true) + CertificationUserData.xorDecode(""));

        // With no dates loaded there is no row 0 to rewrite, so the header update is the only
        // effect.
        if (codeList.size() < 1) return;

        // Row 0 copies the header texts and keeps the first loaded date from codeList.
        stockListView.setItemAt(0, new Task(codeList.get(0), (String) currentPriceText.getText(), (String) compareText.getText(), (String) rateText.getText()));
    }

    /**
     * Resets the three header texts to decoded placeholders and the icon to the same mark; the
     * text colours and the rate background stay as they were.
     */
    public void clearPriceDisplay() {
        currentPriceText.setText(AssistantCode.decodeString(""));
        rateText.setText(CertificationUserData.xorDecode(""));
        compareText.setText(AssistantCode.decodeString(""));

        compareMarkImage.setImageResource(R.drawable.icon_favorite_same);
    }

    /**
     * Shows the week and month buttons unless marketCode equals the decoded constant; INVISIBLE
     * keeps their layout space. The highlight follows chartView.getChartType(): 1 is day, 2 is
     * week and 3 is month, and any other type leaves none selected.
     */
    private void updateChartTypeButtons() {
        dayButton.setSelected(false);
        weekButton.setSelected(false);
        monthButton.setSelected(false);

        if(marketCode != null && marketCode.equals(CertificationUserData.xorDecode(""))) {
            weekButton.setVisibility(View.INVISIBLE);
            monthButton.setVisibility(View.INVISIBLE);
        } else {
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

    /**
     * Switches the chart to the line loader for the given symbol, taking the market type from the
     * first character of fullCode. marketCode is not changed here, so button visibility follows
     * its last value.
     */
    public void showIndexChart(String market, String fullCode, String symbol) {
        indexCode = fullCode;
        indexSymbol = symbol;

        lineChartDelegate.reset();
        lineChartDelegate.setSymbol(indexSymbol);
        lineChartDelegate.setMarketType(indexCode.charAt(0));

        chartView.setDelegate(lineChartDelegate);
        chartView.refreshChart(1, 0, true);

        updateChartTypeButtons();
    }

    /**
     * The first argument becomes indexCode and the second becomes indexSymbol. requestChartData
     * reads indexSymbol, so it is sent only after these assignments and before the chart delegate
     * is switched.
     */
    public void showIndex(String symbol, String fullCode, String market) {
        marketCode = market;
        indexCode = symbol;
        indexSymbol = fullCode;

        requestChartData();

        chartDelegate.setSymbol(indexSymbol);
        chartDelegate.setMarketCode(indexCode.charAt(0));

        chartView.setDelegate(chartDelegate);
        chartView.refreshChart(1, 0, true);

        updateChartTypeButtons();
    }

    /**
     * requestStockList appends to codeList without clearing it, so this entry point empties
     * codeList and cachedItems first, keeping dates from an earlier load out of the new list.
     */
    public void loadStockList(String indexType, String symbol) {
        codeList.clear();
        cachedItems.clear();

        requestStockList(indexType, symbol);
    }
}
