package fcl.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 관심종목 줄의 작은 캔들 하나: 기준가 선 위아래로 시가/고가/저가/종가를 그린다.
 */
public class CandleView extends View {
	private final CandleData candle = new CandleData(this);
	private float basePrice;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CandleView(Context context) {
		super(context);
	}

	public CandleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCandleValue(float base, float open, float high, float low, float close) {
		this.basePrice = base;
		candle.open = open;
		candle.high = high;
		candle.low = low;
		candle.close = close;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerY = getHeight() / 2f;
		paint.setColor(Color.GRAY);
		canvas.drawLine(0, centerY, getWidth(), centerY, paint);
		if (basePrice <= 0 || candle.high <= 0) {
			return;
		}
		// the farthest price from the base reaches the edge
		float range = Math.max(Math.abs(candle.high - basePrice), Math.abs(candle.low - basePrice));
		if (range == 0) {
			range = basePrice;
		}
		float scale = centerY / range;
		float centerX = getWidth() / 2f;
		paint.setColor(candle.close >= candle.open ? Color.RED : Color.BLUE);
		canvas.drawLine(centerX, centerY - (candle.high - basePrice) * scale, centerX, centerY - (candle.low - basePrice) * scale, paint);
		float top = centerY - (Math.max(candle.open, candle.close) - basePrice) * scale;
		float bottom = centerY - (Math.min(candle.open, candle.close) - basePrice) * scale;
		canvas.drawRect(getWidth() / 4f, top, getWidth() * 3 / 4f, Math.max(bottom, top + 1), paint);
	}
}
