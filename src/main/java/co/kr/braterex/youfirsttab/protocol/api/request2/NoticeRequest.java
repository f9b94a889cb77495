/*
 * Builds a request carrying one message value in an 11-character field followed by 100 spaces. The
 * shorter constructor delegates with a null string checker, and both paths enable the inherited
 * check flag. createConnector returns a ProfileRequest on the ping header.
 */
package co.kr.braterex.youfirsttab.protocol.api.request2;

import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.RunnableTask;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.protocol.api.ProtocolApi;
import co.kr.braterex.youfirsttab.protocol.api.StringChecker;
import co.kr.braterex.youfirsttab.protocol.request.ProfileRequest;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;

import app.net.PacketLayout;
import wings.adapter.ListRowProvider;

public class NoticeRequest extends ProtocolApi
{
    private String message2;
    @Override
    public NetRequest createRequest() {
        // The service code is decoded on each call, not taken from the inherited serviceCode.
        NetRequest n = new NetRequest(RunnableTask.xorDecode(""), true, ListRowProvider.decodeString(""));

        n.writeStringField(this.message2, 11);

        n.writeFill((byte)' ', 100);
        return n;
    }

    @Override
    public PacketLayout createConnector() {
        return new ProfileRequest(HeaderRegistry.pingHeader);
    }

    public NoticeRequest(String message, ListValidator cancelCheckFunc) {
        // Passing null means ProtocolApi receives no string checker on this path.
        this(message, cancelCheckFunc, null);
    }

    public NoticeRequest(String message2, ListValidator cancelCheckFunc, StringChecker checker) {
        super(ListRowProvider.decodeString(""), cancelCheckFunc, checker);

        this.message2 = message2;
        this.checkEnabled = true;
    }
}
