/*
 * Fills one list row per Task: it reuses or inflates the row view, shades it by row parity, writes
 * four text cells and then picks text colours, a background and an icon from the leading
 * characters of owner. Each styling branch sets all four views together, so a row never keeps the
 * look of the item it showed before.
 */
package co.kr.braterex.youfirsttab.presentation.index.chart.major.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.common.AbsArrayAdapter;
import co.kr.braterex.youfirsttab.module.certification.Task;
import co.kr.braterex.youfirsttab.module.certification.Badge;
import co.kr.braterex.youfirsttab.protocol.home.HomeTheme;

import app.core.FormatUtils;

import java.util.ArrayList;

public class ListIndexTextAdapter extends AbsArrayAdapter<Task>
{
	public ListIndexTextAdapter(Context context, int textViewResourceId, ArrayList<Task> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View v = convertView;

		// Only a null convertView is inflated; context and layoutResId are inherited from
		// AbsArrayAdapter.
		if (v == null) {
			LayoutInflater vi = (LayoutInflater)context.getSystemService(HomeTheme.decodeString(""));
			v = vi.inflate(layoutResId, null);
		}  
		
		// Both branches always run because recycled rows keep their old colour. Odd positions get
		// rgb(250,250,250) and even ones white, so position 3 is grey and position 4 is white.
		if(position%2==1)
			v.setBackgroundColor(Color.rgb(250, 250, 250));
		else
			v.setBackgroundColor(Color.rgb(255, 255, 255));
		
		Task p = items.get(position);
		if (p != null) {                        
			TextView indexName = (TextView) v.findViewById(R.id.list_four1);
			if(indexName != null)
				indexName.setText(p.title);

			TextView price = (TextView) v.findViewById(R.id.list_four2);
			if(price != null)
				price.setText(p.status);


			TextView diff = (TextView) v.findViewById(R.id.list_four3);
			if(diff != null)
				diff.setText(p.owner.substring(1));

			TextView rate = (TextView) v.findViewById(R.id.list_four4);
			if(rate != null)
				rate.setText(p.priority);

			ImageView up_down = (ImageView) v.findViewById(R.id.list_four5);
			// The tests run in order and the first match wins: the first two give tintMid with the
			// decrease drawables, the next two tintLight with the increase drawables, and anything
			// else tintDark with the same drawables. These calls skip the null checks above, so
			// the layout must contain all five ids.
			if(p.owner.startsWith(Badge.xorText("")))
			{
				price.setTextColor(FormatUtils.tintMid);
				diff.setTextColor(FormatUtils.tintMid);
				rate.setBackgroundResource(R.drawable.btn_decrease_background);
				up_down.setImageResource(R.drawable.icon_favorite_decrease);
			}
			else		if(p.owner.startsWith(HomeTheme.decodeString("")))
			{
				price.setTextColor(FormatUtils.tintMid);
				diff.setTextColor(FormatUtils.tintMid);
				rate.setBackgroundResource(R.drawable.btn_decrease_background);
				up_down.setImageResource(R.drawable.icon_favorite_decrease);
			}
			else		if(p.owner.startsWith(Badge.xorText("")))
			{
				price.setTextColor(FormatUtils.tintLight);
				diff.setTextColor(FormatUtils.tintLight);
				rate.setBackgroundResource(R.drawable.btn_increase_background);
				up_down.setImageResource(R.drawable.icon_favorite_increase);
			}
			else		if(p.owner.startsWith(HomeTheme.decodeString("")))
			{
				price.setTextColor(FormatUtils.tintLight);
				diff.setTextColor(FormatUtils.tintLight);
				rate.setBackgroundResource(R.drawable.btn_increase_background);
				up_down.setImageResource(R.drawable.icon_favorite_increase);
			}
			else
			{
				price.setTextColor(FormatUtils.tintDark);
				diff.setTextColor(FormatUtils.tintDark);
				rate.setBackgroundResource(R.drawable.btn_same_background);
				up_down.setImageResource(R.drawable.icon_favorite_same);
			}
			
		}

		return v;

	}

}
