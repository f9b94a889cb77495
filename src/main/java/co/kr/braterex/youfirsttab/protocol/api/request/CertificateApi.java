/*
 * Sends a certificate request made of two leading flag characters plus accountNo, issuerName and
 * pinCode in fixed-width fields, using a CertificateResponse connector bound to cancelHeader. The
 * service code is fixed by the constructor rather than passed in.
 */
package co.kr.braterex.youfirsttab.protocol.api.request;

import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.presentation.investInformation.consensus.suggestion.adapter.ListElevenTextItemWithCode;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.protocol.api.ProtocolApi;
import co.kr.braterex.youfirsttab.protocol.api.StringChecker;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.protocol.login.CertificateResponse;

import app.net.PacketLayout;

import wings.net.socket.SocketReader;

public class CertificateApi extends ProtocolApi {
    private static final String serviceId = SocketReader.decodeString("");
    private String accountNo;
    private String issuerName;
    private String pinCode;

    @Override
    public NetRequest createRequest() {
        NetRequest request = new NetRequest(this.serviceCode, true, ListElevenTextItemWithCode.xorString(""));
        // The characters '1' and '0' are written before the data fields, giving 1+1+12+64+64+16 =
        // 158 bytes in all.
        request.writeEmptyChar('1');
        request.writeEmptyChar('0');
        request.writeStringField(this.accountNo, 12);
        request.writeStringField(this.issuerName, 64);
        request.writeStringField(this.pinCode, 64);
        // Sixteen trailing spaces close the fixed layout.
        request.writeFill((byte) 32, 16);
        return request;
    }

    /**
     * The serial argument is stored as pinCode and written in the 64-byte slot after issuerName.
     */
    public CertificateApi(String accountId, String issuer, String serial, ListValidator validator, StringChecker stringValidator) {
        super(ListElevenTextItemWithCode.xorString(""), validator, stringValidator);
        this.accountNo = accountId;
        this.issuerName = issuer;
        this.pinCode = serial;
    }

    @Override
    public PacketLayout createConnector() {
        // The reply is read through a CertificateResponse on cancelHeader.
        return new CertificateResponse(HeaderRegistry.cancelHeader);
    }
}
