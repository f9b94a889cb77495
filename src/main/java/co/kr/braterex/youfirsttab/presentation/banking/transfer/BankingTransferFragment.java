package co.kr.braterex.youfirsttab.presentation.banking.transfer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountManager;
import co.kr.braterex.youfirsttab.manager.certification.CertificationRequester;
import co.kr.braterex.youfirsttab.manager.certification.SecurityMethodCallback;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.presentation.banking.common.BankingInputFragment;
import co.kr.braterex.youfirsttab.presentation.banking.common.BankingOTPFragment;
import co.kr.braterex.youfirsttab.presentation.banking.common.BankingPasswordCardFragment;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.AdditionalCertUserData;
import co.kr.braterex.youfirsttab.presentation.securityCenter.SecurityServiceRegisteredInfo;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.protocol.api.order.OrderRequest;
import co.kr.braterex.youfirsttab.protocol.checker.CertCheckRequest.SecurityType;
import co.kr.braterex.youfirsttab.protocol.checker.CertificateSession;

import java.util.ArrayList;

/**
 * 이체: 입금 계좌와 금액을 받아, 보안매체(보안카드, OTP) 확인 또는 인증서 확인 후 선택 계좌에서 이체한다.
 */
public class BankingTransferFragment extends BankingInputFragment implements SecurityMethodCallback,
        BankingPasswordCardFragment.OnResultListener, BankingOTPFragment.OnResultListener {

    private EditText accountEdit;
    private EditText amountEdit;
    private ArrayList<?> cardNumbers;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_banking_transfer, container, false);

        accountEdit = (EditText) view.findViewById(R.id.banking_transfer_account);
        amountEdit = (EditText) view.findViewById(R.id.banking_transfer_amount);
        view.findViewById(R.id.banking_transfer_ok).setOnClickListener(
                confirmClick(accountEdit, amountEdit, R.id.banking_transfer_confirm_layout));

        return view;
    }

    /**
     * 보안매체를 조회한다.
     */
    @Override
    protected void showConfirm(int containerId) {
        CertificationRequester.requestSecurityMethod(
                new AdditionalCertUserData(LoginManager.getInstance().getUserId(), null), this);
    }

    /**
     * 보안카드면 두 번호를, OTP면 OTP 번호를 받고, 그 밖에는 인증서 확인만 받는다.
     */
    @Override
    public void onSecurityMethod(ArrayList<?> result, SecurityMethodType methodType) {
        if (methodType == SecurityMethodType.SECURITY_CARD) {
            cardNumbers = result;
            BankingPasswordCardFragment card = new BankingPasswordCardFragment();
            card.cardNumber1 = (String) result.get(0);
            card.cardNumber2 = (String) result.get(1);
            card.resultListener = this;
            showConfirm(R.id.banking_transfer_confirm_layout, card);
        } else if (methodType == SecurityMethodType.OTP) {
            BankingOTPFragment otp = new BankingOTPFragment();
            otp.resultListener = this;
            showConfirm(R.id.banking_transfer_confirm_layout, otp);
        } else {
            super.showConfirm(R.id.banking_transfer_confirm_layout);
        }
    }

    /**
     * 보안카드, OTP 화면의 취소.
     */
    @Override
    public void onConfirmed() {
        hideConfirm();
    }

    @Override
    public void onCardsConfirmed(String cardPassword1, String cardPassword2) {
        hideConfirm();
        send((String) cardNumbers.get(0), (String) cardNumbers.get(1), cardPassword1, cardPassword2,
                SecurityType.SECURITY_NUMBER);
    }

    @Override
    public void onOtpConfirmed(String otpNumber) {
        hideConfirm();
        send("", "", otpNumber, "", SecurityType.OTP);
    }

    /**
     * 이체 요청.
     */
    @Override
    protected void request() {
        send("", "", "", "", SecurityType.NONE);
    }

    /**
     * 보안카드 번호와 답(OTP는 첫 답에 OTP 번호)으로 이체를 요청한다. 금액은 세션의 accountSeq 자리에 실린다.
     */
    private void send(String cardNumber1, String cardNumber2, String answer1, String answer2, SecurityType medium) {
        CertificateSession session = new CertificateSession();
        session.transferType = medium == SecurityType.OTP ? CertificateSession.TransferType.B
                : CertificateSession.TransferType.DEFAULT;
        session.accountSeq = amountEdit.getText().toString();
        new OrderRequest(accountEdit.getText().toString(), AccountManager.getInstance().getAccountNumber(), false, "",
                cardNumber1, answer1, cardNumber2, answer2, session,
                new SecurityServiceRegisteredInfo(medium != SecurityType.NONE, medium), "", new ListValidator() {
            @Override
            public boolean isAllowed(ArrayList<?> items, String payload) {
                if (getActivity() == null) return true;

                showDone(R.string.banking_transfer_done, accountEdit, amountEdit);
                return true;
            }
        }).execute();
    }

    @Override
    public void onFragmentVisible() {
    }

    @Override
    public void onFragmentInvisible() {
    }
}
