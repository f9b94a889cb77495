package co.kr.braterex.youfirsttab.module.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.certification.Caption;

import java.util.ArrayList;

/** 왼쪽 고정 목록(종목명, 일자 등) 한 줄 Adapter */
public class ListOneTextAdapter extends AbsArrayAdapter<Caption> {

    public ListOneTextAdapter(Context context, int textViewResourceId, ArrayList<Caption> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = inflateIfNeeded(convertView);

        Caption p = items.get(position);
        if (p != null) {
            TextView text = (TextView) convertView.findViewById(R.id.text_01);
            if (text != null) text.setText(p.title);
        }
        return convertView;
    }
}
