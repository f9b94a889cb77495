/*
 * Builds a request carrying two codes. The constructor stores both codes and hands a decoded
 * constant, the list validator and the cancel checker to ProtocolApi. createRequest lays the
 * fields out in a fixed order against the inherited serviceCode. createConnector supplies a
 * PersonalInfoPairRequest built on the cancel header.
 */
package co.kr.braterex.youfirsttab.protocol.api.request2;

import co.kr.braterex.youfirsttab.util2.KeepScreenOn;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.protocol.api.ProtocolApi;
import co.kr.braterex.youfirsttab.protocol.api.StringChecker;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.protocol.personalinformation.PersonalInfoPairRequest;

import app.net.PacketLayout;
import wings.ui.widget.common.Strings2;

public class AccountPairRequest extends ProtocolApi
{
    private String firstCode;
    private String secondCode;

    @Override
    public PacketLayout createConnector() {
        return new PersonalInfoPairRequest(HeaderRegistry.cancelHeader);
    }

    @Override
    public NetRequest createRequest() {
        NetRequest n = new NetRequest(this.serviceCode, true, KeepScreenOn.xorDecode(""));
        n.writeStringField(Strings2.decodeString(""), 1);
        n.writeStringField(KeepScreenOn.xorDecode(""), 1);
        // Each code takes a 12-character field after two 1-character decoded constants, and 16
        // spaces close the body, so the width arguments add up to 1+1+12+12+16 = 42.
        n.writeStringField(firstCode, 12);
        n.writeStringField(secondCode, 12);
        n.writeFill((byte)' ', 16);
        return n;
    }

    public AccountPairRequest(String firstCode, String secondCode, ListValidator listValidator, StringChecker cancelCheckFunc) {
        super(Strings2.decodeString(""), listValidator, cancelCheckFunc);

        this.firstCode = firstCode;
        this.secondCode = secondCode;
    }
}
