/*
 * Builds a request made of three caller strings, one decoded constant and a caller-supplied
 * PacketBuffer appended as a record. The full constructor stores everything and sets both
 * ignoreErrorCode and checkEnabled. The shorter constructor forwards with a null string checker.
 * createConnector returns a BankingCloseRequest on the ping header.
 */
package co.kr.braterex.youfirsttab.protocol.api.request2;

import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.PacketBuffer;
import co.kr.braterex.youfirsttab.module.net.RunnableTask;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.protocol.api.ProtocolApi;
import co.kr.braterex.youfirsttab.protocol.api.StringChecker;
import co.kr.braterex.youfirsttab.protocol.banking.BankingCloseRequest;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;

import app.net.PacketLayout;
import wings.net.http.RunnableWithObject;

public class RawBlockRequest extends ProtocolApi
{
    private String firstField;
    private String secondField;
    private String thirdField;
    private PacketBuffer payload;

    @Override
    public NetRequest createRequest() {
        NetRequest n = new NetRequest(RunnableTask.xorDecode(""), true, RunnableWithObject.decodeString(""));

        // The widths run 13, 11, 8 and 16, 48 characters in all, with the 8-character slot holding
        // a decoded constant between the second and third caller fields.
        n.writeStringField(this.firstField, 13);
        n.writeStringField(this.secondField, 11);
        n.writeStringField(RunnableTask.xorDecode(""), 8);
        n.writeStringField(this.thirdField, 16);

        // The constructor keeps the buffer reference itself, so whatever the buffer holds when
        // createRequest runs is what writeRecord receives.
        n.writeRecord(this.payload);
        return n;
    }

    @Override
    public PacketLayout createConnector() {
        return new BankingCloseRequest(HeaderRegistry.pingHeader);
    }

    public RawBlockRequest(String param1, String param2, String param3, PacketBuffer pak, ListValidator validator, StringChecker stringChecker) {
        super(RunnableWithObject.decodeString(""), validator, stringChecker);

        this.firstField = param1;
        this.secondField = param2;
        this.thirdField = param3;
        this.ignoreErrorCode = true;
        this.checkEnabled = true;
        this.payload = pak;
    }

    public RawBlockRequest(String param1, String param2, String param3, PacketBuffer pak, ListValidator validator) {
        this(param1, param2, param3, pak, validator, null);
    }
}
