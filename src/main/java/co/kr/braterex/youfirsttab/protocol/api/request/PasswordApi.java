/*
 * Sends userId, password and a one-character keep-login flag through a ResponseField connector on
 * cancelHeader. Because the constructor sets checkEnabled, execute always runs the certificate
 * check before the first send.
 */
package co.kr.braterex.youfirsttab.protocol.api.request;

import co.kr.braterex.youfirsttab.manager.trade.EventKeys;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.protocol.api.ProtocolApi;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.protocol.login.ResponseField;

import app.net.PacketLayout;

import wings.codec.ByteArray;

public class PasswordApi extends ProtocolApi {
    private String userId;
    private String password;
    private boolean keepLogin;

    @Override
    public PacketLayout createConnector() {
        return new ResponseField(HeaderRegistry.cancelHeader);
    }

    @Override
    public NetRequest createRequest() {
        NetRequest request = new NetRequest(this.serviceCode, true, EventKeys.decode(""));
        request.writeStringField(this.userId, 12);
        // Widths are 12 for userId and 200 for password, then 1 for the flag, 213 bytes in all.
        request.writeStringField(this.password, 200);
        String str;
        // The flag is one of two fixed one-character values chosen by keepLogin.
        if (this.keepLogin) {
            str = ByteArray.flipStringBitsMask("");
        } else {
            str = EventKeys.decode("");
        }
        request.writeStringField(str, 1);
        return request;
    }

    public PasswordApi(String id, String password, boolean keepLogin, ListValidator validator) {
        super(ByteArray.flipStringBitsMask(""), validator);
        this.userId = id;
        this.password = password;
        this.keepLogin = keepLogin;
        // showProgress follows keepLogin, so ResponseHandler dismisses progress dialogs on reply
        // only for keep-login requests.
        this.showProgress = keepLogin;
        this.checkEnabled = true;
    }
}
