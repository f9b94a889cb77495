/*
 * Binds ListInvestPowerFiveTextItem rows into a recycled list-row layout. getView reuses or
 * inflates a row, shades it by position, then fills five text views and one icon from the item.
 * The item's change sign picks the colours of price, change amount and volume, and picks the icon.
 * The rate column's colour and prefix depend only on the parsed change rate. Sign values are
 * compared with strings built at runtime by StringEscape.decode and
 * ListInvestFinanceFiveTextItem.decodeText, so which branch runs depends on what those decoders
 * return.
 */
package co.kr.braterex.youfirsttab.presentation.investInformation.powerSector.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.presentation.investInformation.consensus.finance.adapter.ListInvestFinanceFiveTextItem;

import app.core.FormatUtils;

import java.util.ArrayList;

import wings.codec.StringEscape;

/**
 * The context is kept so getView can obtain a LayoutInflater, and layoutResId is the layout
 * inflated for every new row.
 */
public class ListInvestPowerFiveTextAdapter extends ArrayAdapter<ListInvestPowerFiveTextItem>  {

    private Context context;
    private int layoutResId;

    public ListInvestPowerFiveTextAdapter(Context context, int layoutResId, ArrayList<ListInvestPowerFiveTextItem> list) {

        // ArrayAdapter serves getItem and getCount from this list, so later changes to it appear
        // only after notifyDataSetChanged.
        super(context, layoutResId, list);
        this.context = context;
        this.layoutResId = layoutResId;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A non-null convertView is a row that was shown before, so each field below overwrites
        // its old content rather than assuming it is blank.
        View v = convertView;
        ListInvestPowerFiveTextItem listViewItem = null;

        if (v == null) {
            // The system service name comes from StringEscape.decode, and the cast only succeeds
            // if that service is the layout inflater.
            LayoutInflater vi = (LayoutInflater)context.getSystemService(StringEscape.decode(""));

            // Inflating with a null root attaches the row to no parent, so the layout's root gets
            // no layout params from a parent.
            v = vi.inflate(layoutResId, null);
        }


        // Odd positions (1, 3, 5 and so on) get a light grey of 250,250,250 and even positions get
        // white. This runs on every call, so a recycled row never keeps the other shade.
        if (position % 2 == 1) {
            v.setBackgroundColor(Color.rgb(250, 250, 250));
        } else {
            v.setBackgroundColor(Color.rgb(255, 255, 255));
        }

        listViewItem = getItem(position);

        if (listViewItem != null) {

            // The icon is set only inside the change-amount branches below, where each sign picks
            // one drawable.
            ImageView list_type_bottom06 = (ImageView)v.findViewById(R.id.list_power_type_bottom06);
            TextView list_type_bottom01 = (TextView)v.findViewById(R.id.list_power_type_bottom01);
            if (list_type_bottom01 != null) {
                list_type_bottom01.setText(listViewItem.name);
            }

            TextView list_type_bottom02 = (TextView)v.findViewById(R.id.list_power_type_bottom02);
            if (list_type_bottom02 != null) {
                list_type_bottom02.setText(listViewItem.getCurrentPrice());
                // getChangeSign() must be non-null here because equals is called on it, and the
                // five-argument item constructor leaves it null. These checks are independent, so
                // when more than one matches, the last match sets the colour.
                if (listViewItem.getChangeSign().equals(ListInvestFinanceFiveTextItem.decodeText(""))) {
                    list_type_bottom02.setTextColor(FormatUtils.tintLight);
                }
                if (listViewItem.getChangeSign().equals(StringEscape.decode(""))) {
                    list_type_bottom02.setTextColor(FormatUtils.tintDark);
                }
                if (listViewItem.getChangeSign().equals(ListInvestFinanceFiveTextItem.decodeText(""))) {
                    list_type_bottom02.setTextColor(FormatUtils.tintMid);
                }
            }


            TextView list_type_bottom03 = (TextView)v.findViewById(R.id.list_power_type_bottom03);
            if (list_type_bottom03 != null) {
                // Each sign maps to one icon: upper limit, increase, same, lower limit or
                // decrease. The amount text is shown unchanged and only its colour and icon
                // differ. A sign that matches none of the branches leaves this row's amount text
                // and icon as they were.
                if (listViewItem.getChangeSign().equals(StringEscape.decode(""))) {
                    list_type_bottom03.setText(listViewItem.getChangeAmount());
                    list_type_bottom03.setTextColor(FormatUtils.tintLight);
                    list_type_bottom06.setImageResource(R.drawable.icon_order_upper_limit);
                }
                if (listViewItem.getChangeSign().equals(ListInvestFinanceFiveTextItem.decodeText(""))) {
                    list_type_bottom03.setText(listViewItem.getChangeAmount());
                    list_type_bottom03.setTextColor(FormatUtils.tintLight);
                    list_type_bottom06.setImageResource(R.drawable.icon_favorite_increase);
                }

                if (listViewItem.getChangeSign().equals(StringEscape.decode(""))) {
                    list_type_bottom03.setText(listViewItem.getChangeAmount());
                    list_type_bottom03.setTextColor(FormatUtils.tintDark);
                    list_type_bottom06.setImageResource(R.drawable.icon_favorite_same);
                }

                if (listViewItem.getChangeSign().equals(ListInvestFinanceFiveTextItem.decodeText(""))) {
                    list_type_bottom03.setText(listViewItem.getChangeAmount());
                    list_type_bottom03.setTextColor(FormatUtils.tintMid);
                    list_type_bottom06.setImageResource(R.drawable.icon_order_lower_limit);
                }
                if (listViewItem.getChangeSign().equals(StringEscape.decode(""))) {
                    list_type_bottom03.setText(listViewItem.getChangeAmount());
                    list_type_bottom03.setTextColor(FormatUtils.tintMid);
                    list_type_bottom06.setImageResource(R.drawable.icon_favorite_decrease);
                }

            }

            TextView list_type_bottom04 = (TextView)v.findViewById(R.id.list_power_type_bottom04);
            if (list_type_bottom04 != null) {

                // Volume is coloured by sign, and these first three branches show it as is.
                if (listViewItem.getChangeSign().equals(ListInvestFinanceFiveTextItem.decodeText(""))) {
                    list_type_bottom04.setText(listViewItem.getVolume());
                    list_type_bottom04.setTextColor(FormatUtils.tintLight);
                }

                if (listViewItem.getChangeSign().equals(StringEscape.decode(""))) {
                    list_type_bottom04.setText(listViewItem.getVolume());
                    list_type_bottom04.setTextColor(FormatUtils.tintLight);
                }

                if (listViewItem.getChangeSign().equals(ListInvestFinanceFiveTextItem.decodeText(""))) {
                    list_type_bottom04.setText(listViewItem.getVolume());
                    list_type_bottom04.setTextColor(FormatUtils.tintDark);
                }

                // Prefix the volume with a sign unless it already carries one
                if (listViewItem.getChangeSign().equals(StringEscape.decode(""))) {

                    // getVolume() must be non-null here for contains to run.
                    if (listViewItem.getVolume().contains(
                            ListInvestFinanceFiveTextItem.decodeText("")
                    ) ) {
                        list_type_bottom04.setText(listViewItem.getVolume());
                    } else {
                        list_type_bottom04.setText(StringEscape.decode("") + listViewItem.getVolume());
                    }
                    list_type_bottom04.setTextColor(FormatUtils.tintMid);
                }

                // This branch mirrors the one above with the two decoders swapped. The volume is
                // shown as is when it contains one decoded string, and otherwise the other decoded
                // string is put in front of it.
                if (listViewItem.getChangeSign().equals(ListInvestFinanceFiveTextItem.decodeText(""))) {
                    if (listViewItem.getVolume().contains(
                            StringEscape.decode("")
                    ) ) {
                        list_type_bottom04.setText(listViewItem.getVolume());
                    } else {
                        list_type_bottom04.setText(ListInvestFinanceFiveTextItem.decodeText("") + listViewItem.getVolume());
                    }

                    list_type_bottom04.setTextColor(FormatUtils.tintMid);
                }


            }


            TextView list_type_bottom05 = (TextView)v.findViewById(R.id.list_power_type_bottom05);
            if (list_type_bottom05 != null) {

                // The rate column ignores the sign and uses the parsed changeRate. Below zero the
                // rate is shown as is in tintMid, above zero a decoded prefix is added and
                // tintLight is used, and at zero it is shown in tintDark. For example, a rate that
                // parses to -1.5 takes the first branch.
                if (FormatUtils.parseFloatClean(listViewItem.changeRate) < 0) {
                    if (list_type_bottom05 != null) {
                        list_type_bottom05.setText(listViewItem.changeRate);
                        list_type_bottom05.setTextColor(FormatUtils.tintMid);
                        // Returning here gives the same view as the final return.
                        return v;
                    }

                } else if (FormatUtils.parseFloatClean(listViewItem.changeRate) > 0) {
                    if (list_type_bottom05 != null) {
                        list_type_bottom05.setText(StringEscape.decode("") + listViewItem.changeRate);
                        list_type_bottom05.setTextColor(FormatUtils.tintLight);
                        return v;
                    }

                } else {
                    list_type_bottom05.setText(listViewItem.changeRate);
                    list_type_bottom05.setTextColor(FormatUtils.tintDark);
                }

            }

        }

        // This return is also reached when the item is null, in which case the recycled row keeps
        // its old content and only its background changes.
        return v;

    }
}
