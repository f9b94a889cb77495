/*
 * Fills a list row with five text columns from a ListInvestFinanceFiveTextItem at the given
 * position. Each call reuses the recycled row when the list passes one, stripes the background by
 * position, then copies the item's five strings into the five TextViews by id.
 */
package co.kr.braterex.youfirsttab.presentation.investInformation.consensus.finance.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.certification.ProfileData;

import java.util.ArrayList;

public class ListInvestFinanceFiveTextAdapter extends ArrayAdapter<ListInvestFinanceFiveTextItem> {
    private Context context;
    private int layoutResId;
    private ArrayList<ListInvestFinanceFiveTextItem> items;

    public ListInvestFinanceFiveTextAdapter(Context context, int layoutResId, ArrayList<ListInvestFinanceFiveTextItem> items) {
        super(context, layoutResId, items);
        this.items = items;
        this.context = context;
        this.layoutResId = layoutResId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // Inflates only when there is no recycled row. Passing a null parent means the layout's
        // root layout parameters are not applied.
        if(row == null) {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(ProfileData.decode(""));
            row = inflater.inflate(layoutResId, null);
        }

        // Even and odd rows alternate: position 3 gives 3 % 2 == 1, a light grey of 250,250,250,
        // and position 4 gives white. The colour is set on every call, so a recycled row never
        // keeps the previous row's stripe.
        if(position%2 == 1)
            row.setBackgroundColor(Color.rgb(250,250,250));
        else
            row.setBackgroundColor(Color.rgb(255,255,255));

        // The item comes from the list passed to the constructor, so position must be below its
        // size. A null entry leaves the row's old texts in place.
        ListInvestFinanceFiveTextItem item = items.get(position);

        if(item != null) {
            TextView text;
            text = (TextView)row.findViewById(R.id.list_finance_five1);
            // Each lookup is null-checked, so a layout that lacks one of the five ids just skips
            // that column.
            if (text != null) {
                text.setText(item.text1);
            }
            text = (TextView)row.findViewById(R.id.list_finance_five2);
            if(text != null) {
                text.setText(item.text2);
            }
            text = (TextView)row.findViewById(R.id.list_finance_five3);
            if(text != null) {
                text.setText(item.text3);
            }
            text = (TextView)row.findViewById(R.id.list_finance_five4);
            if(text != null) {
                text.setText(item.text4);
            }
            text = (TextView)row.findViewById(R.id.list_finance_five5);
            if(text != null) {
                text.setText(item.text5);
            }

        }

        return row;
    }
}
