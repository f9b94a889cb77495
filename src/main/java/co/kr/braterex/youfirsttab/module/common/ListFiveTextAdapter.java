/*
 * Binds each AccountRecord to a row, copying its title, author, code, date and status into five
 * TextViews found by id. getView reuses a recycled view when one is given and otherwise inflates
 * the constructor's layout. It then paints the inner background_row_color layout white on odd
 * positions and 0xFFFAFAFA on even ones.
 */
package co.kr.braterex.youfirsttab.module.common;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.certification.AccountRecord;

import app.net.PacketLayout;

import java.util.ArrayList;

// 일반적인 5개 항목 표시하는 리스트 어댑터
public class ListFiveTextAdapter extends AbsArrayAdapter<AccountRecord> {

    /**
     * Typed list from the constructor, so getView needs no cast.
     */
    private ArrayList<AccountRecord> items;

    private int layoutResId;

    private Context context;

    public ListFiveTextAdapter(Context context, int textViewResourceId, ArrayList<AccountRecord> objects)
    {
        super(context, textViewResourceId, objects);
        this.items = objects;
        this.context = context;
        this.layoutResId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Inflate only when no recycled row is offered; all fields below are rewritten for reused
        // rows.
        if (convertView == null)
        {
            LayoutInflater li = (LayoutInflater) this.context.getSystemService(PacketLayout.decode(""));
            convertView = li.inflate(layoutResId, null);
        }

        final AccountRecord p = this.items.get(position);
        // A null record skips all binding, including the background, so a recycled row keeps its
        // previous colours and texts.
        if (p != null)
        {
            // Striping goes on this inner LinearLayout, not the row root; even positions get the
            // grey tint here, e.g. position 0 is 0xFFFAFAFA and position 1 is white.
            LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.background_row_color);

            if(position % 2 == 1) {
                // Positions number 1, 3, 5, ... are all odd
                layout.setBackgroundColor(Color.WHITE);
            }
            else {
                // Positions number 0, 2, 4, ... are all even
                layout.setBackgroundColor(0xFFFAFAFA);
            }

            // Each lookup tolerates a missing id, so a layout with fewer of these views still
            // binds the ones it has.
            TextView tt1 = (TextView) convertView.findViewById(R.id.list_five1);
            if (tt1 != null) {
                tt1.setText(p.title);
            }

            tt1 = (TextView) convertView.findViewById(R.id.list_five2);

            if (tt1 != null) {
                tt1.setText(p.author);
            }

            tt1 = (TextView) convertView.findViewById(R.id.list_five3);
            if (tt1 != null) {
                tt1.setText(p.code);
            }

            tt1 = (TextView) convertView.findViewById(R.id.list_five4);
            if (tt1 != null) {
                tt1.setText(p.date);
            }

            tt1 = (TextView) convertView.findViewById(R.id.list_five5);
            if (tt1 != null) {
                tt1.setText(p.status);
            }


        }

        return convertView;
    }

}
