/*
 * Shows a list of DerivativeInfo entries in a RecyclerView, one row per entry. The row layout is
 * chosen once, by the viewType given to the constructor, and is not chosen per row.
 * onCreateViewHolder builds a SearchELWViewHolder on that layout. onBindViewHolder fills it with
 * the entry at the same position, and the row count is the size of the list handed in at
 * construction.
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

import wings.codec.ByteChunk;

public class SearchELWAdapter extends RecyclerView.Adapter<SearchELWViewHolder> {

    private Context context;
    private List<DerivativeInfo> items;
    private int mode;
    /**
     * Fixed layout choice for every row: 1 uses the select-item layout, while 0 and any other
     * value use the add-item layout.
     */
    private int viewType;
    private SearchELWMasterAdapter.OnItemClickListener itemClickListener;

    public SearchELWAdapter(Context context, List<DerivativeInfo> items, int mode, int viewType, SearchELWMasterAdapter.OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.mode = mode;
        this.viewType = viewType;

        this.itemClickListener = listener;
    }

    /**
     * Reads the same list that getItemCount measures, so a position at or past its size makes
     * List.get throw IndexOutOfBoundsException.
     */
    public DerivativeInfo getItem(int position) {
        return items.get(position);
    }

    /**
     * The viewType parameter passed by RecyclerView is never read here, because the field decides.
     * Both layouts must hold the ids that SearchELWViewHolder binds, since the same holder class
     * wraps either one.
     */
    @Override
    public SearchELWViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        if(this.viewType == 0) {    // 종목 추가
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(ListElevenTextItemWithCode.decode(""));
            return new SearchELWViewHolder(inflater.inflate(R.layout.list_item_favorite_add_item_content, viewGroup, false));
        } else if(this.viewType == 1) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(ByteChunk.decode(""));
            return new SearchELWViewHolder(inflater.inflate(R.layout.list_item_favorite_select_item_content, viewGroup, false));
        } else {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(ListElevenTextItemWithCode.decode(""));
            return new SearchELWViewHolder(inflater.inflate(R.layout.list_item_favorite_add_item_content, viewGroup, false));
        }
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
