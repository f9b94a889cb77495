package co.kr.braterex.youfirsttab.presentation.securityCenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountManager;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.NFilterFromActivityObject;
import co.kr.braterex.youfirsttab.protocol.banking.BankingCancelRequest;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.protocol.misc.MiscRequest;

import fcl.ui.widget.ComboBox;

/**
 * A designated-device page that changes a service under the additional certification: the account and its
 * password (layout_security_center_account_password), then the certification part
 * (layout_security_center_certification) once confirmed; the page sends its request in onCertificationRetry.
 */
public abstract class BaseCertifiedServiceFragment extends BaseSecurityCenterFragment implements SecurityCenterActivity_CertificationCenter.OnCertification {
    protected static final int PASSWORD_REQUEST_CODE = 7789;

    protected TextView accountPasswordText;
    protected SecurityCenterActivity_CertificationCenter certificationCenter;
    private View inputLayout;

    /** Binds the account, password and certification parts of rootView. */
    protected View bindService(View rootView) {
        inputLayout = rootView.findViewById(R.id.security_center_input_layout);

        ComboBox accountComboBox = (ComboBox) rootView.findViewById(R.id.security_center_account_combobox);
        if (AccountManager.getInstance().isAllEmpty()) {
            accountComboBox.clear();
            accountComboBox.addItem(SecurityServiceRegisteredInfo.decode(""));
        } else {
            accountComboBox.setItem(AccountManager.getInstance().getAllNames(), 0);
        }
        accountComboBox.setComboSelectListener((index, text) -> AccountManager.getInstance().setSelectedIndex(index));

        accountPasswordText = (TextView) rootView.findViewById(R.id.security_center_accountpw_textview);
        accountPasswordText.setOnClickListener(v -> showSecureKeypad(v, SecurityServiceRegisteredInfo.decode(""), PASSWORD_REQUEST_CODE));

        rootView.findViewById(R.id.security_center_input_confirm_button).setOnClickListener(v -> {
            if (TextUtils.isEmpty(accountPasswordText.getText())) {
                helper.showMessage(SecurityServiceRegisteredInfo.decode(""));
                return;
            }
            inputLayout.setVisibility(View.GONE);
            certificationCenter.showCertification();
        });
        rootView.findViewById(R.id.security_center_input_cancel_button).setOnClickListener(v -> getActivity().finish());

        certificationCenter = new SecurityCenterActivity_CertificationCenter(this, rootView, this, R.id.security_center_certification_layout);
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == PASSWORD_REQUEST_CODE) {
            accountPasswordText.setText(data.getStringExtra(NFilterFromActivityObject.decode("")));
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** Asks which additional certification the selected account has and shows it: the security card, or the OTP. */
    @Override
    public void onSetup() {
        certificationCenter.setIntroVisible(false);

        NetRequest request = new NetRequest(SecurityServiceRegisteredInfo.decode(""), true, SecurityServiceRegisteredInfo.decode(""));
        request.writeStringField(LoginManager.getInstance().getUserId(), 13);
        request.writeStringField(AccountManager.getInstance().getSelectedAccountNumber(), 11);
        request(request, new BankingCancelRequest(HeaderRegistry.pingHeader), data -> {
            if (SecurityServiceRegisteredInfo.decode("").equals(data.get(2).toString().trim())) {
                certificationCenter.setFirstCardIndex(data.get(0).toString().trim());
                certificationCenter.setSecondCardIndex(data.get(1).toString().trim());
                certificationCenter.setSecurityCardVisible(true);
            } else {
                certificationCenter.setOtpVisible(true);
            }
        });
    }

    /** The account password, encrypted for the selected account. */
    protected String getEncryptedPassword() {
        return LoginManager.getInstance().encryptPassword(accountPasswordText.getText().toString(), AccountManager.getInstance().getSelectedAccountNumber());
    }

    /** Sends a request that carries the certification; when it is done says so and ends it (onRefresh). */
    protected void sendCertified(NetRequest request) {
        request(request, new MiscRequest(HeaderRegistry.pingHeader), data -> {
            new AlertDialog.Builder(getActivity())
                    .setMessage(SecurityServiceRegisteredInfo.decode(""))
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
            onRefresh();
        });
    }

    @Override
    public void onRefresh() {
        certificationCenter.setIntroVisible(false);
        certificationCenter.setSecurityCardVisible(false);
        certificationCenter.setOtpVisible(false);
        accountPasswordText.setText("");
        inputLayout.setVisibility(View.VISIBLE);
    }
}
