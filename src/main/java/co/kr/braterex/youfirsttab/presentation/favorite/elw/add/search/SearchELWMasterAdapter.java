/*
 * Shows derivative search results and always inflates one ELW row layout, whatever view type
 * RecyclerView passes. Each row is a SearchELWViewHolder filled from the DerivativeInfo at its
 * position. The row count is the current size of the list given at construction.
 */
package co.kr.braterex.youfirsttab.presentation.favorite.elw.add.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.master.DerivativeInfo;
import co.kr.braterex.youfirsttab.presentation.investInformation.consensus.suggestion.adapter.ListElevenTextItemWithCode;

import java.util.List;

public class SearchELWMasterAdapter extends RecyclerView.Adapter<SearchELWViewHolder> {

    private Context context;
    private List<DerivativeInfo> items;

    public SearchELWMasterAdapter(Context context, List<DerivativeInfo> items) {
        this.context = context;
        this.items = items;
    }

    public DerivativeInfo getItem(int position) {
        return items.get(position);
    }

    @Override
    public SearchELWViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The inflated layout must carry the container, code and name ids that SearchELWViewHolder
        // binds, or binding the holder fails.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(ListElevenTextItemWithCode.decode(""));
        return new SearchELWViewHolder(inflater.inflate(R.layout.list_item_favorite_add_elw_item_content, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(SearchELWViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnItemClickListener {
        void onItemClick(DerivativeInfo item, boolean isStar);
    }
}
