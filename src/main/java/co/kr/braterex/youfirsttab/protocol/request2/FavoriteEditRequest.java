/*
 * Builds and sends one request whose body is written field by field. It pairs the request with a
 * two-entry layout of sizes 10 and 100 on the ping header. sendFavoriteEdit reads counts and
 * strings from a Bundle and gets the filtered account number and an encrypted password from
 * AccountManager and LoginManager. It then writes thirteen fields whose sizes add up to 88 before
 * calling sendRequest. Where stockQty chooses a branch, both branches write the same size, so
 * later fields keep their positions and the total stays 88.
 */
package co.kr.braterex.youfirsttab.protocol.request2;

import android.os.Bundle;
import android.text.TextUtils;

import app.net.PacketLayout;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountDetail;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountManager;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.manager.master.MasterItem;
import co.kr.braterex.youfirsttab.manager.trade.ApiCodes;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.presentation.favorite.stock.list.FavoriteEditItem;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.util2.MainHandler;

public class FavoriteEditRequest extends PacketLayout {

    @Override
    protected void initLayout() {
        // The two entries have sizes 10 and 100, and both use type CODE_0. ReportRequest declares
        // the same pair.
        addTyped(CODE_0, 10);
        addTyped(CODE_0, 100);
    }

    public FavoriteEditRequest(PacketLayout header) {
        super(header);
    }

    /**
     * Eight keys alternate between FavoriteEditItem.xorDecode and ApiCodes.decode, and they are
     * computed once when the class is initialised.
     */
    public static final String KEY_1 = FavoriteEditItem.xorDecode("");
    public static final String KEY_2 = ApiCodes.decode("");
    public static final String KEY_3 = FavoriteEditItem.xorDecode("");
    public static final String KEY_4 = ApiCodes.decode("");
    public static final String KEY_5 = FavoriteEditItem.xorDecode("");
    public static final String KEY_6 = ApiCodes.decode("");
    public static final String KEY_7 = FavoriteEditItem.xorDecode("");
    public static final String KEY_8 = ApiCodes.decode("");

    /**
     * acc supplies the value passed to translate, masterItem supplies the item code, bundle
     * supplies the remaining fields, and task goes to sendRequest.
     */
    public static void sendFavoriteEdit(AccountDetail acc, MasterItem masterItem, Bundle bundle, NetRequestTask task) {

        // Missing count keys fall back to 0, which String.valueOf later writes as "0".
        int inquiryCount = bundle.getInt(FavoriteEditItem.xorDecode(""), 0);
        int totalCount = bundle.getInt(ApiCodes.decode(""), 0);

        String buyOrSell = bundle.getString(FavoriteEditItem.xorDecode(""), "");
        String orderPrice = bundle.getString(ApiCodes.decode(""), "");
        // Unlike the strings around it, market has no fallback, so it is null when its key is
        // absent from the bundle.
        String market = bundle.getString(FavoriteEditItem.xorDecode(""));
        // Every occurrence of a decoded substring is removed from groupId before it is written.
        String groupId = bundle.getString(ApiCodes.decode(""), "").replace(FavoriteEditItem.xorDecode(""), "");
        String isTotalSet = bundle.getString(ApiCodes.decode(""), "");
        // stockQty is never written to the body. It only decides between the two pairs of branches
        // below.
        String stockQty = bundle.getString(FavoriteEditItem.xorDecode(""), "");

        String accountNumer = AccountManager.getInstance().getFilteredAccountNumber();
        // The stored password is encrypted with the filtered account number as the second
        // argument. The result goes to the NetRequest constructor, not into the body.
        String accountPassword = LoginManager.getInstance().encrypt(AccountManager.getInstance().getPassword(), accountNumer);

        String csrmGrdList = acc.translate(ApiCodes.decode(""));
        NetRequest request = new NetRequest(FavoriteEditItem.xorDecode(""), true, csrmGrdList, true, accountPassword);


        // TextUtils.isEmpty treats both null and "" as empty. Each branch writes a different
        // decoded constant into a size-1 field, so the fields after it stay aligned.
        if (TextUtils.isEmpty(stockQty)) {
            request.writeStringField(ApiCodes.decode(""), 1);
        } else {
            request.writeStringField(FavoriteEditItem.xorDecode(""), 1);
        }

        // The running size reaches 1 + 11 + 3 + 8 = 23 after the decoded constant, then 30 after
        // the item code.
        request.writeStringField(accountNumer, 11);
        request.writeFill((byte)' ', 3);
        request.writeStringField(ApiCodes.decode(""), 8);
        request.writeStringField(masterItem.getCode(), 7);
        // With the bundle defaults, both counts are written as "0". An inquiryCount of 20 is
        // written as the two characters "20" in its size-9 field. The two counts bring the running
        // size to 48.
        request.writeStringField(String.valueOf(inquiryCount), 9);
        request.writeStringField(String.valueOf(totalCount), 9);
        request.writeStringField(buyOrSell, 2);
        request.writeStringField(orderPrice, 2);
        request.writeStringField(market, 8);
        request.writeStringField(groupId, 10);
        // buyOrSell, orderPrice, market and groupId take the size to 70, and these ten blanks take
        // it to 80.
        request.writeFill((byte)' ', 10);

        // An empty stockQty sends eight blanks here, and otherwise isTotalSet is written. Either
        // way the field is size 8, which closes the body at 88.
        if (TextUtils.isEmpty(stockQty)) {
            request.writeFill((byte)' ', 8);
        } else {
            request.writeStringField(isTotalSet, 8);
        }

        request.sendRequest(MainHandler.getMainHandler(), task, new FavoriteEditRequest(HeaderRegistry.pingHeader));



    }


    /**
     * CODE_0 and CODE_1 number the two layout entries.
     */
    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;

}
