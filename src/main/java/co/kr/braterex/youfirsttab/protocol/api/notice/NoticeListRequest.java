package co.kr.braterex.youfirsttab.protocol.api.notice;

import app.net.PacketLayout;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.protocol.api.ProtocolApi;
import co.kr.braterex.youfirsttab.protocol.api.StringChecker;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.protocol.home.NoticeListResponse;

public class NoticeListRequest extends ProtocolApi {
    private final String category;
    private final int nextKey;

    public NoticeListRequest(String category, int nextKey, ListValidator responseValidator, StringChecker errorChecker) {
        super("VIS80100", responseValidator, errorChecker);
        this.category = category;
        this.nextKey = nextKey;
    }

    @Override
    public NetRequest createRequest() {
        NetRequest request = new NetRequest(this.serviceCode, false, "");
        request.writeStringFlush(category, 1);
        request.writeStringFlush(String.valueOf(nextKey), 10);
        return request;
    }

    @Override
    public PacketLayout createConnector() {
        return new NoticeListResponse(HeaderRegistry.cancelHeader);
    }
}
