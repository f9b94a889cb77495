/*
 * Runs the modify-order form for an ELW order: an order-class spinner, a price field, a quantity
 * with an "all" checkbox, and a live total of price times quantity. Values arrive from three
 * places. Fragment arguments, read 200 ms after view creation, supply the original price, quantity
 * and order number. The NonConclusionActivity result supplies the order class, original order
 * number and quantity. EventBus trade events on the main thread supply a high price or an ask
 * price, or ask for a reset. Every change to price or quantity ends in updateTotalPrice.
 * submitOrder validates the form, then calls requestOrder and, on success, sendOrder with one
 * shared Bundle.
 */
package co.kr.braterex.youfirsttab.presentation.trade.elw.order;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import app.core.FormatUtils;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountDetail;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountManager;
import co.kr.braterex.youfirsttab.presentation.currentPrice.AskPriceItem;
import co.kr.braterex.youfirsttab.presentation.favorite.elw.list.FavoriteELWListItem;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.investor.adapter.ListFourteenTextItem;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.eventbus.AbsEvent;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.eventbus.TEvent;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.NFilterFromActivityObject;
import co.kr.braterex.youfirsttab.presentation.trade.conclusionList.OrderConclusionView;
import co.kr.braterex.youfirsttab.presentation.trade.stock.InputOrderValues;
import co.kr.braterex.youfirsttab.presentation.trade.stock.conclusion.NonConclusionActivity;
import co.kr.braterex.youfirsttab.presentation.trade.stock.normalOrder.TradeType;
import co.kr.braterex.youfirsttab.util2.MainHandler;
import co.kr.braterex.youfirsttab.util2.ItemSelectedHandler;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import wings.codec.ByteChunk;

public class TradeELWModifyFragment extends BaseTradeELWFragment {
    @BindView(R.id.order_class_spinner)
    Spinner orderClassSpinner;

    @BindView(R.id.original_order_number_textview)
    TextView originalOrderNumberTextView;

    @BindView(R.id.order_price_edittext)
    EditText orderPriceEditText;

    @BindView(R.id.price_layout)
    ViewGroup priceLayout;

    @BindView(R.id.order_modify_amount_layout)
    ViewGroup orderModifyAmountLayout;

    @BindView(R.id.order_amount_textview)
    TextView orderAmountTextView;

    @BindView(R.id.all_checkbox)
    CheckBox allCheckbox;

    @BindView(R.id.order_total_price_textview)
    TextView totalPriceTextView;

    @BindView(R.id.conclusion_view)
    OrderConclusionView conclusionView;

    @BindView(R.id.scrollView)
    ScrollView scrollView;

    /**
     * Loaded from the arguments and consumed once. The first price-type trade event writes it into
     * the price field and then resetOriginalValues sets it back to 0.
     */
    private int originalPrice;
    /**
     * Set from the arguments and cleared together with originalPrice.
     */
    private int originalQuantity;
    /**
     * Holds the last text the price watcher wrote itself, so that the watcher can recognise its
     * own setText call and stop. It starts as "" in onCreate.
     */
    private String previousPriceText;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        // The spinner entries come from R.array.elw_order_class_array. The method reference is
        // cast to ItemSelectedHandler so that it can serve as the spinner's listener.
        ArrayAdapter<String> orderClassAdapter =
                new ArrayAdapter<String>(getContext(), R.layout.order_class_spinner_item,
                        getResources().getStringArray(R.array.elw_order_class_array));
        orderClassAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        orderClassSpinner.setAdapter(orderClassAdapter);
        orderClassSpinner.setOnItemSelectedListener((ItemSelectedHandler) this::onOrderClassSelected);
        // Starts in all-quantity mode; onAllCheckedChanged disables and clears the amount.
        allCheckbox.setChecked(true);

        // Arguments are optional. When present, they are applied later by a delayed post, not
        // here.
        Bundle orderParams = getArguments();
        if (orderParams != null) {
            loadOrderArguments(orderParams);
        }

        // Applies the class that is selected initially, before any user choice triggers
        // onOrderClassSelected.
        String orderClass = (String)orderClassSpinner.getSelectedItem();
        applyOrderClass(orderClass);
        applyOrderClass(orderClass);

