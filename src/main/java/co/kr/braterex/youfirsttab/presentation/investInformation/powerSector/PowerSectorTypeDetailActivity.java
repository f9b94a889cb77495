/*
 * Shows the stocks of one power sector and lets the user sort them by column or pick one to open.
 * onCreate reads the sector code, title and period from the launching intent and wires the list
 * and the five header labels. It must look up the views before calling updatePeriodLabel and
 * requestList, because both use them. requestList turns each response row into an item in the
 * shared items list, including a percent change against the chosen period's base price. Header
 * taps sort that same list in place through two static comparators that read the static sortType.
 * Tapping a row opens a popup, and confirming it returns result 9001 with a menu event, then
 * finishes.
 */
package co.kr.braterex.youfirsttab.presentation.investInformation.powerSector;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.master.MasterDataManager;
import co.kr.braterex.youfirsttab.manager.master.MasterItem;
import co.kr.braterex.youfirsttab.module.certification.AccountRecord;
import co.kr.braterex.youfirsttab.module.certification.ValueEntry;
import co.kr.braterex.youfirsttab.module.common.CommonUtils;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.module.settings.ListenerRegistry;
import co.kr.braterex.youfirsttab.presentation.common_ui.BaseToolbarActivity;
import co.kr.braterex.youfirsttab.presentation.investInformation.InvestListSelectedPopup;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.program.adapter.ListInvestProgramTotalSixTextItem;
import co.kr.braterex.youfirsttab.presentation.investInformation.powerSector.adapter.ListInvestPowerFiveTextAdapter;
import co.kr.braterex.youfirsttab.presentation.investInformation.powerSector.adapter.ListInvestPowerFiveTextItem;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.adapter.main.MainMenuAdapter;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.adapter.main.StockTabAdapter;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.MenuEventObject;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.TabObject;
import co.kr.braterex.youfirsttab.protocol.checker.CertificateRequester;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.protocol.investinfo.PowerSectorItemProtocol;
import co.kr.braterex.youfirsttab.protocol.investinfo.PowerSectorListProtocol;
import co.kr.braterex.youfirsttab.util2.Tracker;

import app.core.FormatUtils;
import fcl.ui.chart.ChartSettingKeys;
import fcl.ui.widget.ExtListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import wings.net.NetworkUtils;
import wings.net.socket.SocketKeyProvider;
import wings.util.Resource;

public class PowerSectorTypeDetailActivity extends BaseToolbarActivity {
    /**
     * Shared singleton, used only to turn a tapped row's code into a master item whose name titles
     * the popup.
     */
    private MasterDataManager masterManager = MasterDataManager.getInstance();
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity.
     * requestList hands it to sendRequest together with the response task.
     */
    private final Handler handler = new Handler();
    private String title = "";

