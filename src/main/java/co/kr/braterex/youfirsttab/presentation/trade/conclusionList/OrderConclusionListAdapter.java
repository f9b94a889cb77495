/*
 * Feeds a RecyclerView with order-conclusion rows: every row gets its holder from
 * OrderConclusionViewHolder.create, and onBindViewHolder passes the item at that row's position to
 * the holder's bind. Only one view type exists, so viewType is never consulted.
 */
package co.kr.braterex.youfirsttab.presentation.trade.conclusionList;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import co.kr.braterex.youfirsttab.module.library.widget.holder.BaseViewHolder;
import co.kr.braterex.youfirsttab.presentation.trade.stock.OrderConclusionViewHolder;

import java.util.List;

public class OrderConclusionListAdapter extends RecyclerView.Adapter<BaseViewHolder<OrderConclusionItem>> {
    /**
     * Keeps the caller's list by reference, so edits to it appear once the adapter is notified;
     * the list must not be null, because getItemCount reads its size.
     */
    private List<OrderConclusionItem> items;

    @Override
    public void onBindViewHolder(BaseViewHolder<OrderConclusionItem> holder, int position) {
        // RecyclerView only passes positions from 0 to getItemCount() - 1, so the lookup stays
        // within the list.
        holder.bind(items.get(position));
    }

    @Override
    public BaseViewHolder<OrderConclusionItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        return OrderConclusionViewHolder.create(parent);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public OrderConclusionListAdapter(List<OrderConclusionItem> items) {
        this.items = items;
    }
}
