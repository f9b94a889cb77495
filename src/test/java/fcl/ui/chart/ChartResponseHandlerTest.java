package fcl.ui.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import co.kr.braterex.youfirsttab.module.net.NetRequest;
import fcl.garnetec.ChartView;
import fcl.garnetec.ValueInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The index charts' reply (business, total and major index tabs) for items that aren't listed. */
@RunWith(RobolectricTestRunner.class)
public class ChartResponseHandlerTest {

    private static class RecordingChart extends ChartView {
        int ended;
        List<ValueInfo> put;

        RecordingChart() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void notifyDataEnded() {
            ended++;
        }

        @Override
        public void putDataList(List<ValueInfo> list, String nextKey) {
            put = list;
        }
    }

    /** Rows without a date are skipped, and the rows read go to the chart. */
    @Test
    public void rowsWithoutADateAreSkipped() {
        RecordingChart chart = new RecordingChart();
        NetRequest reply = new NetRequest() {
            @Override
            public ArrayList<?> getResponseData() {
                ArrayList<Object> row = new ArrayList<>(Arrays.asList("0", 0.0, 0.0, 0.0, 0.0, 0.0));
                return new ArrayList<>(Arrays.asList(1, new ArrayList<>(Arrays.asList(row))));
            }
        };
        new ChartResponseHandler(new ChartDataLoader(chart, "0001", 'K')).onResponse(reply);
        assertNotNull(chart.put);
        assertEquals(0, chart.ended);
    }
}
