/*
 * Shows the confirmation popup for an advanced buy, sell or modify order and reports the user's
 * choice as a boolean to an OnOrderDialogResultListener. onCreate lets the base class read the
 * shared order values and compute the order amount, then reads this dialog's own trade type,
 * period type, amount type and date range. onCreateView turns these into the title, button and
 * detail rows. Confirming first runs the base class's limit check: within the limit the dialog
 * closes and reports true; otherwise a child warning dialog opens, and its answer, received in
 * onActivityResult, chooses between true and the cancel path.
 */
package co.kr.braterex.youfirsttab.presentation.trade.stock.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.certification.ReceiptRecord;
import co.kr.braterex.youfirsttab.presentation.favorite.stock.list.FavoriteStockListItem;
import co.kr.braterex.youfirsttab.presentation.trade.stock.normalOrder.TradeType;

import app.core.FormatUtils;

/**
 * 고급주문 매수, 매도, 정정 확인 팝업창
 */
public class AdvancedOrderDialogFragment extends BaseOrderDialogFragment {

    @BindView(R.id.title_textview)
    TextView titleTextView;

    @BindView(R.id.account_number_textview)
    TextView accountNumberTextView;

    @BindView(R.id.stock_code_textview)
    TextView stockCodeTextView;

    @BindView(R.id.stock_name_textview)
    TextView stockNameTextView;

    @BindView(R.id.order_class_textview)
    TextView orderClassTextView;

    @BindView(R.id.price_textview)
    TextView priceTextView;

    @BindView(R.id.amount_textview)
    TextView amountTextView;

    @BindView(R.id.ok_button)
    Button okButton;

    @BindView(R.id.credit_type_layout)
    ViewGroup creditTypeLayout;

    @BindView(R.id.credit_type_textview)
    TextView creditTypeTextView;

    @BindView(R.id.credit_loan_date_layout)
    ViewGroup creditLoanDateLayout;

    @BindView(R.id.credit_loan_date_textview)
    TextView creditLoanDateTextView;

    @BindView(R.id.period_textview)
    TextView periodTextView;

    @BindView(R.id.period_type_textview)
    TextView periodTypeTextView;

    @BindView(R.id.amount_type_textview)
    TextView amountTypeTextView;

    private String periodType;

    private String amountType;

    private String startDate;

    private String endDate;

    /**
     * Read from the arguments separately from the base class's tradeType; only this copy drives
     * the title and button styling.
     */
    private TradeType tradeType2;

