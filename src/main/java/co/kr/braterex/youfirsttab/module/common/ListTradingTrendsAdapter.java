/*
 * Keeps its own list of StatSheet rows and renders each one as a row of net figures per investor
 * type, plus price data. Callers fill the list with addItem or addItems and empty it with clear,
 * and each of these calls notifyDataSetChanged. setItem replaces an entry without notifying, so
 * the caller must refresh the view itself. getView formats thirteen Integer fields with
 * FormatUtils.formatInteger and colours each by sign through applySignColor. It copies price, gap,
 * rate and volume text as given, and colours gap and rate by the numeric gapSign code.
 */
package co.kr.braterex.youfirsttab.module.common;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.certification.StatSheet;

import app.core.FormatUtils;
import app.buffer.DateUtil;

import java.util.ArrayList;

public class ListTradingTrendsAdapter extends BaseAdapter {
    /**
     * Used only to obtain the layout inflater in getView.
     */
    private Context context = null;

    /**
     * Owned by the adapter; addItems copies the given list's elements into it, so later changes to
     * the caller's list are not seen here.
     */
    private ArrayList<StatSheet> items = new ArrayList<StatSheet>();



    public void addItem(StatSheet item) {
        items.add(item);
        notifyDataSetChanged();
    }

    /**
     * Replaces the entry at pos (0 to size-1, else IndexOutOfBoundsException) without notifying
     * the list view.
     */
    public void setItem(int pos, StatSheet item) {
        items.set(pos,item);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id does not follow an item when the list changes.
        return position;
    }

