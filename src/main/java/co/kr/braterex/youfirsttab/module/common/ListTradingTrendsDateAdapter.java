/*
 * Keeps its own list of date strings and shows each one as a striped row, formatted by
 * FormatUtils.formatDateSeparatedK. addDates and clear notify the list view. addDate does not, so
 * callers that add single dates must trigger a refresh themselves.
 */
package co.kr.braterex.youfirsttab.module.common;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.kr.braterex.youfirsttab.R;

import app.core.FormatUtils;

import java.util.ArrayList;

import wings.sise.RealTimeSiseItem;

public class ListTradingTrendsDateAdapter extends BaseAdapter {
    private Context context = null;

    private ArrayList<String> dates = new ArrayList<String>();

    /**
     * No notifyDataSetChanged here; three addDate calls followed by one notify refresh the list
     * once.
     */
    public void addDate(String item) {
        dates.add(item);
    }

    @Override
    public int getCount() {
        return dates.size();
    }

    @Override
    public Object getItem(int position) {
        return dates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ListTradingTrendsDateAdapter(Context context) {

        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = null;
        // Inflate only when no recycled row is offered; the date text below is always rewritten.
        if (convertView == null) {
            LayoutInflater li = (LayoutInflater) context.getSystemService(RealTimeSiseItem.decodeString(""));
            v = li.inflate(R.layout.list_adapter_investor_info_date_, parent, false);
        } else {
            v = convertView;
        }

        if(position % 2 == 1) {
            // Positions number 1, 3, 5, ... are all odd
            v.setBackgroundColor(Color.rgb(250, 250, 250));
        }
        else {
            // Positions number 0, 2, 4, ... are all even
            v.setBackgroundColor(Color.rgb(255, 255, 255));
        }

        TextView cell_Date = v.findViewById(R.id.list_mobile_one_date);
        // The raw string stays in the list and is reformatted on each bind; the layout must
        // contain list_mobile_one_date, as the result is not null-checked.
        cell_Date.setText(FormatUtils.formatDateSeparatedK(dates.get(position)));

        return v;    }

    public void clear() {
        dates.clear();
        notifyDataSetChanged();
    }

    public void addDates(ArrayList<String> list) {
        dates.addAll(list);
        notifyDataSetChanged();
    }
}
