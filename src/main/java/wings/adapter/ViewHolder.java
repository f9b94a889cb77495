/*
 * Holds the icon, title and value views of one row together with the grouped adapter given once at
 * construction.
 */
package wings.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder
{
	public ImageView icon;
	public TextView titleTextView;
	public TextView valueTextView;
	final BaseGroupedListAdapter adapter;

	ViewHolder(BaseGroupedListAdapter adapter)
	{
		this.adapter = adapter;
	}
}
