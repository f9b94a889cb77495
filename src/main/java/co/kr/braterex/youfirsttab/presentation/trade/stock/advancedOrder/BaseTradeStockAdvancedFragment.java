package co.kr.braterex.youfirsttab.presentation.trade.stock.advancedOrder;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountManager;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.presentation.trade.stock.dialog.AdvancedOrderDialogFragment;
import co.kr.braterex.youfirsttab.presentation.trade.stock.normalOrder.BaseTradeStockFragment;
import co.kr.braterex.youfirsttab.presentation.trade.stock.normalOrder.TradeType;
import co.kr.braterex.youfirsttab.protocol.request2.ReportRequest;

import app.core.FormatUtils;
import app.net.FWNetError;

/**
 * Buy, sell, cancel and inquiry pages of the advanced (conditional) stock order: the normal order page's state and
 * checks, one layout holding the views the four pages bind, the price tick and the advanced order request.
 */
public abstract class BaseTradeStockAdvancedFragment extends BaseTradeStockFragment {
    protected String periodCondition = "";
    /** The step of the order price buttons: the price tick of the item's current price. */
    protected int priceUnit = 1;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_trade_stock_advanced_order;
    }

    @Override
    protected int getOrderClassArray() {
        return R.array.advanced_order_class_array;
    }

    /** Asks the item's current price and takes the price tick from it. */
    protected void requestPriceInfo() {
        requestCurrentPrice(price -> priceUnit = tickSize(price));
    }

    /**
     * Shows the advanced order confirm dialog; on its OK the order goes to the server, and its order number (or the
     * server's message) goes to the listener.
     */
    protected void sendOrder(Bundle values, ProcessBundleListener listener) {
        AdvancedOrderDialogFragment dialog = (AdvancedOrderDialogFragment)
                Fragment.instantiate(getContext(), AdvancedOrderDialogFragment.class.getName(), values);
        dialog.setResultListener(ok -> {
            if (ok) {
                requestAdvancedOrder(values, listener);
            }
        });
        dialog.show(getChildFragmentManager(), AdvancedOrderDialogFragment.class.getName());
    }

    private void requestAdvancedOrder(Bundle values, ProcessBundleListener listener) {
        String kind = tradeType == TradeType.SELL ? "1" : "2";
        showProgress();
        ReportRequest.sendReport(AccountManager.getInstance().getFilteredAccount(), kind, masterItem, values,
                new NetRequestTask() {
                    @Override
                    public void onResponse(NetRequest request) {
                        dismissProgress();
                        if (request.getError() == FWNetError.SUCCESS) {
                            String orderNumber = request.getResponseData().get(0).toString().trim();
                            listener.process(true, FormatUtils.parseIntClean(orderNumber), null);
                        } else {
                            listener.process(false, 0, request.getErrorMessage());
                        }
                    }
                });
    }
}
