/*
 * Lists favourite ELW entries, building holders through FavoriteELWViewHolder.create. Row taps go
 * to one optional listener, which receives the row view and its position.
 */
package co.kr.braterex.youfirsttab.presentation.favorite.elw.list;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class FavoriteELWAdapter extends RecyclerView.Adapter<FavoriteELWViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener listener;
    private List<FavoriteELWListItem> items;

    public FavoriteELWAdapter(List<FavoriteELWListItem> items) {
        this.items = items;
    }

    @Override
    public FavoriteELWViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return FavoriteELWViewHolder.create(viewGroup);
    }

    @Override
    public void onBindViewHolder(FavoriteELWViewHolder holder, final int position) {
        // The lambda reads the listener field when the row is tapped, not when it is bound. A
        // listener set after binding still gets taps, and taps are dropped while the field is
        // null. The position passed is the one captured when this row was last bound.
        holder.itemView.setOnClickListener(view -> {
            if(listener != null){
                listener.onItemClick(view, position);
            }
        });
        holder.bind(items.get(position));
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    public FavoriteELWListItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
