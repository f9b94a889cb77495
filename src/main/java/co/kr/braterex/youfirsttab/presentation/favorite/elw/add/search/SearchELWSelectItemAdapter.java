/*
 * Lists ELWSelectItemList rows with one layout for every row. Each row's holder gets both the item
 * and its position. The position matters because SearchELWSelectItemViewHolder sets the row's
 * stripe colour from its parity at bind time, so the stripe reflects the position at the last
 * bind.
 */
package co.kr.braterex.youfirsttab.presentation.favorite.elw.add.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.master.DerivativeInfo;
import co.kr.braterex.youfirsttab.module.certification.ValueEntry;
import co.kr.braterex.youfirsttab.presentation.favorite.elw.add.ELWSelectItemList;

import java.util.List;

public class SearchELWSelectItemAdapter extends RecyclerView.Adapter<SearchELWSelectItemViewHolder> {

    private Context context;
    private List<ELWSelectItemList> items;

    public SearchELWSelectItemAdapter(Context context, List<ELWSelectItemList> items) {
        this.context = context;
        this.items = items;
    }

    public ELWSelectItemList getItem(int position) {
        return items.get(position);
    }

    @Override
    public SearchELWSelectItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(ValueEntry.decode(""));
        return new SearchELWSelectItemViewHolder(inflater.inflate(R.layout.list_item_favorite_add_elw_select_content, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(SearchELWSelectItemViewHolder holder, int position) {
        // Position 0 binds as a white row and position 1 as a light grey one, then the pattern
        // alternates down the list.
        holder.bind(getItem(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnItemClickListener {
        void onItemClick(DerivativeInfo item, boolean isStar);
    }
}
