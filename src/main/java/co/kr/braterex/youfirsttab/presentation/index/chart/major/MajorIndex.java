/*
 * Drives an index chart screen by filling the fragment's combo box with master items, turning each
 * selection into a chart target plus an index or stock-list request on the fragment, and showing
 * incoming responses for the selected key. The constructor builds the item list and registers the
 * combo listener. populateCombo then picks a starting entry from the login account and calls the
 * listener itself, so the first selection loads without user input. selectedCode and selectedKey
 * are written by the listener and read by onResponse, which uses them to drop rows for anything no
 * longer selected.
 */
package co.kr.braterex.youfirsttab.presentation.index.chart.major;

import android.os.Handler;

import co.kr.braterex.youfirsttab.util2.MainHandler;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.manager.master.MasterItem;
import co.kr.braterex.youfirsttab.manager.master.MasterDataManager;
import co.kr.braterex.youfirsttab.module.certification.ScoreBoard;
import co.kr.braterex.youfirsttab.module.settings.ResponseCallback;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.presentation.investInformation.consensus.finance.adapter.ReportRow;
import co.kr.braterex.youfirsttab.protocol.index.IndexDetailProtocol;
import co.kr.braterex.youfirsttab.protocol.index.IndexProtocol3;

import app.core.FormatUtils;
import fcl.text.StringCodec;
import fcl.ui.widget.ComboBox;
import fcl.ui.widget.ComboSelectListener;

import java.util.ArrayList;

import wings.codec.ByteOrderUtil;

public class MajorIndex implements ResponseCallback{
    MajorIndexFragment fragment;
    Handler handler;
    private static final String defaultText = StringCodec.xorDecode("");
    ComboBox comboBox;
    private static final String emptyLabel = ScoreBoard.decode("");
    private static final String emptyValue;

    static {
        emptyValue = "";
    }

    /**
     * Combo positions 2 and up map onto this list in order, with P-type items first and then
     * D-type, as filled in the constructor; it stays null until the constructor runs.
     */
    private ArrayList<MasterItem> items = null;

    private String selectedCode, selectedKey;

    private ComboSelectListener comboListener = new ComboSelectListener() {
        @Override
        public void onItemText(int index, String label) {
            // Entries 0 and 1 each resolve a fixed master item by a decoded code, then break out
            // of the switch so loadStockList runs for that item.
            switch (index) {
                case 0:{
                    MasterItem item = MasterDataManager.getInstance().findItem(ReportRow.decodeXor(""));
                    selectedCode = item.getType().toString();
                    selectedKey = item.getKey();

                    fragment.setChartTarget(MajorIndex.this, ByteOrderUtil.flipStringBits(""), item);
                    fragment.showIndexChart(item.getValue(), selectedCode, selectedKey);
                }break;

                case 1:{
                    MasterItem item = MasterDataManager.getInstance().findItem(ReportRow.decodeXor(""));
                    selectedCode = item.getType().toString();
                    selectedKey = item.getKey();

                    fragment.setChartTarget(MajorIndex.this, ByteOrderUtil.flipStringBits(""), item);
                    fragment.showIndexChart(item.getValue(), selectedCode, selectedKey);
                }break;

                default:{
                    // combo entries after the first two map to the master items
                    MasterItem item = items.get(index - 2);

                    // The list entry only supplies the code; the flags below come from the item
                    // MasterDataManager returns for that code. Example: index 3 reads
                    // items.get(1).
                    selectedKey = item.getCode();
                    item = MasterDataManager.getInstance().findItem(selectedKey);

                    // Investment and typed items show the index directly and return, which skips
                    // loadStockList. An item with neither flag only updates selectedKey, so
                    // loadStockList gets the new key with whatever selectedCode last held.
                    if(item.isInvestment()){
                        selectedCode = item.getType().toString();
                        fragment.setChartTarget(MajorIndex.this, ReportRow.decodeXor(""), item);

                        fragment.showIndex(selectedCode, selectedKey, "");
                        return;
                    }else if(item.isTyped()){
                        selectedCode = item.getType().toString();
                        fragment.setChartTarget(MajorIndex.this, ByteOrderUtil.flipStringBits(""), item);

                        fragment.showIndex(selectedCode, selectedKey, "");
                        return;
                    }

                }break;
            }

            fragment.loadStockList(selectedCode, selectedKey);

        }
    };


    public MajorIndex(MajorIndexFragment fragment) {
        this.fragment = fragment;

        handler = fragment.getHandler();
        this.comboBox = fragment.comboBox;

        comboBox.setComboSelectListener(comboListener);

        // Order matters: P items then D items fix which item sits at each combo position, which
        // the listener reads back with index - 2.
        items = new ArrayList<>();
        items.addAll(MasterDataManager.getInstance().getTypeItemsP());
        items.addAll(MasterDataManager.getInstance().getTypeItemsD());

    }

