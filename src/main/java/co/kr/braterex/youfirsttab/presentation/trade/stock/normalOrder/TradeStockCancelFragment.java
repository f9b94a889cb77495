/*
 * Runs the stock order-cancel screen. The user picks an unfilled order from NonConclusionActivity,
 * and the returned values fill the original-number label, the amount field and the normal/credit
 * buttons. When the modify button is pressed, the form is checked, packed into a Bundle, passed to
 * requestOrder and, on success, to sendOrder. The orderNumber field and the bound views hold the
 * chosen order between the pick and the submit. The conclusionView is started when the fragment
 * becomes visible, and it is reset, along with the form, when the fragment is hidden.
 */
package co.kr.braterex.youfirsttab.presentation.trade.stock.normalOrder;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.util2.MainHandler;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountDetail;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountManager;
import co.kr.braterex.youfirsttab.module.text.TextCodec;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.program.adapter.ListInvestinfoBalanceEightTextItem;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.eventbus.TEvent;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.TabObject;
import co.kr.braterex.youfirsttab.presentation.trade.conclusionList.OrderConclusionView;
import co.kr.braterex.youfirsttab.presentation.trade.stock.InputOrderValues;
import co.kr.braterex.youfirsttab.presentation.trade.stock.conclusion.NonConclusionActivity;

import app.core.FormatUtils;

import org.greenrobot.eventbus.Subscribe;

import wings.net.socket.SocketKeys;

public class TradeStockCancelFragment extends BaseTradeStockFragment {
    @BindView(R.id.original_order_number_textview)
    TextView originalOrderNumberTextView;
    @BindView(R.id.normal_order_type_button)
    Button normalOrderTypeButton;
    @BindView(R.id.credit_order_type_button)
    Button creditOrderTypeButton;
    @BindView(R.id.all_checkbox)
    CheckBox allCheckbox;
    @BindView(R.id.order_amount_textview)
    TextView orderAmountTextView;
    @BindView(R.id.order_modify_amount_layout)
    ViewGroup orderModifyAmountLayout;
    @BindView(R.id.conclusion_view)
    OrderConclusionView conclusionView;
    @BindView(R.id.scrollView)
    ScrollView scrollView;


    /**
     * Set only from the NonConclusionActivity result and passed to setOrderNumber.
     * onOrderModifyClick compares it against key values to build isOrderValid and to decide
     * whether defaultQuantity is added. It is null until an order has been picked.
     */
    private String orderNumber;

    @Override
    protected void onAfterHoursChanged(boolean afterHours) {
        super.onAfterHoursChanged(afterHours);
        this.conclusionView.setAfterHours(afterHours);
    }

    /**
     * Parses the current amount text with parseIntClean and uses it as the dialog's starting
     * value. The dialog's callback writes the chosen value straight back into the amount field,
     * with no further parsing.
     */
    @OnClick(2131298159)
    public void showAmountInputDialog() {
        String amountString = orderAmountTextView.getText().toString();
        int amount = FormatUtils.parseIntClean(amountString);
        (new InputOrderValues(getContext(), 0, amount, value -> orderAmountTextView.setText(value))).show();
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();

        this.conclusionView.start();
    }

    /**
     * Clears both buttons before selecting the clicked one, so after a click on either id exactly
     * one is selected. isNormalOrderSelected later reads that state when the order Bundle is
     * built.
     */
    @OnClick({ R.id.credit_order_type_button, R.id.normal_order_type_button })
    public void onOrderTypeClick(View view) {
        this.normalOrderTypeButton.setSelected(false);
        this.creditOrderTypeButton.setSelected(false);

        switch (view.getId()) {
            case R.id.normal_order_type_button:
                this.normalOrderTypeButton.setSelected(true);
                applyCreditType("");
                break;

            case R.id.credit_order_type_button:
                this.creditOrderTypeButton.setSelected(true);
                applyCreditType("");
                break;
        }
    }

    @OnClick({ R.id.order_amount_minus_button, R.id.order_amount_plus_button })
    public void onAmountChangeClick(View view) {
        // The amount layout is disabled by onAllCheckedChanged while the all checkbox is checked,
        // so the plus and minus buttons do nothing during a full cancel.
        if (this.orderModifyAmountLayout.isEnabled() == false) {
            return;
        }

        int price = FormatUtils.parseIntClean(this.orderAmountTextView.getText().toString());
        switch (view.getId()) {
            case R.id.order_amount_minus_button:
                // Floors at zero: "12" becomes 11, while "0" stays 0 instead of going negative.
                if (price > 0) {
                    --price;
                }
                break;

            case R.id.order_amount_plus_button:
                ++price;
                break;
        }
        
        this.orderAmountTextView.setText(FormatUtils.formatInt(price));
    }

