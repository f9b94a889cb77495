package co.kr.braterex.youfirsttab.presentation.trade.stock.normalOrder;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountDetail;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountManager;
import co.kr.braterex.youfirsttab.manager.master.MasterItem;
import co.kr.braterex.youfirsttab.manager.master.RecentStockManager;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.presentation.banking.common.OrganInfo;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.eventbus.TEvent;
import co.kr.braterex.youfirsttab.presentation.trade.stock.BaseTradeFragment;
import co.kr.braterex.youfirsttab.presentation.trade.stock.dialog.NormalOrderCompleteDialogFragment;
import co.kr.braterex.youfirsttab.presentation.trade.stock.dialog.NormalOrderDialogFragment;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.protocol.item.StockQuoteItem;
import co.kr.braterex.youfirsttab.util2.MainHandler;

import app.net.FWNetError;
import app.net.PacketLayout;

import java.util.Arrays;
import java.util.List;
import java.util.function.IntConsumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Buy, sell, modify and cancel pages of the normal stock order: one layout holding the views the four pages bind,
 * the shared state, the checks before an order and the order request itself.
 */
public abstract class BaseTradeStockFragment extends BaseTradeFragment {
    public interface ProcessBundleListener {
        void process(boolean success, int value, String message);
    }

    protected TradeType tradeType;
    protected MasterItem masterItem;
    protected boolean afterHours;
    protected int quoteType;
    protected int defaultQuantity;
    protected String accountCode = "";
    protected NetRequest pendingRequest;
    protected String originalOrderNumber = "";

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResource(), container, false);
        unbinder = ButterKnife.bind(this, view);
        masterItem = loadItem();
        return view;
    }

    protected int getLayoutResource() {
        return R.layout.fragment_trade_stock_order;
    }

    /** The order classes the page's spinner lists. */
    protected int getOrderClassArray() {
        return R.array.normal_order_class_array;
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTradeEvent(TEvent event) {
        if (OrganInfo.decodeString("").equals(event.getMessage())) {
            masterItem = loadItem();
            refreshAll();
        }
    }

    @Override
    public void onFragmentVisible() {
        masterItem = loadItem();
        resetOrderClass();
    }

    @Override
    public void onFragmentInvisible() {
        refreshConclusion();
    }

    /** The item the page orders: the stock picked last. */
    protected MasterItem loadItem() {
        return RecentStockManager.getInstance().getMasterItem();
    }

    protected boolean isViewAlive() {
        return unbinder != null && isAdded();
    }

    protected void onAfterHoursChanged(boolean afterHours) {
        this.afterHours = afterHours;
    }

    public void refreshAll() {
    }

    public void refreshConclusion() {
    }

    public void resetOrderClass() {
    }

    public void resetOrderInfo() {
    }

    /** Asks the item's current price and posts it to the pages as the price event they fill the price from. */
    protected void updateOrderState() {
        requestCurrentPrice(price -> TEvent.postEventWithData(OrganInfo.decodeString(""), price));
    }

    /**
     * The order class goes out as its place in the page's order class list; the current price stands for the price
     * of the classes that take none.
     */
    protected void applyOrderClass(String orderClass) {
        quoteType = Math.max(0, Arrays.asList(getResources().getStringArray(getOrderClassArray())).indexOf(orderClass));
        requestCurrentPrice(price -> defaultQuantity = price);
    }

    protected void applyCreditType(String creditType) {
        accountCode = creditType;
    }

    protected void setOrderNumber(String orderNumber) {
        this.originalOrderNumber = orderNumber;
    }

    protected void hideKeyboard(EditText editText) {
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /** One price tick below; the tick grows with the price as the exchange sets it. */
    protected int stepPriceDown(int price) {
        return Math.max(0, price - tickSize(price - 1));
    }

    protected int stepPriceUp(int price) {
        return price + tickSize(price);
    }

    protected static int tickSize(int price) {
        if (price < 2000) return 1;
        if (price < 5000) return 5;
        if (price < 20000) return 10;
        if (price < 50000) return 50;
        if (price < 200000) return 100;
        if (price < 500000) return 500;
        return 1000;
    }

    /** Asks the current price of the item and answers it to the listener. */
    protected void requestCurrentPrice(IntConsumer listener) {
        if (masterItem == null || masterItem.isEmpty()) {
            return;
        }
        NetRequest request = new NetRequest(OrganInfo.decodeString(""), false, OrganInfo.decodeString(""));
        request.writeStringFlush(masterItem.getCode().trim(), 9);
        request.sendRequest(MainHandler.getMainHandler(), new NetRequestTask() {
            @Override
            public void onResponse(NetRequest response) {
                if (response.getError() == FWNetError.SUCCESS) {
                    listener.accept((Integer) response.getResponseData().get(2));
                }
            }
        }, new StockQuoteItem(HeaderRegistry.cancelHeader));
    }

    /**
     * The check before an order: asks the orderable quantity of the account for the item, and answers it (or the
     * server's message) to the listener.
     */
    protected void requestOrder(Bundle values, ProcessBundleListener listener) {
        if (masterItem == null) {
            listener.process(false, 0, getString(R.string.order_trade_disable_item));
            return;
        }

        showProgress();
        co.kr.braterex.youfirsttab.protocol.balance.StockOrderLayout.sendDepositQuery(
                AccountManager.getInstance().getFilteredAccount(), masterItem, new NetRequestTask() {
                    @Override
                    public void onResponse(NetRequest request) throws Exception {
                        dismissProgress();
                        switch (request.getError()) {
                            case SUCCESS: {
                                List<Object> response = request.getResponseList();
                                long orderable = Long.parseLong(response.get(4).toString());
                                listener.process(true, (int) Math.min(Integer.MAX_VALUE, orderable), null);
                                break;
                            }
                            default:
                                listener.process(false, 0, request.getErrorMessage());
                                break;
                        }
                    }
                });
    }

    /** Shows the order confirm dialog; on its OK the order goes to the server, and the result shows. */
    protected void sendOrder(Bundle values) {
        NormalOrderDialogFragment dialog = (NormalOrderDialogFragment)
                Fragment.instantiate(getContext(), NormalOrderDialogFragment.class.getName(), values);
        dialog.setResultListener(ok -> {
            if (ok) {
                requestTrade(values);
            }
        });
        dialog.show(getChildFragmentManager(), NormalOrderDialogFragment.class.getName());
    }

    private void requestTrade(Bundle values) {
        AccountDetail account = AccountManager.getInstance().getFilteredAccount();
        String accountNumber = AccountManager.getInstance().getFilteredAccountNumber();
        String accountType = account.translate(OrganInfo.decodeString(""));
        boolean cancel = tradeType == TradeType.CANCEL;
        // the kind in TradeType order: buy 2, sell 1, modify 4, cancel 3
        char kind = "2143".charAt(tradeType.ordinal());
        long quantity = cancel
                ? parseLong(originalOrderNumber)
                : values.getInt(OrganInfo.decodeString(""), 0);

        NetRequest request = new NetRequest(OrganInfo.decodeString(""), true, accountType, true,
                AccountManager.getInstance().getPassword());
        request.writeStringField(accountNumber, 11);
        request.writeStringField(AccountManager.getInstance().getPassword(), 8);
        request.writeStringField(String.valueOf(kind), 1);
        request.writeStringField(masterItem.getCode(), 9);
        request.writeLongField(quantity, 10);
        request.writeLongField(values.getInt(OrganInfo.decodeString(""), 0), 10);
        request.writeStringField(String.valueOf(quoteType), 1);
        request.writeStringField(accountCode, 2);
        request.writeStringField(originalOrderNumber, 10);

        pendingRequest = request;
        showProgress();
        request.sendRequest(MainHandler.getMainHandler(), new NetRequestTask() {
            @Override
            public void onResponse(NetRequest response) throws Exception {
                pendingRequest = null;
                dismissProgress();
                switch (response.getError()) {
                    case SUCCESS: {
                        values.putInt(OrganInfo.decodeString(""), (Integer) response.getResponseList().get(1));
                        NormalOrderCompleteDialogFragment complete = (NormalOrderCompleteDialogFragment)
                                Fragment.instantiate(getContext(), NormalOrderCompleteDialogFragment.class.getName(), values);
                        complete.show(getChildFragmentManager(), NormalOrderCompleteDialogFragment.class.getName());
                        TEvent.postEvent(OrganInfo.decodeString(""));
                        break;
                    }
                    default:
                        response.handleResponseText((String[]) null);
                        break;
                }
            }
        }, new OrderReplyLayout());
    }

    private static long parseLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The order reply after the status header: order number, deposit, orderable amount, each after its sign byte. */
    private static class OrderReplyLayout extends PacketLayout {
        OrderReplyLayout() {
            super(HeaderRegistry.pingHeader);
        }

        @Override
        protected void initLayout() {
            addTyped(0, 1);
            addTyped(1, 10);
            addTyped(0, 1);
            addTyped(16, 15);
            addTyped(0, 1);
            addTyped(16, 15);
        }
    }
}
