/*
 * Runs the sell-side stock order form, covering order type, order class, credit type, loan date,
 * price and quantity. Price taps and market-time changes arrive as TEvent bus messages. Results
 * from the balance screen (request 4142) and the loan-date picker (request 2017) come back through
 * onActivityResult. Every price or quantity edit ends in updateTotalPrice, which keeps the total
 * at price times quantity. submitOrder checks the account, password, price, quantity and loan date
 * in that order, then packs a Bundle for requestOrder and calls sendOrder once the callback
 * reports success.
 */
package co.kr.braterex.youfirsttab.presentation.trade.stock.normalOrder;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import app.core.FormatUtils;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountDetail;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountManager;
import co.kr.braterex.youfirsttab.manager.dialog.DatePickerDialogFragment;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertificationData;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.eventbus.TEvent;
import co.kr.braterex.youfirsttab.presentation.trade.conclusionList.OrderConclusionView;
import co.kr.braterex.youfirsttab.presentation.trade.stock.InputOrderValues;
import co.kr.braterex.youfirsttab.presentation.trade.stock.MarketTimeEventObject;
import co.kr.braterex.youfirsttab.presentation.trade.stock.balance.TradeStockBalanceActivity;
import co.kr.braterex.youfirsttab.presentation.trade.stock.conclusion.ListBalanceSixTextItem;
import co.kr.braterex.youfirsttab.util2.ItemSelectedHandler;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Sell variant of BaseTradeStockFragment; tradeType is fixed to SELL in onCreate, and the base
 * class supplies afterHours, quoteType, defaultQuantity, the dialogs and the price stepping.
 */
