/*
 * Drives the ELW sell-order form: a price field stepped in fives, an amount field, a computed
 * total and an order-class spinner. Prices come from trade events on the event bus, and amounts
 * come from the balance screen or the values dialog. Every change to price or amount recomputes
 * the total. A price saved in the fragment arguments replaces the first price event and is then
 * cleared. Submitting checks the account, password, price and amount in that order, then sends the
 * order bundle through requestOrder and sendOrder.
 */
package co.kr.braterex.youfirsttab.presentation.trade.elw.order;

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
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountDetail;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountManager;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.eventbus.TEvent;
import co.kr.braterex.youfirsttab.presentation.trade.conclusionList.OrderConclusionView;
import co.kr.braterex.youfirsttab.presentation.trade.stock.InputOrderValues;
import co.kr.braterex.youfirsttab.presentation.trade.stock.balance.TradeStockBalanceActivity;
import co.kr.braterex.youfirsttab.presentation.trade.stock.normalOrder.TradeType;
import co.kr.braterex.youfirsttab.util2.ItemSelectedHandler;

import app.core.FormatUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import wings.codec.BitmapFileUtil;
import wings.codec.StreamUtil;

public class TradeELWSellFragment extends BaseTradeELWFragment {

    @BindView(R.id.price_layout) 
    ViewGroup priceLayout;

    @BindView(R.id.order_price_edittext)
    EditText priceEditText ;

    @BindView(R.id.order_amount_textview)
    TextView amountTextView;

    @BindView(R.id.order_total_price_textview)
    TextView totalPriceTextView  ;

    @BindView(R.id.order_class_spinner)
    Spinner classSpinner  ;

    @BindView(R.id.conclusion_view)
    OrderConclusionView conclusionView;

    @BindView(R.id.scrollView)
    ScrollView  scrollView;


    /**
     * Price taken from the arguments. When above zero, it takes the place of the next
     * event-supplied price and is then reset to zero.
     */
    private int savedPrice;
    private int savedAmount;

