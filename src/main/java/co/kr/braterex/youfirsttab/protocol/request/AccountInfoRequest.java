/*
 * Defines a twelve-field, 204-byte layout and a helper that sends an account inquiry.
 * sendAccountInfo gathers a route flag, the filtered account number and a password encrypted
 * against that number, then writes a fixed-width body. It hands the request to the main handler
 * together with the task and a new instance of this layout chained under the ping header.
 */
package co.kr.braterex.youfirsttab.protocol.request;

import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountDetail;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountManager;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.manager.master.MasterItem;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.module.settings.PacketDispatcher;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.addMultiID.list.AccountData;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.util2.MainHandler;

import app.net.PacketLayout;

public class AccountInfoRequest extends PacketLayout
{
    public static final int FIELD_0 = 0, FIELD_1 = 1, FIELD_2 = 2, FIELD_3 = 3, FIELD_4 = 4, FIELD_5 = 5, FIELD_6 = 6, FIELD_7 = 7, FIELD_8 = 8, FIELD_9 = 9;
    
    @Override
    protected void initLayout()
    {
        // Eight 18-byte fields come first, then widths 4, 20, 18 and 18, giving 144 + 60 = 204
        // bytes.
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        addTyped(0, 18);
        
        addTyped(0, 4);
        addTyped(0, 20);
        addTyped(0, 18);
        addTyped(0, 18);
    }

    public AccountInfoRequest(PacketLayout header) { super(header); }

    /**
     * The body order is fixed: account number in 11 bytes, three spaces, an 8-byte decoded
     * constant, the item code in 12, bidPrice in 2, then '2' through writeEmptyChar. 36 bytes are
     * written before that last call.
     */
    public static void sendAccountInfo(AccountDetail account, MasterItem item, String bidPrice, NetRequestTask task) {
        String routeFlag = account.translate(AccountData.xorDecode(""));
        String accountNo = AccountManager.getInstance().getFilteredAccountNumber();
                
        // The encryption takes the account number read on the previous line as its second
        // argument, so the number must be fetched first.
        String encryptedText = LoginManager.getInstance().encrypt(AccountManager.getInstance().getPassword(), accountNo);
                
        NetRequest requestPacket = new NetRequest(
                 PacketDispatcher.decode(""), true,
                routeFlag,
                true, 
                encryptedText);
                    
        requestPacket.writeStringField(accountNo, 11);
        requestPacket.writeFill((byte)' ', 3);
        requestPacket.writeStringField(AccountData.xorDecode(""), 8);
        requestPacket.writeStringField(item.getCode(), 12);
        requestPacket.writeStringField(bidPrice, 2);
        requestPacket.writeEmptyChar('2');
        // The request is marked silent before it is sent.
        requestPacket.setSilent(true);
        
        requestPacket.sendRequest(MainHandler.getMainHandler(), task, new AccountInfoRequest(HeaderRegistry.pingHeader));
        
        // This runs only after sendRequest has returned.
        requestPacket.enableEncryption();
    }
}
