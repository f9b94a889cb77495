/*
 * Holds an eight-entry record layout nested under a parent, and two static helpers that send
 * balance-type queries for one instrument without using that layout. Each helper reads the current
 * account from AccountManager and passes the stored password and filtered account number to
 * LoginManager.encrypt. It then writes a fixed-width body and sends the request on the main
 * handler. The reply is read through BalanceQueryLayout with the ping header.
 */
package co.kr.braterex.youfirsttab.protocol.balance;

import app.net.PacketLayout;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountDetail;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountManager;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.manager.master.DerivativeInfo;
import co.kr.braterex.youfirsttab.manager.master.MasterItem;
import co.kr.braterex.youfirsttab.module.certification.ProfileData;
import co.kr.braterex.youfirsttab.module.certification.ReceiptRecord;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.protocol.query.BalanceQueryLayout;
import co.kr.braterex.youfirsttab.util2.MainHandler;

public class StockOrderLayout extends PacketLayout {
    public static final int FIELD_0 = 0;

    public static final int FIELD_1 = 1;

    public static final int FIELD_2 = 2;

    public static final int FIELD_3 = 3;

    public static final int FIELD_4 = 4;

    public static final int FIELD_5 = 5;

    public static final int FIELD_6 = 6;

    public static final int FIELD_7 = 7;

    public StockOrderLayout(PacketLayout parent) {
        super(parent);
    }

    @Override
    protected void initLayout() {
        // All eight entries are 18 wide, 144 in total. FIELD_4 and FIELD_5 pass 0 and the other
        // six pass 14.
        this.addTyped(14, 18);
        this.addTyped(14, 18);
        this.addTyped(14, 18);
        this.addTyped(14, 18);
        this.addTyped(0, 18);

        this.addTyped(0, 18);
        this.addTyped(14, 18);
        this.addTyped(14, 18);
    }

    /**
     * accountInfo and item must be non-null, since translate and getCode are called on them
     * directly. listener is handed to sendRequest to receive the reply.
     */
    public static void sendDepositQuery(AccountDetail accountInfo, MasterItem item, NetRequestTask listener) {
        String accountType = accountInfo.translate(ReceiptRecord.decode(""));
        String productCode = AccountManager.getInstance().getFilteredAccountNumber();
        String encryptedPassword = LoginManager.getInstance().encrypt(AccountManager.getInstance().getPassword(), productCode);

        NetRequest request = new NetRequest(ProfileData.decode(""), true, accountType, true, encryptedPassword);
        // The body widths are 11, 3, 8, 12 and 1, giving 35 in total. The two space fills sit
        // after the account number and after the item code.
        request.writeStringField(productCode, 11);
        request.writeFill((byte) 32, 3);
        request.writeStringField(ReceiptRecord.decode(""), 8);

        request.writeStringField(item.getCode(), 12);
        request.writeFill((byte) 32, 1);
        request.setSilent(true);
        // The request is marked silent before it is sent, and the reply layout is built fresh for
        // each call.
        request.sendRequest(MainHandler.getMainHandler(), listener, new BalanceQueryLayout(HeaderRegistry.pingHeader));
        // Runs after sendRequest returns, on the same request object that was handed to it.
        request.setRetryEnabled(true);
    }

    /**
     * Same body widths and send path as sendDepositQuery. The differences are that ProfileData and
     * ReceiptRecord swap roles between the service code, the translate key and the 8-wide field,
     * and that the item is a DerivativeInfo.
     */
    public static void sendProfitQuery(AccountDetail detail, DerivativeInfo item, NetRequestTask listener) {
        String accountType = detail.translate(ProfileData.decode(""));
        String productCode = AccountManager.getInstance().getFilteredAccountNumber();
        String encryptedPassword = LoginManager.getInstance().encrypt(AccountManager.getInstance().getPassword(), productCode);

        NetRequest request = new NetRequest(ReceiptRecord.decode(""), true, accountType, true, encryptedPassword);
        request.writeStringField(productCode, 11);
        request.writeFill((byte) 32, 3);
        request.writeStringField(ProfileData.decode(""), 8);
        request.writeStringField(item.getCode(), 12);
        request.writeFill((byte) 32, 1);
        request.setSilent(true);
        request.sendRequest(MainHandler.getMainHandler(), listener, new BalanceQueryLayout(HeaderRegistry.pingHeader));
        request.setRetryEnabled(true);
    }
}
