/*
 * Runs a three-step ID registration flow: an inquiry step, a two-channel step and a register step,
 * each hosted in its own container, with only one container visible at a time. When a child sends
 * a type 1 confirm, a network request starts. Its callback copies results into this object's
 * fields and shows the next container. The flow goes from the inquiry check through the account
 * info request to the two-channel step, then through certification to the register step, then to
 * the personal-info send and the account register request. Later requests read fields such as
 * userId, requestNo, authKey and inquiryId, so each step depends on earlier callbacks having
 * filled them.
 */
package co.kr.braterex.youfirsttab.presentation.personalInfomation.registerid;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountDetail;
import co.kr.braterex.youfirsttab.module.certification.KeyValue;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.presentation.currentPrice.AskPriceItem;
import co.kr.braterex.youfirsttab.presentation.favorite.elw.add.ELWSelectItemList;
import co.kr.braterex.youfirsttab.presentation.favorite.elw.list.FavoriteELWListItem;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.NFilterFromActivityObject;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.AbsAssistant;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.MessageCallback;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.certification.AstProcessTwoChannel;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.extendRegisterIDDate.ExtendRegisterIDDateActivity;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.findid.FindIDActivity;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.protocol.api.StringChecker;
import co.kr.braterex.youfirsttab.protocol.api.favorite.FavoriteListRequest;
import co.kr.braterex.youfirsttab.protocol.api.request2.AccountInfoRequest;
import co.kr.braterex.youfirsttab.protocol.api.request2.AccountRegisterRequest;
import co.kr.braterex.youfirsttab.protocol.api.request2.IdCheckRequest;
import co.kr.braterex.youfirsttab.protocol.changeid.IdCheckSpec;
import co.kr.braterex.youfirsttab.protocol.changeid.RegisterIdSpec;
import co.kr.braterex.youfirsttab.protocol.checker.CertCheckRequest;
import co.kr.braterex.youfirsttab.protocol.checker.CertificationRequest;
import co.kr.braterex.youfirsttab.protocol.checker.CertificationRequestListener;
import co.kr.braterex.youfirsttab.protocol.checker.SecurityCallback;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.protocol.personalinformation.PersonalInfoSender;
import co.kr.braterex.youfirsttab.util2.KeepScreenOn;
import co.kr.braterex.youfirsttab.util2.Tracker;

import fcl.dialog.ActiveProgressDialog;
import fcl.dialog.DialogManager;
import fcl.ui.chart.ChartValueUpdater;
import app.buffer.Formatter;

import java.util.ArrayList;

import wings.net.socket.ScanState;
import wings.sise.RealTimeSiseItem;
import wings.ui.widget.text.Strings2;

public class AstGroupRegisterID extends AbsAssistant {
    private static final String TAG = "";
    /**
     * Copied from the checker's personalInfo; a non-null value selects the branch that offers the
     * find-ID screen and ends the flow.
     */
    private String serverError;
    private boolean needsExtend;
    private String userName;
    private String accountNo;
    private String phoneNo;
    private String extraInfo;
    /**
     * ID the user typed in the register step, set on type 7 and then used by the availability
     * check, the register request and the favorite list request.
     */
    private String inquiryId;
    private String processId;
    private String userId;
    /**
     * Holds the password from the inquiry step, not a generated number; it is sent with most later
     * requests.
     */
    private String requestNo;
    /**
     * Session value returned by the first check and passed only to the account info request.
     */
    private String authKey;
    /**
     * Phone number picked in the two-channel step, sent as the certification target.
     */
    private String channelCode;
    /**
     * One checker instance is reused; prepareCheck overwrites its inputs and callback before each
     * send.
     */
    private CertCheckRequest processChecker = new CertCheckRequest();
    private CertificationRequest authChecker = new CertificationRequest();

    private ViewGroup inquireIdContainer;
    private ViewGroup twoChannelContainer;
    private ViewGroup registerIdContainer;

    private AstInquireID inquireIdAssistant;
    private AstProcessTwoChannel twoChannelAssistant;
    private AstRegisterID registerIdAssistant;

