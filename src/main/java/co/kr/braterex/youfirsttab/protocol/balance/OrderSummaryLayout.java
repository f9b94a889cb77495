/*
 * Describes a short record under a parent layout: three 18-wide entries, an 80-wide entry and a
 * type-10, 4-wide entry, 138 in total. A BalanceHeaderFields child follows, and FIELD_0 to FIELD_5
 * cover the six added parts.
 */
package co.kr.braterex.youfirsttab.protocol.balance;

import app.net.PacketLayout;

public class OrderSummaryLayout extends PacketLayout {
    public static final int FIELD_0 = 0;

    public static final int FIELD_1 = 1;

    public static final int FIELD_2 = 2;

    public static final int FIELD_3 = 3;

    public static final int FIELD_4 = 4;

    public static final int FIELD_5 = 5;

    public OrderSummaryLayout(PacketLayout parent) {
        super(parent);
    }

    @Override
    protected void initLayout() {
        this.addTyped(0, 18);
        this.addTyped(0, 18);
        this.addTyped(0, 18);
        this.addTyped(0, 80);
        this.addTyped(10, 4);
        this.addChild(new BalanceHeaderFields());

    }
}
