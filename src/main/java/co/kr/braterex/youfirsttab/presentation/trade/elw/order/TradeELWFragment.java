package co.kr.braterex.youfirsttab.presentation.trade.elw.order;

import co.kr.braterex.youfirsttab.presentation.trade.OrderTabLayout;
import co.kr.braterex.youfirsttab.presentation.trade.stock.normalOrder.TradeStockFragment;

/**
 * The ELW order tab: the normal order host (account, password, tabs and pager) on the four ELW order pages.
 */
public class TradeELWFragment extends TradeStockFragment {
    private static final String[] FRAGMENTS = {
            TradeELWBuyFragment.class.getName(),
            TradeELWSellFragment.class.getName(),
            TradeELWModifyFragment.class.getName(),
            TradeELWCancelFragment.class.getName()
    };

    public TradeELWFragment() {
        super(FRAGMENTS, OrderTabLayout.OrderTabLayoutType.ELW);
    }
}
