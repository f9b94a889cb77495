/*
 * Fills one list row per SessionRecord and writes its token, userName, email, nickname and region
 * into TextViews. getView inflates the layout when needed and shades alternate rows. It colours
 * the cells by sign, using FormatUtils.parseFloatClean on each field's text: positive gives
 * tintLight, negative gives tintMid and zero gives tintDark. The userName sign also picks an
 * increase, decrease or same icon for the row's ImageView. When that sign is negative, the shown
 * text drops its first character.
 */
package co.kr.braterex.youfirsttab.module.common;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.util2.Tracker;
import co.kr.braterex.youfirsttab.module.certification.SessionRecord;

import app.core.FormatUtils;

import java.util.ArrayList;

public class ListExchangeTextAdapter extends ArrayAdapter {

    /**
     * List given to the constructor; getView casts each entry to SessionRecord, so elements must
     * be of that type or null.
     */
    private ArrayList items;

    private int layoutResId;

    private Context context;
    private static int counter = 0;

    public ListExchangeTextAdapter(Context context, int textViewResourceId, ArrayList objects)
    {
        super(context, textViewResourceId, objects);
        this.items = objects;
        this.context = context;
        this.layoutResId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A recycled row is reused as is; everything below overwrites what the previous position
        // left behind.
        if (convertView == null)
        {

            LayoutInflater li = (LayoutInflater) this.context.getSystemService(Tracker.xorDecode(""));
            convertView = li.inflate(layoutResId, null);

        }

        if(position % 2 == 1) {
            // Positions number 1, 3, 5, ... are all odd
            convertView.setBackgroundColor(Color.rgb(250, 250, 250));
        }
        else {
            // Positions number 0, 2, 4, ... are all even
            convertView.setBackgroundColor(Color.rgb(255, 255, 255));
        }

        // A null entry leaves the recycled row's texts, colours and icon unchanged.
        final SessionRecord p = (SessionRecord) this.items.get(position);
        if (p != null)
        {

            // The icon view is fetched once here and set in each branch of the userName sign test
            // below.
            ImageView ic = (ImageView) convertView.findViewById(R.id.list_exchange6);

            TextView tt1 = (TextView) convertView.findViewById(R.id.list_exchange1);
            if (tt1 != null) {
                tt1.setText(p.token);
            }

            TextView userName = (TextView) convertView.findViewById(R.id.list_exchange2);
            if (userName != null) {
                userName.setText(p.userName);
            }

            TextView mailRate = (TextView) convertView.findViewById(R.id.list_exchange3);
            if (userName != null) {
                userName.setText(p.userName);
            }
            // The field is parsed once per test; if parseFloatClean reads "-1.5" as negative, the
            // second branch shows "1.5" in tintMid with the decrease icon.
            if (FormatUtils.parseFloatClean(p.userName) > 0)
            {
                userName.setTextColor(FormatUtils.tintLight);
                userName.setText(p.userName);
                ic.setImageResource(R.drawable.icon_favorite_increase);

            } else if (FormatUtils.parseFloatClean(p.userName) < 0)
            {
                userName.setTextColor(FormatUtils.tintMid);
                userName.setText(p.userName.substring(1));
                ic.setImageResource(R.drawable.icon_favorite_decrease);
            } else
            {
                // Zero keeps the full text set above and shows the neutral tint with the same
                // icon.
                userName.setTextColor(FormatUtils.tintDark);
                ic.setImageResource(R.drawable.icon_favorite_same);
            }

            // list_exchange3 is the same view held in mailRate, so the email text set here and the
            // colour set on mailRate below apply to one cell.
            tt1 = (TextView) convertView.findViewById(R.id.list_exchange3);
            if (tt1 != null) {
                tt1.setText(p.email);
            }
            // Email cell follows the same sign-to-tint mapping, without an icon.
            if (FormatUtils.parseFloatClean(p.email) > 0)
            {
                mailRate.setTextColor(FormatUtils.tintLight);
            } else if (FormatUtils.parseFloatClean(p.email) < 0)
            {
                mailRate.setTextColor(FormatUtils.tintMid);
            } else
            {
                mailRate.setTextColor(FormatUtils.tintDark);
            }

            tt1 = (TextView) convertView.findViewById(R.id.list_exchange4);
            if (tt1 != null) {
                tt1.setText(p.nickname);
            }
            // Nickname cell: positive tintLight, negative tintMid, zero tintDark.
            if (FormatUtils.parseFloatClean(p.nickname) > 0)
            {
                tt1.setTextColor(FormatUtils.tintLight);
            } else if (FormatUtils.parseFloatClean(p.nickname) < 0)
            {
                tt1.setTextColor(FormatUtils.tintMid);
            } else
            {
                tt1.setTextColor(FormatUtils.tintDark);
            }

            tt1 = (TextView) convertView.findViewById(R.id.list_exchange5);

            if (tt1 != null) {
                tt1.setText(p.region);
            }
            // Region cell uses the same sign-to-tint mapping as the cells above.
            if (FormatUtils.parseFloatClean(p.region) > 0)
            {
                tt1.setTextColor(FormatUtils.tintLight);
            } else if (FormatUtils.parseFloatClean(p.region) < 0)
            {
                tt1.setTextColor(FormatUtils.tintMid);
            } else
            {
                tt1.setTextColor(FormatUtils.tintDark);
            }

        }

        return convertView;
    }

}
