package co.kr.braterex.youfirsttab.presentation.trade.conclusionList;

import android.view.ViewGroup;

import co.kr.braterex.youfirsttab.module.library.widget.holder.BaseViewHolder;
import co.kr.braterex.youfirsttab.presentation.trade.stock.OrderConclusionSmallViewHolder;

import java.util.List;

/** The trades of OrderConclusionSmallView: the rows of OrderConclusionListAdapter in the small row layout. */
public class OrderConclusionSmallListAdapter extends OrderConclusionListAdapter {
    public OrderConclusionSmallListAdapter(List<OrderConclusionItem> items) {
        super(items);
    }

    @Override
    public BaseViewHolder<OrderConclusionItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        return OrderConclusionSmallViewHolder.create(parent);
    }
}
