/*
 * Renders rows of a list, each from a ListInvestHotItemFourTextItem, into a reused or newly
 * inflated row layout whose resource id is given to the constructor. getView paints odd and even
 * rows in slightly different backgrounds, fills four text views by id, and colours the first
 * column of the top three positions differently from the rest.
 */
package co.kr.braterex.youfirsttab.presentation.investInformation.hotItem.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import co.kr.braterex.youfirsttab.R;

import java.util.ArrayList;

import wings.codec.DateUtil;

public class ListInvestHotItemFourTextAdapter extends ArrayAdapter<ListInvestHotItemFourTextAdapter> {
    private ArrayList items;
    private int layoutId;
    private Context context;

    public ListInvestHotItemFourTextAdapter(Context context, int textViewResourceId, ArrayList objects) {
        super(context, textViewResourceId, objects);
        items = objects;
        this.context = context;
        layoutId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is a recycled row from the list view; a new row is inflated only when none
        // is handed in.
        View v = convertView;

        if (v == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(DateUtil.xorString(""));
            v = vi.inflate(layoutId, null);
        }

        // Zebra striping: odd positions (1, 3, 5…) get a light grey, even ones plain white, so
        // stripes stay correct even on a recycled row.
        if (position % 2 == 1) {
            v.setBackgroundColor(Color.rgb(250, 250, 250));
        } else {
            v.setBackgroundColor(Color.rgb(255, 255, 255));
        }

        // The list passed in must hold ListInvestHotItemFourTextItem objects, or this cast throws;
        // a null entry leaves the row's previous text in place.
        ListInvestHotItemFourTextItem p = (ListInvestHotItemFourTextItem) items.get(position);
        if (p != null) {

            TextView tt1 = v.findViewById(R.id.list_invest_hot_item_01);
            if (tt1 != null) {
                tt1.setText(p.firstText);
            }

            // Positions 0, 1 and 2 show the first text in opaque red, every later row in dark
            // grey; e.g. position 3 is grey.
            if (position < 3) {
                tt1.setTextColor( 0xffD60000);
            } else {
                tt1.setTextColor( 0xff222222);
            }


            TextView tt2 = (TextView) v.findViewById(R.id.list_invest_hot_item_02);
            if (tt2 != null) {
                tt2.setText(p.secondText);
            }

            TextView tt3 = v.findViewById(R.id.list_invest_hot_item_03);
            if (tt3 != null) {
                tt3.setText(p.thirdText);
            }

            TextView tt4 = v.findViewById(R.id.list_invest_hot_item_04);
            if (tt4 != null) {
                tt4.setText(p.fourthText);
            }
        }

        return v;
    }
}
