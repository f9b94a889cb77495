/*
 * Runs a three-stage account flow on one screen: an ID and password inquiry, a two-channel phone
 * check, then an additional certification step. Each stage is a sub-part that reports a finished
 * input to onMessage with code 1; this class copies that part's fields, shows a progress dialog
 * and sends the next server request. The request callbacks store the session id, security type and
 * keys in fields that later requests read, so startInquiry must succeed before any later stage
 * runs. Every final request ends in completeRegistration, which sends code 4948 to reset to the
 * first stage; code 2 is passed up so the host can close.
 */
package co.kr.braterex.youfirsttab.presentation.personalInfomation.extendRegisterIDDate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.util2.Tracker;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.manager.menu.MenuStrings;
import co.kr.braterex.youfirsttab.module.certification.ContactInfo;
import co.kr.braterex.youfirsttab.module.library.rootbeer.RootBeer;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.program.adapter.ListInvestinfoBalanceEightTextItem;
import co.kr.braterex.youfirsttab.presentation.investInformation.powerSector.adapter.ListInvestPowerFiveTextItem;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.TabEventObject;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.AbsAssistant;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.MessageCallback;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.certification.AstAdditionalCertification;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.certification.AstProcessTwoChannel;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.findid.FindIDActivity;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.registerid.AstInquireID;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.registerid.RegisterIDActivity;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.protocol.api.request.SecurityApi;
import co.kr.braterex.youfirsttab.protocol.api.request2.EncryptedIdRequest;
import co.kr.braterex.youfirsttab.protocol.api.request2.PersonalInfoRequest;
import co.kr.braterex.youfirsttab.protocol.api.request2.AccountInfoRequest;
import co.kr.braterex.youfirsttab.protocol.api.request2.CertAuthRequest;
import co.kr.braterex.youfirsttab.protocol.api.request2.TransferRequest;
import co.kr.braterex.youfirsttab.protocol.checker.SecurityCallback;
import co.kr.braterex.youfirsttab.protocol.checker.CertCheckRequest;
import co.kr.braterex.youfirsttab.protocol.checker.CertificationRequest;
import co.kr.braterex.youfirsttab.protocol.checker.CertificationRequestListener;
import co.kr.braterex.youfirsttab.manager.device.DeviceInfo;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountDetail;
import fcl.dialog.ActiveProgressDialog;

import com.teltara.solution.ymobilemonitor.library.YmmCollectorSDK;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

public class AstGroupExtendRegisterIDDate extends AbsAssistant {
    private static final String TAG = "";

    /**
     * Kept for the whole flow: startInquiry fills and sends it, message 4949 resumes it, and
     * submitVerification later reads its password back.
     */
    private CertCheckRequest certCheckRequest = new CertCheckRequest();
    /**
     * Reused by runTwoChannelCheck, which overwrites its fields on each call.
     */
    private CertificationRequest certificationRequest = new CertificationRequest();

    /**
     * The stage transitions in this class keep at most one of these three containers visible at a
     * time.
     */
    private ViewGroup inquireIdContainer;
    private ViewGroup twoChannelContainer;
    private ViewGroup certificationContainer;

    private AstInquireID inquireIdPart;
    private AstProcessTwoChannel twoChannelPart;
    private AstAdditionalCertification additionalCertificationPart;

    /**
     * Filled by the startInquiry result callback; needsRegistration and foundId decide which
     * dialog, if any, is shown.
     */
    private boolean needsRegistration;
    private String foundId;
    private String userKey;
    private String userIdentity;
    private String serverToken;
    private String userName;
    private String accountNumber;
    private String sessionKey;
    private String serviceName;
    private String channelToken;
    /**
     * Set by startInquiry's callback; on the last stage it picks which final request is sent.
     */
    private CertCheckRequest.SecurityType currentStep;
    private String securityInfo;
    private String checkKey;
    /**
     * Copied from the additional-certification part when it reports code 1, just before the final
     * request is chosen.
     */
    public String verifiedCode;
    public String verifiedName;
    public String expectedCode;
    public String ticket;

