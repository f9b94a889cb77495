/*
 * Builds the request that adds one code to the favorites. The code goes into a 12-wide field
 * followed by a 1-wide constant, 13 in total. The reply is read through FavoriteAddLayout with the
 * cancel header.
 */
package co.kr.braterex.youfirsttab.protocol.api.favorite;

import app.buffer.ByteSlice;
import app.net.PacketLayout;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.presentation.trade.stock.TradeCallPriceCell;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.protocol.api.ProtocolApi;
import co.kr.braterex.youfirsttab.protocol.api.StringChecker;
import co.kr.braterex.youfirsttab.protocol.favorite.FavoriteAddLayout;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;

public class FavoriteAddRequest extends ProtocolApi {
    private String favoriteCode;

    /**
     * The service code passed to ProtocolApi and the 1-wide trailing field both come from the same
     * TradeCallPriceCell.xorString call.
     */
    public FavoriteAddRequest(String favoriteCode, ListValidator responseValidator, StringChecker responseChecker) {
        super(TradeCallPriceCell.xorString(""), responseValidator, responseChecker);
        this.favoriteCode = favoriteCode;
    }

    @Override
    public NetRequest createRequest() {
        NetRequest request = new NetRequest(serviceCode, false, ByteSlice.xorDecode(""));
        request.writeStringField(favoriteCode, 12);
        request.writeStringField(TradeCallPriceCell.xorString(""), 1);
        return request;
    }

    @Override
    public PacketLayout createConnector() {
        return new FavoriteAddLayout(HeaderRegistry.cancelHeader);
    }
}
