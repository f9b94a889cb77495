/*
 * Builds a confirmation packet that combines the selected account, transfer details from a
 * CertificateSession and the security-service state. All inputs come from the constructor, and
 * transferInfo and securityInfo must be non-null because their members are read without checks.
 * The packet sets a wait message and mixes caller values with fixed runs of '0' and space
 * characters. BankingConfirmFields parses the reply.
 */
package co.kr.braterex.youfirsttab.protocol.api.order;

import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountDetail;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountManager;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.presentation.favorite.elw.model.FavoriteELWGroup;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.program.adapter.ListInvestinfoBalanceEightTextItem;
import co.kr.braterex.youfirsttab.presentation.securityCenter.SecurityServiceRegisteredInfo;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.protocol.api.ProtocolApi;
import co.kr.braterex.youfirsttab.protocol.banking.BankingConfirmFields;
import co.kr.braterex.youfirsttab.protocol.checker.CertificateSession;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;

import app.net.PacketLayout;

public class OrderAmendRequest extends ProtocolApi {
    private String accountNo;
    private String password;
    private CertificateSession transferInfo;
    private SecurityServiceRegisteredInfo securityInfo;
    private String memo;

    @Override
    public NetRequest createRequest() {
        AccountDetail sender = AccountManager.getInstance().getSelectedAccount();
        String senderCode = AccountManager.getInstance().getSelectedAccountNumber();
        String secureValue = LoginManager.getInstance().encrypt(AccountManager.getInstance().getAccountNumber(), senderCode);
        String trandName = sender.translate(ListInvestinfoBalanceEightTextItem.decode(""));
        // A one-character flag chosen by whether the security service is active; the two candidate
        // values come from different helpers.
        String secureCertType = (this.securityInfo.isSecured()) ? FavoriteELWGroup.xorUnmaskAlt("") : ListInvestinfoBalanceEightTextItem.decode("");
        // Sent as the decimal ordinal of the type enum, so reordering that enum's constants
        // changes the value on the wire; for example, the third constant gives "2".
        String SecureType = String.valueOf(this.securityInfo.getType().ordinal());


        NetRequest stream = new NetRequest(this.serviceCode, true, trandName, true, secureValue);
        // Asks the network layer to show a wait message while this request runs.
        stream.setWaitMessage(true, FavoriteELWGroup.xorUnmaskAlt(""));
        stream.writeEmptyChar((char)0x31);
        stream.writeStringField(senderCode, 11);			 					//계좌번호
        stream.writeStringField(ListInvestinfoBalanceEightTextItem.decode(""), 8);
        stream.writeStringField(this.transferInfo.bankCode, 2);				 					//은행코드
        stream.writeStringField(this.transferInfo.branchCode, 3);			 					//지점코드
        // accountSeq and passwordCode are copied from transferInfo as they stand and written 16
        // and 20 characters wide.
        stream.writeStringField(this.transferInfo.accountSeq, 16);
        stream.writeStringField(this.transferInfo.passwordCode, 20);
        // accountNo from the constructor takes 15 characters, unlike the 11-character selected
        // account number written earlier.
        stream.writeStringField(accountNo, 15);
        stream.writeStringField(this.transferInfo.productCode, 9);			 						//상품코드
        stream.writeStringField(this.transferInfo.flagCode, 1);
        stream.writeStringField(this.password, 20);			 									//계좌비밀번호
        stream.writeStringField(LoginManager.getInstance().nextSequence(), 13);
        // The runs of 0x30 are '0' digit characters, not spaces, framing a 34-space gap.
        stream.writeFill((byte)0x30, 18);
        stream.writeFill((byte)0x20, 34);
        stream.writeFill((byte)0x30, 18);
        stream.writeFill((byte)0x20, 1);
        stream.writeStringField(FavoriteELWGroup.xorUnmaskAlt(""), 2);
        stream.writeFill((byte)0x20, 10);
        // The two security characters are written next to each other, flag first and then the type
        // ordinal.
        stream.writeStringField(secureCertType, 1);
        stream.writeStringField(SecureType, 1);
        stream.writeFill((byte)0x20, 40);
        stream.writeStringField(ListInvestinfoBalanceEightTextItem.decode(""), 2);
        // The memo fills the last 22-character field.
        stream.writeStringField(memo, 22);

        return stream;
    }

    public OrderAmendRequest(String accountNo, String password, CertificateSession transferInfo, SecurityServiceRegisteredInfo securityInfo, String memo, ListValidator validator) {
        super(FavoriteELWGroup.xorUnmaskAlt(""), validator);
        this.accountNo = accountNo;
        this.password = password;
        this.transferInfo = transferInfo;
        this.securityInfo = securityInfo;
        this.memo = memo;
    }

    @Override
    public PacketLayout createConnector() {
        return new BankingConfirmFields(HeaderRegistry.pingHeader);
    }
}
