/*
 * Shows a ranked list of items for a market and date fetched from the server, and opens a popup
 * when a row is tapped. onCreateView wires the toolbar, radio group, list view and adapter over a
 * shared items list. It then sets the default market and today's date, loads the list, and
 * subscribes to an event bus. Each load clears items and sends a NetRequest; its callback appends
 * one row per response entry (rank, code, name, formatted amount) and notifies the adapter.
 * Choosing a radio button or receiving a matching bus event while visible triggers another load,
 * and onDestroyView unsubscribes.
 */
package co.kr.braterex.youfirsttab.presentation.investInformation.hotItem;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import butterknife.ButterKnife;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.util2.MainHandler;
import co.kr.braterex.youfirsttab.util2.Tracker;
import co.kr.braterex.youfirsttab.manager.master.MasterDataManager;
import co.kr.braterex.youfirsttab.module.certification.Caption;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.ErrorCallback;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.module.net.EventBus2;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.AdditionalCertUserData;
import co.kr.braterex.youfirsttab.presentation.currentPrice.DimensionConverter;
import co.kr.braterex.youfirsttab.presentation.investInformation.InvestListSelectedPopup;
import co.kr.braterex.youfirsttab.presentation.investInformation.hotItem.adapter.ListInvestHotItemFourTextAdapter;
import co.kr.braterex.youfirsttab.presentation.investInformation.hotItem.adapter.ListInvestHotItemFourTextItem;
import co.kr.braterex.youfirsttab.presentation.investInformation.powerSector.adapter.ListInvestPowerThreeTextItem;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseFragment;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.protocol.investinfo.InvestInfoRequest;
import co.kr.braterex.youfirsttab.protocol.investinfo.InvestInfoField2;

import app.core.FormatUtils;
import fcl.ui.widget.ExtListView;

import java.util.ArrayList;
import java.util.Calendar;

import wings.cache.DownloadInfo;
import wings.net.socket.PacketDecoder;

public class HotItemFragment extends BaseFragment {

    /**
     * Singleton used in the response callback to look up an item's name from its code.
     */
    private MasterDataManager masterManager = MasterDataManager.getInstance();

    private ExtListView listView; // 리스트뷰
    private ListInvestHotItemFourTextAdapter adapter; // 어댑터
    private RadioGroup radioGroup;
    public Toolbar toolbar;

    /**
     * Created in onCreateView and shared with the adapter. reloadList clears it and the response
     * callback appends to it, so it must exist before the first reloadList call.
     */
    private ArrayList<ListInvestHotItemFourTextItem> items = null;

    private LastSelectedItem lastSelectedItem;
    private class LastSelectedItem {
        private View view;
        private int position;
    }
    /**
     * Passed to sendRequest together with the response callback.
     */
    private final Handler handler = new Handler();
    private String market;
    /**
     * Set once in onCreateView from the current day and not refreshed by later reloads.
     */
    private String date;


    /**
     * Calendar.MONTH is zero-based, so January arrives as 0 and is formatted as 1.
     */
    private String formatDate(int year, int month, int day) {
        return String.format(ListInvestPowerThreeTextItem.decodeText(""), year, month + 1, day);
    }

    /**
     * start only feeds the screen-tracking label; the request body carries end as the date and
     * price as the market code.
     */
    private void requestList(String start, String end, String price) {
        Tracker.recordScreen(ListInvestPowerThreeTextItem.decodeText(""), new StringBuilder().insert(0, start).append(DimensionConverter.decode("")).append(end).append(ListInvestPowerThreeTextItem.decodeText("")).append(price).toString());

        String code = DimensionConverter.decode("");

        NetRequest request = new NetRequest(code, false, ListInvestPowerThreeTextItem.decodeText(""));
        // 요청 필드 작성
        request.writeIntText(0, 1);
        request.writeIntText(0, 1);
        request.writeIntText(0, 1);
        request.writeIntText(1, 1);
        request.writeStringField(end, 8);
        request.writeFill((byte) 32, 1);
        request.writeStringField(price, 2);     // 시장구분
        // The progress message is shown right after this line and dismissed first thing in
        // onResponse.
        request.setSilent(true);

        showProgressMessage(DimensionConverter.decode(""));

        request.sendRequest(handler, new NetRequestTask() {

            @Override
            public void onResponse(NetRequest request) throws Exception {
                dismissProgress();

                // The response entry at the LIST ordinal is cast through a raw ArrayList to rows
                // of strings, and each row is indexed by the InvestInfoField2 ordinals.
                ArrayList<ArrayList<String>> data = (ArrayList<ArrayList<String>>) (ArrayList) request.getResponseData().get(InvestInfoRequest.Response.LIST.ordinal());

                // Pre-incremented when each row is built, so the first row is ranked "1", the
                // second "2", and so on.
                int rank = 0;
                String firstValue, secondValue, thirdValue, fourthValue;
                for (ArrayList<String> hotItemData : data) {
                    firstValue = hotItemData.get(InvestInfoField2.Response.CODE.ordinal()).trim();
                    //첫번째 글자가 접두 문자이면 제거한다.
                    secondValue = firstValue.length() > 1 && firstValue.substring(0, 1).equals(PacketDecoder.decodeString("")) ? firstValue.substring(1, firstValue.length()) : firstValue;
                    // The amount must parse as an int; a non-numeric value throws
                    // NumberFormatException out of onResponse before the adapter is notified.
                    thirdValue = FormatUtils.formatInt(Integer.parseInt(hotItemData.get(InvestInfoField2.Response.AMOUNT.ordinal()).toString()));

                    fourthValue = masterManager.findItem(secondValue).getName();
                    if (fourthValue == null) {
                        fourthValue = Caption.xorText("");
                    }
                    //첫번째 글자가 접두 문자이면 제거한다.
                    fourthValue = fourthValue.substring(0, 1).equals(PacketDecoder.decodeString("")) ? fourthValue.substring(1, fourthValue.length()) : fourthValue;

                    items.add(new ListInvestHotItemFourTextItem(new StringBuilder().insert(0, "").append(++rank).toString(), secondValue, fourthValue, thirdValue));
                }

                // Notified once, after every row of the response has been appended.
                adapter.notifyDataSetChanged();
            }
        }, new InvestInfoRequest(HeaderRegistry.pingHeader));
    }

