/*
 * Fills a derivative search row with a code and a name, each falling back to a second field when
 * the preferred one is empty.
 */
package co.kr.braterex.youfirsttab.presentation.favorite.elw.add.search;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.master.DerivativeInfo;

public class SearchELWViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.list_item_favorite_add_item_stock) LinearLayout layout;
    @BindView(R.id.list_item_favorite_add_item_stock_code) TextView codeView;
    @BindView(R.id.list_item_favorite_add_item_stock_name) TextView nameView;

    public SearchELWViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(DerivativeInfo item) {
        // An empty short code shows the full code instead, and a non-empty one always wins. The
        // name separately falls back to getFullName only when getName is empty, so the two choices
        // do not depend on each other.
        if(item.getShortCode().isEmpty()) {
            codeView.setText(item.getCode());
        } else {
            codeView.setText(item.getShortCode());
        }
        if(item.getName().isEmpty()) {
            nameView.setText(item.getFullName());
        } else {
            nameView.setText(item.getName());
        }
    }
}
