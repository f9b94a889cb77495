package co.kr.braterex.youfirsttab.presentation.currentPrice;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.master.MasterItem;
import co.kr.braterex.youfirsttab.manager.master.RecentStockManager;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.module.settings.ResponseCallback;
import co.kr.braterex.youfirsttab.module.settings.SubscriptionManager;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.adapter.main.ElwTabAdapter;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.adapter.main.MainMenuAdapter;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.adapter.main.StockTabAdapter;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseFragment;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.eventbus.TEvent;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.MenuEventObject;
import co.kr.braterex.youfirsttab.presentation.trade.stock.normalOrder.TradeType;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.protocol.item.StockQuoteItem;
import co.kr.braterex.youfirsttab.util2.MainHandler;

import app.core.FormatUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Order-book tab of the stock and ELW current price: the sell side above the buy side. The protocol has no
 * order-book layout, so each side shows the level of the quote (StockQuoteItem) and moves with its pushes.
 */
public class AskPriceFragment extends BaseFragment implements ResponseCallback {

    private final List<AskPriceItem> sellItems = new ArrayList<>();
    private final List<AskPriceItem> buyItems = new ArrayList<>();
    private AskPriceSellListAdapter sellAdapter;
    private AskPriceBuyListAdapter buyAdapter;
    private Handler handler = new Handler();
    private String code;
    private AskPricePopupWindow popup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_currentprice_askprice, container, false);
        RecyclerView sellList = (RecyclerView) rootView.findViewById(R.id.askprice_sell_list);
        RecyclerView buyList = (RecyclerView) rootView.findViewById(R.id.askprice_buy_list);
        sellList.setLayoutManager(new LinearLayoutManager(getActivity()));
        buyList.setLayoutManager(new LinearLayoutManager(getActivity()));
        sellAdapter = new AskPriceSellListAdapter(sellItems);
        buyAdapter = new AskPriceBuyListAdapter(buyItems);
        sellList.setAdapter(sellAdapter);
        buyList.setAdapter(buyAdapter);
        sellAdapter.setOnItemClickListener((view, position) -> showTradingPopup(view, sellItems.get(position).price));
        buyAdapter.setOnItemClickListener((view, position) -> showTradingPopup(view, buyItems.get(position).price));
        return rootView;
    }

    /** The order buttons over the tapped price; each opens its own page of the order tab with that price. */
    private void showTradingPopup(View priceView, int price) {
        popup = new AskPricePopupWindow(getActivity(), button -> {
            popup.dismiss();
            int id = button.getId();
            TradeType type = id == R.id.askprice_trading_popup_sell_button ? TradeType.SELL : id == R.id.askprice_trading_popup_buy_button
                    ? TradeType.BUY : id == R.id.askprice_trading_popup_modify_button ? TradeType.MODIFY : TradeType.CANCEL;
            Bundle values = new Bundle();
            values.putInt(AskPriceItem.decode(""), type.ordinal());
            values.putInt(AskPriceItem.decode(""), price);
            boolean stock = getParentFragment() instanceof CurrentPriceFragment;
            TEvent.postEventWithData(AskPriceItem.decode(""), new MenuEventObject(stock ? MainMenuAdapter.stockMenuKey
                    : MainMenuAdapter.elwMenuKey, stock ? StockTabAdapter.TAB_ORDER_2 : ElwTabAdapter.TAB_ORDER_2, values));
        });
        popup.alignToAnchor(priceView);
        popup.showAtLocation(priceView, Gravity.NO_GRAVITY, 0, 0);
    }

    @Override
    public void onFragmentVisible() {
        unregisterRealtime();
        // the ELW screen's stock is the recent ELW, the stock screen's the recent stock
        if (getParentFragment() instanceof CurrentPriceFragment) {
            MasterItem stock = RecentStockManager.getInstance().getRecentStock();
            code = stock == null ? null : stock.getCode().trim();
        } else {
            code = RecentStockManager.getInstance().getCurrentElw() == null ? null
                    : RecentStockManager.getInstance().getCurrentElw().getCode().trim();
        }
        if (code == null || code.isEmpty()) {
            return;
        }
        NetRequest request = new NetRequest(AskPriceItem.decode(""), false, AskPriceItem.decode(""));
        request.writeStringFlush(code, 9);
        request.sendRequest(handler, new NetRequestTask() {
            @Override
            public void onResponse(NetRequest response) {
                ArrayList<?> fields = response.getResponseData();
                if (fields != null && fields.size() > CurrentPriceFragment.QUOTE_VOLUME) {
                    showLevels(fields);
                    SubscriptionManager.getInstance().subscribe(AskPriceFragment.this, AskPriceItem.decode(""),
                            (byte) 0, code);
                }
            }
        }, new StockQuoteItem(HeaderRegistry.cancelHeader));
    }

    @Override
    public void onFragmentInvisible() {
        unregisterRealtime();
    }

    private void unregisterRealtime() {
        if (code != null && !code.isEmpty()) {
            SubscriptionManager.getInstance().unsubscribe(this, AskPriceItem.decode(""), (byte) 0, code);
        }
    }

    @Override
    public void onResponse(NetRequest request, ArrayList<?> data) {
        if (code == null || data == null || data.size() <= CurrentPriceFragment.QUOTE_VOLUME
                || !code.equals(data.get(CurrentPriceFragment.QUOTE_CODE).toString().trim())) {
            return;
        }
        MainHandler.getMainHandler().post(() -> {
            if (isFragmentVisible()) {
                showLevels(data);
            }
        });
    }

    private void showLevels(ArrayList<?> fields) {
        int price = ((Number) fields.get(CurrentPriceFragment.QUOTE_PRICE)).intValue();
        int sign = Integer.parseInt(fields.get(CurrentPriceFragment.QUOTE_SIGN).toString().trim());
        float rate = ((Number) fields.get(CurrentPriceFragment.QUOTE_RATE)).floatValue();
        double volume = ((Number) fields.get(CurrentPriceFragment.QUOTE_VOLUME)).doubleValue();
        int color = sign == 1 || sign == 2 ? FormatUtils.tintLight.getDefaultColor()
                : sign == 4 || sign == 5 ? FormatUtils.tintMid.getDefaultColor() : FormatUtils.tintDark.getDefaultColor();
        long previous = sellItems.isEmpty() ? 0 : (long) sellItems.get(0).tradeVolume;

        sellItems.clear();
        buyItems.clear();
        for (List<AskPriceItem> side : Arrays.asList(sellItems, buyItems)) {
            AskPriceItem item = new AskPriceItem(price);
            item.tradeVolume = volume;
            item.maxVolume = volume;
            item.changeQuantity = previous == 0 ? 0 : (long) volume - previous;
            item.changeRate = rate;
            item.priceColor = color;
            item.rateColor = color;
            side.add(item);
        }
        sellAdapter.notifyDataSetChanged();
        buyAdapter.notifyDataSetChanged();
    }
}
