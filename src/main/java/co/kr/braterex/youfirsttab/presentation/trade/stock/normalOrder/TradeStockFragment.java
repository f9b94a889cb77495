/*
 * Hosts the stock trading screen: a tab layout over a view pager of order pages, an account
 * spinner and an account password button. While started, the fragment is registered on EventBus
 * and reacts to four events: password input results, tab selection requests, argument updates that
 * are pushed into the pager adapter, and market open or closed changes. The selected account index
 * is written to AccountManager, which the order pages read. The spinner and the password label are
 * rebuilt each time the fragment becomes visible.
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
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountManager;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.manager.trade.EventKeys;
import co.kr.braterex.youfirsttab.manager.SecureInputFilter;
import co.kr.braterex.youfirsttab.module.library.widget.CustomViewPager;
import co.kr.braterex.youfirsttab.module.net.ErrorCallback;
import co.kr.braterex.youfirsttab.module.net.EventBus2;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseFragment;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.eventbus.TEvent;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.NFilterFromActivityObject;
import co.kr.braterex.youfirsttab.presentation.trade.OrderTabLayout;
import co.kr.braterex.youfirsttab.presentation.trade.stock.MarketTimeEventObject;

import fcl.ui.chart.ChartSettingKeys;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TradeStockFragment extends BaseFragment implements ErrorCallback {
    /**
     * Passed to inputFilter.applyFilter. onTradeEvent then ignores any password result whose
     * request code differs.
     */
    private final static int ACCOUNT_PASSWORD_REQUEST_CODE = 1024;

    @BindView(R.id.trade_stock_tab_layout)
    OrderTabLayout tabLayout;
    @BindView(R.id.trade_stock_viewPager)
    CustomViewPager viewPager;
    @BindView(R.id.trade_stock_account_spinner)
    Spinner accountSpinner;
    @BindView(R.id.trade_stock_account_password_button)
    Button passwordButton;

    private SecureInputFilter inputFilter;
    private TradeStockPagerAdapter pagerAdapter;
    private ArrayAdapter<String> accountAdapter;

    /**
     * False from onCreate until a market-time event arrives. isMarketOpen exposes it to callers.
     */
    private boolean marketOpen;

    /**
     * The page list and tab style come from the constructor. The no-argument constructor uses
     * TradeStockPagerAdapter.FRAGMENTS and the STOCK type, while subclasses supply their own.
     */
    private final String[] pages;
    private final OrderTabLayout.OrderTabLayoutType tabLayoutType;

    public TradeStockFragment() {
        this(TradeStockPagerAdapter.FRAGMENTS, OrderTabLayout.OrderTabLayoutType.STOCK);
    }

    protected TradeStockFragment(String[] pages, OrderTabLayout.OrderTabLayoutType tabLayoutType) {
        this.pages = pages;
        this.tabLayoutType = tabLayoutType;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.marketOpen = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trade_stock, null);

        ButterKnife.bind(this, view);
        final Bundle args = this.getArguments();
        // The fragment's arguments are passed to the pager adapter so that the child pages start
        // from the same values.
        pagerAdapter = new TradeStockPagerAdapter(getContext(), getChildFragmentManager(), args, pages);
        viewPager.setAdapter(pagerAdapter);

        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOrderTabLayoutType(tabLayoutType);

        accountAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item);
        accountAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        accountSpinner.setAdapter(accountAdapter);

        accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each spinner pick becomes AccountManager's filtered index. The order pages read
                // the account from there, for example through getFilteredAccount.
                AccountManager.getInstance().setFilteredIndex(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        inputFilter = new SecureInputFilter(getContext());

        // The arguments may also name the tab to open first.
        if (args != null) {
            selectTabFromBundle(args);
        }

        return view;
    }

    public boolean isMarketOpen() {
        return marketOpen;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registered in onStart and unregistered in onStop, so trade events are handled only while
        // the fragment is started.
        EventBus.getDefault().register(this);
        registerAccountListener();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTradeEvent(TEvent event) {
        if (ChartSettingKeys.xorDecode("").equals(event.getMessage())) {
            NFilterFromActivityObject info = (NFilterFromActivityObject)event.getData();
            // Only the result of this fragment's password request is applied. The input is stored
            // through setEncryptedPassword, and the button shows it masked.
            if (info.requestCode == ACCOUNT_PASSWORD_REQUEST_CODE) {
                String password = info.inputValue;
                AccountManager.getInstance().setEncryptedPassword(password);

                this.passwordButton.setText(AccountManager.maskString(password));
            }
        }
        else if (EventKeys.decodeKey("").equals(event.getMessage())) {
            Bundle values = (Bundle)event.getData();
            selectTabFromBundle(values);
        }
        else if (EventKeys.decodeKey("").equals(event.getMessage())) {
            // Unlike the plain tab request, this event first pushes the new values into the pager
            // adapter, so the pages get them before the tab switches.
            Bundle values = (Bundle)event.getData();

            this.pagerAdapter.updateArguments(values);

            selectTabFromBundle(values);
        }
        else if (EventKeys.decodeKey("").equals(event.getMessage())) {
            MarketTimeEventObject info = (MarketTimeEventObject)event.getData();
            this.marketOpen = info.enabled;
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        unregisterAccountListener();

        super.onStop();
    }

    @Override
    public void onError(String key, Object error) {
        // On the matching error key, the button drops the masked password and shows the plain
        // label again.
        if (EventKeys.decodeKey("").equals(key)) {
            this.passwordButton.setText(R.string.password);
        }
    }

    @Override
    public void onFragmentVisible() {
        refreshAccountSpinner();
    }

    @Override
    public void onFragmentInvisible() {

    }

    /**
     * Subscribed in onStart and unsubscribed in onStop through EventBus2.
     */
    private void registerAccountListener() {
        EventBus2.getInstance().subscribe(fcl.ui.chart.ChartSettingKeys.xorDecode(""), this);
    }

    public void unregisterAccountListener() {
        EventBus2.getInstance().unsubscribe(this, co.kr.braterex.youfirsttab.manager.trade.EventKeys.decodeKey(""));
    }

    private void refreshAccountSpinner() {
        // Logged out, and logged in with no account, both leave a single entry and reset the
        // password label. Otherwise the account names replace the list.
        if (LoginManager.getInstance().isLoggedIn()) {
            if (AccountManager.getInstance().isFilteredEmpty()) {
                accountAdapter.clear();
                accountAdapter.add(fcl.ui.chart.ChartSettingKeys.xorDecode(""));
                passwordButton.setText(R.string.password);
            }
            else {
                final List<String> names = Arrays.asList(AccountManager.getInstance().getFilteredNames());
                // An empty name array leaves the adapter as it was.
                if (names.size() > 0) {
                    accountAdapter.clear();
                    for (String name : names) {
                        accountAdapter.add(name);
                    }
                    accountAdapter.notifyDataSetChanged();

                    int index = AccountManager.getInstance().getFilteredIndex();
                    // Restores the index stored in AccountManager, so the spinner matches the
                    // account the pages use.
                    accountSpinner.setSelection(index);

                    String password = AccountManager.getInstance().getPassword();
                    // A stored password is shown masked; an empty one is reset in AccountManager.
                    if (TextUtils.isEmpty(password) == false) {
                        passwordButton.setText(AccountManager.maskString(password));
                    }
                    else {
                        AccountManager.getInstance().resetPassword();
                    }
                }
            }
        }
        else {
            accountAdapter.clear();
            accountAdapter.add(co.kr.braterex.youfirsttab.manager.trade.EventKeys.decodeKey(""));
            passwordButton.setText(R.string.password);
        }
    }

    @OnClick(R.id.trade_stock_account_password_button)
    public void onPasswordButtonClick(View view) {
        // Login is checked before the account list, so a logged-out user always gets the
        // certificate dialog first.
        if (LoginManager.getInstance().isLoggedIn() == false) {
            this.showCertificateRequiredDialog();
            return;
        }

        if (AccountManager.getInstance().isFilteredEmpty()) {
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.alert_dialog_title)
                    .setMessage(R.string.order_no_account)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
            return;
        }

        // The request code is what lets onTradeEvent recognize the returned input.
        inputFilter.applyFilter(view, getString(R.string.input_account_password), 8, ACCOUNT_PASSWORD_REQUEST_CODE);
    }

    private void selectTabFromBundle(final Bundle bundle) {
        // Bundle.getInt returns 0 when the key is absent, so a bundle without a tab index shows
        // the first page.
        this.viewPager.setCurrentItem(bundle.getInt(fcl.ui.chart.ChartSettingKeys.xorDecode("")));
    }
}
