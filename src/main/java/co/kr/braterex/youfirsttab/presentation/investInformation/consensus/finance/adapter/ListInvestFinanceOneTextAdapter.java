/*
 * Fills a single-text list row from a ListInvestFinanceOneTextItem. It reuses the recycled view
 * when there is one, alternates the background by position, and writes the item's text into the
 * text_01 TextView.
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
import co.kr.braterex.youfirsttab.manager.securestore.StringCipher;

import java.util.ArrayList;

public class ListInvestFinanceOneTextAdapter extends ArrayAdapter<ListInvestFinanceOneTextItem> {
    private Context context;
    private int layoutResId;
    private ArrayList<ListInvestFinanceOneTextItem> items;

    public ListInvestFinanceOneTextAdapter(Context context, int layoutResId, ArrayList<ListInvestFinanceOneTextItem> items) {
        super(context, layoutResId, items);
        this.items = items;
        this.context = context;
        this.layoutResId = layoutResId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // Inflation happens only for a new row. Recycled rows keep their views and only get new
        // colour and text below.
        if(row == null) {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(StringCipher.xorDecode(""));
            row = inflater.inflate(layoutResId, null);
        }

        // Odd positions get a grey of 250,250,250 and even positions get white, reset on every
        // bind so recycled rows don't carry the old stripe.
        if(position%2 == 1)
            row.setBackgroundColor(Color.rgb(250,250,250));
        else
            row.setBackgroundColor(Color.rgb(255,255,255));

        ListInvestFinanceOneTextItem item = items.get(position);

        // A null item or a layout without text_01 leaves whatever text the recycled row already
        // showed.
        if(item != null) {
            TextView text;
            text = (TextView)row.findViewById(R.id.text_01);
            if(text != null)
                text.setText(item.text);
        }

        return row;
    }
}
