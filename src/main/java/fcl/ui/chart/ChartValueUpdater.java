/*
 * Pushes one realtime tick into a ChartView. Three adapters pull four Integer prices, a Double
 * count and a time string by enum ordinal from ElwDetailItem, QuoteItem or StockPriceItem rows.
 * They pass these to updateRealtimeValue, which dates the tick with today's key and the shared
 * formats of ChartRequestManager. An alternating two-mask XOR decoder sits alongside.
 */
package fcl.ui.chart;

import app.core.FormatUtils;

import co.kr.braterex.youfirsttab.protocol.item.QuoteItem;
import co.kr.braterex.youfirsttab.protocol.item.StockPriceItem;
import co.kr.braterex.youfirsttab.protocol.item.elw.ElwDetailItem;

import fcl.garnetec.ChartView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

// 실시간 정보를 차트에 반영
public class ChartValueUpdater {

    /**
     * The time is appended to FormatUtils.currentDateKey() and parsed with dateParser.
     * setRealtimeValue gets close and count with three formatted forms of the date and its epoch
     * millis; a parse or chart failure is only printed.
     */
    public static void updateRealtimeValue(ChartView chartView, float open, float high, float low, float close, int count, String time) {
        try {
            Calendar calendar = Calendar.getInstance();
            String timeStr = new StringBuilder().insert(0, FormatUtils.currentDateKey()).append(time).toString();
            Date date = ChartRequestManager.dateParser.parse(timeStr);
            calendar.setTime(date);

            chartView.setRealtimeValue(close,count, ChartRequestManager.altDateFormatter.format(date),
                    ChartRequestManager.timeFormatter.format(date), ChartRequestManager.dateFormatter.format(date), calendar.getTimeInMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * VALUE_1 to VALUE_4 fill open, high, low and close in that order. The Double count is
     * truncated, so 12.9 becomes 12, and the time is trimmed before parsing.
     */
    public static void updateElwRecord(ChartView chartView, ArrayList<?> values) {
        updateRealtimeValue(chartView,((Integer) values.get(ElwDetailItem.Response.VALUE_1.ordinal())).floatValue(),
                ((Integer) values.get(ElwDetailItem.Response.VALUE_2.ordinal())).floatValue(), ((Integer) values.get(ElwDetailItem.Response.VALUE_3.ordinal())).floatValue(),
                ((Integer) values.get(ElwDetailItem.Response.VALUE_4.ordinal())).floatValue(), ((Double) values.get(ElwDetailItem.Response.COUNT.ordinal())).intValue(),
                values.get(ElwDetailItem.Response.TIME.ordinal()).toString().trim());
    }

    // 시세 데이터를 차트에 반영
    public static void updateFromQuote(ChartView chartView, ArrayList<?> values) {
        updateRealtimeValue(chartView, ((Integer) values.get(QuoteItem.Response.VALUE_1.ordinal())).floatValue(),
                ((Integer) values.get(QuoteItem.Response.VALUE_2.ordinal())).floatValue(), ((Integer) values.get(QuoteItem.Response.VALUE_3.ordinal())).floatValue(),
                ((Integer) values.get(QuoteItem.Response.VALUE_4.ordinal())).floatValue(), ((Double) values.get(QuoteItem.Response.COUNT.ordinal())).intValue(),
                values.get(QuoteItem.Response.TIME.ordinal()).toString().trim());
    }

    // 주식 시세 데이터를 차트에 반영
    public static void updateFromStockPrice(ChartView chartView, ArrayList<?> values) {
        updateRealtimeValue(chartView, ((Integer) values.get(StockPriceItem.Response.VALUE_1.ordinal())).floatValue(),
                ((Integer) values.get(StockPriceItem.Response.VALUE_2.ordinal())).floatValue(), ((Integer) values.get(StockPriceItem.Response.VALUE_3.ordinal())).floatValue(),
                ((Integer) values.get(StockPriceItem.Response.VALUE_4.ordinal())).floatValue(), ((Double) values.get(StockPriceItem.Response.COUNT.ordinal())).intValue(),
                values.get(StockPriceItem.Response.TIME.ordinal()).toString().trim());
    }

    // XOR 디코딩
    public static String xorDecode(String src) {
        // Same backwards walk as CommonUtils2.xorDecode, but with 0x56 for the last char and 0x3B
        // for the one before, alternating; an empty string returns empty.
        int len = src.length();
        char[] result = new char[len];

        int i = len - 1;
        while (i >= 0) {
            result[i] = (char)(src.charAt(i) ^ 0x56); i--;
            if (i < 0) break;
            result[i] = (char)(src.charAt(i) ^ 0x3B); i--;
        }

        return new String(result);
    }

    public static String decode(String text) { return xorDecode(text); }
}
