/*
 * Binds eight-column balance rows for an Android AdapterView. getView reuses or inflates a row
 * view, stripes odd positions light grey and even ones white, and copies the first eight columns
 * of each ListInvestinfoBalanceEightTextItem into their TextViews. Only the eighth column is
 * colored, choosing among three FormatUtils tints by its first character. Any ninth, tenth or
 * extra values on the item are not shown.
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
import co.kr.braterex.youfirsttab.presentation.investInformation.consensus.finance.adapter.ListInvestFinanceFiveTextItem;
import co.kr.braterex.youfirsttab.protocol.checker.CertificateRequester;

import app.core.FormatUtils;

import java.util.ArrayList;

public class ListProgramEightBalanceTextAdapter extends ArrayAdapter {
    /**
     * This is the same list given to the superclass. Each entry must be a
     * ListInvestinfoBalanceEightTextItem, or the cast in getView fails.
     */
    private ArrayList items;
    private Context context;
    private int layoutId;

    public ListProgramEightBalanceTextAdapter(Context context, int layoutId, ArrayList items) {
        super(context, layoutId, items);
        this.items = items;
        this.context = context;
        this.layoutId = layoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        // Only a missing convertView is inflated. The service fetched by decoded name is cast to
        // LayoutInflater, so that lookup has to yield an inflater.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(ListInvestFinanceFiveTextItem.decodeXor(""));
            v = vi.inflate(layoutId, null);
        }
        // This stripes the rows: position 0 is white, 1 is grey and 2 is white. Both branches are
        // needed because recycled rows keep their last background.
        if (position % 2 == 1) {
            v.setBackgroundColor(Color.rgb(250, 250, 250));
        } else {
            v.setBackgroundColor(Color.rgb(255, 255, 255));
        }
        ListInvestinfoBalanceEightTextItem item = (ListInvestinfoBalanceEightTextItem) items.get(position);
        if (item != null) {
            TextView textview01 = (TextView) v.findViewById(R.id.list_program_balance_eight01);
            if (textview01 != null) textview01.setText(item.firstColumn);

            TextView textview02 = (TextView) v.findViewById(R.id.list_program_balance_eight02);
            if (textview02 != null) textview02.setText(item.secondColumn);

            TextView textview03 = (TextView) v.findViewById(R.id.list_program_balance_eight03);
            if (textview03 != null) textview03.setText(item.thirdColumn);

            TextView textview04 = (TextView) v.findViewById(R.id.list_program_balance_eight04);
            if (textview04 != null) textview04.setText(item.fourthColumn);

            TextView textview05 = (TextView) v.findViewById(R.id.list_program_balance_eight05);
            if (textview05 != null) textview05.setText(item.fifthColumn);

            TextView textview06 = (TextView) v.findViewById(R.id.list_program_balance_eight06);
            if (textview06 != null) textview06.setText(item.sixthColumn);

            TextView textview07 = (TextView) v.findViewById(R.id.list_program_balance_eight07);
            if (textview07 != null) textview07.setText(item.seventhColumn);

            TextView textview08 = (TextView) v.findViewById(R.id.list_program_balance_eight08);
            if (textview08 != null) textview08.setText(item.eighthColumn);
            // The first character is checked against a string decoded by CertificateRequester,
            // then against one decoded by ListInvestFinanceFiveTextItem. These matches give
            // tintMid and tintDark, and anything else gives tintLight. An empty or null eighth
            // column throws at substring(0, 1) before any branch is taken.
            if (item.eighthColumn.substring(0, 1).equals(CertificateRequester.decodeText(""))) {
                textview08.setTextColor(FormatUtils.tintMid);
            } else if (item.eighthColumn.substring(0, 1).equals(ListInvestFinanceFiveTextItem.decodeXor(""))) {
                textview08.setTextColor(FormatUtils.tintDark);
            } else {
                textview08.setTextColor(FormatUtils.tintLight);
            }
        }

        return v;
    }
}
