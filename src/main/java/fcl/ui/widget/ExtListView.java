/*
 * A ListView that holds an AbsArrayAdapter and offers add, insert, remove and clear calls that
 * also resize the list. When a fixed row height is set from attributes or setFixedHeight, each
 * change recomputes the view height from the item count; a negative height leaves the layout
 * alone. set must be called first, since the item methods go through the stored adapter.
 */
package fcl.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.common.AbsArrayAdapter;

public class ExtListView extends ListView {
    /**
     * Per-row height in pixels; the default -1 turns resizing off.
     */
    private int fixedHeight = -1;

    public ExtListView(Context context, AttributeSet attr) {
        super(context, attr);
        initAttributes(context, attr);
    }

    private void initAttributes(final Context context, AttributeSet attr) {
        super.setVerticalFadingEdgeEnabled(false);
        if (attr != null) {
            TypedArray a = context.obtainStyledAttributes(attr,
                    R.styleable.common);
            // Styleable index 11 holds the row height, and index 4 holds the cache color hint,
            // which defaults to fully transparent.
            setFixedHeight(a.getDimensionPixelSize(11, -1));
            super.setCacheColorHint(a.getColor(4, Color.argb(0, 0, 0, 0)));
            a.recycle();
        }
    }

    public ExtListView(Context context, AttributeSet attr, int number) {
        super(context, attr, number);
        initAttributes(context, attr);
    }

    public ExtListView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    private AbsArrayAdapter adapter = null;

    /**
     * A position past the end removes nothing but still updates the height.
     */
    public void removeItemAt(int position) {
        if (adapter == null) {
            return;
        }

        if (adapter.getCount() > position) {
            adapter.remove(adapter.getItem(position));
        }
        updateHeight();
    }

    public void setFixedHeight(int height) {
        fixedHeight = height;
    }

    /**
     * Height is (fixedHeight - 1) times the item count, e.g. 50px rows and 4 items give 196px; the
     * view needs layout params and an adapter here.
     */
    public void updateHeight() {
        if (fixedHeight >= 0) {
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = (fixedHeight - 1) * adapter.getCount();

            setLayoutParams(params);
        }
    }

    public void setItemAt(int position, Object item) {
        adapter.setItem(position, item);
        adapter.notifyDataSetChanged();
    }

    /**
     * position 위치에 item 추가
     *
     * @param position
     * @param item
     */
    public void insertItem(int position, Object item) {
        if (adapter == null) {
            return;
        }
        adapter.insert(item, position);
        updateHeight();
    }

    public void clearItems() {
        if (adapter == null) {
            return;
        }

        adapter.clear();
        updateHeight();
    }

    public Object getItemAt(int position) {
        if (adapter.getCount() <= position) {
            return null;
        }

        return adapter.getItem(position);
    }

    /**
     * 마지막 위치에 item 추가
     *
     * @param item
     */
    public void addItem(Object item) {
        // Appends by inserting at the current count.
        insertItem(adapter.getCount(), item);
    }

    public void set(AbsArrayAdapter<?> adapter) {
        this.adapter = adapter;
        this.setAdapter(adapter);
    }

    /**
     * Takes the same steps as clearItems.
     */
    public void resetItems() {
        if (adapter == null) {
            return;
        }

        adapter.clear();

        updateHeight();
    }

}
