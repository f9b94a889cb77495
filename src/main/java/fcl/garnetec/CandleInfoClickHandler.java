/*
 * Handles taps inside the candle info view by acting on the owning layout. A focus-area tap
 * toggles which sub chart the chart view focuses, and a collapse-area tap either cycles or hides
 * the crosshair box and then logs the flag it received.
 */
package fcl.garnetec;

import android.util.Log;

import fcl.garnetec.library.StringCodec;

class CandleInfoClickHandler implements ChartCandleInfoView.CandleInfoOnClickListener {
    final ChartCustomActionLayout layout;

    @Override
    public void onClickSubChartFocusArea(SubChart subChart) {
        layout.chartView.toggleFocusedChart(subChart);
    }

    @Override
    public void onClickCollapseArea(boolean z) {
        // True cycles the box state; false hides the box.
        if (z) {
            layout.changeBoxState();
        } else {
            layout.hideCrosshairBox();
        }
        Log.i(StringCodec.decode(""), new StringBuilder().insert(0, SubChart.unmask("")).append(z).toString());
    }

    CandleInfoClickHandler(ChartCustomActionLayout chartCustomActionLayout) {
        this.layout = chartCustomActionLayout;
    }
}
