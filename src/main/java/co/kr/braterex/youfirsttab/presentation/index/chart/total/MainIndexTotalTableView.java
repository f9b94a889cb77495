/*
 * Shows a fixed table of eight rows as a ListView, each row with a title, a value, a gap, a rate
 * and a trend icon. The view owns one row record per row. setInfo fills a record in place and asks
 * the inner adapter to redraw. The adapter builds each row from that record and from the selected
 * index. A row click stores the new selected index; when a listener is registered, the listener is
 * told and the list redraws, so the chosen row gets the light grey background.
 */
package co.kr.braterex.youfirsttab.presentation.index.chart.total;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.certification.ReceiptRecord;

import app.core.FormatUtils;
import fcl.dialog.AlertDialogTask;

import java.util.ArrayList;

public class MainIndexTotalTableView extends ListView {

    public static final int MODE_ONE = 1;

    public static final int CODE_SEVEN = 7;
    public static final int CODE_ZERO = 0;
    public static final int MODE_TWO = 2;
    public static final int CODE_SIX = 6;
    /**
     * Rows created by initialize; ROW_TITLES has this many entries, since getView indexes it by
     * position.
     */
    public static final int ITEM_COUNT = 8;
    public static final int CODE_THREE = 3;
    public static final int MODE_FOUR = 4;
    public static final int CODE_FIVE = 5;
    public static final int CODE_ZERO2 = 0;
    public static final int MODE_ONE2 = 1;
    public static final int CODE_TWO2 = 2;

    static {
        // One title per row, read by getView through the row position.
        ROW_TITLES = new String[]{ReceiptRecord.xorText(""), AlertDialogTask.xorDecode(""), ReceiptRecord.xorText(""), AlertDialogTask.xorDecode(""), ReceiptRecord.xorText(""), AlertDialogTask.xorDecode(""), ReceiptRecord.xorText(""), AlertDialogTask.xorDecode("")};
    }

    public static final String[] ROW_TITLES;

    /**
     * Filled once in initialize and never replaced, so callers of setInfo must pass an index from
     * 0 to ITEM_COUNT - 1 or get throws IndexOutOfBoundsException.
     */
    private ArrayList<MainIndexTotalItem> items = new ArrayList<MainIndexTotalItem>();
    private TableViewAdapter adapter = new TableViewAdapter();
    /**
     * -1 matches no position, so every row is drawn with the white background until something is
     * selected.
     */
    private int selectedIndex = -1;
    private OnItemSelectedListener selectionListener;
    public static final int COLOR_WHITE = Color.rgb(255, 255, 255);
    public static final int COLOR_LIGHT_GRAY = Color.rgb(250, 250, 250);

    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Clicking the row that is already selected does nothing, so the listener is not
            // called twice for the same row.
            if (selectedIndex == position)
                return;

            selectedIndex = position;

            if (selectionListener != null) {
                selectionListener.onItemSelected(MainIndexTotalTableView.this, selectedIndex);
                adapter.notifyDataSetChanged();
            }
        }
    };

    public MainIndexTotalTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }


    /**
     * Stores one row's figures as preformatted strings, so getView only copies them. strGap is
     * compared against two marker strings, which pick the text colour and the trend code; a null
     * strGap throws NullPointerException on equals.
     */
    public void setInfo(int index, float value, float gap, String strGap) {
        MainIndexTotalItem item = items.get(index);

        // Gap as a percentage of value plus gap, e.g. value 95 and gap 5 give 5 / 100 * 100 = 5;
        // when value + gap is 0 the float division yields NaN or infinity, not an exception.
        float rate = gap / (value + gap) * 100;

        int gapMode;

        // First marker gives tintLight and trend CODE_ZERO, second gives tintMid and MODE_ONE2,
        // anything else gives tintDark and CODE_TWO2; getView maps these three codes to the
        // increase, decrease and same icons.
        if (strGap.equals(ReceiptRecord.xorText(""))) {
            item.textColor = FormatUtils.tintLight;
            gapMode = CODE_ZERO;
        } else if (strGap.equals(AlertDialogTask.xorDecode(""))) {
            item.textColor = FormatUtils.tintMid;
            gapMode = MODE_ONE2;
        } else {
            gapMode = CODE_TWO2;
            item.textColor = FormatUtils.tintDark;
        }

        item.value = FormatUtils.formatFloatWithUnit(value, false);
        item.gap = FormatUtils.formatFloatWithUnit(gap, false);
        item.rate = FormatUtils.formatFloatWithUnit(rate, true);
        item.trend = gapMode;

        adapter.notifyDataSetChanged();
    }

    /**
     * Takes any int with no range check and does not call the selection listener, so it only
     * changes the highlight.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        adapter.notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    private void initialize() {
        for (int i = 0; i < ITEM_COUNT; i++)
            items.add(new MainIndexTotalItem());

        // Items are added before the adapter is attached, so its first getCount already returns
        // ITEM_COUNT.
        setAdapter(adapter);
        setOnItemClickListener(itemClickListener);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener l) {
        selectionListener = l;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(MainIndexTotalTableView view, int position);
    }

    /**
     * textColor stays null until setInfo fills the record, and getView uses that null to leave the
     * row's text untouched.
     */
    private class MainIndexTotalItem {
        public int trend;
        public ColorStateList textColor;
        public String value;
        public String gap;
        public String rate;
    }

    private class TableViewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are the positions themselves.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row view and inflates the row layout only when none is given.
            if (convertView == null)
                convertView = View.inflate(getContext(), R.layout.list_main_index_total, null);

            // The background is set before the early return below, so rows without data still show
            // whether they are selected.
            if (selectedIndex == position)
                convertView.setBackgroundColor(COLOR_LIGHT_GRAY);
            else
                convertView.setBackgroundColor(COLOR_WHITE);

            MainIndexTotalItem item = items.get(position);

            if (item.textColor == null)
                return convertView;

            TextView nameText = (TextView) convertView.findViewById(R.id.list_main_index_total_name);
            nameText.setText(ROW_TITLES[position]);

            TextView valueText = (TextView) convertView.findViewById(R.id.list_main_index_total_value);
            valueText.setText(item.value);
            valueText.setTextColor(item.textColor);

            TextView gapText = (TextView) convertView.findViewById(R.id.list_main_index_total_gap);
            gapText.setText(item.gap);
            gapText.setTextColor(item.textColor);

            TextView rateText = (TextView) convertView.findViewById(R.id.list_main_index_total_rate);
            // The rate text keeps the layout's colour; the trend is shown through its background
            // drawable instead.
            rateText.setText(item.rate);

            ImageView gapMark = (ImageView) convertView.findViewById(R.id.gap_mark);
            // A trend code other than the three set by setInfo leaves the icon and background as
            // the layout or the recycled view had them.
            if (item.trend == CODE_ZERO) {
                gapMark.setImageResource(R.drawable.icon_favorite_increase);
                rateText.setBackgroundResource(R.drawable.btn_increase_background);
            } else if (item.trend == MODE_ONE2) {
                gapMark.setImageResource(R.drawable.icon_favorite_decrease);
                rateText.setBackgroundResource(R.drawable.btn_decrease_background);
            } else if (item.trend == CODE_TWO2) {
                gapMark.setImageResource(R.drawable.icon_favorite_same);
                rateText.setBackgroundResource(R.drawable.btn_same_background);
            }

            return convertView;
        }
    }
}
