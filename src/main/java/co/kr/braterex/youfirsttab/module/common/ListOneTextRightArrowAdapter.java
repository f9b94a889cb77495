package co.kr.braterex.youfirsttab.module.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import co.kr.braterex.youfirsttab.R;

import java.util.ArrayList;

/** 오른쪽 화살표가 있는 한 줄 메뉴 목록 Adapter */
public class ListOneTextRightArrowAdapter extends ArrayAdapter<String> {
    private final int layoutResId;

    public ListOneTextRightArrowAdapter(Context context, int textViewResourceId, ArrayList<String> objects) {
        super(context, textViewResourceId, objects);
        this.layoutResId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layoutResId, null);
        }
        ((TextView) convertView.findViewById(R.id.text_01)).setText(getItem(position));
        return convertView;
    }
}
