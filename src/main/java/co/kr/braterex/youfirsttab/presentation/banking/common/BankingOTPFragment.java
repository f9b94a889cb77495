/*
 * Collects an OTP number and a certificate password through two secure keypad requests, shows each
 * masked, and hands the OTP number to the caller. That hand-off happens once the callback given to
 * the inherited validateCertificate runs. Both keypad results come back over the greenrobot
 * EventBus and are told apart by request code, so the two entries can be made in any order. OK
 * refuses to go on while the OTP number is empty, and resultListener must be set before any button
 * is tapped.
 */
package co.kr.braterex.youfirsttab.presentation.banking.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountManager;
import co.kr.braterex.youfirsttab.manager.SecureInputFilter;
import co.kr.braterex.youfirsttab.module.certification.Task;
import co.kr.braterex.youfirsttab.presentation.favorite.stock.list.FavoriteEditItem;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.program.adapter.ListInvestinfoItemOneTextItem;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.eventbus.TEvent;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.NFilterFromActivityObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * OTP 인증+OTP 번호
 */
public class BankingOTPFragment extends BaseBankingConfirmFragment {

    /**
     * There are two codes because one subscriber receives both keypad results and must route each
     * to its own field.
     */
    private static final int OTP_NUMBER_REQUEST_CODE = 5001;
    private static final int OTP_CERT_REQUEST_CODE = 5002;

    private SecureInputFilter nFilterLauncher;

    private TextView numButton;
    private TextView cancelButton;
    private TextView okButton;

    /**
     * Starts empty rather than null, so the length check on OK works before any entry has been
     * made.
     */
    private String otpNumber = "";

    public OnResultListener resultListener;


    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == numButton) {
                // The two keypad launches differ in the third argument and the request code; their
                // results arrive in onAccountEvent, not from these calls.
                nFilterLauncher.onNFilter(v, 6868156910171058480L,
                        "", 20,
                        Task.xorText(""),
                        ListInvestinfoItemOneTextItem.decode(""),
                        0,
                        true, false,
                        OTP_NUMBER_REQUEST_CODE);

            }else if (v == statusText) {
                nFilterLauncher.onNFilter(v, 6868156910171058480L,
                        "", 30,
                        Task.xorText(""),
                        ListInvestinfoItemOneTextItem.decode(""),
                        0,
                        true, false,
                        OTP_CERT_REQUEST_CODE);

            } else if (v == cancelButton) {
                resultListener.onConfirmed();

            } else if (v == okButton) {
                // An empty OTP number stops here with a toast, before validateCertificate is
                // reached.
                if (otpNumber.length() == 0) {
                    Toast.makeText(getActivity(), Task.xorText(""), Toast.LENGTH_SHORT).show();
                    return;
                }

                // otpNumber is read from the field when the callback runs, so it passes the value
                // stored by the latest keypad result.
                validateCertificate(() -> resultListener.onOtpConfirmed(otpNumber));
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_banking_otp, container, false);

        nFilterLauncher = new SecureInputFilter(getActivity());

        numButton = (TextView) layout.findViewById(R.id.otp_num_button);
        numButton.setOnClickListener(clickListener);

        warningView = layout.findViewById(R.id.cert_password_layout);
        statusText = (TextView) layout.findViewById(R.id.otp_cert_button);
        statusText.setOnClickListener(clickListener);
        cancelButton = (TextView) layout.findViewById(R.id.otp_cancel);
        cancelButton.setOnClickListener(clickListener);
        okButton = (TextView) layout.findViewById(R.id.otp_ok);
        okButton.setOnClickListener(clickListener);

        EventBus.getDefault().register(this);

        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountEvent(TEvent event){
        if(FavoriteEditItem.xorDecode("").equals(event.getMessage())){
            NFilterFromActivityObject obj = (NFilterFromActivityObject) event.getData();
            // Each result overwrites the earlier entry for the same field, so entering again
            // replaces the value rather than adding to it.
            if(obj.requestCode == OTP_NUMBER_REQUEST_CODE){
                otpNumber = obj.inputValue;
                numButton.setText(AccountManager.maskString(otpNumber));

            }else if(obj.requestCode == OTP_CERT_REQUEST_CODE){
                // This path fills the inherited certificateNumber, the same field the other
                // confirm fragments use for their certificate entry.
                certificateNumber = obj.inputValue;
                statusText.setText(AccountManager.maskString(certificateNumber));
            }
        }
    }

    @Override
    public void onFragmentVisible() {
    }

    @Override
    public void onFragmentInvisible() {
    }


    /**
     * Success carries the OTP number back to the caller, unlike the two-method listeners of the
     * other banking fragments.
     */
    public interface OnResultListener {
        void onConfirmed();
        void onOtpConfirmed(String otpNumber);
    }
}
