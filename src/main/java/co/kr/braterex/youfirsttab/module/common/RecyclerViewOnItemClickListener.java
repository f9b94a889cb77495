/*
 * Turns touches on a RecyclerView into item click and long-click callbacks. onInterceptTouchEvent
 * feeds events to a GestureDetector and reports a single tap on the child under the finger. The
 * detector's onLongPress finds the child itself and reports a long click. Positions come from
 * getChildAdapterPosition, which can return RecyclerView.NO_POSITION for a child with no adapter
 * position.
 */
package co.kr.braterex.youfirsttab.module.common;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewOnItemClickListener extends RecyclerView.SimpleOnItemTouchListener {
    private OnItemClickListener listener;
    private GestureDetector gestureDetector;

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
        public void onItemLongClick(View view, int position);
    }

    public RecyclerViewOnItemClickListener(Context context, final RecyclerView recyclerView, OnItemClickListener listener) {
        this.listener = listener;
        // The gesture callback captures recyclerView because onLongPress receives only the event,
        // not the view.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if(child != null && RecyclerViewOnItemClickListener.this.listener != null) {
                    RecyclerViewOnItemClickListener.this.listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
            @Override
            public boolean onSingleTapUp(MotionEvent e) { // 리스너가 터치 이벤트를 인터셉트 할 수 있도록 여기서 true를 반환한다.
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View child = view.findChildViewUnder(e.getX(), e.getY());
        // Because the checks short-circuit, the detector only sees events that land on a child
        // while a listener is set; it returns true here for a single tap up, so other events fall
        // through and scrolling still works.
        if(child != null && listener != null && gestureDetector.onTouchEvent(e)) {
            listener.onItemClick(child, view.getChildAdapterPosition(child));
            // Returning true intercepts the rest of this gesture from the child views.
            return true;
        }
        return false;
    }
}
