/*
 * Routes taps on the chart's custom action layout. The crosshair button either hides the crosshair
 * box or cycles its state, and any other button is passed with its tag to the layout's action
 * delegate.
 */
package fcl.garnetec;

import android.view.View;

class ActionButtonClickListener implements View.OnClickListener {
    final ChartCustomActionLayout layout;

    @Override
    public void onClick(View view) {
        if (view == layout.crosshairButton) {
            // The box is hidden when the theme's icon id for the current state is negative. A
            // non-negative id, or any other box state, cycles the state instead.
            if ((layout.boxState == ChartCustomActionLayout.BoxState.COLLAPSED && layout.chartView.getChartTheme().crosshairIconCollapsedResId < 0) || (layout.boxState == ChartCustomActionLayout.BoxState.NORMAL && layout.chartView.getChartTheme().crosshairIconNormalResId < 0)) {
                layout.hideCrosshairBox();
            } else {
                layout.changeBoxState();
            }
        } else {
            // Every non-crosshair button must carry a ChartCommon.ButtonTag as its view tag, or
            // this cast throws ClassCastException.
            ChartCommon.ButtonTag buttonTag = (ChartCommon.ButtonTag) view.getTag();
            layout.actionDelegate.onButtonClicked(view, buttonTag);
        }
    }

    ActionButtonClickListener(ChartCustomActionLayout chartCustomActionLayout) {
        this.layout = chartCustomActionLayout;
    }
}