    public ListTradingTrendsAdapter(Context context) {

        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = null;
        if (convertView == null) {
            LayoutInflater li = (LayoutInflater) context.getSystemService(DateUtil.xorDecode(""));
            // Passing parent with attachToRoot false gives the row the parent's layout parameters
            // while leaving it to the list view to add the row.
            v = li.inflate(R.layout.list_adapter_investor_info_, parent, false);
        } else {
            v = convertView;
        }


        // Reapplied on every bind because a recycled row can move between odd and even positions.
        if(position % 2 == 1) {
            // Positions number 1, 3, 5, ... are all odd
            v.setBackgroundColor(Color.rgb(250, 250, 250));
        }
        else {
            // Positions number 0, 2, 4, ... are all even
            v.setBackgroundColor(Color.rgb(255, 255, 255));
        }

        // No null checks follow, so the layout must contain every id looked up below.
        StatSheet item = items.get(position);

        TextView cell_Foreigner = v.findViewById(R.id.list_trading_trends_foreigner);//외국인
        TextView cell_Personal = v.findViewById(R.id.list_trading_trends_personal);//개인
        TextView cell_FN = v.findViewById(R.id.list_trading_trends_fn);//금융투자
        TextView cell_Stock = v.findViewById(R.id.list_trading_trends_stock);//증권
        TextView cell_Trust = v.findViewById(R.id.list_trading_trends_trust);//투자신탁
        TextView cell_Insurance = v.findViewById(R.id.list_trading_trends_insurance);//보험
        TextView cell_Bank = v.findViewById(R.id.list_trading_trends_bank);//은행
        TextView cell_NonBank = v.findViewById(R.id.list_trading_trends_nonbank);//기타금융
        TextView cell_Fund = v.findViewById(R.id.list_trading_trends_fund);//연기금
        TextView cell_PrivateFund = v.findViewById(R.id.list_trading_trends_privatefund);//사모펀드
        TextView cell_Local = v.findViewById(R.id.list_trading_trends_local);//지방자치단체
        TextView cell_Corporation = v.findViewById(R.id.list_trading_trends_corporation);//기타법인
        TextView cell_OtherForeigner = v.findViewById(R.id.list_trading_trends_other_foreigner);//외국계내외국인

        TextView cell_RealtimePrice = v.findViewById(R.id.list_trading_trends_price);//현재가
        TextView cell_PriceGap = v.findViewById(R.id.list_trading_trends_gap);//전일대비
        TextView cell_GapRate = v.findViewById(R.id.list_trading_trends_rate);//플마등락률
        TextView cell_TotalVolume = v.findViewById(R.id.list_trading_trends_volume);//일별누적거래량

        // Each Integer is formatted here and then passed unchanged to applySignColor below, so a
        // cell's text and colour come from the same value.
        cell_Foreigner.setText(FormatUtils.formatInteger(item.foreigner));//외국인
        cell_Personal.setText(FormatUtils.formatInteger(item.personal));//개인
        cell_FN.setText(FormatUtils.formatInteger(item.financialInvestment));//금융투자
        cell_Stock.setText(FormatUtils.formatInteger(item.stock));//증권
        cell_Trust.setText(FormatUtils.formatInteger(item.trust));//투자신탁
        cell_Insurance.setText(FormatUtils.formatInteger(item.insurance));//보험
        cell_Bank.setText(FormatUtils.formatInteger(item.bank));//은행
        cell_NonBank.setText(FormatUtils.formatInteger(item.nonBank));//기타금융
        cell_Fund.setText(FormatUtils.formatInteger(item.fund));//연기금
        cell_PrivateFund.setText(FormatUtils.formatInteger(item.privateFund));//사모펀드
        cell_Local.setText(FormatUtils.formatInteger(item.local));//지방자치단체
        cell_Corporation.setText(FormatUtils.formatInteger(item.corporation));//기타법인
        cell_OtherForeigner.setText(FormatUtils.formatInteger(item.otherForeigner));//기타외국인

        applySignColor(cell_Foreigner, item.foreigner);//외국인
        applySignColor(cell_Personal, item.personal);//개인
        applySignColor(cell_FN, item.financialInvestment);//금융투자
        applySignColor(cell_Stock, item.stock);//증권
        applySignColor(cell_Trust, item.trust);//투자신탁
        applySignColor(cell_Insurance, item.insurance);//보험
        applySignColor(cell_Bank, item.bank);//은행
        applySignColor(cell_NonBank, item.nonBank);//기타금융
        applySignColor(cell_Fund, item.fund);//연기금
        applySignColor(cell_PrivateFund,item.privateFund);//사모펀드
        applySignColor(cell_Local, item.local);//지방자치단체
        applySignColor(cell_Corporation, item.corporation);//기타법인
        applySignColor(cell_OtherForeigner, item.otherForeigner);//기타외국인

        // Price, gap, rate and volume are shown as received strings, without formatting.
        cell_RealtimePrice.setText(item.price);//현재가
        cell_PriceGap.setText(item.gap);//전일대비
        cell_GapRate.setText(item.rate);//플마등락률
        cell_TotalVolume.setText(item.volume);//일별누적거래량


        // 전일대비의 색상 정하기
        if(item.gapSign.equals("")) {
            // An empty gapSign carries no direction code, so both cells take the neutral tint.
            cell_PriceGap.setTextColor(FormatUtils.tintDark);
            cell_GapRate.setTextColor(FormatUtils.tintDark);
        } else {

            // A non-empty gapSign must be an integer string; parseInt throws NumberFormatException
            // otherwise.
            int flag = Integer.parseInt(item.gapSign);

            // Codes 1 and 2 give tintLight and codes 4 and 5 give tintMid; any other code, such as
            // 3, falls to tintDark.
            if(flag == 1 || flag == 2) {
                cell_PriceGap.setTextColor(FormatUtils.tintLight);
                cell_GapRate.setTextColor(FormatUtils.tintLight);
            } else if (flag == 4 || flag == 5) {
                cell_PriceGap.setTextColor(FormatUtils.tintMid);
                cell_GapRate.setTextColor(FormatUtils.tintMid);
            } else {
                cell_PriceGap.setTextColor(FormatUtils.tintDark);
                cell_GapRate.setTextColor(FormatUtils.tintDark);
            }
        }

        return v;    }

    /**
     * Unboxes d, so a null Integer throws; negative gives tintMid, positive tintLight, zero
     * tintDark, the same tints the gapSign codes 4/5 and 1/2 use.
     */
    private void applySignColor(TextView tv, Integer d) {
        if(d < 0) {
            tv.setTextColor(FormatUtils.tintMid);
        }
        else if(d > 0) {
            tv.setTextColor(FormatUtils.tintLight);
        } else {
            tv.setTextColor(FormatUtils.tintDark);
        }
    }

    /**
     * Empties the list and notifies, so the list view redraws with zero rows.
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends every element in order and notifies once for the whole batch.
     */
    public void addItems(ArrayList<StatSheet> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }
}
