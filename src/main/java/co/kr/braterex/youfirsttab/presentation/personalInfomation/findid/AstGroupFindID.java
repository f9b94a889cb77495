/*
 * Coordinates the find-ID screens. It owns four step assistants, each bound to one child layout,
 * shows one layout at a time, and acts as their callback. The first step's number and password
 * start a chain: CertCheckRequest, then StockCodeRequest, then AccountInfoRequest, which opens the
 * two-channel step. After two-channel certification it shows either the ID-registration step or
 * the result step. Registration checks a new ID on message 7, sends the new password, registers
 * the account, then runs a favorites request before sending message 2 upward. Each request stores
 * what it learns in fields that the next one reads, so the order matters.
 */
package co.kr.braterex.youfirsttab.presentation.personalInfomation.findid;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.certification.Article;
import co.kr.braterex.youfirsttab.module.certification.Badge;
import co.kr.braterex.youfirsttab.module.certification.CertificationRecord;
import co.kr.braterex.youfirsttab.module.certification.Listing;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.AbsAssistant;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.MessageCallback;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.certification.AstProcessTwoChannel;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.registerid.AstRegisterID;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.unblockloginpassword.UnblockLoginPasswordActivity;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.protocol.api.StringChecker;
import co.kr.braterex.youfirsttab.protocol.api.favorite.FavoriteListRequest;
import co.kr.braterex.youfirsttab.protocol.api.request2.AccountInfoRequest;
import co.kr.braterex.youfirsttab.protocol.api.request2.AccountRegisterRequest;
import co.kr.braterex.youfirsttab.protocol.api.request2.IdCheckRequest;
import co.kr.braterex.youfirsttab.protocol.api.request2.StockCodeRequest;
import co.kr.braterex.youfirsttab.protocol.changeid.AccountRegisterResponse;
import co.kr.braterex.youfirsttab.protocol.changeid.RegisterCheckResponse;
import co.kr.braterex.youfirsttab.protocol.checker.CertCheckRequest;
import co.kr.braterex.youfirsttab.protocol.checker.CertificationRequest;
import co.kr.braterex.youfirsttab.protocol.checker.SecurityCallback;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.protocol.personalinformation.PersonalInfo;
import co.kr.braterex.youfirsttab.protocol.personalinformation.PersonalInfoSender;

import fcl.dialog.ActiveProgressDialog;

import java.util.ArrayList;

import wings.net.http.RunnableWithObject;

public class AstGroupFindID extends AbsAssistant {

    @BindView(R.id.find_id)
    ViewGroup findIdLayout;
    @BindView(R.id.find_id_two_channel)
    ViewGroup twoChannelLayout;
    @BindView(R.id.find_id_change_password)
    ViewGroup changePasswordLayout;
    @BindView(R.id.find_id_regieter_id)
    ViewGroup registerIdLayout;

    private AstFindID findIdStep;
    private AstProcessTwoChannel twoChannelStep;
    private AstFindIDResult findIdResultStep;
    private AstRegisterID registerIdStep;

    /**
     * Single instances reused on every attempt; each send overwrites their fields and callbacks.
     */
    private CertCheckRequest findIdRequest = new CertCheckRequest();
    private CertificationRequest changePasswordRequest = new CertificationRequest();

    /**
     * Number from the first step; after the check request it is replaced by that request's userId
     * and used by every later request.
     */
    private String findNumber;
    private String password;
    private String mobilePhone;
    private String homePhone;
    private String companyPhoneNumber;
    private String otherPhone;
    private String phoneNumber;
    private String certificateCode;

    private String userId;
    private String pluralIdText;

    /**
     * Set from the flag in the StockCodeRequest response; after two-channel certification it picks
     * registration over the result screen.
     */
    private boolean registerIdRequired;

    /**
     * newId comes from message 7 and newPassword from the registration step's message 1; both feed
     * the registration requests.
     */
    private String newId;
    private String newPassword;


    public AstGroupFindID(Context context, View root) {
        super(context, root);

        ButterKnife.bind(this, root);

        findIdStep = new AstFindID(context, findIdLayout);
        findIdStep.setCallback(this);

        twoChannelStep = new AstProcessTwoChannel(context, twoChannelLayout);
        twoChannelStep.setCallback(this);

        // The result step is bound to changePasswordLayout, so showing that layout shows the
        // result.
        findIdResultStep = new AstFindIDResult(context, changePasswordLayout);
        findIdResultStep.setCallback(this);

        registerIdStep = new AstRegisterID(context, registerIdLayout);
        registerIdStep.setCallback(this);

        // Only the first step is visible at start.
        findIdLayout.setVisibility(View.VISIBLE);
        twoChannelLayout.setVisibility(View.GONE);
        changePasswordLayout.setVisibility(View.GONE);
        registerIdLayout.setVisibility(View.GONE);
    }

