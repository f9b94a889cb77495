/*
 * Buy-side stock order screen that binds order-class and credit-type spinners, a price field, a
 * quantity field, and a total that is kept equal to price times quantity. Trade events arriving on
 * the main thread fill the price from quotes and keep the after-hours order-class choice in step
 * with other screens. Changing the order class enables or disables price entry and may flip the
 * inherited afterHours state by posting an event. The order button runs a chain of checks, then
 * builds a Bundle and passes it through requestOrder and sendOrder. The buy and sell buttons
 * instead compute an orderable quantity from a deposit or account-info query, first fetching a
 * price when the order class needs one.
 */
package co.kr.braterex.youfirsttab.presentation.trade.stock.normalOrder;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountDetail;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountManager;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.manager.master.MasterItem;
import co.kr.braterex.youfirsttab.manager.dialog.DialogManager;
import co.kr.braterex.youfirsttab.manager.securestore.AuthTokenStore;
import co.kr.braterex.youfirsttab.module.certification.ProfileData;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.presentation.banking.common.OrganInfo;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.fingerprint.delete.FingerprintCertViewHolder;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.eventbus.TEvent;
import co.kr.braterex.youfirsttab.presentation.securityCenter.SecurityServiceRegisteredInfo;
import co.kr.braterex.youfirsttab.presentation.trade.conclusionList.OrderConclusionView;
import co.kr.braterex.youfirsttab.presentation.trade.stock.InputOrderValues;
import co.kr.braterex.youfirsttab.presentation.trade.stock.MarketTimeEventObject;
import co.kr.braterex.youfirsttab.protocol.balance.StockOrderLayout;
import co.kr.braterex.youfirsttab.protocol.item.BrokerRequest;
import co.kr.braterex.youfirsttab.protocol.item.elw.ElwResponseFields;
import co.kr.braterex.youfirsttab.protocol.request.AccountInfoRequest;
import co.kr.braterex.youfirsttab.util2.ItemSelectedHandler;

import app.core.FormatUtils;
import app.net.NetConstants;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import wings.codec.DateUtil;
import wings.net.http.HttpLoader;

/**
 * Sets tradeType to BUY in onCreate, which the fragment lifecycle runs before onCreateView. It
 * relies on inherited state such as afterHours, masterItem, quoteType, defaultQuantity,
 * accountCode and pendingRequest.
 */
