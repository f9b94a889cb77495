/*
 * Fills the left column of the total list, showing the title of one Caption per row in a single
 * TextView, with the same alternating row shading as the other adapters. It keeps its own
 * reference to the item list so that getCount can report zero when that list is null.
 */
package co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.investor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.certification.Caption;

import java.util.List;

public class ListInvestInfoTotalLeftAdapter extends ArrayAdapter<Caption> {
    private int layoutId;
    private LayoutInflater inflater;
    /**
     * The same list passed to the superclass, kept here only so getCount can test it for null.
     */
    private List<Caption> items;

    public ListInvestInfoTotalLeftAdapter(Context context, int textViewResourceId, List<Caption> items) {
        super(context, textViewResourceId, items);
        this.layoutId = textViewResourceId;
        inflater = LayoutInflater.from(context);

        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list gives a count of 0, so the list asks for no rows and getView is never
        // called.
        return items == null ? 0 : items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, null);
            holder = new Holder();
            holder.labelView = (TextView) convertView.findViewById(R.id.text_01);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        int onColor = Color.rgb(250, 250, 250);
        int offColor = Color.rgb(255, 255, 255);
        // Both branches set a color because a reused row view keeps the background of its previous
        // position.
        if (position % 2 == 1) {
            convertView.setBackgroundColor(onColor);
        } else {
            convertView.setBackgroundColor(offColor);
        }

        Caption item = getItem(position);
        // Only the Caption's title field is shown in this column.
        holder.labelView.setText(item.title);

        return convertView;
    }

    private class Holder {
        TextView labelView;
    }

}
