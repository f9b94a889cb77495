/*
 * Collects two card entries and a certificate password through the secure keypad. OK passes both
 * card entries to the caller through the callback given to validateCertificate. The three keypad
 * requests share one EventBus subscriber and are routed by request code into cardPassword1,
 * cardPassword2 and the inherited certificateNumber, each shown masked. cardNumber1 and
 * cardNumber2 must be set before onCreateView, because the labels are built there. resultListener
 * must be set before any button is tapped.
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
import co.kr.braterex.youfirsttab.module.certification.KeyValue;
import co.kr.braterex.youfirsttab.presentation.investInformation.hotItem.adapter.ListInvestHotItemFourTextItem;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.eventbus.TEvent;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.NFilterFromActivityObject;
import co.kr.braterex.youfirsttab.presentation.securityCenter.SecurityCenterActivity_CertificationCenter;
import co.kr.braterex.youfirsttab.presentation.securityCenter.SecurityServiceRegisteredInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BankingPasswordCardFragment extends BaseBankingConfirmFragment {

    /**
     * Three distinct codes let one subscriber tell apart the first card entry, the second card
     * entry and the certificate entry.
     */
    private static final int CARD_REQUEST_CODE_1 = 4001;
    private static final int CARD_REQUEST_CODE_2 = 4002;
    private static final int CERT_REQUEST_CODE = 4003;

    private SecureInputFilter nFilterLauncher;

    private TextView cardNumber1View;
    private TextView cardNumber2View;
    private TextView cardButton1;
    private TextView cardButton2;
    private TextView cancelButton;
    private TextView okButton;

    /**
     * These are public and read in onCreateView and on each card button tap. An unset value is
     * concatenated into the text as null.
     */
    public String cardNumber1;
    public String cardNumber2;
    /**
     * Empty until the matching keypad result arrives, so the length checks on OK work before any
     * entry.
     */
    private String cardPassword1 = "";
    private String cardPassword2 = "";

    public OnResultListener resultListener;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == cardButton1) {
                // The prompt embeds cardNumber1 between two fixed pieces; the second button builds
                // its prompt the same way around cardNumber2.
                nFilterLauncher.onNFilter(v, 6868156910171058480L,
                        "", 2,
                        SecurityCenterActivity_CertificationCenter.decode("") + cardNumber1 + ListInvestHotItemFourTextItem.xorDecode(""),
                        SecurityCenterActivity_CertificationCenter.decode(""),
                        0,
                        true, false,
                        CARD_REQUEST_CODE_1);

            } else if (v == cardButton2) {
                nFilterLauncher.onNFilter(v, 6868156910171058480L,
                        "", 2,
                        ListInvestHotItemFourTextItem.xorDecode("") + cardNumber2 + SecurityCenterActivity_CertificationCenter.decode(""),
                        ListInvestHotItemFourTextItem.xorDecode(""),
                        0,
                        true, false,
                        CARD_REQUEST_CODE_2);

            } else if (v == statusText) {
                nFilterLauncher.onNFilter(v, 6868156910171058480L,
                        "", 30,
                        SecurityCenterActivity_CertificationCenter.decode(""),
                        ListInvestHotItemFourTextItem.xorDecode(""),
                        0,
                        true, false,
                        CERT_REQUEST_CODE);

            } else if (v == cancelButton) {
                resultListener.onConfirmed();

            } else if (v == okButton) {
                // Both card entries are required; the certificate entry is not checked here, so an
                // empty one still reaches validateCertificate.
                if (cardPassword1.length() == 0 || cardPassword2.length() == 0) {
                    Toast.makeText(getActivity(), SecurityCenterActivity_CertificationCenter.decode(""), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Both fields are read when the callback runs, so the latest entry for each card
                // position is passed, in card order.
                validateCertificate(() -> resultListener.onCardsConfirmed(cardPassword1, cardPassword2));
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_banking_password_card, container, false);

        nFilterLauncher = new SecureInputFilter(getActivity());

        cardNumber1View = (TextView) layout.findViewById(R.id.pw_card_number_01);
        // The labels are built once here; later changes to cardNumber1 or cardNumber2 do not
        // update them, though prompts built on a tap use the new values.
        cardNumber1View.setText(KeyValue.xorText("") + cardNumber1 + SecurityServiceRegisteredInfo.decode(""));
        cardNumber2View = (TextView) layout.findViewById(R.id.pw_card_number_02);
        cardNumber2View.setText(KeyValue.xorText("") + cardNumber2 + SecurityServiceRegisteredInfo.decode(""));
        cardButton1 = (TextView) layout.findViewById(R.id.pw_card_number_button_01);
        cardButton1.setOnClickListener(clickListener);
        cardButton2 = (TextView) layout.findViewById(R.id.pw_card_number_button_02);
        cardButton2.setOnClickListener(clickListener);

        warningView = layout.findViewById(R.id.cert_password_layout);
        statusText = (TextView) layout.findViewById(R.id.pw_card_cert_button);
        statusText.setOnClickListener(clickListener);
        cancelButton = (TextView) layout.findViewById(R.id.pw_card_cancel);
        cancelButton.setOnClickListener(clickListener);
        okButton = (TextView) layout.findViewById(R.id.pw_card_ok);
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
        if(SecurityServiceRegisteredInfo.decode("").equals(event.getMessage())){
            NFilterFromActivityObject obj = (NFilterFromActivityObject) event.getData();
            // Codes 4001 to 4003 choose which field and button to update; results carrying any
            // other code fall through and change nothing.
            if(obj.requestCode == CARD_REQUEST_CODE_1){
                cardPassword1 = obj.inputValue;
                cardButton1.setText(AccountManager.maskString(cardPassword1));

            }else if(obj.requestCode == CARD_REQUEST_CODE_2){
               cardPassword2 = obj.inputValue;
                cardButton2.setText(AccountManager.maskString(cardPassword2));

            }else if(obj.requestCode == CERT_REQUEST_CODE){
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
     * Success carries both card entries to the caller, first card then second.
     */
    public interface OnResultListener {
        void onConfirmed();
        void onCardsConfirmed(String cardPassword1, String cardPassword2);
    }
}