public class TradeStockBuyFragment extends BaseTradeStockFragment {
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.order_class_spinner)
    Spinner orderClassSpinner;
    @BindView(R.id.price_layout)
    ViewGroup priceLayout;
    @BindView(R.id.order_price_edittext)
    EditText priceEditText;
    @BindView(R.id.order_amount_textview)
    TextView amountTextView;
    @BindView(R.id.order_total_price_textview)
    TextView totalPriceTextView;
    @BindView(R.id.conclusion_view)
    OrderConclusionView conclusionView;
    @BindView(R.id.normal_order_type_button)
    Button normalOrderTypeButton;
    @BindView(R.id.credit_order_type_button)
    Button creditOrderTypeButton;
    @BindView(R.id.order_credit_type_layout)
    ViewGroup creditTypeLayout;
    @BindView(R.id.credit_type_spinner)
    Spinner creditTypeSpinner;

    /**
     * Holds the last text this fragment wrote into the price field. onPriceTextChanged returns
     * early when the incoming text equals it, which stops its own setText from re-entering without
     * end. onCreate sets it to an empty string.
     */
    private String lastFormattedPrice;

    private boolean hasSavedOrder;
    // 화면 인자로 전달받은 가격, 수량
    private int savedPrice;
    /**
     * Both values are read from the arguments in restoreSavedValues and zeroed by
     * resetSavedValues. A savedPrice above zero marks them as pending until the first price event
     * applies them.
     */
    private int savedAmount;

    @BindView(R.id.order_button)
    Button orderButton;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The bound views are used right after this call, so they must already be available when
        // it returns.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        ArrayAdapter<String> orderClassAdapter = new ArrayAdapter<>(
                getContext(),
                R.layout.order_class_spinner_item,
                getResources().getStringArray(R.array.normal_order_class_array));
        orderClassAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        orderClassSpinner.setAdapter(orderClassAdapter);
        // The method reference is cast to ItemSelectedHandler so it can serve as the spinner's
        // item-selected listener.
        orderClassSpinner.setOnItemSelectedListener((ItemSelectedHandler) this::onOrderClassSelected);

        ArrayAdapter<String> creditTypeAdapter = new ArrayAdapter<>(
                getContext(),
                R.layout.order_credit_type_spinner_item,
                getResources().getStringArray(R.array.buy_credit_type_array)
        );
        creditTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        creditTypeSpinner.setAdapter(creditTypeAdapter);
        creditTypeSpinner.setOnItemSelectedListener((ItemSelectedHandler) this::onCreditTypeSelected);

        // Starts in normal (cash) mode. This hides the credit layout, sets the button text,
        // applies an empty credit type and selects order class index 0.
        onOrderTypeClick(normalOrderTypeButton);

        // Saved price and amount are only held here. They reach the fields when the first
        // qualifying price event arrives in onTradeEvent.
        Bundle arguments = getArguments();
        if (arguments != null) {
            restoreSavedValues(arguments);
        }

        // The selected item at this point comes from the index-0 selection made by
        // onOrderTypeClick above.
        String orderClass = (String) orderClassSpinner.getSelectedItem();
        applyOrderClass(orderClass);

        applyOrderClass(orderClass);

        // Lets the scroll view take part in nested scrolling with its parent.
        ViewCompat.setNestedScrollingEnabled(scrollView, true);

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Its ordinal is written into the order Bundle in onOrderSubmit.
        tradeType = TradeType.BUY;

        lastFormattedPrice = "";
    }

    @Override
    protected void onAfterHoursChanged(boolean hoursChanged) {
        super.onAfterHoursChanged(hoursChanged);
        // Passes the new after-hours flag on to the conclusion view, in addition to the base
        // handling.
        conclusionView.setAfterHours(hoursChanged);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onTradeEvent(TEvent event) {
        super.onTradeEvent(event);

        // Events can arrive after the view is gone, and the handlers below touch bound views.
        if (!isViewAlive()) {
            return;
        }

        // This price event is applied only while price entry is enabled. Pending saved values take
        // precedence over the event's value and are then cleared, so they are used once. For
        // example, arguments of price 10000 and amount 5 fill both fields on the first event, and
        // later events write only the event's price.
        if (OrganInfo.decodeString("").equals(event.getMessage())) {
            if (priceLayout.isEnabled()) {
                int value = (Integer) event.getData();
                // Integer.compare is positive only when savedPrice is greater than zero, meaning
                // saved values are still pending.
                int isEmpty = Integer.compare(savedPrice, 0);
                if (isEmpty > 0) {
                    priceEditText.setText(FormatUtils.formatInt(savedPrice));
                    amountTextView.setText(FormatUtils.formatInt(savedAmount));
                    resetSavedValues();
                } else {
                    priceEditText.setText(FormatUtils.formatInt(value));
                }
                updatePriceTotal();
            }
        } else if (HttpLoader.decodeString("").equals(event.getMessage())) {
            if (priceLayout.isEnabled()) {
                // The clicked value is written as given. The price text watcher then reformats it
                // and updates the total.
                String clickValue = (String) event.getData();
                priceEditText.setText(clickValue);
                updatePriceTotal();
            }
        }

        else if (OrganInfo.decodeString("").equals(event.getMessage())) {
            // The market-time payload carries the sender's simple class name. Events posted by
            // onOrderClassSelected on this screen therefore return here without acting.
            MarketTimeEventObject object = (MarketTimeEventObject) event.getData();

            // 이 화면에서 보낸 이벤트는 무시
            if (object.marketTime.equals(getClass().getSimpleName())) {
                return;
            }

            // Selecting index 3, the same index resetOrderClass picks for after-hours, or index 0
            // fires onOrderClassSelected through the spinner listener when the selection changes.
            if (object.enabled) {
                orderClassSpinner.setSelection(3);
            } else {
                orderClassSpinner.setSelection(0);
            }
        }
    }

    /**
     * Keeps afterHours consistent with the chosen class. If the mode and the selected label
     * disagree, it clears the price, posts a market-time event tagged with this class name so that
     * other screens follow, and flips afterHours. The branches test the selected label, while the
     * price rules below test the position i.
     */
    public void onOrderClassSelected(AdapterView<?> adapterView, View view, int i, long l) {
        if (!isViewAlive()) {
            return;
        }

        String orderClass = (String) orderClassSpinner.getSelectedItem();

        if (afterHours) {
            if (!HttpLoader.decodeString("").equals(orderClass)) {
                clearPrice();

                MarketTimeEventObject object = new MarketTimeEventObject();
                object.marketTime = getClass().getSimpleName();
                object.enabled = false;
                TEvent.postEventWithData(OrganInfo.decodeString(""), object);
                onAfterHoursChanged(!afterHours);
            }
        } else {
            if (HttpLoader.decodeString("").equals(orderClass)) {
                clearPrice();

                MarketTimeEventObject object = new MarketTimeEventObject();
                object.marketTime = getClass().getSimpleName();
                object.enabled = true;
                TEvent.postEventWithData(OrganInfo.decodeString(""), object);
                onAfterHoursChanged(!afterHours);
            }
        }

        // Indices 0, 3, 4, 7 and 8 accept a typed price. Other indices disable the field and hide
        // the keyboard. Both paths clear the price, so a value typed under one class does not
        // carry over to another.
        if (i == 0 || i == 3 || i == 4 || i == 7 || i == 8) {
            enablePriceInput();
        } else {
            disablePriceInput();
            hideKeyboard(priceEditText);
        }

        // updateOrderState runs for the price-entry indices except 3.
        if (i == 0 || i == 4 || i == 7 || i == 8) {
            updateOrderState();
        }

        applyOrderClass(orderClass);
    }

    @OnClick({R.id.order_price_minus_button, R.id.order_price_plus_button})
    public void onPriceAdjustClick(View view) {
        // While price entry is disabled, the buttons do nothing, so a disabled field is never
        // filled through them.
        if (!priceLayout.isEnabled()) {
            return;
        }

        // An empty or unparsable field is read through parseIntClean before stepping down or up.
        int value = FormatUtils.parseIntClean(priceEditText.getText().toString());

        switch (view.getId()) {
            case R.id.order_price_minus_button: {
                value = stepPriceDown(value);
                break;
            }

            case R.id.order_price_plus_button: {
                value = stepPriceUp(value);
                break;
            }
        }

        priceEditText.setText(FormatUtils.formatInt(value));
        updatePriceTotal();
    }

    @OnClick({R.id.order_amount_minus_button, R.id.order_amount_plus_button})
    public void onAmountAdjustClick(View view) {
        // Minus stops at zero, so 0 stays 0 and 3 becomes 2. Plus has no upper bound in this
        // method.
        int value = FormatUtils.parseIntClean(amountTextView.getText().toString());

        switch (view.getId()) {
            case R.id.order_amount_minus_button: {
                if (value > 0) {
                    value -= 1;
                }
                break;
            }

            case R.id.order_amount_plus_button: {
                value += 1;
                break;
            }
        }

        amountTextView.setText(FormatUtils.formatInt(value));
        updatePriceTotal();
    }

    @OnClick(R.id.order_values_button)
    public void onOrderValuesClick() {
        int price = FormatUtils.parseIntClean(priceEditText.getText().toString());
        int amount = FormatUtils.parseIntClean(amountTextView.getText().toString());

        // The dialog is seeded with the current price and amount. Its callback writes the chosen
        // value into the quantity field and recomputes the total.
        InputOrderValues trade = new InputOrderValues(getContext(), price, amount, value -> {
            amountTextView.setText(value);
            updatePriceTotal();
        });

        trade.show();
    }

    @OnClick(R.id.most_advantageous_market_price_button)
    public void selectSecondOrderClass() {
        // Jumps the order class to index 1, which in turn runs onOrderClassSelected.
        orderClassSpinner.setSelection(1);
    }

    @OnClick(R.id.order_reset_button)
    public void onResetClick() {
        // Clears only the quantity and the total. The price and the order class stay as they are.
        refreshAll();
        updateOrderState();
    }

    @OnClick(R.id.buy_button)
    public void onBuyButtonClick() {
        // The buy and sell buttons share a guard: no filtered account shows one dialog, and an
        // empty password shows another. Otherwise submitOrder runs with the direction.
        if (AccountManager.getInstance().isFilteredEmpty()) {
            showEmptyAccountDialog();
        } else if (TextUtils.isEmpty(AccountManager.getInstance().getPassword())) {
            showAccountPasswordDialog();
        } else {
            submitOrder(true);
        }
    }

    @OnClick(R.id.sell_button)
    public void onSellButtonClick() {
        if (AccountManager.getInstance().isFilteredEmpty()) {
            showEmptyAccountDialog();
        } else if (TextUtils.isEmpty(AccountManager.getInstance().getPassword())) {
            showAccountPasswordDialog();
        } else {
            submitOrder(false);
        }
    }

    @OnClick(R.id.order_button)
    public void onOrderSubmit() {
        // The checks run in a fixed order: account, password, price, amount, then investment
        // propensity. Each failure shows its dialog and stops before any request is made.
        if (AccountManager.getInstance().isFilteredEmpty()) {
            showEmptyAccountDialog();
            return;
        }

        AccountDetail account = AccountManager.getInstance().getFilteredAccount();

        String password = AccountManager.getInstance().getPassword();

        if (TextUtils.isEmpty(password)) {
            showAccountPasswordDialog();
            return;
        }

        if (TextUtils.isEmpty(priceEditText.getText())) {
            showPriceRequiredDialog();
            return;
        }

        // The amount counts as missing when the field is empty or equals one specific string.
        if (TextUtils.isEmpty(amountTextView.getText()) || HttpLoader.decodeString("").equals(amountTextView.getText().toString())) {
            showAmountRequiredDialog();
            return;
        }

        // The propensity check applies only when an item is loaded and it is a risk or high-risk
        // product. NOT_ALLOWED and NOT_REGISTERED block the order, and every other status
        // proceeds.
        if (masterItem != null) {
            if (masterItem.isRiskProduct() || masterItem.isHighRiskProduct()) {
                switch (LoginManager.getInstance().getPropensityStatus()) {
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

                    default:
                        break;
                }
            }
        }

        Bundle output = new Bundle();
        String orderClass = (String) orderClassSpinner.getSelectedItem();

        // Set when the selected order class matches any of the listed labels, and passed along as
        // a Bundle flag.
        boolean orderLimitCheckRequired =
                (OrganInfo.decodeString("").equals(orderClass))
                        || (HttpLoader.decodeString("").equals(orderClass))
                        || (OrganInfo.decodeString("").equals(orderClass))
                        || (HttpLoader.decodeString("").equals(orderClass))
                        || (OrganInfo.decodeString("").equals(orderClass));

        // Normal orders send an empty credit type. Only credit mode reads the credit spinner.
        String creditType = "";

        if (!isNormalOrderSelected()) {
            creditType = (String) creditTypeSpinner.getSelectedItem();
        }

        // Price and amount are parsed from the displayed text, so formatting characters do not
        // reach the Bundle. The trade type is stored as an ordinal.
        output.putString(HttpLoader.decodeString(""), account.displayNumber);
        output.putBoolean(OrganInfo.decodeString(""), true);
        output.putInt(HttpLoader.decodeString(""), tradeType.ordinal());
        output.putBoolean(OrganInfo.decodeString(""), isNormalOrderSelected());
        output.putString(HttpLoader.decodeString(""), orderClass);
        output.putInt(OrganInfo.decodeString(""), FormatUtils.parseIntClean(priceEditText.getText().toString()));
        output.putInt(HttpLoader.decodeString(""), FormatUtils.parseIntClean(amountTextView.getText().toString()));
        output.putInt(OrganInfo.decodeString(""), quoteType);
        output.putString(HttpLoader.decodeString(""), creditType);
        output.putString(OrganInfo.decodeString(""), "");
        output.putBoolean(HttpLoader.decodeString(""), orderLimitCheckRequired);

        // The inherited defaultQuantity is added only for one order class.
        if ((OrganInfo.decodeString("").equals(orderClass))) {
            output.putInt(HttpLoader.decodeString(""), defaultQuantity);
        }

        // On success the buyable amount returned by the check is added before sendOrder.
        // refreshAll then clears the quantity; password was already checked non-empty above, so
        // that branch runs. On failure a non-cancelable alert appears only when there is a
        // message.
        requestOrder(output, (success, buyableAmount, errorMessage) -> {
            if (success) {
                output.putInt(HttpLoader.decodeString(""), buyableAmount);
                sendOrder(output);

                if (!TextUtils.isEmpty(password)) {
                    refreshAll();
                }
            } else {
                if (!TextUtils.isEmpty(errorMessage)) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle(R.string.alert_dialog_title)
                            .setMessage(errorMessage)
                            .setCancelable(false)
                            .setPositiveButton(android.R.string.ok, null)
                            .show();
                }
            }
        });
    }

    @OnTextChanged(value = R.id.order_price_edittext, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onPriceTextChanged(CharSequence s, int start, int before, int count) {
        // The setText below fires this callback again with the same text, and this early return
        // ends that second pass.
        if (s.toString().equals(lastFormattedPrice)) {
            return;
        }

        // Typed text is parsed as a long and reformatted, then written back with the cursor moved
        // to the end. For example, typing a digit replaces the raw text with its formatted form,
        // and the second pass stops at the check above.
        lastFormattedPrice = FormatUtils.formatLong(FormatUtils.parseLongClean(s.toString()));

        priceEditText.setText(lastFormattedPrice);
        priceEditText.setSelection(priceEditText.getText().length());

        updatePriceTotal();
    }

    @Override
    public void refreshAll() {
        // Overrides the base refresh to clear the quantity and recompute the total.
        clearAmount();
        updatePriceTotal();
    }

    /**
     * Applies the newly selected credit type label.
     */
    public void onCreditTypeSelected(AdapterView<?> adapterView, View view, int i, long l) {
        String creditType = (String) creditTypeSpinner.getSelectedItem();
        applyCreditType(creditType);
    }

    @OnClick({R.id.normal_order_type_button, R.id.credit_order_type_button})
    public void onOrderTypeClick(View view) {
        // Both buttons are deselected first, so exactly one ends up selected.
        // isNormalOrderSelected reads that state.
        normalOrderTypeButton.setSelected(false);
        creditOrderTypeButton.setSelected(false);

        switch (view.getId()) {
            case R.id.normal_order_type_button: {
                normalOrderTypeButton.setSelected(true);
                creditTypeLayout.setVisibility(View.GONE);
                orderButton.setText(R.string.order_cash_buy);
                applyCreditType("");
                break;
            }

            case R.id.credit_order_type_button: {
                creditOrderTypeButton.setSelected(true);
                creditTypeLayout.setVisibility(View.VISIBLE);
                orderButton.setText(R.string.order_credit_buy);
                applyCreditType((String) creditTypeSpinner.getSelectedItem());
                break;
            }
        }

        // Any switch of order type returns the order class to index 0. This can run
        // onOrderClassSelected and clear the price.
        orderClassSpinner.setSelection(0);
    }

    private void submitOrder(boolean isBuy) {
        AccountDetail account = AccountManager.getInstance().getFilteredAccount();
        // The password is checked again here even though both button handlers check it before
        // calling.
        if (TextUtils.isEmpty(AccountManager.getInstance().getPassword())) {
            DialogManager.getInstance().showAlert(this, getString(R.string.input_account_password), (di, i) -> di.dismiss());
            return;
        }

        if (isNormalOrderSelected()) {
            String orderClass = (String) orderClassSpinner.getSelectedItem();
            // For the listed order classes, the price is fetched from the server first and the
            // quantity is computed from it.
            if (
                    HttpLoader.decodeString("").equals(orderClass)
                            || OrganInfo.decodeString("").equals(orderClass)
                            || HttpLoader.decodeString("").equals(orderClass)
                            || OrganInfo.decodeString("").equals(orderClass)
                            || HttpLoader.decodeString("").equals(orderClass)
                            || OrganInfo.decodeString("").equals(orderClass)
                            || HttpLoader.decodeString("").equals(orderClass)
                            || OrganInfo.decodeString("").equals(orderClass)
            ) {

                requestOrderPrice(isBuy, account);
                return;
            }

            // An empty or zero price falls back to defaultQuantity as the divisor passed on.
            int price = FormatUtils.parseIntClean(priceEditText.getText().toString());
            requestCashOrder(isBuy, price == 0 ? defaultQuantity : price, account, masterItem);
        } else {
            int price = FormatUtils.parseIntClean(priceEditText.getText().toString());
            // Credit mode uses the same price rule but asks for account info instead of a deposit
            // query.
            requestCreditOrder(isBuy, price == 0 ? defaultQuantity : price, account, masterItem);
        }
    }

    private void requestCashOrder(boolean isBuy, int fallbackPrice, AccountDetail account, MasterItem item) {
        // The progress indicator is shown only when no request is already pending.
        if (pendingRequest == null) {
            showProgress();
        }

        StockOrderLayout.sendDepositQuery(account, item, new NetRequestTask() {
            @Override
            public void onResponse(NetRequest request) throws Exception {
                dismissProgress();

                // SERVER_ERROR goes to the request's own handler. Any error other than SUCCESS
                // shows an alert built around the server's message and sends the raw response.
                switch (request.getError()) {
                    case SERVER_ERROR: {
                        request.handleResponseText((String[]) null);
                        break;
                    }

                    case SUCCESS: {
                        List<Object> values = request.getResponseList();

                        // The quantity is the response value at index 4 for a buy or index 5 for a
                        // sell, divided by the price with integer division. For example, 1,000,000
                        // divided by 30,000 gives 33.
                        long amount = isBuy ? (Long.parseLong(values.get(4).toString()) / fallbackPrice) : (Long.parseLong(values.get(5).toString()) / fallbackPrice);

                        amountTextView.setText(FormatUtils.formatLong(amount));
                        updatePriceTotal();
                        break;
                    }

                    default: {
                        DialogManager.getInstance().showAlert(TradeStockBuyFragment.this, new StringBuilder().insert(0, AccountDetail.unscramble("")).append(request.getErrorMessage()).append(FingerprintCertViewHolder.decodeString("")).toString(), (di, i) -> {
                            di.dismiss();
                        });
                        NetConstants.sendRaw(request.getResponse().getRawData());
                        break;
                    }
                }
            }
        });
    }

    private void requestCreditOrder(boolean isBuy, int fallbackPrice, AccountDetail account, MasterItem item) {
        // Unlike requestCashOrder, the progress indicator is shown unconditionally. The query also
        // passes the inherited accountCode.
        showProgress();

        AccountInfoRequest.sendAccountInfo(account, item, accountCode, new NetRequestTask() {
            @Override
            public void onResponse(NetRequest request) throws Exception {
                dismissProgress();

                switch (request.getError()) {
                    case SERVER_ERROR: {
                        request.handleResponseText((String[]) null);
                        break;
                    }

                    case SUCCESS: {
                        List<Object> values = request.getResponseList();

                        // Same quantity rule as the cash path: index 4 for a buy or index 5 for a
                        // sell, divided by fallbackPrice.
                        long amount = isBuy ? (Long.parseLong(values.get(4).toString()) / fallbackPrice) : (Long.parseLong(values.get(5).toString()) / fallbackPrice);

                        amountTextView.setText(FormatUtils.formatLong(amount));
                        updatePriceTotal();
                        break;
                    }

                    default: {
                        DialogManager.getInstance().showAlert(TradeStockBuyFragment.this, new StringBuilder().insert(0, SecurityServiceRegisteredInfo.decodeString("")).append(request.getErrorMessage()).append(ProfileData.decodeString("")).toString(), (di, i) ->
                        {
                            di.dismiss();
                        });
                        NetConstants.sendRaw(request.getResponse().getRawData());
                        break;
                    }
                }
            }
        });
    }

    // 주문 구분에 맞는 가격을 조회한 뒤 현금 주문 가능 수량을 계산
    private void requestOrderPrice(boolean isBuy, AccountDetail account) {
        // Progress is shown here, and requestCashOrder may then skip showing it again depending on
        // pendingRequest.
        showProgress();

        BrokerRequest.request(masterItem, new NetRequestTask() {
            @Override
            public void onResponse(NetRequest request) throws Exception {
                dismissProgress();

                // SERVER_ERROR, FAILURE and TIMEOUT all go to handleErrorResponse, and no quantity
                // is computed.
                switch (request.getError()) {
                    case SERVER_ERROR:
                    case FAILURE:
                    case TIMEOUT:
                        request.handleErrorResponse((String[]) null);
                        break;

                    case SUCCESS: {
                        List<Object> rawResponses = request.getResponseList();
                        // When the item-code entry is null, the handler stops without a cash
                        // query.
                        String value = rawResponses.get(BrokerRequest.Response.ITEM_CODE.ordinal()).toString();
                        if (value == null) {
                            break;
                        }

                        // Quote rows come nested in the response. Only the first row is read, for
                        // the ask or bid price.
                        List<Object> responses = (List<Object>) rawResponses.get(BrokerRequest.Response.QUOTES.ordinal());
                        String orderClass = (String) orderClassSpinner.getSelectedItem();

                        int tempVal = 0;

                        // The price depends on the order class. One class takes the current price,
                        // a set of classes takes the first row's bid price, and the rest go
                        // through the inner branch choosing the ask price or the reference price.
                        if ((AuthTokenStore.xorDecode("")).equals(orderClass)) {
                            tempVal = (int) rawResponses.get(BrokerRequest.Response.CURRENT_PRICE.ordinal());
                        } else if (!(DateUtil.xorString("")).equals(orderClass)
                                && !(AuthTokenStore.xorDecode("")).equals(orderClass)
                                && !(DateUtil.xorString("")).equals(orderClass)) {

                            if ((AuthTokenStore.xorDecode("")).equals(orderClass)) {
                                tempVal = (int) ((List<Object>) responses.get(0)).get(ElwResponseFields.Response.ASK_PRICE.ordinal());
                            } else {
                                tempVal = (int) rawResponses.get(BrokerRequest.Response.REFERENCE_PRICE.ordinal());
                            }
                        } else {
                            tempVal = (int) ((List<Object>) responses.get(0)).get(ElwResponseFields.Response.BID_PRICE.ordinal());
                        }

                        // The chosen price becomes the divisor for the orderable quantity in
                        // requestCashOrder.
                        requestCashOrder(isBuy, tempVal, account, masterItem);
                        break;
                    }

                    default: {
                        // Any other result shows a fixed alert with no further action.
                        new AlertDialog.Builder(getActivity())
                                .setMessage(AuthTokenStore.xorDecode(""))
                                .setPositiveButton(DateUtil.xorString(""), null)
                                .show();

                    }
                }
            }
        });
    }

    private boolean isNormalOrderSelected() {
        // Selection state is set only by onOrderTypeClick, which also runs from onCreateView.
        return normalOrderTypeButton.isSelected();
    }

    private void resetSavedValues() {
        savedPrice = 0;
        savedAmount = 0;
    }

    private void restoreSavedValues(Bundle savedValues) {
        // Missing keys default to 0, which leaves no pending saved values. The total is recomputed
        // from the fields, not from the saved values.
        savedPrice = savedValues.getInt(HttpLoader.decodeString(""), 0);
        savedAmount = savedValues.getInt(OrganInfo.decodeString(""), 0);
        updatePriceTotal();
    }

    private void clearPrice() {
        // setText also fires onPriceTextChanged, which normalizes the text and updates the total.
        priceEditText.setText(OrganInfo.decodeString(""));
    }

    private void clearAmount() {
        amountTextView.setText(OrganInfo.decodeString(""));
    }

    private void updatePriceTotal() {
        int price = FormatUtils.parseIntClean(priceEditText.getText().toString());
        int amount = FormatUtils.parseIntClean(amountTextView.getText().toString());
        // The product is taken as a double so that large orders don't overflow int. For example,
        // 500,000 times 10,000 is 5,000,000,000, which is above the int maximum of 2,147,483,647.
        double total = (double) price * amount;
        totalPriceTextView.setText(FormatUtils.formatDouble(total));
    }

    private void disablePriceInput() {
        priceLayout.setEnabled(false);
        priceEditText.setEnabled(false);

        // Disabling also clears the price, so no stale value remains in a field that can't be
        // edited.
        clearPrice();
    }

    private void enablePriceInput() {
        priceLayout.setEnabled(true);
        priceEditText.setEnabled(true);

        // Enabling clears the price as well, so each class that takes a price starts from an empty
        // field.
        clearPrice();
    }

    @Override
    public void refreshConclusion() {
        super.refreshConclusion();
        // Clears the conclusion view in addition to the base refresh.
        conclusionView.reset();
    }

    @Override
    public void resetOrderClass() {
        super.resetOrderClass();

        // In after-hours mode the spinner goes to index 3. Otherwise it goes to index 0 and the
        // conclusion view is started. Either selection can run onOrderClassSelected.
        if (afterHours) {
            orderClassSpinner.setSelection(3);
        } else {
            orderClassSpinner.setSelection(0);
            conclusionView.start();
        }
    }
}