    /**
     * Each child assistant is bound to its own container and reports back to this object's
     * onMessage. Only the inquiry container starts visible, which matches the state that a 4948
     * reset restores.
     */
    public AstGroupRegisterID(final Context context, final View view) {
        super(context, view);
        // view
        inquireIdContainer = (ViewGroup) view.findViewById(R.id.register_id_child_inquire_id);
        twoChannelContainer = (ViewGroup) view.findViewById(R.id.register_id_child_process_two_channel);
        registerIdContainer = (ViewGroup) view.findViewById(R.id.register_id_child_register_id);

        inquireIdAssistant = new AstInquireID(context, inquireIdContainer);
        inquireIdAssistant.setCallback(this);
        twoChannelAssistant = new AstProcessTwoChannel(context, twoChannelContainer);
        twoChannelAssistant.setCallback(this);
        registerIdAssistant = new AstRegisterID(context, registerIdContainer);
        registerIdAssistant.setCallback(this);

        // set visible
        inquireIdContainer.setVisibility(View.VISIBLE);
        twoChannelContainer.setVisibility(View.GONE);
        registerIdContainer.setVisibility(View.GONE);

    }

    @Override
    public void onMessage(final MessageCallback sender, final int type, final Object data) {
        // Records each incoming message type under the tag before dispatching it.
        Tracker.recordScreen(TAG, Strings2.decode("") + type);
        switch (type) {
            // The sender decides which request runs next. Each branch shows a progress dialog that
            // is dismissed later in that request's callback chain.
            case 1: // confirm pressed in one of the steps
                if (sender == inquireIdAssistant) {
                    // The child's public fields are copied here because prepareCheck reads them
                    // from this object, not from the child.
                    userId = inquireIdAssistant.accountNumber;
                    requestNo = inquireIdAssistant.password;
                    new ActiveProgressDialog(null, FavoriteELWListItem.decode(""), 0, 100, null, null).show();
                    prepareCheck();
                } else if (sender == twoChannelAssistant) {
                    channelCode = twoChannelAssistant.selectedPhoneNumber;
                    new ActiveProgressDialog(null, Strings2.decode(""), 0, 100, null, null).show();
                    runChannelCheck();
                } else if (sender == registerIdAssistant) {
                    processId = registerIdAssistant.password;
                    new ActiveProgressDialog(null, FavoriteELWListItem.decode(""), 0, 100, null, null).show();
                    queryRegisterInfo();
                }
                break;
            // Type 2 ends the flow by forwarding to the owner; it is dropped when no callback is
            // set.
            case 2: // pass on to the owner
                if (getCallback() != null) {
                    getCallback().onMessage(this, type, data);
                }
                break;
            case 7: // id applied
                // inquiryId must be set before checkIdAvailable runs, because that method reads
                // the field.
                inquiryId = registerIdAssistant.inputId;
                new ActiveProgressDialog(null, Strings2.decode(""), 0, 100, null, null).show();
                checkIdAvailable(); // send id inquire
                break;
            // Children reset their own state first, and then the visibility returns to the first
            // step only.
            case 4948: // reinput
                inquireIdAssistant.onMessage(this, type, data);
                twoChannelAssistant.onMessage(this, type, data);
                registerIdAssistant.onMessage(this, type, data);
                inquireIdContainer.setVisibility(View.VISIBLE);
                twoChannelContainer.setVisibility(View.GONE);
                registerIdContainer.setVisibility(View.GONE);
                break;
            // Any other type is broadcast to all three children, so keypad results and
            // step-specific messages reach the child that handles them.
            default:
                inquireIdAssistant.onMessage(this, type, data);
                twoChannelAssistant.onMessage(this, type, data);
                registerIdAssistant.onMessage(this, type, data);
                break;
        }
    }

