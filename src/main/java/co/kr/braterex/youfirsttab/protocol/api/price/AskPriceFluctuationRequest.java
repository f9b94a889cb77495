/*
 * Builds a price query for one instrument. createRequest looks the stock code up in the shared
 * MasterDataManager, writes a 1-wide marker chosen by the item's kind, then the 12-wide code.
 * createConnector returns IndexRequest with the cancel header to read the reply.
 */
package co.kr.braterex.youfirsttab.protocol.api.price;

import app.net.PacketLayout;
import co.kr.braterex.youfirsttab.manager.master.MasterDataManager;
import co.kr.braterex.youfirsttab.manager.master.MasterItem;
import co.kr.braterex.youfirsttab.module.certification.ItemHolder;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.presentation.currentPrice.AskPriceFluctuation;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.protocol.api.ProtocolApi;
import co.kr.braterex.youfirsttab.protocol.api.StringChecker;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.protocol.index.IndexRequest;

public class AskPriceFluctuationRequest extends ProtocolApi {
    /**
     * Public and empty by default, so callers set it before createRequest. If findItem returns
     * null for this code, the isFuture call throws NullPointerException.
     */
    public String stockCode = "";

    public AskPriceFluctuationRequest(ListValidator responseValidator, StringChecker responseChecker) {
        super(AskPriceFluctuation.decrypt(""), responseValidator, responseChecker);
    }

    @Override
    public NetRequest createRequest() {
        MasterItem item = MasterDataManager.getInstance().findItem(stockCode);
        NetRequest request = new NetRequest(this.serviceCode, false, AskPriceFluctuation.decrypt(""));
        // isFuture is tested first, so an item that reports both future and option takes this
        // branch. The future branch and the final else make the same ItemHolder call; only options
        // write a different marker.
        if (item.isFuture()) {
            request.writeStringFlush(ItemHolder.decode(""), 1);
        } else if (item.isOption()) {
            request.writeStringFlush(AskPriceFluctuation.decrypt(""), 1);
        } else {
            request.writeStringFlush(ItemHolder.decode(""), 1);
        }
        request.writeStringFlush(stockCode, 12);
        return request;
    }

    @Override
    public PacketLayout createConnector() {
        return new IndexRequest(HeaderRegistry.cancelHeader);
    }
}