    public void populateCombo() {
        String label = emptyLabel;
        int index = 0;

        // Account type 0 keeps index 0 and emptyLabel; other account types preselect the item
        // whose code contains the account code.
        switch (LoginManager.getInstance().getAccountType()){
            case 0:{
                String labels = defaultText;
                for(MasterItem item : items) {
                    labels += ScoreBoard.decode("") + item.getLabel();
                }
                comboBox.setItem(labels, index);
            }break;

            default:{
                String filter = LoginManager.getInstance().getAccountCode(), labels = defaultText;
                int pos = 0;

                // the first two combo entries come before the items
                index = 2;
                // pos counts every item, matched or not, so index tracks the item's combo
                // position. When several codes match, the last one wins, and with no match index
                // stays 2, the first item. Example: a filter matching only the third item gives
                // pos 2 and index 4.
                for(MasterItem item : items) {
                    if(item.getCode().contains(filter)) {
                        label = item.getLabel();
                        index = 2 + pos++;
                    }else{
                        pos++;
                    }

                    labels += ScoreBoard.decode("") + item.getLabel();

                }
                comboBox.setItem(labels, index);
            }break;
        }


        LoginManager.getInstance().clearPending();

        // Calling the listener directly loads data for the preselected entry as though the user
        // had picked it.
        comboListener.onItemText(index, label);
    }


    @Override
    public void onResponse(final NetRequest request, final ArrayList<?> rows) {
        // Posted to the main handler so the fragment's view updates run on the main thread. rows
        // is indexed by each protocol's Response ordinals, so every cast below depends on that
        // column's type and throws ClassCastException on a mismatch.
        MainHandler.getMainHandler().post(() -> {
            String key;
            float price,rate,gap;
            String time;
            float k0,k1,k2,k3;
            int k5;
            String requestId = request.getRequestId();
            if (requestId.equals(ScoreBoard.decode(""))) {
                key = ((String) rows.get(IndexDetailProtocol.Response.KEY.ordinal())).trim();
                // Rows for a key other than the current selection are dropped, so a reply arriving
                // after the combo changed does not overwrite the display.
                if (!key.equals(selectedKey)) return;

                String name = (String) rows.get(IndexDetailProtocol.Response.NAME.ordinal());
                // Each Double goes through its string form into a float.
                price = Float.parseFloat(((Double) rows.get(IndexDetailProtocol.Response.PRICE.ordinal())).toString());
                gap = Float.parseFloat(((Double) rows.get(IndexDetailProtocol.Response.GAP.ordinal())).toString());
                // This response carries no rate, so it is derived as gap over price plus gap:
                // price 98 and gap 2 give 2 / 100 * 100 = 2.
                rate = gap / (price + gap) * 100;
                int cnt2 = (Integer) rows.get(IndexDetailProtocol.Response.CNT2.ordinal());
                int cnt1 = (Integer) rows.get(IndexDetailProtocol.Response.CNT1.ordinal());
                // The price display updates only when the fragment's list has more than one entry;
                // the chart overlay below updates either way.
                if (fragment.getListCount() > 1){
                    fragment.updatePriceDisplay(price, name, gap, cnt2, cnt1, rate);
                }


                k0 =((Double) rows.get(IndexDetailProtocol.Response.OPEN_VALUE.ordinal())).floatValue();
                k1 =((Double) rows.get(IndexDetailProtocol.Response.MAX_VALUE.ordinal())).floatValue();
                k2 =((Double) rows.get(IndexDetailProtocol.Response.MIN_VALUE.ordinal())).floatValue();
                k5 =(Integer) rows.get(IndexDetailProtocol.Response.COUNT.ordinal());
                time = FormatUtils.todayString();
                k3 = price;
                // The current price goes in second, after the open value, followed by max, min,
                // count, FormatUtils.todayString() and the trimmed info text.
                fragment.updateChartOverlay(k0, k3, k1, k2, k5, time,
                        ((String) rows.get(IndexDetailProtocol.Response.INFO.ordinal())).trim());

                return;
            }else if (requestId.equals(StringCodec.xorDecode(""))) {
                // Unlike the detail branch, the key is read with toString, the rate comes from the
                // response, and the counts arrive as Double and are truncated by intValue.
                key = rows.get(IndexProtocol3.Response.KEY.ordinal()).toString().trim();
                if (!key.equals(selectedKey)) return;

                String name = (String) rows.get(IndexProtocol3.Response.NAME.ordinal());
                price = Float.parseFloat(((Double) rows.get(IndexProtocol3.Response.PRICE.ordinal())).toString());
                gap = Float.parseFloat(((Double) rows.get(IndexProtocol3.Response.GAP.ordinal())).toString());
                rate = Float.parseFloat(((Double) rows.get(IndexProtocol3.Response.RATE.ordinal())).toString());
                int cnt2 = ((Double) rows.get(IndexProtocol3.Response.CNT2.ordinal())).intValue();
                int cnt1 = ((Double) rows.get(IndexProtocol3.Response.CNT1.ordinal())).intValue();
                if (fragment.getListCount() > 1){
                    fragment.updatePriceDisplay(price, name, gap, cnt2, cnt1, rate);
                }

                k0 =((Double) rows.get(IndexProtocol3.Response.OPEN_VALUE.ordinal())).floatValue();
                k1 =((Double) rows.get(IndexProtocol3.Response.MAX_VALUE.ordinal())).floatValue();
                k2 =((Double) rows.get(IndexProtocol3.Response.MIN_VALUE.ordinal())).floatValue();
                k5 =((Double) rows.get(IndexProtocol3.Response.COUNT.ordinal())).intValue();
                k3 = price;
                time = FormatUtils.todayString();
                fragment.updateChartOverlay(k0, k3, k1, k2, k5, time,
                        rows.get(IndexProtocol3.Response.INFO.ordinal()).toString().trim());

            }
        });
    }


}
