package garnetec.setting;

import android.graphics.Color;
import android.graphics.Paint;

import fcl.garnetec.ChartView;
import fcl.garnetec.SubChart;
import fcl.garnetec.tool.AbsChartTool;

// Paint of a sub-chart (or a drawing tool): while another sub-chart has the focus, its colours are faded.
public class SubChartPaint extends Paint {
    private static final int FADE_DIVISOR = 4;

    private final SubChart subChart;
    private final AbsChartTool tool;
    private final ChartView chartView;

    public SubChartPaint(SubChart subChart, AbsChartTool tool, ChartView chartView) {
        this.subChart = subChart;
        this.tool = tool;
        this.chartView = chartView;
    }

    public void setSubChartColor(int color) {
        setColor(color);
        setAlpha(faded(Color.alpha(color)));
    }

    public void setSubChartAlpha(int alpha) {
        setAlpha(faded(alpha));
    }

    // a drawing tool's colour: tools are not faded
    public void setChartToolColor(int color) {
        setColor(color);
    }

    private int faded(int alpha) {
        SubChart focused = chartView.focusedChart;
        if (focused != null && tool == null && subChart != focused) {
            return alpha / FADE_DIVISOR;
        }
        return alpha;
    }
}
