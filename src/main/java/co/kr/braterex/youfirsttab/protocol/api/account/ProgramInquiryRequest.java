/*
 * Builds a short program inquiry made of three fields of 13, 9 and 10 characters taken from the
 * constructor. Unlike the account requests, it uses the three-argument NetRequest constructor, so
 * no translated name or encrypted account value is attached. The two constructors differ only in
 * their error listener: one takes a StringChecker, the other wraps a ProgressDialog in
 * ProgressDismissListener. Both set checkEnabled.
 */
package co.kr.braterex.youfirsttab.protocol.api.account;

import android.app.ProgressDialog;

import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.presentation.currentPrice.DimensionConverter;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.program.adapter.ListInvestProgramTotalTwoTextItem;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.protocol.api.ProtocolApi;
import co.kr.braterex.youfirsttab.protocol.api.StringChecker;
import co.kr.braterex.youfirsttab.protocol.banking.detail.BankingProgramDetail;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;

import app.net.PacketLayout;

public class ProgramInquiryRequest extends ProtocolApi {

    public String symbol;
    public String itemName;
    public String code;

    @Override
    public NetRequest createRequest() {
        // No account or login state is read, so this request can be built without a selected
        // account.
        NetRequest stream = new NetRequest(this.serviceCode, true, ListInvestProgramTotalTwoTextItem.decode(""));
        stream.writeStringField(this.symbol, 13);
        stream.writeStringField(this.itemName, 9);
        stream.writeStringField(this.code, 10);

        return stream;
    }

    public ProgramInquiryRequest(String symbol, String itemName, String code, ListValidator validator, StringChecker cancelListener) {
        super(DimensionConverter.decode(""), validator, cancelListener);
        this.symbol = symbol;
        this.itemName = itemName;
        this.code = code;
        this.checkEnabled = true;
    }

    /**
     * Wraps the dialog so the superclass's listener dismisses it when it is invoked; a null dialog
     * is accepted because the listener checks for it.
     */
    public ProgramInquiryRequest(String symbol, String itemName, String code, ListValidator validator, ProgressDialog dialog) {
        super(DimensionConverter.decode(""), validator, new ProgressDismissListener(dialog));
        this.symbol = symbol;
        this.itemName = itemName;
        this.code = code;
        this.checkEnabled = true;
    }

    @Override
    public PacketLayout createConnector() {
        return new BankingProgramDetail(HeaderRegistry.pingHeader);
    }
}
