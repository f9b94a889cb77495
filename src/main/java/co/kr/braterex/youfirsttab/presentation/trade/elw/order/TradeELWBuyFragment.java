/*
 * Drives the buy-order screen for one derivative and keeps a total equal to price times amount.
 * Every edit path (plus/minus buttons, typed price, amount popup, price events from the event bus,
 * reset) ends in updateTotalPrice. The buy and submit buttons run a profit query and divide one
 * reply figure by the order price to fill in the amount. Account confirm sends a request whose
 * reply opens ELWBaseDepositPopup, and order confirm validates the inputs, packs them into a
 * Bundle and sends the order. Almost every button first requires a selected account and a stored
 * password.
 */
package co.kr.braterex.youfirsttab.presentation.trade.elw.order;

import android.app.AlertDialog;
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountDetail;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountManager;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.manager.master.DerivativeInfo;
import co.kr.braterex.youfirsttab.manager.dialog.DialogManager;
import co.kr.braterex.youfirsttab.manager.securestore.AuthTokenStore;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.module.settings.ListenerRegistry;
import co.kr.braterex.youfirsttab.presentation.favorite.stock.add.search.SearchIndexItem;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.investor.adapter.ListFourteenTextItem;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.investor.adapter.ListInvestInfoTotalRightItem;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.eventbus.TEvent;
import co.kr.braterex.youfirsttab.presentation.trade.conclusionList.OrderConclusionView;
import co.kr.braterex.youfirsttab.presentation.trade.stock.InputOrderValues;
import co.kr.braterex.youfirsttab.presentation.trade.stock.normalOrder.TradeType;
import co.kr.braterex.youfirsttab.protocol.balance.BalanceLimitFields;
import co.kr.braterex.youfirsttab.protocol.balance.StockOrderLayout;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.util2.MainHandler;
import co.kr.braterex.youfirsttab.util2.ItemSelectedHandler;