        ViewCompat.setNestedScrollingEnabled(scrollView, true);

        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tradeType = TradeType.MODIFY;
        // Starting from "" means the first non-empty price text is always reformatted.
        previousPriceText = "";
    }

    @OnClick({ R.id.order_price_minus_button, R.id.order_price_plus_button })
    public void adjustPrice(View v) {
        // The price buttons are ignored while the price row is disabled.
        if (priceLayout.isEnabled() == false) {
            return;
        }

        int price = FormatUtils.parseIntClean(orderPriceEditText.getText().toString());
        switch (v.getId()) {
            case R.id.order_price_minus_button:
                // The price moves in steps of 5, and minus never goes below 0: 12 becomes 7, while
                // 3 stays 3. Plus has no upper bound.
                if (price >= 5) {
                    price -= 5;
                }

                break;

            case R.id.order_price_plus_button:
                price += 5;
                break;
        }

        orderPriceEditText.setText(FormatUtils.formatInt(price));
        updateTotalPrice();
    }

    @OnTextChanged(value = R.id.order_price_edittext, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onPriceTextChanged(CharSequence text, int start, int before, int count) {
        // Calling setText inside this watcher fires it again with the formatted text. That text
        // equals previousPriceText, so the second call returns here and the recursion ends.
        String priceText = text.toString();
        if (priceText.equals(previousPriceText)) {
            return;
        }

        long price = FormatUtils.parseLongClean(priceText);
        previousPriceText = FormatUtils.formatLong(price);
        orderPriceEditText.setText(previousPriceText);
        // setText moves the cursor back to the start, so it is put at the end again to keep typing
        // natural.
        orderPriceEditText.setSelection(orderPriceEditText.getText().length());
        updateTotalPrice();
    }

    @OnClick({ R.id.order_amount_minus_button, R.id.order_amount_plus_button })
    public void adjustAmount(View v) {
        if (orderModifyAmountLayout.isEnabled() == false) {
            return;
        }

        int amount = FormatUtils.parseIntClean(orderAmountTextView.getText().toString());
        switch (v.getId()) {
            case R.id.order_amount_minus_button:
                if (amount > 0) {
                    --amount;
                }
                break;

            case R.id.order_amount_plus_button:
                ++amount;
                break;
        }

        orderAmountTextView.setText(FormatUtils.formatInt(amount));
        updateTotalPrice();
    }

    /**
     * Passes both current price and amount to the dialog, but its result text replaces only the
     * amount, and then the total is recomputed.
     */
    @OnClick(R.id.order_amount_textview)
    public void openPriceInput() {
        int price = FormatUtils.parseIntClean(orderPriceEditText.getText().toString());
        int amount = FormatUtils.parseIntClean(orderAmountTextView.getText().toString());
        InputOrderValues inputOrderValues = new InputOrderValues(getContext(), price, amount, (text) -> {
            orderAmountTextView.setText(text);
            updateTotalPrice();
        });
        inputOrderValues.show();
    }

    @OnClick(R.id.order_button)
    public void submitOrder() {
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
        if (ListFourteenTextItem.decode("").equals(originalOrderNumber)) {
            showNonConclusionAlert();
            return;
        }

        // Only empty text is rejected here; a price of 0 passes this check.
        if (TextUtils.isEmpty(orderPriceEditText.getText())) {
            showPriceRequiredDialog();
            return;
        }

        if (!allCheckbox.isChecked()) {
            if (TextUtils.isEmpty(orderAmountTextView.getText()) ||
                    NFilterFromActivityObject.decode("").equals(orderAmountTextView.getText().toString())) {
                showAmountRequiredDialog();
                return;
            }
        }

        // Same layout as the cancel form, plus the selected order class and the parsed price.
        Bundle orderParams = new Bundle();
        String orderClass = (String)orderClassSpinner.getSelectedItem();
        orderParams.putString(ListFourteenTextItem.decode(""), accountDetail.displayNumber);
        orderParams.putBoolean(NFilterFromActivityObject.decode(""), false);
        orderParams.putInt(ListFourteenTextItem.decode(""), tradeType.ordinal());
        orderParams.putBoolean(NFilterFromActivityObject.decode(""), true);
        orderParams.putString(ListFourteenTextItem.decode(""), orderClass);
        orderParams.putInt(NFilterFromActivityObject.decode(""), FormatUtils.parseIntClean(orderPriceEditText.getText().toString()));
        orderParams.putInt(ListFourteenTextItem.decode(""), FormatUtils.parseIntClean(orderAmountTextView.getText().toString()));
        orderParams.putInt(NFilterFromActivityObject.decode(""), quoteType);
        orderParams.putString(ListFourteenTextItem.decode(""), allCheckbox.getText().toString());
        orderParams.putString(NFilterFromActivityObject.decode(""), originalOrderNumberTextView.getText().toString());
        orderParams.putBoolean(ListFourteenTextItem.decode(""), true);

        // The displayed original order number is handed to the base class before the request, not
        // only after success.
        setOrderNumber(originalOrderNumber);
        // On success the bundle gains errorCode and goes to sendOrder. On failure a dialog appears
        // only if there is a message, and the form is kept.
        requestOrder(orderParams, (submitted, errorCode, errorMessage) -> {
            if (submitted) {
                orderParams.putInt(ListFourteenTextItem.decode(""), errorCode);
                sendOrder(orderParams);
                if (TextUtils.isEmpty(accountPW) == false) {
                    resetOrderInfo();
                }
            } else {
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

    @OnClick(R.id.non_conclusion_button)
    public void openNonConclusion() {
        if (AccountManager.getInstance().isFilteredEmpty()) {
            showEmptyAccountDialog();
            return;
        }

        String accountPW = AccountManager.getInstance().getPassword();
        if (TextUtils.isEmpty(accountPW)) {
            showAccountPasswordDialog();
            return;
        }

        // Opens the unfilled-order picker after the same account and password checks as submit.
        // Its result is matched by request code 0x1401.
        Intent intent = new Intent(getContext(), NonConclusionActivity.class);
        intent.putExtra(ListFourteenTextItem.decode(""), NFilterFromActivityObject.decode(""));
        intent.putExtra(ListFourteenTextItem.decode(""), true);
        startActivityForResult(intent, 0x1401);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs 100 ms after this callback. Only request code 0x1401 with result 0x1402 is handled,
        // and data is read only then.
        MainHandler.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (requestCode == 0x1401 && resultCode == 0x1402) {
                    String reqOrderNumber = data.getStringExtra(AbsEvent.decode(""));
                    String reqOrderClass = data.getStringExtra(AskPriceItem.decode(""));
                    String reqQuantity = data.getStringExtra(AbsEvent.decode(""));

                    // If this changes the spinner position, the listener later runs
                    // onOrderClassSelected, which clears the price field.
                    selectOrderClass(reqOrderClass);
                    originalOrderNumberTextView.setText(reqOrderNumber);
                    if (!allCheckbox.isChecked()) {
                        orderAmountTextView.setText(reqQuantity);
                        updateTotalPrice();
                    }
                }
            }
        }, 100);
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        conclusionView.start();
    }

    @OnCheckedChanged(R.id.all_checkbox)
    public void onAllCheckedChanged(boolean isChecked) {
        // All-quantity mode disables the amount row. The amount is cleared in both directions and
        // the total is recomputed from the empty amount.
        orderModifyAmountLayout.setEnabled(!isChecked);
        orderAmountTextView.setEnabled(!isChecked);
        resetQuantity();
        updateTotalPrice();
    }

    /**
     * enableInputs runs first, so each class change starts from an enabled, empty price before
     * updateOrderState and applyOrderClass act on the form.
     */
    public void onOrderClassSelected(AdapterView<?> parent, View view, int position, long id) {
        String orderClass = (String)orderClassSpinner.getSelectedItem();
        enableInputs();
        updateOrderState();
        applyOrderClass(orderClass);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTradeEvent(TEvent e) {
        super.onTradeEvent(e);
        // Events can arrive after the view is gone. ThreadMode.MAIN delivers them on the main
        // thread, so views are touched directly.
        if (!isViewAlive()) {
            return;
        }

        if (NFilterFromActivityObject.decode("").equals(e.getMessage())) {
            if (!priceLayout.isEnabled()) {
                return;
            }

            // This message must carry an Integer, or the cast throws. A pending originalPrice wins
            // once: with 1200 pending, the field shows 1200 and originalPrice becomes 0, so the
            // next such event uses its own value.
            int highPrice = (int)e.getData();
            if (originalPrice > 0) {
                orderPriceEditText.setText(FormatUtils.formatInt(originalPrice));
                resetOriginalValues();
            } else {
                orderPriceEditText.setText(FormatUtils.formatInt(highPrice));
            }

            updateTotalPrice();
            updateTotalPrice();
        } else if (ListFourteenTextItem.decode("").equals(e.getMessage())) {
            if (!priceLayout.isEnabled()) {
                return;
            }

            // This message must carry a String, which is written into the price field unchanged.
            // The text watcher then reformats it.
            String askPrice = (String)e.getData();
            orderPriceEditText.setText(askPrice);
            updateTotalPrice();
        } else if (NFilterFromActivityObject.decode("").equals(e.getMessage())) {
            resetOrderInfo();
        }
    }

    @Override
    public void refreshConclusion() {
        super.refreshConclusion();
        resetOrderInfo();
        conclusionView.reset();
    }

    @Override
    public void resetOrderInfo() {
        // Restores the placeholder order number and clears the quantity. The price is left
        // untouched, so the total is recomputed from the remaining price and the empty quantity.
        originalOrderNumberTextView.setText(R.string.order_original_order_number);
        resetQuantity();
        updateTotalPrice();
    }

    private void loadOrderArguments(final Bundle orderParams) {
        // Runs 200 ms after being posted and skips if the view has gone. Missing keys default to 0
        // and to the placeholder string. The price is not written to the field here; it waits for
        // the next price event.
        MainHandler.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isViewAlive()) {
                    return;
                }

                originalPrice = orderParams.getInt(FavoriteELWListItem.decode(""), 0);
                originalQuantity = orderParams.getInt(ByteChunk.decode(""), 0);
                String originalOrderNUmber = orderParams.getString(FavoriteELWListItem.decode(""), getString(R.string.order_original_order_number));
                originalOrderNumberTextView.setText(originalOrderNUmber);
                updateTotalPrice();
            }
        }, 200);
    }

    private void updateTotalPrice() {
        int orderPrice = FormatUtils.parseIntClean(orderPriceEditText.getText().toString());
        int amount = FormatUtils.parseIntClean(orderAmountTextView.getText().toString());
        // Both values come from field text, for example 1500 and 10 giving 15000. The
        // multiplication happens in int before the result is widened to double.
        double totalPrice = orderPrice * amount;
        totalPriceTextView.setText(FormatUtils.formatDouble(totalPrice));
    }

    private void resetPrice() {
        // resetPrice and resetQuantity write the same decoded value into their fields.
        orderPriceEditText.setText(NFilterFromActivityObject.decode(""));
    }

    private void resetQuantity() {
        orderAmountTextView.setText(NFilterFromActivityObject.decode(""));
    }

    private void resetOriginalValues() {
        originalPrice = 0;
        originalQuantity = 0;
    }

    private void enableInputs() {
        // Re-enables the price row and clears it. The row can be disabled elsewhere, and
        // adjustPrice and the trade events check priceLayout.isEnabled().
        priceLayout.setEnabled(true);
        orderPriceEditText.setEnabled(true);
        resetPrice();
    }

    // Selects the first spinner entry equal to the given order class, if any.
    private void selectOrderClass(String orderClass) {
        final int adapterCount = orderClassSpinner.getAdapter().getCount();
        for (int i = 0; i < adapterCount; i++) {
            String item = (String)orderClassSpinner.getItemAtPosition(i);
            if (item.equals(orderClass)) {
                orderClassSpinner.setSelection(i);
                return;
            }
        }
    }
}
