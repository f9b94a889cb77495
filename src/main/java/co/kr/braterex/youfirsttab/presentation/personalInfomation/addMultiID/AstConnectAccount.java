/*
 * Second step of the multi-ID flow. It shows the registered ID, pages the account list for the
 * stored credentials into a checkable RecyclerView, and sends the accounts to link them.
 * setAccountInfo must run before loadAccounts or connectAccount, since both send idValue and
 * passwordValue. Results go to the parent through getCallback: RESULT_RESET after a successful
 * link or a failed list load, and code 2 from closeListener.
 */
package co.kr.braterex.youfirsttab.presentation.personalInfomation.addMultiID;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.module.certification.Event;
import co.kr.braterex.youfirsttab.module.certification.FormRecord;
import co.kr.braterex.youfirsttab.module.certification.KeyValue;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.presentation.currentPrice.AskPriceItem;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.AbsAssistant;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.AssistantCode;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.MessageCallback;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.addMultiID.list.AccountData;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.addMultiID.list.AccountListAdapter;
import co.kr.braterex.youfirsttab.protocol.personalinformation.AccountInfoSender;
import co.kr.braterex.youfirsttab.protocol.personalinformation.AccountItemSender;
import co.kr.braterex.youfirsttab.protocol.personalinformation.AccountListSender;

import app.net.Packet;
import fcl.dialog.ActiveProgressDialog;

import java.util.ArrayList;
import java.util.List;

//AbsAssistant 클라스
//출력:
//{
//    MessageCallback에서의 처리
//    함수 setAccountInfo(정보갱신)
//    계정항목열람
//   계정 페지값얻기
//   또 열기
//   연결계정
//}


public class AstConnectAccount extends AbsAssistant {

    @BindView(R.id.register_id_id)
    TextView registerIdText;

    /**
     * Null until setAccountInfo runs; the two network calls read idValue and passwordValue.
     */
    private String idValue, passwordValue, extraValue;

    @BindView(R.id.connect_account_recycler_view)
    RecyclerView accountList;
    /**
     * The adapter is built on this same list instance, so it is changed in place and each change
     * needs notifyDataSetChanged.
     */
    private List<AccountData> accounts;
    private AccountListAdapter adapter;


    /**
     * Code 2 goes to the parent, which in AstGroupAddMultiID passes it to the activity to finish;
     * the callback must be set before this dialog button can fire.
     */
    private DialogInterface.OnClickListener closeListener = (dialog, which) -> {
        // finish activity
        getCallback().onMessage(this, 2, null);
    };


    public AstConnectAccount(Context context, View v) {
        super(context, v);
        ButterKnife.bind(this, v);

        accounts = new ArrayList<>();
        adapter = new AccountListAdapter(accounts);
        accountList.setAdapter(adapter);
        accountList.setLayoutManager(new LinearLayoutManager(v.getContext()));

        // Starts empty by running its own reset handler directly; the parent is not told.
        onMessage(this, AssistantCode.RESULT_RESET, null);
    }

    @OnClick(R.id.connect_account_btn)
    public void onConnectClick(){
        boolean hasAnySelected = false;

        // Stops at the first checked row, since one is enough to allow linking.
        for (AccountData item : accounts) {
            if (item.isChecked()) {
                hasAnySelected = true;
                break;
            }
        }

        // With no row checked the user gets an alert and no request is sent.
        if (!hasAnySelected) {
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.alert_dialog_title)
                    .setMessage(Event.xorText(""))
                    .setPositiveButton(android.R.string.ok, null)
                    .show();

            return;
        }

