/*
 * Converts a chart data response into ValueInfo bars and hands them to the owner's chart view,
 * requesting more pages until enough bars are gathered. onResponse ignores the response if the
 * view is detached, and ends loading on missing data or a network error. Otherwise it reverses the
 * rows, divides prices by owner.scale, builds and parses a time key, and picks a display format by
 * chart type. Bars from successive responses collect in the shared owner.dataList. Another request
 * is issued while fewer than 100 bars are held and the mode is not '0'; otherwise the list is
 * delivered with the page code and cleared.
 */
package fcl.ui.chart;

import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.presentation.banking.common.OrganInfo;
import co.kr.braterex.youfirsttab.protocol.chart.ChartItemProtocol;
import co.kr.braterex.youfirsttab.protocol.chart.ChartProtocol;

import fcl.garnetec.ValueInfo;
import app.net.FWNetError;
import app.net.ResponseHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

/**
 * 차트 데이터 응답 처리
 */
class ChartDataHandler extends NetRequestTask {
    /**
     * Supplies the view, scale, shared dataList, formatters and the follow-up request call;
     * lastKey and dataState are written back to it on each response.
     */
    final ChartRequestManager owner;

    @Override
    public void onResponse(NetRequest request) {
        // A view with no parent is treated as gone, so the response is dropped without notifying
        // the view.
        if (owner.chartView.getParent() == null) { // 차트뷰가 이미 사라졌다.
            return;
        }

        if (request.getResponseData() == null) {
            owner.chartView.notifyDataEnded(true);
            return;
        }

        if (request.getError() != FWNetError.SUCCESS) {
            owner.chartView.notifyDataEnded(true);
            return;
        }

        final ArrayList<ArrayList<?>> rows = (ArrayList<ArrayList<?>>) request.getResponseData().get(ChartProtocol.Response.ITEMS.ordinal());
        // Both are stored before the paging decision below, which reads dataState.
        owner.lastKey = request.getPageCode();
        owner.dataState = request.getMode();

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

                // Prices are divided by owner.scale, e.g. a raw 12345.0 with scale 100 becomes
                // 123.45; volume below is kept unscaled.
                value.open = (Double) row.get(ChartItemProtocol.Response.OPEN.ordinal()) / owner.scale;
                value.high = (Double) row.get(ChartItemProtocol.Response.HIGH.ordinal()) / owner.scale;
                value.low = (Double) row.get(ChartItemProtocol.Response.LOW.ordinal()) / owner.scale;
                value.close = (Double) row.get(ChartItemProtocol.Response.CLOSE.ordinal()) / owner.scale;

                value.trans = (Double) row.get(ChartItemProtocol.Response.VOLUME.ordinal());
                value.baseTime = new StringBuilder().insert(0, row.get(ChartItemProtocol.Response.DATE.ordinal()).toString().trim()).append(row.get(ChartItemProtocol.Response.TIME.ordinal()).toString().trim()).toString();

                // The key is rebuilt by the length of the joined date and time. At 13 characters a
                // separator from ResponseHandler.decode is placed between them; at 9 the time is
                // dropped and OrganInfo.decrypt text follows the date; other lengths stay as
                // joined.
                if (value.baseTime.length() == 13) {
                    value.baseTime = new StringBuilder().insert(0, row.get(ChartItemProtocol.Response.DATE.ordinal()).toString().trim()).append(ResponseHandler.decode("")).append(row.get(ChartItemProtocol.Response.TIME.ordinal()).toString().trim()).toString();
                } else if (value.baseTime.length() == 9) {
                    value.baseTime = new StringBuilder().insert(0, row.get(ChartItemProtocol.Response.DATE.ordinal()).toString().trim()).append(OrganInfo.decrypt("")).toString();
                }
                // For chart type 2 the key becomes its first six characters, the separator, the
                // character at index 6 and everything from index 8 onward, so the character at
                // index 7 is dropped.
                if (owner.chartView.getChartType() == 2) {
                    value.baseTime = new StringBuilder().insert(0, value.baseTime.substring(0, 6)).append(ResponseHandler.decode("")).append(value.baseTime.charAt(6)).append(value.baseTime.substring(8)).toString();
                }

                // A key that dateParser rejects throws, which discards this whole page in the
                // catch below.
                parsedDate = ChartRequestManager.dateParser.parse(value.baseTime);

                calendar.setTime(parsedDate);
                value.timeMs = calendar.getTimeInMillis();

                switch (owner.chartView.getChartType()) {
                    case 0:
                    case 4:
                        value.printTime = ChartRequestManager.dateFormatter.format(parsedDate);
                        break;
                    case 2:
                        value.printTime = ChartRequestManager.altDateFormatter.format(parsedDate);
                        break;
                    case 3:
                        value.printTime = ChartRequestManager.altTimeFormatter.format(parsedDate);
                        break;
                    default:
                        value.printTime = ChartRequestManager.timeFormatter.format(parsedDate);
                        break;
                }

                tmpList.add(value);
            }

            // This page's bars are placed ahead of the bars already gathered from earlier
            // responses of the same run.
            owner.dataList.addAll(0, tmpList);

            // The threshold counts all gathered bars: e.g. 60 held with a mode other than '0'
            // triggers another request. The current mode is passed as a string.
            if (owner.dataList.size() < 100 && owner.dataState != '0') { // 100차트 이하면 추가 요청해서 이어붙인다.
                owner.requestChartData(owner.chartView.getChartType(), owner.chartView.getChartInterval(), new StringBuilder().insert(0, "").append(request.getMode()).toString());  // 다음 데이터를 요청한다.
            } else {
                // Clearing after delivery makes the next run start with an empty list.
                owner.chartView.putDataList(owner.dataList, request.getPageCode());
                owner.dataList.clear();
            }
        } catch (Exception e) {
            // A conversion failure ends loading through the no-argument notifyDataEnded, not the
            // true flag used for missing data or errors.
            e.printStackTrace();
            owner.chartView.notifyDataEnded();
        }
    }

    ChartDataHandler(ChartRequestManager owner) {
        this.owner = owner;
    }
}
