package fcl.garnetec;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public final class ChartCommon {
    public static final int CANDLE_UP_COLOR = Color.rgb(240, 88, 88);
    public static final int CANDLE_DOWN_COLOR = Color.rgb(82, 148, 231);
    public static final int TICK_LINE_COLOR = Color.rgb(70, 70, 70);

    public static final int MA_LINE_COLOR_01 = Color.rgb(231, 25, 9);
    public static final int MA_LINE_COLOR_02 = Color.rgb(247, 162, 106);
    public static final int MA_LINE_COLOR_03 = Color.rgb(106, 139, 239);
    public static final int MA_LINE_COLOR_04 = Color.rgb(0, 133, 97);
    public static final int MA_LINE_COLOR_05 = Color.rgb(166, 162, 247);

    public enum ButtonTag {
        HORIZONTAL_LINE, DIAGONAL_LINE, TREND_LINE, DIVIDE_3, DIVIDE_4, RATE, TRIANGLE, OVAL, RECTANGLE, TEXT,
        UNDO_ONE, UNDO_ALL, SAVE, COPY, SETTING, TOOL_SETTING, TOOL_DELETE
    }

    // reads one value of an item of a series
    public interface ValueGetter<T> {
        double get(T item);
    }

    private ChartCommon() {
    }

    public static float dipToPixels(Context context, float dip) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }

    public static String getFormattedNumber(long value) {
        return new DecimalFormat("#,##0").format(value);
    }

    public static String getFormattedNumber(double value) {
        return getFormattedNumber(value, 0);
    }

    public static String getFormattedNumber(double value, int fractionDigit) {
        DecimalFormat format = new DecimalFormat("#,##0");
        format.setMinimumFractionDigits(fractionDigit);
        format.setMaximumFractionDigits(fractionDigit);
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    // cuts the fraction after fractionDigit digits instead of rounding; no grouping (used in edit fields)
    public static String getDownFormattedNumber(double value, int fractionDigit) {
        return new BigDecimal(Double.toString(value)).setScale(fractionDigit, RoundingMode.DOWN).toPlainString();
    }

    // The averages below are valid from index firstIndex + period - 1; before that they are 0.

    public static <T> double sma(List<T> list, int index, int firstIndex, int period, ValueGetter<T> getter) {
        if (period < 1 || index < firstIndex + period - 1) return 0;
        double sum = 0;
        for (int i = index - period + 1; i <= index; i++) {
            sum += getter.get(list.get(i));
        }
        return sum / period;
    }

    public static <T> double wma(List<T> list, int index, int firstIndex, int period, ValueGetter<T> getter) {
        if (period < 1 || index < firstIndex + period - 1) return 0;
        double sum = 0;
        for (int i = 0; i < period; i++) {
            sum += getter.get(list.get(index - period + 1 + i)) * (i + 1);
        }
        return sum / (period * (period + 1) / 2.0);
    }

    // exponential average: seeded with the simple average, then weight 2 / (period + 1)
    public static <S, D> double ema(List<S> src, List<D> dest, int index, int firstIndex, int period,
                                    ValueGetter<S> srcGetter, ValueGetter<D> destGetter) {
        return smoothed(src, dest, index, firstIndex, period, srcGetter, destGetter, 2.0 / (period + 1));
    }

    // smoothed (Wilder's) average: seeded with the simple average, then weight 1 / period
    public static <S, D> double smma(List<S> src, List<D> dest, int index, int firstIndex, int period,
                                     ValueGetter<S> srcGetter, ValueGetter<D> destGetter) {
        return smoothed(src, dest, index, firstIndex, period, srcGetter, destGetter, 1.0 / period);
    }

    private static <S, D> double smoothed(List<S> src, List<D> dest, int index, int firstIndex, int period,
                                          ValueGetter<S> srcGetter, ValueGetter<D> destGetter, double weight) {
        if (period < 1 || index < firstIndex + period - 1) return 0;
        if (index == firstIndex + period - 1) return sma(src, index, firstIndex, period, srcGetter);
        double prev = destGetter.get(dest.get(index - 1));
        return prev + weight * (srcGetter.get(src.get(index)) - prev);
    }
}
