/*
 * Drives the screen that links a trading account to the ID held by LoginManager. A secure keypad
 * value comes in through onMessage under code 406. It is kept in selectedAccount and shown as a
 * mask, and it starts a paged account-list load into accountList, which AccountListAdapter
 * displays. Confirm sends a ConnectAccountRequest with the stored token and selectedAccount; on
 * the success result code the user is logged out and code 2 goes to the callback. Delete sends the
 * whole accountList through DeleteAccountProtocol, but only once at least one entry is checked.
 */
package co.kr.braterex.youfirsttab.presentation.personalInfomation.connectaccount;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.SecureInputFilter;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.module.certification.Badge;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.AdditionalCertUserData;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.fingerprint.delete.FingerprintCertViewHolder;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.eventbus.AbsEvent;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.AbsAssistant;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.MessageCallback;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.addMultiID.list.AccountData;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.addMultiID.list.AccountListAdapter;
import co.kr.braterex.youfirsttab.protocol.api.request2.ConnectAccountRequest;
import co.kr.braterex.youfirsttab.protocol.personalinformation.AccountListItemProtocol;
import co.kr.braterex.youfirsttab.protocol.personalinformation.AccountListProtocol;
import co.kr.braterex.youfirsttab.protocol.personalinformation.DeleteAccountProtocol;
import co.kr.braterex.youfirsttab.protocol.personalinformation.ConnectAccountProtocol;

import fcl.dialog.ActiveProgressDialog;

import java.util.ArrayList;
import java.util.List;

import wings.net.socket.PacketDecoder;
import wings.net.socket.ScanState;

public class AstConnectIDAccount extends AbsAssistant {

    @BindView(R.id.connect_account_id)
    TextView idView;

    @BindView(R.id.connect_account_password)
    TextView passwordView;

    @BindView(R.id.connect_account_trading_button)
    Button tradingButton;

    @BindView(R.id.connect_account_button)
    Button connectButton;

    @BindView(R.id.connect_account_delete_id_button)
    Button deleteIdButton;

    @BindView(R.id.connect_account_recycler_view)
    RecyclerView recyclerView;

    private AccountListAdapter adapter;
    /**
     * The adapter is built around this exact list object, so it must be changed in place (clear,
     * add) and then notifyDataSetChanged called. Reassigning it after the adapter exists would
     * leave the screen showing the old list.
     */
    private List<AccountData> accountList = new ArrayList<>();
    private SecureInputFilter inputFilter;

    public AstConnectIDAccount(Context context, View owner) {
        super(context, owner);
        // Binding has to come first, because recyclerView and the other @BindView fields are null
        // until ButterKnife fills them from the owner view.
        ButterKnife.bind(this, owner);

        // This is replaced before the adapter is created, so the adapter and this class share the
        // same list instance.
        accountList = new ArrayList<>();
        adapter = new AccountListAdapter(accountList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(owner.getContext()));
        // The filter is kept for onFilterClick, which opens the secure keypad through it.
        inputFilter = new SecureInputFilter(getContext());
    }

    /**
     * Holds the last keypad value. onConfirmClick refuses to proceed while it is null or empty,
     * and it is sent with the list, connect and delete requests.
     */
    public String selectedAccount;
    /**
     * Filled from LoginManager during initialization and shown in the ID field.
     */
    public String storedToken;

    @Override
    public void onMessage(MessageCallback caller, int what, Object data) {
        switch (what) {
            // 보안키패드로 입력된 비밀번호
            case 406:
                // The keypad result arrives as a String. Only a mask of its length is displayed;
                // for example, a 6-character input shows six mask units.
                String token = (String) data;
                selectedAccount = token;

                passwordView.setText(buildMaskedText(token.length()));
                // Old entries are cleared and the view refreshed before paging starts, so results
                // from an earlier input never mix with the new ones.
                accountList.clear();
                adapter.notifyDataSetChanged();
                // Starts the first page with mode '0'. Later pages follow recursively inside
                // requestAccounts.
                requestAccounts('0', Badge.xorText(""));
                break;

            // 화면 생성 시 초기화
            case 4948:
                // Initialization sent by ConnectAccountActivity when it is created: shows the
                // stored ID and resets the held value, the mask and the list.
                storedToken = LoginManager.getInstance().getStoredToken();
                idView.setText(storedToken);
                token = "";

                selectedAccount = token;

                passwordView.setText(buildMaskedText(token.length()));
                accountList.clear();
                adapter.notifyDataSetChanged();

                break;
        }
    }