public class TradeStockSellFragment extends BaseTradeStockFragment {
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.normal_order_type_button)
    Button normalOrderTypeButton;
    @BindView(R.id.credit_order_type_button)
    Button creditOrderTypeButton;
    @BindView(R.id.order_class_spinner)
    Spinner orderClassSpinner;
    @BindView(R.id.order_credit_type_layout)
    ViewGroup orderCreditTypeLayout;
    @BindView(R.id.credit_type_spinner)
    Spinner creditTypeSpinner;
    @BindView(R.id.credit_loan_date_imageview)
    ImageView creditLoanDateImageView;
    @BindView(R.id.credit_loan_date_textView)
    TextView creditLoanDateTextView;
    @BindView(R.id.order_amount_textview)
    TextView orderAmountTextView;
    @BindView(R.id.order_price_edittext)
    EditText orderPriceEditText;
    @BindView(R.id.order_total_price_textview)
    TextView orderTotalPriceTextView;
    @BindView(R.id.order_button)
    Button orderButton;
    @BindView(R.id.conclusion_view)
    OrderConclusionView conclusionView;
    @BindView(R.id.price_layout)
    ViewGroup priceLayout;

    /**
     * Last price text this fragment wrote into the price field; onPriceTextChanged compares
     * against it so its own setText call does not reformat again.
     */
    private String lastPriceText;
    /**
     * Filled from the fragment arguments by restoreState; a positive savedAmount is applied once
     * on the next price event (savedAmount into the price field, savedQuantity into the quantity
     * field) and then zeroed.
     */
    private int savedAmount, savedQuantity;

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTradeEvent(TEvent event) {
        super.onTradeEvent(event);

        // Bus events can arrive after the view is gone, when the bound views can no longer be
        // updated.
        if(!isViewAlive()) {
            return;
        }

        if (CertificationData.G("").equals(event.getMessage())) {
            // The price layout is disabled for order classes without a typed price (see
            // disableInput), so tapped prices are dropped then.
            if (!priceLayout.isEnabled()) {
                return;
            }
            // The event data is unboxed to int here, so a non-Integer payload throws.
            int price = (int) event.getData();
            // Example: with savedAmount 15000 and savedQuantity 10, the fields get
            // formatInt(15000) and formatInt(10) and the incoming price is ignored;
            // clearSavedValues then makes later events use the event's own price.
            if (savedAmount > 0) {
                orderPriceEditText.setText(FormatUtils.formatInt(savedAmount));
                orderAmountTextView.setText(FormatUtils.formatInt(savedQuantity));
                clearSavedValues();
            } else {
                orderPriceEditText.setText(FormatUtils.formatInt(price));
            }
            updateTotalPrice();

        } else if (ListBalanceSixTextItem.G_3("").equals(event.getMessage())) {
            if (!priceLayout.isEnabled()) {
                return;
            }
            // This payload is a String and is set as is; onPriceTextChanged then normalises it
            // through parseLongClean and formatLong.
            String price = (String) event.getData();
            orderPriceEditText.setText(price);
            updateTotalPrice();
        } else if (CertificationData.G("").equals(event.getMessage())) {
            MarketTimeEventObject data = (MarketTimeEventObject) event.getData();
            // Skips data whose marketTime is this class's simple name, the tag that
            // onOrderClassSelected stamps on what it posts.
            if (data.marketTime.equals(getClass().getSimpleName())) {
                return;
            }
            // An enabled flag selects order-class position 3; otherwise position 0 is selected.
            if (data.enabled) {
                orderClassSpinner.setSelection(3);
            } else {
                orderClassSpinner.setSelection(0);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The bound views are used below only after the base class has built the view.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        Bundle arguments = getArguments();
        // Arguments only seed savedAmount and savedQuantity; with no arguments both stay 0 and the
        // saved-value branch never runs.
        if (arguments != null) {
            restoreState(arguments);
        }

        ArrayAdapter<String> orderAdapter = new ArrayAdapter<String>(getContext(),
                R.layout.order_class_spinner_item,
                getResources().getStringArray(R.array.normal_order_class_array));
        orderAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        orderClassSpinner.setAdapter(orderAdapter);
        // The cast gives the method reference the ItemSelectedHandler type that
        // setOnItemSelectedListener is given here.
        orderClassSpinner.setOnItemSelectedListener((ItemSelectedHandler) this::onOrderClassSelected);

        ArrayAdapter<String> creditAdapter = new ArrayAdapter<String>(getContext(),
                R.layout.order_credit_type_spinner_item,
                getResources().getStringArray(R.array.sell_credit_type_array));
        creditAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        creditTypeSpinner.setAdapter(creditAdapter);
        creditTypeSpinner.setOnItemSelectedListener((ItemSelectedHandler) this::onCreditTypeSelected);

        // Starts in cash mode: the normal button is selected, the credit layout is hidden, the
        // credit type is cleared and the order class is reset to position 0.
        onOrderTypeClick(normalOrderTypeButton);
        String orderClass = (String) orderClassSpinner.getSelectedItem();
        applyOrderClass(orderClass);
        applyOrderClass(orderClass);
        // Lets the scroll view take part in nested scrolling with its parent.
        ViewCompat.setNestedScrollingEnabled(scrollView, true);
        return view;
    }

    @Override
    public void resetOrderClass() {
        super.resetOrderClass();
        // After hours the class goes to position 3; otherwise it goes to position 0 and the
        // conclusion list is restarted.
        if (afterHours) {
            orderClassSpinner.setSelection(3);
        } else {
            orderClassSpinner.setSelection(0);
            conclusionView.start();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 2017 is the request code that showCreditDialog sets on the date picker, and the picker
        // answers with the same value as its result code.
        if (requestCode == 2017) {
            if (resultCode == 2017) {
                String date = data.getStringExtra(CertificationData.G(""));
                setLoanDate(date);
            }
        } else if (requestCode == 4142) {
            // -1 is Activity.RESULT_OK, returned by the balance screen opened in openBalance with
            // request 4142.
            if (resultCode == -1) {
                String balance = data.getStringExtra(ListBalanceSixTextItem.G_3(""));
                String loanDate = data.getStringExtra(CertificationData.G(""));
                String loanAmount = data.getStringExtra(ListBalanceSixTextItem.G_3(""));
                int amount = FormatUtils.parseIntClean(loanAmount);
                // When the flag extra is missing the default true sends the result down the cash
                // path.
                boolean isCashOrder = data.getBooleanExtra(CertificationData.G(""), true);

                // A cash result restores the loan-date placeholder and switches to the normal
                // type; a credit result sets the date and credit type before switching to the
                // credit type.
                if (isCashOrder) {
                    resetLoanDate();
                    normalOrderTypeButton.performClick();
                } else {
                    setLoanDate(loanDate);
                    // The balance text becomes a spinner position through getCreditTypeCode, or
                    // position 0 when nothing matches.
                    int selection = getCreditTypeCode(balance);
                    creditTypeSpinner.setSelection(selection);
                    creditOrderTypeButton.performClick();
                }

                updateOrderState();
                // Example: a loan amount that parses to 0 clears the quantity; one that parses to
                // 30 puts the raw extra text into the quantity field.
                if (amount < 1) {
                    clearAmount();
                    updateTotalPrice();
                } else {
                    orderAmountTextView.setText(loanAmount);
                    updateTotalPrice();
                }
            }
        }
    }

    @Override
    protected void onAfterHoursChanged(boolean afterHours) {
        super.onAfterHoursChanged(afterHours);
        conclusionView.setAfterHours(afterHours);
    }

    @Override
    public void refreshConclusion() {
        super.refreshConclusion();
        conclusionView.reset();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before onCreateView runs, so tradeType.ordinal() in the order Bundle is that of
        // SELL.
        tradeType = TradeType.SELL;
        // Starts empty so the first real text change is never mistaken for the fragment's own
        // write.
        lastPriceText = "";
    }

    @OnClick(R.id.order_button)
    public void submitOrder() {
        // Checks run in a fixed order and each failure shows its own dialog and returns before any
        // Bundle is built.
        if (AccountManager.getInstance().isFilteredEmpty()) {
            showEmptyAccountDialog();
            return;
        }
        AccountDetail filteredAccount = AccountManager.getInstance().getFilteredAccount();
        final String password = AccountManager.getInstance().getPassword();
        if (TextUtils.isEmpty(password)) {
            showAccountPasswordDialog();
            return;
        }
        if (TextUtils.isEmpty(orderPriceEditText.getText())) {
            showPriceRequiredDialog();
            return;
        }
        // Quantity is also rejected when the text equals the string returned by
        // CertificationData.G.
        if (TextUtils.isEmpty(orderAmountTextView.getText()) ||
                CertificationData.G("").equals(orderAmountTextView.getText().toString())) {
            showAmountRequiredDialog();
            return;
        }
        // A credit sell needs a picked loan date; the field still holding the
        // order_credit_loan_date placeholder (restored by resetLoanDate) means none was picked.
        if (!isCashOrder() &&
                getString(R.string.order_credit_loan_date).equals(creditLoanDateTextView.getText().toString())) {
            showCreditDateDialog();
            return;
        }

        final Bundle bundle = new Bundle();
        final String orderClassText = (String) orderClassSpinner.getSelectedItem();
        boolean credit = ListBalanceSixTextItem.G_3("").equals(orderClassText) ||
                CertificationData.G("").equals(orderClassText) ||
                ListBalanceSixTextItem.G_3("").equals(orderClassText) ||
                CertificationData.G("").equals(orderClassText) ||
                ListBalanceSixTextItem.G_3("").equals(orderClassText);
        boolean isCashOrder = isCashOrder();
        // Cash orders send an empty credit type and an empty loan date.
        String creditTypeCode = "";
        String loanDate = "";
        if (!isCashOrder) {
            creditTypeCode = (String) creditTypeSpinner.getSelectedItem();
            loanDate = creditLoanDateTextView.getText().toString();
        }

        bundle.putString(CertificationData.G(""), filteredAccount.displayNumber);
        bundle.putBoolean(ListBalanceSixTextItem.G_3(""), true);
        bundle.putInt(CertificationData.G(""), tradeType.ordinal());
        bundle.putBoolean(ListBalanceSixTextItem.G_3(""), isCashOrder());
        bundle.putString(CertificationData.G(""), orderClassText);
        // Price and quantity are read back from their formatted display text with parseIntClean.
        bundle.putInt(ListBalanceSixTextItem.G_3(""), FormatUtils.parseIntClean(orderPriceEditText.getText().toString()));
        bundle.putInt(CertificationData.G(""), FormatUtils.parseIntClean(orderAmountTextView.getText().toString()));
        bundle.putInt(ListBalanceSixTextItem.G_3(""), quoteType);
        bundle.putString(CertificationData.G(""), creditTypeCode);
        bundle.putString(ListBalanceSixTextItem.G_3(""), loanDate);
        bundle.putBoolean(CertificationData.G(""), credit);

        // defaultQuantity is added only for this one order class.
        if (ListBalanceSixTextItem.G_3("").equals(orderClassText)) {
            bundle.putInt(CertificationData.G(""), defaultQuantity);
        }

        // On success the returned limit is added and the order sent. The password was already
        // checked non-empty above, so refreshAll then clears the quantity and total.
        requestOrder(bundle, (success, limit, msg) -> {
            if (success) {
                bundle.putInt(CertificationData.G(""), limit);
                sendOrder(bundle);
                if (!TextUtils.isEmpty(password)) {
                    refreshAll();
                }
            } else if (!TextUtils.isEmpty(msg)) {
                // A failure with a message shows a non-cancelable alert; a failure with an empty
                // message shows nothing.
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.alert_dialog_title)
                        .setMessage(msg)
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
        });
    }

    @OnClick({R.id.order_amount_minus_button, R.id.order_amount_plus_button})
    public void onAmountClick(View view) {
        int quantity = FormatUtils.parseIntClean(orderAmountTextView.getText().toString());
        switch (view.getId()) {
            case R.id.order_amount_plus_button:
                quantity++;
                break;
            case R.id.order_amount_minus_button:
                // Minus stops at zero: 5 becomes 4, while 0 stays 0.
                if (quantity > 0) {
                    quantity--;
                }
                break;
        }
        orderAmountTextView.setText(FormatUtils.formatInt(quantity));
        updateTotalPrice();
    }

    public void onOrderClassSelected(AdapterView<?> parent, View view, int position, long id) {
        // The spinner can fire after the view is torn down.
        if (!isViewAlive()) {
            return;
        }
        String orderClass = (String) orderClassSpinner.getSelectedItem();
        // After hours, choosing any class other than the one checked here posts enabled=false;
        // during hours, choosing that class posts enabled=true. Both paths clear the price and
        // call onAfterHoursChanged with the flipped flag, which also updates conclusionView.
        if (afterHours) {
            if (!ListBalanceSixTextItem.G_3("").equals(orderClass)) {
                clearPrice();
                MarketTimeEventObject data = new MarketTimeEventObject();
                data.marketTime = getClass().getSimpleName();
                data.enabled = false;
                TEvent.postEventWithData(CertificationData.G(""), data);
                onAfterHoursChanged(!afterHours);
            }
        } else if (ListBalanceSixTextItem.G_3("").equals(orderClass)) {
            clearPrice();
            MarketTimeEventObject data = new MarketTimeEventObject();
            data.marketTime = getClass().getSimpleName();
            data.enabled = true;
            TEvent.postEventWithData(CertificationData.G(""), data);
            onAfterHoursChanged(!afterHours);
        }

        // only these order classes take a typed price
        if (position == 0 || position == 3 || position == 4 || position == 7 || position == 8) {
            // enableInput and disableInput both clear the price, so every class change starts with
            // an empty price field.
            enableInput();
        } else {
            disableInput();
        }

        // Position 3 enables typing but skips updateOrderState.
        if (position == 0 || position == 4 || position == 7 || position == 8) {
            updateOrderState();
        }

        // Applied after the input state and the price are settled.
        applyOrderClass(orderClass);
    }

    @OnClick(R.id.balance_button)
    public void openBalance() {
        // Same account and password checks as submitOrder; the chosen balance returns through
        // onActivityResult with request 4142.
        if (AccountManager.getInstance().isFilteredEmpty()) {
            showEmptyAccountDialog();
            return;
        }
        String password = AccountManager.getInstance().getPassword();
        if (TextUtils.isEmpty(password)) {
            showAccountPasswordDialog();
            return;
        }
        Intent intent = new Intent(getContext(), TradeStockBalanceActivity.class);
        startActivityForResult(intent, 4142);
    }

    @OnClick({R.id.normal_order_type_button, R.id.credit_order_type_button})
    public void onOrderTypeClick(View view) {
        // Both buttons are cleared first so that exactly one stays selected; isCashOrder reads the
        // normal button's selected state.
        normalOrderTypeButton.setSelected(false);
        creditOrderTypeButton.setSelected(false);
        switch (view.getId()) {
            case R.id.normal_order_type_button:
                normalOrderTypeButton.setSelected(true);
                orderCreditTypeLayout.setVisibility(View.GONE);
                orderButton.setText(R.string.order_cash_sell);
                applyCreditType("");
                break;
            case R.id.credit_order_type_button:
                creditOrderTypeButton.setSelected(true);
                orderCreditTypeLayout.setVisibility(View.VISIBLE);
                orderButton.setText(R.string.order_credit_sell);
                String creditTypeText = (String) creditTypeSpinner.getSelectedItem();
                applyCreditType(creditTypeText);
                break;
        }
        // Every order-type switch sends the order class back to position 0.
        orderClassSpinner.setSelection(0);
    }

    @OnClick({R.id.order_price_minus_button, R.id.order_price_plus_button})
    public void onPriceClick(View view) {
        // Stepping is ignored while the order class has no typed price; the step sizes come from
        // stepPriceDown and stepPriceUp.
        if (!priceLayout.isEnabled()) {
            return;
        }
        int price = FormatUtils.parseIntClean(orderPriceEditText.getText().toString());
        switch (view.getId()) {
            case R.id.order_price_minus_button:
                price = stepPriceDown(price);
                break;
            case R.id.order_price_plus_button:
                price = stepPriceUp(price);
                break;
        }
        orderPriceEditText.setText(FormatUtils.formatInt(price));
        updateTotalPrice();
    }

    @OnClick(R.id.input_amount_button)
    public void showInputOrderDialog() {
        // The dialog starts from the current price and quantity, and its callback writes the
        // returned amount text as is.
        int price = FormatUtils.parseIntClean(orderPriceEditText.getText().toString());
        int amount = FormatUtils.parseIntClean(orderAmountTextView.getText().toString());
        new InputOrderValues(getContext(), price, amount, amountText -> {
            orderAmountTextView.setText(amountText);
            updateTotalPrice();
        }).show();
    }

    @OnClick(R.id.buy_order_button)
    public void selectBuyOrder() {
        orderClassSpinner.setSelection(1);
    }

    @OnClick(R.id.reset_button)
    public void onResetClick() {
        // Restores the loan-date placeholder, clears the quantity and total, then updates the
        // order state.
        resetLoanDate();
        refreshAll();
        updateOrderState();
    }

    public void onCreditTypeSelected(AdapterView<?> parent, View view, int position, long id) {
        String code = (String) creditTypeSpinner.getSelectedItem();
        applyCreditType(code);
    }

    /**
     * Maps a credit-type text to its spinner position. Texts are compared in a fixed order and the
     * first match wins; no match, including null, gives 0.
     */
    private int getCreditTypeCode(String codeText) {
        if (ListBalanceSixTextItem.G_3("").equals(codeText)) {
            return 1;
        }
        if (CertificationData.G("").equals(codeText)) {
            return 3;
        }
        if (ListBalanceSixTextItem.G_3("").equals(codeText)) {
            return 2;
        }
        if (CertificationData.G("").equals(codeText)) {
            return 4;
        }
        if (ListBalanceSixTextItem.G_3("").equals(codeText)) {
            return 5;
        }
        if (CertificationData.G("").equals(codeText)) {
            return 6;
        }
        if (ListBalanceSixTextItem.G_3("").equals(codeText)) {
            return 7;
        }
        return 0;
    }

    private void setLoanDate(String rawDate) {
        // Hiding the icon marks a date as chosen; resetLoanDate shows the icon again and puts the
        // placeholder back.
        String date = FormatUtils.formatDateSeparated(rawDate);
        creditLoanDateImageView.setVisibility(View.GONE);
        creditLoanDateTextView.setText(date);
    }

    @Override
    public void refreshAll() {
        // Only the quantity is cleared; price and loan date stay.
        clearAmount();
        updateTotalPrice();
    }

    private void restoreState(Bundle state) {
        // Missing keys default to 0, which leaves the saved-value branch in onTradeEvent switched
        // off.
        savedAmount = state.getInt(CertificationData.G(""), 0);
        savedQuantity = state.getInt(ListBalanceSixTextItem.G_3(""), 0);
        updateTotalPrice();
    }

    @OnClick(R.id.credit_loan_button)
    public void showCreditDialog() {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment fragment = fm.findFragmentByTag(ListBalanceSixTextItem.G_3(""));
        if (fragment != null) {
            transaction.remove(fragment);
        }

        final Bundle args = new Bundle();
        // The picker is created with this single boolean argument set to false.
        args.putBoolean(CertificationData.G(""), false);
        DatePickerDialogFragment dialog = (DatePickerDialogFragment)
                Fragment.instantiate(getActivity(), DatePickerDialogFragment.class.getName(), args);
        // The target request code 2017 routes the picked date back to onActivityResult in this
        // fragment.
        dialog.setTargetFragment(this, 2017);
        dialog.show(fm, ListBalanceSixTextItem.G_3(""));
    }

    private void enableInput() {
        priceLayout.setEnabled(true);
        orderPriceEditText.setEnabled(true);
        clearPrice();
    }

    private void disableInput() {
        priceLayout.setEnabled(false);
        orderPriceEditText.setEnabled(false);
        // The keyboard is hidden so that focus does not stay on a field that no longer accepts
        // input.
        hideKeyboard(orderPriceEditText);
        clearPrice();
    }

    @OnTextChanged(value = R.id.order_price_edittext, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onPriceTextChanged(CharSequence s, int start, int before, int count) {
        // setText below re-enters this callback with lastPriceText, which returns here and stops
        // the recursion.
        if (s.toString().equals(lastPriceText)) {
            return;
        }

        // Example: typing "12345" parses to 12345 and is written back as formatLong(12345), with
        // any non-digits removed by parseLongClean.
        lastPriceText = FormatUtils.formatLong(FormatUtils.parseLongClean(s.toString()));
        orderPriceEditText.setText(lastPriceText);
        // setText moves the cursor, so it is put back at the end of the text.
        orderPriceEditText.setSelection(orderPriceEditText.getText().length());
        updateTotalPrice();
    }

    private void clearPrice() {
        orderPriceEditText.setText(ListBalanceSixTextItem.G_3(""));
    }

    private boolean isCashOrder() {
        return normalOrderTypeButton.isSelected();
    }

    private void updateTotalPrice() {
        int price = FormatUtils.parseIntClean(orderPriceEditText.getText().toString());
        int amount = FormatUtils.parseIntClean(orderAmountTextView.getText().toString());
        // Multiplying as double avoids int overflow: a price of 500000 times a quantity of 10000
        // is 5,000,000,000, above Integer.MAX_VALUE.
        double total = (double) price * amount;
        orderTotalPriceTextView.setText(FormatUtils.formatDouble(total));
    }

    private void resetLoanDate() {
        creditLoanDateImageView.setVisibility(View.VISIBLE);
        creditLoanDateTextView.setText(R.string.order_credit_loan_date);
    }

    private void clearSavedValues() {
        // Zeroed after a single use so that later price events are not overridden.
        savedAmount = 0;
        savedQuantity = 0;
    }

    private void clearAmount() {
        orderAmountTextView.setText(ListBalanceSixTextItem.G_3(""));
    }
}
