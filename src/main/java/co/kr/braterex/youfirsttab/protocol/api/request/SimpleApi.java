/*
 * Sends six caller-supplied strings in fixed-width fields with space padding, through a
 * RefreshRequest connector on pingHeader. No stringValidator is passed, so every error reply
 * alerts.
 */
package co.kr.braterex.youfirsttab.protocol.api.request;

import co.kr.braterex.youfirsttab.module.certification.ContactInfo;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.protocol.api.ProtocolApi;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.protocol.login.RefreshRequest;

import fcl.dialog.AlertDialogTask;
import app.net.PacketLayout;

public class SimpleApi extends ProtocolApi {
    private String type;
    private String code;
    private String flag;
    private String period;
    private String number;
    private String suffix;

    @Override
    public NetRequest createRequest() {
        NetRequest request = new NetRequest(this.serviceCode, true, AlertDialogTask.xorDecode(""));
        // Layout is type 1, code 13, spaces 9+8, flag 1, period 3, number 12, suffix 10 and a
        // trailing space: 58 bytes.
        request.writeStringField(this.type, 1);
        request.writeStringField(this.code, 13);
        request.writeFill((byte) 32, 9);
        request.writeFill((byte) 32, 8);
        request.writeStringField(this.flag, 1);
        request.writeStringField(this.period, 3);
        request.writeStringField(this.number, 12);
        request.writeStringField(this.suffix, 10);
        request.writeFill((byte) 32, 1);
        return request;
    }

    /**
     * Arguments t, c, f, p, n and s are stored as type, code, flag, period, number and suffix, in
     * that order.
     */
    public SimpleApi(String t, String c, String f, String p, String n, String s, ListValidator validator) {
        super(ContactInfo.decode(""), validator);
        this.type = t;
        this.code = c;
        this.flag = f;
        this.period = p;
        this.number = n;
        this.suffix = s;
    }

    @Override
    public PacketLayout createConnector() {
        return new RefreshRequest(HeaderRegistry.pingHeader);
    }
}
