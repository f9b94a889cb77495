/*
 * Builds a request whose extra NetRequest argument is produced by LoginManager encryption when the
 * request is built. The constructor stores both ids and sets the inherited ignoreErrorCode and
 * checkEnabled flags. createRequest encrypts the account id together with the first nine
 * characters of the user id. It passes the result to the five-argument NetRequest constructor.
 */
package co.kr.braterex.youfirsttab.protocol.api.request2;

import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.module.certification.Message2;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.protocol.api.ProtocolApi;
import co.kr.braterex.youfirsttab.protocol.changeid.ChangeIdResultRequest;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;

import app.net.PacketLayout;
import wings.net.socket.PacketDecoder;

public class EncryptedIdRequest extends ProtocolApi
{
    private String accountId;
    private String userId;

    @Override
    public NetRequest createRequest() {
        // substring(0, 9) throws StringIndexOutOfBoundsException if the user id is shorter than
        // nine characters, and NullPointerException if it is null.
        String encrypt_password = LoginManager.getInstance().encryptString(this.accountId, this.userId.substring(0, 9));

        NetRequest n = new NetRequest(PacketDecoder.decodeString(""), true, Message2.xorText(""), true, encrypt_password);

        n.writeStringField(this.userId, 9);
        n.writeStringField(PacketDecoder.decodeString(""), 8);
        n.writeEmptyChar(' ');
        return n;
    }

    @Override
    public PacketLayout createConnector() {
        return new ChangeIdResultRequest(HeaderRegistry.pingHeader);
    }

    /**
     * The parameter order is userId first, accountId second, the reverse of the field
     * declarations.
     */
    public EncryptedIdRequest(String userId, String accountId, ListValidator cancelCheckFunc) {
        super(Message2.xorText(""), cancelCheckFunc);

        this.accountId = accountId;
        this.userId = userId;
        this.ignoreErrorCode = true;
        this.checkEnabled = true;
    }
}
