package co.kr.braterex.youfirsttab.presentation.trade.stock.balance;

import android.content.Context;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.certification.Caption;

import java.util.List;

/** 잔고/미체결 목록의 왼쪽 열: 종목명 또는 주문시간. */
public class TradeStockBalanceNameAdapter extends TextColumnsAdapter<Caption> {

    public TradeStockBalanceNameAdapter(Context context, int layoutId, List<Caption> items) {
        super(context, layoutId, items, R.id.trade_stock_balance_name_text);
    }

    @Override
    protected String[] textsOf(Caption item) {
        return new String[] {item.title};
    }
}