    @Override
    public void onMessage(MessageCallback sender, int what, Object data) {
        switch (what){
            case 1: {
                // Message 1 means "step done"; the sender's identity selects which step finished.
                if (sender == findIdStep) {
                    findNumber = findIdStep.phoneNumber;
                    password = findIdStep.password;

                    // The progress dialog opened here is closed by dismissAll in a later callback
                    // of the request chain.
                    new ActiveProgressDialog(null, RunnableWithObject.decodeString(""), 0, 100, null, null).show();
                    requestFindIdList();

                } else if(sender == twoChannelStep){
                    phoneNumber = twoChannelStep.selectedPhoneNumber;

                    new ActiveProgressDialog(null, Article.xorText(""), 0, 100, null, null).show();
                    startTwoChannel();

                } else if(sender == findIdResultStep){
                    // Data must be an Integer action. ACTION_LOGIN opens
                    // UnblockLoginPasswordActivity and then also sends message 2, so this flow
                    // closes either way.
                    Integer action = (Integer) data;
                    if(action == AstFindIDResult.ACTION_FINISH){
                        getCallback().onMessage(AstGroupFindID.this, 2, null);
                    } else if(action == AstFindIDResult.ACTION_LOGIN){
                        getContext().startActivity(new Intent(getContext(), UnblockLoginPasswordActivity.class));
                        getCallback().onMessage(AstGroupFindID.this, 2, null);
                    }

                } else if(sender == registerIdStep){
                    newPassword = registerIdStep.password;

                    new ActiveProgressDialog(null, RunnableWithObject.decodeString(""), 0, 100, null, null).show();
                    requestChangePassword();
                }
                break;
            }
            case 7: {
                // Reads inputId from the registration step regardless of sender and asks the
                // server whether that ID is available.
                newId = registerIdStep.inputId;
                new ActiveProgressDialog(null, Article.xorText(""), 0, 100, null, null).show();
                requestRegisterCheck();
                break;
            }
            case 2: {
                // Message 2 is passed upward only when a callback is set.
                if(getCallback() != null){
                    getCallback().onMessage(AstGroupFindID.this, what, data);
                }
                break;
            }
            case 4948: {
                // Resets the find, two-channel and result steps and shows the first layout again;
                // the registration step and its layout are not touched.
                findIdStep.onMessage(this, what, data);
                twoChannelStep.onMessage(this, what, data);
                findIdResultStep.onMessage(this, what, data);

                findIdLayout.setVisibility(View.VISIBLE);
                twoChannelLayout.setVisibility(View.GONE);
                changePasswordLayout.setVisibility(View.GONE);
                break;
            }
            default:{
                // Any other code, such as a secure-input result 404 or 405, is sent to all four
                // steps, so it reaches AstFindID whichever layout is showing.
                findIdStep.onMessage(this, what, data);
                twoChannelStep.onMessage(this, what, data);
                findIdResultStep.onMessage(this, what, data);
                registerIdStep.onMessage(this, what, data);
                break;
            }
        }
    }

    private void requestFindIdList(){

        findIdRequest.userId = findNumber;
        findIdRequest.password = password;
        findIdRequest.requiresConfirm = false;
        // On success the session ID becomes certificateCode and the request's userId replaces
        // findNumber; only then does the user-ID lookup run.
        findIdRequest.callback = new SecurityCallback() {
            @Override
            public void onResult(CertCheckRequest request) {

                certificateCode = findIdRequest.sessionId;
                findNumber = findIdRequest.userId;

                requestUserId();
            }
        };

        findIdRequest.send();
    }

    private void startTwoChannel(){

        // Uses the number and password from the first step and the phone picked in the two-channel
        // step.
        changePasswordRequest.serverId = findNumber;
        changePasswordRequest.clientId = password;
        changePasswordRequest.rawPhone = phoneNumber;
        changePasswordRequest.type = 10;

        // The listener closes the progress dialog and leaves the two-channel layout. The result
        // step gets userId and pluralIdText before message 1622 so that it shows current values.
        changePasswordRequest.listener = result -> {
            ActiveProgressDialog.dismissAll();
            twoChannelLayout.setVisibility(View.GONE);

            if(registerIdRequired){
                registerIdLayout.setVisibility(View.VISIBLE);
            } else {
                findIdResultStep.userId = userId;
                findIdResultStep.pluralIdText = pluralIdText;
                findIdResultStep.onMessage(AstGroupFindID.this, 1622, null);
                changePasswordLayout.setVisibility(View.VISIBLE);
            }
        };

        changePasswordRequest.retry();
    }