    @OnClick({R.id.order_price_minus_button, R.id.order_price_plus_button})
    public void onPriceClick(View view) {

        // The buttons do nothing while the price layout is disabled.
        if (priceLayout.isEnabled()) {
            int price = FormatUtils.parseIntClean(priceEditText.getText().toString());
            switch (view.getId()) {
                case R.id.order_price_minus_button:
                    // Keeps the price from going negative: 12 becomes 7, but 3 stays 3. There is
                    // no upper limit when stepping up.
                    if (price >= 5)
                        price -= 5;
                    break;
                case R.id.order_price_plus_button:
                    price += 5; 
                    break;
                default:
                    break;
            }
            priceEditText.setText(FormatUtils.formatInt(price));
            updateTotalPrice();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTradeEvent( TEvent event )
    {
        // The base class handles the event first; the fields below react only while the fragment
        // is visible.
        super.onTradeEvent(event );
        if (!isFragmentVisible()) {
            return;
        }
        else {
            String message = event.getMessage();

            if (StreamUtil.unscramble("").equals(message)) {
                // Incoming prices are ignored while price entry is disabled.
                if (!priceLayout.isEnabled()) {
                    return;
                }

                // This message carries an int price, unlike the other branch, which carries text.
                int price = (int) event.getData();

                // For example, with savedPrice 1200 and an event price of 1150, the field shows
                // 1200 and savedPrice goes back to 0, so the next event's price is used.
                if (savedPrice > 0) {
                    priceEditText.setText(FormatUtils.formatInt(savedPrice));
                    resetSavedValues();
                }
                else {
                    priceEditText.setText(FormatUtils.formatInt(price));
                }

                updateTotalPrice();
                updateTotalPrice();
            }
            else if (BitmapFileUtil.unscramble("").equals(message)) {
                if (!priceLayout.isEnabled()) {
                    return;
                }

                // Text is written as received; onPriceTextChanged then reformats it.
                String price = (String) event.getData();
                priceEditText.setText(price);
                updateTotalPrice();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before any order is built, because onSubmitClick sends tradeType.ordinal().
        tradeType = TradeType.SELL;
        // Starts the reformat guard in onPriceTextChanged from an empty value.
        lastFormattedText = "";
    }

    @OnClick(R.id.output_button)
    public void onBalanceClick() {
        // Checks run in order: an empty account list, then a missing password, and only then the
        // balance screen opens.
        if (AccountManager.getInstance().isFilteredEmpty()) {
            showEmptyAccountDialog();
        } else {
            if (TextUtils.isEmpty(AccountManager.getInstance().getPassword())) {
                showAccountPasswordDialog();
            } else {
                Intent intent = new Intent(getContext(), TradeStockBalanceActivity.class);
                intent.putExtra(StreamUtil.unscramble(""), true);
                // The request code 4142 must match the one tested in onActivityResult.
                startActivityForResult(intent, 4142);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the balance screen fills in the amount; other results
        // leave the form unchanged.
        if (requestCode == 4142) {
            if (resultCode == Activity.RESULT_OK) {
                // The amount arrives as text and is shown as received, after updateOrderState
                // runs.
                String amount = data.getStringExtra(BitmapFileUtil.unscramble(""));
                updateOrderState();
                amountTextView.setText(amount);
                updateTotalPrice();
            }
        }
    }

    @OnClick(R.id.order_values_button)
    public void onOrderValuesClick() {
        int price = FormatUtils.parseIntClean(priceEditText.getText().toString());
        int amount = FormatUtils.parseIntClean(amountTextView.getText().toString());

        // The dialog starts from the current price and amount; its callback replaces only the
        // amount and then recomputes the total.
        InputOrderValues inputOrderValues = new InputOrderValues(getContext(), price, amount,
                value -> {
                    amountTextView.setText(value);
                    updateTotalPrice();
                });

        inputOrderValues.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        final ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(this.getContext(), R.layout.order_class_spinner_item, getResources().getStringArray(R.array.elw_order_class_array));
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        classSpinner.setAdapter(spinnerArrayAdapter);
        // Each selection re-enables and clears the price field through onSpinnerItemSelected.
        classSpinner.setOnItemSelectedListener((ItemSelectedHandler) this::onSpinnerItemSelected);

        Bundle bundle = getArguments();
        // Arguments are applied before the selected class is read, so a saved price is in place
        // before the first price event.
        if (bundle != null) {
            applyBundle(bundle);
        }

        String selectedClass = (String) classSpinner.getSelectedItem();
        applyOrderClass(selectedClass);
        applyOrderClass(selectedClass);

        ViewCompat.setNestedScrollingEnabled(scrollView,true);

        return view;
    }

    private void applyBundle(Bundle bundle) {
        savedPrice = bundle.getInt(StreamUtil.unscramble(""), 0);
        savedAmount = bundle.getInt(BitmapFileUtil.unscramble(""), 0);

        // Only the total is recomputed here; the fields are not filled in from the saved values.
        updateTotalPrice();
    }

    private void enablePriceInput() {
        priceLayout.setEnabled(true);
        priceEditText.setEnabled(true);
        // The price is cleared, so the price from a previous class never carries over.
        clearPrice();
    }

    private void resetSavedValues() {
        savedPrice = 0;
        savedAmount = 0;
    }

    @OnClick({R.id.order_amount_minus_button, R.id.order_amount_plus_button})
    public void onAmountClick(View view) {
        int amount = FormatUtils.parseIntClean(amountTextView.getText().toString());
        switch (view.getId()) {
            case R.id.order_amount_minus_button:
                // The amount never goes below zero; for example, 0 stays 0 and 5 becomes 4.
                if (amount > 0)
                    amount--;
                break;
            case R.id.order_amount_plus_button:
                amount++;
                break;
            default:
                break;
        }
        amountTextView.setText(FormatUtils.formatInt(amount));
        updateTotalPrice();
    }

    public void onSpinnerItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String selectedClass = (String) classSpinner.getSelectedItem();
        // Price entry is enabled and cleared first, and applyOrderClass runs last, so its settings
        // for the chosen class come after this reset.
        enablePriceInput();
        updateOrderState();
        applyOrderClass(selectedClass);
    }

    private void clearPrice() {
        priceEditText.setText(BitmapFileUtil.unscramble(""));
    }

    @Override
    public void onFragmentInvisible() {
        super.onFragmentInvisible();
        // The conclusion view is reset when hidden and started again when shown.
        conclusionView.reset();
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        conclusionView.start();
    }

    @Override
    public void refreshAll() {
        // The amount is cleared but the price is kept, and the total is recomputed from what
        // remains.
        clearAmount();
        updateTotalPrice();
    }

    private void clearAmount() {
        amountTextView.setText(StreamUtil.unscramble(""));
    }

    private void updateTotalPrice() {
        // The total is parsed price times parsed amount; a price of 1250 and an amount of 30 give
        // 37500, which is shown through formatDouble.
        double totalPrice = FormatUtils.parseIntClean(priceEditText.getText().toString()) * FormatUtils.parseIntClean(amountTextView.getText().toString());
        totalPriceTextView.setText(FormatUtils.formatDouble(totalPrice));
    }

    private String lastFormattedText;

    @OnTextChanged(value = R.id.order_price_edittext, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onPriceTextChanged(CharSequence s, int start, int count, int after) {
        // Reformat only when the text differs from the last formatted value, so the setText below does not loop
        final String text = s.toString();
        if (!text.equals(lastFormattedText)) {
            // The text is parsed as a long and reformatted, and the stored copy is what the next
            // callback compares against.
            lastFormattedText = FormatUtils.formatLong(FormatUtils.parseLongClean(text));
            priceEditText.setText(lastFormattedText);
            // setText moves the cursor, so it is put back at the end to let typing continue.
            priceEditText.setSelection(priceEditText.getText().length());
            updateTotalPrice();
        }
    }

    @OnClick(R.id.order_confirm_button)
    public void onSubmitClick() {
        // Each failed check shows its own dialog and stops the submit: account list, password,
        // price, then amount.
        if (AccountManager.getInstance().isFilteredEmpty()) {
            showEmptyAccountDialog();
            return;
        }

        AccountDetail accountNumber = AccountManager.getInstance().getFilteredAccount();
        String password = AccountManager.getInstance().getPassword();

        if (TextUtils.isEmpty(password)) {
            showAccountPasswordDialog();
            return;
        }

        if (TextUtils.isEmpty(priceEditText.getText())) {
            showPriceRequiredDialog();
            return;
        }

        // An amount that is empty or equal to the given string counts as missing.
        if (TextUtils.isEmpty(amountTextView.getText()) || StreamUtil.unscramble("").equals(amountTextView.getText().toString())) {
            showAmountRequiredDialog();
            return;
        }

        Bundle bundle = new Bundle();
        String selectedClass = (String) classSpinner.getSelectedItem();
        bundle.putString(BitmapFileUtil.unscramble(""), accountNumber.displayNumber);
        bundle.putBoolean(StreamUtil.unscramble(""), false);
        bundle.putInt(BitmapFileUtil.unscramble(""), tradeType.ordinal());
        bundle.putBoolean(StreamUtil.unscramble(""), true);
        bundle.putString(BitmapFileUtil.unscramble(""), selectedClass);
        bundle.putInt(StreamUtil.unscramble(""), FormatUtils.parseIntClean(priceEditText.getText().toString()));
        bundle.putInt(BitmapFileUtil.unscramble(""), FormatUtils.parseIntClean(amountTextView.getText().toString()));
        // quoteType is inherited from the base fragment and is sent as it stands.
        bundle.putInt(StreamUtil.unscramble(""), quoteType);
        bundle.putString(BitmapFileUtil.unscramble(""), "");
        bundle.putString(StreamUtil.unscramble(""), "");
        bundle.putBoolean(BitmapFileUtil.unscramble(""), true);

        // The same bundle is reused. On success it gains the order number before sendOrder, and
        // the amount is then cleared. On failure a dialog is shown only when there is a message.
        requestOrder(bundle, (success, orderNumber, message) -> {
            if (success) {
                bundle.putInt(StreamUtil.unscramble(""), orderNumber);
                sendOrder(bundle);

                // Reset the form
                if (!TextUtils.isEmpty(password)) {
                    refreshAll(); // only after password has been entered do we reset the form
                }
            } else {
                if (!TextUtils.isEmpty(message)) {
                    // The dialog cannot be cancelled, so it closes only through OK.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                            .setTitle(R.string.alert_dialog_title)
                            .setMessage(message)
                            .setCancelable(false)
                            .setPositiveButton(android.R.string.ok, null);
                    builder.show();
                }
            }
        });
    }

    @OnClick(R.id.order_reset_button)
    public void onResetClick() {
        refreshAll();
        // The form is cleared first, and then the order state is updated.
        updateOrderState();
    }
}
