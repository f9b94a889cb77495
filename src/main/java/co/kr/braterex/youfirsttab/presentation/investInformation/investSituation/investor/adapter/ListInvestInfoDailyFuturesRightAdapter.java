/*
 * Fills each row of a list with five texts from a ListInvestInfoDailyFuturesRightItem, reusing row
 * views through a Holder stored as the view's tag. Each getView call resets the alternating
 * background, sets all five texts and then colors only the net flow view by its sign.
 * applySignColor reads the number back from the view's text, so it must run after that text is
 * set.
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
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.program.adapter.ListInvestinfoItemOneTextItem;

import app.core.FormatUtils;

import java.util.List;

public class ListInvestInfoDailyFuturesRightAdapter extends ArrayAdapter<ListInvestInfoDailyFuturesRightItem> {

    /**
     * Although the constructor parameter is named textViewResourceId, this value is inflated as
     * the whole row layout.
     */
    private int layoutId;
    private LayoutInflater inflater;

    public ListInvestInfoDailyFuturesRightAdapter(Context context, int textViewResourceId, List<ListInvestInfoDailyFuturesRightItem> items) {
        super(context, textViewResourceId, items);
        this.layoutId = textViewResourceId;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // The TextViews are looked up only when a row is first inflated; recycled rows take the
        // Holder from the tag, which is always a Holder because every row view is created in this
        // branch.
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, null);
            holder = new Holder();
            holder.sellQuantityView = (TextView) convertView.findViewById(R.id.list_investinfo_daily_futures_sell_quantity_textview);
            holder.sellUnitPriceView = (TextView) convertView.findViewById(R.id.list_investinfo_daily_futures_sell_unit_price_textview);
            holder.buyQuantityView = (TextView) convertView.findViewById(R.id.list_investinfo_daily_futures_buy_quantity_textview);
            holder.buyUnitPriceView = (TextView) convertView.findViewById(R.id.list_investinfo_daily_futures_buy_unit_price_textview);
            holder.netFlowQuantityView = (TextView) convertView.findViewById(R.id.list_investinfo_daily_futures_net_flow_quantity_textview);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Both branches set a color because a recycled view keeps the background of the position
        // it showed before; for example position 3 gives 3 % 2 == 1 and the light gray rgb(250,
        // 250, 250), while position 4 gives white.
        int onColor = Color.rgb(250, 250, 250);
        int offColor = Color.rgb(255, 255, 255);


        if (position % 2 == 1) {
            convertView.setBackgroundColor(onColor);
        } else {
            convertView.setBackgroundColor(offColor);
        }

        ListInvestInfoDailyFuturesRightItem item = getItem(position);
        holder.sellQuantityView.setText(item.sellQuantity);
        holder.sellUnitPriceView.setText(item.sellUnitPrice);
        holder.buyQuantityView.setText(item.buyQuantity);
        holder.buyUnitPriceView.setText(item.buyUnitPrice);
        holder.netFlowQuantityView.setText(item.netFlowQuantity);
        // Must follow the setText above, because the color is chosen from the text currently in
        // the view.
        applySignColor(holder.netFlowQuantityView);

        return convertView;
    }


    private void applySignColor(TextView view) {
        // When the view's text equals the value returned by ListInvestinfoItemOneTextItem.decode,
        // no color is set at all, so a recycled row keeps the net flow color of its previous
        // content.
        if (ListInvestinfoItemOneTextItem.decode("").equals(view.getText().toString()))
            return;

        // The text is turned into an int by FormatUtils.parseIntClean: a positive result gives
        // tintLight, a negative one tintMid and zero tintDark; for example, a result of -35 gives
        // tintMid.
        int number = FormatUtils.parseIntClean(view.getText().toString());
        if (number > 0)
            view.setTextColor(FormatUtils.tintLight);
        else if (number < 0)
            view.setTextColor(FormatUtils.tintMid);
        else
            view.setTextColor(FormatUtils.tintDark);
    }

    /**
     * Caches the five TextViews of one row view so getView does not repeat the findViewById
     * lookups on reuse.
     */
    private class Holder {
        TextView sellQuantityView;
        TextView sellUnitPriceView;
        TextView buyQuantityView;
        TextView buyUnitPriceView;
        TextView netFlowQuantityView;
    }

}
