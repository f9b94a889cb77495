/*
 * Requests a transfer code for moving a certificate to this device and shows it as three
 * four-character groups. Pressing the button shows a progress message and asks
 * CertificationManager to start the transfer with certHandler. The manager answers by posting
 * messages, and each message's what value picks the outcome. Most failure outcomes dismiss the
 * progress, show an alert and register the handler again, so the same handler keeps receiving
 * later results.
 */
package co.kr.braterex.youfirsttab.presentation.certificationCenter.move.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.BaseCertificationFragment;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertResult;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertificationManager;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.investor.adapter.ListInvestInfoTotalRightItem;
import co.kr.braterex.youfirsttab.presentation.investInformation.powerSector.adapter.ListInvestPowerThreeTextItem;

import wings.net.NetworkUtils;
import wings.net.http.RunnableWithObject;

public class MoveToDeviceFragment extends BaseCertificationFragment {

    /**
     * These three read-only views together show the 12-character code, four characters each, and
     * only message 1 fills them.
     */
    private TextView firstPartView;
    private TextView middlePartView;
    private TextView lastPartView;

    private Button getCodeButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_certification_center_move_to_mobile, null);
        firstPartView = (TextView) rootView.findViewById(R.id.cer_inputnum_first);
        middlePartView = (TextView) rootView.findViewById(R.id.cer_inputnum_middle);
        lastPartView = (TextView) rootView.findViewById(R.id.cer_inputnum_last);

        getCodeButton = (Button) rootView.findViewById(R.id.get_certification_number_button);
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showProgressMessage(ListInvestInfoTotalRightItem.decodeText(""));
                requestMoveCode();
            }
        });

        // Registers certHandler with the manager as soon as the view exists, so the manager holds
        // this handler from the start and not only after requestMoveCode.
        registerCertHandler();
        return rootView;
    }

    /**
     * Built with the no-argument Handler constructor, so handleMessage runs on the Looper of the
     * thread that constructs the fragment.
     */
    private Handler certHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Connectivity is checked before what is looked at. With no network, every message
            // ends in the alert, including a successful code, and the handler is not registered
            // again.
            if (!NetworkUtils.isAnyNetworkConnected(MoveToDeviceFragment.this.getActivity())) {
                dismissProgress();

                String title = ListInvestPowerThreeTextItem.decodeText("");
                String message = RunnableWithObject.decodeString("");

                showAlert(title, message, dismissListener);
                return;
            }

            // Needs resultCode to hold at least 12 characters, because substring throws for a
            // shorter string. For example, "123456789012" shows as 1234, 5678 and 9012. The
            // progress message is left showing in this branch.
            if (msg.what == 1) { // 수신한 12자리 번호를 4자리씩 나누어 표시
                CertResult resultCode = (CertResult) msg.obj;
                firstPartView.setText(resultCode.resultCode.substring(0, 4));
                middlePartView.setText(resultCode.resultCode.substring(4, 8));
                lastPartView.setText(resultCode.resultCode.substring(8, 12));

            } else if (msg.what == 2) {
                dismissProgress();

                String title = ListInvestPowerThreeTextItem.decodeText("");
                String message = RunnableWithObject.decodeString("");

                showAlert(title, message, dismissListener);
                // Registering again after each failure keeps the handler attached so the button
                // can be used to retry.
                registerCertHandler();

            } else if (msg.what == 3) {
                dismissProgress();

                String title = getString(R.string.company_name);
                String message = ListInvestPowerThreeTextItem.decodeText("");

                showAlert(title, message, dismissListener);
                registerCertHandler();
            } else if (msg.what == 4) {
                dismissProgress();

                String title = RunnableWithObject.decodeString("");
                String message = ListInvestPowerThreeTextItem.decodeText("");

                showAlert(title, message, dismissListener);
                registerCertHandler();

            } else if (msg.what == 5) {
                dismissProgress();

                String title = RunnableWithObject.decodeString("");
                String message = ListInvestPowerThreeTextItem.decodeText("");

                showAlert(title, message, dismissListener);
                registerCertHandler();
            } else if (msg.what == 6) {
                // Code 6 closes the progress and registers the handler again without any alert.
                dismissProgress();
                registerCertHandler();
            } else if (msg.what == 8) {
                dismissProgress();
                // Code 8 takes the alert title from the result's resultMessage and does not
                // register the handler again. Any what value not listed here is ignored.
                String title = ((CertResult) (msg.obj)).resultMessage;
                String message = RunnableWithObject.decodeString("");

                showAlert(title, message, dismissListener);
            }
        }
    };

    /**
     * Hands certHandler to the singleton manager. This is called when the view is created and
     * again after failures.
     */
    private void registerCertHandler() {
        CertificationManager.getInstance().registerHandler(certHandler);
    }

    private void requestMoveCode() {
        // Starts the transfer, passing the same handler that will receive the outcome.
        CertificationManager.getInstance().startMoveToDevice(certHandler);
    }
}
