package wings.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CandleView extends View {
    public CandleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
