/*
 * Builds a request that sends a stored login token, a user id and a password. The constructor
 * keeps the id and password and sets the inherited checkEnabled and ignoreErrorCode flags.
 * createRequest reads the token from the LoginManager singleton only when it runs. createConnector
 * returns a ResponseField layout on the cancel header.
 */
package co.kr.braterex.youfirsttab.protocol.api.request2;

import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.module.certification.Listing;
import co.kr.braterex.youfirsttab.module.certification.SessionRecord;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.protocol.login.ResponseField;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.protocol.api.ProtocolApi;
import co.kr.braterex.youfirsttab.protocol.api.StringChecker;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;

import app.net.PacketLayout;

public class AccountPasswordRequest extends ProtocolApi
{
    private String userId;
    private String password;

    @Override
    public NetRequest createRequest() {
        NetRequest n = new NetRequest(serviceCode, true, Listing.xorText(""));

        n.writeEmptyChar('0');
        // The token is read when createRequest runs, not when the object is constructed, so the
        // token held at build time is the one sent.
        n.writeStringField(LoginManager.getInstance().getStoredToken(), 12);
        n.writeStringField(this.userId, 64);
        // The same password value fills two consecutive 64-character fields, so the string fields
        // come to 12+64+64+64 = 204 characters.
        n.writeStringField(this.password, 64);
        n.writeStringField(this.password, 64);

        return n;
    }

    public AccountPasswordRequest(String userId, String password, ListValidator validator, StringChecker cancelCheckFunc) {
        super(SessionRecord.xorText(""), validator, cancelCheckFunc);

        this.userId = userId;
        this.password = password;
        this.checkEnabled = true;
        this.ignoreErrorCode = true;
    }

    @Override
    public PacketLayout createConnector() {
        return new ResponseField(HeaderRegistry.cancelHeader);
    }
}
