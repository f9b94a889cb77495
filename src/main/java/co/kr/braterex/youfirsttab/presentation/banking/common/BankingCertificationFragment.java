/*
 * Asks for a certificate password through the secure keypad and reports confirm or cancel to the
 * caller through resultListener. Tapping statusText opens the keypad. The typed value comes back
 * over the greenrobot EventBus, is kept in the inherited certificateNumber field and is shown
 * masked. OK hands a callback to the inherited validateCertificate and reaches onConfirmed only
 * through it, while Cancel calls onCancelled at once.
 */
package co.kr.braterex.youfirsttab.presentation.banking.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountManager;
import co.kr.braterex.youfirsttab.manager.SecureInputFilter;
import co.kr.braterex.youfirsttab.presentation.favorite.stock.model.FavoriteStock;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.eventbus.TEvent;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.NFilterFromActivityObject;
import co.kr.braterex.youfirsttab.presentation.trade.stock.conclusion.ListBalanceSixTextItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import wings.net.socket.SocketKeyProvider;

public class BankingCertificationFragment extends BaseBankingConfirmFragment {

    private static final int CERT_REQUEST_CODE = 7001;

    private SecureInputFilter nFilterLauncher;

    private TextView cancelButton;
    private TextView okButton;

    /**
     * Set by the hosting code before any button is tapped; Cancel and OK dereference it without a
     * null check.
     */
    public OnResultListener resultListener;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == statusText) {
                // The result does not return from this call; it arrives in onAccountEvent, tagged
                // with CERT_REQUEST_CODE.
                nFilterLauncher.onNFilter(v, 6868156910171058480L,
                        "", 30,
                        SocketKeyProvider.decode(""),
                        ListBalanceSixTextItem.decode(""),
                        0,
                        true, false,
                        CERT_REQUEST_CODE);

            } else if (v == cancelButton) {
                resultListener.onCancelled();

            } else if (v == okButton) {
                // The listener runs only if validateCertificate invokes the callback; Cancel skips
                // validation entirely.
                validateCertificate(() -> resultListener.onConfirmed());
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_banking_certification, container, false);

        nFilterLauncher = new SecureInputFilter(getActivity());

        warningView = layout.findViewById(R.id.cert_password_layout);
        statusText = (TextView) layout.findViewById(R.id.certification_cert_button);
        statusText.setOnClickListener(clickListener);
        cancelButton = (TextView) layout.findViewById(R.id.certification_cancel);
        cancelButton.setOnClickListener(clickListener);
        okButton = (TextView) layout.findViewById(R.id.certification_ok);
        okButton.setOnClickListener(clickListener);

        EventBus.getDefault().register(this);

        return layout;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountEvent(TEvent event){
        if(FavoriteStock.xorDecode("")
                .equals(event.getMessage())){
            NFilterFromActivityObject obj = (NFilterFromActivityObject) event.getData();
            // Request code 7001 separates this fragment's certificate entry from keypad results
            // posted for other fragments on the same bus.
            if(obj.requestCode == CERT_REQUEST_CODE){
                certificateNumber = obj.inputValue;
                // Only the masked form is displayed; the raw value stays in certificateNumber.
                statusText.setText(AccountManager.maskString(certificateNumber));
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Visibility needs no work here because the EventBus subscription spans the whole view
     * lifetime.
     */
    @Override
    public void onFragmentVisible() {
    }

    @Override
    public void onFragmentInvisible() {
    }

    public interface OnResultListener {
        void onConfirmed();
        void onCancelled();
    }
}
