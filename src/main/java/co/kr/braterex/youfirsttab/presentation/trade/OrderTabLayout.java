package co.kr.braterex.youfirsttab.presentation.trade;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

public class OrderTabLayout extends TabLayout {
    public enum OrderTabLayoutType {
        STOCK,
        ADVANCED,
        ELW
    }

    private OrderTabLayoutType orderTabLayoutType = OrderTabLayoutType.STOCK;

    public OrderTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOrderTabLayoutType(OrderTabLayoutType type) {
        this.orderTabLayoutType = type;
    }
}