    @Subscribe
    @Override
    public void onTradeEvent(TEvent event) {
        super.onTradeEvent(event);
        // One event key carries Boolean data that is cast and forwarded as the after-hours flag.
        // The other key carries no data needed here and just clears the form.
        if (SocketKeys.getKey("").equals(event.getMessage())) {
            this.onAfterHoursChanged((boolean) event.getData());
        }
        else if (TextCodec.xorText("").equals(event.getMessage())) {
            this.resetOrderInfo();
        }
    }

    @OnClick(2131298130)
    public void onNonConclusionClick() {
        // Uses the same guard order as onOrderModifyClick: it needs an account first, then a
        // stored password.
        if (AccountManager.getInstance().isFilteredEmpty()) {
            showEmptyAccountDialog();
            return;
        }

        String passwd = AccountManager.getInstance().getPassword();
        if (TextUtils.isEmpty(passwd)) {
            showAccountPasswordDialog();
            return;
        }

        Intent i = new Intent(getContext(), NonConclusionActivity.class);
        i.putExtra(TextCodec.xorText(""), SocketKeys.getKey(""));
        // The request code 5121 is what onActivityResult checks before it reads the picked order.
        startActivityForResult(i, 5121);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onOrderModifyClick sends this value's ordinal in the order Bundle, so it must be set
        // before any submit.
        tradeType = TradeType.CANCEL;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The final parameters are captured, and the form is filled 100 ms later on the main
        // handler.
        MainHandler.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (requestCode == 5121) {
                    // Only result code 5122 fills the form; any other result leaves the current
                    // values unchanged.
                    if (resultCode == 5122) {
                        data.getStringExtra(TabObject.getExtraKey(""));
                        String originalNumber = data.getStringExtra(ListInvestinfoBalanceEightTextItem.decode(""));
                        String orderNum = data.getStringExtra(TabObject.getExtraKey(""));
                        String orderType = data.getStringExtra(ListInvestinfoBalanceEightTextItem.decode(""));
                        data.getStringExtra(TabObject.getExtraKey(""));
                        data.getStringExtra(ListInvestinfoBalanceEightTextItem.decode(""));
                        String orderAmount = data.getStringExtra(TabObject.getExtraKey(""));

                        orderNumber = orderNum;
                        setOrderNumber(orderNumber);

                        originalOrderNumberTextView.setText(originalNumber);
                        // During a full cancel the amount stays cleared, so the returned quantity
                        // is applied only to a partial cancel.
                        if (allCheckbox.isChecked() == false) {
                            orderAmountTextView.setText(orderAmount);
                        }

                        // performClick goes through onOrderTypeClick, so the button selection
                        // changes exactly as it would after a tap. If the type matches neither
                        // key, the previous selection stays.
                        if (orderType.contains(ListInvestinfoBalanceEightTextItem.decode(""))) {
                            normalOrderTypeButton.performClick();
                        } else if (orderType.contains(TabObject.getExtraKey(""))) {
                            creditOrderTypeButton.performClick();
                        }
                    }
                }
            }
        }, 100);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The bound fields are used right after super.onCreateView returns the view.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Apply arguments
        Bundle args = getArguments();
        if (args != null) {
            applyArguments(args);
        }

        // select default order
        onOrderTypeClick(this.normalOrderTypeButton);
        // If the box was unchecked, checking it fires onAllCheckedChanged, which disables the
        // amount controls and clears the amount.
        allCheckbox.setChecked(true);

        // Lets the ScrollView take part in nested scrolling with an enclosing scrolling parent.
        ViewCompat.setNestedScrollingEnabled(scrollView, true);

        return view;
    }

    @Override
    public void onFragmentInvisible() {
        super.onFragmentInvisible();

        // The form is cleared on hide so the next visit starts without a stale order. The
        // conclusionView reset pairs with its start in onFragmentVisible.
        this.resetOrderInfo();
        this.conclusionView.reset();
    }

    @OnClick(R.id.order_modify_button)
    public void onOrderModifyClick() {
        if (AccountManager.getInstance().isFilteredEmpty()) {
            showEmptyAccountDialog();
            return;
        }

        AccountDetail account = AccountManager.getInstance().getFilteredAccount();
        String passwd = AccountManager.getInstance().getPassword();
        if (TextUtils.isEmpty(passwd)) {
            showAccountPasswordDialog();
            return;
        }

        // If the original-number text equals this key value, no order is treated as picked, and
        // the non-conclusion alert is shown instead.
        if (TextCodec.xorText("").equals(this.originalOrderNumberTextView.getText().toString())) {
            showNonConclusionAlert();
            return;
        }
        else if (allCheckbox.isChecked() == false && (TextUtils.isEmpty(orderAmountTextView.getText()) || SocketKeys.getKey("").equals(orderAmountTextView.getText().toString()) == true)) {
            showAmountRequiredDialog();
            return;
        }

        final Bundle data = new Bundle();

        // True when orderNumber matches any of the listed key values. It is sent in the Bundle
        // under its own key.
        final boolean isOrderValid = TextCodec.xorText("").equals(orderNumber)
                || SocketKeys.getKey("").equals(orderNumber)
                || TextCodec.xorText("").equals(orderNumber)
                || SocketKeys.getKey("").equals(orderNumber)
                || TextCodec.xorText("").equals(orderNumber);

        // The title string reflects the checkbox: the all text for a full cancel, the part text
        // otherwise.
        final String orderTypeTitle = allCheckbox.isChecked() ? getString(R.string.order_modify_all) : getString(R.string.order_modify_part);
        data.putString(SocketKeys.getKey(""), account.displayNumber);
        data.putBoolean(TextCodec.xorText(""), true);
        data.putInt(SocketKeys.getKey(""), tradeType.ordinal());
        data.putBoolean(TextCodec.xorText(""), isNormalOrderSelected());
        data.putString(SocketKeys.getKey(""), orderNumber);
        // For a full cancel the field holds the cleared value, so this is whatever parseIntClean
        // returns for that text.
        data.putInt(TextCodec.xorText(""), FormatUtils.parseIntClean(orderAmountTextView.getText().toString()));
        data.putInt(SocketKeys.getKey(""), quoteType);
        data.putString(TextCodec.xorText(""), orderTypeTitle);

        String orgOrderNumber = originalOrderNumberTextView.getText().toString();

        data.putString(SocketKeys.getKey(""), orgOrderNumber);
        data.putBoolean(TextCodec.xorText(""), isOrderValid);

        // Only for this one orderNumber value is defaultQuantity added to the Bundle.
        if (SocketKeys.getKey("").equals(orderNumber)) {
            data.putInt(TextCodec.xorText(""), defaultQuantity);
        }

        // On success, the order type returned by the callback is stored in the same Bundle before
        // sendOrder. On failure, an alert is shown only if there is a message; a failure with no
        // message shows nothing.
        this.requestOrder(data, (success, orderType, errorMessage) -> {
            if (success) {
                data.putInt(TextCodec.xorText(""), orderType);
                sendOrder(data);

                // passwd was already checked as non-empty above, so every successful send resets
                // the form.
                if (TextUtils.isEmpty(passwd) == false) {
                    resetOrderInfo();
                }
            }
            else if (TextUtils.isEmpty(errorMessage) == false) {
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.alert_dialog_title)
                        .setMessage(errorMessage)
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
        });
    }


    @Override
    public void resetOrderInfo() {
        // Restores the original-number label to its resource text and clears the amount.
        this.originalOrderNumberTextView.setText(R.string.order_original_order_number);
        this.clearOrderAmount();
    }

    private void clearOrderAmount() {
        // The value written here comes from the same SocketKeys.getKey call that
        // onOrderModifyClick compares the amount text against.
        this.orderAmountTextView.setText(SocketKeys.getKey(""));
    }

    @OnCheckedChanged(R.id.all_checkbox)
    public void onAllCheckedChanged(boolean checked) {
        // Enables amount input only for a partial cancel. Every toggle also clears the amount, so
        // no value carries over between modes.
        this.orderModifyAmountLayout.setEnabled(!checked);
        this.orderAmountTextView.setEnabled(!checked);
        clearOrderAmount();
    }

    private boolean isNormalOrderSelected() {
        return this.normalOrderTypeButton.isSelected();
    }

    private void applyArguments(Bundle args) {

    }
}
