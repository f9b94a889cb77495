/*
 * Runs a stock order-modification form: the user chooses an unfilled original order, either from
 * the non-conclusion list activity or from fragment arguments, then edits price, whole or partial
 * quantity, order class and normal/credit type before submitting. Spinner selection decides
 * whether the price can be typed and whether after-hours mode is on, and a change of mode is
 * broadcast as a market-time event so other screens can follow. Event-bus messages coming back
 * fill the price or move the spinner. The price field and amount text are shared state, and most
 * edits end in updateTotalPrice. Submission validates in a fixed order, builds a Bundle and sends
 * the order only when requestOrder reports success.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.util2.MainHandler;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountDetail;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountManager;
import co.kr.braterex.youfirsttab.module.certification.ScoreBoard;
import co.kr.braterex.youfirsttab.presentation.banking.common.OrganInfo;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.eventbus.AbsEvent;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.eventbus.TEvent;
import co.kr.braterex.youfirsttab.presentation.trade.conclusionList.OrderConclusionView;
import co.kr.braterex.youfirsttab.presentation.trade.stock.InputOrderValues;
import co.kr.braterex.youfirsttab.presentation.trade.stock.MarketTimeEventObject;
import co.kr.braterex.youfirsttab.presentation.trade.stock.conclusion.NonConclusionActivity;
import co.kr.braterex.youfirsttab.util2.ItemSelectedHandler;

import app.core.FormatUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import wings.codec.StringEscape;
import wings.net.socket.ScanState;

/**
 * Modify-mode order form; onCreate sets tradeType to MODIFY, and its ordinal goes into every
 * submitted bundle.
 */
public class TradeStockModifyFragment extends BaseTradeStockFragment {
    @BindView(R.id.price_layout)
    ViewGroup priceLayout;
    @BindView(R.id.order_price_edittext)
    EditText orderPriceEditText;
    @BindView(R.id.original_order_number_textview)
    TextView originalOrderNumberTextView;
    @BindView(R.id.all_checkbox)
    CheckBox allCheckbox;
    @BindView(R.id.order_modify_amount_layout)
    ViewGroup orderModifyAmountLayout;
    @BindView(R.id.order_amount_textview)
    TextView orderAmountTextView;

    @BindView(R.id.order_total_price_textview)
    TextView orderTotalPriceTextView;

    @BindView(R.id.normal_order_type_button)
    Button normalOrderButton;
    @BindView(R.id.credit_order_type_button)
    Button creditOrderTypeButton;

    @BindView(R.id.order_class_spinner)
    Spinner orderClassSpinner;
    @BindView(R.id.conclusion_view)
    OrderConclusionView conclusionView;

    @BindView(R.id.scrollView)
    ScrollView scrollView;

    /**
     * Last text written by onPriceTextChanged; it starts empty in onCreate and is compared against
     * incoming text to tell a user edit from the listener's own setText.
     */
    private String lastPriceText;
    /**
     * Price and quantity taken from fragment arguments; 0 means nothing pending, and both are
     * consumed by the first price event that arrives while the price input is enabled.
     */
    private int pendingPrice;
    private int savedAmount;

