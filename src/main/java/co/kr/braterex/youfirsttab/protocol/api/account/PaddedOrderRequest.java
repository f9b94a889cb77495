/*
 * Builds an order packet whose optional fields are either filled or replaced by spaces, depending
 * on orderType, so the total length never changes. The layout is 1 + 9 + 8 + 10 + 10 + 60 + 2 +
 * 300 + 2 + 20 = 422 characters. Account number, account code, sell text and trade code come from
 * the constructor, and the caller sets the public fields. createRequest combines these into a
 * padded account key and a name looked up in the PrefsStore nested map. The request is marked
 * silent before it is returned.
 */
package co.kr.braterex.youfirsttab.protocol.api.account;

import co.kr.braterex.youfirsttab.manager.config.PrefsStore;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.settings.Subscription;
import co.kr.braterex.youfirsttab.presentation.favorite.elw.model.FavoriteELWGroup;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.protocol.api.ProtocolApi;
import co.kr.braterex.youfirsttab.protocol.api.StringChecker;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.protocol.m.MiscRequestJ;

import app.net.PacketLayout;

import java.util.Map;

public class PaddedOrderRequest extends ProtocolApi {
    public String orderType;            // 주문구분
    public String fillerText;
    public String secondaryCode;
    public String priceText;            // 주문단가
    public String quantityText;         // 주문수량
    public String passwordText;

    private String accountNumber;
    private String tradeCode;        // 매매구분
    private String accountCode;		// 계좌정보
    private String sellText;

    @Override
    public NetRequest createRequest() {
        // The key built from the account code and number is passed as the NetRequest's
        // encrypted-value argument.
        String accountKey = this.buildKey(this.accountCode, this.accountNumber);
        // Throws a NullPointerException if sellText has no entry in the nested map.
        String name = this.lookupMapping(this.sellText, Subscription.decode(""));

        NetRequest stream = new NetRequest(this.serviceCode, true, name, true, accountKey);

        stream.writeStringField(this.orderType, 1);    // 주문구분
        stream.writeStringField(this.accountNumber, 9);    // 계좌번호
        stream.writeStringField(FavoriteELWGroup.xorUnmaskAlt(""), 8);
        stream.writeStringField(this.tradeCode, 10);    // 매매구분

        if (Subscription.decode("").equals(this.orderType) || FavoriteELWGroup.xorUnmaskAlt("").equals(this.orderType)) {
            // Integer.parseInt runs only on this branch and throws NumberFormatException when
            // quantityText is not a plain integer.
            stream.writeIntText(Integer.parseInt(this.quantityText), 10);    // 주문수량
        } else {
            stream.writeFill((byte) 0x20, 10);
        }

        if (Subscription.decode("").equals(this.orderType) || FavoriteELWGroup.xorUnmaskAlt("").equals(this.orderType) || Subscription.decode("").equals(this.orderType)) {
            stream.writeStringField(this.priceText, 60);                // 주문단가
        } else {
            stream.writeFill((byte) 0x20, 60);
        }

        if (FavoriteELWGroup.xorUnmaskAlt("").equals(this.orderType) || Subscription.decode("").equals(this.orderType)) {
            // This two-character constant is written only together with secondaryCode; both are
            // replaced by spaces on the other branch.
            stream.writeStringField(FavoriteELWGroup.xorUnmaskAlt(""), 2);
            stream.writeStringField(this.secondaryCode, 300);
        } else {
            stream.writeFill((byte) 0x20, 2);
            stream.writeFill((byte) 0x20, 300);
        }

        if (Subscription.decode("").equals(this.orderType) || FavoriteELWGroup.xorUnmaskAlt("").equals(this.orderType)) {
            stream.writeStringField(this.passwordText, 2);
            stream.writeStringField(this.fillerText, 20);
        } else {
            stream.writeFill((byte) 0x20, 2);
            stream.writeFill((byte) 0x20, 20);
        }

        // Marks the request silent, a flag set on no other request built here.
        stream.setSilent(true);

        return stream;
    }

    public PaddedOrderRequest(String accountNumber, String accountCode, String sellText, String tradeCode, ListValidator validator, StringChecker cancelListener) {
        super(Subscription.decode(""), validator, cancelListener);

        this.accountNumber = accountNumber;
        this.accountCode = accountCode;
        this.sellText = sellText;
        this.tradeCode = tradeCode;
    }

    @Override
    public PacketLayout createConnector() {
        return new MiscRequestJ(HeaderRegistry.pingHeader);
    }

    /**
     * Upper-cases the account code, pads it with spaces to eight characters and appends the first
     * nine characters of the account number. For example, "ab12" gives "AB12" plus four spaces
     * plus nine digits, 17 characters in all, matching the builder's capacity. Codes longer than
     * eight characters are appended whole. An account number shorter than nine characters makes
     * substring throw StringIndexOutOfBoundsException.
     */
    private String buildKey(String accountCode, String accountNumber) {
        StringBuilder buffer = new StringBuilder(17);
        buffer.append(accountCode.toUpperCase());
        if (accountCode.length() < 8) {
            char[] tmp = {' ', ' ', ' ', ' ', ' ', ' ', ' ', ' '};
            buffer.append(tmp, 0, 8 - accountCode.length());
        }

        return buffer.append(accountNumber.substring(0, 9)).toString();
    }

    /**
     * Returns null when subKey is absent, but throws NullPointerException when key has no inner
     * map.
     */
    private String lookupMapping(String key, String subKey) {
        Map<String, Map<String, String>> map = PrefsStore.getInstance().getNestedMap();
        Map<String, String> tmp = map.get(key);

        return tmp.get(subKey);
    }
}