    /**
     * Fills the shared checker with the inquiry step's ID and password and sends it. The callback
     * chooses one outcome. A non-null serverError offers the find-ID screen. A true needsExtend
     * continues to verifyAccount. Otherwise it offers the extend-date screen, passing the ID and
     * password as extras. Both dialog paths close the flow with type 2.
     */
    private void prepareCheck() {
        processChecker.userId = this.userId;
        processChecker.password = this.requestNo;
        processChecker.requiresConfirm = false;
        processChecker.callback = new SecurityCallback() {
            @Override
            public void onResult(final CertCheckRequest request) {
                serverError = processChecker.personalInfo;
                needsExtend = processChecker.needsRegistration;
                // userId is replaced by the checker's value, and every later request uses that
                // value.
                userId = processChecker.userId;
                authKey = processChecker.sessionId;
                if (serverError != null) {
                    // The progress dialog must go before the alert, since this branch does not
                    // continue to another request.
                    DialogManager.dismiss();
                    new AlertDialog.Builder(getContext())
                            .setTitle(R.string.company_name)
                            .setMessage(ChartValueUpdater.xorDecode( "" ))
                            .setPositiveButton(RealTimeSiseItem.decodeString( "" ), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    getContext().startActivity(new Intent(getContext(), FindIDActivity.class));
                                    getCallback().onMessage(AstGroupRegisterID.this, 2, null);
                                }
                            })
                            .setNegativeButton(ChartValueUpdater.xorDecode( "" ), null)
                            .show();
                } else if (needsExtend) {
                    // The progress dialog stays on screen here; verifyAccount's callback dismisses
                    // it.
                    verifyAccount();
                } else {
                    DialogManager.dismiss();
                    new AlertDialog.Builder(getContext())
                            .setTitle(R.string.company_name)
                            .setMessage(RealTimeSiseItem.decodeString( "" ))
                            .setPositiveButton(ChartValueUpdater.xorDecode( "" ), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(getContext(), ExtendRegisterIDDateActivity.class);
                                    intent.putExtra(ScanState.decode( "" ), userId);
                                    intent.putExtra(KeyValue.xorText( "" ), requestNo);
                                    getContext().startActivity(intent);
                                    getCallback().onMessage(AstGroupRegisterID.this, 2, null);
                                }
                            })
                            .show();
                }
            }
        };
        processChecker.send();
    }

    /**
     * Requests account details with the ID, password and session key. The result list's entries at
     * indexes 3, 0, 1 and 2 are stored in userName, accountNo, phoneNo and extraInfo. The first
     * three are then handed to the two-channel assistant before its step is shown.
     */
    private void verifyAccount() {
        new AccountInfoRequest(userId, requestNo, authKey, new ListValidator() {
            @Override
            public boolean isAllowed(final ArrayList<?> data, final String extraInfo) {
                userName = data.get(3).toString();
                accountNo = data.get(0).toString();
                phoneNo = data.get(1).toString();
                AstGroupRegisterID.this.extraInfo = data.get(2).toString();
                Tracker.recordScreen(TAG, ELWSelectItemList.decode(""));
                Tracker.recordScreen(TAG, AccountDetail.unscramble(""));
                Tracker.recordScreen(TAG, ELWSelectItemList.decode(""));
                Tracker.recordScreen(TAG, AccountDetail.unscramble(""));

                // allowed
                twoChannelAssistant.mobilePhoneNumber = userName;
                twoChannelAssistant.homePhoneNumber = accountNo;
                twoChannelAssistant.companyPhoneNumber = phoneNo;

                // show the two channel step
                twoChannelAssistant.onMessage(AstGroupRegisterID.this, 1622, null);
                ActiveProgressDialog.dismissAll();

                // Swaps from the inquiry container to the two-channel container only after the
                // child has its numbers.
                inquireIdContainer.setVisibility(View.GONE);
                twoChannelContainer.setVisibility(View.VISIBLE);
                return true;
            }
        }).execute();
    }

    /**
     * Reuses the shared certification request, with type 3 and the selected phone number, and
     * starts it through retry.
     */
    private void runChannelCheck() {
        authChecker.serverId = userId;
        authChecker.clientId = requestNo;
        authChecker.rawPhone = channelCode;
        authChecker.type = 3;
        authChecker.listener = new CertificationRequestListener() {
            @Override
            public void onRequestFinished(final CertificationRequest request) {
                // When the request finishes, the listener dismisses the progress dialog and moves
                // from the two-channel container to the register container.
                ActiveProgressDialog.dismissAll();
                twoChannelContainer.setVisibility(View.GONE);
                registerIdContainer.setVisibility(View.VISIBLE);
            }
        };
        authChecker.retry();
    }

    /**
     * send personal info
     */
    private void queryRegisterInfo() {
        PersonalInfoSender.sendPersonalInfo(userId, processId, new NetRequestTask() {
            @Override
            public void onResponse(final NetRequest request) throws Exception {
                // NONE and SUCCESS both read the response text and go on to checkRegisterStatus,
                // keeping the progress dialog up. Any other error dismisses it and passes the
                // response to handleResponseText.
                switch (request.getError()) {
                    case NONE:
                    case SUCCESS:
                        request.selectReadLayout(HeaderRegistry.RESPONSE);
                        request.readText(2).trim();
                        checkRegisterStatus();
                        break;
                    default:
                        request.selectReadLayout(HeaderRegistry.RESPONSE);
                        request.readText(2).trim();
                        ActiveProgressDialog.dismissAll(); // remove dialog
                        request.handleResponseText((String[]) null);
                        break;
                }
            }
        });
    }

    /**
     * Sends the register request with the ID, password, chosen ID and the register step's
     * password. Success means the RESULT column equals the decoded constant. On success, a
     * favorite list request is chained, and both its success and error handlers send 4948 to reset
     * the whole flow. On failure, the progress dialog is dismissed and an alert is shown.
     */
    private void checkRegisterStatus() {
        new AccountRegisterRequest(userId, requestNo, inquiryId, processId, new ListValidator() {
            @Override
            public boolean isAllowed(final ArrayList<?> data, final String extraInfo) {
                boolean success = data.get(RegisterIdSpec.Response.RESULT.ordinal()).equals( KeepScreenOn.xorDecode( "" ) );
                if (success) {
                    new FavoriteListRequest(serverError, inquiryId, new ListValidator() {
                        @Override
                        public boolean isAllowed(final ArrayList<?> data, final String extraInfo) {
                            ActiveProgressDialog.dismissAll();
                            // Calling this object's own onMessage with 4948 resets all three
                            // children and shows the first step again.
                            onMessage(AstGroupRegisterID.this, 4948, null);
                            return true;
                        }
                    }, new StringChecker() {
                        @Override
                        public boolean isValid(final String errorCode) {
                            onMessage(AstGroupRegisterID.this, 4948, null);
                            return false;
                        }
                    }).execute();
                    return false;
                } else {
                    ActiveProgressDialog.dismissAll();
                    new AlertDialog.Builder(getContext())
                            .setMessage(NFilterFromActivityObject.decode( "" ))
                            .setPositiveButton(android.R.string.ok, null)
                            .create()
                            .show();
                    return true;
                }
            }
        }).execute();
    }

    /**
     * Looks up the typed ID and sets the register child's idChecked flag when the AVAILABLE column
     * equals the decoded constant.
     */
    private void checkIdAvailable() {
        new IdCheckRequest(inquiryId, new ListValidator() {
            @Override
            public boolean isAllowed(final ArrayList<?> data, final String extraObject) {
                ActiveProgressDialog.dismissAll();
                registerIdAssistant.idChecked = data.get(IdCheckSpec.Response.AVAILABLE.ordinal()).equals( Formatter.xorDecodeTwo( "" ) );
                if (registerIdAssistant.idChecked) {
                    new AlertDialog.Builder(getContext())
                            .setMessage(new StringBuilder().insert( 0, inquiryId)
                                    .append( AskPriceItem.decode( "" ) )
                                    .toString())
                            .setPositiveButton(android.R.string.ok, null)
                            .create()
                            .show();
                    // Records which ID passed the check, so the register child holds the exact
                    // value that was confirmed.
                    registerIdAssistant.checkedId = inquiryId;
                } else {
                    new AlertDialog.Builder(getContext())
                            .setMessage( Formatter.xorDecodeTwo( "" ))
                            .setPositiveButton(android.R.string.ok, null)
                            .create()
                            .show();
                    // A failed check clears any previously confirmed ID.
                    registerIdAssistant.checkedId = null;
                }
                return true;
            }
        }).execute();
    }

    /**
     * Exposes the tag to classes in the same package.
     */
    static String getTag() {
        return TAG;
    }
}
