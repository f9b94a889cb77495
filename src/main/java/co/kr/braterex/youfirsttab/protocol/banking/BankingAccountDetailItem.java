package co.kr.braterex.youfirsttab.protocol.banking;

import app.net.PacketLayout;

/**
 * One holding of the balance reply (BankingAccountDetailFields repeats it by its count): item code, name,
 * balance and orderable quantity, average price, valuation amount.
 */
public class BankingAccountDetailItem extends PacketLayout {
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
