/*
 * Shows a list of sectors, each with a value and a change rate measured against a selectable past
 * period, and lets the user re-sort the list or open a detail screen. onCreateView builds the
 * views and the shared items list, then calls loadItems, which refills that list from a network
 * response and refreshes the adapter. The period combo box and a subscribed event bus listener
 * both trigger another loadItems. Tapping a column header sorts items in place using two static
 * comparators that read the static sortField. A list tap opens the detail activity with the tapped
 * row's code and the current period.
 */
package co.kr.braterex.youfirsttab.presentation.investInformation.powerSector;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import butterknife.ButterKnife;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.util2.MainHandler;
import co.kr.braterex.youfirsttab.util2.Tracker;
import co.kr.braterex.youfirsttab.manager.menu.MenuStrings;
import co.kr.braterex.youfirsttab.manager.master.MasterDataManager;
import co.kr.braterex.youfirsttab.manager.master.MasterItem;
import co.kr.braterex.youfirsttab.module.common.CommonUtils;
import co.kr.braterex.youfirsttab.module.certification.Caption;
import co.kr.braterex.youfirsttab.module.certification.ItemHolder;
import co.kr.braterex.youfirsttab.module.certification.SessionRecord;
import co.kr.braterex.youfirsttab.module.certification.StatSheet;
import co.kr.braterex.youfirsttab.module.net.ErrorCallback;
import co.kr.braterex.youfirsttab.module.net.EventBus2;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.fingerprint.delete.FingerprintCertViewHolder;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.investor.adapter.ListInvestInfoDailyFuturesRightItem;
import co.kr.braterex.youfirsttab.presentation.investInformation.powerSector.adapter.ListInvestPowerThreeTextAdapter;
import co.kr.braterex.youfirsttab.presentation.investInformation.powerSector.adapter.ListInvestPowerThreeTextItem;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseFragment;
import co.kr.braterex.youfirsttab.protocol.investinfo.InvestInfoRequest;
import co.kr.braterex.youfirsttab.protocol.investinfo.PowerSectorFields;

import app.core.FormatUtils;

import fcl.ui.widget.ComboBox;
import fcl.ui.widget.ComboSelectListener;
import fcl.ui.widget.ExtListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import wings.codec.FileUtil;
import wings.codec.PathUtil;
import wings.util.Resource;

public class PowerSectorTypeFragment extends BaseFragment {

    /**
     * The PERIOD_* values 0 to 5 equal the combo box indexes handled in comboSelectListener, and
     * loadItems uses them to choose which price column is the base for the rate.
     */
    public static final int PERIOD_HALF_YEAR = 4;
    public static final int PERIOD_YEAR = 5;
    public static final int SORT_FIELD_DEFAULT = 0;
    public static final int SORT_FIELD_NAME = 1;
    public static final int SORT_FIELD_RATE = 4;
    public static final int SORT_FIELD_VALUE = 3;
    public static final int SORT_FIELD_VOLUME = 2;
    private static final String MASTER_CODE_KEY = FingerprintCertViewHolder.decode("");
    private static final String EVENT_KEY = FileUtil.decode("");
    private ListInvestPowerThreeTextAdapter adapter = null;
    private final Handler handler = new Handler();
    private ArrayList<ListInvestPowerThreeTextItem> items = null;
    private ExtListView listView = null;
    private int period;
    private String selectedCode = null;
    private int selectedIndex;
    /**
     * Static, so it is shared by every instance of this fragment and read by the static
     * comparators through getSortField; setSortField must run before each sort. Only
     * SORT_FIELD_DEFAULT, SORT_FIELD_VALUE and SORT_FIELD_RATE have a branch in the comparators;
     * any other value makes every comparison return 0.
     */
    static int sortField;
    private TextView nameText; // 섹터
    private TextView dayUpDownText; // 당일 정렬
    private TextView weekUpDownText; // 일주일 정렬
    private ComboBox periodCombo;
    public static final int PERIOD_QUARTER = 3;
    public static final int PERIOD_MONTH = 2;
    public static final int PERIOD_WEEK = 1;
    public static final int PERIOD_DAY = 0;


