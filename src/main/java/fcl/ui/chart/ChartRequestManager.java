/*
 * Builds and sends chart queries for one symbol, and holds the shared date formats that the other
 * chart classes parse and format with. requestChartData resets paging on a first request and
 * refuses follow-up pages while dataState is '0'. It takes the market code from the master data
 * unless setMarketCode has supplied one. It then writes a fixed-width NetRequest that carries
 * dataState and lastKey as continuation values, and the reply goes to ChartDataHandler.
 */
package fcl.ui.chart;

import app.core.FormatUtils;

import co.kr.braterex.youfirsttab.manager.master.MasterDataManager;
import co.kr.braterex.youfirsttab.manager.master.MasterItem;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.AdditionalCertUserData;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.fingerprint.delete.FingerprintCertViewHolder;
import co.kr.braterex.youfirsttab.protocol.chart.ChartProtocol;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.util2.MainHandler;

import fcl.garnetec.ChartCandleDataManager;
import fcl.garnetec.ChartView;
import fcl.garnetec.ValueInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class ChartRequestManager implements ChartCandleDataManager.DataDelegate {
    public static final char CODE_ZERO = '0';
    public static final char CODE_ONE = '1';
    public static final char CODE_FOUR = '4';
    public static final char CODE_FIVE = '5';
    public static final char CODE_SIX = '6';
    public static final char CODE_DASH = '-'; // 시장코드 미지정
    public static final int REQUEST_COUNT = 100;

    /**
     * dataState '0' means no further page may be requested; a first request sets it to '0' and
     * clears lastKey.
     */
    char dataState; // 연속 조회 상태
    String lastKey; // 서버에 다음 데이터를 요청할때 사용하는 key값

    ChartView chartView;
    private String symbol;
    private int dataCount;
    /**
     * CODE_DASH makes each request look the code up in the master data; any other value is sent as
     * it is.
     */
    private char marketCode = CODE_DASH;
    float scale = 1.0f;
    ArrayList<ValueInfo> dataList = new ArrayList<>();

    /**
     * Shared by ChartDataLoader, ChartResponseHandler and ChartValueUpdater; the patterns come
     * from decode calls, so every parse and format follows what those calls return.
     */
    public static final SimpleDateFormat dateParser = new SimpleDateFormat(AdditionalCertUserData.decodeString(""), Locale.getDefault());
    public static final SimpleDateFormat altDateParser = new SimpleDateFormat(FingerprintCertViewHolder.xorString(""), Locale.getDefault());
    public static final SimpleDateFormat timeFormatter = new SimpleDateFormat(AdditionalCertUserData.decodeString(""), Locale.getDefault());
    public static final SimpleDateFormat altTimeFormatter = new SimpleDateFormat(FingerprintCertViewHolder.xorString(""), Locale.getDefault());
    public static final SimpleDateFormat dateFormatter = new SimpleDateFormat(AdditionalCertUserData.decodeString(""), Locale.getDefault());
    public static final SimpleDateFormat altDateFormatter = new SimpleDateFormat(FingerprintCertViewHolder.xorString(""), Locale.getDefault());

    // 생성자
    public ChartRequestManager(ChartView chartView, String symbol) {
        this.chartView = chartView;
        this.symbol = symbol;
    }

    @Override
    public void initialRequestCompleted(int period, int oid) {}

    @Override
    public void valueInfoAddedByRealtime(int period, int oid, ValueInfo valueInfo, ValueInfo valueInfo1) {}

    @Override
    public void requestChartData(int period, int oid, String last_date) {
        // A null last_date starts over: the count, the paging state and the cached list are
        // cleared before the checks below.
        if (last_date == null) {
            dataCount = 0;
            dataState = CODE_ZERO;
            lastKey = null;
            dataList.clear();
        }

        if (last_date != null) {
            // A first request sets dataState to '0', so a next page goes out only once dataState
            // holds another value.
            if (dataState == CODE_ZERO) {
                chartView.notifyDataEnded();
                return;
            }
        }

        // 조회할 종목코드가 없을 경우에는 return
        if (symbol == null) {
            // Unlike the paging stop, a missing symbol passes true to notifyDataEnded.
            chartView.notifyDataEnded(true);
            return;
        }

        // 조회할 종목의 시장코드를 구함
        char market_code = marketCode;
        if (marketCode == CODE_DASH) {
            // 조회할 종목의 마스터 정보를 구함
            MasterDataManager mm = MasterDataManager.getInstance();
            MasterItem item = mm.findItem(symbol);
            market_code = (char) item.getMarketInfo().getMarketCode();
        }

        // 요청할 주기의 단위
        char period_type = 0;
        // Periods 0 to 4 map to 'B', 'D', 'W', 'M' and 'T', and anything else maps to a space.
        // Only periods 0 and 4 send oid as the interval, so period 4 with oid 5 sends 'T' and 5,
        // and period 1 sends 'D' and 0.
        switch (period) {
            case 0: period_type = 'B'; break;
            case 1: period_type = 'D'; break;
            case 2: period_type = 'W'; break;
            case 3: period_type = 'M'; break;
            case 4: period_type = 'T'; break;
            default: period_type = ' '; break;
        }

        // 요청할 주기의 개수
        int period_interval = 0;
        switch (period) {
            case 0:
            case 4: period_interval = oid; break;
        }

        NetRequest nr = new NetRequest(AdditionalCertUserData.decodeString(""), false, FingerprintCertViewHolder.xorString(""), false, null, dataState, lastKey);
        // The leading char is '2' for market codes '0' and '1' and '1' for every other code, and
        // the market code itself follows it.
        if (market_code == CODE_ONE || market_code == CODE_ZERO) nr.writeCharFlush('2');
        else nr.writeCharFlush(CODE_ONE);
        nr.writeCharFlush(market_code);

        nr.writeCharFlush(period_type);
        nr.writeFillRange((byte) 32, 1, 1);

        nr.writeFillRange((byte) 32, 4, 1);
        nr.writeIntField(period_interval, 4);

        // 종목코드
        nr.writeStringFlush(symbol, 12);
        // Period 0 adds '1' and the date from pastDateString(2); other periods send '2' and a
        // space fill where the date would go.
        if(period == 0) {
            nr.writeCharFlush(CODE_ONE);
            String sDate = FormatUtils.pastDateString(2);
            nr.writeStringFlush(sDate, 8);
        }
        else {
            nr.writeCharFlush('2');
            nr.writeFillRange((byte) 32, 8, 1);
        }

        // 요청 수량
        nr.writeIntField(REQUEST_COUNT, 4);
        nr.sendRequest(MainHandler.getMainHandler(), responseListener, new ChartProtocol(HeaderRegistry.cancelHeader));
    }

    // 종목코드 설정
    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    // 요청에 사용할 시장코드 지정
    public void setMarketCode(char code) {
        marketCode = code;
    }

    // 차트 배율 설정
    public void setScale(float scale) {
        this.scale = scale;
    }

    private NetRequestTask responseListener = new ChartDataHandler(this);
}
