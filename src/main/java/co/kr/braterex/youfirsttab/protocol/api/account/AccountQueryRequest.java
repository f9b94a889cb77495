/*
 * Builds the fixed-width account query request, or a different fixed layout when isModify is set.
 * createConnector reads the same flag to pick the response layout, so the two always stay paired.
 * Both paths take a translated name from the AccountDetail given to the constructor. Both also
 * take an encrypted value built from the account number and the selected account number, and pass
 * the two to the NetRequest constructor. The caller fills the public fields before the request is
 * built. The non-modify path also hashes amountCode and priceCode with the current session key.
 */
package co.kr.braterex.youfirsttab.protocol.api.account;

import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountDetail;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountManager;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.module.certification.Photo;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.protocol.api.ProtocolApi;
import co.kr.braterex.youfirsttab.protocol.banking.BankingCloseRequest;
import co.kr.braterex.youfirsttab.protocol.banking.detail.BankingAccountDetail;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;

import app.net.PacketLayout;
import app.buffer.ByteSlice;
import app.buffer.CommonUtils2;

public class AccountQueryRequest extends ProtocolApi {
    /**
     * Supplied once by the constructor and read only for its translate call in createRequest, so
     * it must be non-null before a request is built.
     */
    private AccountDetail accountInfo;

    /**
     * Selects both the packet written by createRequest and the parser returned by createConnector;
     * setting it after the request is sent but before the reply is parsed would mismatch them.
     */
    public boolean isModify;
    public String fillerCode;
    public String code;
    public String pin;
    public String memo;
    public String bankCode;
    public String name;

    public String accountCode;
    public String branchCode;
    /**
     * priceCode and amountCode are used only on the non-modify path, where each is hashed with the
     * session key and written into a 44-character field.
     */
    public String priceCode;
    public String amountCode;

    @Override
    public NetRequest createRequest() {
        String trand = this.accountInfo.translate(Photo.xorText(""));
        String accountNumber = AccountManager.getInstance().getAccountNumber();
        String selectedAccountNumber = AccountManager.getInstance().getSelectedAccountNumber();
        String ientryNumber = LoginManager.getInstance().encrypt(AccountManager.getInstance().getAccountNumber(), selectedAccountNumber);

        // The modify packet goes out under a service code from ByteSlice.xorDecode rather than
        // this.serviceCode, and never reads code, accountCode, priceCode or amountCode.
        if(this.isModify) {

            NetRequest stream = new NetRequest(ByteSlice.xorDecode(""), true, trand, true, ientryNumber);
            stream.writeStringField(LoginManager.getInstance().nextSequence(), 13);     //순번
            stream.writeStringField(selectedAccountNumber, 11);    //계좌번호
            stream.writeStringField(Photo.xorText(""), 8);
            stream.writeStringField(this.name, 16);    	//고객명
            stream.writeStringField(ByteSlice.xorDecode(""), 1);
            // The selected account number is written a second time here, after the customer name
            // block, as the layout requires it in both places.
            stream.writeStringField(selectedAccountNumber, 11); //계좌번호
            stream.writeStringField(accountNumber, 8);
            stream.writeStringField(this.bankCode, 8); 	// 은행코드
            stream.writeStringField(this.pin, 2);
            stream.writeStringField(this.memo, 10); 	// 비고
            // The space fills reserve fixed-width areas; every later field's offset depends on
            // these widths, so changing one shifts everything after it.
            stream.writeFill((byte) 32, 8);
            stream.writeStringField(Photo.xorText(""), 1);
            stream.writeStringField(this.branchCode, 1);
            stream.writeStringField(this.fillerCode, 1);
            stream.writeFill((byte) 32, 1);
            stream.writeFill((byte) 32, 88);
            stream.writeFill((byte) 32, 460);
            // The packet closes with the number 0 written as a two-character text field.
            stream.writeIntText(0, 2);

            return stream;

        }

        String sessionKey = LoginManager.getInstance().getSessionKey();
        // Both hashes use the same session key, so a login session must exist before a non-modify
        // request is built.
        String decodeAccountCode = CommonUtils2.computeHash(sessionKey, this.amountCode);
        String decodeAccountPrice = CommonUtils2.computeHash(sessionKey, this.priceCode);

        // this.serviceCode is the value the constructor handed to the superclass.
        NetRequest stream = new NetRequest(this.serviceCode, true, trand, true, ientryNumber);

        stream.writeStringField(ByteSlice.xorDecode(""), 1);
        stream.writeStringField(selectedAccountNumber, 11); 	// 계좌번호
        stream.writeStringField(Photo.xorText(""), 8);
        stream.writeStringField(this.bankCode, 8); 	// 은행코드
        stream.writeStringField(this.pin, 2);
        stream.writeStringField(this.memo, 10); 	// 비고
        stream.writeStringField(this.code, 2);
        stream.writeFill((byte) 32, 2);
        stream.writeStringField(this.accountCode, 2);
        stream.writeFill((byte) 32, 2);
        stream.writeStringField(ByteSlice.xorDecode(""), 1);
        stream.writeStringField(this.branchCode, 1);
        stream.writeStringField(this.fillerCode, 1);
        stream.writeFill((byte) 32, 1);
        // Each hash is placed in a 44-character field.
        stream.writeStringField(decodeAccountCode, 44);
        stream.writeStringField(decodeAccountPrice, 44);

        return stream;
    }

    public AccountQueryRequest(AccountDetail accountInfo, ListValidator validator) {
        super(ByteSlice.xorDecode(""), validator);

        this.accountInfo = accountInfo;
    }

    @Override
    public PacketLayout createConnector() {
        if (this.isModify) {
            return new BankingCloseRequest(HeaderRegistry.pingHeader);
        } else {
            return new BankingAccountDetail(HeaderRegistry.pingHeader);
        }
    }
}
