/*
 * Renders one favorite-stock row: name, current price, volume, change rate with an arrow image,
 * change price and a small candle. create inflates the row layout and passes the parent's context,
 * which bind later uses to resolve colors. bind either blanks the row when the master item is
 * empty, or formats the numbers by market type and colors the price, rate badge and change price
 * by the item's change type.
 */
package co.kr.braterex.youfirsttab.presentation.favorite.stock.list;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.core.FormatUtils;
import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.master.MasterDataType;
import co.kr.braterex.youfirsttab.module.library.widget.holder.BaseViewHolder;

import fcl.ui.widget.CandleView;

public class FavoriteStockViewHolder extends BaseViewHolder<FavoriteStockListItem> {
    /**
     * Taken from the parent in create; bind needs it for ContextCompat.getColor, so it must be set
     * before the first bind.
     */
    private Context context;

    @BindView(R.id.list_favorite_candleview)
    CandleView candleView;

    @BindView(R.id.list_favorite_stock_name_textview)
    TextView stockNameText;

    @BindView(R.id.list_favorite_current_price_textview)
    TextView currentPriceText;

    @BindView(R.id.list_favorite_trading_volume_textview)
    TextView tradingVolumeText;

    @BindView(R.id.list_favorite_change_rate_textview)
    TextView changeRateText;

    @BindView(R.id.list_favorite_change_rate_imageview)
    ImageView changeRateImage;

    @BindView(R.id.list_favorite_change_price_textview)
    TextView changePriceText;

    /**
     * Inflates without attaching to the parent, since the RecyclerView attaches the returned
     * holder's view itself.
     */
    public static FavoriteStockViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.list_item_favorite_stock, parent, false);
        return new FavoriteStockViewHolder(parent.getContext(), view);
    }

    /**
     * Binds the annotated view fields; the two-argument constructor calls this first so
     * stockNameText exists before auto-sizing is applied to it.
     */
    private FavoriteStockViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    private FavoriteStockViewHolder(Context context, View itemView) {
        this(itemView);
        this.context = context;
        // Stock names shrink uniformly from 17sp down to 10sp in 1sp steps to fit the view's
        // bounds.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this.stockNameText, 10, 17, 1, TypedValue.COMPLEX_UNIT_SP);
    }

    @Override
    public void bind(FavoriteStockListItem item) {
        // Holders are recycled, so the empty case blanks the name, price, volume and change-price
        // texts, hides the arrow, gives the rate text a white background and zeroes the candle,
        // then returns without touching text colors.
        if (item.getMasterItem().isEmpty()) {
            this.stockNameText.setText("");
            this.currentPriceText.setText("");
            this.tradingVolumeText.setText("");
            this.changeRateImage.setVisibility(View.INVISIBLE);
            this.changeRateText.setBackgroundColor(Color.WHITE);
            this.changePriceText.setText("");
            this.candleView.setCandleValue(0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
            return;
        }

        String stockName = item.getMasterItem().getName();
        String currentPrice;
        String changePrice;
        // KOSPI and KOSDAQ prices are shown as whole numbers via intValue, which drops any
        // fraction (1234.7 becomes 1234 before formatting); other market types keep the float and
        // go through formatFloatWithUnit with its flag false, while the change rate below passes
        // true.
        if (item.getMasterItem().getType() == MasterDataType.KOSPI || item.getMasterItem().getType() == MasterDataType.KOSDAQ) {
            currentPrice = FormatUtils.formatInt(item.currentPrice.intValue());
            changePrice = FormatUtils.formatInt(item.changePrice.intValue());
        } else {
            currentPrice = FormatUtils.formatFloatWithUnit(item.currentPrice.floatValue(), false);
            changePrice = FormatUtils.formatFloatWithUnit(item.changePrice.floatValue(), false);
        }
        // Volume is formatted from its double value whatever the market type.
        String tradingVolume = FormatUtils.formatDouble(item.tradingVolume.doubleValue());
        String changeRate = FormatUtils.formatFloatWithUnit(item.changeRate.floatValue(), true);
        this.stockNameText.setText(stockName);
        this.currentPriceText.setText(currentPrice);
        this.tradingVolumeText.setText(tradingVolume);
        this.changeRateText.setText(changeRate);
        this.changePriceText.setText(changePrice);
        // Made visible here because the empty case above hides it on recycled holders.
        this.changeRateImage.setVisibility(View.VISIBLE);

        // UPPER_LIMIT and RISE share the increase colors and badge drawable, LOWER_LIMIT and FALL
        // share the decrease colors and badge drawable; within each pair only the arrow image
        // differs. A null changeType throws here, as switching on a null enum does.
        switch (item.changeType) {
            case UPPER_LIMIT: // 상한가
                this.currentPriceText.setTextColor(ContextCompat.getColor(this.context, R.color.favorite_increase_color));
                this.changeRateText.setBackgroundResource(R.drawable.rectangle_d60000_2radius);
                this.changePriceText.setTextColor(ContextCompat.getColor(this.context, R.color.favorite_increase_color));
                this.changeRateImage.setImageResource(R.drawable.img_upup);
                break;
            case RISE: // 상승
                this.currentPriceText.setTextColor(ContextCompat.getColor(this.context, R.color.favorite_increase_color));
                this.changeRateText.setBackgroundResource(R.drawable.rectangle_d60000_2radius);
                this.changePriceText.setTextColor(ContextCompat.getColor(this.context, R.color.favorite_increase_color));
                this.changeRateImage.setImageResource(R.drawable.icon_favorite_increase);
                break;
            case FLAT: // 보합
                this.currentPriceText.setTextColor(ContextCompat.getColor(this.context, R.color.favorite_same_text_color));
                this.changeRateText.setBackgroundResource(R.drawable.rectangle_555555_2radius);
                this.changePriceText.setTextColor(ContextCompat.getColor(this.context, R.color.favorite_same_background_color));
                this.changeRateImage.setImageResource(R.drawable.icon_favorite_same);
                break;
            case LOWER_LIMIT: // 하한가
                this.currentPriceText.setTextColor(ContextCompat.getColor(this.context, R.color.favorite_decrease_color));
                this.changeRateText.setBackgroundResource(R.drawable.rectangle_0e6dcd_2radius);
                this.changePriceText.setTextColor(ContextCompat.getColor(this.context, R.color.favorite_decrease_color));
                this.changeRateImage.setImageResource(R.drawable.img_downdown);
                break;
            case FALL: // 하락
                this.currentPriceText.setTextColor(ContextCompat.getColor(this.context, R.color.favorite_decrease_color));
                this.changeRateText.setBackgroundResource(R.drawable.rectangle_0e6dcd_2radius);
                this.changePriceText.setTextColor(ContextCompat.getColor(this.context, R.color.favorite_decrease_color));
                this.changeRateImage.setImageResource(R.drawable.icon_favorite_decrease);
                break;
        }

        // Arguments go in base, open, high, low, close order, matching the five zeros of the empty
        // case.
        this.candleView.setCandleValue(item.basePrice, item.openPrice, item.highPrice, item.lowPrice, item.closePrice);
    }
}
