package co.kr.braterex.youfirsttab.presentation.trade.conclusionList;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import co.kr.braterex.youfirsttab.presentation.trade.stock.OrderConclusionViewHolder;

import java.util.List;

public class OrderConclusionListAdapter extends RecyclerView.Adapter<OrderConclusionViewHolder> {
    private List<OrderConclusionItem> items;

    @Override
    public void onBindViewHolder(OrderConclusionViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public OrderConclusionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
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
