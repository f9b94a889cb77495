package co.kr.braterex.youfirsttab.presentation.login;

import co.kr.braterex.youfirsttab.R;

/**
 * The notice that the login ID is held by another user; LoginManager opens it and the login stops.
 */
public class LoginIDDuplicateActivity extends DuplicatedCertificationActivity {

    @Override
    protected int getMessageResource() {
        return R.string.login_id_duplicate_message;
    }
}
