/*
 * Receives a toolbox choice, which is either a fixed button tag or a custom tool object.
 */
package fcl.garnetec.setting.view;

import fcl.garnetec.ChartCommon;
import fcl.garnetec.tool.AbsChartTool;

public interface ToolSelectListener {
    void onButtonTagSelected(ChartCommon.ButtonTag buttonTag);

    void onToolSelected(AbsChartTool absChartTool);
}
