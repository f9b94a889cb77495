/*
 * Binds each ReceiptRecord in the list to one row view. The constructor keeps the list, the
 * context and the layout id. getView inflates that layout only when no recycled view is passed in,
 * shades alternate rows, and copies seven of the record's string fields into TextViews found by
 * id. The date and discount cells also get a text colour from three FormatUtils tints. The colour
 * depends on how their text compares with the values returned by PacketSegment.decode and
 * MenuEventObject.decodeText.
 */
package co.kr.braterex.youfirsttab.module.common;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.certification.ReceiptRecord;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.MenuEventObject;

import app.core.FormatUtils;
import app.net.PacketSegment;

import java.util.ArrayList;

public class ListDailyEightTextAdapter extends AbsArrayAdapter {

    /**
     * Holds the list handed to the constructor; getView casts each entry to ReceiptRecord, so
     * every element must be one or null.
     */
    private ArrayList items;

    /**
     * Layout inflated for each new row, taken from the constructor's second argument, which the
     * superclass also receives.
     */
    private int layoutResId;

    private Context context;

    public ListDailyEightTextAdapter(Context context, int textViewResourceId, ArrayList objects)
    {
        super(context, textViewResourceId, objects);
        this.items = objects;
        this.context = context;
        this.layoutResId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Inflate only when the list view has no recycled row to reuse; a reused row keeps its old
        // contents, so the background and texts below are set again on every call.
        if (convertView == null)
        {
            LayoutInflater li = (LayoutInflater) this.context.getSystemService(MenuEventObject.decodeText(""));
            // With a null root, the layout parameters declared on the layout's root are not
            // attached to the new row.
            convertView = li.inflate(layoutResId, null);
        }

        if(position % 2 == 1) {
            // Positions number 1, 3, 5, ... are all odd
            convertView.setBackgroundColor(Color.rgb(250, 250, 250));
        }
        else {
            // Positions number 0, 2, 4, ... are all even
            convertView.setBackgroundColor(Color.rgb(255, 255, 255));
        }

        // A null entry skips all text binding, so a recycled row would keep the texts it showed
        // for another position.
        final ReceiptRecord p = (ReceiptRecord) this.items.get(position);
        if (p != null)
        {
            TextView tt1 = (TextView) convertView.findViewById(R.id.text_01);
            if (tt1 != null) {
                tt1.setText(p.code);
            }

            tt1 = (TextView) convertView.findViewById(R.id.list_seven01);
            if (tt1 != null) {
                tt1.setText(p.number);
            }

            tt1 = (TextView) convertView.findViewById(R.id.list_seven02);
            if (tt1 != null) {
                tt1.setText(p.issuer);
            }

            tt1 = (TextView) convertView.findViewById(R.id.list_seven03);
            if (tt1 != null) {
                tt1.setText(p.date);
            }
            // Date colour rule: text containing the PacketSegment.decode value gets tintMid, text
            // exactly equal to the MenuEventObject.decodeText value gets tintDark, anything else
            // tintLight; the contains test runs first, so text matching both gets tintMid.
            if(tt1.getText().toString().contains(PacketSegment.decode(""))) {
                tt1.setTextColor(FormatUtils.tintMid);

            }
            else if(tt1.getText().toString().equals(MenuEventObject.decodeText(""))) {
                tt1.setTextColor(FormatUtils.tintDark);
            }else {
                tt1.setTextColor(FormatUtils.tintLight);
            }
            tt1 = (TextView) convertView.findViewById(R.id.list_seven04);
            if (tt1 != null) {
                tt1.setText(p.amount);
            }

            tt1 = (TextView) convertView.findViewById(R.id.list_seven05);
            if (tt1 != null) {
                tt1.setText(p.tax);
            }

            tt1 = (TextView) convertView.findViewById(R.id.list_seven06);
            if (tt1 != null) {
                tt1.setText(p.total);
            }

            tt1 = (TextView) convertView.findViewById(R.id.list_seven07);
            if (tt1 != null) {
                tt1.setText(p.discount);
            }
            // Same three-way colour rule as the date cell, applied to the discount text.
            if(tt1.getText().toString().contains(PacketSegment.decode(""))) {
                tt1.setTextColor(FormatUtils.tintMid);

            }
            else if(tt1.getText().toString().equals(MenuEventObject.decodeText(""))) {
                tt1.setTextColor(FormatUtils.tintDark);
            }else {
                tt1.setTextColor(FormatUtils.tintLight);
            }
        }

        return convertView;
    }

}
