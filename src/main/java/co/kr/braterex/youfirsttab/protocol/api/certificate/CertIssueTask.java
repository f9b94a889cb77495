package co.kr.braterex.youfirsttab.protocol.api.certificate;

import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertResult;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.protocol.api.ProtocolApi;
import co.kr.braterex.youfirsttab.protocol.api.StringChecker;
import co.kr.braterex.youfirsttab.protocol.certificationcenter.CertificationResultRequest;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;

import app.net.PacketLayout;

/**
 * 발급된 인증서 등록 (서명 데이터와 본인확인 해시)
 */
public class CertIssueTask extends ProtocolApi
{
    private byte[] signedData;
    private byte[] hash;

    @Override
    public NetRequest createRequest() {
        NetRequest n = new NetRequest(this.serviceCode, true, CertResult.decode(""));
        n.writeStringField(Integer.toString(this.signedData.length), 5);
        n.writeBytes(this.signedData, this.signedData.length);
        n.writeBytes(this.hash, this.hash.length);
        return n;
    }

    public CertIssueTask(byte[] signedData, byte[] hash, ListValidator validator, StringChecker cancelCheckFunc) {
        super(CertResult.decode(""), validator, cancelCheckFunc);

        this.signedData = signedData;
        this.hash = hash;
    }

    @Override
    public PacketLayout createConnector() {
        return new CertificationResultRequest(HeaderRegistry.pingHeader);
    }
}
