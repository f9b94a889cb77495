/*
 * Fills one ELW selection row with name, price, change and rate text. It stripes the row by
 * position and colours the price and change by how the change text begins.
 */
package co.kr.braterex.youfirsttab.presentation.favorite.elw.add.search;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.certification.StatSheet;
import co.kr.braterex.youfirsttab.presentation.favorite.elw.add.ELWSelectItemList;
import co.kr.braterex.youfirsttab.presentation.favorite.stock.list.FavoriteEditItem;

public class SearchELWSelectItemViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.list_item_favorite_elw_select_stock_layout) LinearLayout layout;
    @BindView(R.id.list_item_favorite_elw_select_stock_name) TextView nameView;
    @BindView(R.id.list_item_favorite_elw_select_stock_current_price) TextView priceView;
    @BindView(R.id.list_item_favorite_elw_select_stock_gap) TextView gapView;
    @BindView(R.id.list_item_favorite_elw_select_stock_trade) TextView tradeView;

    public SearchELWSelectItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(ELWSelectItemList item, int position) {
        nameView.setText(item.getName());
        priceView.setText(item.getPrice());
        gapView.setText(item.getChange());
        tradeView.setText(item.getRate());

        // Odd positions get rgb(250,250,250) and even positions white. For example, position 3
        // gives 3 % 2 == 1 and is grey, while position 4 is white.
        if(position % 2 == 1){
            layout.setBackgroundColor(Color.rgb(250, 250, 250));
        } else {
            layout.setBackgroundColor(Color.rgb(255, 255, 255));
        }

        // Only the start of getChange is tested, against two decoded prefixes in order. A match on
        // the first paints price and change red, a match on the second paints them blue, and
        // anything else makes them dark grey. The rate text colour is not set in this method.
        if(item.getChange().startsWith(FavoriteEditItem.xorDecode(""))){
            priceView.setTextColor(Color.rgb(223, 32, 32));
            gapView.setTextColor(Color.rgb(223, 32, 32));
        } else if(item.getChange().startsWith(StatSheet.xorText(""))) {
            priceView.setTextColor(Color.rgb(14, 109, 205));
            gapView.setTextColor(Color.rgb(14, 109, 205));
        } else {
            priceView.setTextColor(Color.rgb(34, 34, 34));
            gapView.setTextColor(Color.rgb(34, 34, 34));
        }
    }
}
