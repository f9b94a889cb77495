/*
 * Builds a registration request from a name, bank code, branch code and account number. The
 * constructor stores the four values and enables the inherited check flag. It uses the
 * two-argument ProtocolApi constructor, so no cancel checker is supplied. createRequest writes two
 * marker characters, the fields and trailing padding, and createConnector pairs the request with a
 * ChangeIdRequest on the cancel header.
 */
package co.kr.braterex.youfirsttab.protocol.api.request2;

import co.kr.braterex.youfirsttab.module.common.IErrorHandler;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.protocol.api.ProtocolApi;
import co.kr.braterex.youfirsttab.protocol.changeid.ChangeIdRequest;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;

import app.net.PacketLayout;
import wings.codec.ByteArray;

public class AccountRegisterRequest extends ProtocolApi
{
    private String name;
    private String bankCode;
    private String branchCode;
    private String accountNo;

    @Override
    public NetRequest createRequest() {
        NetRequest n = new NetRequest(this.serviceCode, true, IErrorHandler.flipStringBitsMask(""));

        n.writeEmptyChar('1');
        n.writeEmptyChar('0');

        // The widths are 11, 64, 12, 64 and 64, with the account number filling the last two
        // 64-character fields, so the string fields total 215 characters before the 16 spaces of
        // padding.
        n.writeStringField(this.name, 11);
        n.writeStringField(this.bankCode, 64);
        n.writeStringField(this.branchCode, 12);
        n.writeStringField(this.accountNo, 64);
        n.writeStringField(this.accountNo, 64);

        n.writeFill((byte)' ', 16);
        return n;
    }

    @Override
    public PacketLayout createConnector() {
        return new ChangeIdRequest(HeaderRegistry.cancelHeader);
    }

    public AccountRegisterRequest(String name, String bankCode, String branchCode, String accountNo, ListValidator validator) {
        super(ByteArray.flipStringBitsMask(""), validator);

        this.name = name;
        this.bankCode = bankCode;
        this.branchCode = branchCode;
        this.accountNo = accountNo;
        this.checkEnabled = true;
    }
}
