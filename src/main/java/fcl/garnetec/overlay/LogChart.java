/*
 * Holds no data of its own. It asks the parent view to turn chart mode 2 on when the chart starts
 * and off when the chart is cleared, so those two calls bracket its effect. Both data hooks are
 * empty and the setting box is disabled.
 */
package fcl.garnetec.overlay;

import fcl.garnetec.ChartView;
import fcl.garnetec.ChartWord;
import fcl.garnetec.CrosshairInfo;
import fcl.garnetec.ValueInfo;
import garnetec.setting.ChartSettingData;

import java.util.List;

public class LogChart extends OverlayChart {

    @Override
    protected String getOriginalTitle() {
        return ChartWord.TITLE_LOG.get();
    }

    @Override
    public void onProcessSnapshotData() {

    }

    @Override
    public void onProcessRealtimeData(boolean isAdded, boolean isDropped) {

    }

    @Override
    public void onStartChart(List<ValueInfo> valueInfos) {
        super.onStartChart(valueInfos);
        parent.requestChartMode(2, true);
    }

    @Override
    public void onClearChart() {
        super.onClearChart();
        parent.requestChartMode(2, false);
    }

    public LogChart(ChartView root) {
        super(root);
        drawSettingBox = false;
    }

    @Override
    protected String getOriginalSettingKey() {
        return ChartSettingData.decodeString("");
    }

    public static final String SETTING_KEY = CrosshairInfo.unmask("");

}
