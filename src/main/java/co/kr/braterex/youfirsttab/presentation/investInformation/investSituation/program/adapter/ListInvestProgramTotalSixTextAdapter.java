/*
 * Binds rows of six text columns into an Android AdapterView. getView first reuses or inflates a
 * row view. It then shades rows 3 to 5 light grey and the rest white, and copies each
 * ListInvestProgramTotalSixTextItem column into its TextView. The fifth and sixth columns are also
 * colored by their first character, using one of three FormatUtils tints.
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

import app.core.FormatUtils;
import app.buffer.CommonUtils2;

import java.util.ArrayList;

import wings.cache.DownloadInfo;

public class ListInvestProgramTotalSixTextAdapter extends ArrayAdapter {
    /**
     * This is the same list handed to the ArrayAdapter superclass, so getView reads the entries
     * the base adapter counts. Every entry must be a ListInvestProgramTotalSixTextItem, or the
     * cast in getView throws ClassCastException.
     */
    private ArrayList items;
    private Context context;
    private int layoutId;

    public ListInvestProgramTotalSixTextAdapter(Context context, int layoutId, ArrayList items) {
        super(context, layoutId, items);
        this.items = items;
        this.context = context;
        this.layoutId = layoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        // A recycled convertView is reused as it is. Only a null one is inflated, with no parent,
        // and the calling list attaches it after getView returns.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(DownloadInfo.xorDecode(""));
            v = vi.inflate(layoutId, null);
        }
        // Both branches set a color because a recycled row keeps the background of the position it
        // last showed. For example, a view first used for position 4 (grey) and reused for
        // position 7 must be reset to white.
        if (position >= 3 && position < 6) {
            v.setBackgroundColor(Color.rgb(250, 250, 250));
        } else {
            v.setBackgroundColor(Color.rgb(255, 255, 255));
        }
        ListInvestProgramTotalSixTextItem item = (ListInvestProgramTotalSixTextItem) items.get(position);
        if (item != null) {
            TextView textview01 = (TextView) v.findViewById(R.id.list_invest_program_total_six01);
            if (textview01 != null) textview01.setText(item.firstColumn);

            TextView textview02 = (TextView) v.findViewById(R.id.list_invest_program_total_six02);
            if (textview02 != null) textview02.setText(item.secondColumn);

            TextView textview03 = (TextView) v.findViewById(R.id.list_invest_program_total_six03);
            if (textview03 != null) textview03.setText(item.thirdColumn);

            TextView textview04 = (TextView) v.findViewById(R.id.list_invest_program_total_six04);
            if (textview04 != null) textview04.setText(item.fourthColumn);

            TextView textview05 = (TextView) v.findViewById(R.id.list_invest_program_total_six05);
            if (textview05 != null) textview05.setText(item.fifthColumn);
            // The first character is compared with two decoded strings: the first match gives
            // tintMid, the second gives tintDark, and anything else gives tintLight. A null or
            // empty fifth column throws here, since substring(0, 1) needs at least one character.
            if (item.fifthColumn.substring(0, 1).equals(CommonUtils2.xorDecode(""))) {
                textview05.setTextColor(FormatUtils.tintMid);
            } else if (item.fifthColumn.substring(0, 1).equals(DownloadInfo.xorDecode(""))) {
                textview05.setTextColor(FormatUtils.tintDark);
            } else {
                textview05.setTextColor(FormatUtils.tintLight);
            }

            TextView textview06 = (TextView) v.findViewById(R.id.list_invest_program_total_six06);
            if (textview06 != null) textview06.setText(item.sixthColumn);
            // This makes the same three-way color choice as the fifth column, applied to the
            // sixth.
            if (item.sixthColumn.substring(0, 1).equals(CommonUtils2.xorDecode(""))) {
                textview06.setTextColor(FormatUtils.tintMid);
            } else if (item.sixthColumn.substring(0, 1).equals(DownloadInfo.xorDecode(""))) {
                textview06.setTextColor(FormatUtils.tintDark);
            } else {
                textview06.setTextColor(FormatUtils.tintLight);
            }
        }

        return v;
    }
}
