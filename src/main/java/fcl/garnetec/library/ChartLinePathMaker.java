package fcl.garnetec.library;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.List;

// Builds the line of a series of points (from firstIndex on, within startIndex..endIndex) and strokes it,
// or fills the area between it and a limit line on one side.
public final class ChartLinePathMaker {
    public static final ChartLinePathMaker INSTANCE = new ChartLinePathMaker();

    public interface PositionGetter<T> {
        float get(T item);
    }

    private ChartLinePathMaker() {
    }

    public <T> void strokePath(Canvas canvas, Paint paint, List<T> points, int firstIndex, int startIndex, int endIndex,
                               PositionGetter<T> xGetter, PositionGetter<T> yGetter) {
        Path path = linePath(points, firstIndex, startIndex, endIndex, xGetter, yGetter);
        if (path == null) return;
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, paint);
    }

    /**
     * Fills (fill = true) or strokes (fill = false) the part of the line that lies beyond the limit line on the
     * side of clipY: the area between the line and baseY is clipped to the area between the limit and clipY.
     */
    public <T> void fillPath(Canvas canvas, Paint paint, List<T> points, int firstIndex, int startIndex, int endIndex,
                             PositionGetter<T> xGetter, PositionGetter<T> yGetter, float baseY,
                             PositionGetter<T> limitGetter, float clipY, boolean fill) {
        Path line = linePath(points, firstIndex, startIndex, endIndex, xGetter, yGetter);
        if (line == null) return;
        Path limit = linePath(points, firstIndex, startIndex, endIndex, xGetter, limitGetter);
        int from = Math.max(firstIndex, startIndex);
        float firstX = xGetter.get(points.get(from));
        float lastX = xGetter.get(points.get(Math.min(endIndex, points.size() - 1)));
        limit.lineTo(lastX, clipY);
        limit.lineTo(firstX, clipY);
        limit.close();

        canvas.save();
        canvas.clipPath(limit);
        if (fill) {
            Path area = new Path(line);
            area.lineTo(lastX, baseY);
            area.lineTo(firstX, baseY);
            area.close();
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(area, paint);
        } else {
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(line, paint);
        }
        canvas.restore();
    }

    private <T> Path linePath(List<T> points, int firstIndex, int startIndex, int endIndex,
                              PositionGetter<T> xGetter, PositionGetter<T> yGetter) {
        int from = Math.max(firstIndex, startIndex);
        int to = Math.min(endIndex, points.size() - 1);
        if (from > to) return null;
        Path path = new Path();
        for (int i = from; i <= to; i++) {
            T item = points.get(i);
            if (i == from) path.moveTo(xGetter.get(item), yGetter.get(item));
            else path.lineTo(xGetter.get(item), yGetter.get(item));
        }
        return path;
    }
}