    public String inputIdentity;
    public String ageToken;

    /**
     * The source is matched by reference against the three parts, so code 1 from any other sender
     * does nothing.
     */
    @Override
    public void onMessage(MessageCallback source, int message, Object obj) {
        Tracker.recordScreen(TAG, MenuStrings.decode("") + message);

        switch (message) {
            case 1:
                // The inquiry part supplies the identity and token that every later request uses.
                if (source == inquireIdPart) {
                    userIdentity = inquireIdPart.accountNumber;
                    serverToken = inquireIdPart.password;
                    ActiveProgressDialog dialog = new ActiveProgressDialog(null
                            , RootBeer.decode("")
                            , 0, 100, null, null);
                    dialog.show();
                    startInquiry();
                } else if (source == twoChannelPart) {
                    channelToken = twoChannelPart.selectedPhoneNumber;
                    ActiveProgressDialog dialog = new ActiveProgressDialog(null
                            , MenuStrings.decode("")
                            , 0, 100, null, null);
                    dialog.show();
                    runTwoChannelCheck();
                } else if (source == additionalCertificationPart) {
                    ticket = additionalCertificationPart.otpPassword;
                    verifiedCode = additionalCertificationPart.securityNumber1;
                    verifiedName = additionalCertificationPart.securityNumber2;
                    ageToken = additionalCertificationPart.securityCardPassword;
                    expectedCode = additionalCertificationPart.userName;
                    inputIdentity = additionalCertificationPart.userPhoneNumber;
                    ActiveProgressDialog dialog = new ActiveProgressDialog(null
                            , RootBeer.decode("")
                            , 0, 100, null, null);
                    dialog.show();
                    // currentStep must already be set by startInquiry's callback; a null value
                    // would make this switch throw NullPointerException.
                    switch (currentStep) {
                        case SECURITY_NUMBER:
                            submitVerification();
                            break;
                        case OTP:
                            requestRegisterInfo();
                            break;
                        default:
                            sendWithCollectorData();
                            break;
                    }
                }
                break;
            case 2:
                // Code 2 closes the flow; it is passed on only when a parent callback has been
                // set.
                if (getCallback() != null)
                    getCallback().onMessage(this, message, obj);
                break;
            case 4948:
                // Each part gets the reset first, then only the inquiry form is shown.
                inquireIdPart.onMessage(this, message, obj);
                twoChannelPart.onMessage(this, message, obj);
                additionalCertificationPart.onMessage(this, message, obj);

                inquireIdContainer.setVisibility(View.VISIBLE);
                twoChannelContainer.setVisibility(View.GONE);
                certificationContainer.setVisibility(View.GONE);
                break;
            case 4324:
                // obj must be a Bundle, or the cast throws; the two strings replace the inquiry
                // form's input, so that form is hidden and the inquiry starts at once.
                Bundle bundle = (Bundle) obj;
                userIdentity = bundle.getString(MenuStrings.decode(""));
                serverToken = bundle.getString(RootBeer.decode(""));

                inquireIdContainer.setVisibility(View.GONE);
                startInquiry();

                break;
            case 4949:
                // Resumes the pending certification on the same certCheckRequest that startInquiry
                // sent.
                certCheckRequest.proceedCertification();
                break;
            default:
                // Any other code is sent to all three parts, and each decides whether it applies.
                inquireIdPart.onMessage(this, message, obj);
                twoChannelPart.onMessage(this, message, obj);
                additionalCertificationPart.onMessage(this, message, obj);
                break;
        }
    }

