package co.kr.braterex.youfirsttab.module.common;

import android.content.Context;

import co.kr.braterex.youfirsttab.manager.master.DerivativeInfo;

import java.util.List;

/** 최근 조회 ELW 종목 Spinner Adapter: 종목명을 보인다. */
public class ElwStockSpinnerAdapter extends NameSpinnerAdapter<DerivativeInfo> {

    public ElwStockSpinnerAdapter(Context context, List<DerivativeInfo> items) {
        super(context, items);
    }

    @Override
    protected String nameOf(DerivativeInfo item) {
        return item.getName();
    }
}
