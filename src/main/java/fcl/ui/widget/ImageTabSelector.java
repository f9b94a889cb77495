/*
 * Centers an ImageTabbar that is created the first time a tab is added, and holds a separate
 * container whose children are all hidden when it is registered. Tab changes from the bar go to a
 * TabSelectorChangeListener built with this selector. The tab from attributes is selected once,
 * the first time the bar holds more items than that index. Before the first selectTabAndShow,
 * setTab does nothing and getCurrentTab returns -1.
 */
package fcl.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import co.kr.braterex.youfirsttab.R;

public class ImageTabSelector extends LinearLayout {
    private ImageTabbar tabbar = null;
    private int initialTab = 0;
    TabChangeListener changeListener = null;
    private boolean initialized = false;

    ChangeListener tabbarChangeListener = new TabSelectorChangeListener(this);

    ViewGroup tabContainer = null;
    /**
     * Kept from construction so the tabbar can be created later.
     */
    private Context context = null;

    public ImageTabSelector(Context context) {
        super(context);

        initView(context, null);
    }

    /**
     * Only selectTabAndShow calls this, so setting the listener does not trigger the initial
     * selection.
     */
    private void applyInitialTab() {
        if (!initialized) {
            if (tabbar.getItemCount() > initialTab) {
                initialized = true;

                setTab(initialTab);
            }
        }
    }

    public ImageTabSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);

    }

    public void selectTabAndShow(int index) {
        // 탭바가 없으면 생성해서 넣는다.
        if (tabbar == null) {
            tabbar = new ImageTabbar(this.context);
            // Inserted at position 0 so the bar comes before any children from layout.
            this.addView(tabbar, 0, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            tabbar.setOnChangeListener(tabbarChangeListener);
        }
        tabbar.addItem(index);
        tabbar.setVisibility(VISIBLE);
        applyInitialTab();
    }

    public void setOnChangeListener(TabChangeListener listener) {
        this.changeListener = listener;
    }

    /**
     * Hides only the container's current children; children added later are not changed.
     */
    public void setTabRes(ViewGroup tabContainer) {
        this.tabContainer = tabContainer;

        // 처음에는 무조건 감춘다.
        for (int i = 0, count = tabContainer.getChildCount(); i < count; i++) {
            this.tabContainer.getChildAt(i).setVisibility(GONE);
        }
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        this.setGravity(Gravity.CENTER);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.common);
            initialTab = a.getInt(6, 0);
            a.recycle();
        }
    }

    public void setTab(int index) {
        if (tabbar != null) {
            tabbar.setCurrentIndex(index);
        }
    }

    public int getCurrentTab() {
        if (tabbar == null) {
            return -1;
        }

        return tabbar.getCurrentIndex();
    }

}
