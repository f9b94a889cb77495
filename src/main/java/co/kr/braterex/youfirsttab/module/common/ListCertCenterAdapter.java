package co.kr.braterex.youfirsttab.module.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.certification.CertificationRecord;

import java.util.ArrayList;

/** 인증센터 인증서 목록 Adapter: 항목을 누르면 listener에 위치를 알린다. */
public class ListCertCenterAdapter extends AbsArrayAdapter<CertificationRecord> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener listener;

    public ListCertCenterAdapter(Context context, int textViewResourceId, ArrayList<CertificationRecord> objects) {
        super(context, textViewResourceId, objects);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        convertView = inflateIfNeeded(convertView);

        CertificationRecord item = items.get(position);
        setText(convertView, R.id.certification_name, item.getName());
        setText(convertView, R.id.certification_category, item.getNumber());
        setText(convertView, R.id.certification_issuer, item.getIssuer());
        setText(convertView, R.id.certification_date, item.getExpiry());
        convertView.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(v, position);
        });
        return convertView;
    }
}
