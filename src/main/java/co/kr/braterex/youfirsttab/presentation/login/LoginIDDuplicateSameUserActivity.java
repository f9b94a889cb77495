package co.kr.braterex.youfirsttab.presentation.login;

import co.kr.braterex.youfirsttab.R;

/**
 * The notice that the same user holds more than one login ID; LoginManager opens it and the login stops.
 */
public class LoginIDDuplicateSameUserActivity extends DuplicatedCertificationActivity {

    @Override
    protected int getMessageResource() {
        return R.string.login_id_duplicate_same_user_message;
    }
}
