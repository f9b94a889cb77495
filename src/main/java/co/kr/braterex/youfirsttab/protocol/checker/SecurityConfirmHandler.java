/*
 * Checks the security-confirmation reply for a CertCheckRequest. When the third field equals the
 * success marker, the request either proceeds to its next step if requiresConfirm is set, or
 * closes progress dialogs and fires its callback. Any other value closes the dialogs and shows an
 * error alert. Every path returns true.
 */
package co.kr.braterex.youfirsttab.protocol.checker;

import android.app.AlertDialog;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.certification.ContactInfo;
import co.kr.braterex.youfirsttab.presentation.favorite.elw.add.ELWSelectItemList;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import fcl.dialog.ActiveProgressDialog;

import java.util.ArrayList;

/**
 * 보안 확인 응답 처리
 */
class SecurityConfirmHandler implements ListValidator {

    final CertCheckRequest state;
    SecurityConfirmHandler(CertCheckRequest s) {
        state = s;
    }

    /**
     * 정상 응답이면 다음 단계로 진행하거나 콜백을 호출하고,
     * 아니면 오류 팝업을 표시합니다.
     * @return true (only)
     */
    @Override
    public boolean isAllowed(ArrayList<?> keys, String line) {
        // The key is read by position 2. A non-String entry fails the cast, and a null entry makes
        // equals throw.
        String key = ((String) keys.get(2));

        if (key.equals(ContactInfo.decode(""))) {
			// Progress dialogs are left open when proceeding, because the request continues to
			// another step.
			if (state.requiresConfirm) {
                state.proceed();
			} else {
                ActiveProgressDialog.dismissAll();
                state.callback.onResult(state);
			}
		} else {
			// 오류 팝업
			ActiveProgressDialog.dismissAll();
            new AlertDialog.Builder(KBApplication.getInstance().getContext())
					.setTitle(R.string.alert_dialog_title)
                    .setMessage(ELWSelectItemList.xorDecode(""))
					.setPositiveButton(android.R.string.ok, null)
					.show();
		}
        return true;
    }

}
