/*
 * Feeds a list of favorite-stock rows to a RecyclerView: each holder is built by
 * FavoriteStockViewHolder.create, filled by its bind, and given a click handler that forwards the
 * bound position to an optional listener. The list is held by reference, so changes to it show
 * only after the usual RecyclerView notify calls.
 */
package co.kr.braterex.youfirsttab.presentation.favorite.stock.list;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class FavoriteStockAdapter extends RecyclerView.Adapter<FavoriteStockViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    private List<FavoriteStockListItem> items;
    private OnItemClickListener itemClickListener;

    public FavoriteStockAdapter(List<FavoriteStockListItem> items) {
        this.items = items;
    }

    @Override
    public FavoriteStockViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return FavoriteStockViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(FavoriteStockViewHolder holder, int position) {
        // The listener is read at click time, so one set after binding still receives clicks; the
        // position passed is the one this holder was last bound at.
        holder.itemView.setOnClickListener(v -> {
            if(itemClickListener != null) {
                itemClickListener.onItemClick(v, position);
            }
        });
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public FavoriteStockListItem getItem(int position) {
        return items.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
