/*
 * Coordinates the two-step multi-ID flow: AstRegisterID collects an ID and password, then
 * AstConnectAccount lists and links accounts, each in its own layout with this object as callback.
 * Code 1 from the register helper starts a chain of requests, checkPersonalInfo then
 * registerAccount, and a successful registration swaps to the connect layout and starts paging
 * accounts. Code 7 checks the entered ID through changeId. RESULT_RESET clears both helpers and
 * shows the register layout, code 2 goes up to the owner, and any other code goes to the register
 * helper.
 */
package co.kr.braterex.youfirsttab.presentation.personalInfomation.addMultiID;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import appiron.h;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.util2.MainHandler;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.module.library.rootbeer.RootBeer;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.investor.adapter.ListInvestInfoDailyFuturesRightItem;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.StackObject;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.AbsAssistant;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.AssistantCode;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.MessageCallback;
import co.kr.braterex.youfirsttab.protocol.changeid.ChangeIdSender;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.protocol.personalinformation.PersonalInfoSender;
import co.kr.braterex.youfirsttab.protocol.personalinformation.RegisterIdSender;

import app.core.ToastHelper;
import fcl.dialog.ActiveProgressDialog;
import fcl.dialog.DialogManager;
import app.net.FWNetError;
import app.net.NetConstants;

import wings.net.socket.SocketText;

import java.util.ArrayList;

//멀티아이디등록 처리 클라스
//출력:
//{
// onMessage()함수처리:   통보코드에 따라서 서로 다른 처리를 진행한다.
// 생성된 다자아이디항목:   AstRegisterID, AstConnectAccount
// registerAccount():  아이디를 등록하고 성공하면 계좌목록을 불러온다
//}

public class AstGroupAddMultiID extends AbsAssistant{

    @BindView(R.id.add_multi_id_register)
    ViewGroup registerLayout;
    private AstRegisterID registerAssistant;

    @BindView(R.id.add_multi_id_connect_layout)
    ViewGroup connectLayout;
    private AstConnectAccount connectAssistant;

    public AstGroupAddMultiID(Context context, View v){
        super(context, v);
        // Binding must come first, because the helpers are built over registerLayout and
        // connectLayout.
        ButterKnife.bind(this, v);

        registerAssistant = new AstRegisterID(context, registerLayout);
        registerAssistant.setCallback(this);

        connectAssistant = new AstConnectAccount(context, connectLayout);
        connectAssistant.setCallback(this);
        // Opens on the register layout with the connect layout hidden and both helpers cleared.
        onMessage(this, AssistantCode.RESULT_RESET, null);
    }

    @Override
    public void onMessage(MessageCallback sender, int messageId, Object messageParam){
        switch (messageId){
            case 1:
                // Identity check: only this register helper instance starts the request chain, and
                // code 1 from any other sender is ignored.
                if (sender == registerAssistant){
                    // This dialog stays open through checkPersonalInfo and is closed in
                    // registerAccount's response, or in checkPersonalInfo on failure.
                    new ActiveProgressDialog(null, ListInvestInfoDailyFuturesRightItem.decodeText(""), 0, 100, null, null).show();
                    checkPersonalInfo();

                }
                break;
            case 2:
                // The null check lets this group run without an owner; code 2 is then dropped.
                if (getCallback() != null){
                    getCallback().onMessage(this, messageId, messageParam);
                }
                break;
            case 7:
                new ActiveProgressDialog(null, h.G(""), 0,100,null, null).show();
                // Reads the helper's enteredId field as it stands when the message arrives.
                changeId(registerAssistant.enteredId);
                break;
            case AssistantCode.RESULT_RESET:
                // Sender and parameter are forwarded unchanged, so a parameter such as
                // closeListener reaches both helpers.
                registerAssistant.onMessage(sender, messageId, messageParam);
                connectAssistant.onMessage(sender, messageId, messageParam);

                registerLayout.setVisibility(View.VISIBLE);
                connectLayout.setVisibility(View.GONE);
                break;
            default:
                registerAssistant.onMessage(sender, messageId, messageParam);
                break;
        }

    }