    /**
     * Event bus callback that reloads the list when a matching event arrives.
     */
    private ErrorCallback priceListener = (key, value) -> {
        // Events with any other key are ignored, and so are events that arrive while the fragment
        // is not visible.
        if (!FileUtil.decode("").equals(key) || !isFragmentVisible()) {
            return;
        }
        // Posting to the main handler makes loadItems and the adapter refresh that follows it run
        // on the main thread.
        MainHandler.getMainHandler().post(() -> loadItems(FingerprintCertViewHolder.decode(""), ""));
    };
    /**
     * Maps the selected combo index to a period, resets the week column header text, and then
     * reloads so each rate is recomputed against the new base column.
     */
    private ComboSelectListener comboSelectListener =new ComboSelectListener() {
        @Override
        public void onItemText(int index, String selectedString) {
            // An index outside 0 to 5 leaves period and the header unchanged, but the reload below
            // still runs.
            switch (index){
                case 0: {
                    period=PERIOD_DAY;
                    weekUpDownText.setText(ListInvestInfoDailyFuturesRightItem.decode(""));
                    break;
                }

                case 1:{
                    period=PERIOD_WEEK;
                    weekUpDownText.setText(PathUtil.decode(""));
                    break;
                }

                case 2:{
                    period=PERIOD_MONTH;
                    weekUpDownText.setText(ListInvestInfoDailyFuturesRightItem.decode(""));
                    break;
                }

                case 3: {
                    period=PERIOD_QUARTER;
                    weekUpDownText.setText(PathUtil.decode(""));
                    break;
                }

                case 4: {
                    period=PERIOD_HALF_YEAR;
                    weekUpDownText.setText(ListInvestInfoDailyFuturesRightItem.decode(""));
                    break;
                }

                case 5:{
                    period=PERIOD_YEAR;
                    weekUpDownText.setText(PathUtil.decode(""));
                    break;
                }
            }
            // The reload is needed because rates are worked out only in loadItems; changing period
            // alone does not update the rows shown.
            loadItems(ListInvestInfoDailyFuturesRightItem.decode(""), "");


        }
    };
    /**
     * Opens the detail activity for the tapped row and remembers its position for highlighting.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            ListInvestPowerThreeTextItem item =  (ListInvestPowerThreeTextItem)adapterView.getItemAtPosition(position);
            // The row's note holds its code; it is trimmed here because the same value is also
            // sent to the tracker.
            selectedCode = item.getNote();
            if (selectedCode != null) {
                selectedCode = selectedCode.trim();
            }
            Tracker.recordScreen(MenuStrings.decode(""), StatSheet.decode("") + selectedCode);

            // The detail screen receives the row header, the trimmed code and the current period
            // as extras.
            Intent i = new Intent(getActivity(), PowerSectorTypeDetailActivity.class);
            i.putExtra(MenuStrings.decode(""), item.getHeader());
            i.putExtra(StatSheet.decode(""), selectedCode);
            i.putExtra(MenuStrings.decode(""), period);
            // This is started through the activity, so result code 9000 is delivered to the host
            // activity's onActivityResult rather than to this fragment.
            getActivity().startActivityForResult(i, 9000);
            // loadItems flags the row at this index as highlighted on its next run.
            selectedIndex = position;

        }
    };

    public PowerSectorTypeFragment() {

    }

    @Override
    public void onDestroyView() {
        // Unsubscribing before the view is destroyed stops priceListener from scheduling reloads
        // after the views are gone.
        unregisterListener();
        super.onDestroyView();
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife binding runs first; the views used below are then looked up by id.
        View view = inflater.inflate(R.layout.fragment_power_sector_type, container, false);
        ButterKnife.bind(this, view);

        // The subscription is made before the first load; priceListener still drops events until
        // the fragment is visible.
        registerListener();

        MasterItem code = MasterDataManager.getInstance().findItem(FingerprintCertViewHolder.decode(""));

        periodCombo=(ComboBox)view.findViewById(R.id.invest_power_theme_period);
        periodCombo.setComboSelectListener(comboSelectListener);
        // The first load uses the day column as the base price.
        period= PERIOD_DAY;

        // findItem's result is dereferenced directly, so a missing master item throws here.
        selectedCode = code.getCode();

        listView = (ExtListView)view.findViewById(R.id.power_theme_above_list);

        // items and adapter must exist before loadItems, because the response handler clears and
        // fills this same list and then notifies this adapter.
        items = new ArrayList<>();
        adapter = new ListInvestPowerThreeTextAdapter(getActivity(), R.layout.list_power_type_threetextitem, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        ViewCompat.setNestedScrollingEnabled(listView, true);


        nameText = (TextView)view.findViewById(R.id.power_theme_above_name);   //섹터
        dayUpDownText = (TextView)view.findViewById(R.id.power_theme_above_updown_day);  //당일정렬
        weekUpDownText = (TextView)view.findViewById(R.id.power_theme_above_updown_week); //일주일정렬


        nameText.setOnClickListener(clickListener); // 섹터
        dayUpDownText.setOnClickListener(clickListener); // 당일
        weekUpDownText.setOnClickListener(clickListener); //일주일

        // With index 0, the first row of the first load is the highlighted one.
        selectedIndex = 0;

        String strSoftkey = FileUtil.decode("");

        loadItems(strSoftkey, "");

        return view;
    }
    /**
     * Removes priceListener from the event bus; called from onDestroyView.
     */
    public void unregisterListener() {
        EventBus2.getInstance().unsubscribe(priceListener, FingerprintCertViewHolder.decode(""));
    }

