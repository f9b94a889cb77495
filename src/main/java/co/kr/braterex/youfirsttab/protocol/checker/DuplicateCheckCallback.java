/*
 * Reads certification data from a list response. When a flag field matches a fixed value, it opens
 * the duplicated-certification screen; otherwise it continues the certification.
 */
package co.kr.braterex.youfirsttab.protocol.checker;

import android.app.Activity;
import android.content.Intent;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.presentation.currentPrice.DimensionConverter;
import co.kr.braterex.youfirsttab.presentation.login.DuplicatedCertificationActivity;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.AssistantCode;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;

import java.util.ArrayList;

class DuplicateCheckCallback implements ListValidator {
    final CertCheckRequest session;

    DuplicateCheckCallback(CertCheckRequest session) {
        this.session = session;
    }

    @Override
    public boolean isAllowed(ArrayList<?> list, String message) {
        // Stored before branching because both paths use it; the list must have at least 13
        // elements.
        this.session.certificationData = (String) list.get(12);
        if (DimensionConverter.decode("").equals(list.get(9))) {
            Activity activity = KBApplication.getInstance().getCurrentActivity();
            Intent intent = new Intent(activity, DuplicatedCertificationActivity.class);
            intent.putExtra(AssistantCode.decode(""), this.session.certificationData);
            // Request code 304 identifies this result in the current activity's onActivityResult.
            activity.startActivityForResult(intent, 304);
        } else {
            // Also reached when element 9 is null, since equals(null) is false.
            this.session.proceedCertification();
        }

        return true;
    }
}
