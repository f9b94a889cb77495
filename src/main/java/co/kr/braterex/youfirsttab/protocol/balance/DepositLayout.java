/*
 * Describes a fixed record of 15 typed entries nested under the parent layout given to the
 * constructor. The constants FIELD_0 to FIELD_14 follow the order in which initLayout adds the
 * entries.
 */
package co.kr.braterex.youfirsttab.protocol.balance;

import app.net.PacketLayout;

public class DepositLayout extends PacketLayout {
    public static final int FIELD_0 = 0;

    public static final int FIELD_1 = 1;

    public static final int FIELD_2 = 2;

    public static final int FIELD_3 = 3;

    public static final int FIELD_4 = 4;

    public static final int FIELD_5 = 5;

    public static final int FIELD_6 = 6;

    public static final int FIELD_7 = 7;

    public static final int FIELD_8 = 8;

    public static final int FIELD_9 = 9;

    public static final int FIELD_10 = 10;

    public static final int FIELD_11 = 11;

    public static final int FIELD_12 = 12;

    public static final int FIELD_13 = 13;

    public static final int FIELD_14 = 14;

    public DepositLayout(PacketLayout parent) {
        super(parent);
    }

    @Override
    protected void initLayout() {
        this.addTyped(0, 11);
        // This is the only entry that passes 14. The second arguments across the whole record sum
        // to 199.
        this.addTyped(14, 2);
        // From here through the 10-wide entry, the twelve second arguments match HoldingLayout's
        // in order: 12, 20, 15, 15, 9, 9, 15, 12, 15, 10, 15, 10. A 29-wide entry then ends the
        // record.
        this.addTyped(0, 12);

        this.addTyped(0, 20);
        this.addTyped(0, 15);
        this.addTyped(0, 15);
        this.addTyped(0, 9);
        this.addTyped(0, 9);

        this.addTyped(0, 15);
        this.addTyped(0, 12);
        this.addTyped(0, 15);
        this.addTyped(0, 10);
        this.addTyped(0, 15);

        this.addTyped(0, 10);
        this.addTyped(0, 29);

    }
}
