/*
 * Runs the cancel-order form for an ELW order: the user picks an unfilled order in
 * NonConclusionActivity, cancels either all of its remaining quantity (checkbox on) or a typed
 * amount, and submits. The picker result comes back through onActivityResult, which fills the
 * original order number, the order number passed to setOrderNumber, and, for partial cancels, the
 * quantity. submitOrder runs its checks in a fixed order and stops at the first failure with a
 * dialog. It then builds a Bundle and passes it to requestOrder. A successful request forwards the
 * same bundle to sendOrder and clears the form. resetOrderInfo is the shared way back to an empty
 * form; it is used after a submit, by refreshConclusion and by a matching trade event.
 */
package co.kr.braterex.youfirsttab.presentation.trade.elw.order;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import app.core.FormatUtils;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountDetail;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountManager;
import co.kr.braterex.youfirsttab.manager.securestore.DeviceUtils;
import co.kr.braterex.youfirsttab.module.certification.ReceiptRecord;
import co.kr.braterex.youfirsttab.presentation.favorite.stock.list.FavoriteEditItem;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.eventbus.TEvent;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.TabEventObject;
import co.kr.braterex.youfirsttab.presentation.trade.conclusionList.OrderConclusionView;
import co.kr.braterex.youfirsttab.presentation.trade.stock.InputOrderValues;
import co.kr.braterex.youfirsttab.presentation.trade.stock.conclusion.NonConclusionActivity;
import co.kr.braterex.youfirsttab.presentation.trade.stock.normalOrder.TradeType;
import co.kr.braterex.youfirsttab.util2.MainHandler;

import org.greenrobot.eventbus.Subscribe;

public class TradeELWCancelFragment extends BaseTradeELWFragment {
    @BindView(R.id.all_checkbox)
    CheckBox allCheckbox;

    @BindView(R.id.original_order_number_textview)
    TextView originalOrderNumberTextView;

    @BindView(R.id.order_amount_textview)
    TextView orderAmountTextView;

    @BindView(R.id.order_modify_amount_layout)
    ViewGroup orderModifyAmountLayout;

    @BindView(R.id.conclusion_view)
    OrderConclusionView conclusionView;

    @BindView(R.id.scrollView)
    ScrollView scrollView;

    /**
     * Set only from the picker result and submitted in the order bundle; it stays null until a
     * result arrives.
     */
    private String orderNumber;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // All bound fields are used only after this call returns, which relies on the base class
        // inflating and binding the layout.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // 초기 전부를 체크한다 .
        allCheckbox.setChecked(true);

