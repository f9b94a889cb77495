/*
 * Stacks an ImageTabbar at the top of a vertical layout, above its content children, and lets
 * callers add tabs and select one. Every child added, the tabbar included, starts GONE;
 * selectTabAndShow adds a tab item and shows the bar. The tab from attributes is selected once,
 * the first time the bar holds more items than that index. That check runs after each tab is added
 * and when the change listener is set.
 */
package fcl.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import co.kr.braterex.youfirsttab.R;

public class ImageTab extends LinearLayout {
    private ImageTabbar tabbar = null;
    private int initialTab = 0;
    TabChangeListener changeListener = null;
    private boolean initialized = false;

    ChangeListener tabbarChangeListener = new ImageTabChangeListener(this);

    public ImageTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.common);
            // Styleable index 6 gives the initial tab, default 0.
            initialTab = a.getInt(6, 0);
            a.recycle();
        }
    }

    public void selectTabAndShow(int index) {
        if (tabbar != null) {
            tabbar.addItem(index);
            tabbar.setVisibility(VISIBLE);
            applyInitialTab();
        }
    }

    public int getCurrentTab() {
        if (tabbar == null) {
            return -1;
        }

        return tabbar.getCurrentIndex();
    }

    public ImageTab(Context context) {
        super(context);
        initView(context);
    }

    /**
     * With an initial tab of 2, nothing happens until the third tab is added; initialized then
     * stops later calls from selecting it again.
     */
    private void applyInitialTab() {
        if (!initialized) {
            if (tabbar.getItemCount() > initialTab) {
                initialized = true;
                setTab(initialTab);
            }
        }
    }

    private void initView(Context context) {
        tabbar = new ImageTabbar(context);
        tabbar.setOnChangeListener(tabbarChangeListener);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        addView(tabbar, 0, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnChangeListener(TabChangeListener listener) {
        this.changeListener = listener;
        applyInitialTab();
    }

    public void setTab(int index) {
        if (tabbar != null) {
            tabbar.setCurrentIndex(index);
        }
    }

    /**
     * ViewGroup's other addView overloads, including the ones layout inflation uses, end here, so
     * every child stays hidden until something shows it.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        child.setVisibility(GONE);
    }
}