    private void checkPersonalInfo(){
        // Sends an empty first argument and the entered password.
        PersonalInfoSender.sendPersonalInfo("", registerAssistant.password, new NetRequestTask(){
            @Override
            public void onResponse(NetRequest request) throws Exception {
                switch (request.getError()){
                    case SUCCESS:
                    case NONE:
                        // The header layout must be selected before readText; the two characters
                        // read are trimmed and discarded, which takes that field off the response.
                        request.selectReadLayout(HeaderRegistry.pingHeader);
                        request.readText(2).trim();
                        // NONE is treated like SUCCESS, and the progress dialog stays up for the
                        // next request.
                        registerAccount();
                        break;
                    default:
                        request.selectReadLayout(HeaderRegistry.pingHeader);
                        request.readText(2).trim();

                        // The failure path closes the dialog here, because registerAccount will
                        // not run.
                        ActiveProgressDialog.dismissAll();
                        request.handleResponseText((String[]) null);
                        return;
                }
            }
        });
    }

    private void registerAccount(){
        String id, xPw;

        id = registerAssistant.enteredId;
        xPw = registerAssistant.password;

        // Sends the stored login token, the ID, and the password twice.
        RegisterIdSender.send(LoginManager.getInstance().getStoredToken(), id, xPw, xPw, new NetRequestTask(){
            @Override
            public void onResponse(NetRequest request) throws Exception {
                ActiveProgressDialog.dismissAll();

                switch (request.getError()) {
                    case SUCCESS: {
                        ArrayList<?> ans = request.getResponseData();

                        Object val = ans.get(RegisterIdSender.Response.RESULT_CODE.ordinal());
                        // On the success code: hide register, show connect, hand over the
                        // credentials (the password also as the extra value), then load the first
                        // page with mode '0'.
                        if (SocketText.decode("").equals(val)){
                            registerLayout.setVisibility(View.GONE);
                            connectLayout.setVisibility(View.VISIBLE);
                            connectAssistant.setAccountInfo(registerAssistant.enteredId, registerAssistant.password, registerAssistant.password);
                            connectAssistant.loadAccounts('0', StackObject.decode(""));
                        }else {
                            // On any other code the screen stays on the register layout and only
                            // an alert is shown.
                            new AlertDialog.Builder(getContext())
                                    .setTitle(R.string.alert_dialog_title)
                                    .setMessage(SocketText.decode(""))
                                    .setPositiveButton(android.R.string.ok, null)
                                    .show();
                        }

                        break;
                    }
                    default: {
                        request.handleResponseText((String[]) null);
                        return;
                    }
                }
            }
        });
    }

    private void  changeId(String xId){
        ChangeIdSender.send(xId, new NetRequestTask(){
            @Override
            public  void onResponse(NetRequest request) throws Exception {
                ActiveProgressDialog.dismissAll();

                switch (request.getError()) {
                    case SUCCESS:
                        ArrayList<?> ans = request.getResponseData();

                        String text = (String) ans.get(ChangeIdSender.Response.RESULT_CODE.ordinal());

                        String msg;
                        // idChecked becomes true only on a matching code and false otherwise, each
                        // case with its own message.
                        if (RootBeer.G_4("").equals(text)){
                            registerAssistant.idChecked = true;
                            msg = ToastHelper.decodeXor("");
                        }else {
                            registerAssistant.idChecked = false;
                            msg = RootBeer.G_4("");
                        }
                        new AlertDialog.Builder(getContext())
                                .setTitle(R.string.alert_dialog_title)
                                .setMessage(msg)
                                .setPositiveButton(android.R.string.ok, null)
                                .show();
                        break;
                    // Server-reported errors go to the request's standard text handling.
                    case ERROR_CODE:
                        request.handleResponseText((String[]) null);
                        break;
                    default:
                        // For other errors the account name is shown between two decoded texts on
                        // the main handler. The error and raw bytes are then passed to
                        // NetConstants: the payload when the request is secure, otherwise the
                        // primary text's bytes in the platform default charset.
                        DialogManager.show(MainHandler.getMainHandler(), RootBeer.G_4("") + request.getAccountName() + ToastHelper.decodeXor(""));

                        if (request.isSecure()) {
                            NetConstants.send(FWNetError.from(request.getError()), request.getPayload());
                        } else {
                            NetConstants.send(FWNetError.from(request.getError()), request.getPrimary().getBytes());
                        }
                        break;

                }
            }
        });
    }
}
