package co.kr.braterex.youfirsttab.presentation.trade.stock.balance;

import android.content.Context;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.trade.FilterParams;

import java.util.List;

/** 잔고 목록: 평가금액, 평가손익, 보유수량, 주문가능수량, 평균단가, 수익률, 현재가. */
public class TradeStockBalanceAdapter extends TextColumnsAdapter<FilterParams> {

    public TradeStockBalanceAdapter(Context context, int layoutId, List<FilterParams> items) {
        super(context, layoutId, items, R.id.trade_stock_balance_evaluation, R.id.trade_stock_balance_profit,
                R.id.trade_stock_balance_quantity, R.id.trade_stock_balance_orderable,
                R.id.trade_stock_balance_average_price, R.id.trade_stock_balance_profit_rate,
                R.id.trade_stock_balance_current_price);
    }

    @Override
    protected String[] textsOf(FilterParams item) {
        return new String[] {item.evaluation, item.profit, item.quantity, item.orderable, item.averagePrice,
                item.profitRate, item.currentPrice};
    }
}
