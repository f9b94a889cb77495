/*
 * Success path of requestCertification: any reply counts as success. It reports true to the
 * AuthCallback without reading the list or message, then returns true.
 */
package co.kr.braterex.youfirsttab.manager.certification;

import co.kr.braterex.youfirsttab.protocol.api.ListValidator;

import java.util.ArrayList;

class CertificationSuccessHandler implements ListValidator
{
    final AuthCallback callback;

    CertificationSuccessHandler(AuthCallback callback)
    {
        super();
        this.callback = callback;
    }

    @Override
    public boolean isAllowed(ArrayList<?> list, String message)
    {
        this.callback.onResult(true);
        return true;
    }
}