    private OnOrderDialogResultListener resultListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_stock_advanced_order_confirm, null);

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        ButterKnife.bind(this, rootView);

        // MODIFY, BUY and SELL restyle the title icon, title text and confirm button; any other
        // type keeps the layout's defaults. BUY and SELL pick a cash or credit title from
        // isCashOrder but share one button label.
        switch (tradeType2) {
            case MODIFY:
                titleTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_order_popup_modify, 0, 0, 0);
                titleTextView.setText(R.string.order_popup_modify_title);
                okButton.setBackgroundResource(R.drawable.btn_order_modify);
                okButton.setText(R.string.order_popup_modify_button);
                break;
            case BUY:
                if (isCashOrder) {
                    titleTextView.setText(R.string.advanced_order_popup_buy_title);
                    okButton.setText(R.string.advanced_order_popup_buy_button);
                } else {
                    titleTextView.setText(R.string.advanced_order_popup_buy_credit_title);
                    okButton.setText(R.string.advanced_order_popup_buy_button);
                }
                titleTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_order_popup_buy, 0, 0, 0);
                okButton.setBackgroundResource(R.drawable.btn_order_buy);
                break;
            case SELL:
                if (isCashOrder) {
                    titleTextView.setText(R.string.advanced_order_popup_sell_title);
                    okButton.setText(R.string.advanced_order_popup_sell_button);
                } else {
                    titleTextView.setText(R.string.advanced_order_popup_sell_credit_title);
                    okButton.setText(R.string.advanced_order_popup_sell_button);
                }
                titleTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_order_popup_sell, 0, 0, 0);
                okButton.setBackgroundResource(R.drawable.btn_order_sell);
                break;
            default:
                break;
        }

        accountNumberTextView.setText(accountNumber);
        // useDefaultPrice picks where the code and name come from: the master item when true, the
        // derivative info when false, the same flag the base class uses to choose how the amount
        // is computed.
        if (useDefaultPrice) {
            stockCodeTextView.setText(stockInfo.getCode());
            stockNameTextView.setText(stockInfo.getName());
        } else {
            stockCodeTextView.setText(accountInfo.getCode());
            stockNameTextView.setText(accountInfo.getName());
        }
        orderClassTextView.setText(orderKind);
        priceTextView.setText(FormatUtils.formatInt(price));
        amountTextView.setText(FormatUtils.formatInt(quantity));
        amountTypeTextView.setText(amountType);
        periodTypeTextView.setText(periodType);
        // The period row is filled only when both dates are non-empty; otherwise the layout's text
        // stays. Each date goes through formatDateSeparated, and the two are joined around the
        // hyphen resource with a decoded separator on each side.
        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
            String startDateString = FormatUtils.formatDateSeparated(startDate);
            String hyphenString = getString(R.string.advanced_order_period_hyphen);
            String endDateString = FormatUtils.formatDateSeparated(endDate);

            periodTextView.setText(startDateString + ReceiptRecord.decodeString("") + hyphenString + FavoriteStockListItem.decodeString("") + endDateString);
        }

        // 신용 종류가 있을 때만 노출됨
        if (TextUtils.isEmpty(creditType)) {
            creditTypeLayout.setVisibility(View.GONE);
            creditLoanDateLayout.setVisibility(View.GONE);
        } else {
            creditTypeTextView.setText(creditType);

            // An empty loan date leaves the layout's own text in that row while the credit type is
            // still shown.
            if (!TextUtils.isEmpty(creditLoanDate)) {
                creditLoanDateTextView.setText(creditLoanDate);
            }
        }

        return rootView;
    }

    /**
     * 확인 버튼을 누르면 호출됨
     */
    @OnClick(R.id.ok_button)
    public void onOkClick() {
        // An over-limit order keeps this dialog open and shows the warning as a child; the final
        // answer then arrives in onActivityResult.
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

        // 1818 is the request code showWarningDialog gives the warning, and other codes are
        // ignored here. RESULT_OK from the warning confirms the order; any other result goes
        // through onCancelClick, so the listener hears false and this dialog closes.
        if (requestCode == 1818) {
            if (resultCode == Activity.RESULT_OK) {
                dismiss();

                if (resultListener != null) {
                    resultListener.onOrderDialogResult(true);
                }
            } else {
                onCancelClick();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();

        // super.onCreate must run first so the base fields are set; these reads default to trade
        // value 0 and empty strings when keys are absent.
        tradeType2 = TradeType.fromValue(arguments.getInt(ReceiptRecord.decodeString(""), 0));
        periodType = arguments.getString(FavoriteStockListItem.decodeString(""), "");
        amountType = arguments.getString(ReceiptRecord.decodeString(""), "");
        startDate = arguments.getString(FavoriteStockListItem.decodeString(""), "");
        endDate = arguments.getString(ReceiptRecord.decodeString(""), "");
    }

    /**
     * 취소 버튼을 누르면 호출됨
     */
    @OnClick(R.id.cancel_button)
    public void onCancelClick() {
        // On this path the listener hears false before the dialog is dismissed.
        if (resultListener != null) {
            resultListener.onOrderDialogResult(false);
        }

        dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dropping the listener releases the caller. Because it is not stored in the arguments, a
        // recreated dialog has no listener until setResultListener is called again.
        resultListener = null;
    }

    /**
     * OnOrderDialogResult 리스너를 세팅
     */
    public void setResultListener(OnOrderDialogResultListener listener) {
        // The owner must call this after creating the dialog; without a listener, OK and cancel
        // still dismiss but report nothing.
        resultListener = listener;
    }
}
