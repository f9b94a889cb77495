/*
 * Inflates and fills a favourite row for a derivative: name, current price, volume, change rate
 * and change amount as text, plus a direction icon, colours chosen by change type, and a candle
 * drawn from five prices. The static create factory is the only way to build a holder from
 * outside. It stores the parent's context, which bind needs to resolve colour resources. An item
 * whose info is empty blanks the row instead of formatting numbers.
 */
package co.kr.braterex.youfirsttab.presentation.favorite.elw.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.master.DerivativeInfo;
import co.kr.braterex.youfirsttab.manager.master.MasterDataType;
import co.kr.braterex.youfirsttab.module.library.widget.holder.BaseViewHolder;

import app.core.FormatUtils;

import fcl.ui.widget.CandleView;

public class FavoriteELWViewHolder extends BaseViewHolder<FavoriteELWListItem> {

    @BindView(R.id.list_favorite_stock_name_textview) TextView stockNameView;
    @BindView(R.id.list_favorite_current_price_textview) TextView currentPriceView;
    @BindView(R.id.list_favorite_trading_volume_textview) TextView volumeView;
    @BindView(R.id.list_favorite_change_rate_imageview) ImageView changeRateImage;
    @BindView(R.id.list_favorite_change_rate_textview) TextView changeRateView;
    @BindView(R.id.list_favorite_change_price_textview) TextView changePriceView;
    @BindView(R.id.list_favorite_candleview) CandleView candleView;

    /**
     * Set only by the two-argument constructor, from the parent's context. ContextCompat.getColor
     * in bind reads it, so holders used with bind must come from create.
     */
    private Context context;

    private FavoriteELWViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    private FavoriteELWViewHolder(Context context, View itemView) {
        this(itemView);
        this.context = context;
    }

    public static FavoriteELWViewHolder create(ViewGroup parent){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_favorite_stock, parent, false);
        return new FavoriteELWViewHolder(parent.getContext(), view);
    }

    @Override
    public void bind(FavoriteELWListItem item) {
        String stockName;
        String currentPrice;
        String volume;
        String changeRate;
        String changePrice;

        // For a blank row, the texts are cleared, the icon is hidden, the candle gets zero for all
        // five values and the rate label gets a white background.
        if(item.getInfo().isEmpty()){
            stockNameView.setText("");
            currentPriceView.setText("");
            volumeView.setText("");
            changeRateImage.setVisibility(View.INVISIBLE);
            changeRateView.setBackgroundColor(0xFFFFFFFF);
            changePriceView.setText("");
            candleView.setCandleValue(0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
        } else {
            DerivativeInfo derivativeInfo = item.getInfo();
            stockName = derivativeInfo.getName();
            // STOCK and ELW prices go through formatInt after intValue, which drops any fractional
            // part, so 1234.7 is formatted as 1234. Every other data type goes through
            // formatFloatWithUnit with its flag false.
            if(derivativeInfo.getDataType() == MasterDataType.STOCK
                    || derivativeInfo.getDataType() == MasterDataType.ELW ) {
                currentPrice = FormatUtils.formatInt(item.currentPrice.intValue());
                changePrice = FormatUtils.formatInt(item.changePrice.intValue());
            } else {
                currentPrice = FormatUtils.formatFloatWithUnit(item.currentPrice.floatValue(), false);
                changePrice = FormatUtils.formatFloatWithUnit(item.changePrice.floatValue(), false);
            }
            // Volume is always formatted as a double. The change rate uses the same float
            // formatter as non-integer prices, but with its flag set to true, for every data type.
            volume = FormatUtils.formatDouble(item.volume.doubleValue());
            changeRate = FormatUtils.formatFloatWithUnit(item.changeRate.floatValue(), true);

            stockNameView.setText(stockName);
            currentPriceView.setText(currentPrice);
            volumeView.setText(volume);
            changeRateView.setText(changeRate);
            changePriceView.setText(changePrice);

            changeRateImage.setVisibility(View.VISIBLE);
            // RISE and UPPER_LIMIT share the increase colours and the d60000 background and differ
            // only in icon. LOWER_LIMIT and FALL share the decrease styling and likewise differ in
            // icon. FLAT uses the same-colour resources. A changeType outside these five cases
            // keeps the colours and icon from the holder's previous bind, because RecyclerView
            // reuses holders.
            switch (item.changeType) {
                case RISE:
                    currentPriceView.setTextColor(ContextCompat.getColor(context, R.color.favorite_increase_color));
                    changeRateView.setBackgroundResource(R.drawable.rectangle_d60000_2radius);
                    changePriceView.setTextColor(ContextCompat.getColor(context, R.color.favorite_increase_color));
                    changeRateImage.setImageResource(R.drawable.icon_favorite_increase);
                    break;
                case UPPER_LIMIT:
                    currentPriceView.setTextColor(ContextCompat.getColor(context, R.color.favorite_increase_color));
                    changeRateView.setBackgroundResource(R.drawable.rectangle_d60000_2radius);
                    changePriceView.setTextColor(ContextCompat.getColor(context, R.color.favorite_increase_color));
                    changeRateImage.setImageResource(R.drawable.img_upup);
                    break;

                case LOWER_LIMIT:
                    currentPriceView.setTextColor(ContextCompat.getColor(context, R.color.favorite_decrease_color));
                    changeRateView.setBackgroundResource(R.drawable.rectangle_0e6dcd_2radius);
                    changePriceView.setTextColor(ContextCompat.getColor(context, R.color.favorite_decrease_color));
                    changeRateImage.setImageResource(R.drawable.img_downdown);
                    break;
                case FALL:
                    currentPriceView.setTextColor(ContextCompat.getColor(context, R.color.favorite_decrease_color));
                    changeRateView.setBackgroundResource(R.drawable.rectangle_0e6dcd_2radius);
                    changePriceView.setTextColor(ContextCompat.getColor(context, R.color.favorite_decrease_color));
                    changeRateImage.setImageResource(R.drawable.icon_favorite_decrease);
                    break;
                case FLAT:
                    currentPriceView.setTextColor(ContextCompat.getColor(context, R.color.favorite_same_text_color));
                    changeRateView.setBackgroundResource(R.drawable.rectangle_555555_2radius);
                    changePriceView.setTextColor(ContextCompat.getColor(context, R.color.favorite_same_background_color));
                    changeRateImage.setImageResource(R.drawable.icon_favorite_same);
                    break;
            }

            // The arguments go in base, open, high, low, close order, the same order as the
            // blank-row call that passes zero for all five.
            candleView.setCandleValue(item.basePrice, item.openPrice, item.highPrice, item.lowPrice, item.closePrice);
        }
    }
}
