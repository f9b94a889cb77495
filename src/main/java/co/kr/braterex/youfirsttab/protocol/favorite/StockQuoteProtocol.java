package co.kr.braterex.youfirsttab.protocol.favorite;

import app.net.PacketLayout;
import co.kr.braterex.youfirsttab.protocol.item.StockQuoteItem;

public class StockQuoteProtocol extends PacketLayout {
    public enum Response {
        QUOTE_LIST_COUNT,
        QUOTE_LIST
    }

    public StockQuoteProtocol() {
        super();
    }

    public StockQuoteProtocol(PacketLayout header) {
        super(header);
    }

    @Override
    protected void initLayout() {
        addTyped(10, 4);
        addChild(new StockQuoteItem());
    }
}
