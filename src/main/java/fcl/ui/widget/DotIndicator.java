/*
 * Shows a horizontal row of dot images, with the dot at the selected position using the on image
 * and the rest using the off image. setDotCount rebuilds every dot view from the count and the
 * stored selected index. setSelectedIndex only swaps images on existing dots, so a selection set
 * before the count is still applied when the dots are built.
 */
package fcl.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import co.kr.braterex.youfirsttab.R;

import java.util.ArrayList;

public class DotIndicator extends LinearLayout {
    private static final int MARGIN_DP = 5;
    private ArrayList<ImageView> dots = new ArrayList<ImageView>();
    private int dotCount;
    private int selectedIndex;

    /**
     * Each dot after the first gets a 5dp left margin, e.g. 10px at density 2.0; an index outside
     * 0 to count-1 leaves every dot off.
     */
    private void updateDots() {
        removeAllViews();
        dots.clear();
        for (int i = 0; i < dotCount; i++) {
            ImageView dot = new ImageView(getContext());
            if (i == selectedIndex) {
                dot.setImageResource(R.drawable.img_dot_on);
            } else {
                dot.setImageResource(R.drawable.img_dot_off);
            }
            LinearLayout.LayoutParams dotParam = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i >= 1) {
                dotParam.leftMargin =
                        Math.round(MARGIN_DP * getResources().getDisplayMetrics().density);
            }
            addView(dot, dotParam);
            dots.add(dot);
        }
    }

    public DotIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initOrientation();
    }

    public DotIndicator(Context context) {
        super(context);
        initOrientation();
    }

    /**
     * The index is stored for later rebuilds as well as applied to the current dots.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        for (int i = 0; i < dots.size(); i++) {
            if (i == selectedIndex) {
                dots.get(i).setImageResource(R.drawable.img_dot_on);
            } else {
                dots.get(i).setImageResource(R.drawable.img_dot_off);
            }
        }
    }

    private void initOrientation() {
        setOrientation(HORIZONTAL);
    }

    public void setDotCount(int dotCount) {
        this.dotCount = dotCount;
        updateDots();
    }
}
