package co.kr.braterex.youfirsttab.module.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.certification.Event;

import java.util.ArrayList;

/** 투자의견 목록 오른쪽 아홉 칸 Adapter */
public class ListNineTextAdapter extends AbsArrayAdapter<Event> {

    public ListNineTextAdapter(Context context, int textViewResourceId, ArrayList<Event> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = inflateIfNeeded(convertView);
        Event p = items.get(position);
        setText(convertView, R.id.list_nine1, p.org);
        setText(convertView, R.id.list_nine2, p.investGroup);
        setText(convertView, R.id.list_nine3, p.name);
        setText(convertView, R.id.list_nine4, p.targetPrice);
        setText(convertView, R.id.list_nine5, p.beforeClose);
        setText(convertView, R.id.list_nine6, p.close);
        setText(convertView, R.id.list_nine7, p.fluctuate);
        setText(convertView, R.id.list_nine8, p.earn);
        setText(convertView, R.id.list_nine9, p.percent);
        return convertView;
    }
}
