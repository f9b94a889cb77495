/*
 * Builds the buy side of an advanced stock order screen, where the user picks cash or credit, an
 * order class, a price, a quantity and an optional period condition, and then submits. Button
 * clicks, checkbox changes and spinner selections all funnel into shared view state such as
 * priceLayout's enabled flag, the periodCondition field and the selected order-type button, and
 * submitOrder later reads that state back. Price and quantity edits all end in updateTotalPrice,
 * so the total label follows every change. Period dates come from an asynchronous server request,
 * and tomorrow's date is the fallback; the date picker's result returns through onActivityResult
 * under request code 2017.
 */
package co.kr.braterex.youfirsttab.presentation.trade.stock.advancedOrder;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.presentation.trade.stock.normalOrder.TradeType;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountDetail;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountManager;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.manager.dialog.DatePickerDialogFragment;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.presentation.favorite.elw.add.ELWSelectItemList;
import co.kr.braterex.youfirsttab.presentation.investInformation.powerSector.adapter.ListInvestPowerThreeTextItem;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.eventbus.TEvent;
import co.kr.braterex.youfirsttab.presentation.trade.conclusionList.OrderConclusionView;
import co.kr.braterex.youfirsttab.presentation.trade.stock.InputOrderValues;
import co.kr.braterex.youfirsttab.presentation.trade.stock.advancedOrder.notice.TradeStockAdvancedNoticeActivity;
import co.kr.braterex.youfirsttab.protocol.request2.AdvancedOrderRequest;
import co.kr.braterex.youfirsttab.util2.ItemSelectedHandler;

import app.core.FormatUtils;
import app.net.NetConstants;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import wings.sise.RealTimeSiseItem;

public class TradeStockAdvancedBuyFragment extends BaseTradeStockAdvancedFragment {

