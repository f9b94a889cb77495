package co.kr.braterex.youfirsttab.protocol.banking;

import app.net.PacketLayout;

/**
 * One holding of the balance reply (BankingAccountDetailFields repeats it by its count): item code, name,
 * balance and orderable quantity, average price, valuation amount.
 */
public class BankingAccountDetailItem extends PacketLayout {
    public static final int CODE_ZERO = 0;
    public static final int CODE_ONE = 1;
    public static final int CODE_TWO = 2;
    public static final int CODE_THREE = 3;
    public static final int CODE_FOUR = 4;
    public static final int CODE_FIVE = 5;

    @Override
    protected void initLayout() {
        addTyped(0, 12);
        addTyped(0, 40);
        addTyped(3, 15);
        addTyped(3, 15);
        addTyped(3, 13);
        addTyped(3, 15);
    }
}
