/*
 * Connects a world-index chart fragment to network replies. The constructor takes over the
 * fragment's two combo boxes. Picking a category asks the fragment for that category's index list
 * and resets the index combo, and picking an index asks the fragment to show it. refresh resets
 * the category and registers this object as the fragment's index model. onResponse moves each
 * reply onto the fragment's handler, parses the price fields and passes them to the fragment's
 * price row and chart labels, while previousValue carries volume between replies.
 */
package co.kr.braterex.youfirsttab.presentation.index.chart.world;

import android.os.Handler;

import co.kr.braterex.youfirsttab.manager.master.MasterItem;
import co.kr.braterex.youfirsttab.manager.master.MasterDataManager;
import co.kr.braterex.youfirsttab.module.settings.PacketDispatcher;
import co.kr.braterex.youfirsttab.module.settings.ResponseCallback;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.presentation.trade.stock.TradeCallPriceCell;
import co.kr.braterex.youfirsttab.protocol.index.IndexProtocol;

import app.buffer.ByteBlock;
import fcl.ui.widget.ComboBox;
import fcl.ui.widget.ComboSelectListener;

import java.util.ArrayList;

import wings.net.socket.NetConstants;
import wings.adapter.ListRowProvider;
import wings.util.Resource;

public class WorldIndex implements ResponseCallback {
    private static final String serviceKey = NetConstants.decode("");
    private static final String resourceKey = Resource.decode("");
    /**
     * Volume from the last handled reply; at 0 the first reply's volume change equals its full
     * volume unless setPreviousValue seeds it first.
     */
    private int previousValue = 0;

    public ComboBox categoryCombo = null;
    public ComboBox indexCombo = null;
    private String selectedCode = null;
    ArrayList<?> responseValues = null;

    Handler handler;
    WorldIndexCharFragment chartFragment;

    private ComboSelectListener categoryListener = new ComboSelectListener() {
        @Override
        public void onItemText(int index, String value) {
            // Category positions outside 0 to 6 leave topic null, and that null is still passed to
            // requestIndexList.
            String topic = null;
            switch (index) {
                case 0: topic = ListRowProvider.decodeString(""); break;
                case 1: topic = TradeCallPriceCell.xorString(""); break;
                case 2: topic = ListRowProvider.decodeString(""); break;
                case 3: topic = TradeCallPriceCell.xorString(""); break;
                case 4: topic = ListRowProvider.decodeString(""); break;
                case 5: topic = TradeCallPriceCell.xorString(""); break;
                case 6: topic = ListRowProvider.decodeString(""); break;
            }

            chartFragment.requestIndexList(topic);
            indexCombo.setItem("" , 0);
        }
    };

    private ComboSelectListener indexListener = new ComboSelectListener() {
        @Override
        public void onItemText(int index, String value) {
            chartFragment.showStock(index);
        }
    };

    /**
     * The fragment's worldCombo and detailCombo must already exist, because the listeners are
     * attached to them here.
     */
    public WorldIndex(WorldIndexCharFragment chartFragment) {
        this.chartFragment = chartFragment;
        handler = chartFragment.getHandler();

        this.categoryCombo = this.chartFragment.worldCombo;
        this.categoryCombo.setComboSelectListener(this.categoryListener);

        this.indexCombo = this.chartFragment.detailCombo;
        this.indexCombo.setComboSelectListener(this.indexListener);
    }

    public void setPreviousValue(int value){
        this.previousValue = value;
    }

    /**
     * category 를 기본으로 셋팅하고
     * index value 를 새로 요청한다.
     */
    public void refresh() {
        this.categoryCombo.setItem(NetConstants.decode(""), 0);
        // request list of index at first
        this.chartFragment.requestIndexList(Resource.decode(""));

        // The item returned by findItem is used directly, so a missing master entry throws
        // NullPointerException on the next line.
        MasterItem item = MasterDataManager.getInstance().findItem(NetConstants.decode(""));
        this.chartFragment.setIndexModel(this, Resource.decode(""),
                item.getType().getId(), item.getInfo().getCode());

    }

    @Override
    public void onResponse(final NetRequest request, final ArrayList<?> values) {
        // The fragment is updated only from inside the posted Runnable, which runs on the
        // handler's thread rather than the thread that delivered the reply.
        chartFragment.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Replies with any other request id are ignored.
                if(request.getRequestId().equals(PacketDispatcher.decode(""))) {

                    responseValues = values;
                    // Each field is read at the ordinal of its IndexProtocol.Response constant, so
                    // the list must follow that enum's order; a value whose text is not a number
                    // throws NumberFormatException.
                    float rate = Float.parseFloat(responseValues.get(IndexProtocol.Response.PRICE.ordinal()).toString());
                    float diff = Float.parseFloat(responseValues.get(IndexProtocol.Response.CHANGE.ordinal()).toString());
                    String indicator = null;
                    // The sign of diff picks the indicator: for example diff -1.5 takes the
                    // PacketDispatcher key, while positive and zero values both take a ByteBlock
                    // key.
                    if (diff > 0) {
                        indicator = ByteBlock.decode("");
                    } else if (diff < 0) {
                        indicator = PacketDispatcher.decode("");
                    } else {
                        indicator = ByteBlock.decode("");
                    }
                    float change = Float.parseFloat(responseValues.get(IndexProtocol.Response.CHANGE_RATE.ordinal()).toString());
                    // The VOLUME entry must be a Double or this cast throws ClassCastException;
                    // intValue drops any fraction.
                    int value = ((Double)responseValues.get(IndexProtocol.Response.VOLUME.ordinal())).intValue();

                    // The price row is updated only when the fragment's list holds more than one
                    // entry, but the chart labels below are drawn either way.
                    if(chartFragment.getListCount() > 1) {

                        chartFragment.updateIndexPrice(rate, indicator, diff, value, 0, change);
                    }

                    // set chart image values
                    float price = Float.parseFloat(responseValues.get(IndexProtocol.Response.OPEN_PRICE.ordinal()).toString());
                    // This reads the same PRICE field as rate, so upperPrice always equals rate.
                    float upperPrice = Float.parseFloat(responseValues.get(IndexProtocol.Response.PRICE.ordinal()).toString());
                    float highPrice = Float.parseFloat(responseValues.get(IndexProtocol.Response.HIGH.ordinal()).toString());
                    float lowPrice = Float.parseFloat(responseValues.get(IndexProtocol.Response.LOW.ordinal()).toString());
                    String field1 = (String)responseValues.get(IndexProtocol.Response.DATE.ordinal());
                    String field2 = (String)responseValues.get(IndexProtocol.Response.TIME.ordinal());


                    // For example, previous 1200 and current 1500 give diffValue 300, and 1500 is
                    // kept for the next reply.
                    int diffValue = value - previousValue;
                    previousValue = value;

                    // keep the current price within the high/low range
                    if(highPrice < rate) {
                        // For example, high 100 and rate 102 raise high to 102; the low check is
                        // in the else branch, so it runs only when rate does not exceed high.
                        highPrice = rate;
                    }else if(lowPrice > rate) {
                        lowPrice = rate;
                    }

                    chartFragment.drawChartLabels(price, rate, upperPrice, highPrice, lowPrice, diffValue, field1, field2);
                }
            }
        });
    }

    public void setSelectedCode(String code) {
        selectedCode = code;
    }
}
