/*
 * Shows three deposit figures in a dialog with a close button. The caller assigns the three public
 * text fields before showing the dialog, and onCreateView copies them into the bound text views.
 * onSaveInstanceState writes the same texts into the bundle, so a dialog that is recreated reads
 * them back before it displays them.
 */
package co.kr.braterex.youfirsttab.presentation.trade.elw.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.kr.braterex.youfirsttab.R;

public class ELWBaseDepositPopup extends DialogFragment {

    @BindView(R.id.elw_deposit)
    TextView elwDepositView;

    @BindView(R.id.base_deposit)
    TextView baseDepositView;

    @BindView(R.id.total_deposit)
    TextView totalDepositView;


    /**
     * Assigned directly by the caller before show(); these three fields are the dialog's only data
     * source apart from the saved bundle.
     */
    public String elwDepositText;

    public String baseDepositText;

    public String totalDepositText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_elw_base_deposit, null);
        ButterKnife.bind(this, view);

        // A recreated instance starts with empty fields, so the saved bundle must take over from
        // the caller's assignments.
        if (savedInstanceState != null) {
            elwDepositText = savedInstanceState.getString("elwDepositText");
            baseDepositText = savedInstanceState.getString("baseDepositText");
            totalDepositText = savedInstanceState.getString("totalDepositText");
        }

        elwDepositView.setText(elwDepositText);
        baseDepositView.setText(baseDepositText);
        totalDepositView.setText(totalDepositText);

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys must match those read in onCreateView, or a recreated dialog shows empty
        // values.
        outState.putString("elwDepositText", elwDepositText);
        outState.putString("baseDepositText", baseDepositText);
        outState.putString("totalDepositText", totalDepositText);
    }

    @OnClick(R.id.close_button)
    void onDismissClick() {
        this.dismiss();
    }

}
