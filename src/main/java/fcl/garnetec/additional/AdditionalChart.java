/*
 * Base class for indicator subcharts that adds value formatting and link flags on top of SubChart.
 * Both value-to-text methods apply the same checks in order. Hidden text gives an empty string;
 * otherwise the value is shown as an integer, or with a decimal count derived from the current
 * range, or else with the fixed numberFractionDigit. Subclasses override the defaults set in the
 * constructor, as ATRChart does with variableFractionDigit.
 */
package fcl.garnetec.additional;

import android.graphics.Canvas;
import android.graphics.Paint;

import fcl.garnetec.ChartCommon;
import fcl.garnetec.ChartView;
import fcl.garnetec.SubChart;

import java.util.ArrayList;

public abstract class AdditionalChart extends SubChart {
    public boolean linked;
    protected boolean drawValueLineText, showValueLineTextAsInteger, variableFractionDigit;
    protected int numberFractionDigit;
    protected boolean linkable;
    protected Paint chartHorizontalLinePaint;
    public ArrayList<AdditionalChart> linkedChartList;

    public AdditionalChart(ChartView chartView) {
        super(chartView);
        drawValueLineText = true;
        showValueLineTextAsInteger = false;
        variableFractionDigit = false;
        numberFractionDigit = 2;
        linkable = true;
        chartHorizontalLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linkedChartList = new ArrayList<>();
    }

    @Override
    public final float getYPositionByValue(double value) {
        // A flat range has no span to scale against, so every value is placed at the vertical
        // center.
        if (maxMin.max == maxMin.min) return (chartRect.bottom + chartRect.top) / 2f;
        return super.getYPositionByValue(value);
    }

    @Override
    public final double getValueByYPosition(float yPosition) {
        // Likewise, every y maps back to the single value when the range is flat.
        if (maxMin.max == maxMin.min) return maxMin.max;
        return super.getValueByYPosition(yPosition);
    }

    public final String getValueStringByYPosition(float yPosition) {
        if (!drawValueLineText) return "";
        if (showValueLineTextAsInteger)
            return ChartCommon.getFormattedNumber(Math.round(getValueByYPosition(yPosition)));
        if (variableFractionDigit) {
            // The largest magnitude in the range sets the digits as 3 - log10(range), floored at 0
            // and capped at 8; a range of 0.05 gives 4 digits, 12 gives 1 and 1500 gives 0.
            double range = Math.max(Math.abs(maxMin.max), Math.abs(maxMin.min));
            int dig = 0;
            // A range of 0 keeps 0 digits and skips log10 of 0.
            if (range > 0) {
                dig = (int) Math.max(3.0 - Math.log10(range), 0);
                dig = Math.min(dig, 8);
            }
            return ChartCommon.getFormattedNumber(getValueByYPosition(yPosition), dig);
        }
        return ChartCommon.getFormattedNumber(getValueByYPosition(yPosition), numberFractionDigit);
    }

    @Override
    public final String getValueStringWithValue(double value) {
        if (!drawValueLineText) return "";
        if (showValueLineTextAsInteger) return ChartCommon.getFormattedNumber(Math.round(value));
        // Same digit rule as getValueStringByYPosition, applied to a raw value instead of a y
        // position.
        if (variableFractionDigit) {
            double range = Math.max(Math.abs(maxMin.max), Math.abs(maxMin.min));
            int dig = 0;
            if (range > 0) {
                dig = (int) Math.max(3.0 - Math.log10(range), 0);
                dig = Math.min(dig, 8);
            }
            return ChartCommon.getFormattedNumber(value, dig);
        }
        return ChartCommon.getFormattedNumber(value, numberFractionDigit);
    }

    public final int getNumberFractionDigit() {
        return numberFractionDigit;
    }

    public final boolean isLinkable() {
        return linkable;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
