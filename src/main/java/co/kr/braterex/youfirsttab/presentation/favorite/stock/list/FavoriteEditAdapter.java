package co.kr.braterex.youfirsttab.presentation.favorite.stock.list;

import android.content.Context;

import co.kr.braterex.youfirsttab.presentation.favorite.FavoriteEditListAdapter;

import java.util.List;

/** 관심종목(주식) 편집 목록 Adapter. */
public class FavoriteEditAdapter extends FavoriteEditListAdapter<FavoriteEditItem> {

    public FavoriteEditAdapter(Context context, int layoutId, List<FavoriteEditItem> items) {
        super(context, layoutId, items, item -> item.masterItem.getName(), item -> item.text, item -> item.selected);
    }
}
