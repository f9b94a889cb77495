/*
 * Runs the sell side of an advanced stock order screen: it binds the form views, keeps price,
 * quantity and total in step, and packs the form into a Bundle that it passes to sendOrder. Cash
 * or credit mode lives only in the selected state of the two order-type buttons, and that state
 * decides whether the credit type and loan date are read and required. Results come back through
 * onActivityResult, from the date picker dialog (code 2017) and from the balance screen
 * (REQUEST_BALANCE). Price updates arrive as TEvent messages on the main thread. Checking the
 * period box shows the period and amount layouts and starts a network request that fills both
 * period dates.
 */
package co.kr.braterex.youfirsttab.presentation.trade.stock.advancedOrder;

import android.app.Activity;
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
import android.widget.ImageView;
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
import co.kr.braterex.youfirsttab.manager.dialog.DatePickerDialogFragment;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.presentation.favorite.stock.model.FavoriteStock;
import co.kr.braterex.youfirsttab.presentation.investInformation.consensus.finance.adapter.ListInvestFinanceOneTextItem;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.eventbus.TEvent;
import co.kr.braterex.youfirsttab.presentation.trade.conclusionList.OrderConclusionView;
import co.kr.braterex.youfirsttab.presentation.trade.stock.InputOrderValues;
import co.kr.braterex.youfirsttab.presentation.trade.stock.advancedOrder.notice.TradeStockAdvancedNoticeActivity;
import co.kr.braterex.youfirsttab.presentation.trade.stock.balance.TradeStockBalanceActivity;
import co.kr.braterex.youfirsttab.protocol.request2.AdvancedOrderRequest;
import co.kr.braterex.youfirsttab.util2.ItemSelectedHandler;

import app.core.FormatUtils;
import app.net.NetConstants;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import wings.codec.DateUtil;

/**
 * Sets tradeType to SELL and takes quoteType, priceUnit, defaultQuantity, periodCondition, the
 * warning dialogs and sendOrder from BaseTradeStockAdvancedFragment, since none of them is
 * declared here.
 */
public class TradeStockAdvancedSellFragment extends BaseTradeStockAdvancedFragment {

    /**
     * Request code given to startActivityForResult in openBalance and matched in onActivityResult;
     * it must stay distinct from 2017, which the date picker uses.
     */
    private static final int REQUEST_BALANCE = 2232;

    /**
     * Shown only in credit mode; onOrderTypeClick toggles it between VISIBLE and GONE.
     */
    @BindView(R.id.order_credit_type_layout)
    ViewGroup orderCreditTypeLayout;
    /**
     * The selected flags of this button and creditOrderTypeButton are the only record of cash or
     * credit mode; isNormalOrder reads this one.
     */
    @BindView(R.id.normal_order_type_button)
    Button normalOrderTypeButton;
    @BindView(R.id.credit_order_type_button)
    Button creditOrderTypeButton;

    /**
     * The selected position decides, in onOrderClassSelected, whether price input and the period
     * checkbox are enabled.
     */
    @BindView(R.id.order_class_spinner)
    Spinner orderClassSpinner;
    @BindView(R.id.order_price_edittext)
    EditText orderPriceEditText;
    /**
     * Its enabled flag gates both the stepper buttons and the event-driven price updates, so
     * disabled price input ignores both.
     */
    @BindView(R.id.price_layout)
    ViewGroup priceLayout;
    /**
     * A TextView, so the quantity changes only through the stepper, the input dialog, the balance
     * result, clearAmount and refreshAll.
     */
    @BindView(R.id.order_amount_textview)
    TextView orderAmountTextView;
    @BindView(R.id.order_total_price_textview)
    TextView totalPriceTextView;

    @BindView(R.id.period_checkbox)
    CheckBox periodCheckBox;
    @BindView(R.id.period_layout)
    ViewGroup periodLayout;
    @BindView(R.id.period_before_textview)
    TextView periodBeforeTextView;
    @BindView(R.id.period_after_textview)
    TextView periodAfterTextView;

