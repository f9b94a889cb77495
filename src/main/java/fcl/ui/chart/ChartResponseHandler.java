/*
 * Handles replies to ChartDataLoader's NetRequest. It copies the reply's mode and page code into
 * the loader's paging fields, turns each row into a ValueInfo and hands the list to the loader's
 * chart.
 */
package fcl.ui.chart;

import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.module.settings.PacketDispatcher;
import co.kr.braterex.youfirsttab.protocol.index.IndexProtocol1;
import co.kr.braterex.youfirsttab.protocol.index.IndexRowFields;

import fcl.garnetec.ValueInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

// 차트 응답 핸들러
class ChartResponseHandler extends NetRequestTask {
    final ChartDataLoader owner;

    ChartResponseHandler(ChartDataLoader loader) {
        owner = loader;
    }

    @Override
    public void onResponse(NetRequest nr) {
        // These are written before any row is parsed, so the next request continues from this
        // reply even if parsing then fails; unlike requestDataList, this path does not trim the
        // page code.
        owner.resultCode = nr.getMode();
        owner.responseKey = nr.getPageCode();

        Object rows = nr.getResponseData().get(IndexProtocol1.Response.ROWS.ordinal());
        // The row list is reversed in place, so the chart receives the rows in the opposite of
        // reply order.
        Collections.reverse((ArrayList<ArrayList>) rows);

        try {
            List<ValueInfo> newwer = new ArrayList<>();
            Calendar cal = Calendar.getInstance();
            for (ArrayList<Object> vf : (ArrayList<ArrayList<Object>>)rows)
            {
                int date = Integer.parseInt(vf.get(IndexRowFields.Response.DATE.ordinal()).toString());
                // Rows whose date parses to 0 are skipped; a date that is not an integer throws
                // and ends the data through the catch.
                if(0 == date) continue;

                ValueInfo newInfo = new ValueInfo();
                // Each cast unboxes a Double, so a value of any other boxed type throws
                // ClassCastException and likewise ends the data.
                newInfo.open = (double) vf.get(IndexRowFields.Response.OPEN.ordinal());
                newInfo.high = (double) vf.get(IndexRowFields.Response.HIGH.ordinal());
                newInfo.low = (double) vf.get(IndexRowFields.Response.LOW.ordinal());
                newInfo.close = (double) vf.get(IndexRowFields.Response.CLOSE.ordinal());
                newInfo.trans = (double) vf.get(IndexRowFields.Response.TRANS_AMOUNT.ordinal());

                newInfo.baseTime = new StringBuilder().insert(0, vf.get(IndexRowFields.Response.DATE.ordinal()).toString()).append(PacketDispatcher.decode("")).toString();
                Date dd = ChartRequestManager.dateParser.parse(newInfo.baseTime);
                cal.setTime(dd);
                newInfo.timeMs = cal.getTimeInMillis();
                newInfo.printTime = ChartRequestManager.timeFormatter.format(dd);

                newwer.add(newInfo);
            }
            owner.chartView.putDataList(newwer, "");

        } catch (Exception err) {
            err.printStackTrace();
            owner.chartView.notifyDataEnded();
        }
    }
}
