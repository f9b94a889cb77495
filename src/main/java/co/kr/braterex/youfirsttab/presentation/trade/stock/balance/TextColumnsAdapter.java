package co.kr.braterex.youfirsttab.presentation.trade.stock.balance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/** 한 행에 TextView 여러 개를 둔 목록 Adapter: 각 항목의 값들을 textIds 의 TextView 에 차례로 보인다. */
public abstract class TextColumnsAdapter<T> extends ArrayAdapter<T> {
    private final int layoutId;
    private final int[] textIds;

    public TextColumnsAdapter(Context context, int layoutId, List<T> items, int... textIds) {
        super(context, layoutId, items);
        this.layoutId = layoutId;
        this.textIds = textIds;
    }

    protected abstract String[] textsOf(T item);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView[] views;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
            views = new TextView[textIds.length];
            for (int i = 0; i < textIds.length; i++) {
                views[i] = convertView.findViewById(textIds[i]);
            }
            convertView.setTag(views);
        } else {
            views = (TextView[]) convertView.getTag();
        }

        String[] texts = textsOf(getItem(position));
        for (int i = 0; i < views.length; i++) {
            views[i].setText(texts[i]);
        }
        return convertView;
    }
}
