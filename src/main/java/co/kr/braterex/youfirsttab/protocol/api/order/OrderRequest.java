/*
 * Builds a transfer order in one of two fixed layouts. When isModify is set and the transfer type
 * is not B, the modify layout is used. It goes out under a service code from StatSheet, carries no
 * encrypted value and writes this request's own serviceCode as a field. Otherwise the main layout
 * is sent under serviceCode with the encrypted account value and hashes of orderType and
 * orderKind. createConnector tests the same condition to pick the matching reply parser. The
 * constructor sets ignoreErrorCode, and transferInfo and securityInfo must be non-null.
 */
package co.kr.braterex.youfirsttab.protocol.api.order;

import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountDetail;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountManager;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.module.certification.StatSheet;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.presentation.securityCenter.SecurityServiceRegisteredInfo;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.protocol.api.ProtocolApi;
import co.kr.braterex.youfirsttab.protocol.banking.BankingCloseRequest;
import co.kr.braterex.youfirsttab.protocol.banking.BankingOtpFields;
import co.kr.braterex.youfirsttab.protocol.checker.CertificateSession;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.util2.FileUtils;

import app.net.PacketLayout;
import app.buffer.CommonUtils2;

public class OrderRequest extends ProtocolApi {
    private String accountNumber;
    private String password;
    private boolean isModify;
    private String accountName;
    private String price;
    private String orderType;
    private String quantity;
    private String orderKind;
    private CertificateSession transferInfo;
    private SecurityServiceRegisteredInfo securityInfo;
    private String memo;

