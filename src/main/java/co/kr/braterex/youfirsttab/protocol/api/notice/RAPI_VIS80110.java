package co.kr.braterex.youfirsttab.protocol.api.notice;

import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.protocol.apiraw.RAPI_Base;

public class RAPI_VIS80110 extends RAPI_Base {
    private final String seq;
    private final int id;

    public RAPI_VIS80110(String seq, int id, RAPIFinishedListener listener) {
        super("VIS80110", listener);
        this.seq = seq;
        this.id = id;
    }

    @Override
    public NetRequest createRequest() {
        NetRequest request = new NetRequest(requestKey, false, "");
        request.writeStringFlush(seq, 10);
        request.writeStringFlush(String.valueOf(id), 10);
        return request;
    }
}
