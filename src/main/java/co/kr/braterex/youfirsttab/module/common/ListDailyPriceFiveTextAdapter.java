package co.kr.braterex.youfirsttab.module.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.certification.Message2;

import java.util.ArrayList;

/** 일별 시세 다섯 칸 Adapter: 일자, 종가, 등락률, 대비, 거래량 */
public class ListDailyPriceFiveTextAdapter extends AbsArrayAdapter<Message2> {

    public ListDailyPriceFiveTextAdapter(Context context, int textViewResourceId, ArrayList<Message2> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = inflateIfNeeded(convertView);
        Message2 p = items.get(position);
        setText(convertView, R.id.list_five1, p.date);
        setText(convertView, R.id.list_five2, p.close);
        setText(convertView, R.id.list_five3, p.rate);
        setText(convertView, R.id.list_five4, p.diff);
        setText(convertView, R.id.list_five5, p.volume);
        return convertView;
    }
}