    @Override
    public NetRequest createRequest() {
        AccountDetail sender = AccountManager.getInstance().getSelectedAccount();
        // Despite its name, senderName holds AccountManager's account number, not a customer name.
        String senderName = AccountManager.getInstance().getAccountNumber();
        String senderCode = AccountManager.getInstance().getSelectedAccountNumber();
        String secretValue = LoginManager.getInstance().encrypt(AccountManager.getInstance().getAccountNumber(), senderCode);
        // The one-character OTP flag depends only on whether the transfer type is B.
        String isOTP = (this.transferInfo.transferType == CertificateSession.TransferType.B) ? FileUtils.xorDecode("") : StatSheet.xorText("");
        String trandName = sender.translate(FileUtils.xorDecode(""));
        String isSecure = (this.securityInfo.isSecured()) ? StatSheet.xorText("") : FileUtils.xorDecode("");
        // The security type is sent as its enum ordinal in decimal text, so the enum's constant
        // order is part of the wire format.
        String SecureType = String.valueOf(this.securityInfo.getType().ordinal());


        // This condition must stay identical to the one in createConnector, or the reply would be
        // parsed with the wrong layout.
        if (isModify && transferInfo.transferType != CertificateSession.TransferType.B) {
            // The three-argument constructor sends this layout without the encrypted account
            // value.
            NetRequest request = new NetRequest(StatSheet.xorText(""), true, trandName);
            request.setWaitMessage(true, FileUtils.xorDecode(""));
            request.writeStringField(LoginManager.getInstance().nextSequence(), 13); 			//순번
            request.writeStringField(senderCode, 11);
            // The request's own serviceCode is embedded as an 8-character field while the packet
            // itself uses a different service code.
            request.writeStringField(serviceCode, 8);
            request.writeStringField(accountName, 16); 			//고객명
            request.writeEmptyChar((char)0x31);
            request.writeStringField(senderCode, 11); 					//계좌번호
            request.writeFill((byte)0x20, 1);
            request.writeStringField(StatSheet.xorText(""), 2);
            request.writeStringField(senderName, 8);
            request.writeStringField(accountNumber, 18);
            request.writeStringField(transferInfo.accountSeq, 11);
            request.writeStringField(password, 20);
            request.writeStringField(isOTP, 1);
            // nextSequence is called again here and its result is written as a second 13-character
            // field.
            request.writeStringField(LoginManager.getInstance().nextSequence(), 13);
            // On this path price and quantity are always written, since the branch never runs for
            // type B.
            request.writeStringField(price, 2);
            request.writeFill((byte)0x20, 2);
            request.writeStringField(quantity, 2);
            request.writeFill((byte)0x20, 2);
            request.writeFill((byte)0x20, 4);
            request.writeStringField(isSecure, 1);
            request.writeStringField(SecureType, 1);
            request.writeStringField(transferInfo.transferFlag, 1);
            request.writeFill((byte)0x20, 1);
            request.writeFill((byte)0x20, 40);
            request.writeStringField(FileUtils.xorDecode(""), 2);
            request.writeStringField(memo, 22);
            request.writeFill((byte)0x20, 1);
            request.writeFill((byte)0x20, 88);
            request.writeFill((byte)0x20, 9);
            request.writeFill((byte)0x20, 336);
            // The modify layout closes with the number 1 as two-character text, after large
            // space-filled reserved blocks.
            request.writeIntText(1, 2);

            return request;
        }

        // The session key and hashes are needed only by the main layout, so they are computed
        // after the modify path has returned.
        String sessionKey = LoginManager.getInstance().getSessionKey();
        String decodeOrderType = CommonUtils2.computeHash(sessionKey, orderType);
        String decodeOrderKind = CommonUtils2.computeHash(sessionKey, orderKind);

        NetRequest request = new NetRequest(serviceCode, true, trandName, true, secretValue);
        // Sets a wait message from StatSheet here, whereas the modify path uses one from
        // FileUtils.
        request.setWaitMessage(true, StatSheet.xorText(""));
        request.writeEmptyChar((char)0x31);
        request.writeStringField(senderCode, 11); 							//계좌번호
        request.writeFill((byte)0x20, 1);
        request.writeStringField(FileUtils.xorDecode(""), 2);
        request.writeStringField(StatSheet.xorText(""), 8);
        request.writeStringField(accountNumber, 18);
        request.writeStringField(transferInfo.accountSeq, 11);
        request.writeStringField(password, 20);
        request.writeStringField(isOTP, 1);
        request.writeStringField(LoginManager.getInstance().nextSequence(), 13); 							//순번

        // For type B the price and quantity slots are filled with '0' characters of the same
        // widths, so later field offsets match the other branch.
        if (transferInfo.transferType == CertificateSession.TransferType.B) {
            request.writeFill((byte)0x30, 2);
            request.writeFill((byte)0x20, 2);
            request.writeFill((byte)0x30, 2);
            request.writeFill((byte)0x20, 2);
        } else {
            request.writeStringField(price, 2);
            request.writeFill((byte)0x20, 2);
            request.writeStringField(quantity, 2);
            request.writeFill((byte)0x20, 2);
        }

        request.writeFill((byte)0x20, 4);
        request.writeStringField(isSecure, 1); 							//HTS보안인증서비스신청여부
        request.writeStringField(SecureType, 1); //HTS보안인증서비스수단구분코드
        // transferFlag is copied from transferInfo into a one-character field.
        request.writeStringField(transferInfo.transferFlag, 1);
        request.writeFill((byte)0x20, 1);
        request.writeFill((byte)0x20, 40);
        request.writeStringField(FileUtils.xorDecode(""), 2);
        request.writeStringField(memo, 22);
        request.writeFill((byte)0x20, 1);
        // Each hash takes 44 characters, followed by nine spaces that end the packet.
        request.writeStringField(decodeOrderType, 44);
        request.writeStringField(decodeOrderKind, 44);
        request.writeFill((byte)0x20, 9);

        return request;
    }

    public OrderRequest(String accountNumber, String password, boolean isModify, String accountName, String price,
                        String orderType, String quantity, String orderKind, CertificateSession transferInfo, SecurityServiceRegisteredInfo securityInfo, String memo, ListValidator validator) {
        super(StatSheet.xorText(""), validator);
        this.accountNumber = accountNumber;
        this.password = password;
        this.isModify = isModify;
        this.accountName = accountName;
        this.price = price;
        this.orderType = orderType;
        this.quantity = quantity;
        this.orderKind = orderKind;
        this.transferInfo = transferInfo;
        this.securityInfo = securityInfo;
        this.memo = memo;
        // Set for every instance, whichever layout is later chosen.
        this.ignoreErrorCode = true;
    }

    @Override
    public PacketLayout createConnector() {
        // BankingCloseRequest parses modify replies for non-B transfers; every other case uses
        // BankingOtpFields.
        if (isModify && transferInfo.transferType != CertificateSession.TransferType.B) {
            return new BankingCloseRequest(HeaderRegistry.pingHeader);
        } else {
            return new BankingOtpFields(HeaderRegistry.pingHeader);
        }
    }
}
