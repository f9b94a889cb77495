package co.kr.braterex.youfirsttab.presentation.trade.elw.order;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.master.DerivativeInfo;
import co.kr.braterex.youfirsttab.manager.master.MasterDataType;
import co.kr.braterex.youfirsttab.manager.master.MasterItem;
import co.kr.braterex.youfirsttab.manager.master.RecentStockManager;
import co.kr.braterex.youfirsttab.presentation.trade.stock.normalOrder.BaseTradeStockFragment;

/**
 * Buy, sell, modify and cancel pages of the ELW order: the normal order page's state, checks, confirm dialog and
 * order request on the ELW picked last, one layout holding the views the four pages bind, and the ELW's current
 * price (what a buy at the market price divides the orderable amount by).
 */
public abstract class BaseTradeELWFragment extends BaseTradeStockFragment {
    protected DerivativeInfo derivativeInfo;
    protected int currentPrice;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_trade_elw_order;
    }

    @Override
    protected int getOrderClassArray() {
        return R.array.elw_order_class_array;
    }

    @Override
    protected MasterItem loadItem() {
        derivativeInfo = RecentStockManager.getInstance().getDerivativeInfo();
        MasterItem item = new MasterItem(MasterDataType.ELW);
        item.setCode(derivativeInfo.getCode());
        item.setName(derivativeInfo.getName());
        return item;
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        requestCurrentPrice(price -> currentPrice = price);
    }
}