    /**
     * Items come from sell_credit_type_array; findCreditTypeIndex maps a credit-type label from
     * the balance screen to a position in this list.
     */
    @BindView(R.id.credit_type_spinner)
    Spinner creditTypeSpinner;
    /**
     * Holds the order_credit_loan_date placeholder until a date is set; submitOrder treats the
     * placeholder text as "no loan date chosen".
     */
    @BindView(R.id.credit_loan_date_textView)
    TextView creditLoanDateTextView;
    @BindView(R.id.credit_loan_date_imageview)
    ImageView creditLoanDateImageView;

    /**
     * This box and remainingAmountCheckBox are kept mutually exclusive by onAmountCheckChanged.
     */
    @BindView(R.id.all_amount_checkbox)
    CheckBox allAmountCheckBox;
    @BindView(R.id.remaining_amount_checkbox)
    CheckBox remainingAmountCheckBox;
    @BindView(R.id.amount_select_layout)
    ViewGroup amountSelectLayout;

    /**
     * Started in onFragmentVisible and reset in onFragmentInvisible.
     */
    @BindView(R.id.conclusion_view)
    OrderConclusionView conclusionView;

    @BindView(R.id.order_button)
    Button orderButton;

    @BindView(R.id.scrollView)
    ScrollView scrollView;

