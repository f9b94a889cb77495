/*
 * Binds each row of a list to a Photo item, writing six of its text fields into six TextViews and
 * striping the row background. getView reuses the recycled row when one is passed in, and
 * otherwise inflates the layout given to the constructor through a system service whose name is
 * decoded at run time. The date and summary texts then get one of three FormatUtils tints, chosen
 * by comparing their leading characters with decoded strings.
 */
package co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.tradeaverage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.certification.FormRecord;
import co.kr.braterex.youfirsttab.module.certification.Photo;

import app.core.FormatUtils;
import app.buffer.CommonUtils2;

import java.util.ArrayList;

public class ListAverageSixTextAdapter extends ArrayAdapter {

    /**
     * The same list handed to the superclass; getView reads rows from it directly, so every
     * requested position must hold a Photo or null.
     */
    private ArrayList items;
    private Context context;
    private int layoutResId;


    /**
     * 커스텀 어댑터의 생성자
     */
    public ListAverageSixTextAdapter(Context context, int layoutResId, ArrayList items) {
        super(context, layoutResId, items);
        this.items = items;
        this.context = context;
        this.layoutResId = layoutResId;
    }

    /**
     * UI 뷰를 처리하는부분.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;

        // A recycled row comes back still showing its previous item, so the background and texts
        // below are set again on every call.
        if (view == null) {

            // LayoutInflater를 통해 xml로 작업된 container의 사용을 실제 사용할 공간에서 반영하게한다.
            LayoutInflater li = (LayoutInflater) this.context.getSystemService(FormRecord.decode(""));
            // Inflated with a null parent, so the row is not attached here; the list attaches the
            // returned view itself.
            view = li.inflate(this.layoutResId, null);

        }

        // Example: position 3 gives 3 % 2 == 1, so grey rgb(250, 250, 250), and position 4 gives
        // white; both branches set a color so a recycled row never keeps the other stripe.
        if ( position % 2 == 1 ) {
            view.setBackgroundColor(Color.rgb(250, 250, 250));
        } else {
            view.setBackgroundColor(Color.rgb(255, 255, 255));
        }

        // A null element skips all binding, and the row is returned with only its background set.
        Photo listViewItem = (Photo) items.get(position);

        if (listViewItem != null) {

            // 각 뷰의 값을넣어준다.
            TextView no = (TextView) view.findViewById(R.id.list_average_six01);

            // Each lookup is null-checked, so layouts lacking some of these ids still bind the
            // rest.
            if (no != null) {
                no.setText(listViewItem.getUrl());
            }

            TextView mbrNm = (TextView) view.findViewById(R.id.list_average_six02);
            if (mbrNm != null)
                mbrNm.setText(listViewItem.getTitle());


            TextView ggTitle = (TextView) view.findViewById(R.id.list_average_six03);
            if (ggTitle != null)
                ggTitle.setText(listViewItem.getAuthor());


            TextView ggAuthor = (TextView) view.findViewById(R.id.list_average_six04);
            if (ggAuthor != null)
                ggAuthor.setText(listViewItem.getLicense());


            TextView openDate = (TextView) view.findViewById(R.id.list_average_six05);
            if (openDate != null)
                openDate.setText(listViewItem.getDate());

            openDate.setText(listViewItem.getDate());

            // Only the first character of the date picks its color, so the date must be non-empty
            // for substring(0, 1).
            if((listViewItem.getDate().substring(0, 1)).equals(CommonUtils2.xorDecode(""))) {
                openDate.setTextColor(FormatUtils.tintMid);
            } else if ((listViewItem.getDate().substring(0, 1)).equals(FormRecord.decode(""))) {
                openDate.setTextColor(FormatUtils.tintDark);
            } else {
                openDate.setTextColor(FormatUtils.tintLight);
            }


            TextView summary = (TextView) view.findViewById(R.id.list_average_six06);

            if (summary != null)
                summary.setText(listViewItem.getSummary());

            // The second test compares the first two characters and the others only the first, so
            // the summary must be at least two characters long unless the first test matches.
            if((listViewItem.getSummary().substring(0, 1)).equals(CommonUtils2.xorDecode(""))) {
                summary.setTextColor(FormatUtils.tintMid);
            } else if ((listViewItem.getSummary().substring(0, 2)).equals(FormRecord.decode(""))) {
                summary.setTextColor(FormatUtils.tintLight);
            } else if ((listViewItem.getSummary().substring(0, 1)).equals(CommonUtils2.xorDecode(""))) {
                summary.setTextColor(FormatUtils.tintDark);
            } else {
                summary.setTextColor(FormatUtils.tintLight);
            }

        }

        return view;

    }
}
