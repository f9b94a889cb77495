package co.kr.braterex.youfirsttab.presentation.trade.stock.normalOrder;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import co.kr.braterex.youfirsttab.presentation.trade.stock.normalOrder.inquiry.TradeStockInquiryFragment;

public class TradeStockPagerAdapter extends FragmentPagerAdapter {
    static final String[] FRAGMENTS = {
            TradeStockBuyFragment.class.getName(),
            TradeStockSellFragment.class.getName(),
            TradeStockModifyFragment.class.getName(),
            TradeStockCancelFragment.class.getName(),
            TradeStockInquiryFragment.class.getName()
    };

    private final Context context;
    private final String[] fragments;
    private Bundle arguments;

    public TradeStockPagerAdapter(Context context, FragmentManager fragmentManager, Bundle arguments, String[] fragments) {
        super(fragmentManager);
        this.context = context;
        this.arguments = arguments;
        this.fragments = fragments;
    }

    public void updateArguments(Bundle arguments) {
        this.arguments = arguments;
    }

    @Override
    public Fragment getItem(int position) {
        return Fragment.instantiate(context, fragments[position], arguments == null ? new Bundle() : arguments);
    }

    @Override
    public int getCount() {
        return fragments.length;
    }
}
