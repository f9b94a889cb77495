package fcl.garnetec;

import java.util.ArrayList;
import java.util.List;

// The candles of a chart and the paging of their requests: asks the delegate for the first page, then for older
// pages (by the key the last page gave) until the delegate reports the end.
public class ChartCandleDataManager {

    public interface DataDelegate {
        void initialRequestCompleted(int period, int oid);

        void requestChartData(int period, int oid, String last_date);

        void valueInfoAddedByRealtime(int period, int oid, ValueInfo valueInfo, ValueInfo valueInfo1);
    }

    final ArrayList<ValueInfo> valueInfoList = new ArrayList<>();
    DataDelegate delegate;
    private String nextKey;
    private boolean ended;
    private boolean requesting;

    void clear() {
        valueInfoList.clear();
        nextKey = null;
        ended = false;
        requesting = false;
    }

    void requestFirst(int chartType, int chartInterval) {
        clear();
        if (delegate == null) return;
        requesting = true;
        delegate.requestChartData(chartType, chartInterval, null);
    }

    // asks for the page before the oldest candle; false when nothing is asked
    boolean requestMore(int chartType, int chartInterval) {
        if (delegate == null || requesting || ended || valueInfoList.isEmpty()) return false;
        requesting = true;
        delegate.requestChartData(chartType, chartInterval, nextKey);
        return true;
    }

    // the page comes oldest first and goes before the candles held; returns true for the first page
    boolean putDataList(List<ValueInfo> list, String nextKey, int chartType, int chartInterval) {
        boolean first = valueInfoList.isEmpty();
        valueInfoList.addAll(0, list);
        this.nextKey = nextKey;
        requesting = false;
        if (list.isEmpty()) ended = true;
        if (first && delegate != null) delegate.initialRequestCompleted(chartType, chartInterval);
        return first;
    }

    void notifyDataEnded() {
        ended = true;
        requesting = false;
    }
}
