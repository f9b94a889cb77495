/*
 * Shows a confirmation dialog for a stock order and reports the user's choice through an
 * OnOrderDialogResultListener. The order fields it displays (trade type, account, stock, price,
 * quantity, credit details) and the exceedsLimit/showWarningDialog helpers are inherited from
 * BaseOrderDialogFragment. onCreateView picks the title, icon and button styling by trade type,
 * then copies the order details into the views. Confirming closes the dialog with a true result,
 * unless exceedsLimit() holds, in which case a warning dialog opens and its answer arrives later
 * through onActivityResult. Cancelling, or declining the warning, closes the dialog with a false
 * result.
 */
package co.kr.braterex.youfirsttab.presentation.trade.stock.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.presentation.trade.stock.normalOrder.TradeType;

import app.core.FormatUtils;

public class NormalOrderDialogFragment extends BaseOrderDialogFragment {
    @BindView(R.id.ok_button)
    Button okButton;
    @BindView(R.id.title_textview)
    TextView titleTextView;
    @BindView(R.id.credit_loan_date_textview)
    TextView creditLoanDateTextView;
    @BindView(R.id.order_price_textview)
    TextView orderPriceTextView;
    @BindView(R.id.credit_type_layout)
    ViewGroup creditTypeLayout;
    @BindView(R.id.account_number_textview)
    TextView accountNumberTextView;
    @BindView(R.id.order_class_textview)
    TextView orderClassTextView;
    @BindView(R.id.credit_type_textview)
    TextView creditTypeTextView;
    @BindView(R.id.credit_loan_date_layout)
    ViewGroup creditLoanDateLayout;
    @BindView(R.id.stock_name_textview)
    TextView stockNameTextView;
    @BindView(R.id.order_amount_textview)
    TextView orderAmountTextView;
    @BindView(R.id.stock_code_textview)
    TextView stockCodeTextView;

    /**
     * Gets true on confirm and false on cancel; while null, results are dropped, and onDestroy
     * clears it.
     */
    private OnOrderDialogResultListener resultListener;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No parent is passed, so the root's layout params in the XML are not applied.
        View view = inflater.inflate(R.layout.dialog_stock_order_confirm, null);
        // Requesting a window feature must happen before the dialog's content is set, which
        // DialogFragment does after onCreateView returns.
        getDialog().getWindow().requestFeature(STYLE_NO_TITLE);
        ButterKnife.bind(this, view);
        // Any trade type not handled here keeps the layout's default title, icon and button.
        switch (tradeType) {
            case SELL:
                // Cash and credit orders differ only in the title; the button label is the same
                // for both.
                if (isCashOrder) {
                    titleTextView.setText(R.string.order_popup_sell_title);
                    okButton.setText(R.string.order_popup_sell_button);
                } else {
                    titleTextView.setText(R.string.order_popup_sell_credit_title);
                    okButton.setText(R.string.order_popup_sell_button);
                }
                titleTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_order_popup_sell, 0, 0, 0);
                okButton.setBackgroundResource(R.drawable.btn_order_sell);
                break;
            case BUY:
                if (isCashOrder) {
                    titleTextView.setText(R.string.order_popup_buy_title);
                    okButton.setText(R.string.order_popup_buy_button);
                } else {
                    titleTextView.setText(R.string.order_popup_buy_credit_title);
                    okButton.setText(R.string.order_popup_buy_button);
                }
                titleTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_order_popup_buy, 0, 0, 0);
                okButton.setBackgroundResource(R.drawable.btn_order_buy);
                break;
            case MODIFY:
                titleTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_order_popup_modify, 0, 0, 0);
                titleTextView.setText(R.string.order_popup_modify_title);
                okButton.setBackgroundResource(R.drawable.btn_order_modify);
                okButton.setText(R.string.order_popup_modify_button);
                break;
            case CANCEL:
                titleTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_order_popup_cancel, 0, 0, 0);
                titleTextView.setText(R.string.order_popup_cancel_title);
                okButton.setBackgroundResource(R.drawable.btn_order_cancel);
                okButton.setText(R.string.order_popup_cancel_button);
                break;
        }

        accountNumberTextView.setText(accountNumber);
        // Selects which inherited object supplies the stock code and name: stockInfo when
        // useDefaultPrice is set, otherwise accountInfo.
        if (useDefaultPrice) {
            stockCodeTextView.setText(stockInfo.getStockCode());
            stockNameTextView.setText(stockInfo.getStockName());
        } else {
            stockCodeTextView.setText(accountInfo.getStockCode());
            stockNameTextView.setText(accountInfo.getStockName());
        }
        // For a cancel order the order-class field shows creditPeriod rather than orderKind.
        if (tradeType == TradeType.CANCEL) {
            orderClassTextView.setText(creditPeriod);
        } else {
            orderClassTextView.setText(orderKind);
        }
        orderPriceTextView.setText(FormatUtils.formatInt(price));
        orderAmountTextView.setText(FormatUtils.formatInt(quantity));
        // An empty or null creditType hides both credit rows; the loan date row is never hidden on
        // its own.
        if (TextUtils.isEmpty(creditType)) {
            creditTypeLayout.setVisibility(View.GONE);
            creditLoanDateLayout.setVisibility(View.GONE);
        } else {
            creditTypeTextView.setText(creditType);
            // With a credit type but no loan date, the row stays visible with the layout's default
            // text.
            if (!TextUtils.isEmpty(creditLoanDate)) {
                creditLoanDateTextView.setText(creditLoanDate);
            }
        }
        return view;
    }

    /**
     * The dialog stays open while the warning is shown; the final result is sent from
     * onActivityResult.
     */
    @OnClick(R.id.ok_button)
    public void loadPriceInfo() {
        if (exceedsLimit()) {
            showWarningDialog();
        } else {
            dismiss();
            if (resultListener != null) {
                resultListener.onOrderDialogResult(true);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the warning dialog are handled; other request codes pass through to
        // the superclass alone.
        if (requestCode == OrderWarningDialogFragment.REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                dismiss();
                if (resultListener != null) {
                    resultListener.onOrderDialogResult(true);
                }
            } else {
                // Any result other than RESULT_OK, including RESULT_CANCELED, is treated as a
                // cancel of the order.
                onCancelClick();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the listener here stops callbacks to a caller that may outlive this dialog.
        resultListener = null;
    }

    public void setResultListener(OnOrderDialogResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @OnClick(R.id.cancel_button)
    public void onCancelClick() {
        dismiss();
        if (resultListener != null) {
            resultListener.onOrderDialogResult(false);
        }
    }
}
