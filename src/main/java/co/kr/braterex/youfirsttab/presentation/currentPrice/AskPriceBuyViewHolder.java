/*
 * Inflates and fills one buy-side quote row with the remaining volume, its change, a coloured
 * price, a coloured change rate, a proportional bar and a selection frame. create() inflates the
 * row layout, and the private constructor chain binds the annotated view fields with ButterKnife.
 * bind() then writes an AskPriceItem into those fields.
 */
package co.kr.braterex.youfirsttab.presentation.currentPrice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.library.widget.holder.BaseViewHolder;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.StackObject;

import app.core.FormatUtils;
import fcl.ui.widget.AskPriceBar;

public class AskPriceBuyViewHolder extends BaseViewHolder<AskPriceItem> {

    private Context context;

    /**
     * Inflates with the parent but does not attach, as RecyclerView requires, and passes the
     * parent's context on.
     */
    public static AskPriceBuyViewHolder create(ViewGroup parent ) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_buy_askprice, parent, false);
        return new AskPriceBuyViewHolder(parent.getContext(), view);
    }

    @BindView(R.id.buy_trade_volume) TextView tradeVolume;
    @BindView(R.id.buy_change_quantity) TextView changeQuantity;
    @BindView(R.id.buy_price_value) TextView priceValue;
    @BindView(R.id.price_layout) LinearLayout priceLayout;
    @BindView(R.id.buy_price_change_rate) TextView priceChangeRate;
    @BindView(R.id.askPriceBar)
   AskPriceBar priceBar;
    @BindView(R.id.price_current_rectangle_layout)  FrameLayout rectangleLayout;

    /**
     * Delegates to the view constructor first so the ButterKnife fields are bound before the
     * context is stored.
     */
    private AskPriceBuyViewHolder(Context context, View itemView) {
        this(itemView);
        this.context = context;
    }

    private AskPriceBuyViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    @Override
    public void bind(AskPriceItem item) {


        // The frame is touched only when the item carries a selection; otherwise a recycled row
        // keeps the selected state of the item it last showed.
        if(item.hasSelection) {

            // A selectedPrice of zero or less never marks a row, so an item with price 0 and
            // selectedPrice 0 stays unselected.
            if(item.selectedPrice > 0 && item.selectedPrice == item.price)
                rectangleLayout.setSelected(true);
            else
                rectangleLayout.setSelected(false);

        }


        // Zero change shows blank text. A positive change is passed through a format string along
        // with the formatted number, and a negative one shows the formatted number as it is.
        if(item.changeQuantity == 0)  {

            changeQuantity.setText("");
        }
        else if(item.changeQuantity > 0) {

            changeQuantity.setText(String.format(StackObject.decodeString(""), FormatUtils.formatLong(item.changeQuantity)));
        }
        else {

            changeQuantity.setText(FormatUtils.formatLong(item.changeQuantity));
        }

        tradeVolume.setText(FormatUtils.formatDouble(item.tradeVolume));

        priceValue.setText(FormatUtils.formatInt(item.price));
        priceValue.setTextColor(item.priceColor);

        priceChangeRate.setText(FormatUtils.formatFloatWithUnit(item.changeRate, true));
        priceChangeRate.setTextColor(item.rateColor);

        // The bar fraction is tradeVolume over maxVolume, so 250 against a largest 1000 gives
        // 0.25. A maxVolume of 0 yields infinity or NaN from the double division instead of
        // throwing.
        priceBar.setPercent((float)(item.tradeVolume / item.maxVolume));


    }


}
