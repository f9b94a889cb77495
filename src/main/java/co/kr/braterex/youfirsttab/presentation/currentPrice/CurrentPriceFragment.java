package co.kr.braterex.youfirsttab.presentation.currentPrice;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.master.MasterItem;
import co.kr.braterex.youfirsttab.manager.master.RecentStockManager;
import co.kr.braterex.youfirsttab.module.library.widget.CustomViewPager;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.module.settings.ResponseCallback;
import co.kr.braterex.youfirsttab.module.settings.SubscriptionManager;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.adapter.CurrentPriceTabOrderAdapter;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseFragment;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.eventbus.TEvent;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.TabObject;
import co.kr.braterex.youfirsttab.presentation.trade.stock.MarketTimeEventObject;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.protocol.item.StockQuoteItem;

import app.core.FormatUtils;
import co.kr.braterex.youfirsttab.util2.MainHandler;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** Stock menu tab 1: the picked stock's price header above its sub-tabs (CurrentPriceTabOrderAdapter). */
public class CurrentPriceFragment extends BaseFragment implements ResponseCallback {

    // StockQuoteItem fields: code, time, price, sign, change, rate, volume
    static final int QUOTE_CODE = 0;
    static final int QUOTE_TIME = 1;
    static final int QUOTE_PRICE = 2;
    static final int QUOTE_SIGN = 3;
    static final int QUOTE_CHANGE = 4;
    static final int QUOTE_RATE = 5;
    static final int QUOTE_VOLUME = 6;

    private FragmentStatePagerAdapter pagerAdapter;
    private List<TabObject> tabs;
    private int selectedIndex = 0;
    private MasterItem stock;
    private Handler handler = new Handler();
    public boolean marketOpen = false;

    @BindView(R.id.view_pager) CustomViewPager viewPager;
    @BindView(R.id.tab_layout) TabLayout tabLayout;
    @BindView(R.id.stock_name_textview) TextView stockNameText;
    @BindView(R.id.current_price_textview) TextView currentPriceText;
    @BindView(R.id.price_diff_value) TextView priceDiffValue;
    @BindView(R.id.price_diff_ratio) TextView priceDiffRatio;
    @BindView(R.id.trade_amount) TextView tradeAmountText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle data) {
        View rootView = inflater.inflate(R.layout.fragment_currentprice_currentprice, container, false);
        ButterKnife.bind(this, rootView);

        tabs = CurrentPriceTabOrderAdapter.getInstance().getTabs();
        setupTabs();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        pagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return Fragment.instantiate(getActivity(), tabs.get(position).getClassName());
            }

            @Override
            public int getCount() {
                return tabs.size() - 1;
            }
        };
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPagingEnabled(false);
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                viewPager.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        return rootView;
    }

    private void setupTabs() {
        tabLayout.removeAllTabs();
        // the last tab is the settings entry, not a page
        for (int i = 0; i < tabs.size() - 1; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(tabs.get(i).getTitle()));
        }
    }

    public void selectTab(int position) {
        selectedIndex = position;
        viewPager.setCurrentItem(selectedIndex);
    }

    @Override
    public void onFragmentVisible() {
        EventBus.getDefault().register(this);
        requestQuote();
    }

    @Override
    public void onFragmentInvisible() {
        EventBus.getDefault().unregister(this);
        unregisterRealtime();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTEvent(TEvent event) {
        if (event.getData() instanceof MarketTimeEventObject) {
            marketOpen = ((MarketTimeEventObject) event.getData()).enabled;
        }
    }

    private void requestQuote() {
        unregisterRealtime();
        stock = RecentStockManager.getInstance().getRecentStock();
        if (stock == null || stock.isEmpty()) {
            return;
        }
        stockNameText.setText(stock.getName());
        NetRequest request = new NetRequest(MasterItem.decodeString(""), false, MasterItem.decodeText(""));
        request.writeStringFlush(stock.getCode().trim(), 9);
        request.sendRequest(handler, new NetRequestTask() {
            @Override
            public void onResponse(NetRequest response) {
                ArrayList<?> fields = response.getResponseData();
                if (fields != null && fields.size() > QUOTE_VOLUME) {
                    showQuote(fields);
                    SubscriptionManager.getInstance().subscribe(CurrentPriceFragment.this, MasterItem.decodeString(""),
                            stock.getMarket().getId(), stock.getCode());
                }
            }
        }, new StockQuoteItem(HeaderRegistry.cancelHeader));
    }

    private void unregisterRealtime() {
        if (stock != null && !stock.isEmpty()) {
            SubscriptionManager.getInstance().unsubscribe(this, MasterItem.decodeString(""), stock.getMarket().getId(),
                    stock.getCode());
        }
    }

    @Override
    public void onResponse(NetRequest request, ArrayList<?> data) {
        if (stock == null || data == null || data.size() <= QUOTE_VOLUME
                || !stock.getCode().trim().equals(data.get(QUOTE_CODE).toString().trim())) {
            return;
        }
        MainHandler.getMainHandler().post(() -> {
            if (isFragmentVisible()) {
                showQuote(data);
            }
        });
    }

    void showQuote(ArrayList<?> fields) {
        int sign = Integer.parseInt(fields.get(QUOTE_SIGN).toString().trim());
        int color = sign == 1 || sign == 2 ? FormatUtils.tintLight.getDefaultColor()
                : sign == 4 || sign == 5 ? FormatUtils.tintMid.getDefaultColor() : FormatUtils.tintDark.getDefaultColor();
        currentPriceText.setText(FormatUtils.formatInt(((Number) fields.get(QUOTE_PRICE)).intValue()));
        currentPriceText.setTextColor(color);
        priceDiffValue.setText(FormatUtils.formatInt(((Number) fields.get(QUOTE_CHANGE)).intValue()));
        priceDiffValue.setTextColor(color);
        priceDiffRatio.setText(FormatUtils.formatDouble(((Number) fields.get(QUOTE_RATE)).doubleValue()));
        tradeAmountText.setText(FormatUtils.formatDouble(((Number) fields.get(QUOTE_VOLUME)).doubleValue()));
    }
}