        connectAccount();
    }



    /**
     * Also shows the ID on screen; extra is stored alongside the two credentials.
     */
    public void setAccountInfo(String id, String password, String extra){
        registerIdText.setText(id);
        idValue = id;
        passwordValue = password;
        extraValue = extra;
    }

    private  void  connectAccount(){
        // This dialog is closed by dismissAll at the start of the response, whatever the outcome.
        new ActiveProgressDialog(null, Event.xorText(""), 0, 100, null, null).show();

        AccountInfoSender.send(idValue, passwordValue, accounts, new NetRequestTask(){
            @Override
            public  void onResponse(NetRequest request) throws Exception {
                ActiveProgressDialog.dismissAll();

                switch (request.getError()) {
                    case SUCCESS:{
                        ArrayList<?> ans = request.getResponseData();

                        // The response is a positional list, and the enum ordinal gives the index
                        // of the result code.
                        Object val = ans.get(AccountInfoSender.Response.RESULT_CODE.ordinal());
                        // A code other than the decoded success text only shows an alert, so the
                        // list and selections stay for a retry.
                        if (!AskPriceItem.decrypt("").equals(val)){
                            new AlertDialog.Builder(getContext())
                                    .setTitle(R.string.alert_dialog_title)
                                    .setMessage(AskPriceItem.decrypt(""))
                                    .setPositiveButton(android.R.string.ok, null)
                                    .show();
                        }else {
                            // Not cancelable, so the dialog can only close through OK, and that
                            // always sends RESULT_RESET to the parent with closeListener as the
                            // parameter.
                            new AlertDialog.Builder(getContext())
                                    .setTitle(R.string.alert_dialog_title)
                                    .setMessage(KeyValue.xorText(""))
                                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                                        getCallback().onMessage(AstConnectAccount.this, AssistantCode.RESULT_RESET, closeListener);
                                    })
                                    .setCancelable(false)
                                    .show();
                        }
                        break;
                    }
                    default:{
                        // Any non-success error is handed to the request's own response-text
                        // handling with no custom texts.
                        request.handleResponseText((String[]) null);
                        return;
                    }
                }
            }
        });
    }

    @Override
    public void onMessage(MessageCallback sender, int messageId, Object messageParam) {
        switch (messageId){
            case AssistantCode.RESULT_RESET: {
                registerIdText.setText("");
                // Clears the shared list and then refreshes the adapter so it never shows rows
                // that are gone.
                accounts.clear();
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Loads one page and appends it to accounts without clearing, so a fresh load depends on an
     * earlier RESULT_RESET. After each response it calls itself with the mode and page code the
     * server returned, until that code equals the decoded end marker.
     */
    public void loadAccounts(final char mode, String next){
        new ActiveProgressDialog(null, LoginManager.decryptString(""), 0, 100, null, null).show();

        AccountListSender.send(true, idValue, passwordValue, mode, next, new NetRequestTask() {
            @Override
            public void onResponse(NetRequest request) throws Exception {
                ArrayList<?> ans = request.getResponseData();

                Object respCode = ans.get(AccountListSender.Response.RESULT_CODE.ordinal());
                if (Packet.decode("").equals(respCode)) {
                    // ITEMS holds one positional list per account, indexed through
                    // AccountItemSender's ordinals.
                    List<List> items = (List<List>) ans.get(AccountListSender.Response.ITEMS.ordinal());

                    for (List item : items) {
                        // The account number is trimmed, and each new row starts unchecked.
                        String accNo = ((String) item.get(AccountItemSender.Response.ACCOUNT_NO.ordinal())).trim();
                        AccountData data = new AccountData(false, accNo);

                        accounts.add(data);
                    }

                    adapter.notifyDataSetChanged();
                } else {
                    new AlertDialog.Builder(getContext())
                            .setTitle(R.string.alert_dialog_title)
                            .setMessage(FormRecord.decode(""))
                            .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                                // On a failed load, OK asks the parent to reset, which in the
                                // group returns to the register layout.
                                getCallback().onMessage(AstConnectAccount.this, AssistantCode.RESULT_RESET, null);
                            })
                            .show();
                }

                // Read after either branch, so paging carries on as long as the server returns a
                // code other than the end marker.
                String nextCode = request.getPageCode().trim();
                // Closed before the next page is requested, and each call opens its own dialog, so
                // one dialog is up per page request.
                ActiveProgressDialog.dismissAll();

                if (!Packet.decode("").equals(nextCode)) {
                    loadAccounts(request.getMode(), nextCode);
                }
            }
        });
    }
}
