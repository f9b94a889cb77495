/*
 * RecyclerView row holder for a compact conclusion list. create inflates the small row layout and
 * keeps the parent's context, which bind later needs to resolve colors. bind shades alternate rows
 * by adapter position and shows the price coloured by changeSign and the quantity coloured by
 * tradeSign. getSignColorRes maps both signs to the same rise, fall or unchanged colors.
 */
package co.kr.braterex.youfirsttab.presentation.trade.stock;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.library.widget.holder.BaseViewHolder;
import co.kr.braterex.youfirsttab.presentation.trade.conclusionList.OrderConclusionItem;

import app.core.FormatUtils;

public class OrderConclusionSmallViewHolder extends BaseViewHolder<OrderConclusionItem> {

    @BindView(R.id.order_conclusion_price_textview)
    TextView priceTextView;

    @BindView(R.id.order_conclusion_amount_textview)
    TextView amountTextView;

    @BindView(R.id.line_background)
    LinearLayout lineBackground;

    private Context context;

    @Override
    public void bind(OrderConclusionItem item) {
        // Even positions are white and odd ones light gray; a position of -1 gives -1 % 2 == -1,
        // so it also gets the gray background.
        if (getAdapterPosition() % 2 ==0){
            lineBackground.setBackgroundColor(Color.WHITE);
        } else {
            lineBackground.setBackgroundColor(0xFFFAFAFA);
        }

        priceTextView.setText(FormatUtils.formatDouble(item.price));
        priceTextView.setTextColor(context.getResources().getColor(getSignColorRes(item.changeSign)));

        // This compact row shows item.quantity, whereas the full-size holder shows item.volume.
        amountTextView.setText(FormatUtils.formatLong(item.quantity));
        amountTextView.setTextColor(context.getResources().getColor(getSignColorRes(item.tradeSign)));
    }

    /**
     * The private constructors chain so that ButterKnife binds the views first and the context is
     * stored afterwards, before any bind call.
     */
    public static OrderConclusionSmallViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_order_conclusion_small, parent, false);
        return new OrderConclusionSmallViewHolder(parent.getContext(), view);
    }

    private OrderConclusionSmallViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    private OrderConclusionSmallViewHolder(Context context, View itemView) {
        this(itemView);
        this.context = context;
    }

    /**
     * Upper limit and rise share the ascending color, lower limit and fall share the descending
     * color, and every other sign falls to the unchanged color.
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
