/*
 * Provides static entry points that each build and run one certification request from a user's
 * data, with handler objects that turn its replies into a callback. requestSecurityMethod sends
 * the user id and routes the reply to SecurityMethodHandler. requestCertification sends the id,
 * data, bankId and a PacketBuffer, with CertificationSuccessHandler and
 * CertificationFailureHandler. requestAdditionalCert sends the id and five strings, with
 * CertificationResultHandler and CertificationFailureCallback. Every method is static, so the
 * eagerly created instance holds no state they use.
 */
package co.kr.braterex.youfirsttab.manager.certification;

import co.kr.braterex.youfirsttab.module.net.PacketBuffer;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.AdditionalCertUserData;
import co.kr.braterex.youfirsttab.protocol.api.request2.CallPriceRequest;
import co.kr.braterex.youfirsttab.protocol.api.request2.CertAuthRequest;
import co.kr.braterex.youfirsttab.protocol.api.request2.RawBlockRequest;

public class CertificationRequester
{
    public static CertificationRequester instance;

    static
    {
        CertificationRequester.instance = new CertificationRequester();
    }

    public CertificationRequester()
    {
        super();
    }

    public static void requestSecurityMethod(AdditionalCertUserData data, SecurityMethodCallback listener)
    {
        new CallPriceRequest(data.getId(), new SecurityMethodHandler(listener)).execute();
    }

    public static void requestCertification(AdditionalCertUserData data, String bankId, PacketBuffer packetBuffer, AuthCallback listener)
    {
        new RawBlockRequest(data.getId(), data.getData(), bankId, packetBuffer, new CertificationSuccessHandler(listener), new CertificationFailureHandler(listener)).execute();
    }

    public static void requestAdditionalCert(AdditionalCertUserData data, String name, String name2, String name3, String certName, String memo, CertificationCallback listener)
    {
        new CertAuthRequest(data.getId(), name, name2, name3, certName, memo, new CertificationResultHandler(listener), new CertificationFailureCallback(listener)).execute();
    }
}