    @BindView(R.id.order_total_price_textview)
    TextView totalPriceView;
    @BindView(R.id.amount_select_layout)
    ViewGroup amountSelectLayout;
    @BindView(R.id.order_amount_textview)
    TextView orderAmountView;
    @BindView(R.id.period_layout)
    ViewGroup periodLayout;
    @BindView(R.id.credit_type_spinner)
    Spinner creditTypeSpinner;
    @BindView(R.id.conclusion_view)
    OrderConclusionView conclusionView;
    @BindView(R.id.remaining_amount_checkbox)
    CheckBox remainingAmountCheckBox;
    @BindView(R.id.order_class_spinner)
    Spinner orderClassSpinner;
    @BindView(R.id.price_layout)
    ViewGroup priceLayout;
    @BindView(R.id.period_after_textview)
    TextView periodAfterView;
    @BindView(R.id.all_amount_checkbox)
    CheckBox allAmountCheckBox;
    @BindView(R.id.credit_order_type_button)
    Button creditOrderTypeButton;
    @BindView(R.id.period_before_textview)
    TextView periodBeforeView;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.order_credit_type_layout)
    ViewGroup orderCreditTypeLayout;
    @BindView(R.id.period_checkbox)
    CheckBox periodCheckBox;
    @BindView(R.id.normal_order_type_button)
    Button normalOrderTypeButton;
    @BindView(R.id.order_price_edittext)
    EditText orderPriceEditText;
    @BindView(R.id.order_button)
    Button orderButton;

    /**
     * Last text written into the price field by onOrderPriceTextChanged, used to recognise and
     * skip the change event caused by its own setText.
     */
    private String previousPriceText;

    // Intentionally does nothing.
    @OnClick(2131297018)
    public void onIgnoredClick() {
    }

    // Intentionally does nothing.
    @OnClick(2131296851)
    public void onIgnoredLayoutClick() {
    }

    @OnClick({R.id.normal_order_type_button, R.id.credit_order_type_button})
    public void onOrderTypeClicked(View view) {
        // Both buttons are cleared first so that exactly one ends up selected, and
        // isNormalOrderSelected depends on that.
        normalOrderTypeButton.setSelected(false);
        creditOrderTypeButton.setSelected(false);
        switch (view.getId()) {
            case R.id.normal_order_type_button:
                normalOrderTypeButton.setSelected(true);
                orderCreditTypeLayout.setVisibility(View.GONE);
                // Cash orders carry an empty credit type, while credit orders take the credit
                // spinner's current item.
                applyCreditType("");
                orderButton.setText(R.string.order_advanced_cash_buy);
                break;
            case R.id.credit_order_type_button:
                creditOrderTypeButton.setSelected(true);
                orderCreditTypeLayout.setVisibility(View.VISIBLE);
                applyCreditType((String) creditTypeSpinner.getSelectedItem());
                orderButton.setText(R.string.order_advanced_credit_buy);
                break;
        }
        // Resetting the order class to the first entry lets the spinner listener run
        // onOrderClassSelected again if the position changes, which re-enables price input.
        orderClassSpinner.setSelection(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onTradeEvent(TEvent event) {
        super.onTradeEvent(event);
        // Events can still arrive after the view is gone, so the bound views are touched only
        // while it is alive.
        if (isViewAlive()) {
            if (ListInvestPowerThreeTextItem.decodeText("").equals(event.getMessage())) {
                // When the order class has disabled price input, pushed prices are ignored so the
                // field stays blank.
                if (priceLayout.isEnabled()) {
                    // This message carries an Integer price, which is formatted before display,
                    // while the other message carries a ready-made String.
                    int price = (Integer) event.getData();
                    orderPriceEditText.setText(FormatUtils.formatInt(price));
                    updateTotalPrice();
                }
            } else if (ELWSelectItemList.xorDecode("").equals(event.getMessage())) {
                if (priceLayout.isEnabled()) {
                    String price = (String) event.getData();
                    orderPriceEditText.setText(price);
                    updateTotalPrice();
                }
            }
        }
    }

    @OnClick(R.id.order_button)
    public void submitOrder() {
        // The checks run in a fixed order (account, password, price, quantity, risk propensity),
        // and the first failure shows its dialog and stops the order.
        if (AccountManager.getInstance().isFilteredEmpty()) {
            showEmptyAccountDialog();
            return;
        }
        final AccountDetail filteredAccount = AccountManager.getInstance().getFilteredAccount();
        final String password = AccountManager.getInstance().getPassword();
        if (TextUtils.isEmpty(password)) {
            showAccountPasswordDialog();
            return;
        }
        if (TextUtils.isEmpty(orderPriceEditText.getText())) {
            showPriceRequiredDialog();
            return;
        }
        if (TextUtils.isEmpty(orderAmountView.getText()) || ListInvestPowerThreeTextItem.decodeText("").equals(orderAmountView.getText().toString())) {
            showAmountRequiredDialog();
            return;
        }
        // The propensity check applies only to risky or high-risk products; any level other than
        // the two refused cases falls through to placing the order.
        if (masterItem != null && (masterItem.isRiskProduct() || masterItem.isHighRiskProduct())) {
            switch (LoginManager.getInstance().getPropensityLevel()) {
                case NOT_ALLOWED:
                    new AlertDialog.Builder(getContext())
                            .setTitle(R.string.alert_dialog_title)
                            .setMessage(R.string.order_not_allow_investment_propensity)
                            .setPositiveButton(android.R.string.ok, null)
                            .show();
                    return;

                case NOT_REGISTERED:
                    new AlertDialog.Builder(getContext())
                            .setTitle(R.string.alert_dialog_title)
                            .setMessage(R.string.order_not_register_investment_propensity)
                            .setPositiveButton(android.R.string.ok, null)
                            .show();
                    return;
            }
        }
        Bundle data = new Bundle();
        final String orderClass = (String) orderClassSpinner.getSelectedItem();
        // The market-price flag is true when the selected order class matches either of the two
        // decoded class names.
        final boolean isMarketPrice = ELWSelectItemList.xorDecode("").equals(orderClass)
                || ListInvestPowerThreeTextItem.decodeText("").equals(orderClass);
        // Cash orders send an empty loan date, and credit orders send the selected credit-type
        // text.
        final String loanDate = isNormalOrderSelected() ? "" : (String) creditTypeSpinner
                .getSelectedItem();

        String conditionType = ELWSelectItemList.xorDecode("");
        String before = ""; // 기간 전
        String after = ""; // 기간 후

        if (periodCheckBox.isChecked()) {
            // With the period condition on, the condition type becomes the label of whichever
            // amount checkbox is checked; the remaining-amount box wins if it is checked.
            conditionType = remainingAmountCheckBox.isChecked() ? remainingAmountCheckBox
                    .getText().toString() : allAmountCheckBox.getText().toString();
            before = getTrimmedText(periodBeforeView);
            after = getTrimmedText(periodAfterView);
        }

        final String condition = periodCheckBox.getText().toString();

        data.putString(ListInvestPowerThreeTextItem.decodeText(""), filteredAccount.displayNumber);
        data.putBoolean(ELWSelectItemList.xorDecode(""), true);
        data.putInt(ListInvestPowerThreeTextItem.decodeText(""), tradeType.ordinal());
        data.putBoolean(ELWSelectItemList.xorDecode(""), isNormalOrderSelected());
        data.putString(ListInvestPowerThreeTextItem.decodeText(""), orderClass);
        // Price and quantity are parsed from their formatted display text back to plain ints
        // before they go into the bundle.
        data.putInt(ELWSelectItemList.xorDecode(""), FormatUtils.parseIntClean(orderPriceEditText.getText().toString()));
        data.putInt(ListInvestPowerThreeTextItem.decodeText(""), FormatUtils.parseIntClean(orderAmountView.getText().toString()));
        data.putInt(ELWSelectItemList.xorDecode(""), quoteType);

        data.putString(ListInvestPowerThreeTextItem.decodeText(""), conditionType);
        // 조건이 있을 때
        if (periodCheckBox.isChecked()) {
            data.putString(ELWSelectItemList.xorDecode(""), condition);
        } else {
            data.putString(ListInvestPowerThreeTextItem.decodeText(""), ELWSelectItemList.xorDecode(""));
        }
        data.putString(ListInvestPowerThreeTextItem.decodeText(""), before);
        data.putString(ELWSelectItemList.xorDecode(""), after);

        data.putString(ListInvestPowerThreeTextItem.decodeText(""), loanDate);
        data.putString(ELWSelectItemList.xorDecode(""), "");
        data.putBoolean(ListInvestPowerThreeTextItem.decodeText(""), isMarketPrice);
        // The default quantity is added only for one specific order class.
        if (ELWSelectItemList.xorDecode("").equals(orderClass)) {
            data.putInt(ListInvestPowerThreeTextItem.decodeText(""), defaultQuantity);
        }

        sendOrder(data, (success, errorCode, errorMessage) -> {
            // On success, the confirmation message embeds errorCode between two decoded fragments.
            if (success) {

                new AlertDialog.Builder(getContext()).setTitle(R.string.alert_dialog_title)
                        .setMessage(ListInvestPowerThreeTextItem.decodeText("") + errorCode + ELWSelectItemList.xorDecode(""))
                        .setPositiveButton(android.R.string.ok, null)
                        .show();

                if (!TextUtils.isEmpty(password)) {
                    refreshAll();
                }

            } else {
                // On failure with an empty error message, no dialog is shown and the order fails
                // silently.
                if (!TextUtils.isEmpty(errorMessage)) {
                    new AlertDialog.Builder(getActivity()).setTitle(R.string.alert_dialog_title)
                            .setMessage(errorMessage).setCancelable(false)
                            .setPositiveButton(android.R.string.ok, null).show();
                }
            }
        });
    }

    @OnCheckedChanged(R.id.period_checkbox)
    public void onPeriodCheckedChanged(boolean checked) {
        if (checked) {
            // Turning the period on while the remaining-amount box is checked also asks the server
            // for fresh period dates.
            if (remainingAmountCheckBox.isChecked()) {
                periodCondition = ELWSelectItemList.xorDecode("");
                requestOrderPrice();
            } else {
                periodCondition = ListInvestPowerThreeTextItem.decodeText("");
            }
        } else {
            periodCondition = "";
        }
        // The date fields and the all/remaining amount choice are shown or hidden together with
        // the period checkbox.
        setPeriodVisible(checked);
        setAmountVisible(checked);
    }

    @OnClick(2131298159)
    public void showInputOrderValuesDialog() {
        int orderPrice = FormatUtils.parseIntClean(orderPriceEditText.getText().toString());
        int orderAmount = FormatUtils.parseIntClean(orderAmountView.getText().toString());

        // The dialog starts from the current price and quantity, and the value it returns replaces
        // only the quantity before the total is recomputed.
        InputOrderValues dialog = new InputOrderValues(getContext(), orderPrice, orderAmount,
                value -> {
                    orderAmountView.setText(value);
                    updateTotalPrice();
                });
        dialog.show();
    }

    @OnClick({R.id.period_before_textview, R.id.period_after_textview})
    public void showSelectItemDialog(View view) {
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment prev = manager.findFragmentByTag(ListInvestPowerThreeTextItem.decodeText(""));
        if (prev != null) {
            transaction.remove(prev);
        }
        Bundle args = new Bundle();
        args.putBoolean(ELWSelectItemList.xorDecode(""), false);
        // The tapped view's id travels with the picker so that onActivityResult knows which date
        // field to fill.
        args.putInt(ListInvestPowerThreeTextItem.decodeText(""), view.getId());

        DatePickerDialogFragment dialog = (DatePickerDialogFragment) Fragment.instantiate(
                getActivity(), DatePickerDialogFragment.class.getName(), args);
        // Request code 2017 must match the check in onActivityResult, or the picked date is
        // dropped.
        dialog.setTargetFragment(this, 2017);
        dialog.show(manager, ELWSelectItemList.xorDecode(""));
    }

    @OnClick({R.id.order_amount_minus_button, R.id.order_amount_plus_button})
    public void onOrderAmountStepClicked(View view) {
        int val = FormatUtils.parseIntClean(orderAmountView.getText().toString());
        switch (view.getId()) {
            case R.id.order_amount_minus_button:
                // Quantity never goes below zero, so minus at 0 leaves 0 while plus adds one each
                // time.
                if (val > 0) {
                    val -= 1;
                }
                break;
            case R.id.order_amount_plus_button:
                val += 1;
                break;
        }
        orderAmountView.setText(FormatUtils.formatInt(val));
        updateTotalPrice();
    }

    @OnClick({R.id.order_price_minus_button, R.id.order_price_plus_button})
    public void onOrderPriceStepClicked(View view) {
        // Price stepping is blocked while price input is disabled for the current order class.
        if (priceLayout.isEnabled()) {
            int val = FormatUtils.parseIntClean(orderPriceEditText.getText().toString());
            switch (view.getId()) {
                case R.id.order_price_minus_button:
                    // Price moves by priceUnit and is never reduced below zero; for example, with
                    // a unit of 50 a price of 30 stays 30, while 120 becomes 70.
                    if (val >= priceUnit) {
                        val -= priceUnit;
                    }
                    break;
                case R.id.order_price_plus_button:
                    val += priceUnit;
                    break;
            }
            orderPriceEditText.setText(FormatUtils.formatInt(val));
            updateTotalPrice();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Each spinner's adapter must be set before onOrderTypeClicked runs below, because that
        // call selects a position in the order-class spinner.
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(getContext(), R.layout.order_class_spinner_item, getResources().getStringArray(R.array.advanced_order_class_array));
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        orderClassSpinner.setAdapter(spinnerAdapter);
        orderClassSpinner.setOnItemSelectedListener((ItemSelectedHandler) this::onOrderClassSelected);

        spinnerAdapter = new ArrayAdapter<>(getContext(), R.layout.order_credit_type_spinner_item, getResources().getStringArray(R.array.buy_credit_type_array));
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        creditTypeSpinner.setAdapter(spinnerAdapter);
        creditTypeSpinner.setOnItemSelectedListener((ItemSelectedHandler) this::onCreditTypeSelected);

        // The screen starts as a cash order with the period condition off, so the credit, period
        // and amount layouts start hidden and periodCondition starts empty.
        onOrderTypeClicked(normalOrderTypeButton);

        onPeriodCheckedChanged(false);

        ViewCompat.setNestedScrollingEnabled(scrollView, true);

        return view;
    }

    @OnClick(R.id.order_clear_button)
    public void onResetClicked() {
        refreshAll();
    }

    @OnCheckedChanged({R.id.all_amount_checkbox, R.id.remaining_amount_checkbox})
    public void onAmountCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The two amount boxes act as a pair in which checking one unchecks the other. The nested
        // setChecked call fires this listener once more for the other box, but its own setChecked
        // back is a no-op, so the recursion stops after one level. Because the outer assignment
        // runs last, periodCondition ends with the value for the box the user touched.
        switch (buttonView.getId()) {
            case R.id.all_amount_checkbox:
                remainingAmountCheckBox.setChecked(!isChecked);
                periodCondition = ListInvestPowerThreeTextItem.decodeText("");
                break;

            case R.id.remaining_amount_checkbox:
                allAmountCheckBox.setChecked(!isChecked);
                periodCondition = ELWSelectItemList.xorDecode("");
                break;
        }
    }

    public void onOrderClassSelected(AdapterView<?> spinner, View view, int i, long l) {
        final String orderClass = (String) orderClassSpinner.getSelectedItem();
        // Positions 0 and 2 take a typed price and reload price info, position 1 disables the
        // price but still allows a period condition, and every other position disables both.
        switch (i) {
            case 0:
                enablePriceInput();
                periodCheckBox.setEnabled(true);
                requestPriceInfo();
                break;
            case 1:
                disablePriceInput();
                periodCheckBox.setEnabled(true);
                break;
            case 2:
                enablePriceInput();
                periodCheckBox.setEnabled(true);
                requestPriceInfo();
                break;

            default:
                disablePriceInput();
                // performClick is used so that onPeriodCheckedChanged runs and hides the period
                // layouts before the checkbox is disabled.
                if (periodCheckBox.isChecked()) {
                    periodCheckBox.performClick();
                }
                periodCheckBox.setEnabled(false);
                break;
        }
        // The selected class name is applied after the switch has set up the inputs.
        applyOrderClass(orderClass);
    }

    @OnClick(R.id.order_class_spinner_store_linear)
    public void selectSecondOrderClass() {
        // Jumps straight to position 1, the class that disables price input but keeps the period
        // option.
        orderClassSpinner.setSelection(1);
    }

    @OnClick(2131298143)
    public void openNoticeScreen() {
        Intent intent = new Intent(getContext(), TradeStockAdvancedNoticeActivity.class);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The shared base logic reads tradeType, so this screen fixes it to BUY when created.
        tradeType = TradeType.BUY;

        previousPriceText = "";
    }

    public void onCreditTypeSelected(AdapterView<?> spinner, View view, int i, long l) {
        applyCreditType((String) creditTypeSpinner.getSelectedItem());
    }

    @OnTextChanged(value = R.id.order_price_edittext, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onOrderPriceTextChanged(CharSequence s, int start, int before, int count) {
        // setText below fires this callback again with the same formatted text; the equality check
        // turns that second call into a no-op instead of an endless loop.
        if (!s.toString().equals(previousPriceText)) {
            // The input is reparsed as a long and reformatted so the field always shows the
            // normalised form, and the cursor is moved to the end because setText resets it.
            long val = FormatUtils.parseLongClean(s.toString());

            previousPriceText = FormatUtils.formatLong(val);
            orderPriceEditText.setText(previousPriceText);
            orderPriceEditText.setSelection(orderPriceEditText.getText().length());

            updateTotalPrice();
        }
    }

    @Override
    public void onFragmentInvisible() {
        super.onFragmentInvisible();

        // The conclusion view is reset when hidden and started again in onFragmentVisible, so it
        // runs only while the fragment is on screen.
        conclusionView.reset();
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();

        conclusionView.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must be 2017 before the date is read.
        if (requestCode == 2017 && resultCode == 2017) {
            String date = data.getStringExtra(ListInvestPowerThreeTextItem.decodeText(""));
            int viewId = data.getIntExtra(ELWSelectItemList.xorDecode(""), 0);

            // A missing view id defaults to 0 and is ignored, and ids other than the two period
            // fields are also ignored.
            if (viewId > 0) {
                switch (viewId) {
                    case R.id.period_before_textview:
                        setFormattedText(periodBeforeView, date);
                        break;
                    case R.id.period_after_textview:
                        setFormattedText(periodAfterView, date);
                        break;
                }
            }
        }
    }

    private void enablePriceInput() {
        priceLayout.setEnabled(true);
        orderPriceEditText.setEnabled(true);
        // Both enabling and disabling clear the price, so a change of order class never carries an
        // old price over.
        clearPriceText();
    }

    private void disablePriceInput() {
        priceLayout.setEnabled(false);
        orderPriceEditText.setEnabled(false);
        getTrimmedText(orderPriceEditText);
        clearPriceText();
    }

    private void setPeriodVisible(boolean visible) {
        if (visible) {
            periodLayout.setVisibility(View.VISIBLE);
        } else {
            periodLayout.setVisibility(View.GONE);
        }
    }

    private boolean isNormalOrderSelected() {
        return normalOrderTypeButton.isSelected();
    }

    private void clearPriceText() {
        orderPriceEditText.setText(ListInvestPowerThreeTextItem.decodeText(""));
    }

    @Override
    public void refreshAll() {
        // Resetting clears the quantity, reloads the period dates and recomputes the total, but it
        // leaves the price and the selected order class alone.
        clearAmountText();
        requestOrderPrice();
        updateTotalPrice();
    }

    private void setFormattedText(TextView textView, String date) {
        textView.setText(FormatUtils.formatDateSeparated(date));
    }

    private String getTrimmedText(TextView textView) {
        // Removes every occurrence of a decoded substring from the view's text.
        return textView.getText().toString().replace(ELWSelectItemList.xorDecode(""), "");
    }

    private void setAmountVisible(boolean visible) {
        if (visible) {
            amountSelectLayout.setVisibility(View.VISIBLE);
        } else {
            amountSelectLayout.setVisibility(View.GONE);
        }
    }

    private void clearAmountText() {
        orderAmountView.setText(ELWSelectItemList.xorDecode(""));
    }

    private void loadOrderPrices() {
        // This fallback, used when the server gives no date, puts tomorrow's date into both period
        // fields.
        String date = FormatUtils.tomorrowString();

        setFormattedText(periodBeforeView, date);
        setFormattedText(periodAfterView, date);
    }

    private void updateTotalPrice() {
        // The two ints are widened to double before multiplying, so a large product cannot
        // overflow int; for example, 50,000 × 100,000 = 5,000,000,000, which exceeds
        // Integer.MAX_VALUE of 2,147,483,647.
        double orderPrice = FormatUtils.parseIntClean(orderPriceEditText.getText().toString());
        double orderAmount = FormatUtils.parseIntClean(orderAmountView.getText().toString());
        double totalPrice = orderPrice * orderAmount;
        totalPriceView.setText(FormatUtils.formatDouble(totalPrice));
    }

    private void requestOrderPrice() {
        // The reply arrives asynchronously, so the period fields keep their current dates until
        // onResponse runs.
        AdvancedOrderRequest.sendAdvancedOrder(new NetRequestTask() {
            @Override
            public void onResponse(NetRequest request) throws Exception {
                switch (request.getError()) {
                    case SUCCESS:
                        // A success reply supplies one date, read from response field 18, and it
                        // fills both the before and after fields.
                        String date = (String) request.getResponseData().get(18);
                        setFormattedText(periodBeforeView, date);
                        setFormattedText(periodAfterView, date);
                        break;

                    case NO_DATA:
                        request.handleResponseText((String[]) null);
                        loadOrderPrices();
                        break;

                    // Any other error shows an alert, forwards the raw response message, and still
                    // falls back to tomorrow's date so the fields are not left empty.
                    default:
                        new AlertDialog.Builder(getContext())
                                .setTitle(R.string.alert_dialog_title)
                                .setMessage(RealTimeSiseItem.decodeString(""))
                                .setPositiveButton(android.R.string.ok, null)
                                .show();
                        NetConstants.sendRaw(request.getResponse().getMessage());
                        loadOrderPrices();
                        break;
                }
            }
        });
    }
}
