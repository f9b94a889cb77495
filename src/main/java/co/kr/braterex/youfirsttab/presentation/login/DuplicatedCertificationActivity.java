package co.kr.braterex.youfirsttab.presentation.login;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.BaseActivity;

/**
 * The notice that the certificate is registered on another device: confirm (RESULT_OK, request 304) or cancel.
 */
public class DuplicatedCertificationActivity extends BaseActivity {

    @BindView(R.id.login_duplicate_message)
    TextView messageText;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_login_duplicate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messageText.setText(getMessageResource());
    }

    protected int getMessageResource() {
        return R.string.login_duplicate_certification_message;
    }

    @OnClick(R.id.confirm_button)
    void onConfirmClick() {
        setResult(RESULT_OK);
        finish();
    }

    @OnClick(R.id.cancel_button)
    void onCancelClick() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
