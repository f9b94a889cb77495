package co.kr.braterex.youfirsttab.presentation.trade.stock.conclusion;

import android.content.Context;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.presentation.trade.stock.balance.TextColumnsAdapter;

import java.util.List;

/** 미체결 목록: 주문번호, 종목명, 주문구분, 주문수량, 미체결수량, 주문가격. */
public class NonConclusionAdapter extends TextColumnsAdapter<ListBalanceSixTextItem> {

    public NonConclusionAdapter(Context context, int layoutId, List<ListBalanceSixTextItem> items) {
        super(context, layoutId, items, R.id.non_conclusion_order_number, R.id.non_conclusion_stock_name,
                R.id.non_conclusion_order_type, R.id.non_conclusion_order_quantity,
                R.id.non_conclusion_unfilled_quantity, R.id.non_conclusion_order_price);
    }

    @Override
    protected String[] textsOf(ListBalanceSixTextItem item) {
        return new String[] {item.getOrderNumber(), item.getStockName(), item.getOrderType(),
                item.getOrderQuantity(), item.getUnfilledQuantity(), item.getOrderPrice()};
    }
}
