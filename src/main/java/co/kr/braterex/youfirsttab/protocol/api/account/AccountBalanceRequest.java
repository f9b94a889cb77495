/*
 * Builds the packet for one account query. The constructor fixes the service code and the response
 * checks in ProtocolApi. createRequest builds a 17-character key from the stock code and account
 * number, looks up a code in PrefsStore, and writes a fixed-width body. createConnector supplies
 * the BankingDetailRequest layout that reads the reply with the ping header.
 */
package co.kr.braterex.youfirsttab.protocol.api.account;

import app.buffer.DateUtil;
import app.net.PacketLayout;
import co.kr.braterex.youfirsttab.manager.config.PrefsStore;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.presentation.favorite.stock.model.FavoriteStock;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.protocol.api.ProtocolApi;
import co.kr.braterex.youfirsttab.protocol.api.StringChecker;
import co.kr.braterex.youfirsttab.protocol.banking.detail.BankingDetailRequest;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;

import java.util.Map;

public class AccountBalanceRequest extends ProtocolApi {
    private String accountNo;
    private String bankCode;
    private String stockCode;

    /**
     * The parameters come in the order account, stock, bank, which is not the order of the fields,
     * so positional callers must follow this signature.
     */
    public AccountBalanceRequest(String accountNo, String stockCode, String bankCode, ListValidator responseValidator, StringChecker responseChecker) {
        super(FavoriteStock.xorDecode(""), responseValidator, responseChecker);
        this.accountNo = accountNo;
        this.stockCode = stockCode;
        this.bankCode = bankCode;
    }

    /**
     * Two-level lookup in the shared PrefsStore map. If key1 has no inner map, codeMap is null and
     * the second get throws NullPointerException. A missing key2 returns null.
     */
    private String lookupCode(String key1, String key2) {
        Map<String, String> codeMap = PrefsStore.getInstance().getNestedMap().get(key1);
        return codeMap.get(key2);
    }

    // Upper-cased code padded with spaces to 8 characters, followed by the first 9 characters of the account number
    private String formatCode(String code, String accountNo) {
        StringBuilder result = new StringBuilder(17);
        result.append(code.toUpperCase());

        // The padding length is taken from the original code length. For "ab12" fillLen is 4,
        // giving "AB12" plus four spaces. A code of 8 or more characters gets no padding, so the
        // result is then longer than 17.
        int fillLen = 8 - code.length();
        if (fillLen > 0) {
            char[] spaces = new char[]{' ', ' ', ' ', ' ', ' ', ' ', ' ', ' '};
            result.append(spaces, 0, fillLen);
        }

        // accountNo needs at least 9 characters, or substring throws
        // StringIndexOutOfBoundsException. With "12345678901" this appends "123456789".
        result.append(accountNo.substring(0, 9));
        return result.toString();
    }

    @Override
    public NetRequest createRequest() {
        String paddedStockCode = formatCode(stockCode, accountNo);
        String bankFullCode = lookupCode(bankCode, DateUtil.xorDecode(""));

        NetRequest request = new NetRequest(this.serviceCode, true, bankFullCode, true, paddedStockCode);
        // Here the whole account number goes into an 11-wide field, unlike the 9-character cut
        // inside the key. The widths 11, 9 and 8 give a 28-wide body.
        request.writeStringField(accountNo, 11);
        request.writeFill((byte) 32, 9);
        request.writeStringField(FavoriteStock.xorDecode(""), 8);
        return request;
    }

    @Override
    public PacketLayout createConnector() {
        return new BankingDetailRequest(HeaderRegistry.pingHeader);
    }
}