    /**
     * Last formatted text written into the price field; onPriceTextChanged compares against it so
     * that its own setText call does not start another round of formatting.
     */
    private String lastPriceText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tradeType = TradeType.SELL;
        // Starts empty, so the first non-empty text typed into the price field is formatted.
        lastPriceText = "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 2017 is the request code that openDatePicker passes to setTargetFragment; only a result
        // code of 2017 is handled, so other results are ignored.
        if (requestCode == 2017) {
            if (resultCode == 2017) {
                String date = data.getStringExtra(ListInvestFinanceOneTextItem.decodeXor(""));
                // The id is the view id that openDatePicker stored in the dialog arguments; it
                // routes the date back to the field that opened the picker. A missing extra gives
                // 0, which skips the switch.
                int id = data.getIntExtra(FavoriteStock.xorDecode(""), 0);

                if (id > 0) {
                    switch (id) {
                        case R.id.period_before_textview:
                            setDateText(periodBeforeTextView, date);
                            break;

                        case R.id.period_after_textview:
                            setDateText(periodAfterTextView, date);
                            break;

                        case R.id.credit_loan_date_layout:
                            showCreditLoanDate(date);
                            break;
                    }
                }
            }
        } else if (requestCode == REQUEST_BALANCE) {
            // Only RESULT_OK is handled, so backing out of the balance screen leaves the form
            // unchanged.
            if (resultCode == Activity.RESULT_OK) {
                String limitPriceString = data.getStringExtra(ListInvestFinanceOneTextItem.decodeXor(""));
                String loanDate = data.getStringExtra(FavoriteStock.xorDecode(""));
                String orderAvailable = data.getStringExtra(ListInvestFinanceOneTextItem.decodeXor(""));
                // Defaults to true, so a result without this extra is treated as a cash order.
                boolean isCashOrder = data.getBooleanExtra(FavoriteStock.xorDecode(""), true);
                // Parsed as a double only for the threshold test below; the original string is
                // what gets shown.
                double quantity = FormatUtils.parseDoubleClean(orderAvailable);

                if (isCashOrder) {
                    // performClick runs onOrderTypeClick, which hides the credit layout, applies
                    // an empty credit type and resets the order class to position 0.
                    hideCreditLoanDate();
                    normalOrderTypeButton.performClick();
                } else {
                    showCreditLoanDate(loanDate);

                    // The spinner is set before performClick because onOrderTypeClick reads
                    // creditTypeSpinner's selected item and passes it to applyCreditType.
                    int position = findCreditTypeIndex(limitPriceString);
                    creditTypeSpinner.setSelection(position);

                    creditOrderTypeButton.performClick();
                }

                requestPriceInfo();

                // For example, "0", or text that parses below 1, clears the amount, while "150" is
                // copied as it is; the total is recomputed either way.
                if (quantity < 1) {
                    clearAmount();
                    updateTotalPrice();
                } else {
                    orderAmountTextView.setText(orderAvailable);
                    updateTotalPrice();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The bound fields used below are first read after super.onCreateView returns, so they
        // must not be touched before it.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        ArrayAdapter<String> adapter =
                new ArrayAdapter<>(getContext(),
                                   R.layout.order_class_spinner_item,
                                   getResources().getStringArray(R.array.advanced_order_class_array));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        orderClassSpinner.setAdapter(adapter);
        // The cast gives the method reference a functional target type that
        // setOnItemSelectedListener accepts.
        orderClassSpinner.setOnItemSelectedListener((ItemSelectedHandler) this::onOrderClassSelected);

        ArrayAdapter<String> adapter_credit =
                new ArrayAdapter<>(getContext(),
                                   R.layout.order_credit_type_spinner_item,
                                   getResources().getStringArray(R.array.sell_credit_type_array));
        adapter_credit.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        creditTypeSpinner.setAdapter(adapter_credit);
        creditTypeSpinner.setOnItemSelectedListener((ItemSelectedHandler) this::onCreditTypeSelected);

        // Called directly with the cash button to put the form in cash mode at start: cash
        // selected, credit layout hidden, order class at position 0.
        onOrderTypeClick(normalOrderTypeButton);
        onCreditLoanCheckedChanged(allAmountCheckBox.isChecked());

        // Enables nested scrolling on the ScrollView so that it can take part in a
        // nested-scrolling parent.
        ViewCompat.setNestedScrollingEnabled(scrollView, true);
        return view;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTradeEvent(TEvent event) {
        super.onTradeEvent(event);

        // Events are dropped once the view is gone, so the bound fields are never touched after
        // teardown.
        if (isViewAlive()) {
            if (ListInvestFinanceOneTextItem.decodeXor("").equals(event.getMessage())) {
                if (priceLayout.isEnabled()) {
                    // For this message the data must be an Integer; it is formatted with
                    // formatInt, while the other message carries a ready String.
                    int price = (Integer) event.getData();
                    orderPriceEditText.setText(FormatUtils.formatInt(price));
                    updateTotalPrice();
                }
            } else if (FavoriteStock.xorDecode("").equals(event.getMessage())) {
                if (priceLayout.isEnabled()) {
                    String price = (String) event.getData();
                    orderPriceEditText.setText(price);
                    updateTotalPrice();
                }
            }
        }
    }

    @Override
    public void onFragmentInvisible() {
        super.onFragmentInvisible();
        conclusionView.reset();
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        conclusionView.start();
    }

    /**
     * Checks run in a fixed order: account, password, price, amount, then loan date for credit
     * orders. The first failure shows its dialog and nothing is sent.
     */
    @OnClick(R.id.order_button)
    public void submitOrder() {
        if (AccountManager.getInstance().isFilteredEmpty()) {
            showEmptyAccountDialog();
        } else {
            AccountDetail accountDetail = AccountManager.getInstance().getFilteredAccount();
            String accountPassword = AccountManager.getInstance().getPassword();

            if (TextUtils.isEmpty(accountPassword)) {
                showAccountPasswordDialog();
            } else if (TextUtils.isEmpty(orderPriceEditText.getText())) {
                showPriceRequiredDialog();
            } else if (TextUtils.isEmpty(orderAmountTextView.getText())
                    || FavoriteStock.xorDecode("").equals(orderAmountTextView.getText().toString())) {
                showAmountRequiredDialog();
            } else if (!isNormalOrder() && getString(R.string.order_credit_loan_date)
                                                   .equals(creditLoanDateTextView.getText().toString())) {
                showCreditDateDialog();
            } else {
                Bundle orderInfo = new Bundle();

                String orderClass = (String) orderClassSpinner.getSelectedItem();
                // isHoga is true when the selected order-class label matches either of two fixed
                // labels.
                boolean isHoga = ListInvestFinanceOneTextItem.decodeXor("").equals(orderClass) || FavoriteStock.xorDecode("").equals(orderClass);

                String creditType = "";
                String loanDate = "";
                // Credit type and loan date are read only in credit mode; cash orders send both as
                // empty strings.
                if (!isNormalOrder()) {
                    creditType = (String) creditTypeSpinner.getSelectedItem();
                    loanDate = getDateText(creditLoanDateTextView);
                }

                String periodCheck = ListInvestFinanceOneTextItem.decodeXor("");
                String periodBefore = "";
                String periodAfter = "";

                // With the period box checked, the label of whichever amount checkbox is checked
                // is sent, and remaining wins if both are. The two period dates are sent with the
                // fixed substring removed by getDateText.
                if (periodCheckBox.isChecked()) {
                    periodCheck =
                            remainingAmountCheckBox.isChecked() ? remainingAmountCheckBox.getText().toString()
                                                                : allAmountCheckBox.getText().toString();
                    periodBefore = getDateText(periodBeforeTextView);
                    periodAfter = getDateText(periodAfterTextView);
                }

                String periodExtend = periodCheckBox.getText().toString();

                orderInfo.putString(FavoriteStock.xorDecode(""),
                                    accountDetail.displayNumber);
                orderInfo.putBoolean(ListInvestFinanceOneTextItem.decodeXor(""), true);
                orderInfo.putInt(FavoriteStock.xorDecode(""), tradeType.ordinal());
                orderInfo.putBoolean(ListInvestFinanceOneTextItem.decodeXor(""),
                                     isNormalOrder());
                orderInfo.putString(FavoriteStock.xorDecode(""),
                                         orderClass);
                orderInfo.putInt(ListInvestFinanceOneTextItem.decodeXor(""),
                                 FormatUtils.parseIntClean(orderPriceEditText.getText().toString()));
                orderInfo.putInt(FavoriteStock.xorDecode(""),
                                 FormatUtils.parseIntClean(orderAmountTextView.getText().toString()));
                orderInfo.putInt(ListInvestFinanceOneTextItem.decodeXor(""),
                                 quoteType);
                orderInfo.putString(FavoriteStock.xorDecode(""), periodCheck);
                // The period checkbox decides whether its own label or a fixed string is stored
                // here.
                if (periodCheckBox.isChecked()) {
                    orderInfo.putString(ListInvestFinanceOneTextItem.decodeXor(""), periodExtend);
                } else {
                    orderInfo.putString(FavoriteStock.xorDecode(""),
                                        ListInvestFinanceOneTextItem.decodeXor(""));
                }
                orderInfo.putString(FavoriteStock.xorDecode(""), periodBefore);
                orderInfo.putString(ListInvestFinanceOneTextItem.decodeXor(""), periodAfter);
                orderInfo.putString(FavoriteStock.xorDecode(""), creditType);
                orderInfo.putString(ListInvestFinanceOneTextItem.decodeXor(""), loanDate);
                orderInfo.putBoolean(FavoriteStock.xorDecode(""),
                                     isHoga);

                // defaultQuantity is added only when the order class matches this one label.
                if (ListInvestFinanceOneTextItem.decodeXor("").equals(orderClass)) {
                    orderInfo.putInt(FavoriteStock.xorDecode(""),
                                     defaultQuantity);
                }

                // On success, an alert shows errorCode between two fixed strings and the form is
                // refreshed. On failure, a non-cancelable alert appears only if errorMessage is
                // non-empty, so a failure with no message passes silently.
                sendOrder(orderInfo, (success, errorCode, errorMessage) -> {
                    if (success) {
                        new AlertDialog.Builder(getContext()).setTitle(R.string.alert_dialog_title)
                                                                   .setMessage(
                                                                           FavoriteStock.xorDecode(
                                                                                   "") + errorCode +
                                                                           ListInvestFinanceOneTextItem.decodeXor(""))
                                                                   .setPositiveButton(
                                                                           android.R.string.ok, null)
                                                                   .show();
                        // accountPassword is the value captured when the order was submitted; it
                        // is not read again here.
                        if (!TextUtils.isEmpty(accountPassword)) {
                            refreshAll();
                        }
                    } else {
                        if (!TextUtils.isEmpty(errorMessage)) {
                            new AlertDialog.Builder(getActivity()).setTitle(R.string.alert_dialog_title)
                                                                       .setMessage(errorMessage)
                                                                       .setCancelable(false)
                                                                       .setPositiveButton(
                                                                               android.R.string.ok, null)
                                                                       .show();
                        }
                    }
                });
            }
        }
    }

    /**
     * Positions 0 and 2 enable price input, which clears it, and fetch price info. Position 1
     * disables price input. Any higher position also disables price input and turns the period
     * option off. applyOrderClass then always receives the selected label.
     */
    public void onOrderClassSelected(AdapterView<?> parent, View view, int position, long id) {
        String orderClass = (String) orderClassSpinner.getSelectedItem();

        switch (position) {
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
                if (periodCheckBox.isChecked()) {
                    // Turning the box off through performClick fires onCreditLoanCheckedChanged,
                    // which clears periodCondition and hides the period and amount layouts.
                    periodCheckBox.performClick();
                }
                periodCheckBox.setEnabled(false);
                break;
        }

        applyOrderClass(orderClass);
    }

    /**
     * Steps the price by priceUnit. For example, 1000 with a unit of 50 becomes 1050 or 950, while
     * 30 with a unit of 50 stays 30 on minus, so the price never goes below zero.
     */
    @OnClick({R.id.order_price_minus_button, R.id.order_price_plus_button})
    public void onPriceStepClick(View v) {
        if (priceLayout.isEnabled()) {
            int currentPrice = FormatUtils.parseIntClean(orderPriceEditText.getText().toString());
            switch (v.getId()) {
                case R.id.order_price_plus_button:
                    currentPrice += priceUnit;
                    break;
                case R.id.order_price_minus_button:
                    if (currentPrice >= priceUnit) {
                        currentPrice -= priceUnit;
                    }
                    break;
                default:
                    break;
            }
            orderPriceEditText.setText(FormatUtils.formatInt(currentPrice));
            updateTotalPrice();
        }
    }

    /**
     * Needs a filtered account and a stored password before it opens the balance screen; the
     * result comes back under REQUEST_BALANCE.
     */
    @OnClick(2131297300)
    public void openBalance() {
        if (AccountManager.getInstance().isFilteredEmpty()) {
            showEmptyAccountDialog();
        } else {
            String accountPassword = AccountManager.getInstance().getPassword();

            if (TextUtils.isEmpty(accountPassword)) {
                showAccountPasswordDialog();
            } else {
                Intent intent = new Intent(getContext(), TradeStockBalanceActivity.class);
                startActivityForResult(intent, REQUEST_BALANCE);
            }
        }
    }

    /**
     * Both buttons are cleared before one is selected, so exactly one is selected after either
     * click. Cash mode hides the credit layout and applies an empty credit type. Credit mode shows
     * the layout and applies the current spinner item.
     */
    @OnClick({R.id.normal_order_type_button, R.id.credit_order_type_button})
    public void onOrderTypeClick(View view) {
        normalOrderTypeButton.setSelected(false);
        creditOrderTypeButton.setSelected(false);

        switch (view.getId()) {
            case R.id.normal_order_type_button: {
                normalOrderTypeButton.setSelected(true);

                orderCreditTypeLayout.setVisibility(View.GONE);
                applyCreditType("");
                orderButton.setText(R.string.order_advanced_cash_sell);
                break;
            }

            case R.id.credit_order_type_button: {
                creditOrderTypeButton.setSelected(true);

                orderCreditTypeLayout.setVisibility(View.VISIBLE);
                applyCreditType((String) creditTypeSpinner.getSelectedItem());

                orderButton.setText(R.string.order_advanced_credit_sell);
                break;
            }
        }

        // Resets the order class to position 0. The spinner listener fires only if the position
        // actually changes, so clicking while already at 0 does not re-run onOrderClassSelected.
        orderClassSpinner.setSelection(0);
    }

    /**
     * Adds or removes one share; minus stops at 0. The result is written back through formatInt
     * and the total is recomputed.
     */
    @OnClick({R.id.order_amount_minus_button, R.id.order_amount_plus_button})
    public void onAmountStepClick(View v) {
        int currentAmount = FormatUtils.parseIntClean(orderAmountTextView.getText().toString());
        switch (v.getId()) {
            case R.id.order_amount_plus_button:
                currentAmount++;
                break;
            case R.id.order_amount_minus_button:
                if (currentAmount > 0) {
                    currentAmount--;
                }
                break;
            default:
                break;
        }
        orderAmountTextView.setText(FormatUtils.formatInt(currentAmount));
        updateTotalPrice();
    }

    /**
     * Opens InputOrderValues with the current price and amount; the quantity it returns replaces
     * the amount text and updates the total.
     */
    @OnClick(R.id.order_amount_select_textview)
    public void showInputValuesDialog() {
        int price = FormatUtils.parseIntClean(orderPriceEditText.getText().toString());
        int amount = FormatUtils.parseIntClean(orderAmountTextView.getText().toString());
        new InputOrderValues(getContext(), price, amount, quantity -> {
            orderAmountTextView.setText(quantity);
            updateTotalPrice();
        }).show();
    }

    /**
     * Bound to the period checkbox. Checking it sets periodCondition to a fixed value and starts
     * requestCreditInfo, which fills both period dates; unchecking it sets periodCondition to
     * empty. Either way the period and amount layouts follow the checked state.
     */
    @OnCheckedChanged(R.id.period_checkbox)
    public void onCreditLoanCheckedChanged(boolean checked) {
        if (checked) {
            if (checked) {
                periodCondition = FavoriteStock.xorDecode("");
                requestCreditInfo();
            } else {
                periodCondition = ListInvestFinanceOneTextItem.decodeXor("");
            }
        } else {
            periodCondition = "";
        }

        setPeriodVisible(checked);
        setAmountLayoutVisible(checked);
    }

    /**
     * The clicked view id goes into the dialog arguments, and setTargetFragment with code 2017
     * brings the chosen date back through onActivityResult to the field that opened the picker.
     */
    @OnClick({R.id.period_before_textview, R.id.period_after_textview, R.id.credit_loan_date_layout})
    public void openDatePicker(View view) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag(FavoriteStock.xorDecode(""));
        if (prev != null) {
            fragmentTransaction.remove(prev);
        }

        Bundle args = new Bundle();
        args.putBoolean(ListInvestFinanceOneTextItem.decodeXor(""), false);
        args.putInt(FavoriteStock.xorDecode(""), view.getId());
        DatePickerDialogFragment dialog =
                (DatePickerDialogFragment) Fragment.instantiate(getActivity(),
                                                                DatePickerDialogFragment.class.getName(), args);
        dialog.setTargetFragment(this, 2017);

        dialog.show(fm, ListInvestFinanceOneTextItem.decodeXor(""));
    }

    /**
     * Selecting position 1 makes onOrderClassSelected disable price input, but only if the spinner
     * was not already at 1.
     */
    @OnClick(2131298162)
    public void selectCreditType() {
        orderClassSpinner.setSelection(1);
    }

    /**
     * Reformats typed text by parsing it to a long and writing back formatLong of that value; for
     * example, text that parses to 12345 is replaced by formatLong(12345). lastPriceText is set
     * before setText so that the nested callback sees equal text and returns. The cursor is then
     * moved to the end.
     */
    @OnTextChanged(value = R.id.order_price_edittext, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onPriceTextChanged(CharSequence s, int start, int before, int count) {
        if (!s.toString().equals(lastPriceText)) {
            String formatted = FormatUtils.formatLong(FormatUtils.parseLongClean(s.toString()));

            lastPriceText = formatted;
            orderPriceEditText.setText(formatted);
            orderPriceEditText.setSelection(orderPriceEditText.getText().length());

            updateTotalPrice();
        }
    }

    /**
     * Keeps the two amount boxes mutually exclusive. Each setChecked on the other box fires this
     * handler once more, and the chain stops because setChecked notifies only when the state
     * actually changes. The outer call assigns periodCondition last, so its value wins.
     */
    @OnCheckedChanged({R.id.all_amount_checkbox, R.id.remaining_amount_checkbox})
    public void onAmountCheckChanged(CompoundButton button, boolean isChecked) {
        switch (button.getId()) {
            case R.id.all_amount_checkbox:
                remainingAmountCheckBox.setChecked(!isChecked);
                periodCondition = FavoriteStock.xorDecode("");
                break;
            case R.id.remaining_amount_checkbox:
                allAmountCheckBox.setChecked(!isChecked);
                periodCondition = ListInvestFinanceOneTextItem.decodeXor("");
                break;
        }
    }

    /**
     * Restores the loan-date placeholder and icon, then clears the amount, fetches the period
     * dates again and recomputes the total.
     */
    @OnClick(2131298169)
    public void onResetClick() {
        hideCreditLoanDate();
        refreshAll();
    }

    /**
     * Passes the newly selected credit-type label to applyCreditType, whatever position was
     * chosen.
     */
    public void onCreditTypeSelected(AdapterView<?> parent, View view, int position, long id) {
        applyCreditType((String) creditTypeSpinner.getSelectedItem());
    }

    @OnClick(2131298143)
    public void openNotice() {
        startActivity(new Intent(getContext(), TradeStockAdvancedNoticeActivity.class));
    }

    private void clearAmount() {
        orderAmountTextView.setText(ListInvestFinanceOneTextItem.decodeXor(""));
    }

    /**
     * Compares the label against fixed strings in order and returns the first match's position,
     * from 1 to 7. A null or unmatched label gives 0, the first spinner item.
     */
    private int findCreditTypeIndex(String creditTypeName) {
        int position;
        if (FavoriteStock.xorDecode("").equals(creditTypeName)) {
            position = 1;
        } else if (ListInvestFinanceOneTextItem.decodeXor("").equals(creditTypeName)) {
            position = 3;
        } else if (FavoriteStock.xorDecode("").equals(creditTypeName)) {
            position = 2;
        } else if (ListInvestFinanceOneTextItem.decodeXor("").equals(creditTypeName)) {
            position = 4;
        } else if (FavoriteStock.xorDecode("").equals(creditTypeName)) {
            position = 5;
        } else if (ListInvestFinanceOneTextItem.decodeXor("").equals(creditTypeName)) {
            position = 6;
        } else if (FavoriteStock.xorDecode("").equals(creditTypeName)) {
            position = 7;
        } else {
            position = 0;
        }
        return position;
    }

    /**
     * Shows the formatted date and hides the calendar icon; once the date is set, submitOrder's
     * placeholder check passes.
     */
    private void showCreditLoanDate(String date) {
        String newDate = FormatUtils.formatDateSeparated(date);
        creditLoanDateImageView.setVisibility(View.GONE);
        creditLoanDateTextView.setText(newDate);
    }

    /**
     * Puts back the placeholder text that submitOrder rejects for credit orders, and shows the
     * icon again.
     */
    private void hideCreditLoanDate() {
        creditLoanDateImageView.setVisibility(View.VISIBLE);
        creditLoanDateTextView.setText(R.string.order_credit_loan_date);
    }

    /**
     * Fills both period dates with FormatUtils.tomorrowString(); requestCreditInfo falls back to
     * this when it has no usable date.
     */
    private void setTodayPeriod() {
        String date = FormatUtils.tomorrowString();
        setDateText(periodBeforeTextView, date);
        setDateText(periodAfterTextView, date);
    }

    private void setAmountLayoutVisible(boolean visible) {
        if (visible) {
            amountSelectLayout.setVisibility(View.VISIBLE);
        } else {
            amountSelectLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The product is taken in double so that large orders do not overflow int. For example, 50000
     * × 100000 = 5,000,000,000, which is above Integer.MAX_VALUE (2,147,483,647).
     */
    private void updateTotalPrice() {
        int price = FormatUtils.parseIntClean(orderPriceEditText.getText().toString());
        int quantity = FormatUtils.parseIntClean(orderAmountTextView.getText().toString());
        double totalPrice = (double) price * quantity;

        totalPriceTextView.setText(FormatUtils.formatDouble(totalPrice));
    }

    private void clearPrice() {
        orderPriceEditText.setText(ListInvestFinanceOneTextItem.decodeXor(""));
    }

    /**
     * Each outcome sets both period dates. NO_DATA and other errors fall back to setTodayPeriod,
     * and other errors also show an alert and pass the raw response message to
     * NetConstants.sendRaw. SUCCESS copies response field 18 into both dates.
     */
    private void requestCreditInfo() {
        AdvancedOrderRequest.sendAdvancedOrder(new NetRequestTask() {
            @Override
            public void onResponse(NetRequest request) throws Exception {
                switch (request.getError()) {
                    case NO_DATA: {
                        request.handleResponseText((String[]) null);
                        setTodayPeriod();
                        break;
                    }
                    case SUCCESS: {
                        String date = (String) request.getResponseData().get(18);
                        setDateText(periodBeforeTextView, date);
                        setDateText(periodAfterTextView, date);
                        break;
                    }
                    default: {
                        // The fragment's own context is used because plain getContext() here would
                        // resolve against the anonymous task.
                        new AlertDialog.Builder(TradeStockAdvancedSellFragment.this.getContext())
                                                                   .setTitle(R.string.alert_dialog_title)
                                                                   .setMessage(
                                                                           DateUtil.xorString(""))
                                                                   .setPositiveButton(
                                                                           android.R.string.ok, null)
                                                                   .show();
                        NetConstants.sendRaw(request.getResponse().getMessage());
                        setTodayPeriod();
                        break;
                    }
                }
            }
        });
    }

    /**
     * Shows the date through formatDateSeparated; getDateText strips the display form again before
     * the value is sent.
     */
    private void setDateText(TextView v, String date) {
        v.setText(FormatUtils.formatDateSeparated(date));
    }

    private void setPeriodVisible(boolean visible) {
        if (visible) {
            periodLayout.setVisibility(View.VISIBLE);
        } else {
            periodLayout.setVisibility(View.GONE);
        }
    }

    private boolean isNormalOrder() {
        return normalOrderTypeButton.isSelected();
    }

    /**
     * Used after a successful order and by the reset button: clears the amount, fetches the period
     * dates again and recomputes the total.
     */
    @Override
    public void refreshAll() {
        clearAmount();
        requestCreditInfo();
        updateTotalPrice();
    }

    /**
     * Enabling also clears the price, so a new order class always starts from an empty price.
     */
    private void enablePriceInput() {
        priceLayout.setEnabled(true);
        orderPriceEditText.setEnabled(true);
        clearPrice();
    }

    /**
     * Disabling clears the price too, so updateTotalPrice and submitOrder see no price from the
     * previous order class.
     */
    private void disablePriceInput() {
        priceLayout.setEnabled(false);
        orderPriceEditText.setEnabled(false);
        getDateText(orderPriceEditText);
        clearPrice();
    }

    /**
     * Removes every occurrence of a fixed substring from the displayed text; used for the loan
     * date and the two period dates before they go into the order Bundle.
     */
    private String getDateText(TextView v) {
        return v.getText().toString().replace(ListInvestFinanceOneTextItem.decodeXor(""), "");
    }
}
