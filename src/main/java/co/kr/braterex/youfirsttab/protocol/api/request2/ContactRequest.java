/*
 * Builds a request carrying an email and a phone value in fields of 13 and 11 characters. The
 * constructor uses the two-argument ProtocolApi form, so no cancel checker is given, and it
 * enables the inherited check flag. createRequest decodes its service code on each call rather
 * than reading serviceCode. createConnector returns a PersonalInfoTripleRequest on the ping
 * header.
 */
package co.kr.braterex.youfirsttab.protocol.api.request2;

import co.kr.braterex.youfirsttab.util2.KeepScreenOn;
import co.kr.braterex.youfirsttab.module.certification.Product;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.protocol.api.ProtocolApi;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.protocol.personalinformation.PersonalInfoTripleRequest;

import app.net.PacketLayout;

public class ContactRequest extends ProtocolApi
{
    private String email;
    private String phone;

    @Override
    public NetRequest createRequest() {
        NetRequest n = new NetRequest(KeepScreenOn.xorDecode(""), true, Product.xorText(""));

        n.writeStringField(this.email, 13);
        n.writeStringField(this.phone, 11);
        return n;
    }

    public ContactRequest(String email, String phone, ListValidator validator) {
        super(KeepScreenOn.xorDecode(""), validator);

        this.email = email;
        this.phone = phone;
        this.checkEnabled = true;
    }

    @Override
    public PacketLayout createConnector() {
        return new PersonalInfoTripleRequest(HeaderRegistry.pingHeader);
    }
}
