/*
 * Shows favorite group names in a spinner, building both the closed view and the dropdown rows
 * from the same custom layout through createItemView.
 */
package co.kr.braterex.youfirsttab.presentation.favorite.stock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import co.kr.braterex.youfirsttab.R;

import java.util.List;

/**
 * The type Favorite stock spinner adapter.
 */
public class FavoriteStockSpinnerAdapter extends ArrayAdapter<String> {
    /**
     * Reuses the recycled row when one is given and inflates widget_favorite_stock_name_spinner
     * only otherwise, then writes the name at the position into spinner_textview.
     */
    private View createItemView(int position, View convertView, ViewGroup parent, boolean dropdown) {
        View v;
        if (convertView != null) {
            v = convertView;
        } else {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            int layoutRes = R.layout.widget_favorite_stock_name_spinner;
            v = inflater.inflate(layoutRes, parent, false);
        }
        TextView textView = v.findViewById(R.id.spinner_textview);
        textView.setText(getItem(position));
        return v;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Dropdown rows use the same custom row layout as the closed view.
        return createItemView(position, convertView, parent, true);
    }

    /**
     * Instantiates a new Favorite stock spinner adapter.
     *
     * @param context  the context
     * @param resource the resource
     * @param objects  the objects
     */
    public FavoriteStockSpinnerAdapter(Context context, int resource, List<String> objects) {
        // The list passed in backs the adapter directly, so the caller updates names by changing
        // that list and calling notifyDataSetChanged.
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView, parent, false);
    }
}