    private void requestPersonalInfo(){

        // a 9-digit number is replaced by the number returned from the check request
        if(findNumber.length() == 9){
            findNumber = findIdRequest.userId;
        }

        AccountInfoRequest request = new AccountInfoRequest(findNumber, password, certificateCode, (list, responseId) -> {
            // The list holds home, company, other and mobile numbers at indexes 0 to 3; only home,
            // company and mobile are passed to the two-channel step.
            mobilePhone = list.get(3).toString();
            homePhone = list.get(0).toString();
            companyPhoneNumber = list.get(1).toString();
            otherPhone = list.get(2).toString();

            twoChannelStep.mobilePhoneNumber = mobilePhone;
            twoChannelStep.homePhoneNumber = homePhone;
            twoChannelStep.companyPhoneNumber = companyPhoneNumber;

            // Message 1622 is sent after the numbers are assigned, so the two-channel step sees
            // them before its layout is shown.
            twoChannelStep.onMessage(AstGroupFindID.this, 1622, null);

            ActiveProgressDialog.dismissAll();

            findIdLayout.setVisibility(View.GONE);
            twoChannelLayout.setVisibility(View.VISIBLE);

            return true;
        });

        request.execute();
    }

    private void requestUserId(){
        StockCodeRequest request = new StockCodeRequest(findNumber, new ListValidator() {
            @Override
            public boolean isAllowed(ArrayList<?> list, String id) {
                // Columns are read by enum ordinal and trimmed. The flag compared with a constant
                // sets registerIdRequired, and account info is requested only after this response.
                userId = list.get(PersonalInfo.Response.USER_ID.ordinal()).toString().trim();
                pluralIdText = list.get(PersonalInfo.Response.PLURAL_ID.ordinal()).toString().trim();
                String flag = list.get(PersonalInfo.Response.REGISTER_ID_FLAG.ordinal()).toString().trim();
                registerIdRequired = Badge.xorText("").equals(flag);
                requestPersonalInfo();
                return true;
            }
        });

        request.execute();
    }

    private void requestRegisterCheck(){
        IdCheckRequest request = new IdCheckRequest(newId, (list, responseId) -> {
            ActiveProgressDialog.dismissAll();

            // The result column compared with a constant decides availability. An accepted ID is
            // kept in checkedId; a rejected one clears it, so an ID accepted earlier is not kept.
            registerIdStep.idChecked = list.get(RegisterCheckResponse.Response.RESULT.ordinal()).equals(RunnableWithObject.decodeString(""));
            if(registerIdStep.idChecked){
                new AlertDialog.Builder(getContext())
                        .setMessage(newId + Article.xorText(""))
                        .setPositiveButton(android.R.string.ok, null)
                        .create()
                        .show();
                registerIdStep.checkedId = newId;
            } else{
                new AlertDialog.Builder(getContext())
                        .setMessage(RunnableWithObject.decodeString(""))
                        .setPositiveButton(android.R.string.ok, null)
                        .create()
                        .show();
                registerIdStep.checkedId = null;
            }

            return true;
        });
        request.execute();
    }

    private void requestChangePassword(){

        PersonalInfoSender.sendPersonalInfo(findNumber, newPassword, new NetRequestTask() {
            @Override
            public void onResponse(NetRequest request) throws Exception {
                // SUCCESS and NONE both continue to account registration. Any other result closes
                // the progress dialog and hands the response to handleResponseText. Both branches
                // first read and discard text from the ping header layout.
                switch(request.getError()){
                    case SUCCESS:
                    case NONE:{
                        request.selectReadLayout(HeaderRegistry.pingHeader);

                        request.readText(2).trim();
                        requestFindIdResult();
                        break;
                    }
                    default: {
                        request.selectReadLayout(HeaderRegistry.pingHeader);

                        request.readText(2).trim();

                        ActiveProgressDialog.dismissAll();
                        request.handleResponseText((String[]) null);
                        break;
                    }
                }
            }
        });
    }

    private void requestFindIdResult(){
        // Registers with the current number and password plus the new ID and password. A matching
        // result column starts the favorites request, and either of its callbacks sends message 2
        // to close the flow. A different result closes the progress dialog and shows an alert.
        AccountRegisterRequest request = new AccountRegisterRequest(findNumber, password, newId, newPassword, new ListValidator() {
            @Override
            public boolean isAllowed(ArrayList<?> list, String id) {
                if(list.get(AccountRegisterResponse.Response.RESULT.ordinal()).equals(CertificationRecord.decode(""))) {

                    FavoriteListRequest favoriteListRequest = new FavoriteListRequest(userId, newId, new ListValidator() {
                        @Override
                        public boolean isAllowed(ArrayList<?> list, String id) {
                            getCallback().onMessage(AstGroupFindID.this, 2, null);
                            ActiveProgressDialog.dismissAll();
                            return true;
                        }
                    }, new StringChecker() {
                        @Override
                        public boolean isValid(String id) {
                            getCallback().onMessage(AstGroupFindID.this, 2, null);
                            return false;
                        }
                    });
                    favoriteListRequest.execute();
                    return false;
                } else{
                    ActiveProgressDialog.dismissAll();
                    new AlertDialog.Builder(getContext())
                            .setMessage(Listing.xorText(""))
                            .setPositiveButton(android.R.string.ok, null)
                            .create()
                            .show();
                    return true;
                }
            }
        });
        request.execute();
    }

}
