package co.kr.braterex.youfirsttab.module.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 목록 Adapter 공통. 하위 Adapter가 context, 항목, 항목 layout을 직접 쓴다.
 */
public abstract class AbsArrayAdapter<T> extends ArrayAdapter<T> {
    protected Context context;
    protected ArrayList<T> items;
    protected int layoutResId;

    public AbsArrayAdapter(Context context, int textViewResourceId, ArrayList<T> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.items = objects;
        this.layoutResId = textViewResourceId;
    }

    public void setItem(int position, T item) {
        items.set(position, item);
    }

    protected View inflateIfNeeded(View convertView) {
        return convertView != null ? convertView : LayoutInflater.from(context).inflate(layoutResId, null);
    }

    protected static void setText(View row, int id, String text) {
        ((TextView) row.findViewById(id)).setText(text);
    }
}
