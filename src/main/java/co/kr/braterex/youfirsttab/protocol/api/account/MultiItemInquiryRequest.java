/*
 * Builds an inquiry for the selected account that carries a header followed by a variable list of
 * AccountRecord entries. The caller sets accountName, code, prefix, itemCount and items before the
 * request is built. The header holds the count as text, and each entry then takes a fixed 44
 * characters. BankingMultiDetail parses the reply.
 */
package co.kr.braterex.youfirsttab.protocol.api.account;

import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountManager;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.protocol.api.ProtocolApi;
import co.kr.braterex.youfirsttab.protocol.api.StringChecker;
import co.kr.braterex.youfirsttab.protocol.banking.detail.BankingMultiDetail;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;

import app.net.NetworkUtil;
import app.net.PacketLayout;
import app.buffer.DateUtil;

import java.util.List;

public class MultiItemInquiryRequest extends ProtocolApi {
    /**
     * Drives both the count written into the header and how many entries are read from items, so
     * items must hold at least this many elements.
     */
    public int itemCount = 0;
    /**
     * Read only when itemCount is above zero, so it may stay null for an empty request.
     */
    public List<AccountRecord> items;

    public String accountName;
    public String code;
    public String prefix;

    @Override
    public NetRequest createRequest() {
        String trand = AccountManager.getInstance().getSelectedAccount().translate(NetworkUtil.decode(""));
        String accountNumber = AccountManager.getInstance().getSelectedAccountNumber();
        String ientryNumber = LoginManager.getInstance().encrypt(AccountManager.getInstance().getAccountNumber(), accountNumber);
        NetRequest stream = new NetRequest(this.serviceCode, true, trand, true, ientryNumber);
        stream.writeStringField(this.accountName, 1);    //고객명
        stream.writeStringField(accountNumber, 11);    //계좌번호
        stream.writeStringField(DateUtil.xorDecode(""), 8);
        stream.writeStringField(LoginManager.getInstance().nextSequence(), 13);        //순번
        stream.writeFill((byte) 0x20, 1);
        stream.writeStringField(this.code, 1);
        stream.writeStringField(this.prefix, 1);
        // The count is written as decimal text in a four-character field; for example, 3 items
        // gives "3".
        stream.writeStringField("" + this.itemCount, 4);

        stream.writeFill((byte) 0x20, 1);
        stream.writeFill((byte) 0x20, 2);

        if (this.itemCount > 0) {
            // Each entry is 3 + 20 + 20 + 1 = 44 characters, so three items add 132 characters
            // after the header.
            for (int i = 0; i < this.itemCount; i++) {
                AccountRecord item = this.items.get(i);
                stream.writeStringField(item.accountNo, 3);
                stream.writeStringField(item.name, 20);
                stream.writeStringField(item.branchCode, 20);
                stream.writeStringField(item.productCode, 1);
            }
        }

        // A trailer byte 0x33 ends the packet after the last entry, or right after the header when
        // there are none.
        stream.writeEmptyTrailer((byte) 0x33);
        return stream;
    }

    public MultiItemInquiryRequest(ListValidator validator) {
        super(NetworkUtil.decode(""), validator);
    }

    /**
     * Takes its service code from DateUtil.xorDecode instead of NetworkUtil.decode and also
     * registers a StringChecker.
     */
    public MultiItemInquiryRequest(ListValidator validator, StringChecker checker) {
        super(DateUtil.xorDecode(""), validator, checker);
    }

    @Override
    public PacketLayout createConnector() {
        return new BankingMultiDetail(HeaderRegistry.pingHeader);
    }
}