    @OnClick(R.id.connect_account_delete_id_button)
    public void onDeleteClick(){
        // The scan stops at the first checked entry; one is enough to allow a delete.
        boolean isChecked = false;
        for(AccountData acc : accountList){
            if(acc.isChecked()){
                isChecked = true;
                break;
            }
        }
        // With nothing checked, the user gets an alert and no request is sent.
        if (!isChecked) {
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.alert_dialog_title)
                    .setMessage(Badge.xorText(""))
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
            return;
        }
        deleteAccounts();
    }

    @OnClick(R.id.connect_account_confirm_id_button)
    public void onConfirmClick() {
        // TextUtils.isEmpty treats null and zero-length alike, so this also covers the case before
        // any keypad input.
        if (TextUtils.isEmpty(selectedAccount)) {
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.alert_dialog_title)
                    .setMessage(FingerprintCertViewHolder.decodeString(""))
                    .setPositiveButton(Badge.xorText(""), null)
                    .show();
            return;
        }


        // The user must confirm first. The message embeds the stored ID, and setCancelable(false)
        // stops the back key from dismissing the dialog without a choice.
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.alert_dialog_title)
                .setMessage(new StringBuilder()
                .insert(0, FingerprintCertViewHolder.decodeString(""))
                .append(LoginManager.getInstance().getStoredToken())
                .append(Badge.xorText(""))
                .toString())


                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // The connect request is sent only from the OK button, using the current
                    // selectedAccount.
                    new ConnectAccountRequest(
                            LoginManager.getInstance().getStoredToken(),
                            selectedAccount,
                            (responseData, message) -> {
                        if (TextUtils.equals(FingerprintCertViewHolder.decodeString(""), (String) responseData.get(ConnectAccountProtocol.Response.RESULT_CODE.ordinal()))) {
                            new AlertDialog.Builder(getContext())
                                    .setTitle(R.string.alert_dialog_title)
                                    .setMessage(Badge.xorText(""))
                                    .setCancelable(false)
                                    .setPositiveButton(android.R.string.ok, (dialog1, which1) -> {
                                        // Logout runs before code 2 is sent. The group assistant
                                        // and the activity both react to code 2, ending with
                                        // finish().
                                        LoginManager.getInstance().logout(true, true);
                                        getCallback().onMessage(this, 2, null);
                                    })
                                    .show();
                            return true;
                        } else {
                            new AlertDialog.Builder(getContext())
                                    .setTitle(R.string.alert_dialog_title)
                                    .setMessage(FingerprintCertViewHolder.decodeString(""))
                                    .setPositiveButton(android.R.string.ok, null)
                                    .show();
                            return false;
                        }
                    }).execute();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Appends one mask unit per character, so size 0 yields an empty string and size 4 yields four
     * units.
     */
    private String buildMaskedText(int size){
        StringBuilder builder = new StringBuilder();
        for(int i = 0 ; i < size; i++){
            builder.append(FingerprintCertViewHolder.decodeString(""));
        }
        return builder.toString();
    }

    private void deleteAccounts(){
        // The progress dialog stays up until onResponse calls dismissAll.
        final ActiveProgressDialog hud = new ActiveProgressDialog(null, Badge.xorText(""), 0, 100, null, null);
        hud.show();
        DeleteAccountProtocol.request(LoginManager.getInstance().getStoredToken(),
                selectedAccount,
                accountList,
                new NetRequestTask() {
                    @Override
                    public void onResponse(NetRequest network) throws Exception {
                        // Dismissed before the switch, so both the success path and the error path
                        // close the progress dialog.
                        ActiveProgressDialog.dismissAll();
                        switch (network.getError()){
                            case SUCCESS: //정상 처리
                                List<String> res = (List<String>) network.getResponseData();

                                // A matching result code shows the completion alert; any other
                                // code shows the failure alert. The list is not reloaded in either
                                // case.
                                if (AdditionalCertUserData.decodeString("").equals(res.get(DeleteAccountProtocol.Response.RESULT_CODE.ordinal()))) {
                                    new AlertDialog.Builder(getContext())
                                            .setTitle(R.string.alert_dialog_title)
                                            .setMessage(ScanState.decodeString(""))
                                            .setPositiveButton(android.R.string.ok, null)
                                            .setCancelable(false)
                                            .show();
                                } else {
                                    new AlertDialog.Builder(getContext())
                                            .setTitle(R.string.alert_dialog_title)
                                            .setMessage(AdditionalCertUserData.decodeString(""))
                                            .setPositiveButton(android.R.string.ok, null)
                                            .show();
                                }
                                break;

                            default:
                                // Non-SUCCESS network errors go to the request's own handler with
                                // no custom texts.
                                network.handleResponseText((String[]) null);
                                break;
                        }
                    }
                });
    }

    /**
     * Bound to the cancel button but performs no action.
     */
    @OnClick(R.id.connect_account_cancel_id_button)
    public void onCancelClick(){
    }

    @OnClick(R.id.connect_account_nfilter)
    public void onFilterClick(View owner){
        // Opens the secure keypad. The final argument, 406, is the request code that comes back
        // through ConnectAccountActivity's event handler into onMessage.
        inputFilter.onNFilter(owner,
                6868156910171058480L,
                "",
                12,
                Badge.xorText(""),
                FingerprintCertViewHolder.decodeString(""),
                0,
                true,
                false,
                406
        );
    }

    /**
     * Loads one page and calls itself with the page code and mode from the response until the
     * end-marker code comes back. Each page appends to accountList.
     */
    private void requestAccounts(final char mode, final String pageCode) {

        // Each page shows its own progress dialog. dismissAll closes all of them at the last page
        // or when a page fails.
        final ActiveProgressDialog hud = new ActiveProgressDialog(null, FingerprintCertViewHolder.decodeString(""), 0, 100, null, null);
        hud.show();

        AccountListProtocol.request(true, LoginManager.getInstance().getStoredToken(), selectedAccount, mode, pageCode, new NetRequestTask() {
            @Override
            public void onResponse(NetRequest network) throws Exception {
                List<Object> responseData = (List<Object>) network.getResponseData();

                if (AbsEvent.decryptString("").equals(responseData.get(AccountListProtocol.Response.RESULT_CODE.ordinal()))) {
                    List<List<Object>> myAcountList = (List<List<Object>>) responseData.get(AccountListProtocol.Response.ACCOUNT_LIST.ordinal());
                    // Cleared only when the requested page code matches the first-page constant,
                    // so later pages keep appending.
                    if (Badge.xorText("").equals(pageCode)) accountList.clear();

                    for (List<Object> dd : myAcountList) {

                        // The ID is trimmed before being compared with the stored token. The entry
                        // matching the logged-in ID starts out checked.
                        String tokenComp = ((String) dd.get(AccountListItemProtocol.Response.USER_ID.ordinal())).trim();

                        boolean isChecked = false;
                        if (tokenComp.equals(LoginManager.getInstance().getStoredToken())) {
                            isChecked = true;
                        }

                        // The trade ID is trimmed as well, then paired with the checked flag for
                        // display.
                        String tradeID = ((String) dd.get(AccountListItemProtocol.Response.TRADE_ID.ordinal())).trim();
                        AccountData data = new AccountData(isChecked, tradeID);

                        accountList.add(data);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    ActiveProgressDialog.dismissAll();

                    new AlertDialog.Builder(getContext())
                            .setTitle(R.string.alert_dialog_title)
                            .setMessage(PacketDecoder.decodeString(""))
                            .setPositiveButton(android.R.string.ok, null)
                            .show();
                }

                // Runs after both the success and failure branches: the next page code from the
                // response decides whether paging continues.
                String nextPageCode = network.getPageCode().trim();
                if (!AbsEvent.decryptString("").equals(nextPageCode)) {
                    //다음페이지검색
                    requestAccounts(network.getMode(), nextPageCode);
                } else {
                    //마지막 페이지 검색
                    ActiveProgressDialog.dismissAll();
                }
            }
        });
    }
}
