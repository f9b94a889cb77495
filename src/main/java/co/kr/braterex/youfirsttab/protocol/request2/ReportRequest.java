/*
 * Builds and sends one request whose body is written field by field. It pairs the request with a
 * two-entry layout of sizes 10 and 100 on the ping header. sendReport reads ten values from a
 * Bundle and gets the filtered account number and an encrypted password from the managers. It then
 * writes sixteen fields whose sizes add up to 98. Each conditional writes the same size on both
 * sides, so later fields keep their positions. The request is marked silent and encrypted before
 * sendRequest is called.
 */
package co.kr.braterex.youfirsttab.protocol.request2;

import android.os.Bundle;
import android.text.TextUtils;

import app.net.PacketLayout;
import app.util.StringDecoder;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountDetail;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountManager;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.manager.master.MasterItem;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.presentation.investInformation.consensus.finance.adapter.ReportRow;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.util2.MainHandler;

public class ReportRequest extends PacketLayout {

    @Override
    protected void initLayout() {
        addTyped(CODE_0, 10);
        addTyped(CODE_0, 100);
    }
    public ReportRequest(PacketLayout header) {
        super(header);
    }
    /**
     * Eleven keys alternate between ReportRow.decodeXor and StringDecoder.decode, and they are
     * computed once when the class is initialised.
     */
    public static final String KEY_1 = ReportRow.decodeXor("");
    public static final String KEY_2 = StringDecoder.decode("");
    public static final String KEY_3 = ReportRow.decodeXor("");
    public static final String KEY_4 = StringDecoder.decode("");
    public static final String KEY_5 = ReportRow.decodeXor("");
    public static final String KEY_6 = StringDecoder.decode("");
    public static final String KEY_7 = ReportRow.decodeXor("");
    public static final String KEY_8 = StringDecoder.decode("");
    public static final String KEY_9 = ReportRow.decodeXor("");
    public static final String KEY_10 = StringDecoder.decode("");
    public static final String KEY_11 = ReportRow.decodeXor("");


    /**
     * The accountPassword argument becomes the first field, which is size 1. The password given to
     * NetRequest is instead read from AccountManager and encrypted.
     */
    public static void sendReport(AccountDetail accountDetail, String accountPassword, MasterItem masterItem, Bundle bundle, NetRequestTask task) {
        String title = bundle.getString(StringDecoder.decode(""), "");
        String issuesmCode = bundle.getString(ReportRow.decodeXor(""), "");
        int inquiryType = bundle.getInt(StringDecoder.decode(""), 0);
        int inquiryCount = bundle.getInt(ReportRow.decodeXor(""), 0);
        String itemCode = bundle.getString(StringDecoder.decode(""), "");
        // isSearchAll defaults to true, so a bundle without that key sends blanks instead of
        // beginDate.
        boolean isSearchAll = bundle.getBoolean(ReportRow.decodeXor(""), true);
        String beginDate = bundle.getString(StringDecoder.decode(""), "");
        String firUpDown = bundle.getString(ReportRow.decodeXor(""), "");
        String endDate = bundle.getString(StringDecoder.decode(""), "");
        String invsOpinessmCode = bundle.getString(ReportRow.decodeXor(""), "");

        String accountNumber = AccountManager.getInstance().getFilteredAccountNumber();
        // The encryption uses the filtered account number as its second argument, the same as in
        // FavoriteEditRequest.
        String encryptedAccountPw = LoginManager.getInstance().encrypt(AccountManager.getInstance().getPassword(), accountNumber);
        String dataCode = accountDetail.translate(StringDecoder.decode(""));
        NetRequest request = new NetRequest(ReportRow.decodeXor(""), true, dataCode, true, encryptedAccountPw);

        // The running size is 1 + 11 + 3 + 8 + 7 = 30 before the inquiry type field.
        request.writeStringField(accountPassword, 1);
        request.writeStringField(accountNumber, 11);
        request.writeFill((byte)' ', 3);
        request.writeStringField(StringDecoder.decode(""), 8);

        request.writeStringField(masterItem.getCode(), 7);
        // inquiryType is sent only when title and issuesmCode both differ from their decoded
        // constants. If either one matches, nine '0' bytes fill the field instead. For example,
        // inquiryType 3 with both values differing is written as "3", and either way the field is
        // size 9.
        if (!ReportRow.decodeXor("").equals(title) && !StringDecoder.decode("").equals(issuesmCode)) {
            request.writeStringField(String.valueOf(inquiryType), 9);
        } else {
            request.writeFill((byte)'0', 9);
        }
        // A default inquiryCount of 0 is written as "0". Then title and itemCode bring the running
        // size to 52.
        request.writeStringField(String.valueOf(inquiryCount), 9);
        request.writeStringField(title, 2);
        request.writeStringField(itemCode, 2);
        // The field gets blanks when isSearchAll is true and beginDate otherwise. Both branches
        // are size 8, which brings the total to 60.
        if (isSearchAll) {
            request.writeFill((byte)' ', 8);
        } else {
            request.writeStringField(beginDate, 8);
        }
        // A decoded constant followed by ten blanks brings the running size to 80.
        request.writeStringField(ReportRow.decodeXor(""), 10);
        request.writeFill((byte) ' ', 10);
        // invsOpinessmCode is written here even when it is empty, and only then does it decide the
        // next two fields.
        request.writeStringField(invsOpinessmCode, 1);

        // An empty or null invsOpinessmCode sends sixteen blanks in place of firUpDown and
        // endDate. Both branches write 8 + 8, which takes the size from 81 to 97.
        if (TextUtils.isEmpty(invsOpinessmCode)) {
            request.writeFill((byte)' ', 8);
            request.writeFill((byte)' ', 8);
        } else {
            request.writeStringField(firUpDown, 8);
            request.writeStringField(endDate, 8);
        }
        // This final size-1 field brings the body to 98.
        request.writeStringField(issuesmCode, 1);
        // Both flags are set before sendRequest, so they are already in place when the send runs.
        request.setSilent(true);
        request.setEncrypted(true);
        request.sendRequest(MainHandler.getMainHandler(), task, new ReportRequest(HeaderRegistry.pingHeader));

    }

    /**
     * CODE_0 and CODE_1 number the two layout entries.
     */
    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;

}
