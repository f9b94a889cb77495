/*
 * Shows a single text per row for an Android AdapterView. getView reuses or inflates the row,
 * stripes odd positions light grey and even ones white, and writes the item's text into text_01.
 * Entries must be ListInvestinfoItemOneTextItem, and their detail and view fields are not used
 * here.
 */
package co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.program.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.certification.Badge;

import java.util.ArrayList;

public class ListProgramOneBalanceTextAdapter extends ArrayAdapter
{
    private ArrayList items;
    private Context context;
    private int layoutId;

    public ListProgramOneBalanceTextAdapter(Context context, int layoutId, ArrayList items)
    {
        super(context, layoutId, items);
        this.items = items;
        this.context = context;
        this.layoutId = layoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View v = convertView;

        if (v == null)
        {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Badge.xorText(""));
            v = vi.inflate(layoutId, null);
        }
        // Setting both shades matters because a recycled row otherwise keeps the stripe of its
        // earlier position; position 3 is grey, position 4 white.
        if (position % 2 == 1)
        {
            v.setBackgroundColor(Color.rgb(250, 250, 250));
        }
        else
        {
            v.setBackgroundColor(Color.rgb(255, 255, 255));
        }
        // A null entry leaves text_01 showing whatever a recycled row had before. The background
        // is still reset for the new position.
        ListInvestinfoItemOneTextItem item = (ListInvestinfoItemOneTextItem) items.get(position);
        if (item != null)
        {
            TextView textview01 = (TextView) v.findViewById(R.id.text_01);
            if (textview01 != null)
            {
                textview01.setText(item.text);
            }
        }

        return v;
    }
}