    /**
     * Subscribes priceListener to the event bus; called once from onCreateView.
     */
    public void registerListener() {
        EventBus2.getInstance().subscribe(FileUtil.decode(""), priceListener);
    }


    @Override
    public void onFragmentVisible() {

    }

    @Override
    public void onFragmentInvisible() {

    }

    /**
     * Writes the static field, so the new field also applies to every other instance of this
     * fragment.
     */
    public void setSortField(int sortField) {
        PowerSectorTypeFragment.sortField = sortField;     // 0 || 3 || 4
    }

    public static int getSortField() {
        return sortField;
    }


    /**
     * Each header toggles its own sort direction: the ending of its text decides ascending or
     * descending, and the text is then rewritten with the opposite marker.
     */
    View.OnClickListener clickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.power_theme_above_name:
                    // A header that ends with this marker is sorted descending, and its marker is
                    // swapped; any other ending sorts ascending. The cast to String assumes the
                    // TextView holds a plain String.
                    if (((String) nameText.getText()).endsWith(Resource.decode(""))) {
                        setSortField(SORT_FIELD_DEFAULT);  // 0
                        sortDescending(items);
                        // substring drops the final character, treated as the current marker,
                        // before the other marker is appended; this assumes the header text is at
                        // least one character long.
                        String str = nameText.getText().toString().substring(0, nameText.getText().length() - 1);
                        nameText.setText(str + Caption.xorText(""));

                    } else {
                        setSortField(SORT_FIELD_DEFAULT);  // 0
                        sortAscending(items);
                        String str = nameText.getText().toString().substring(0, nameText.getText().length() - 1);
                        nameText.setText(str + Resource.decode(""));
                    }
                    break;

                case R.id.power_theme_above_updown_day:
                    // The day header sorts on each item's label, which holds the formatted value
                    // column.
                    if (((String) dayUpDownText.getText()).endsWith(Caption.xorText(""))) {
                        setSortField(SORT_FIELD_VALUE);   // 3
                        sortDescending(items);
                        String str = dayUpDownText.getText().toString().substring(0, dayUpDownText.getText().length() - 1);
                        dayUpDownText.setText(str + Resource.decode(""));
                    } else {
                        setSortField(SORT_FIELD_VALUE);    // 3
                        sortAscending(items);
                        String str = dayUpDownText.getText().toString().substring(0, dayUpDownText.getText().length() - 1);
                        dayUpDownText.setText(str+Caption.xorText(""));
                    }
                    break;

