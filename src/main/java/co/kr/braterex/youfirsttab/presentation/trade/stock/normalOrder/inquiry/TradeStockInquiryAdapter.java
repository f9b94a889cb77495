/*
 * Shows order rows in a RecyclerView. Each row is built by TradeStockInquiryViewHolder.create and
 * filled by bind from the list entry at its position. A tap on a row is passed to an optional
 * OnItemClickListener along with that row's position. The list is held by reference, so the owner
 * changes it in place and then calls notifyDataSetChanged.
 */
package co.kr.braterex.youfirsttab.presentation.trade.stock.normalOrder.inquiry;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import co.kr.braterex.youfirsttab.manager.trade.ApiCodes;

import java.util.List;

public class TradeStockInquiryAdapter extends RecyclerView.Adapter<TradeStockInquiryViewHolder> {

    /**
     * Receives the tapped row view and the adapter position that was captured when the row was
     * last bound.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener itemClickListener;

    private Context context;
    /**
     * The same List instance the caller passed in. getItemCount and bind read it directly, so
     * changes made by the owner show up after a notify call.
     */
    private List<ApiCodes> items;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public TradeStockInquiryAdapter(Context context, List<ApiCodes> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public TradeStockInquiryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TradeStockInquiryViewHolder viewHolder = TradeStockInquiryViewHolder.create(parent);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final TradeStockInquiryViewHolder holder, final int position) {
        // A new click listener is set on every bind, so a recycled row reports its current
        // position. With no listener registered, taps do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null)
                    itemClickListener.onItemClick(view, position);
            }
        });
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
