/*
 * Shows a combo box of the user's accounts and a password field, and keeps both in step with the
 * AccountManager singleton. Choosing an account stores its index and posts a TEvent. Tapping the
 * password field opens the secure keypad, whose result comes back over the greenrobot EventBus and
 * is stored in AccountManager. While visible, the fragment listens on EventBus2 for two keys and
 * redraws through updateViews when either arrives. onCreateView must run before the visibility
 * callbacks, because updateViews uses the views bound there.
 */
package co.kr.braterex.youfirsttab.presentation.banking.common;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountManager;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.manager.SecureInputFilter;
import co.kr.braterex.youfirsttab.manager.trade.ApiCodes;
import co.kr.braterex.youfirsttab.manager.trade.FilterParams;
import co.kr.braterex.youfirsttab.module.library.rootbeer.m.y;
import co.kr.braterex.youfirsttab.module.net.ErrorCallback;
import co.kr.braterex.youfirsttab.module.net.EventBus2;
import co.kr.braterex.youfirsttab.presentation.favorite.elw.list.FavoriteELWListItem;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseFragment;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.eventbus.TEvent;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.NFilterFromActivityObject;

import fcl.ui.widget.ComboBox;
import fcl.ui.widget.ComboSelectListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BankingAccountInfoFragment extends BaseFragment implements ErrorCallback {

    /**
     * Tags the keypad request so onAccountEvent accepts only this fragment's result; the other
     * banking fragments use different codes (7001, 5001, 5002, 4001 to 4003).
     */
    private static final int ACCOUNT_REQUEST_CODE = 7789;

    private ComboBox accountList;
    private TextView passwordView;

    private SecureInputFilter nFilterLauncher;

    private ComboSelectListener comboSelectListener = new ComboSelectListener() {
        @Override
        public void onItemText(int position, String value) {
            // The position is stored as is, so it must match the order of getAllNames, which
            // updateViews uses to fill the list.
            AccountManager.getInstance().setSelectedIndex(position);
            TEvent.postEvent(y.G(""));
        }
    };

    private View.OnClickListener passwordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With no accounts there is nothing to enter a password for, so a dialog is shown and
            // the keypad never opens.
            if (AccountManager.getInstance().isAllEmpty()) {
                new AlertDialog.Builder(getContext())
                        .setTitle(R.string.alert_dialog_title)
                        .setMessage(R.string.banking_no_account)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
                return;
            }

            // The typed value does not return from this call; it arrives later in onAccountEvent,
            // tagged with ACCOUNT_REQUEST_CODE.
            nFilterLauncher.onNFilter(v, 6868156910171058480L,
                    "", 8,
                    getString(R.string.input_account_password),
                    FilterParams.decode(""),
                    0,
                    true, false,
                    ACCOUNT_REQUEST_CODE);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_banking_account_info, container, false);

        nFilterLauncher = new SecureInputFilter(getActivity());

        accountList = (ComboBox) view.findViewById(R.id.banking_account_info_account_list);
        accountList.setComboSelectListener(comboSelectListener);
        passwordView = (TextView) view.findViewById(R.id.banking_account_info_password);
        passwordView.setOnClickListener(passwordClickListener);

        // Paired with the unregister in onDestroyView, so the subscription lasts exactly as long
        // as the view; greenrobot EventBus throws if the same subscriber registers twice.
        EventBus.getDefault().register(this);

        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountEvent(TEvent event){
        // Only events with the matching message key reach the cast below, and the request code
        // check then drops keypad results meant for other fragments on the same bus.
        if(ApiCodes.decode("").equals(event.getMessage())){
            NFilterFromActivityObject obj = (NFilterFromActivityObject) event.getData();
            if(obj.requestCode == ACCOUNT_REQUEST_CODE){
                // The value is stored only in AccountManager; the password label is not touched
                // here and changes only on the next updateViews.
                AccountManager.getInstance().setEncryptedAccountNumber(obj.inputValue);
            }
        }
    }

    /**
     * Returns false at the first failed precondition: logged out, no accounts, or an empty
     * getAccountNumber result. For example, a logged-in user with accounts but an empty account
     * number passes the first two checks and fails only the third. The method is static, so
     * callers need no instance of this fragment.
     */
    public static boolean isAccountReady() {
        if (!LoginManager.getInstance().isLoggedIn()) {
            return false;
        }

        if (AccountManager.getInstance().isAllEmpty()) {
            return false;
        }

        if (TextUtils.isEmpty(AccountManager.getInstance().getAccountNumber())) {
            return false;
        }

        return true;
    }

    /**
     * Draws one of three states. When logged out or without accounts, the list is replaced by a
     * single placeholder item and the password label is reset. Otherwise every account name is
     * loaded with the stored selection, and the label shows banking_password until
     * getAccountNumber is non-empty.
     */
    private void updateViews() {
        if (!LoginManager.getInstance().isLoggedIn()) {
            accountList.clear();
            accountList.addItem(FavoriteELWListItem.decode(""));
            passwordView.setText(R.string.banking_password);

        } else if (AccountManager.getInstance().isAllEmpty()) {
            accountList.clear();
            accountList.addItem(ApiCodes.decode(""));
            passwordView.setText(R.string.banking_password);

        } else {
            String[] accountNames = AccountManager.getInstance().getAllNames();
            int selectedIndex = AccountManager.getInstance().getSelectedIndex();
            accountList.setItem(accountNames, selectedIndex);

            if (TextUtils.isEmpty(AccountManager.getInstance().getAccountNumber())) {
                passwordView.setText(R.string.banking_password);
            } else {
                passwordView.setText(FavoriteELWListItem.decode(""));
            }
        }
    }

    @Override
    public void onError(String eventId, Object params) {
        // Called by EventBus2 for the two keys subscribed in onFragmentVisible; any other id is
        // ignored.
        if (eventId.equals(ApiCodes.decode("")) || eventId.equals(FavoriteELWListItem.decode(""))) {
            updateViews();
        }
    }

    @Override
    public void onFragmentVisible() {
        EventBus2.getInstance().subscribe(FavoriteELWListItem.decode(""), this);
        EventBus2.getInstance().subscribe(ApiCodes.decode(""), this);
        // The direct redraw covers changes made while the fragment was hidden, when no EventBus2
        // events were received.
        updateViews();
    }

    @Override
    public void onFragmentInvisible() {
        EventBus2.getInstance().unsubscribe(this, FavoriteELWListItem.decode(""));
        EventBus2.getInstance().unsubscribe(this, ApiCodes.decode(""));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBus.getDefault().unregister(this);
    }
}
