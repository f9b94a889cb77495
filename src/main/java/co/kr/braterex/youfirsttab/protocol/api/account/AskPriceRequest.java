/*
 * Builds a fixed-width settlement request for the account currently selected in AccountManager and
 * has no fields of its own. Every value comes from AccountManager, LoginManager and constant
 * helpers at build time. The packet holds a marker character, the 11-character account number, two
 * spaces, a second marker, an 8-character constant and four trailing spaces.
 * BankingSettlementFields parses the reply.
 */
package co.kr.braterex.youfirsttab.protocol.api.account;

import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountDetail;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountManager;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.module.certification.ValueEntry;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.presentation.currentPrice.AskPriceItem;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.protocol.api.ProtocolApi;
import co.kr.braterex.youfirsttab.protocol.banking.BankingSettlementFields;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;

import app.net.PacketLayout;

public class AskPriceRequest extends ProtocolApi {

    @Override
    public NetRequest createRequest() {
        // getSelectedAccount must return non-null, because translate is called on it directly.
        AccountDetail sender = AccountManager.getInstance().getSelectedAccount();
        String senderCode = AccountManager.getInstance().getSelectedAccountNumber();
        String trandValue = sender.translate(ValueEntry.decode(""));
        String secretValue = LoginManager.getInstance().encrypt(AccountManager.getInstance().getAccountNumber(), senderCode);

        // The service code comes from the same AskPriceItem.decrypt call that the constructor
        // passes to the superclass.
        NetRequest stream = new NetRequest(AskPriceItem.decrypt(""), true, trandValue, true, secretValue );
        // The character 0x33 ('3') is written as a single-character field ahead of the account
        // number.
        stream.writeEmptyChar((char) 0x33);
        stream.writeStringField(senderCode, 11);               // 계좌번호
        stream.writeFill((byte) 0x20, 2);
        // A second single-character marker, 0x31 ('1'), follows the padding.
        stream.writeEmptyChar((char) 0x31);
        stream.writeStringField(ValueEntry.decode(""), 8);
        stream.writeFill((byte) 0x20, 4);
        return stream;
    }

    public AskPriceRequest(ListValidator listener) {
        super(AskPriceItem.decrypt(""), listener);
    }

    @Override
    public PacketLayout createConnector() {
        return new BankingSettlementFields(HeaderRegistry.pingHeader);
    }
}
