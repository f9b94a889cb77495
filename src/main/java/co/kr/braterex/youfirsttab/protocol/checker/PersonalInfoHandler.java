/*
 * Stores the personal-information reply on its CertCheckRequest and then submits the request. The
 * trimmed text is kept, or null when it is blank. needsRegistration is set only when the flag
 * field equals the decoded marker.
 */
package co.kr.braterex.youfirsttab.protocol.checker;

import android.text.TextUtils;

import co.kr.braterex.youfirsttab.manager.trade.PathConstants;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.protocol.personalinformation.PersonalInfoSchema;

import java.util.ArrayList;

/**
 * 개인정보 응답 처리
 */

class PersonalInfoHandler implements ListValidator {

    final CertCheckRequest state;
    PersonalInfoHandler(CertCheckRequest s) {
        state = s;
    }

    /**
     * 응답 값을 저장하고 요청을 제출합니다.
     */
    @Override
    public boolean isAllowed(ArrayList<?> result, String msg) {
        String personalInfo = ((String)result.get(PersonalInfoSchema.Response.PERSONAL_INFO_TEXT.ordinal())).trim();
        // Text that is blank after trimming, such as three spaces, is stored as null rather than
        // as an empty string.
        if (TextUtils.isEmpty(personalInfo)) {
            state.personalInfo = null;
        } else {
            state.personalInfo = personalInfo;
        }
        state.needsRegistration = result.get(PersonalInfoSchema.Response.REGISTRATION_FLAG.ordinal()).equals(PathConstants.decode(""));
        // submit runs only after both fields are set, so the next request sees this reply's
        // values.
        state.submit();

        return true;
    }
}