    /**
     * parent must contain the three child container ids. Each container is wrapped in its
     * sub-part, and this class is set as the callback so the parts' code 1 messages come back
     * here. The flow starts with only the inquiry form visible.
     */
    public AstGroupExtendRegisterIDDate(Context context, View parent) {
        super(context, parent);
        inquireIdContainer = (ViewGroup) parent.findViewById(R.id.extend_register_id_date_child_inquire_id);
        twoChannelContainer = (ViewGroup) parent.findViewById(R.id.extend_register_id_date_child_process_two_channel);
        certificationContainer = (ViewGroup) parent.findViewById(R.id.extend_register_id_date_child_additional_certification);

        inquireIdPart = new AstInquireID(context, inquireIdContainer);
        inquireIdPart.setCallback(this);
        twoChannelPart = new AstProcessTwoChannel(context, twoChannelContainer);
        twoChannelPart.setCallback(this);
        additionalCertificationPart = new AstAdditionalCertification(context, certificationContainer);
        additionalCertificationPart.setCallback(this);

        inquireIdContainer.setVisibility(View.VISIBLE);
        twoChannelContainer.setVisibility(View.GONE);
        certificationContainer.setVisibility(View.GONE);
    }

    /**
     * Sends certCheckRequest with requiresConfirm set and stores its result fields for later
     * stages. There are three outcomes: an existing ID was found, registration is needed, or the
     * account can proceed. Because foundId is tested first, it wins when both foundId and
     * needsRegistration are set.
     */
    private void startInquiry() {
        certCheckRequest.userId = userIdentity;
        certCheckRequest.password = serverToken;
        certCheckRequest.requiresConfirm = true;
        certCheckRequest.callback = new SecurityCallback() {
            @Override
            public void onResult(CertCheckRequest request) {
                foundId = certCheckRequest.personalInfo;
                needsRegistration = certCheckRequest.needsRegistration;
                userIdentity = certCheckRequest.userId;
                userKey = certCheckRequest.sessionId;
                currentStep = request.securityType;
                securityInfo = request.sessionKey;
                checkKey = request.checkKey;


                if (foundId != null) {
                    new AlertDialog.Builder(getContext())
                            .setTitle(R.string.company_name)
                            .setMessage(ListInvestinfoBalanceEightTextItem.decode(""))
                            .setPositiveButton(ContactInfo.decode(""),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            getContext().startActivity(new Intent(getContext(), FindIDActivity.class));
                                            // Code 2 reaches the host activity, which finishes, so
                                            // the user lands on the ID search screen.
                                            getCallback().onMessage( AstGroupExtendRegisterIDDate.this, 2, null);
                                        }
                                    })
                            .setNegativeButton(ListInvestinfoBalanceEightTextItem.decode(""), null)
                            .show();

                } else if (needsRegistration) {
                    new AlertDialog.Builder(getContext())
                            .setTitle(R.string.company_name)
                            .setMessage(ContactInfo.decode(""))
                            .setPositiveButton(ListInvestinfoBalanceEightTextItem.decode(""),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            getContext().startActivity(new Intent(getContext(), RegisterIDActivity.class));
                                            getCallback().onMessage( AstGroupExtendRegisterIDDate.this, 2, null);
                                        }
                                    })
                            .show();

                } else {
                    // Neither special case applies, so the flow moves on to the account lookup
                    // that feeds the two-channel stage.
                    loadAccountInfo();
                }
            }
        };
        certCheckRequest.send();
    }

    /**
     * Called from sendWithCollectorData with userIdentity and the data the server returned. The
     * validator first requires column 0 to equal expectedCode. It then builds three candidate
     * strings from columns 1–3, 4–6 and 8–10, skipping column 7, and completes registration if
     * inputIdentity matches any of them. The result must therefore hold at least 11 entries, or
     * get(10) throws.
     */
    private void checkIdentity(String companyName, String encryptedData) {
        PersonalInfoRequest request = new PersonalInfoRequest(companyName, encryptedData,
                new ListValidator() {
                    @Override
                    public boolean isAllowed(ArrayList<?> result, String message) {
                        if (((String) result.get(0)).trim().equals(expectedCode)) {
                            String date = ((String) result.get(1)).trim();
                            String localCode = ((String) result.get(2)).trim();
                            String phoneToken = ((String) result.get(3)).trim();
                            String countryCode = ((String) result.get(4)).trim();
                            String localCityCode = ((String) result.get(5)).trim();
                            String localCityToken = ((String) result.get(6)).trim();
                            String postCode = ((String) result.get(8)).trim();
                            String postCityCode = ((String) result.get(9)).trim();
                            String postCityToken = ((String) result.get(10)).trim();
                            String formattedDate = String.format(Locale.KOREA, RootBeer.decode(""),
                                    date, localCode, phoneToken);
                            String formattedCityCode = String.format(Locale.KOREA, MenuStrings.decode(""),
                                    countryCode, localCityCode, localCityToken);
                            String formattedPostCode = String.format(Locale.KOREA, RootBeer.decode(""),
                                    postCode, postCityCode, postCityToken);

                            // inputIdentity is copied from the certification part on code 1 and
                            // must not be null here.
                            if (inputIdentity.equals(formattedDate) ||
                                    inputIdentity.equals(formattedCityCode) ||
                                    inputIdentity.equals(formattedPostCode)) {
                                completeRegistration();
                            } else {
                                showMessage(MenuStrings.decode(""));
                            }
                        } else {
                            showMessage(RootBeer.decode(""));
                        }
                        // Both mismatch branches still return true, since the problem is reported
                        // through showMessage rather than by rejecting the response.
                        return true;
                    }
                },
                e -> false);

        request.execute();
    }

    /**
     * Default final step, used when currentStep is neither SECURITY_NUMBER nor OTP. It builds a
     * SecurityApi call with userKey and the device MAC address, attaches collector data, and on
     * success passes the trimmed first column to checkIdentity.
     */
    private void sendWithCollectorData() {
        SecurityApi request = new SecurityApi(userKey, null,
                DeviceInfo.getInstance().getMacAddress2(),
                new ListValidator() {
            @Override
            public boolean isAllowed(ArrayList<?> result, String response) {
                String data = ((String) result.get(0)).trim();
                checkIdentity(userIdentity, data);
                return true;
            }
        },
                e -> false);

        YmmCollectorSDK collectorSDK = new YmmCollectorSDK();
        collectorSDK.setContext(KBApplication.appContext);

        // The encryption key string is set only for users who are not logged in; logged-in users
        // go on without it.
        if(!LoginManager.getInstance().isLoggedIn()) { //비로그인 사용자만 적용
            collectorSDK.setEncKeyString(MenuStrings.decode(""));
        }

        collectorSDK.setLicenseKey(getContext().getString(R.string.fds_license));

        // When getCollectorData returns null, or the type matches none of the branches, content
        // stays null and the request is still sent.
        Map<String, String> collData = collectorSDK.getCollectorData();

        String nprotectData = null;

        if(collData != null) {
            String dataType = collData.get(RootBeer.decode(""));
            if(MenuStrings.decode("").equals(dataType)) {
                nprotectData = collData.get(RootBeer.decode(""));
            } else if("".equals(dataType)) {
                nprotectData = null;
            } else if("".equals(dataType)) {
                nprotectData = null;
            }
        }

        // content must be assigned before execute, or the request is sent without it.
        request.content = nprotectData;
        request.execute();

    }

    /**
     * Sends the two numbers the user entered, together with the securityInfo and checkKey from the
     * inquiry and the password still held by certCheckRequest. Only a response whose column 1
     * equals the expected value completes registration; anything else returns false, rejecting the
     * response. The result needs at least two entries.
     */
    private void submitVerification() {
        CertAuthRequest request = new CertAuthRequest(userKey, certCheckRequest.password,
                securityInfo, verifiedCode,
                checkKey, verifiedName,
                new ListValidator() {
                    @Override
                    public boolean isAllowed(ArrayList<?> result, String message) {
                        if ((result.get(1)).equals(TabEventObject.decode(""))) {
                            completeRegistration();
                        } else {
                            return false;
                        }
                        return true;
                    }
                });
        request.execute();
    }

    /**
     * OTP path: any response the validator receives completes registration, and the result is not
     * inspected.
     */
    private void requestRegisterInfo() {
        TransferRequest transferRequest = new TransferRequest(userKey, userIdentity, ticket, new ListValidator() {
            @Override
            public boolean isAllowed(ArrayList<?> arrayList, String s) {
                completeRegistration();
                return true;
            }
        });
        transferRequest.execute();
    }

    /**
     * Sends the chosen phone with the stored identity and token. When the request finishes, it
     * hands the inquiry's security type and labels to the certification part and switches to that
     * stage. It uses retry() to send, the same object each time.
     */
    private void runTwoChannelCheck() {
        certificationRequest.serverId = userIdentity;
        certificationRequest.clientId = serverToken;
        certificationRequest.rawPhone = channelToken;
        certificationRequest.type = 3;
        certificationRequest.listener = new CertificationRequestListener() {
            @Override
            public void onRequestFinished(CertificationRequest certificationRequest) {
                // These fields are set before message 1622, so the part already holds them when it
                // handles that message.
                additionalCertificationPart.securityType = currentStep;
                additionalCertificationPart.securityNumber1Label = securityInfo;
                additionalCertificationPart.securityNumber2Label = checkKey;
                additionalCertificationPart.isPasswordSkipped = true;
                additionalCertificationPart.onMessage( AstGroupExtendRegisterIDDate.this, 1622, null);

                ActiveProgressDialog.dismissAll();
                twoChannelContainer.setVisibility(View.GONE);
                certificationContainer.setVisibility(View.VISIBLE);
            }
        };
        certificationRequest.retry();
    }

    /**
     * Every final request (submitVerification, requestRegisterInfo, checkIdentity) converges here.
     * On success it clears all progress dialogs and sends itself 4948, which resets each part and
     * shows the inquiry form again.
     */
    private void completeRegistration() {
        EncryptedIdRequest request = new EncryptedIdRequest(userIdentity, serverToken, new ListValidator() {
            @Override
            public boolean isAllowed(ArrayList<?> arrayList, String s) {
                ActiveProgressDialog.dismissAll();
                onMessage( AstGroupExtendRegisterIDDate.this, 4948, null);
                return true;
            }
        });
        request.execute();
    }

    /**
     * Reads columns 0–3 of the result, so at least four entries are required. Column 3 goes to the
     * mobile field, column 0 to home and column 1 to company, while column 2 is only logged. After
     * that the two-channel part gets 1622 and becomes the visible stage.
     */
    private void loadAccountInfo() {
        AccountInfoRequest request = new AccountInfoRequest(userIdentity, serverToken, userKey,
                new ListValidator() {
                    @Override
                    public boolean isAllowed(ArrayList<?> result, String s) {
                        accountNumber = result.get(3).toString();
                        sessionKey = result.get(0).toString();
                        userName = result.get(1).toString();
                        serviceName = result.get(2).toString();

                        // Each looked-up value is written to the tracker under TAG.
                        Tracker.recordScreen(TAG, AccountDetail.unscramble("") + accountNumber);
                        Tracker.recordScreen(TAG, ListInvestPowerFiveTextItem.decodeText("") + sessionKey);
                        Tracker.recordScreen(TAG, AccountDetail.unscramble("") + userName);
                        Tracker.recordScreen(TAG, ListInvestPowerFiveTextItem.decodeText("") + serviceName);

                        twoChannelPart.mobilePhoneNumber = accountNumber;
                        twoChannelPart.homePhoneNumber = sessionKey;
                        twoChannelPart.companyPhoneNumber = userName;

                        twoChannelPart.onMessage(AstGroupExtendRegisterIDDate.this, 1622, null);

                        ActiveProgressDialog.dismissAll();
                        inquireIdContainer.setVisibility(View.GONE);
                        twoChannelContainer.setVisibility(View.VISIBLE);
                        return true;
                    }
                });
        request.execute();
    }
}
