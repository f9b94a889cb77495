/*
 * Connects the action layout to the chart view. Each button tap is first reported to the chart's
 * external action listener, if one is set, along with the current mode and the focused chart's
 * setting key and title; then the matching chart operation runs. Crosshair box state changes go to
 * the same listener.
 */
package fcl.garnetec;

import android.view.View;

class ChartActionDelegate implements ChartCustomActionLayout.ActionDelegate {
    final ChartView chartView;

    @Override
    public void onButtonClicked(View view, ChartCommon.ButtonTag buttonTag) {
        if (chartView.chartActionListener != null) {
            // The key and title arguments are null when no sub chart is focused.
            chartView.chartActionListener.toolButtonClicked(chartView, buttonTag,
                    chartView.currentMode, chartView.focusedChart == null ? null : chartView.focusedChart.getSettingKey(),
                    chartView.focusedChart == null ? null : chartView.focusedChart.getTitle());
        }

        // The listener has already been notified at this point. A tag with no case below reaches
        // only the listener and triggers no chart operation.
        switch (buttonTag) {
            case SAVE:
                chartView.saveChart();
                break;
            case COPY:
                chartView.copyChart();
                break;
            case TOOL_SETTING:
                chartView.showToolSetting();
                break;
            case SETTING:
                // The tapped view is passed along, with zero for the last two arguments.
                chartView.showSettingPopup(null, view, 0, 0);
                break;
            case TOOL_DELETE:
                chartView.deleteSelectedTool();
                break;
        }
    }

    @Override
    public void crosshairBoxStateChanged(ChartCustomActionLayout.BoxState boxState) {
        if (chartView.chartActionListener != null) {
            chartView.chartActionListener.crosshairBoxStateChanged(chartView, boxState);
        }
    }

    ChartActionDelegate(ChartView chartView) {
        this.chartView = chartView;
    }
}
