/*
 * Shows buy-side AskPriceItem rows in a RecyclerView using AskPriceBuyViewHolder rows. Taps on a
 * row's price area go to an optional listener, together with the row's position. The adapter keeps
 * the caller's list itself rather than a copy, so edits to that list appear only after the adapter
 * is notified.
 */
package co.kr.braterex.youfirsttab.presentation.currentPrice;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class AskPriceBuyListAdapter extends RecyclerView.Adapter<AskPriceBuyViewHolder> {
    private List<AskPriceItem> items;
    private OnItemClickListener clickListener;

    /**
     * Callback for taps on a row's price area. The view passed is the price layout that was
     * tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }


    public AskPriceBuyListAdapter(List<AskPriceItem> items) {
        this.items = items;
    }


    @Override
    public AskPriceBuyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return AskPriceBuyViewHolder.create(parent);
    }


    @Override public void onBindViewHolder(AskPriceBuyViewHolder holder, int position) {

        // The listener is read when the tap happens, not when the row is bound. A listener set or
        // cleared after binding therefore still takes effect, but the position is the one captured
        // at bind time.
        holder.priceLayout.setOnClickListener(view -> {
            OnItemClickListener listener = clickListener;
            if (listener != null) {

                listener.onItemClick(view, position);
            }
        });
        // Click wiring runs before bind(), so every rebind of a recycled holder replaces the
        // previous row's handler.
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }



}
