/*
 * Fills rows of the daily stock list, where each row shows the sell, buy and net flow values for
 * three groups (kospi, kosdaq, etn) from a ListInvestInfoDailyStockRightItem. Row views are reused
 * through a Holder kept in the view tag. Each getView call resets the alternating background, sets
 * all nine texts and colors the three net flow views. Unlike the futures adapter, the color is
 * chosen from the item's string rather than from the view's text.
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
import co.kr.braterex.youfirsttab.manager.trade.BalanceItem;
import co.kr.braterex.youfirsttab.module.certification.Photo;

import app.core.FormatUtils;

import java.util.List;

public class ListInvestInfoDailyStockRightAdapter extends ArrayAdapter<ListInvestInfoDailyStockRightItem> {

    /**
     * Used as the full row layout when inflating, despite the constructor parameter's name.
     */
    private int layoutId;
    private LayoutInflater inflater;

    public ListInvestInfoDailyStockRightAdapter(Context context, int textViewResourceId, List<ListInvestInfoDailyStockRightItem> items) {
        super(context, textViewResourceId, items);
        this.layoutId = textViewResourceId;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, null);
            holder = new Holder();

            //kospi
            holder.kospiSellView = (TextView) convertView.findViewById(R.id.list_investinfo_daily_stock_kospi_sell_amount_textview);
            holder.kospiBuyView = (TextView) convertView.findViewById(R.id.list_investinfo_daily_stock_kospi_buy_amount_textview);
            holder.kospiNetFlowView = (TextView) convertView.findViewById(R.id.list_investinfo_daily_stock_kospi_net_flow_amount_textview);

            //kosdaq
            holder.kosdaqSellView = (TextView) convertView.findViewById(R.id.list_investinfo_daily_stock_kosdaq_sell_amount_textview);
            holder.kosdaqBuyView = (TextView) convertView.findViewById(R.id.list_investinfo_daily_stock_kosdaq_buy_amount_textview);
            holder.kosdaqNetFlowView = (TextView) convertView.findViewById(R.id.list_investinfo_daily_stock_kosdaq_net_flow_amount_textview);

            //etn
            holder.etnSellView = (TextView) convertView.findViewById(R.id.list_investinfo_daily_stock_etn_sell_amount_textview);
            holder.etnBuyView = (TextView) convertView.findViewById(R.id.list_investinfo_daily_stock_etn_buy_amount_textview);
            holder.etnNetFlowView = (TextView) convertView.findViewById(R.id.list_investinfo_daily_stock_etn_net_flow_amount_textview);

            // The else branch below casts the tag to Holder, which holds because every row view
            // handed back for reuse was created and tagged here.
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        int onColor = Color.rgb(250, 250, 250);
        int offColor = Color.rgb(255, 255, 255);


        // Both colors are set on every call so a reused view never keeps the shading of its old
        // position; odd positions such as 1 get rgb(250, 250, 250) and even ones white.
        if (position % 2 == 1) {
            convertView.setBackgroundColor(onColor);
        } else {
            convertView.setBackgroundColor(offColor);
        }

        ListInvestInfoDailyStockRightItem item = getItem(position);
        holder.kospiSellView.setText(item.kospiSell);
        holder.kospiBuyView.setText(item.kospiBuy);
        holder.kospiNetFlowView.setText(item.kospiNetFlow);
        // The color comes from the same string that was just set, and a color is always set, so a
        // reused row's old color never carries over.
        applySignColor(holder.kospiNetFlowView, item.kospiNetFlow);

        holder.kosdaqSellView.setText(item.kosdaqSell);
        holder.kosdaqBuyView.setText(item.kosdaqBuy);
        holder.kosdaqNetFlowView.setText(item.kosdaqNetFlow);
        applySignColor(holder.kosdaqNetFlowView, item.kosdaqNetFlow);

        holder.etnSellView.setText(item.etnSell);
        holder.etnBuyView.setText(item.etnBuy);
        holder.etnNetFlowView.setText(item.etnNetFlow);
        applySignColor(holder.etnNetFlowView, item.etnNetFlow);

        return convertView;
    }


    /**
     * Looks only at the first character of number: if it matches the string from Photo.xorText the
     * view gets tintMid, if it matches the string from BalanceItem.xorText it gets tintDark, and
     * any other first character gives tintLight. number must be non-null and at least one
     * character long, because substring(0, 1) throws otherwise.
     */
    private void applySignColor(TextView view, String number){

        if (Photo.xorText("").equals(number.substring(0, 1))) {
            view.setTextColor(FormatUtils.tintMid);
        }else if (BalanceItem.xorText("").equals(number.substring(0, 1))) {
            view.setTextColor(FormatUtils.tintDark);
        }  else {
            view.setTextColor(FormatUtils.tintLight);
        }

    }

    /**
     * Holds the nine TextViews of one row, three for each group in the same order as the item
     * fields.
     */
    private class Holder {
        TextView kospiSellView;
        TextView kospiBuyView;
        TextView kospiNetFlowView;
        TextView kosdaqSellView;
        TextView kosdaqBuyView;
        TextView kosdaqNetFlowView;
        TextView etnSellView;
        TextView etnBuyView;
        TextView etnNetFlowView;
    }

}
