/*
 * Builds an account-information packet. createRequest reads the selected account and an encrypted
 * value through the shared AccountManager and LoginManager singletons. It then writes seven
 * fixed-width fields, ending with an optional memo, and marks the request silent. createConnector
 * supplies the BankingInfoRequest layout for the reply.
 */
package co.kr.braterex.youfirsttab.protocol.api.account;

import app.buffer.ByteSlice;
import app.net.Packet;
import app.net.PacketLayout;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountDetail;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountManager;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.protocol.api.ProtocolApi;
import co.kr.braterex.youfirsttab.protocol.api.StringChecker;
import co.kr.braterex.youfirsttab.protocol.banking.detail.BankingInfoRequest;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;

public class AccountInfoRequest extends ProtocolApi {
    private String accountNo;
    private String password;
    private AccountDetail accountInfo;
    /**
     * Optional. Set it after construction and before createRequest, since only that call reads it.
     */
    public String memo;

    public AccountInfoRequest(AccountDetail accountInfo, String accountNo, String password, ListValidator listValidator, StringChecker stringChecker) {
        super(ByteSlice.xorDecode(""), listValidator, stringChecker);
        this.accountNo = accountNo;
        this.password = password;
        this.accountInfo = accountInfo;
    }

    @Override
    public NetRequest createRequest() {
        // Read afresh on each call, so changing the selected account between construction and
        // sending changes the packet.
        String productCode = AccountManager.getInstance().getSelectedAccountNumber();
        String accountType = this.accountInfo.translate(Packet.decode(""));
        String encryptedPassword = LoginManager.getInstance().encrypt(AccountManager.getInstance().getAccountNumber(), productCode);

        NetRequest request = new NetRequest(this.serviceCode, true, accountType, true, encryptedPassword);
        // The field widths are 3, 8, 8, 1, 11 and 8, then 100 for the memo, 139 in total.
        request.writeStringField(ByteSlice.xorDecode(""), 3);
        request.writeStringField(accountNo, 8);
        request.writeStringField(password, 8);
        request.writeStringField(Packet.decode(""), 1);
        request.writeStringField(productCode, 11);
        request.writeStringField(ByteSlice.xorDecode(""), 8);

        // A null memo is written as 100 spaces, so the body has the same width either way.
        if (this.memo != null) {
            request.writeStringField(this.memo, 100);
        } else {
            request.writeFill((byte) 32, 100);
        }

        request.setSilent(true);
        return request;
    }

    @Override
    public PacketLayout createConnector() {
        return new BankingInfoRequest(HeaderRegistry.pingHeader);
    }
}