    private void reloadList() {
        // Clearing first empties the shared list at once; it is refilled only when the response
        // arrives.
        clearItems();
        requestList(DimensionConverter.decode(""), date, market);
    }

    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            // An id not listed here leaves market unchanged but still reloads.
            switch (checkedId) {
                case R.id.invest_hot_item_kospi_button:
                    market = DownloadInfo.xorDecode("");
                    break;
                case R.id.invest_hot_item_kosdaq_button:
                    market = AdditionalCertUserData.decodeString("");
                    break;
                case R.id.invest_hot_item_total_button:
                    market = AdditionalCertUserData.decodeString("");
                    break;
            }
            reloadList();
        }
    };

    /**
     * Reloads only for the matching id and only while the fragment is visible. The reload is
     * posted to the main handler so it runs there rather than on the caller's thread.
     */
    private ErrorCallback dataListener = (id, data) -> {
        if (ListInvestPowerThreeTextItem.decodeText("").equals(id) && isFragmentVisible()) {
            MainHandler.getMainHandler().post(this::reloadList);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hot_item, container, false);
        ButterKnife.bind(this, view);

        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(ListInvestPowerThreeTextItem.decodeText(""));

        radioGroup = (RadioGroup) view.findViewById(R.id.invest_hot_item_radiogroup);
        radioGroup.setOnCheckedChangeListener(checkedChangeListener);

        listView = (ExtListView) view.findViewById(R.id.invest_hot_item_list);
        listView.setOnItemClickListener(itemClickListener);
        ViewCompat.setNestedScrollingEnabled(listView, true);

        // Must precede adapter creation and reloadList, both of which use this list.
        items = new ArrayList<ListInvestHotItemFourTextItem>();

        adapter = new ListInvestHotItemFourTextAdapter(getActivity(), R.layout.list_investhotitemfourtextitem, items);
        listView.setAdapter(adapter);

        lastSelectedItem = new LastSelectedItem();
        // Default market for the first load; the radio listener set above only updates it when the
        // checked button changes.
        market = DimensionConverter.decode("");

        Calendar cal = Calendar.getInstance();
        date = formatDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

        // The list is loaded before the bus listener is registered, so the first data always comes
        // from this direct call.
        reloadList();
        registerDataListener();

        return view;
    }

    private void clearItems() {
        items.clear();
    }

    public void registerDataListener() {
        EventBus2.getInstance().subscribe(DimensionConverter.decode(""), dataListener);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ListInvestHotItemFourTextItem item = (ListInvestHotItemFourTextItem) parent.getItemAtPosition(position);
            String selectedItemCode = item.getThirdText();
            String selectedItemName = item.getSecondText();
            InvestListSelectedPopup investListSelectedPopup = new InvestListSelectedPopup(getActivity(), selectedItemCode, selectedItemName);
            investListSelectedPopup.show();
        }
    };

    @Override
    public void onFragmentVisible() {
    }

    @Override
    public void onFragmentInvisible() {
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing before the view is torn down stops bus events from triggering reloads on
        // destroyed views.
        unsubscribeData();
        super.onDestroyView();
    }

    public void unsubscribeData() {
        // Uses the same key expression as registerDataListener, but the argument order is listener
        // first, then key.
        EventBus2.getInstance().unsubscribe(dataListener, DimensionConverter.decode(""));

    }
}
