/*
 * Shows a cancel button and an OK button and forwards each tap straight to resultListener, with no
 * input or validation in between. It holds no state and subscribes to neither event bus.
 */
package co.kr.braterex.youfirsttab.presentation.banking.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseFragment;

public class BankingTwoButtonFragment extends BaseFragment {

    private TextView cancelButton;
    private TextView okButton;

    /**
     * Must be set before either button is tapped, because it is dereferenced without a null check.
     */
    public OnResultListener resultListener;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == cancelButton) {
                resultListener.onCancelled();

            } else if (v == okButton) {
                resultListener.onConfirmed();

            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_banking_two_button, container, false);

        cancelButton = (TextView) layout.findViewById(R.id.button_cancel);
        cancelButton.setOnClickListener(clickListener);
        okButton = (TextView) layout.findViewById(R.id.button_ok);
        okButton.setOnClickListener(clickListener);

        return layout;
    }

    /**
     * Nothing to start or stop on visibility, since the fragment has no subscriptions.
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
