/*
 * Success path of requestAdditionalCert: it reports true only when the second list element equals
 * a constant decoded through PathUtil, and false otherwise. isAllowed always returns true, and the
 * list must hold at least two elements.
 */
package co.kr.braterex.youfirsttab.manager.certification;

import co.kr.braterex.youfirsttab.protocol.api.ListValidator;

import wings.codec.PathUtil;

import java.util.ArrayList;

class CertificationResultHandler implements ListValidator
{
    final CertificationCallback callback;

    @Override
    public boolean isAllowed(ArrayList<?> list, String message)
    {
        boolean success = PathUtil.unscramble("").equals(list.get(1)) ? true : false;
        this.callback.onResult(success);
        return true;
    }

    CertificationResultHandler(CertificationCallback callback) {
        super();
        this.callback = callback;
    }
}