    private ExtListView listView = null;
    private TextView nameView;
    private TextView priceView;
    private TextView updownView;
    private TextView dayUpDownView;
    private TextView weekUpDownView;
    /**
     * The same list instance is given to the adapter in onCreate. The code therefore clears, fills
     * or sorts it in place and then calls notifyDataSetChanged, and never replaces it.
     */
    private ArrayList<ListInvestPowerFiveTextItem> items = null;
    private ListInvestPowerFiveTextAdapter adapter = null;
    /**
     * Starts as the sector code from the intent and is later overwritten with the tapped row's
     * trimmed code. requestList takes its code as a parameter, so that overwrite does not change
     * which list was requested.
     */
    private String code = null;
    /**
     * Selects both the header text in updatePeriodLabel and which PERIODn_PRICE column is the base
     * for the last numeric column. Only 0 to 5 are handled.
     */
    private int period;
    private int selectedIndex;
    /**
     * Kept in a field so that onPause can dismiss a popup that is still showing.
     */
    private InvestListSelectedPopup selectedPopup;

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row's memo text is used as the stock code. It is trimmed before the master
            // lookup, so padded codes from the server still match.
            ListInvestPowerFiveTextItem item = (ListInvestPowerFiveTextItem) parent.getItemAtPosition(position);
            code = item.getMemo();
            if(code != null) {
                code = code.trim();
                MasterItem masterItem = masterManager.findItem(code);
                // The popup shows the master item's name and the code, and runs onSelected only
                // when the user confirms.
                selectedPopup = new InvestListSelectedPopup(PowerSectorTypeDetailActivity.this, masterItem.getName(), code, new InvestListSelectedPopup.InvestListPopupOnClickListener() {
                    @Override
                    public void onSelected() {
                        // Builds an event asking for the stock menu's detail tab. The starting
                        // activity receives it as result code 9001 with the event in the intent,
                        // and this screen then closes.
                        MenuEventObject menuEvent = new MenuEventObject(MainMenuAdapter.MENU_STOCK,StockTabAdapter.TAB_DETAIL, null);

                        Intent intent = new Intent();
                        intent.putExtra(NetworkUtils.decodeString(""), menuEvent);
                        setResult(9001, intent);
                        finish();
                    }
                });
                selectedPopup.show();
            }
        }
    };

    // Column the comparators sort by: 0 name, 1 price, 2 change, 3 change rate, 4 period rate
    static int sortType = 0;
    /**
     * Writes the static field through an instance. The static comparators read it through
     * getSortType, so it must be set before every sort call, as each branch of tabClickListener
     * does.
     */
    public void setSortType(int sortType){
        this.sortType = sortType;
    }

    /**
     * Static accessor, needed because the comparators are static and have no activity instance to
     * read from.
     */
    public static int getSortType(){
        return sortType;
    }
    // Each header click toggles the arrow at the end of its label and re-sorts by that column
    View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each case decides the direction from the marker currently at the end of its own
            // label, then writes the opposite marker. Successive taps on one header therefore
            // alternate between descending and ascending. The pairing of marker to direction
            // differs between columns, so compare the markers case by case when editing.
            switch (v.getId()) {
                case R.id.power_theme_bottom_name:
                    if (nameView.getText().toString().endsWith(TabObject.decode(""))){
                        setSortType(0);
                        sortDescending(items);

                        // Assumes the label ends with exactly one marker character, and drops only
                        // that character before appending the new one. An empty label would make
                        // substring throw.
                        String text = nameView.getText().toString().substring(0, nameView.getText().length() - 1);
                        nameView.setText(new StringBuilder().insert(0, text).append(AccountRecord.decode("")).toString());
                    } else{
                        setSortType(0);
                        sortAscending(items);

                        String text = nameView.getText().toString().substring(0, nameView.getText().length() - 1);
                        nameView.setText(new StringBuilder().insert(0, text).append(TabObject.decode("")).toString());
                    }
                    break;
                case R.id.power_theme_bottom_price:
                    if (priceView.getText().toString().endsWith(AccountRecord.decode(""))){
                        setSortType(1);
                        sortDescending(items);

                        String text = priceView.getText().toString().substring(0, priceView.getText().length() - 1);
                        priceView.setText(new StringBuilder().insert(0, text).append(TabObject.decode("")).toString());
                    } else{
                        setSortType(1);
                        sortAscending(items);

                        String text = priceView.getText().toString().substring(0, priceView.getText().length() - 1);
                        priceView.setText(new StringBuilder().insert(0, text).append(AccountRecord.decode("")).toString());
                    }
                    break;
                case R.id.power_theme_bottom_updown:
                    if (updownView.getText().toString().endsWith(TabObject.decode(""))){
                        setSortType(2);
                        sortDescending(items);

                        String text = updownView.getText().toString().substring(0, updownView.getText().length() - 1);
                        updownView.setText(new StringBuilder().insert(0, text).append(AccountRecord.decode("")).toString());
                    } else{
                        setSortType(2);
                        sortAscending(items);

                        String text = updownView.getText().toString().substring(0, updownView.getText().length() - 1);
                        updownView.setText(new StringBuilder().insert(0, text).append(TabObject.decode("")).toString());

                    }
                    break;
                case R.id.power_theme_bottom_updown_day:
                    if (dayUpDownView.getText().toString().endsWith(AccountRecord.decode(""))){
                        setSortType(3);
                        sortDescending(items);

                        String text = dayUpDownView.getText().toString().substring(0, dayUpDownView.getText().length() - 1);
                        dayUpDownView.setText(new StringBuilder().insert(0, text).append(TabObject.decode("")).toString());
                    } else{
                        setSortType(3);
                        sortAscending(items);

                        String text = dayUpDownView.getText().toString().substring(0, dayUpDownView.getText().length() - 1);
                        dayUpDownView.setText(new StringBuilder().insert(0, text).append(AccountRecord.decode("")).toString());
                    }
                    break;
                case R.id.power_theme_bottom_updown_week:
                    if (weekUpDownView.getText().toString().endsWith(TabObject.decode(""))){
                        setSortType(4);
                        sortDescending(items);

                        String text = weekUpDownView.getText().toString().substring(0, weekUpDownView.getText().length() - 1);
                        weekUpDownView.setText(new StringBuilder().insert(0, text).append(AccountRecord.decode("")).toString());
                    } else{
                        setSortType(4);
                        sortAscending(items);

                        String text = weekUpDownView.getText().toString().substring(0, weekUpDownView.getText().length() - 1);
                        weekUpDownView.setText(new StringBuilder().insert(0, text).append(TabObject.decode("")).toString());

                    }
                    break;
            }

            // Runs after every tap, including ids that match no case. In that case the list is
            // unchanged and the redraw does nothing visible.
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Collections.sort is stable, so items with equal keys keep their current relative order. The
     * key comes from the static sortType, not from a parameter.
     */
    void sortDescending(ArrayList<ListInvestPowerFiveTextItem> list) {
        Collections.sort(list, descendingComparator);
    }
    void sortAscending(ArrayList<ListInvestPowerFiveTextItem> list) {
        Collections.sort(list, ascendingComparator);
    }

    /**
     * Returns 1 when o1's key is greater and 0 when the keys are equal. Otherwise it falls through
     * to the -1 after the switch. Example: with sortType 1, prices 1200 and 980 give 1, so 1200
     * sorts after 980. A sortType outside 0 to 4 returns 0 for every pair, and the stable sort
     * leaves the order unchanged.
     */
    private final static Comparator<ListInvestPowerFiveTextItem> ascendingComparator = new Comparator<ListInvestPowerFiveTextItem>() {
        @Override
        public int compare(ListInvestPowerFiveTextItem o1, ListInvestPowerFiveTextItem o2) {
            switch (co.kr.braterex.youfirsttab.presentation.investInformation.powerSector.PowerSectorTypeDetailActivity.getSortType()){
                case 0:
                    // Names compare with String.compareTo, which orders by UTF-16 code units
                    // rather than by locale collation.
                    String o1Name = o1.getName();
                    String o2Name = o2.getName();
                    if (o1Name.compareTo(o2Name) > 0) {
                        return 1;
                    } else if (o1Name.equals(o2Name)) {
                        return 0;
                    }
                    break;
                case 1:
                    String o1Price = o1.getCurrentPrice();
                    String o2Price = o2.getCurrentPrice();
                    // Prices are stored as formatted text in the items. They are parsed back to
                    // int before comparing, so the ordering is numeric, not by characters.
                    if (FormatUtils.parseIntClean(o1Price) > FormatUtils.parseIntClean(o2Price)) {
                        return 1;
                    } else if (FormatUtils.parseIntClean(o1Price) == FormatUtils.parseIntClean(o2Price)) {
                        return 0;
                    }
                    break;
                case 2:
                    String o1Updown = o1.getChangeAmount();
                    String o2Updown = o2.getChangeAmount();
                    // The change amount is negated when the sign field matches the marker, so
                    // those rows rank below unmarked ones. Example: an amount of 300 with the
                    // marker becomes -300, which sorts below an unmarked amount of 100.
                    int o1State = o1.getChangeSign().equals(Resource.decode("")) ? -1 : 1;
                    int o2State = o2.getChangeSign().equals(ListenerRegistry.decode("")) ? -1 : 1;
                    if (FormatUtils.parseIntClean(o1Updown) * o1State > FormatUtils.parseIntClean(o2Updown) * o2State) {
                        return 1;
                    } else if (FormatUtils.parseIntClean(o1Updown) * o1State == FormatUtils.parseIntClean(o2Updown) * o2State) {
                        return 0;
                    }
                    break;
                case 3:
                    // Column 3 compares the items' getVolume text, parsed as float, using the same
                    // sign factor as the change column.
                    String o1DayUpDown = o1.getVolume();
                    String o2DayUpDown = o2.getVolume();
                    int o1DayState = o1.getChangeSign().equals(Resource.decode("")) ? -1 : 1;
                    int o2DayState = o2.getChangeSign().equals(ListenerRegistry.decode("")) ? -1 : 1;
                    if (FormatUtils.parseFloatClean(o1DayUpDown) * o1DayState > FormatUtils.parseFloatClean(o2DayUpDown) * o2DayState) {
                        return 1;
                    } else if (FormatUtils.parseFloatClean(o1DayUpDown) * o1DayState == FormatUtils.parseFloatClean(o2DayUpDown) * o2DayState) {
                        return 0;
                    }
                    break;
                case 4:
                    // Column 4 compares the getChangeRate text as a float with no sign factor,
                    // because that value already carries its own sign from the percent
                    // calculation.
                    String o1weekUpdown = o1.getChangeRate();
                    String o2weekUpdown = o2.getChangeRate();
                    if (FormatUtils.parseFloatClean(o1weekUpdown) > FormatUtils.parseFloatClean(o2weekUpdown)) {
                        return 1;
                    } else if (FormatUtils.parseFloatClean(o1weekUpdown) == FormatUtils.parseFloatClean(o2weekUpdown)) {
                        return 0;
                    }
                    break;
                default:
                    return 0;
            }
            // Reached when a case finds o1's key smaller, since each case returns early on greater
            // or equal.
            return -1;
        }
    };

    /**
     * Mirrors ascendingComparator with the results swapped: -1 when o1 is greater, 0 when equal,
     * and 1 on fall-through. The larger value therefore comes first. A sortType outside 0 to 4
     * still returns 0.
     */
    private final static Comparator<ListInvestPowerFiveTextItem> descendingComparator = new Comparator<ListInvestPowerFiveTextItem>() {
        @Override
        public int compare(ListInvestPowerFiveTextItem o1, ListInvestPowerFiveTextItem o2){
            switch (co.kr.braterex.youfirsttab.presentation.investInformation.powerSector.PowerSectorTypeDetailActivity.getSortType()){
                case 0:
                    String o1Name = o1.getName();
                    String o2Name = o2.getName();
                    // A greater name returns -1, which places it earlier, giving reverse code-unit
                    // order.
                    if (o1Name.compareTo(o2Name) > 0){
                        return -1;
                    } else if ( o1Name.equals(o2Name) ){
                        return 0;
                    }
                    break;
                case 1:
                    String o1Price = o1.getCurrentPrice();
                    String o2Price = o2.getCurrentPrice();
                    if (FormatUtils.parseIntClean(o1Price) > FormatUtils.parseIntClean(o2Price)) {
                        return -1;
                    } else if (FormatUtils.parseIntClean(o1Price) == FormatUtils.parseIntClean(o2Price)) {
                        return 0;
                    }
                    break;
                case 2:
                    String o1Updown = o1.getChangeAmount();
                    String o2Updown = o2.getChangeAmount();
                    int o1State = o1.getChangeSign().equals(SocketKeyProvider.decode("")) ? -1 : 1;
                    int o2State = o2.getChangeSign().equals(CertificateRequester.decodeText("")) ? -1 : 1;
                    if (FormatUtils.parseIntClean(o1Updown) * o1State > FormatUtils.parseIntClean(o2Updown) * o2State) {
                        return -1;
                    } else if (FormatUtils.parseIntClean(o1Updown) * o1State == FormatUtils.parseIntClean(o2Updown) * o2State) {
                        return 0;
                    }
                    break;
                case 3:
                    String o1DayUpDown = o1.getVolume();
                    String o2DayUpDown = o2.getVolume();
                    int o1DayState = o1.getChangeSign().equals(SocketKeyProvider.decode("")) ? -1 : 1;
                    int o2DayState = o2.getChangeSign().equals(CertificateRequester.decodeText("")) ? -1 : 1;
                    if (FormatUtils.parseFloatClean(o1DayUpDown) * o1DayState > FormatUtils.parseFloatClean(o2DayUpDown) * o2DayState) {
                        return -1;
                    } else if (FormatUtils.parseFloatClean(o1DayUpDown) * o1DayState == FormatUtils.parseFloatClean(o2DayUpDown) * o2DayState) {
                        return 0;
                    }
                    break;
                case 4:
                    String o1weekUpdown = o1.getChangeRate();
                    String o2weekUpdown = o2.getChangeRate();
                        // As in the ascending case, the period rate is compared without a sign
                        // factor.
                        if (FormatUtils.parseFloatClean(o1weekUpdown) > FormatUtils.parseFloatClean(o2weekUpdown)) {
                            return -1;
                        } else if (FormatUtils.parseFloatClean(o1weekUpdown) == FormatUtils.parseFloatClean(o2weekUpdown)) {
                            return 0;
                        }
                    break;
                default:
                    return 0;
            }
            // Reached when o1's key is smaller, which places o1 after o2.
            return 1;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent i = getIntent();
        // Reads the title, the sector code and the period from the launching intent. The period
        // defaults to 0 when the extra is missing.
        title = i.getStringExtra(NetworkUtils.decodeString(""));
        code = i.getStringExtra(ChartSettingKeys.xorDecode(""));
        period = i.getIntExtra(NetworkUtils.decodeString(""), 0);


        setTitle(title);

        listView = (ExtListView)findViewById(R.id.power_theme_bottom_list);
        items = new ArrayList<ListInvestPowerFiveTextItem>();

        // The adapter draws each entry of items with the five-column row layout. Later changes to
        // items reach the screen only through notifyDataSetChanged.
        adapter = new ListInvestPowerFiveTextAdapter(this, R.layout.list_power_type_fivetextitem, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener) ;

        nameView = (TextView) findViewById(R.id.power_theme_bottom_name);
        priceView = (TextView) findViewById(R.id.power_theme_bottom_price);
        updownView = (TextView) findViewById(R.id.power_theme_bottom_updown);
        dayUpDownView = (TextView) findViewById(R.id.power_theme_bottom_updown_day);
        weekUpDownView = (TextView) findViewById(R.id.power_theme_bottom_updown_week);

        // All five headers share one listener, which tells them apart by view id.
        nameView.setOnClickListener(tabClickListener);
        priceView.setOnClickListener(tabClickListener);
        updownView.setOnClickListener(tabClickListener);
        dayUpDownView.setOnClickListener(tabClickListener);
        weekUpDownView.setOnClickListener(tabClickListener);

        // Must come after the header views are found, because it writes the last header's text.
        updatePeriodLabel();
        selectedIndex = 0;
        // The single load of the list for this screen. No refresh path appears in this activity.
        requestList(code, ChartSettingKeys.xorDecode(""));

    }

    /**
     * Sets the last header's text to match period. Values outside 0 to 5 keep the text from the
     * layout.
     */
    public void updatePeriodLabel(){
        switch (period){
            case 0:
                period = 0;
                weekUpDownView.setText(NetworkUtils.decodeString(""));
                break;
            case 1:
                period = 1;
                weekUpDownView.setText(ChartSettingKeys.xorDecode(""));
                break;
            case 2:
                period = 2;
                weekUpDownView.setText(NetworkUtils.decodeString(""));
                break;
            case 3:
                period = 3;
                weekUpDownView.setText(ChartSettingKeys.xorDecode(""));
                break;
            case 4:
                period = 4;
                weekUpDownView.setText(NetworkUtils.decodeString(""));
                break;
            case 5:
                period = 5;
                weekUpDownView.setText(ChartSettingKeys.xorDecode(""));
                break;
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Toolbar home closes the screen. The event is still passed to super, which receives it
        // for every item.
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes a popup that is still open when the activity pauses, so it is not left attached
        // to a window the user has left.
        if(selectedPopup != null && selectedPopup.isShowing()) {
            selectedPopup.dismiss();
        }
    }
    @Override
    public int getLayoutResource(){
        return R.layout.activity_power_sector_type_detail;
    }

    private void requestList(final String code, final String priodValue){
        // Builds the request and writes the sector code into it before sending.
        NetRequest netRequest = new NetRequest(NetworkUtils.decodeString(""), false, ChartSettingKeys.xorDecode(""));
        netRequest.writeStringFlush(code, 4);
        // The check comes before showProgress, so a finishing activity never shows a progress
        // indicator that no response would hide.
        if(isFinishing()) return;
        CommonUtils.showProgress();
        NetRequestTask netRequestTask = new NetRequestTask() {
            @Override
            public void onResponse(final NetRequest request) throws Exception {
                // Clearing first makes a response replace the list rather than append to it.
                items.clear();
                // The response's LIST entry is a table of rows. Each row is indexed by
                // PowerSectorItemProtocol ordinals, and the casts below expect Integer for prices
                // and changes and Double for the change rate. A different type throws
                // ClassCastException.
                ArrayList table = (ArrayList) request.getResponseData().get(PowerSectorListProtocol.Response.LIST.ordinal());
                ArrayList row;

                for (int i = 0; i < table.size(); i++) {
                    row = (ArrayList) table.get(i);
                    String value = null;

                    String code = (String) row.get(PowerSectorItemProtocol.Response.CODE.ordinal());
                    String name = (String) row.get(PowerSectorItemProtocol.Response.NAME.ordinal());
                    String updown = (String) row.get(PowerSectorItemProtocol.Response.SIGN.ordinal());

                    String value0 = ((Integer) row.get(PowerSectorItemProtocol.Response.PRICE.ordinal())).toString();

                    String value1 = ((Integer) row.get(PowerSectorItemProtocol.Response.CHANGE.ordinal())).toString();

                    String value2 = ((Double) row.get(PowerSectorItemProtocol.Response.CHANGE_RATE.ordinal())).toString();

                    String value3 = ((Integer) row.get(PowerSectorItemProtocol.Response.PERIOD0_PRICE.ordinal())).toString();

                    // Joins code, name, sign, price, change, change rate and the period-0 price
                    // with separators, and records them once per row through Tracker.
                    String TrackParameter = new StringBuilder()
                            .insert(0, ListInvestProgramTotalSixTextItem.decode(""))
                            .append(code).append(ValueEntry.decode(""))
                            .append(name).append(ListInvestProgramTotalSixTextItem.decode(""))
                            .append(updown).append(ValueEntry.decode(""))
                            .append(value0).append(ListInvestProgramTotalSixTextItem.decode(""))
                            .append(value1).append(ValueEntry.decode(""))
                            .append(value2).append(ListInvestProgramTotalSixTextItem.decode(""))
                            .append(value3).toString();

                    Tracker.recordScreen(ValueEntry.decode(""), TrackParameter);

                    // Base price of the selected period
                    switch (period){
                        case 0:
                            // Only periods 0 to 5 assign value, and it is parsed as a float below.
                            value = ((Integer) row.get(PowerSectorItemProtocol.Response.PERIOD0_PRICE.ordinal())).toString();
                            break;
                        case 1:
                            value = ((Integer) row.get(PowerSectorItemProtocol.Response.PERIOD1_PRICE.ordinal())).toString();
                            break;
                        case 2:
                            value = ((Integer) row.get(PowerSectorItemProtocol.Response.PERIOD2_PRICE.ordinal())).toString();
                            break;
                        case 3:
                            value = ((Integer) row.get(PowerSectorItemProtocol.Response.PERIOD3_PRICE.ordinal())).toString();
                            break;
                        case 4:
                            value = ((Integer) row.get(PowerSectorItemProtocol.Response.PERIOD4_PRICE.ordinal())).toString();
                            break;
                        case 5:
                            value = ((Integer) row.get(PowerSectorItemProtocol.Response.PERIOD5_PRICE.ordinal())).toString();
                            break;
                    }
                    // value2 comes from Double.toString, so Float.parseFloat reads it directly.
                    float updown_float = Float.parseFloat(value2);
                    // Percent change of the current price against the period's base price
                    float currentUpdown_float;
                    // A zero base price would divide by zero, so the percent is forced to 0
                    // instead. Example: a current price of 1100 against a base of 1000 gives (1100
                    // - 1000) * 100 / 1000 = 10.0.
                    if(Float.parseFloat(value) == 0){
                        currentUpdown_float = 0.0f;
                    }else {
                        currentUpdown_float = ((Float.parseFloat(value0) - Float.parseFloat(value)) * 100) / Float.parseFloat(value);
                    }

                    // A null name is passed through unchanged, and any other name is trimmed
                    // before display.
                    if (name != null) name = name.trim();
                    // Price and change are reformatted as grouped integers. The rate and the
                    // period percent use formatFloatWithUnit. The sign string and the trimmed code
                    // are stored with the item.
                    items.add(new ListInvestPowerFiveTextItem(
                            name,
                            FormatUtils.formatInt(FormatUtils.parseIntClean(value0)),
                            FormatUtils.formatInt(FormatUtils.parseIntClean(value1)),
                            FormatUtils.formatFloatWithUnit(updown_float, false),
                            FormatUtils.formatFloatWithUnit(currentUpdown_float, false),
                            updown, code.trim()));
                }

                // Reached only after every row has been built. The redraw and the progress hide
                // then happen together.
                adapter.notifyDataSetChanged();
                CommonUtils.hideProgress();
            }
        };
        // The protocol object, built with cancelHeader, describes the exchange. It is sent with
        // the handler and the task that handles the response.
        PowerSectorListProtocol track = new PowerSectorListProtocol(HeaderRegistry.cancelHeader);
        netRequest.sendRequest(handler, netRequestTask, track);
    }
}
