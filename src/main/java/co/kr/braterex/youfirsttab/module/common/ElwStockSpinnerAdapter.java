package co.kr.braterex.youfirsttab.module.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import co.kr.braterex.youfirsttab.manager.master.DerivativeInfo;

import java.util.List;

/** 최근 조회 ELW 종목 Spinner Adapter: 종목명을 보인다. */
public class ElwStockSpinnerAdapter extends ArrayAdapter<DerivativeInfo> {

    public ElwStockSpinnerAdapter(Context context, List<DerivativeInfo> items) {
        super(context, android.R.layout.simple_spinner_item, items);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return setName(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return setName(super.getDropDownView(position, convertView, parent), position);
    }

    private View setName(View view, int position) {
        ((TextView) view).setText(getItem(position).getName());
        return view;
    }
}