        ViewCompat.setNestedScrollingEnabled(scrollView, true);

        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is set in onCreate, which runs before onCreateView and before any submit, so
        // tradeType.ordinal() is already CANCEL when the bundle is built.
        tradeType = TradeType.CANCEL;
    }

    @OnClick(R.id.order_button)
    public void submitOrder() {
        // Checks run in order: account, password, a picked original order, then a quantity for
        // partial cancels. Each failure shows its own dialog and returns without sending.
        if (AccountManager.getInstance().isFilteredEmpty()) {
            showEmptyAccountDialog();
            return;
        }

        AccountDetail accountDetail = AccountManager.getInstance().getFilteredAccount();

        String accountPW = AccountManager.getInstance().getPassword();
        if (TextUtils.isEmpty(accountPW)) {
            showAccountPasswordDialog();
            return;
        }

        String originalOrderNumber = originalOrderNumberTextView.getText().toString();
        // If the field still equals the compared marker value, no order counts as picked, and the
        // unfilled-order alert is shown instead.
        if (ReceiptRecord.decode("").equals(originalOrderNumber)) {
            showNonConclusionAlert();
            return;
        }

        // A quantity is required only for a partial cancel. With the checkbox on, the amount was
        // cleared and is not checked.
        if (!allCheckbox.isChecked()) {
            if (TextUtils.isEmpty(orderAmountTextView.getText()) ||
                    DeviceUtils.decode("").equals(orderAmountTextView.getText().toString())) {
                showAmountRequiredDialog();
                return;
            }
        }

        // Keys come from decode calls. The bundle carries the account number, trade type, picked
        // order number, parsed quantity, quote type, checkbox label and original order text.
        Bundle orderParams = new Bundle();
        orderParams.putString(ReceiptRecord.decode(""), accountDetail.displayNumber);
        orderParams.putBoolean(DeviceUtils.decode(""), false);
        orderParams.putInt(ReceiptRecord.decode(""), tradeType.ordinal());
        orderParams.putBoolean(DeviceUtils.decode(""), true);
        orderParams.putString(ReceiptRecord.decode(""), orderNumber);
        orderParams.putInt(DeviceUtils.decode(""), FormatUtils.parseIntClean(orderAmountTextView.getText().toString()));
        orderParams.putInt(ReceiptRecord.decode(""), quoteType);
        orderParams.putString(DeviceUtils.decode(""), allCheckbox.getText().toString());
        orderParams.putString(ReceiptRecord.decode(""), originalOrderNumberTextView.getText().toString());
        orderParams.putBoolean(DeviceUtils.decode(""), true);

        // The same bundle object is reused. On success errorCode is added to it before sendOrder.
        // On failure it is dropped.
        requestOrder(orderParams, (submitted, errorCode, errorMessage) -> {
            if (submitted) {
                orderParams.putInt(ReceiptRecord.decode(""), errorCode);
                sendOrder(orderParams);
                if (TextUtils.isEmpty(accountPW) == false) {
                    resetOrderInfo();
                }
            } else {
                // A failed request with an empty message shows nothing, and the form keeps its
                // values.
                if (!TextUtils.isEmpty(errorMessage)) {
                    (new AlertDialog.Builder(getActivity()))
                            .setTitle(R.string.alert_dialog_title)
                            .setMessage(errorMessage)
                            .setCancelable(false)
                            .setPositiveButton(android.R.string.ok, null).show();
                }
            }
        });
    }

    @OnCheckedChanged(R.id.all_checkbox)
    public void onAllCheckedChanged(boolean isChecked) {
        // Checked means cancel everything, so the amount row is disabled. Either way the amount is
        // cleared, so a value typed earlier never carries over.
        orderModifyAmountLayout.setEnabled(!isChecked);
        orderAmountTextView.setEnabled(!isChecked);
        resetAmount();
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        conclusionView.start();
    }

    @Override
    public void refreshConclusion() {
        super.refreshConclusion();
        // Clears the picked order and amount before the conclusion list restarts, so a stale order
        // cannot be submitted against refreshed data.
        resetOrderInfo();
        conclusionView.reset();
    }

    private void resetAmount() {
        orderAmountTextView.setText(ReceiptRecord.decode(""));
    }

    @OnClick({ R.id.order_amount_minus_button, R.id.order_amount_plus_button })
    public void adjustAmount(View v) {
        // While the checkbox is on, the +/- buttons do nothing.
        if (orderModifyAmountLayout.isEnabled() == false) {
            return;
        }

        int amount = FormatUtils.parseIntClean(orderAmountTextView.getText().toString());
        switch (v.getId()) {
            case R.id.order_amount_minus_button:
                // Minus stops at zero: 3 becomes 2, and 0 stays 0. Plus has no upper bound.
                if (amount > 0) {
                    --amount;
                }
                break;

            case R.id.order_amount_plus_button:
                ++amount;
                break;
        }

        // The value is written back via formatInt so that later parseIntClean calls read it again.
        orderAmountTextView.setText(FormatUtils.formatInt(amount));
    }

    @OnClick(R.id.order_amount_textview)
    public void openAmountInput() {
        int amount = FormatUtils.parseIntClean(orderAmountTextView.getText().toString());
        // The input dialog gets a price of 0 and the current amount, and its text goes straight
        // into the amount field.
        InputOrderValues inputOrderValues = new InputOrderValues(getContext(), 0, amount, (text) -> {
            orderAmountTextView.setText(text);
        });
        inputOrderValues.show();
    }

    @OnClick(R.id.non_conclusion_button)
    public void openNonConclusion() {
        // Same account and password checks as submitOrder, done before the picker opens.
        if (AccountManager.getInstance().isFilteredEmpty()) {
            showEmptyAccountDialog();
            return;
        }

        String accountPW = AccountManager.getInstance().getPassword();
        if (TextUtils.isEmpty(accountPW)) {
            showAccountPasswordDialog();
            return;
        }

        Intent intent = new Intent(getContext(), NonConclusionActivity.class);
        intent.putExtra(DeviceUtils.decode(""), ReceiptRecord.decode(""));
        intent.putExtra(DeviceUtils.decode(""), true);
        // The request code 0x1401 is matched in onActivityResult, together with result code
        // 0x1402.
        startActivityForResult(intent, 0x1401);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Runs 100 ms after this callback returns. Other request or result codes are ignored, and
        // data is only read inside the matching branch.
        MainHandler.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (requestCode == 0x1401 && resultCode == 0x1402) {
                    String reqOrderNumber = data.getStringExtra(TabEventObject.decode(""));
                    String reqOrderClass = data.getStringExtra(FavoriteEditItem.decode(""));
                    String reqQuantity = data.getStringExtra(TabEventObject.decode(""));

                    // The extra read into reqOrderClass becomes orderNumber and is also handed to
                    // the base class through setOrderNumber.
                    orderNumber = reqOrderClass;
                    setOrderNumber(orderNumber);

                    originalOrderNumberTextView.setText(reqOrderNumber);
                    // The quantity is copied only for a partial cancel. With the checkbox on, the
                    // amount stays empty.
                    if (!allCheckbox.isChecked()) {
                        orderAmountTextView.setText(reqQuantity);
                    }
                }
            }
        }, 100);
    }

    @Override
    @Subscribe
    public void onTradeEvent(TEvent e) {
        super.onTradeEvent(e);
        // The base class handles the event first. Only a matching message clears the form here.
        if (DeviceUtils.decode("").equals(e.getMessage())) {
            resetOrderInfo();
        }
    }

    @Override
    public void resetOrderInfo() {
        // Restores the placeholder string resource and clears the amount. The checkbox state is
        // left as it is.
        originalOrderNumberTextView.setText(R.string.order_original_order_number);
        resetAmount();
    }
}
