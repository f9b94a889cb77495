/*
 * RecyclerView row holder for the full conclusion list that shows each trade's price and volume.
 * create inflates the row layout and passes the parent's context, which bind needs to resolve
 * colors. The price is coloured by changeSign and the volume by tradeSign through one
 * sign-to-color mapping, with no row striping.
 */
package co.kr.braterex.youfirsttab.presentation.trade.stock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.library.widget.holder.BaseViewHolder;
import co.kr.braterex.youfirsttab.presentation.trade.conclusionList.OrderConclusionItem;

import app.core.FormatUtils;

public class OrderConclusionViewHolder extends BaseViewHolder<OrderConclusionItem> {

    @BindView(R.id.order_conclusion_price_textview)
    TextView priceTextView;

    @BindView(R.id.order_conclusion_amount_textview)
    TextView amountTextView;

    private Context context;

    @Override
    public void bind(OrderConclusionItem item) {

        priceTextView.setText(FormatUtils.formatDouble(item.price));
        priceTextView.setTextColor(context.getResources().getColor(getSignColorRes(item.changeSign)));

        // Unlike the small holder, which shows item.quantity, this row shows item.volume.
        amountTextView.setText(FormatUtils.formatLong(item.volume));
        amountTextView.setTextColor(context.getResources().getColor(getSignColorRes(item.tradeSign)));
    }

    private OrderConclusionViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Delegates first so ButterKnife binds the views, then stores the context that bind uses to
     * look up color resources.
     */
    private OrderConclusionViewHolder(Context context, View itemView) {
        this(itemView);
        this.context = context;
    }

    public static OrderConclusionViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_order_conclusion, parent, false);
        return new OrderConclusionViewHolder(parent.getContext(), view);
    }

    /**
     * Upper limit and rise give the ascending color, lower limit and fall the descending color,
     * and any other sign the unchanged color.
     */
    private int getSignColorRes(OrderConclusionItem.ChangeSign sign) {
        switch (sign) {
            case UPPER_LIMIT:
            case RISE:
                return R.color.color_ascendant;
            case LOWER_LIMIT:
            case FALL:
                return R.color.color_descendent;
            default:
                return R.color.color_same;
        }
    }
}
