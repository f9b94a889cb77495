package co.kr.braterex.youfirsttab.presentation.favorite.elw.list;

import android.content.Context;

import co.kr.braterex.youfirsttab.presentation.favorite.FavoriteEditListAdapter;

import java.util.List;

/** 관심종목(ELW) 편집 목록 Adapter. */
public class FavoriteELWEditAdapter extends FavoriteEditListAdapter<FavoriteELWEditItem> {

    public FavoriteELWEditAdapter(Context context, int layoutId, List<FavoriteELWEditItem> items) {
        super(context, layoutId, items, item -> item.item.getName(), item -> item.label, item -> item.selected);
    }
}
