/*
 * Shows ValueEntry items as rows with key, text and extra strings, and reports taps on a row to an
 * ItemListener. It uses the context, layoutResId and items inherited from AbsArrayAdapter. getView
 * lazily gives each entry an ItemHolder with the item and its position, and sets it as the row's
 * tag. The shared touch listener reads that tag on ACTION_UP and passes the item and index to the
 * listener set through setListener. With no listener set, taps are ignored.
 */
package co.kr.braterex.youfirsttab.module.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.certification.ValueEntry;
import co.kr.braterex.youfirsttab.module.certification.ItemHolder;
import co.kr.braterex.youfirsttab.module.certification.ItemListener;
import co.kr.braterex.youfirsttab.presentation.trade.stock.advancedOrder.inquiry.ListAdvanceOrderConditionInfoElevenTextItem;

import java.util.ArrayList;

public class ListTwoTextAdapter extends AbsArrayAdapter<ValueEntry> {
    private ItemListener listener;

    public ListTwoTextAdapter(Context context, int textViewResourceId, ArrayList<ValueEntry> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater li = (LayoutInflater) this.context.getSystemService(ListAdvanceOrderConditionInfoElevenTextItem.decodeString(""));
            convertView = li.inflate(layoutResId, null);
            // The touch listener is attached only when a row is first inflated; recycled rows keep
            // it.
            convertView.setOnTouchListener(touchListener);
        }

        ValueEntry p = (ValueEntry) this.items.get(position);
        if (p != null) {
            // The holder is created once per entry and cached on it, so its index is the position
            // at the first bind and is reused on later binds.
            if (p.tag == null) {
                p.tag = new ItemHolder(items.get(position), position);
                convertView.setTag(p.tag);
            } else {
                convertView.setTag(p.tag);
            }

            TextView listItem = (TextView) convertView.findViewById(R.id.list_leftText);
            // key is trimmed, so it must not be null; text and extra are shown as is.
            if(listItem!=null)listItem.setText(p.key.trim());

            listItem = (TextView) convertView.findViewById(R.id.list_rightText);
            if(listItem!=null)listItem.setText(p.text);

            listItem = (TextView) convertView.findViewById(R.id.list_bottomText);
            if(listItem!=null)listItem.setText(p.extra);

        }
        return convertView;
    }

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override public boolean onTouch(View v, MotionEvent event) {
           // Returning true for ACTION_DOWN claims the gesture, so the later UP or CANCEL events
           // are delivered to this listener.
           if (event.getAction() == MotionEvent.ACTION_DOWN) {
              return true;
           }
           else if (event.getAction() == MotionEvent.ACTION_UP ||
                    event.getAction() == MotionEvent.ACTION_CANCEL ||
                    event.getAction() == MotionEvent.ACTION_OUTSIDE) {
              // Only ACTION_UP fires the callback; CANCEL and OUTSIDE end the gesture with no
              // call.
              if (event.getAction() == MotionEvent.ACTION_UP) {
                 ItemHolder tag = (ItemHolder)v.getTag();
                           if (ListTwoTextAdapter.this.listener != null) {
                              ListTwoTextAdapter.this.listener.onChanged(tag.getItem(), tag.getIndex());
                           }
              }
           }
           // Returning false for every event after DOWN leaves those events to the view's own
           // handling.
           return false;
        }
     };

     /**
      * Can be set or replaced at any time; the touch listener reads the field on each tap.
      */
     public void setListener(ItemListener listener) {
        this.listener = listener;
     }
}
