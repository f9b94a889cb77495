package co.kr.braterex.youfirsttab.presentation.mainmenu.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.TabObject;

import java.util.List;

/** Rows of the tab-order editor (a DragSortListView): one tab title each. */
public class MenuEditAdapter extends ArrayAdapter<TabObject> {

    public MenuEditAdapter(Context context, List<TabObject> tabs) {
        super(context, R.layout.list_item_menu_edit, tabs);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.list_item_menu_edit, parent, false);
        ((TextView) row.findViewById(R.id.menu_edit_title)).setText(getItem(position).getTitle());
        return row;
    }
}
