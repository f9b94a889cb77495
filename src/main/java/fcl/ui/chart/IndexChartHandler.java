/*
 * Converts an index chart response into ValueInfo bars and passes them to the owner's chart view
 * in one call per response, with no paging. Rows are reversed and prices kept as received, while
 * volume is truncated to a whole number. A time key is built from the date and time fields, parsed
 * with the parser shared on ChartRequestManager, and formatted for display by chart type.
 */
package fcl.ui.chart;

import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.presentation.banking.common.OrganInfo;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.TabEventObject;
import co.kr.braterex.youfirsttab.protocol.index.IndexItemProtocol;
import co.kr.braterex.youfirsttab.protocol.index.IndexProtocol2;

import fcl.garnetec.ValueInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

/**
 * 지수 차트 데이터 응답 처리
 */
class IndexChartHandler extends NetRequestTask {
    final ChartDataRequester owner;

    @Override
    public void onResponse(NetRequest request) {
        final ArrayList<ArrayList<?>> rows = (ArrayList<ArrayList<?>>) request.getResponseData().get(IndexProtocol2.Response.ITEMS.ordinal());

        Collections.reverse(rows); // rows는 최신 순으로 크기 때문에 최근날짜부터 오름차순으로 정렬한다.

        /**
         * 변환
         */
        try {
            final ArrayList<ValueInfo> tmpList = new ArrayList<ValueInfo>();
            ValueInfo value = null;  // 값이 포함된 Row
            ArrayList<?> row = null; // Row
            Calendar calendar = Calendar.getInstance();
            Date parsedDate = null;

            for (int i = 0; i < rows.size(); i++) {  // 각 행에 Value, High, Low, Close, Volume이 들어있다
                value = new ValueInfo();
                row = rows.get(i);

                // Prices are used as received, without the scale division the paged chart handler
                // applies.
                value.open = (Double) row.get(IndexItemProtocol.Response.OPEN.ordinal());
                value.high = (Double) row.get(IndexItemProtocol.Response.HIGH.ordinal());
                value.low = (Double) row.get(IndexItemProtocol.Response.LOW.ordinal());
                value.close = (Double) row.get(IndexItemProtocol.Response.CLOSE.ordinal());

                // Volume is truncated toward zero, e.g. 1234.9 becomes 1234.
                value.trans = (long) ((Double) row.get(IndexItemProtocol.Response.VOLUME.ordinal())).doubleValue();
                value.baseTime = new StringBuilder().insert(0, row.get(IndexItemProtocol.Response.DATE.ordinal()).toString().trim())
                        .append(row.get(IndexItemProtocol.Response.TIME.ordinal()).toString().trim()).toString();

                // At 13 characters the date and time are rejoined with a TabEventObject.decode
                // separator; at 8, OrganInfo.decrypt text is appended after the date; other
                // lengths stay as joined.
                if (value.baseTime.length() == 13) {
                    value.baseTime = new StringBuilder().insert(0, row.get(IndexItemProtocol.Response.DATE.ordinal()).toString().trim()).append(TabEventObject.decode("")).append(row.get(IndexItemProtocol.Response.TIME.ordinal()).toString().trim()).toString();
                } else if (value.baseTime.length() == 8) {
                    value.baseTime = new StringBuilder().insert(0, row.get(IndexItemProtocol.Response.DATE.ordinal()).toString().trim()).append(OrganInfo.decrypt("")).toString();
                }
                parsedDate = ChartRequestManager.dateParser.parse(value.baseTime);

                calendar.setTime(parsedDate);
                value.timeMs = calendar.getTimeInMillis();

                // Only chart type 3 gets altTimeFormatter; every other type uses timeFormatter.
                switch (owner.chartView.getChartType()) {
                    case 3:
                        value.printTime = ChartRequestManager.altTimeFormatter.format(parsedDate);
                        break;
                    default:
                        value.printTime = ChartRequestManager.timeFormatter.format(parsedDate);
                        break;
                }

                tmpList.add(value);
            }

            // The whole page is delivered at once, with a page code from TabEventObject.decode
            // rather than the response's own page code.
            owner.chartView.putDataList(tmpList, TabEventObject.decode(""));
        } catch (Exception e) {
            // A parse or cast failure in any row discards the page and ends loading.
            e.printStackTrace();
            owner.chartView.notifyDataEnded();
        }
    }

    IndexChartHandler(ChartDataRequester owner) {
        this.owner = owner;
    }
}
