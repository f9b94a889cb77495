/*
 * Fills a CertCheckRequest from the security reply. Field 2 gives the security type, and fields 0
 * and 1 give the session and check keys. Progress dialogs are then closed and the callback runs.
 */
package co.kr.braterex.youfirsttab.protocol.checker;

import android.text.TextUtils;

import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import fcl.dialog.ActiveProgressDialog;

import java.util.ArrayList;

/**
 * 보안 확인 결과 처리
 */
class SecurityResultHandler implements ListValidator {
    SecurityResultHandler(CertCheckRequest s) {
        state = s;
    }

    final CertCheckRequest state;

    /**
     * 응답으로 보안 유형과 세션 정보를 설정하고 콜백을 호출합니다.
     * @return 항상 true
     */
    @Override
    public boolean isAllowed(ArrayList<?> result, String msg) {
        String type = (String)result.get(2);
        String type2 = type.trim();

        // 유형 설정
        if (TextUtils.isEmpty(type2)) {
            state.securityType = CertCheckRequest.SecurityType.NONE;
        } else {
            state.securityType = CertCheckRequest.SecurityType.fromCode(Integer.parseInt(type2));
        }

        // The keys are stored untrimmed, unlike the type field.
        state.sessionKey = (String) result.get(0);
        state.checkKey = (String) result.get(1);

        ActiveProgressDialog.dismissAll();
        state.callback.onResult(state);

        return true;
    }
}
