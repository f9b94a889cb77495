/*
 * Fills two-column rows for an Android AdapterView from ListInvestProgramTotalTwoTextItem entries.
 * getView reuses or inflates a row, shades positions 3 to 5 light grey and the others white, and
 * sets both texts. It shows the under_line view only on positions 2, 5 and 8, which splits the
 * first nine rows into groups of three.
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

import java.util.ArrayList;

import wings.net.socket.SocketReader;

public class ListInvestProgramTotalTwoTextAdapter extends ArrayAdapter
{
    private ArrayList items;
    private Context context;
    private int layoutId;

    public ListInvestProgramTotalTwoTextAdapter(Context context, int layoutId, ArrayList items)
    {
        super(context, layoutId, items);
        this.items = items;
        this.context = context;
        this.layoutId = layoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View v = convertView;

        if (v == null)
        {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(
                    SocketReader.decodeString(""));
            v = vi.inflate(layoutId, null);
        }
        // Each branch sets the background, so a recycled row never keeps the shade from its
        // previous position.
        if (position >= 3 && position < 6)
        {
            v.setBackgroundColor(Color.rgb(250, 250, 250));
        }
        else
        {
            v.setBackgroundColor(Color.rgb(255, 255, 255));
        }
        // The cast requires every list entry to be a ListInvestProgramTotalTwoTextItem. A null
        // entry skips binding and leaves the recycled row's old texts in place.
        ListInvestProgramTotalTwoTextItem item = (ListInvestProgramTotalTwoTextItem) items.get(position);
        if (item != null)
        {
            TextView textview01 = (TextView) v.findViewById(R.id.list_invest_program_total_two01);
            if (textview01 != null)
            {
                textview01.setText(item.firstText);
            }

            TextView textview02 = (TextView) v.findViewById(R.id.list_invest_program_total_two02);
            if (textview02 != null)
            {
                textview02.setText(item.secondText);
            }

            View underLine = v.findViewById(R.id.under_line);
            if (underLine != null)
            {
                // Positions 2, 5 and 8 close the groups 0-2, 3-5 and 6-8. The else branch hides
                // the line on recycled rows, so a row reused from position 5 at position 6 loses
                // its line.
                if (position == 2 || position == 5 || position == 8)
                {
                    underLine.setVisibility(View.VISIBLE);
                }
                else
                {
                    underLine.setVisibility(View.GONE);
                }
            }
        }

        return v;
    }
}
