/*
 * Shows sell-side AskPriceItem rows in a RecyclerView using AskPriceSellViewHolder rows. Taps on a
 * row's price area go to an optional listener with the bound position. The adapter keeps the list
 * passed in rather than a copy, so later edits need an adapter notification before they show.
 */
package co.kr.braterex.youfirsttab.presentation.currentPrice;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class AskPriceSellListAdapter extends RecyclerView.Adapter<AskPriceSellViewHolder> {

    private List<AskPriceItem> items;
    private OnItemClickListener clickListener;

    /**
     * Receives the tapped price layout and the row position recorded when the row was bound.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public AskPriceSellListAdapter(List<AskPriceItem> items) {
        this.items = items;
    }

    @Override
    public AskPriceSellViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return AskPriceSellViewHolder.create(parent );
    }

    @Override
    public void onBindViewHolder(AskPriceSellViewHolder holder, int position) {

        // clickListener is read at tap time, so setting it after the rows are bound still works,
        // but the position reported is the one captured here.
        holder.priceLayout.setOnClickListener(view -> {
            OnItemClickListener listener = clickListener;
            if (listener != null) {

                listener.onItemClick(view, position);
            }
        });
       // Binding comes after click wiring, and recycled holders get a fresh handler on every bind.
       holder.bind(items.get(position));
     }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
