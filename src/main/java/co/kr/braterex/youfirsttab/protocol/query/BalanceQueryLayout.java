package co.kr.braterex.youfirsttab.protocol.query;

import app.net.PacketLayout;
import co.kr.braterex.youfirsttab.protocol.balance.StockOrderLayout;

/** The reply to the deposit and profit queries: StockOrderLayout's fields, the orderable amounts at 4 and 5. */
public class BalanceQueryLayout extends StockOrderLayout {
    public BalanceQueryLayout(PacketLayout header) {
        super(header);
    }
}
