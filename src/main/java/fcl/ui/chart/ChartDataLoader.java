/*
 * Feeds a ChartView with candle data for one symbol and pages through the server using resultCode
 * and responseKey as continuation state. requestChartData resets that state on a first request
 * (null last_date), or stops once a reply has set resultCode to '1'. loadData then picks a fetch
 * path from the symbol's master item. sendRequest builds a NetRequest whose reply goes to
 * ChartResponseHandler, which writes the paging fields back; requestDataList calls
 * IndexRequest2.sendIndex, parses the reply buffer itself and posts the candles through the main
 * handler.
 */
package fcl.ui.chart;

import co.kr.braterex.youfirsttab.manager.master.MasterDataManager;
import co.kr.braterex.youfirsttab.manager.master.MasterErrorMessages;
import co.kr.braterex.youfirsttab.manager.master.MasterItem;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.module.net.PacketBuffer;
import co.kr.braterex.youfirsttab.presentation.securityCenter.SecurityCenterActivity_CertificationCenter;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.protocol.index.IndexProtocol1;
import co.kr.braterex.youfirsttab.protocol.index.IndexRequest2;
import co.kr.braterex.youfirsttab.util2.MainHandler;

import app.net.FWNetError;

import fcl.garnetec.ChartCandleDataManager;
import fcl.garnetec.ChartView;
import fcl.garnetec.ValueInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 개별 종목 차트의 데이터를 가져오는 클래스.
 */
public class ChartDataLoader implements ChartCandleDataManager.DataDelegate {
    char marketType;        // 종목의 시장유형
    ChartView chartView;
    /**
     * Continuation state shared with ChartResponseHandler, which overwrites both fields from each
     * reply; they keep their defaults ('\0' and null) until reset() or a first requestChartData
     * call.
     */
    String responseKey = null;
    char resultCode;

    private String symbol;  // 요청할 종목코드

    /**
     * Clearing symbol makes requestChartData return at once until setSymbol is called again.
     */
    public void reset() {
        symbol = null;
        marketType = '0';
        responseKey = null;
        resultCode = '0';
    }

    public ChartDataLoader(ChartView chartView, String symbol, char marketType) {
        this.chartView = chartView;
        this.symbol = symbol;
        this.marketType = marketType;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    @Override
    public void initialRequestCompleted(int period, int oid) {

    }

    @Override
    public void requestChartData(int period, int oid, String last_date) {
        // A null last_date asks for the first page. Any other value asks for the next page, which
        // is refused with notifyDataEnded once a reply has set resultCode to '1'.
        if (symbol == null) return;

        if(resultCode == '1' && last_date != null){
            chartView.notifyDataEnded();
            return;
        }
        if (last_date == null) {
            resultCode = '0';
            responseKey = "";
        }
        loadData();
    }

    @Override
    public void valueInfoAddedByRealtime(int period, int oid, ValueInfo valueInfo, ValueInfo valueInfo1) {}

    private void sendRequest() {
        // Fields go out in a fixed order and width: the market type char, the symbol in 9, pCount
        // in 1, then 999 in 3, the same value requestDataList passes to sendIndex.
        String pCount = SecurityCenterActivity_CertificationCenter.xorDecode("");

        NetRequest tr = new NetRequest(MasterErrorMessages.xorDecode(""), false, SecurityCenterActivity_CertificationCenter.xorDecode(""), false, null, resultCode, responseKey);
        tr.writeCharFlush(marketType);
        tr.writeStringFlush(symbol, 9);

        tr.writeStringFlush(pCount, 1);

        tr.writeIntField(999, 3);
        tr.sendRequest(MainHandler.getMainHandler(), responseListener, new IndexProtocol1(HeaderRegistry.cancelHeader));
    }

    // 종목 마스터 정보의 상태에 따라 요청 방식을 선택
    private void loadData() {
        MasterDataManager mm = MasterDataManager.getInstance();
        MasterItem item = mm.findItem(symbol);

        // Symbols that are neither listed nor suspended take the NetRequest path; listed or
        // suspended ones take sendIndex.
        if (!item.isListed() && !item.isSuspended()) {
            sendRequest();
            return;
        }
        requestDataList();
    }

    public void setMarketType(char marketType) {
        this.marketType = marketType;
    }

    private NetRequestTask responseListener = new ChartResponseHandler(this);

    private void requestDataList() {
        IndexRequest2.sendIndex(symbol, 999, resultCode, responseKey, response -> {
            // A failed reply returns without notifying the chart and leaves the paging fields
            // unchanged.
            if (response.getError() != FWNetError.SUCCESS) return;

            resultCode = response.getMode();
            responseKey = response.getPageCode().trim();

            try {
                response.selectReadLayout(HeaderRegistry.cancelHeader);
                response.advanceCursor(87);

                PacketBuffer rb = response.getReadBuffer();

                List<ValueInfo> newer = new ArrayList<>();
                Calendar cal = Calendar.getInstance();
                // 레코드 하나는 93바이트
                int pkts = (rb.readIntWithSkip(8) / 93);
                for (int i = 0; i < pkts; i++) {
                    ValueInfo newInfo = new ValueInfo();

                    String dd = rb.readString(8);
                    // The 8-char date gets a fixed suffix so it matches
                    // ChartRequestManager.dateParser; a parse failure drops to the catch and ends
                    // the data.
                    newInfo.baseTime = new StringBuilder().insert(0, dd).append(MasterErrorMessages.xorDecode("")).toString();
                    Date date = ChartRequestManager.dateParser.parse(newInfo.baseTime);
                    cal.setTime(date);
                    newInfo.timeMs = cal.getTimeInMillis();
                    newInfo.printTime = ChartRequestManager.timeFormatter.format(date);

                    newInfo.open = rb.readDoubleWithSkip(9);
                    newInfo.high = rb.readDoubleWithSkip(9);
                    newInfo.low = rb.readDoubleWithSkip(9);
                    newInfo.close = rb.readDoubleWithSkip(9);

                    rb.skip(20);
                    newInfo.trans = rb.readDoubleWithSkip(12);

                    rb.skip(11);

                    newer.add(newInfo);
                }

                // 메인 스레드에서 차트에 반영
                Collections.reverse(newer);
                MainHandler.getMainHandler().post(() -> {
                    chartView.putDataList(newer, new StringBuilder().insert(0, "").append(response.getPageCode()).toString());
                });
            } catch (Exception e) {
                chartView.notifyDataEnded();
            }
        });
    }
}
