package co.kr.braterex.youfirsttab.presentation.currentPrice;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.master.MasterItem;
import co.kr.braterex.youfirsttab.manager.master.RecentStockManager;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseFragment;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.protocol.item.StockQuoteItem;

import app.core.FormatUtils;

import java.util.ArrayList;

/** Stock-info tab of the stock current price: the picked stock's name, code and its quote's price, volume and time. */
public class StockInfoFragment extends BaseFragment {

    private TextView nameText;
    private TextView codeText;
    private TextView priceText;
    private TextView volumeText;
    private TextView timeText;
    private Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_currentprice_stockinfo, container, false);
        nameText = (TextView) rootView.findViewById(R.id.stock_info_name);
        codeText = (TextView) rootView.findViewById(R.id.stock_info_code);
        priceText = (TextView) rootView.findViewById(R.id.stock_info_price);
        volumeText = (TextView) rootView.findViewById(R.id.stock_info_volume);
        timeText = (TextView) rootView.findViewById(R.id.stock_info_time);
        return rootView;
    }

    @Override
    public void onFragmentVisible() {
        MasterItem stock = RecentStockManager.getInstance().getRecentStock();
        if (stock == null || stock.isEmpty()) {
            return;
        }
        nameText.setText(stock.getName());
        codeText.setText(stock.getCode());
        NetRequest request = new NetRequest(MasterItem.decodeValue(""), false, MasterItem.decodeValue(""));
        request.writeStringFlush(stock.getCode().trim(), 9);
        request.sendRequest(handler, new NetRequestTask() {
            @Override
            public void onResponse(NetRequest response) {
                ArrayList<?> fields = response.getResponseData();
                if (fields != null && fields.size() > CurrentPriceFragment.QUOTE_VOLUME) {
                    priceText.setText(FormatUtils.formatInt(((Number) fields.get(CurrentPriceFragment.QUOTE_PRICE)).intValue()));
                    volumeText.setText(FormatUtils.formatDouble(((Number) fields.get(CurrentPriceFragment.QUOTE_VOLUME)).doubleValue()));
                    timeText.setText(fields.get(CurrentPriceFragment.QUOTE_TIME).toString().trim());
                }
            }
        }, new StockQuoteItem(HeaderRegistry.cancelHeader));
    }

    @Override
    public void onFragmentInvisible() {
    }
}