    @Override
    public void resetOrderClass() {
        super.resetOrderClass();

        // After hours selects position 3 and leaves the conclusion view alone; otherwise position
        // 0 is selected and the conclusion view is started. Either setSelection can fire
        // onItemSelected, which toggles the price inputs.
        if (afterHours) {
            orderClassSpinner.setSelection(3);
        } else {
            orderClassSpinner.setSelection(0);
            conclusionView.start();
        }
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (!isViewAlive()) {
            return;
        }

        String orderClass = (String) orderClassSpinner.getSelectedItem();

        // In after-hours mode, picking any class other than the one matching the
        // AccountDetail.unscramble key leaves that mode: the price is cleared, an event with
        // enabled=false is posted, and the flag is inverted. The else branch is the mirror image.
        if (afterHours) {
            if (!AccountDetail.unscramble("")
                    .equals(orderClass)) {
                clearPriceField();

                MarketTimeEventObject objectScene = new MarketTimeEventObject();
                // Tagging the event with this class's simple name lets onTradeEvent recognise and
                // drop its own echo.
                objectScene.marketTime = getClass().getSimpleName();
                objectScene.enabled = false;
                TEvent.postEventWithData(OrganInfo.decrypt(""), objectScene);
                onAfterHoursChanged(!afterHours);
            }
        } else {
            if (AccountDetail.unscramble("")
                    .equals(orderClass)) {
                clearPriceField();

                MarketTimeEventObject objectScene = new MarketTimeEventObject();
                objectScene.marketTime = getClass().getSimpleName();
                objectScene.enabled = true;
                TEvent.postEventWithData(OrganInfo.decrypt(""), objectScene);
                onAfterHoursChanged(!afterHours);
            }
        }

        // Only positions 0, 3, 4, 7 and 8 take a typed price; any other position disables the
        // price input. Both branches clear the price field.
        if (position != 0 && position != 3 && position != 4 && position != 7 && position != 8) {
            disableInputs();
        } else {
            enableInputs();
        }

        // Position 3 enables the price input but does not call updateOrderState; the other four
        // price positions do.
        if (position == 0 || position == 4 || position == 7 || position == 8) {
            updateOrderState();
        }

        applyOrderClass(orderClass);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTradeEvent(TEvent event) {
        super.onTradeEvent(event);
        if (!isViewAlive()) {
            return;
        }

        // Integer payload is a price. A pending argument price wins once, e.g. pendingPrice 5000
        // with an event price of 5100 shows 5000 and then zeroes both pending values, so the next
        // event shows its own price. The saved amount is written only in partial mode.
        if (AccountDetail.unscramble("").equals(event.getMessage())) {
            if (priceLayout.isEnabled()) {
                int orignalPrice = (Integer) event.getData();

                if (pendingPrice > 0) {
                    orderPriceEditText.setText(FormatUtils.formatInt(pendingPrice));
                    if (!allCheckbox.isChecked()) {
                        orderAmountTextView.setText(FormatUtils.formatInt(savedAmount));
                    }

                    clearPendingValues();
                } else {
                    orderPriceEditText.setText(FormatUtils.formatInt(orignalPrice));
                }
                updateTotalPrice();
            }
        } else if (OrganInfo.decrypt("").equals(event.getMessage())) {
            // The string payload is put in as-is; onPriceTextChanged then reformats it. Nothing
            // happens while the price layout is disabled.
            if (priceLayout.isEnabled()) {
                String number = (String) event.getData();
                orderPriceEditText.setText(number);
                updateTotalPrice();
            }
        } else if (AccountDetail.unscramble("").equals(event.getMessage())) {
            MarketTimeEventObject marketTimeEventObject = (MarketTimeEventObject) event.getData();
            // Ignore the event this fragment posted itself
            if (marketTimeEventObject.marketTime
                    .equals(getClass().getSimpleName())) {
                return;
            }

            // A peer entering after-hours moves the spinner to position 3, otherwise to 0; the
            // resulting onItemSelected adjusts the inputs.
            if (marketTimeEventObject.enabled) {
                orderClassSpinner.setSelection(3);
            } else {
                orderClassSpinner.setSelection(0);
            }
        } else if (OrganInfo.decrypt("")
                .equals(event.getMessage())) {
            resetOrderInfo();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before the view exists so that every later order built here is a modification.
        tradeType = TradeType.MODIFY;
        lastPriceText = "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = super.onCreateView(inflater, container, savedInstanceState);

        // The positions hard-coded elsewhere in this class index into
        // R.array.normal_order_class_array.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),
                R.layout.order_class_spinner_item,
                getResources().getStringArray(R.array.normal_order_class_array));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        orderClassSpinner.setAdapter(adapter);
        // The cast lets the method reference stand in for the listener interface.
        orderClassSpinner.setOnItemSelectedListener((ItemSelectedHandler) this::onItemSelected);


        // Defaults to the normal order type, which also resets the spinner to position 0.
        onOrderTypeClick(normalOrderButton);
        // Whole-quantity mode is the default; when this changes the box, onAllCheckedChanged
        // disables the amount controls and resets the amount.
        allCheckbox.setChecked(true);

        Bundle bundle = getArguments();
        // Arguments are applied later on the main handler, not here.
        if (bundle != null) {
            restoreArguments(bundle);
        }

        String orderClass = (String) orderClassSpinner.getSelectedItem();
        applyOrderClass(orderClass);
        applyOrderClass(orderClass);

        ViewCompat.setNestedScrollingEnabled(scrollView, true);
        return mainView;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Runs 100 ms later on the main handler. It acts only for request code 5121, the one used
        // by onNonConclusionClick, together with result code 5122.
        MainHandler.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (requestCode != 5121 || resultCode != 5122) {
                    return;
                }

                data.getStringExtra(ScanState.decode(""));
                String displayNumber = data.getStringExtra(ScoreBoard.decode(""));
                String orderClass = data.getStringExtra(ScanState.decode(""));
                String orderType = data.getStringExtra(ScoreBoard.decode(""));
                data.getStringExtra(ScanState.decode(""));
                data.getStringExtra(ScoreBoard.decode(""));
                String orderEach = data.getStringExtra(ScanState.decode(""));

                // Matches the returned class label against the spinner items; if nothing matches,
                // the selection stays where it is.
                selectOrderClass(orderClass);

                originalOrderNumberTextView.setText(displayNumber);

                // The returned quantity only replaces the amount in partial mode; in whole mode
                // the amount stays at its reset value.
                if (!allCheckbox.isChecked()) {
                    orderAmountTextView.setText(orderEach);
                    updateTotalPrice();
                }

                // The type string is checked for the normal marker first and the credit marker
                // second. performClick goes through onOrderTypeClick, so the button selection
                // state stays exclusive.
                if (orderType.contains(ScoreBoard.decode(""))) {
                    normalOrderButton.performClick();
                } else if (orderType.contains(ScanState.decode(""))) {
                    creditOrderTypeButton.performClick();
                }
            }
        }, 100);
    }

    @Override
    public void refreshConclusion() {
        // Clears the form as well as the conclusion view, so a refresh never keeps a stale
        // original order.
        super.refreshConclusion();
        resetOrderInfo();
        conclusionView.reset();
    }

    @Override
    protected void onAfterHoursChanged(boolean afterHours) {
        super.onAfterHoursChanged(afterHours);
        // Forwards the new flag so the conclusion view can match the mode.
        conclusionView.setAfterHours(afterHours);
    }

    @OnClick(R.id.order_button)
    public void onModifyClick() {
        // Checks run in order and the first one that fails shows its dialog and stops: filtered
        // account, password, original order number, price, then amount.
        if (AccountManager.getInstance().isFilteredEmpty()) {
            showEmptyAccountDialog();
            return;
        }

        AccountDetail security = AccountManager.getInstance().getFilteredAccount();

        String certPassword = AccountManager.getInstance().getPassword();
        if (TextUtils.isEmpty(certPassword)) {
            showAccountPasswordDialog();
            return;
        }

        // An original-order text equal to the OrganInfo.decrypt key means no order has been
        // chosen, so the non-conclusion alert is shown instead.
        if (OrganInfo.decrypt("").equals(originalOrderNumberTextView.getText().toString())) {
            showNonConclusionAlert();
            return;
        }

        if (TextUtils.isEmpty(orderPriceEditText.getText())) {
            showPriceRequiredDialog();
            return;
        }

        // Quantity is only required in partial mode; empty text or text equal to the reset value
        // is rejected.
        if (!allCheckbox.isChecked() && (TextUtils.isEmpty(orderAmountTextView.getText())
                || AccountDetail.unscramble("").equals(orderAmountTextView.getText().toString()))) {
            showAmountRequiredDialog();
            return;
        }

        final Bundle orderBundle = new Bundle();
        String orderClass = (String) orderClassSpinner.getSelectedItem();

        // This local flag comes only from the selected class label matching any of the listed
        // keys. It hides the field of the same name and is what goes into the bundle.
        boolean afterHours = OrganInfo.decrypt("").equals(orderClass)
                || AccountDetail.unscramble("").equals(orderClass)
                || OrganInfo.decrypt("").equals(orderClass)
                || AccountDetail.unscramble("").equals(orderClass)
                || OrganInfo.decrypt("").equals(orderClass);

        String orderModify = allCheckbox.isChecked() ?
                getString(R.string.order_modify_all) : getString(R.string.order_modify_part);

        orderBundle.putString(AccountDetail.unscramble(""),
                security.displayNumber);
        orderBundle.putBoolean(OrganInfo.decrypt(""), true);
        orderBundle.putInt(AccountDetail.unscramble(""), tradeType.ordinal());
        orderBundle.putBoolean(OrganInfo.decrypt(""), isNormalOrderSelected());
        orderBundle.putString(AccountDetail.unscramble(""), orderClass);
        // Price and amount are parsed back from their formatted text with parseIntClean.
        orderBundle.putInt(OrganInfo.decrypt(""), FormatUtils.parseIntClean(orderPriceEditText.getText()
                .toString()));
        orderBundle.putInt(AccountDetail.unscramble(""),  FormatUtils.parseIntClean(orderAmountTextView.getText().toString()));

        orderBundle.putInt(OrganInfo.decrypt(""), quoteType);
        orderBundle.putString(AccountDetail.unscramble(""), orderModify);
        orderBundle.putString(OrganInfo.decrypt(""), originalOrderNumberTextView.getText()
                .toString());
        orderBundle.putBoolean(AccountDetail.unscramble(""), afterHours);
        // defaultQuantity is added only for the one class that matches this key.
        if (OrganInfo.decrypt("").equals(orderClass)) {
            orderBundle.putInt(AccountDetail.unscramble(""), defaultQuantity);
        }

        // The original number is stored before the request, so the callback can follow it.
        setOrderNumber(originalOrderNumberTextView.getText().toString());
        requestOrder(orderBundle, new BaseTradeStockFragment.ProcessBundleListener() {
            @Override
            public void process(final boolean success, final int orderNumber, final String message) {
                // On success the order number returned by the request is added to the same bundle
                // before sendOrder. On failure a dialog appears only when there is a message.
                if (success) {
                    orderBundle.putInt(OrganInfo.decrypt(""), orderNumber);
                    sendOrder(orderBundle);

                    if (!TextUtils.isEmpty(certPassword)) {
                        resetOrderInfo();
                    }
                } else {
                    if (!TextUtils.isEmpty(message)) {
                        new AlertDialog.Builder(getActivity())
                                .setTitle(R.string.alert_dialog_title)
                                .setMessage(message)
                                .setCancelable(false)
                                .setPositiveButton(android.R.string.ok, null)
                                .show();
                    }
                }
            }
        });
    }

    @OnCheckedChanged(R.id.all_checkbox)
    public void onAllCheckedChanged(boolean checked) {
        // Checked means the whole quantity is modified, so the amount cannot be edited. Any toggle
        // resets the amount and recomputes the total.
        orderModifyAmountLayout.setEnabled(!checked);
        orderAmountTextView.setEnabled(!checked);

        resetAmount();
        updateTotalPrice();
    }

    @OnClick({R.id.order_amount_minus_button, R.id.order_amount_plus_button})
    public void onAmountButtonClick(View v) {
        // Works only in partial mode. Plus has no upper bound; minus stops at zero, e.g. 3 becomes
        // 2 and 0 stays 0.
        if (orderModifyAmountLayout.isEnabled()) {
            int amount = FormatUtils.parseIntClean(orderAmountTextView.getText()
                    .toString());
            switch (v.getId()) {
                case R.id.order_amount_plus_button:
                    amount++;
                    break;
                case R.id.order_amount_minus_button:
                    if (amount > 0) {
                        --amount;
                    }
                    break;
            }

            orderAmountTextView.setText(FormatUtils.formatInt(amount));
            updateTotalPrice();
        }
    }

    @OnClick({R.id.normal_order_type_button, R.id.credit_order_type_button})
    public void onOrderTypeClick(View v) {
        // Both buttons are deselected first, so exactly one is selected afterwards;
        // isNormalOrderSelected reads this state at submit time.
        normalOrderButton.setSelected(false);
        creditOrderTypeButton.setSelected(false);

        switch (v.getId()) {
            case R.id.normal_order_type_button:
                normalOrderButton.setSelected(true);
                applyCreditType("");
                break;
            case R.id.credit_order_type_button:
                creditOrderTypeButton.setSelected(true);
                applyCreditType("");
                break;
        }

        // Every change of type sends the spinner back to position 0.
        orderClassSpinner.setSelection(0);
    }

    @OnClick({R.id.order_price_plus_button, R.id.order_price_minus_button})
    public void onPriceButtonClick(View v) {
        // The step size comes from stepPriceDown and stepPriceUp; the buttons do nothing while the
        // price input is disabled.
        if (priceLayout.isEnabled()) {
            int price = FormatUtils.parseIntClean(orderPriceEditText.getText()
                    .toString());
            switch (v.getId()) {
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
    }

    @OnClick(R.id.non_conclusion_button)
    public void onNonConclusionClick() {
        // Same account and password checks as submission, run before opening the list of unfilled
        // orders.
        if (AccountManager.getInstance().isFilteredEmpty()) {
            showEmptyAccountDialog();
            return;
        }

        String certPassword = AccountManager.getInstance().getPassword();
        if (TextUtils.isEmpty(certPassword)) {
            showAccountPasswordDialog();
            return;
        }

        Intent intent = new Intent(getContext(), NonConclusionActivity.class);
        intent.putExtra(OrganInfo.decrypt(""), AccountDetail.unscramble(""));
        // Request code 5121 is the one onActivityResult waits for.
        startActivityForResult(intent, 5121);
    }

    @OnClick(R.id.order_amount_edit)
    public void onAmountEditClick() {
        int price = FormatUtils.parseIntClean(orderPriceEditText.getText().toString());
        int amount = FormatUtils.parseIntClean(orderAmountTextView.getText().toString());

        // The dialog starts with the current price and amount, and its callback writes the chosen
        // amount back and recomputes the total.
        new InputOrderValues(getContext(), price, amount, amountString -> {
            orderAmountTextView.setText(amountString);
            updateTotalPrice();
        }).show();
    }

    @OnClick(R.id.order_class_one_button)
    public void onSelectOrderClassOne() {
        // Position 1 is not one of the price positions, so selecting it disables the price input
        // through onItemSelected.
        orderClassSpinner.setSelection(1);
    }

    private void enableInputs() {
        priceLayout.setEnabled(true);
        orderPriceEditText.setEnabled(true);

        // The price is cleared even when enabling, so a value left from the previous class is not
        // carried over.
        clearPriceField();
    }

    private void disableInputs() {
        priceLayout.setEnabled(false);
        orderPriceEditText.setEnabled(false);

        // The keyboard is hidden before clearing, so it does not stay open on a disabled field.
        hideKeyboard(orderPriceEditText);
        clearPriceField();
    }

    private void selectOrderClass(String orderClass) {
        // Linear scan; the first item equal to the label wins.
        int count = orderClassSpinner.getAdapter()
                .getCount();
        for (int i = 0; i < count; i++) {
            if (((String) orderClassSpinner.getItemAtPosition(i)).equals(orderClass)) {
                orderClassSpinner.setSelection(i);
                break;
            }
        }
    }

    private void updateTotalPrice() {
        // The price is widened to double so the product cannot overflow int, e.g. 75,000 × 30,000
        // = 2,250,000,000, which is above Integer.MAX_VALUE.
        double price = FormatUtils.parseIntClean(orderPriceEditText.getText()
                .toString());
        int amount = FormatUtils.parseIntClean(orderAmountTextView.getText()
                .toString());
        double totalPrice = price * amount;

        orderTotalPriceTextView.setText(FormatUtils.formatDouble(totalPrice));
    }

    private void resetAmount() {
        // Writes the same value that onModifyClick rejects as a missing partial amount.
        orderAmountTextView.setText(AccountDetail.unscramble(""));
    }

    @Override
    public void resetOrderInfo() {
        // Puts the original-order field back to its resource label and zeroes the total through
        // the amount reset.
        originalOrderNumberTextView.setText(R.string.order_original_order_number);
        resetAmount();
        updateTotalPrice();
    }

    // Reformats the typed price; the stored text keeps the re-entrant call from looping
    @OnTextChanged(value = R.id.order_price_edittext,
            callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onPriceTextChanged(CharSequence s, int start, int before, int count) {
        // A user edit is parsed to a long and rewritten in formatLong's form. The nested setText
        // then arrives with equal text and falls through. The cursor is moved to the end because
        // setText puts it at the start.
        if (!s.toString()
                .equals(lastPriceText)) {
            lastPriceText = FormatUtils.formatLong(FormatUtils.parseLongClean(s.toString()));
            orderPriceEditText.setText(lastPriceText);
            orderPriceEditText.setSelection(orderPriceEditText.getText()
                    .length());

            updateTotalPrice();
        }
    }

    private boolean isNormalOrderSelected() {
        return normalOrderButton.isSelected();
    }

    /**
     * Zero is the "nothing pending" value checked by onTradeEvent.
     */
    private void clearPendingValues() {
        pendingPrice = 0;
        savedAmount = 0;
    }

    private void clearPriceField() {
        // Goes through onPriceTextChanged, which stores the new text and recomputes the total.
        orderPriceEditText.setText(OrganInfo.decrypt(""));
    }

    private void restoreArguments(final Bundle bundle) {
        // Waits 200 ms and returns if the view has since been destroyed. Missing keys give 0 or
        // empty strings, which leave the fields untouched.
        MainHandler.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isViewAlive()) {
                    return;
                }

                pendingPrice = bundle.getInt(StringEscape.unscramble(""), 0);
                savedAmount = bundle.getInt(AbsEvent.decryptString(""), 0);

                String type = bundle.getString(StringEscape.unscramble(""), "");
                if (!TextUtils.isEmpty(type)) {
                    // The type click resets the spinner to position 0, so the class from the
                    // arguments is selected afterwards.
                    if (type.contains(AbsEvent.decryptString(""))) {
                        normalOrderButton.performClick();
                    } else if (type.contains(StringEscape.unscramble(""))) {
                        creditOrderTypeButton.performClick();
                    }
                }

                final String orderClass = bundle.getString(AbsEvent.decryptString(""), "");
                if (!TextUtils.isEmpty(orderClass)) {
                    // Posted as a separate main-thread task, so it runs after the type click and
                    // the spinner reset that the click causes.
                    MainHandler.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            selectOrderClass(orderClass);
                        }
                    });
                }

                // Falls back to the default label when no original order number was passed.
                String displayNumber = bundle.getString(StringEscape.unscramble(""),
                        getString(R.string.order_original_order_number));
                originalOrderNumberTextView.setText(displayNumber);
                updateTotalPrice();
            }
        }, 200);
    }
}
