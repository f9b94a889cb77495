/*
 * Builds a price request for one symbol: a 13-character symbol field followed by nine spaces. One
 * constructor takes only a list validator, and the other also takes a string checker. Each stores
 * the symbol and enables the inherited check flag. createConnector pairs the request with a
 * BankingCancelRequest on the ping header.
 */
package co.kr.braterex.youfirsttab.protocol.api.request2;

import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.presentation.trade.stock.TradeCallPriceCell;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.protocol.api.ProtocolApi;
import co.kr.braterex.youfirsttab.protocol.api.StringChecker;
import co.kr.braterex.youfirsttab.protocol.banking.BankingCancelRequest;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;

import app.net.PacketLayout;
import wings.util.Resource;

public class CallPriceRequest extends ProtocolApi
{
    private String symbol;

    @Override
    public PacketLayout createConnector() {
        return new BankingCancelRequest(HeaderRegistry.pingHeader);
    }

    @Override
    public NetRequest createRequest() {
        // The service code is decoded here on each call instead of being read from the inherited
        // serviceCode.
        NetRequest n = new NetRequest(Resource.decodeString(""), true, TradeCallPriceCell.xorString(""));
        n.writeStringField(this.symbol, 13);
        n.writeFill((byte)' ', 9);
        return n;
    }

    public CallPriceRequest(String symbol, ListValidator cancelCheckFunc) {
        super(TradeCallPriceCell.xorString(""), cancelCheckFunc);

        this.symbol = symbol;
        this.checkEnabled = true;
    }

    public CallPriceRequest(String symbol, ListValidator listValidator, StringChecker checker) {
        super(Resource.decodeString(""), listValidator, checker);

        this.symbol = symbol;
        this.checkEnabled = true;
    }
}
