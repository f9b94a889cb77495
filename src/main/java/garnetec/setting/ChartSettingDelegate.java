/*
 * Contract through which the chart loads and stores its chart type and intervals, its
 * ChartSettingData and its list of drawn tools.
 */
package garnetec.setting;

import fcl.garnetec.tool.ToolDrawInfo;

import java.util.List;

public interface ChartSettingDelegate {
    int loadChartType();
    int loadLastMinInterval();
    int loadChartInterval();
    int loadLastTickInterval();
    void saveChartTypeAndInterval(int chartType, int interval);

    void saveSetting(ChartSettingData data);
    ChartSettingData loadSetting();

    void saveTool(List<ToolDrawInfo> toolList);
    List<ToolDrawInfo> loadTool();
}
