/*
 * Fills the right-hand part of the total list, where each row shows fifteen values from a
 * ListInvestInfoTotalRightItem: amounts for every group and, for the option groups, quantities as
 * well. Row views are created once and reused through a Holder kept in the view tag. Each getView
 * call resets the alternating background, then for every field sets the text and right away colors
 * that same view from the same string. Here applySignColor accepts null and shows it in tintLight,
 * while the daily stock adapter's version requires a non-null value.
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
import co.kr.braterex.youfirsttab.manager.trade.ApiCodes;

import app.core.FormatUtils;

import java.util.List;

import wings.ui.widget.common.Strings2;

public class ListInvestInfoTotalRightAdapter extends ArrayAdapter<ListInvestInfoTotalRightItem> {
    /**
     * Inflated as the whole row layout even though the constructor parameter is named
     * textViewResourceId.
     */
    private int layoutId;
    private LayoutInflater inflater;

    public ListInvestInfoTotalRightAdapter(Context context, int textViewResourceId, List<ListInvestInfoTotalRightItem> items) {
        super(context, textViewResourceId, items);
        this.layoutId = textViewResourceId;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // All fifteen findViewById lookups happen once per row view, here on first inflation;
        // reused rows get them from the Holder.
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, null);
            holder = new Holder();
            holder.kospiAmountView = (TextView) convertView.findViewById(R.id.list_investinfo_total_kospi_amount_textview);
            holder.kosdaqAmountView = (TextView) convertView.findViewById(R.id.list_investinfo_total_kosdaq_amount_textview);
            holder.kospi200FuturesAmountView = (TextView) convertView.findViewById(R.id.list_investinfo_total_kospi200futures_amount_textview);
            holder.kospi200CallQuantityView = (TextView) convertView.findViewById(R.id.list_investinfo_total_kospi200calloption_quantity_textview);
            holder.kospi200CallAmountView = (TextView) convertView.findViewById(R.id.list_investinfo_total_kospi200calloption_amount_textview);
            holder.kospi200FootQuantityView = (TextView) convertView.findViewById(R.id.list_investinfo_total_kospi200footoption_quantity_textview);
            holder.kospi200FootAmountView = (TextView) convertView.findViewById(R.id.list_investinfo_total_kospi200footoption_amount_textview);
            holder.stockCallQuantityView = (TextView) convertView.findViewById(R.id.list_investinfo_total_stockcalloption_quantity_textview);
            holder.stockCallAmountView = (TextView) convertView.findViewById(R.id.list_investinfo_total_stockcalloption_amount_textview);
            holder.stockFootQuantityView = (TextView) convertView.findViewById(R.id.list_investinfo_total_stockfootoption_quantity_textview);
            holder.stockFootAmountView = (TextView) convertView.findViewById(R.id.list_investinfo_total_stockfootoption_amount_textview);
            holder.starFuturesAmountView = (TextView) convertView.findViewById(R.id.list_investinfo_total_starfutures_amount_textview);
            holder.stockFuturesAmountView = (TextView) convertView.findViewById(R.id.list_investinfo_total_stockfutures_amount_textview);
            holder.etnAmountView = (TextView) convertView.findViewById(R.id.list_investinfo_total_etn_amount_textview);
            holder.viIndicesFuturesAmountView = (TextView) convertView.findViewById(R.id.list_investinfo_total_viindicesfutures_amount_textview);
            // Storing the Holder as the tag is what lets the else branch cast getTag() back to
            // Holder on reuse.
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        int onColor = Color.rgb(250, 250, 250);
        int offColor = Color.rgb(255, 255, 255);


        // Odd positions get rgb(250, 250, 250) and even ones white, set in both branches so a
        // reused view never keeps its old shading; for example position 5 gives 5 % 2 == 1 and the
        // gray.
        if (position % 2 == 1) {
            convertView.setBackgroundColor(onColor);
        } else {
            convertView.setBackgroundColor(offColor);
        }

        // Each setText is followed by applySignColor on the same field, so the color always
        // matches the shown text; a new column needs a Holder field, a findViewById above and a
        // matching pair of calls here.
        ListInvestInfoTotalRightItem item = getItem(position);
        holder.kospiAmountView.setText(item.kospiAmount);
        applySignColor(holder.kospiAmountView, item.kospiAmount);
        holder.kosdaqAmountView.setText(item.kosdaqAmount);
        applySignColor(holder.kosdaqAmountView, item.kosdaqAmount);
        holder.kospi200FuturesAmountView.setText(item.kospi200FuturesAmount);
        applySignColor(holder.kospi200FuturesAmountView, item.kospi200FuturesAmount);
        holder.kospi200CallQuantityView.setText(item.kospi200CallQuantity);
        applySignColor(holder.kospi200CallQuantityView, item.kospi200CallQuantity);
        holder.kospi200CallAmountView.setText(item.kospi200CallAmount);
        applySignColor(holder.kospi200CallAmountView, item.kospi200CallAmount);
        holder.kospi200FootQuantityView.setText(item.kospi200FootQuantity);
        applySignColor(holder.kospi200FootQuantityView, item.kospi200FootQuantity);
        holder.kospi200FootAmountView.setText(item.kospi200FootAmount);
        applySignColor(holder.kospi200FootAmountView, item.kospi200FootAmount);
        holder.stockCallQuantityView.setText(item.stockCallQuantity);
        applySignColor(holder.stockCallQuantityView, item.stockCallQuantity);
        holder.stockCallAmountView.setText(item.stockCallAmount);
        applySignColor(holder.stockCallAmountView, item.stockCallAmount);
        holder.stockFootQuantityView.setText(item.stockFootQuantity);
        applySignColor(holder.stockFootQuantityView, item.stockFootQuantity);
        holder.stockFootAmountView.setText(item.stockFootAmount);
        applySignColor(holder.stockFootAmountView, item.stockFootAmount);
        holder.starFuturesAmountView.setText(item.starFuturesAmount);
        applySignColor(holder.starFuturesAmountView, item.starFuturesAmount);
        holder.stockFuturesAmountView.setText(item.stockFuturesAmount);
        applySignColor(holder.stockFuturesAmountView, item.stockFuturesAmount);
        holder.etnAmountView.setText(item.etnAmount);
        applySignColor(holder.etnAmountView, item.etnAmount);
        holder.viIndicesFuturesAmountView.setText(item.viIndicesFuturesAmount);
        applySignColor(holder.viIndicesFuturesAmountView, item.viIndicesFuturesAmount);

        return convertView;
    }


    /**
     * A null value is colored tintLight and the method returns before substring is reached.
     * Otherwise only the first character counts: a match with the string from ApiCodes.xorText
     * gives tintMid, a match with the string from Strings2.xorText gives tintDark, and anything
     * else gives tintLight. Every path sets a color, so a reused view never keeps an old one. A
     * non-null empty string still reaches substring(0, 1), which throws.
     */
    private void applySignColor(TextView view, String number) {
        if (number == null) {
            view.setTextColor(FormatUtils.tintLight);
            return;
        }

        // The first comparison wins, so if both helper calls yielded the same first character,
        // tintDark would never be chosen.
        if (ApiCodes.xorText("").equals(number.substring(0, 1))) {
            view.setTextColor(FormatUtils.tintMid);
        }else if (Strings2.xorText("").equals(number.substring(0, 1))) {
            view.setTextColor(FormatUtils.tintDark);
        }  else {
            view.setTextColor(FormatUtils.tintLight);
        }    }

    /**
     * Holds the fifteen TextViews of one row, named one-to-one after the item fields they show.
     */
    private class Holder {
        TextView kospiAmountView;
        TextView kosdaqAmountView;
        TextView kospi200FuturesAmountView;
        TextView kospi200CallQuantityView;
        TextView kospi200CallAmountView;
        TextView kospi200FootQuantityView;
        TextView kospi200FootAmountView;
        TextView stockCallQuantityView;
        TextView stockCallAmountView;
        TextView stockFootQuantityView;
        TextView stockFootAmountView;
        TextView starFuturesAmountView;
        TextView stockFuturesAmountView;
        TextView etnAmountView;
        TextView viIndicesFuturesAmountView;
    }

}
