package co.kr.braterex.youfirsttab.presentation.trade.stock.advancedOrder;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class TradeStockAdvancedPagerAdapter extends FragmentPagerAdapter {
    private static final String[] FRAGMENTS = {
            TradeStockAdvancedBuyFragment.class.getName(),
            TradeStockAdvancedSellFragment.class.getName(),
            TradeStockAdvancedCancelFragment.class.getName(),
            TradeStockAdvancedInquiryFragment.class.getName()
    };

    private final Context context;

    public TradeStockAdvancedPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        return Fragment.instantiate(context, FRAGMENTS[position]);
    }

    @Override
    public int getCount() {
        return FRAGMENTS.length;
    }
}
