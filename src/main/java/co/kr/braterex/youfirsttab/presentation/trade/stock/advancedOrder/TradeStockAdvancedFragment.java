/*
 * Hosts the advanced-order tab pages in a view pager and owns the account spinner and the password
 * button that those pages rely on. Account choice and password are stored in the AccountManager
 * singleton, which is where the child fragments read them. updateAccountUi rebuilds the spinner
 * each time the fragment becomes visible. Password entry goes through SecureInputFilter, and its
 * result comes back as a TEvent on EventBus matched by request code 1025. EventBus and EventBus2
 * are registered in onStart and released in onStop, and EventBus2 also delivers errors that reset
 * the password label.
 */
package co.kr.braterex.youfirsttab.presentation.trade.stock.advancedOrder;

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
import co.kr.braterex.youfirsttab.manager.SecureInputFilter;
import co.kr.braterex.youfirsttab.module.library.widget.CustomViewPager;
import co.kr.braterex.youfirsttab.module.net.ErrorCallback;
import co.kr.braterex.youfirsttab.module.net.EventBus2;
import co.kr.braterex.youfirsttab.presentation.investInformation.consensus.finance.adapter.ReportRow;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseFragment;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.eventbus.TEvent;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.NFilterFromActivityObject;
import co.kr.braterex.youfirsttab.presentation.trade.OrderTabLayout;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import wings.net.socket.PacketDecoder;

public class TradeStockAdvancedFragment extends BaseFragment implements ErrorCallback{

    /**
     * Tags password-entry requests so onPasswordEntered ignores input events meant for other
     * screens.
     */
    private static final int PASSWORD_REQUEST_CODE = 1025;
    @BindView(R.id.trade_stock_tab_layout)
    OrderTabLayout tabLayout;

    @BindView(R.id.trade_stock_viewPager)
    CustomViewPager viewPager;

    @BindView(R.id.trade_stock_account_spinner)
    Spinner accountSpinner;
    @BindView(R.id.trade_stock_account_password_button)
    Button passwordButton;

    private ArrayAdapter<String> accountAdapter;
    private SecureInputFilter passwordInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_trade_stock_advanced, null);

        ButterKnife.bind(this, view);

        // Child pages are built with the child fragment manager, so their lifetime follows this
        // fragment.
        TradeStockAdvancedPagerAdapter pagerAdapter = new TradeStockAdvancedPagerAdapter(getContext(), getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOrderTabLayoutType(OrderTabLayout.OrderTabLayoutType.ADVANCED);

        accountAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item);
        accountAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        accountSpinner.setAdapter(accountAdapter);

        accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Stores the picked position as the filtered index, which child pages later read
                // through getFilteredAccount.
                AccountManager.getInstance().setFilteredIndex(pos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // ignore
            }

        });
        this.passwordInput = new SecureInputFilter(getContext());
        return view;
    }

    /**
     * The spinner shows one placeholder entry when the user is logged out or has no filtered
     * account. Otherwise it lists the filtered names and restores the stored index.
     */
    private void updateAccountUi(){
        if(LoginManager.getInstance().isLoggedIn()){
            if(AccountManager.getInstance().isFilteredEmpty()){
                accountAdapter.clear();
                accountAdapter.add(ReportRow.decodeXor(""));
                passwordButton.setText(R.string.password);
                return;
            }
            List<String> accounts = Arrays.asList(AccountManager.getInstance().getFilteredNames());
            // An empty name array leaves the adapter and the password label unchanged.
            if(accounts.size() > 0){
                accountAdapter.clear();
                for(String acc : accounts){
                    accountAdapter.add(acc);
                }

                accountAdapter.notifyDataSetChanged();
                // Restores the previous choice. This also fires the listener, which writes the
                // same index back.
                accountSpinner.setSelection(AccountManager.getInstance().getFilteredIndex());
                String pass = AccountManager.getInstance().getPassword();
                // A stored password shows only in masked form. Otherwise the stored password is
                // reset, and the label keeps its text.
                if(!TextUtils.isEmpty(pass)){
                    passwordButton.setText(AccountManager.maskString(pass));
                }
                else{
                    AccountManager.getInstance().resetPassword();
                }
            }
        }
        else{
            accountAdapter.clear();
            // Logged out: a single placeholder entry replaces the account list, and the button
            // label goes back to the plain password text.
            accountAdapter.add(PacketDecoder.decodeString(""));
            passwordButton.setText(R.string.password);
        }
    }

    @Override
    public void onFragmentVisible() {
        // Rebuilds the account list on every show, so logins or account changes made elsewhere
        // appear here.
        updateAccountUi();
    }

    @Override
    public void onFragmentInvisible() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration in onStart is paired with unregistration in onStop, so events are received
        // only while the fragment is started.
        EventBus.getDefault().register(this);
        subscribeAccountEvents();
    }


    @Override
    public void onError(String event, Object cookie) {
        // Only the decoded error event resets the password label to its plain text. Other errors
        // are ignored here.
        if(PacketDecoder.decodeString("").equals(event)) {
            passwordButton.setText(R.string.password);
        }
    }

    @OnClick(R.id.trade_stock_account_password_button)
    public void onPasswordButtonClick(View view){
        // Input is refused when the user is logged out or has no filtered account, so the password
        // can never be set without an account to apply it to.
        if(!LoginManager.getInstance().isLoggedIn()){
            showCertificateRequiredDialog();
            return;
        }

        if(AccountManager.getInstance().isFilteredEmpty()){
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.alert_dialog_title)
                    .setMessage(PacketDecoder.decodeString(""))
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
            return;
        }

        // Passes PASSWORD_REQUEST_CODE so the reply event can be matched in onPasswordEntered.
        passwordInput.applyFilter(view, getString(R.string.input_account_password), 8, PASSWORD_REQUEST_CODE);
    }

    private void subscribeAccountEvents(){
        EventBus2.getInstance().subscribe(PacketDecoder.decodeString(""), this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPasswordEntered(TEvent event){
        if(ReportRow.decodeXor("").equals(event.getMessage())){
            NFilterFromActivityObject data = (NFilterFromActivityObject) event.getData();
            if(data.requestCode == PASSWORD_REQUEST_CODE){
                String encryptedPass = data.inputValue;

                // Stores the value returned by the input filter as the encrypted password, which
                // child pages read through getPassword, and shows it masked.
                AccountManager.getInstance().setEncryptedPassword(encryptedPass);
                passwordButton.setText(AccountManager.maskString(encryptedPass));
            }
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        unregisterNetworkListener();
        super.onStop();
    }

    public void unregisterNetworkListener(){
        // Undoes subscribeAccountEvents. It is called from onStop, so the subscription lasts only
        // while the fragment is started.
        EventBus2.getInstance().unsubscribe(this, ReportRow.decodeXor(""));
    }
}
