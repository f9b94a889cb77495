/*
 * Shows a confirmation popup for cancelling an advanced order and reports the choice back through
 * onActivityResult. onCreateView fills the account number, order number and registration date from
 * the fragment arguments. Confirm sends RESULT_OK with a copy of the arguments to the target
 * fragment, while cancel sends RESULT_CANCELED with no data to the parent fragment, so the caller
 * must set the arguments and the matching target or parent before showing it.
 */
package co.kr.braterex.youfirsttab.presentation.trade.stock.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.library.rootbeer.RootBeer;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.investor.adapter.ListInvestInfoDailyFuturesRightItem;

/**
 * 고급주문 취소 확인 팝업창
 */
public class AdvancedOrderCancelDialogFragment extends DialogFragment {

    public static final int REQUEST_CODE = 1028;

    @BindView(R.id.order_number_textview)
    TextView orderNumberTextView;

    @BindView(R.id.register_date_textview)
    TextView registerDateTextView;

    @BindView(R.id.account_number_textview)
    TextView accountNumberTextView;

    public static final String ACCOUNT_NUMBER_KEY = ListInvestInfoDailyFuturesRightItem.decodeText("");

    public static final String ORDER_NUMBER_KEY = RootBeer.G_4("");

    public static final String REGISTER_DATE_KEY = ListInvestInfoDailyFuturesRightItem.decodeText("");

    /**
     * 취소 버튼을 누른때의 리스너
     */
    @OnClick(R.id.cancel_button)
    public void cancel() {
        dismiss();

        // Uses the request code the caller set, so the caller can tell this reply apart from its
        // other results.
        getParentFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, null);
    }

    /**
     * 확인 버튼을 누른때의 리스너
     */
    @OnClick(R.id.ok_button)
    public void confirm() {
        dismiss();

        Intent data = new Intent();
        if (getArguments() != null) {
            // Echoing the arguments back lets the receiver read the account, order number and date
            // of the order being cancelled without keeping its own copy.
            data.putExtras(getArguments());
        }
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_stock_advanced_cancel_order_confirm, null);

        // Window features must be requested before the dialog gets its content, which happens
        // after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        ButterKnife.bind(this, rootView);

        Bundle arguments = getArguments();

        // Arguments must be set before the view is created; each read falls back to an empty
        // string, so a missing value shows as a blank field rather than null.
        String accountNumber = arguments.getString(RootBeer.G_4(""), "");
        String orderNumber = arguments.getString(ListInvestInfoDailyFuturesRightItem.decodeText(""), "");
        String registerDate = arguments.getString(RootBeer.G_4(""), "");

        accountNumberTextView.setText(accountNumber);
        orderNumberTextView.setText(orderNumber);
        registerDateTextView.setText(registerDate);

        return rootView;
    }
}
