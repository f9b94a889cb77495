/*
 * Holds one stock row and fills it from a MasterItem. It shows the proxy code for proxy or group
 * items and the plain code otherwise. A tap anywhere on the stock layout flips the checkbox and
 * reports the item and its new state to the adapter's listener.
 */
package co.kr.braterex.youfirsttab.presentation.favorite.stock.add.search;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.master.MasterItem;

public class SearchViewHolder extends RecyclerView.ViewHolder {
    /**
     * Both row layouts the adapter inflates must contain these ids, because ButterKnife's required
     * bindings throw on a missing view.
     */
    @BindView(R.id.list_item_favorite_add_item_stock)
    LinearLayout stockLayout;
    @BindView(R.id.list_item_favorite_add_item_stock_code)
    TextView codeText;
    @BindView(R.id.list_item_favorite_add_item_stock_name)
    TextView nameText;
    @BindView(R.id.list_item_favorite_add_item_select_button)
    CheckBox selectBox;

    public SearchViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(MasterItem item, boolean isChecked, SearchMasterAdapter.OnItemClickListener listener) {

        if(item.isProxy() || item.isGroup()) codeText.setText(item.getProxyCode());
        else codeText.setText(item.getCode());

        nameText.setText(item.getName());
        selectBox.setChecked(isChecked);

        // Replaced on each bind, so a recycled view reports its current item rather than the one
        // it showed before.
        stockLayout.setOnClickListener(v -> {
            selectBox.setChecked(!selectBox.isChecked());
            // The listener runs after the toggle, so it receives the new state and can undo it, as
            // the fragment does when an add fails.
            listener.onItemClick(selectBox, item, selectBox.isChecked());
        });
    }
}