                case R.id.power_theme_above_updown_week:
                    // The week header sorts on each item's change rate, computed for the selected
                    // period.
                    if (((String) weekUpDownText.getText()).endsWith(Resource.decode(""))) {
                        setSortField(SORT_FIELD_RATE);    // 4
                        sortDescending(items);
                        String str = weekUpDownText.getText().toString().substring(0, weekUpDownText.getText().length() - 1);
                        weekUpDownText.setText(str + Caption.xorText(""));
                    } else {
                        setSortField(SORT_FIELD_RATE);     //  4
                        sortAscending(items);
                        String str = weekUpDownText.getText().toString().substring(0, weekUpDownText.getText().length() - 1);
                        weekUpDownText.setText(str + Resource.decode(""));
                    }
                    break;
                default :
                    break;
            }
            // Sorting reorders items in place, so the adapter must be told to redraw them.
            adapter.notifyDataSetChanged();   //리스트갱신합니다.
            // After sorting, selectedIndex is moved to the first highlighted row's new position so
            // the next reload highlights that same position.
            for(int i = 0; i < items.size(); i++){
                if(items.get(i).isHighlighted()) {
                    selectedIndex = i;
                    break;
                }

            }
        }
    };

    /**
     * Requests the rows for code and, in the response handler, rebuilds items: for each row, the
     * column that matches period is the base price, and the change rate is measured from that base
     * to the current price. The ceilingPrice argument is not read.
     */
    private void loadItems(String code, String ceilingPrice) {
        InvestInfoRequest.send(code, new NetRequestTask() {
            @Override
            public void onResponse(NetRequest request) throws Exception {

                // Clearing first means the list ends up holding only this response's rows.
                items.clear();

                // Every numeric field in a row is cast to Double, so a row holding any other type
                // throws ClassCastException out of onResponse.
                ArrayList<ArrayList<Object>> rows = (ArrayList)  request.getResponseData().get(InvestInfoRequest.Response.ROWS.ordinal());
                for (int i = 0; i < rows.size(); i++) {
                    ArrayList row = rows.get(i);
                    Float price = 0f;
                    String code = (String)row.get(PowerSectorFields.Response.CODE.ordinal());
                    String kind = (String) row.get(PowerSectorFields.Response.CATEGORY.ordinal());
                    String price_current = ((Double) row.get(PowerSectorFields.Response.CURRENT_PRICE.ordinal())).toString();
                    String price_open = ((Double) row.get(PowerSectorFields.Response.OPEN_PRICE.ordinal())).toString();

                    String sign = ((Double) row.get(PowerSectorFields.Response.VALUE.ordinal())).toString();
                    String volume = ((Double) row.get(PowerSectorFields.Response.PRICE_DAY.ordinal())).toString();
                    String value = ((Double) row.get(PowerSectorFields.Response.PRICE_WEEK.ordinal())).toString();
                    String rate = ((Double) row.get(PowerSectorFields.Response.PRICE_MONTH.ordinal())).toString();
                    String price_three = ((Double) row.get(PowerSectorFields.Response.PRICE_QUARTER.ordinal())).toString();
                    String low = ((Double) row.get(PowerSectorFields.Response.LOW_PRICE.ordinal())).toString();
                    String price_six = ((Double) row.get(PowerSectorFields.Response.PRICE_HALF_YEAR.ordinal())).toString();
                    String price_twelve = ((Double) row.get(PowerSectorFields.Response.PRICE_YEAR.ordinal())).toString();

                    String name = (String) row.get(PowerSectorFields.Response.HEADER.ordinal());


                    // Picks the base price column for the active period; if period has some other
                    // value, price stays 0 and the rate below stays 0.
                    switch (period) {
                        case PERIOD_DAY:
                            price = ((Double)row.get(PowerSectorFields.Response.PRICE_DAY.ordinal())).floatValue();
                            break;
                        case PERIOD_WEEK:
                            price = ((Double)row.get(PowerSectorFields.Response.PRICE_WEEK.ordinal())).floatValue();
                            break;
                        case PERIOD_MONTH:
                            price = ((Double)row.get(PowerSectorFields.Response.PRICE_MONTH.ordinal())).floatValue();
                            break;
                        case PERIOD_QUARTER:
                            price = ((Double)row.get(PowerSectorFields.Response.PRICE_QUARTER.ordinal())).floatValue();
                            break;
                        case PERIOD_HALF_YEAR:
                            price = ((Double)row.get(PowerSectorFields.Response.PRICE_HALF_YEAR.ordinal())).floatValue();
                            break;
                        case PERIOD_YEAR:
                            price = ((Double)row.get(PowerSectorFields.Response.PRICE_YEAR.ordinal())).floatValue();
                            break;
                    }

                    // The header is trimmed only when it is present; kind, however, is trimmed
                    // without a null check below, so a missing category throws.
                    if(name!=null)
                        name = name.trim();

                    Float rate2 = 0f;
                    if(price !=0) {
                        // Percentage change from base to current, for example current 110 and base
                        // 100 give (110 - 100) * 100 / 100 = 10. A zero base skips this step and
                        // keeps the rate at 0, which avoids dividing by zero.
                        rate2 = (((Double)row.get(PowerSectorFields.Response.CURRENT_PRICE.ordinal())).floatValue() - price) * 100 / price;
                    }


                    // The value column is shown as the label, and the day header sorts on it.
                    float volume2 = ((Double) row.get(PowerSectorFields.Response.VALUE.ordinal())).floatValue();
                    // Only the row whose index equals selectedIndex is built with the highlight
                    // flag set; every other row is built with it cleared.
                    if (selectedIndex != i)
                        items.add(new ListInvestPowerThreeTextItem(name, FormatUtils.formatFloatWithUnit(volume2, false), FormatUtils.formatFloatWithUnit(rate2.floatValue(), false), kind.trim(), code, false));
                    else
                        items.add(new ListInvestPowerThreeTextItem(name, FormatUtils.formatFloatWithUnit(volume2, false), FormatUtils.formatFloatWithUnit(rate2.floatValue(), false), kind.trim(), code, true));
                }

                // The new rows are shown in server order. A sort chosen earlier is not applied
                // again, although the header markers keep their last state.
                adapter.notifyDataSetChanged();

                // The progress indicator is hidden only on this success path.
                CommonUtils.hideProgress();
            }
        });
    }

    // 위로 정렬
    void sortAscending(ArrayList<ListInvestPowerThreeTextItem> items) {
        // Collections.sort is stable, so items that compare as equal keep their current relative
        // order.
        Collections.sort(items, ascendingComparator);
    }

    // 아래로 정렬
    void sortDescending(ArrayList<ListInvestPowerThreeTextItem> items) {
        // Uses the same stable sort with the reversed comparator.
        Collections.sort(items, descendingComparator);

    }

    /**
     * Reads the static sortField on every comparison, so the field set just before the sort
     * decides which column is compared.
     */
    private static final Comparator<ListInvestPowerThreeTextItem> ascendingComparator = new Comparator<ListInvestPowerThreeTextItem>() {
        @Override
        public int compare(ListInvestPowerThreeTextItem a1, ListInvestPowerThreeTextItem a2) {

            switch (getSortField()) {
                // Headers are compared lexicographically; a null header throws
                // NullPointerException.
                case SORT_FIELD_DEFAULT: {
                    String s1 = a1.getHeader();
                    String s2 = a2.getHeader();


                    if(s1.compareTo(s2)>0)
                        return 1;
                    else if(s1.equals(s2))
                        return 0;
                    else
                        return -1;

                }
                // Labels are parsed to floats before comparing, so formatted values sort by number
                // rather than as text.
                case SORT_FIELD_VALUE: {
                    String s1 = a1.getLabel();
                    String s2 = a2.getLabel();


                    if(FormatUtils.parseFloatClean(s1) > FormatUtils.parseFloatClean(s2))
                        return 1;
                    else if(FormatUtils.parseFloatClean(s1) == FormatUtils.parseFloatClean(s2))
                        return 0;
                    else
                        return -1;


                }

                // Change-rate text is parsed to floats and compared by number.
                case SORT_FIELD_RATE: {
                    String s1 = a1.getChangeRate();
                    String s2 = a2.getChangeRate();

                    String sign1 = s1.substring(0);
                    String sign2 = s2.substring(0);
                    if(sign1.equals(ItemHolder.decode("")))
                        ;
                    if(sign2.equals(SessionRecord.decode("")))
                        ;

                    if(FormatUtils.parseFloatClean(s1) > FormatUtils.parseFloatClean(s2))
                        return 1;
                    else if(FormatUtils.parseFloatClean(s1) == FormatUtils.parseFloatClean(s2))
                        return 0;
                    else
                        return -1;
                }

            }
            // This is reached for sort fields with no branch, such as SORT_FIELD_NAME or
            // SORT_FIELD_VOLUME; every pair then counts as equal, and the stable sort leaves the
            // list unchanged.
            return 0;
        }
    };

    /**
     * Mirrors ascendingComparator with the returns of 1 and -1 swapped, giving the reverse order
     * for the same three sort fields.
     */
    private static final Comparator<ListInvestPowerThreeTextItem> descendingComparator = new Comparator<ListInvestPowerThreeTextItem>() {
        @Override
        public int compare(ListInvestPowerThreeTextItem a1, ListInvestPowerThreeTextItem a2) {

            // Reads the same static sortField, so sortDescending also depends on setSortField
            // being called first.
            switch (getSortField()) {
                case SORT_FIELD_DEFAULT: {
                    String s1 = a1.getHeader();
                    String s2 = a2.getHeader();


                    if(s1.compareTo(s2)>0)
                        return -1;
                    else if(s1.equals(s2))
                        return 0;
                    else
                        return 1;

                }
                case SORT_FIELD_VALUE: {
                    String s1 = a1.getLabel();
                    String s2 = a2.getLabel();


                    if(FormatUtils.parseFloatClean(s1) > FormatUtils.parseFloatClean(s2))
                        return -1;
                    else if(FormatUtils.parseFloatClean(s1) == FormatUtils.parseFloatClean(s2))
                        return 0;
                    else
                        return 1;
                }

                case SORT_FIELD_RATE: {
                    String s1 = a1.getChangeRate();
                    String s2 = a2.getChangeRate();

                    if(FormatUtils.parseFloatClean(s1) > FormatUtils.parseFloatClean(s2))
                        return -1;
                    else if(FormatUtils.parseFloatClean(s1) == FormatUtils.parseFloatClean(s2))
                        return 0;
                    else
                        return 1;
                }


            }
            // Unhandled sort fields count every pair as equal, so the stable sort leaves the list
            // unchanged.
            return 0;
        }
    };




}
