package co.kr.braterex.youfirsttab.module.common;

import android.content.Context;

import co.kr.braterex.youfirsttab.manager.master.MasterItem;

import java.util.List;

/** 최근 조회 주식 종목 Spinner Adapter: 종목명을 보인다. */
public class StockSpinnerAdapter extends NameSpinnerAdapter<MasterItem> {

    public StockSpinnerAdapter(Context context, List<MasterItem> items) {
        super(context, items);
    }

    @Override
    protected String nameOf(MasterItem item) {
        return item.getName();
    }
}