import app.core.FormatUtils;
import app.net.NetConstants;
import fcl.ui.text.UiStrings;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TradeELWBuyFragment extends BaseTradeELWFragment {


    @BindView(R.id.scrollView)
    ScrollView scrollView;

    @BindView(R.id.order_class_spinner)
    Spinner orderClassSpinner;

    @BindView(R.id.order_amount_textview)
    TextView amountView;

    @BindView(R.id.order_price_edittext)
    EditText priceEdit;

    @BindView(R.id.price_layout)
    ViewGroup priceLayout;

    @BindView(R.id.order_total_price_textview)
    TextView totalPriceView;

    @BindView(R.id.conclusion_view)
    OrderConclusionView conclusionView;

    /**
     * Price and amount taken from the fragment arguments; the first price event shows savedPrice
     * instead of its own price, and both values are then cleared.
     */
    private int savedPrice;
    private int savedAmount;
    /**
     * Last text written by onPriceTextChanged; comparing against it stops the reformatting from
     * recursing.
     */
    private String lastPriceText;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before the view exists; its ordinal later goes into the order bundle as the order
        // type.
        tradeType = TradeType.BUY;

        lastPriceText = "";
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // adapters
        ArrayAdapter<String> adapterOrderOption =
            new ArrayAdapter(getContext(), R.layout.order_class_spinner_item, getResources().getStringArray(R.array.elw_order_class_array));
        adapterOrderOption.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        orderClassSpinner.setAdapter(adapterOrderOption);
        // The cast turns the method reference into the listener type that the spinner accepts.
        orderClassSpinner.setOnItemSelectedListener((ItemSelectedHandler) this::onOrderClassSelected);

        // Arguments may carry a saved price and amount; restoreState also recomputes the total
        // from them.
        Bundle bundle = getArguments();
        if (bundle != null) {
            restoreState(bundle);
        }

        // Applies the spinner's initial selection so the screen matches an order class before the
        // user picks one.
        String orderType = (String) orderClassSpinner.getSelectedItem();
        applyOrderClass(orderType);
        applyOrderClass(orderType);

        ViewCompat.setNestedScrollingEnabled(scrollView, true);

        return view;
    }


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTradeEvent(TEvent event) {
        super.onTradeEvent(event);

        // The base class handles the event first; after that, bound views can only be touched
        // while the view exists.
        if( !isViewAlive() )
            return;

        // Price event. It is ignored while the price layout is disabled. A pending savedPrice wins
        // once: with savedPrice 1250 and an event of 1300, the field gets 1250 and savedPrice
        // becomes 0, so the next event shows its own price.
        if (AuthTokenStore.xorDecode("").equals(event.getMessage())) {
            if (!priceLayout.isEnabled()) return;

            int price = (int) event.getData();
            if ( savedPrice > 0 ) {
                priceEdit.setText(FormatUtils.formatInt(savedPrice));
                resetSavedValues();

            } else
                priceEdit.setText(FormatUtils.formatInt(price));

            updateTotalPrice();
            updateTotalPrice();
        } else if (ListFourteenTextItem.decodeText("").equals(event.getMessage())) {
            if (!priceLayout.isEnabled()) return;

            String price = (String) event.getData();
            priceEdit.setText(price);
            updateTotalPrice();
        }
    }



    @Override
    public void onFragmentInvisible() {
        super.onFragmentInvisible();

        // The conclusion view runs only while the fragment is visible: it is reset here and
        // started again in onFragmentVisible.
        conclusionView.reset();
    }


    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();

        conclusionView.start();
    }


    /**
     * Re-enables the price inputs and clears the price before the new class is applied, so a class
     * change never inherits the old price or a disabled state.
     */
    public void onOrderClassSelected(AdapterView<?> parent, View view, int position, long id) {

        String orderType = (String) orderClassSpinner.getSelectedItem();
        enableInputs();
        updateOrderState();
        applyOrderClass(orderType);
    }


    @OnClick({R.id.order_amount_minus_button, R.id.order_amount_plus_button})
    public void onAmountButtonClick(View v) {
        // The minus button stops at 0, so a blank or zero amount stays 0 and 3 becomes 2. Plus has
        // no upper limit.
        int amount = FormatUtils.parseIntClean(amountView.getText().toString());
        switch (v.getId()) {
            case R.id.order_amount_minus_button:
                if ( amount > 0 )
                    amount = amount - 1;
                break;

            case R.id.order_amount_plus_button:
                amount = amount + 1;
                break;
        }

        amountView.setText(FormatUtils.formatInt(amount));

        updateTotalPrice();
    }


    @OnClick({R.id.order_price_minus_button, R.id.order_price_plus_button})
    public void onPriceButtonClick(View v) {
        // Price steps are 5. Minus only applies when the price is at least 5, so 1000 becomes 995
        // but 3 stays 3 and never goes negative.
        if ( !priceLayout.isEnabled() )
            return;

        int price = FormatUtils.parseIntClean(priceEdit.getText().toString());
        switch (v.getId()) {
            case R.id.order_price_minus_button:
                if ( price >= 5 )
                    price = price - 5;
                break;

            case R.id.order_price_plus_button:
                price = price + 5;
                break;
        }

        // Setting the text also fires onPriceTextChanged, which reformats the value.
        priceEdit.setText(FormatUtils.formatInt(price));

        updateTotalPrice();

    }



    @OnClick(R.id.order_amount_input_button)
    public void onAmountInputClick() { // 수량
        // The popup starts from the current price and amount; its callback writes the chosen
        // amount and recomputes the total.
        int price = FormatUtils.parseIntClean(priceEdit.getText().toString());
        int amount = FormatUtils.parseIntClean(amountView.getText().toString());
        InputOrderValues amountInputPopup = new InputOrderValues(getContext(), price, amount, amount1 -> {
            amountView.setText(amount1);

            updateTotalPrice();
        });

        amountInputPopup.show();
    }

    @OnClick(R.id.buy_stock_button)
    public void onBuyClick() {
        // Buy and submit share these checks. They differ only in the flag passed to submitOrder,
        // which picks the reply figure used for the amount.
        if (AccountManager.getInstance().isFilteredEmpty()) {
            showEmptyAccountDialog();
            return;
        }

        if (TextUtils.isEmpty(AccountManager.getInstance().getPassword())) {
            showAccountPasswordDialog();
            return;
        }

        submitOrder(true);

    }



    @OnClick(R.id.submit_button)
    public void onSubmitClick() {
        if (AccountManager.getInstance().isFilteredEmpty()) {
            showEmptyAccountDialog();
            return;
        }

        if (TextUtils.isEmpty(AccountManager.getInstance().getPassword())) {
            showAccountPasswordDialog();
            return;
        }

        submitOrder(false);
    }


    /**
     * Same account and password checks, but this sends the deposit request whose reply opens
     * ELWBaseDepositPopup.
     */
    @OnClick(R.id.buy_account_confirm_button)
    public void onAccountConfirmClick() {
        if (AccountManager.getInstance().isFilteredEmpty()) {
            showEmptyAccountDialog();
            return;
        }

        if (TextUtils.isEmpty(AccountManager.getInstance().getPassword())) {
            showAccountPasswordDialog();
            return;
        }

        requestOrder();
    }



    /**
     * Reset clears only the amount and total; the price text is kept.
     */
    @OnClick(R.id.order_reset_button)
    public void onResetClick() {
        refreshAll();
        updateOrderState();
    }

    @Override
    public void refreshAll() {
        resetAmount();
        updateTotalPrice();
    }

    @OnClick(R.id.order_confirm_button) // 주문 확인
    public void onConfirmOrderClick() {

        // Checks run in order: account, password, price present, then amount present and not equal
        // to the reset value; the first failure shows its dialog and stops.
        if (AccountManager.getInstance().isFilteredEmpty()) {
            showEmptyAccountDialog();
            return;
        }

        AccountDetail account = AccountManager.getInstance().getFilteredAccount();
        String accountPassword = AccountManager.getInstance().getPassword();
        if (TextUtils.isEmpty(accountPassword)) {
            showAccountPasswordDialog();
            return;
        }

        if (TextUtils.isEmpty(priceEdit.getText())) {
            showPriceRequiredDialog();
            return;
        }

        if (TextUtils.isEmpty(amountView.getText()) || ListFourteenTextItem.decodeText("").equals(amountView.getText().toString())) {
            showAmountRequiredDialog();
            return;
        }

        // Each value is stored under a decoded key: account display number, flags, trade type
        // ordinal, order class, parsed price, parsed amount and the inherited quoteType.
        Bundle params = new Bundle();
        String orderType = (String) orderClassSpinner.getSelectedItem();
        params.putString(AuthTokenStore.xorDecode(""), account.displayNumber);
        params.putBoolean(ListFourteenTextItem.decodeText(""), false);
        params.putInt(AuthTokenStore.xorDecode(""), tradeType.ordinal()); // 주문유형
        params.putBoolean(ListFourteenTextItem.decodeText(""), true);
        params.putString(AuthTokenStore.xorDecode(""), orderType); // 주문종류
        params.putInt(ListFourteenTextItem.decodeText(""), FormatUtils.parseIntClean(priceEdit.getText().toString())); // 주문가격
        params.putInt(AuthTokenStore.xorDecode(""), FormatUtils.parseIntClean(amountView.getText().toString())); // 주문수량
        params.putInt(ListFourteenTextItem.decodeText(""), quoteType);
        params.putBoolean(AuthTokenStore.xorDecode(""), true);

        // On success the queue count is added to the same bundle before sendOrder. The password
        // was checked non-empty above, so refreshAll then clears the amount. On failure, a
        // non-empty message is shown in a non-cancelable alert.
        requestOrder(params, (result, queueCount, message) -> {
            if (result) {
                params.putInt(ListFourteenTextItem.decodeText(""), queueCount);
                sendOrder(params);
                if ( !TextUtils.isEmpty(accountPassword) )
                    refreshAll();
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
        });
    }


    private void clearPriceText() {
        // Setting the text goes through onPriceTextChanged, which also updates the total.
        priceEdit.setText(AuthTokenStore.xorDecode(""));
    }


    private void enableInputs() {
        priceLayout.setEnabled(true);
        priceEdit.setEnabled(true);

        clearPriceText();
    }



    private void resetSavedValues() {
        savedPrice = 0;
        savedAmount = 0;
    }


    /**
     * Missing keys default to 0, and a savedPrice of 0 means price events use their own value.
     */
    private void restoreState(Bundle bundle) {
        savedPrice = bundle.getInt(ListFourteenTextItem.decodeText(""), 0);
        savedAmount = bundle.getInt(AuthTokenStore.xorDecode(""), 0);

        updateTotalPrice();
    }


    private void resetAmount() {
        // Sets the same value that onConfirmOrderClick treats as "no amount entered".
        amountView.setText(ListFourteenTextItem.decodeText(""));
    }


    /**
     * Reformats the typed price by parsing it as a long and formatting it back. The reformatted
     * text is stored in lastPriceText before setText, so the callback that setText fires sees
     * equal text and returns. The cursor is moved to the end because replacing the text would
     * otherwise move it.
     */
    @OnTextChanged(value = R.id.order_price_edittext, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onPriceTextChanged(CharSequence s, int start, int before, int count) {
        String text = s.toString();
        if (!text.equals(lastPriceText)) {
            text = FormatUtils.formatLong(FormatUtils.parseLongClean(text));
            lastPriceText = text;
            priceEdit.setText(text);
            priceEdit.setSelection(priceEdit.getText().length());

            updateTotalPrice();
        }
    }

    private void updateTotalPrice() {
        // Price is widened to long before multiplying so large products do not overflow int. For
        // example, 50,000 × 100,000 = 5,000,000,000, which exceeds 2,147,483,647 but fits in a
        // long.
        long totalPrice = (long) FormatUtils.parseIntClean(priceEdit.getText().toString()) *
            FormatUtils.parseIntClean(amountView.getText().toString());

        totalPriceView.setText(FormatUtils.formatLong(totalPrice));
    }


    /**
     * Handles replies to requestOrder(). NOTICE hands the text to the request. SUCCESS reads items
     * 1 to 3 of the reply: item 1 is shown as is, and items 2 and 3 are parsed as doubles and
     * reformatted. Any other result shows an alert with the account name and passes the raw reply
     * to NetConstants.sendRaw.
     */
    private final NetRequestTask orderCallback = new NetRequestTask() {
        @Override
        public void onResponse(NetRequest request) {
            switch (request.getError()) {

                case NOTICE:
                    request.handleResponseText((String[]) null);
                    break;
                case SUCCESS: {
                    ArrayList<?> data = request.getResponseData();
                    String elwDeposit = data.get(1).toString();
                    String baseDeposit = FormatUtils.formatDouble(FormatUtils.parseDoubleClean(data.get(2).toString()));
                    String totalDeposit = FormatUtils.formatDouble(FormatUtils.parseDoubleClean(data.get(3).toString()));

                    FragmentManager fm = TradeELWBuyFragment.this.getActivity().getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    // Any earlier dialog with this tag is removed in the same transaction that
                    // shows the new one, so only one deposit popup remains.
                    Fragment prev = fm.findFragmentByTag(ListInvestInfoTotalRightItem.decodeText(""));
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ELWBaseDepositPopup dlg = (ELWBaseDepositPopup) Fragment.instantiate(TradeELWBuyFragment.this.getActivity(),
                        ELWBaseDepositPopup.class.getName(), null);

                    // The texts must be assigned before show(), because the popup's onCreateView
                    // reads them.
                    dlg.elwDepositText = elwDeposit;
                    dlg.baseDepositText = baseDeposit;
                    dlg.totalDepositText = totalDeposit;

                    dlg.show(ft, SearchIndexItem.unscramble(""));
                }
                break;

                default:
                    DialogManager.getInstance().showAlert(TradeELWBuyFragment.this, ListInvestInfoTotalRightItem.decodeText("") + request.getAccountName() + SearchIndexItem.unscramble(""), (dialog, which) -> {
                        dialog.dismiss();
                    });
                    NetConstants.sendRaw(request.getResponse().getRawData());
                    break;
            }
        }
    };


    /**
     * Encrypts the stored password together with the account number. Writes the account number and
     * a decoded constant with sizes 11 and 8. The reply goes through the main handler to
     * orderCallback.
     */
    private void requestOrder() {
        AccountDetail account = AccountManager.getInstance().getFilteredAccount();
        String accountNumber = AccountManager.getInstance().getFilteredAccountNumber();
        String accountPassword = LoginManager.getInstance().encryptPassword(AccountManager.getInstance().getPassword(), accountNumber);
        String namePassphase = account.translate(AuthTokenStore.xorDecode(""));
        NetRequest request = new NetRequest(ListFourteenTextItem.decodeText(""), true, namePassphase, true, accountPassword);

        request.writeStringField(accountNumber, 11);
        request.writeStringField(AuthTokenStore.xorDecode(""), 8);

        request.setSilent(true);
        request.sendRequest(MainHandler.getMainHandler(), orderCallback, new BalanceLimitFields(HeaderRegistry.pingHeader));
    }

    /**
     * The password is checked again here, because submitOrder can be reached after the earlier
     * check. An empty or zero price falls back to the inherited currentPrice as the divisor: with
     * a blank field, the divisor is currentPrice.
     */
    private void submitOrder(boolean all) {
        AccountDetail account = AccountManager.getInstance().getFilteredAccount();
        String accountPassword = AccountManager.getInstance().getPassword();
        if (TextUtils.isEmpty(accountPassword)) {
            DialogManager.getInstance().showAlert(this, getString(R.string.input_account_password),
                (dialog, which) -> dialog.dismiss());
            return;
        }

        int price = FormatUtils.parseIntClean(priceEdit.getText().toString());
        int divisor = (price == 0 ? currentPrice : price);

        requestMaxAmount(all, divisor, account, derivativeInfo);
    }

    private void requestMaxAmount(boolean all, int divisor, AccountDetail account, DerivativeInfo derivative) {
        // A progress dialog is only created when none is already showing; every reply dismisses it
        // before branching.
        if (progressDialog == null) {
            showProgress();
        }

        StockOrderLayout.sendProfitQuery(account, derivative, new NetRequestTask() {
            @Override
            public void onResponse(NetRequest request) throws Exception {
                TradeELWBuyFragment.this.dismissProgress();

                switch (request.getError()) {
                    case NOTICE:
                        request.handleResponseText((String[]) null);
                        break;

                    case SUCCESS: {
                        List<?> data = request.getResponseData();
                        // Item 4 of the reply is used when all is true, otherwise item 5. Each is
                        // divided by the divisor with integer division: 1,000,000 / 3,000 gives
                        // 333, and the remainder is dropped.
                        long amount = all ? (Long.parseLong(data.get(4).toString()) / divisor) : (Long.parseLong(data.get(5).toString()) / divisor);
                        TradeELWBuyFragment.this.amountView.setText(FormatUtils.formatLong(amount));
                        TradeELWBuyFragment.this.updateTotalPrice();
                    }
                    break;

                    default:
                        // For errors, the alert wraps the account name in two decoded strings, and
                        // the raw reply is passed to NetConstants.sendRaw, as in orderCallback.
                        DialogManager.getInstance().showAlert(TradeELWBuyFragment.this, UiStrings.decode("") + request.getAccountName() + ListenerRegistry.decode(""),
                            (dialog, which) -> {
                                dialog.dismiss();
                            });

                        NetConstants.sendRaw(request.getResponse().getRawData());
                        break;
                }
            }
        });
    }


}
