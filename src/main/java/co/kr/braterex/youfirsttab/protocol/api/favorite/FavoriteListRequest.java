/*
 * Builds the favorites-list query. createRequest writes the group code and then the item code into
 * two 12-wide fields, 24 in total, after a header built from the inherited serviceCode.
 * createConnector returns FavoriteListLayout with the cancel header to read the reply.
 */
package co.kr.braterex.youfirsttab.protocol.api.favorite;

import app.net.PacketLayout;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.protocol.api.ProtocolApi;
import co.kr.braterex.youfirsttab.protocol.api.StringChecker;
import co.kr.braterex.youfirsttab.protocol.favorite.FavoriteListLayout;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;

import fcl.ui.chart.ChartValueUpdater;

import wings.codec.BitmapFileUtil;

public class FavoriteListRequest extends ProtocolApi {
    private String groupCode;
    private String itemCode;

    /**
     * Both codes are stored as given and read only when createRequest runs, so each query carries
     * exactly the pair it was built with.
     */
    public FavoriteListRequest(String groupCode, String itemCode, ListValidator responseValidator, StringChecker responseChecker) {
        super(ChartValueUpdater.xorDecode(""), responseValidator, responseChecker);
        this.groupCode = groupCode;
        this.itemCode = itemCode;
    }

    @Override
    public NetRequest createRequest() {
        NetRequest request = new NetRequest(serviceCode, false, BitmapFileUtil.unscramble(""));
        request.writeStringField(groupCode, 12);
        request.writeStringField(itemCode, 12);
        return request;
    }

    @Override
    public PacketLayout createConnector() {
        return new FavoriteListLayout(HeaderRegistry.cancelHeader);
    }
}
