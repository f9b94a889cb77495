/*
 * Feeds stock master items to the fragment's RecyclerView and holds the caller's list by
 * reference, so in-place edits show after a notify. viewMode picks the row layout, and selectMode
 * picks the favorite group that decides each row's check state at bind time. Row taps reach the
 * OnItemClickListener given at construction through SearchViewHolder.bind.
 */
package co.kr.braterex.youfirsttab.presentation.favorite.stock.add.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.util2.KeepScreenOn;
import co.kr.braterex.youfirsttab.manager.favorite.FavoriteManager;
import co.kr.braterex.youfirsttab.manager.master.MasterItem;

import java.util.List;

import wings.codec.BitmapFileUtil;

public class SearchMasterAdapter extends RecyclerView.Adapter<SearchViewHolder> {
    //Interface for listening clicks on list items
    public interface OnItemClickListener {
        /**
         * checkBox is the row's box after it has been toggled and isChecked is its new state; the
         * listener may reset the box.
         */
        void onItemClick(CheckBox checkBox, MasterItem item, boolean isChecked);
    }

    private Context context;
    private List<MasterItem> items;
    private OnItemClickListener listener;
    /**
     * Passed to FavoriteManager.getFavoriteGroup on every bind.
     */
    private int selectMode;
    /**
     * 1 uses the select row layout; 0 and any other value use the add row layout.
     */
    private int viewMode;

    public SearchMasterAdapter(Context context, List<MasterItem> items, int selectMode, int viewMode, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.selectMode = selectMode;
        this.viewMode = viewMode;
        this.listener = listener;
    }

    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row in one adapter uses the same layout.
        if(viewMode == 0) {
            View view = ((LayoutInflater) context.getSystemService(KeepScreenOn.xorDecode(""))).
                    inflate(R.layout.list_item_favorite_add_item_content, parent, false);

            return new SearchViewHolder(view);
        } else if(viewMode == 1) {
            View view = ((LayoutInflater) context.getSystemService(BitmapFileUtil.unscramble(""))).
                    inflate(R.layout.list_item_favorite_select_item_content, parent, false);

            return new SearchViewHolder(view);
        } else {
            View view = ((LayoutInflater) context.getSystemService(KeepScreenOn.xorDecode(""))).
                inflate(R.layout.list_item_favorite_add_item_content, parent, false);

            return new SearchViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(SearchViewHolder holder, int position) {
        MasterItem item = getItem(position);


        // Proxy and group items are looked up in favorites by proxy code, the same code
        // SearchViewHolder displays; plain items use their own code.
        String code = item.isProxy() || item.isGroup() ? item.getProxyCode() : item.getCode();

        // The check state is read from FavoriteManager on every bind, so rows scrolled back into
        // view reflect adds and removes made since they were last shown.
        holder.bind(getItem(position), FavoriteManager.getInstance().getFavoriteGroup(selectMode).containsStockCode(code), listener);
    }

    public MasterItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
