package fcl.garnetec;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import garnetec.setting.ChartTheme;

import java.util.ArrayList;
import java.util.List;

// The crosshair box: one line per CrosshairInfo (title left, value and rate right). A line with a focus target
// starts with an eye: a tap on it focuses that sub-chart; a tap elsewhere is on the collapse area (true on the
// first line).
public class ChartCandleInfoView extends View {

    public interface CandleInfoOnClickListener {
        void onClickSubChartFocusArea(SubChart subChart);

        void onClickCollapseArea(boolean z);
    }

    final ArrayList<CrosshairInfo> infos = new ArrayList<>();
    CandleInfoOnClickListener listener;
    ChartView chartView;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public ChartCandleInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
    }

    void setCrosshairInfo(List<CrosshairInfo> list) {
        infos.clear();
        infos.addAll(list);
        requestLayout();
        invalidate();
    }

    private ChartTheme theme() {
        return chartView.getChartTheme();
    }

    private float lineHeight() {
        return paint.getFontSpacing() + (theme().crosshairTextTopPaddingDp + theme().crosshairTextBottomPaddingDp) * density;
    }

    private float iconSize() {
        return paint.getTextSize();
    }

    private String valueText(CrosshairInfo info) {
        return info.rateText == null || info.rateText.isEmpty() ? info.value : info.value + " " + info.rateText;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        paint.setTextSize(theme().crosshairTextSizeDp * density);
        float padding = theme().crosshairTextHorizontalPaddingDp * density;
        float width = theme().crosshairBoxMinWidthDp * density;
        for (CrosshairInfo info : infos) {
            float icon = info.focusTarget == null ? 0 : iconSize() + padding;
            width = Math.max(width, icon + paint.measureText(info.title) + paint.measureText(valueText(info)) + padding * 4);
        }
        setMeasuredDimension((int) Math.ceil(width), (int) Math.ceil(lineHeight() * infos.size()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        ChartTheme theme = theme();
        float padding = theme.crosshairTextHorizontalPaddingDp * density;
        canvas.drawColor(theme.crosshairLabelColor);
        float top = 0;
        for (CrosshairInfo info : infos) {
            float baseline = top + theme.crosshairTextTopPaddingDp * density - paint.ascent();
            float left = padding;
            if (info.focusTarget != null) {
                int res = chartView.focusedChart == info.focusTarget ? theme.crosshairIconSubChartFocusResId : theme.crosshairIconSubChartUnfocusResId;
                Bitmap icon = BitmapFactory.decodeResource(getResources(), res);
                if (icon != null) {
                    canvas.drawBitmap(icon, null, new RectF(left, baseline - iconSize(), left + iconSize(), baseline), paint);
                }
                left += iconSize() + padding;
            }
            paint.setColor(theme.crosshairTextColor);
            paint.setFakeBoldText(info.type == CrosshairInfo.Type.MAIN_BOLD || info.type == CrosshairInfo.Type.SUB_BOLD || info.type == CrosshairInfo.Type.RATE_BOLD);
            canvas.drawText(info.title, left, baseline, paint);
            String value = valueText(info);
            canvas.drawText(value, getWidth() - padding - paint.measureText(value), baseline, paint);
            top += lineHeight();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP || listener == null) return true;
        int line = (int) (event.getY() / lineHeight());
        if (line < 0 || line >= infos.size()) return true;
        CrosshairInfo info = infos.get(line);
        float padding = theme().crosshairTextHorizontalPaddingDp * density;
        if (info.focusTarget != null && event.getX() < padding * 2 + iconSize()) {
            listener.onClickSubChartFocusArea(info.focusTarget);
        } else {
            listener.onClickCollapseArea(line == 0);
        }
        return true;
    }
}
