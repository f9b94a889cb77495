/*
 * Binds ListInvestPowerThreeTextItem rows into a recycled three-column layout. The columns show
 * the header text, a label coloured by the item's category, and the change rate coloured by its
 * parsed sign. getView reuses or inflates the row, shades alternate rows, then fills each column
 * the layout contains. Category values are compared with strings from Row.xorText and
 * PacketLayout.decode, so the label's colour and prefix depend on what those decoders return.
 */
package co.kr.braterex.youfirsttab.presentation.investInformation.powerSector.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.certification.Row;

import app.core.FormatUtils;
import app.net.PacketLayout;

import java.util.ArrayList;

public class ListInvestPowerThreeTextAdapter extends ArrayAdapter<ListInvestPowerThreeTextItem> {

    /**
     * The context supplies the LayoutInflater, and layoutResId is the layout inflated for each new
     * row.
     */
    private Context context;
    private int layoutResId;

    public ListInvestPowerThreeTextAdapter(Context context, int layoutResId, ArrayList<ListInvestPowerThreeTextItem> list) {

        super(context, layoutResId, list);
        this.context = context;
        this.layoutResId = layoutResId;

    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        ListInvestPowerThreeTextItem listViewItem = null;

        if (v == null) {
            // The service name comes from PacketLayout.decode, and the cast needs that service to
            // be the layout inflater.
            LayoutInflater vi = (LayoutInflater)context.getSystemService(PacketLayout.decode(""));

            v = vi.inflate(layoutResId, null);
        }


        // Odd positions get grey 250,250,250 and even positions white, set on every call so
        // recycled rows do not keep the wrong shade.
        if (position % 2 == 1) {
            v.setBackgroundColor(Color.rgb(250, 250, 250));
        } else {
            v.setBackgroundColor(Color.rgb(255, 255, 255));
        }

        listViewItem = getItem(position);

        if (listViewItem != null) {

            TextView list_type_above01 = (TextView)v.findViewById(R.id.list_power_type_above01);
            if (list_type_above01 != null) {
                list_type_above01.setText(listViewItem.header);
            }

            TextView list_type_above02 = (TextView)v.findViewById(R.id.list_power_type_above02);
            // above03 is looked up here but filled outside the label block, so the rate column is
            // still set when above02 is absent.
            TextView list_type_above03 = (TextView)v.findViewById(R.id.list_power_type_above03);
            if (list_type_above02 != null) {

                // getCategory() must be non-null here, and the three-argument item constructor
                // leaves it null. The checks are independent, so the last one that matches sets
                // the label's text and colour.
                if (listViewItem.getCategory().equals(Row.xorText(""))) {
                    list_type_above02.setText(listViewItem.getLabel());
                    list_type_above02.setTextColor(FormatUtils.tintLight);
                }
                if (listViewItem.getCategory().equals(PacketLayout.decode(""))) {
                    list_type_above02.setText(listViewItem.getLabel());
                    list_type_above02.setTextColor(FormatUtils.tintDark);
                }
                // The label gets a prefix unless its first character already equals the decoded
                // string. substring(0,1) throws StringIndexOutOfBoundsException on an empty label,
                // and only a null label is guarded here.
                if (listViewItem.getCategory().equals(Row.xorText(""))
                        && listViewItem.getLabel() != null) {
                    if (!listViewItem.getLabel().substring(0,1).equals(PacketLayout.decode(""))) {
                        list_type_above02.setText(Row.xorText("") + listViewItem.getLabel());
                    } else {
                        list_type_above02.setText(listViewItem.getLabel());
                    }
                    list_type_above02.setTextColor(FormatUtils.tintMid);
                }

                if (listViewItem.getCategory().equals(PacketLayout.decode(""))) {
                    list_type_above02.setText(listViewItem.getLabel());
                    list_type_above02.setTextColor(FormatUtils.tintLight);
                }
                if (listViewItem.getCategory().equals("")) {
                    list_type_above02.setText(listViewItem.getLabel());
                    list_type_above02.setTextColor(FormatUtils.tintDark);
                }
                if (listViewItem.getCategory().equals(Row.xorText(""))
                        && listViewItem.getLabel() != null) {
                    if (!listViewItem.getLabel().substring(0,1).equals(PacketLayout.decode(""))) {
                        list_type_above02.setText(Row.xorText("") + listViewItem.getLabel());
                    } else {
                        list_type_above02.setText(listViewItem.getLabel());
                    }
                    list_type_above02.setTextColor(FormatUtils.tintMid);
                }




            }

            // The rate colour uses only the parsed value: negative gives tintMid, zero gives
            // tintDark and positive gives tintLight. Unlike the five-text adapter, no prefix is
            // added. For example, a rate that parses to 0 takes the middle branch.
            if (FormatUtils.parseFloatClean(listViewItem.changeRate) < 0) {
                if (list_type_above03 != null) {
                    list_type_above03.setText(listViewItem.changeRate);
                    list_type_above03.setTextColor(FormatUtils.tintMid);
                    // Returning early gives the same view that the final return would.
                    return v;
                }
            } else if (FormatUtils.parseFloatClean(listViewItem.changeRate) == 0) {
                if (list_type_above03 != null) {
                    list_type_above03.setText(listViewItem.changeRate);
                    list_type_above03.setTextColor(FormatUtils.tintDark);
                    return v;
                }
            } else {

                if (list_type_above03 != null) {
                    list_type_above03.setText(listViewItem.changeRate);
                    list_type_above03.setTextColor(FormatUtils.tintLight);
                }
            }

        }
        // This return is also reached for a null item, in which case only the background was
        // updated.
        return v;
    }
}
