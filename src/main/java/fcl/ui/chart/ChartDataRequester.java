/*
 * Requests pages of period candles for one symbol by walking a base date back from today in steps.
 * Each requestChartData call sends two 8-char dates, temp and baseTime, in a NetRequest whose
 * reply goes to IndexChartHandler. It then moves baseTime on from temp for the next call at once,
 * without waiting for the reply.
 */
package fcl.ui.chart;

import app.core.FormatUtils;

import co.kr.braterex.youfirsttab.manager.securestore.AuthTokenStore;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.presentation.favorite.stock.list.FavoriteStockListItem;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.protocol.index.IndexProtocol2;
import co.kr.braterex.youfirsttab.util2.MainHandler;

import fcl.garnetec.ChartCandleDataManager;
import fcl.garnetec.ChartView;
import fcl.garnetec.ValueInfo;

// 차트 데이터 요청
public class ChartDataRequester implements ChartCandleDataManager.DataDelegate {
    ChartView chartView;
    private String baseTime; // 요청 기준 날짜
    private String symbol; // 종목코드

    // 생성자
    public ChartDataRequester(ChartView chartView, String symbol) {
        this.chartView = chartView;
        this.symbol = symbol;
    }

    // 종목코드 변경
    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    @Override
    public void initialRequestCompleted(int period, int oid) {}

    @Override
    public void requestChartData(int period, int oid, String last_date) {
        if (symbol == null) return;
        // Only a first request (null last_date) resets the base date to today; later calls
        // continue from the value the previous call left.
        if (last_date == null) baseTime = FormatUtils.todayString();

        String pCount = AuthTokenStore.xorDecode("");
        String temp = "";
        // Period 1 shifts the base by a month-end step of 6, period 2 by 600 days, and period 3 by
        // a month-end step of 120. Any other period leaves temp empty and keeps the default
        // pCount.
        switch (period) {
            case 1:
                temp = FormatUtils.lastDayOfMonthShift(baseTime, 6);
                pCount = FavoriteStockListItem.decodeString("");
                break;
            case 2:
                temp = FormatUtils.shiftDateByDays(baseTime, 600);
                pCount = AuthTokenStore.xorDecode("");
                break;
            case 3:
                temp = FormatUtils.lastDayOfMonthShift(baseTime, 120);
                pCount = FavoriteStockListItem.decodeString("");
                break;
        }

        NetRequest tr = new NetRequest(AuthTokenStore.xorDecode(""), false, FavoriteStockListItem.decodeString(""));
        // Layout: five spaces, pCount in 2, a one-char flag picked by the symbol's prefix, the
        // symbol in 16, then the two dates in 8 each.
        tr.writeFill((byte) 32, 5);
        tr.writeStringField(pCount, 2);
        if (symbol.startsWith(AuthTokenStore.xorDecode(""))) {
            tr.writeStringField(FavoriteStockListItem.decodeString(""), 1);
        }
        else tr.writeStringField(AuthTokenStore.xorDecode(""), 1);
        tr.writeStringField(symbol, 16);
        tr.writeStringField(temp, 8);
        tr.writeStringField(baseTime, 8);
        tr.sendRequest(MainHandler.getMainHandler(), responseListener, new IndexProtocol2(HeaderRegistry.cancelHeader));

        // 다음 요청의 기준 날짜
        switch (period) {
            case 1: baseTime = FormatUtils.shiftDateByDays(temp,1); break;
            case 2: baseTime = FormatUtils.shiftDateByDays(temp,7); break;
            case 3: baseTime = FormatUtils.lastDayOfMonthShift(temp,1); break;
        }
    }

    @Override
    public void valueInfoAddedByRealtime(int period, int oid, ValueInfo valueInfo, ValueInfo valueInfo1) {}

    private NetRequestTask responseListener = new IndexChartHandler(this);
}
