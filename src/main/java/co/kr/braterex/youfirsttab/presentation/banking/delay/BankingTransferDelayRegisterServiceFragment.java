/*
 * Shows and drives the registration of a banking transfer-delay service for the selected account
 * on a fragment with a state label, a delay-date row, a notice link and one register/change
 * button. Each time the fragment becomes visible, requestServiceStatus chains three network
 * requests (balance, order, multi-item inquiry), each started from the previous one's success
 * callback, and stores the returned codes in flags shared by the click handler, the display
 * methods and the registration calls. The button opens a certification activity, and
 * onActivityResult then sends either the registration request or the change-message request. The
 * certificate-held flag arrives separately through an EventBus TEvent.
 */
package co.kr.braterex.youfirsttab.presentation.banking.delay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountDetail;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountManager;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.manager.master.MasterErrorMessages;
import co.kr.braterex.youfirsttab.module.certification.Row;
import co.kr.braterex.youfirsttab.module.certification.StatSheet;
import co.kr.braterex.youfirsttab.module.net.SecureChannel;
import co.kr.braterex.youfirsttab.presentation.banking.common.BankingAccountInfoFragment;
import co.kr.braterex.youfirsttab.presentation.investInformation.consensus.finance.adapter.ListInvestFinanceOneTextItem;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.program.adapter.ListInvestProgramTotalSixTextItem;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseFragment;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.eventbus.TEvent;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.MenuEventObject;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.TabEventObject;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.AssistantCode;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.protocol.api.StringChecker;
import co.kr.braterex.youfirsttab.protocol.api.account.AccountBalanceRequest;
import co.kr.braterex.youfirsttab.protocol.api.account.MultiItemInquiryRequest;
import co.kr.braterex.youfirsttab.protocol.api.account.PaddedOrderRequest;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import wings.net.socket.NetConstants;

public class BankingTransferDelayRegisterServiceFragment extends BaseFragment
{
    /** 공동인증서 최초 등록 요청 : {@value} */
    public static final int REQUEST_CERTIFICATE_REGISTER = 990;
    /** 공동인증서 변경 등록 요청 : {@value} */
    public static final int REQUEST_CERTIFICATE_CHANGE = 991;

    /**
     * View references are bound in onCreateView and read by the network callbacks, which bail out
     * when the fragment has no activity.
     */
    private TextView stateText;
    private LinearLayout dateLayout;
    private TextView dateText;
    private TextView registerButton;

    /**
     * Opens the notice activity when tapped.
     */
    private LinearLayout noticeLayout;

    /**
     * Whether a joint certificate is held, set only from the matching TEvent in onTEvent; the
     * register path refuses with a dialog while it is false.
     */
    private boolean certified;

    /**
     * Raw codes from items 0, 1 and 2 of the order response; serviceCode and extraCode are passed
     * on as code and prefix of the follow-up inquiry.
     */
    private String stateCode = "";
    private String serviceCode = "";
    private String extraCode = "";

    /**
     * Flags derived from the responses: registered from item 5 of the balance response, the other
     * three from the order codes; all four are cleared by resetState.
     */
    private boolean agreed;
    private boolean suspended;
    private boolean pending;
    private boolean registered;

    /**
     * Delay date from the inquiry response, read as a date string whose first eight characters are
     * year, month and day; set to empty on failure.
     */
    private String delayDate;

    /**
     * Becomes true once a status chain ends in the inquiry callbacks or a balance failure;
     * requestRegistration refuses to run until then, and showDelayState and updateButtonText need
     * it for the registered view.
     */
    private boolean dataLoaded;
    /**
     * Makes the failure checkers return false only for the first failure after construction or
     * resetState; later failures return true.
     */
    private boolean firstLoad = true;

    /**
     * Inflates the layout, binds the views, points both clickable views at the shared listener and
     * registers for EventBus events; onDestroyView unregisters, keeping the two calls paired for
     * each view that is created.
     */
    @Override
    public View  onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_banking_transfer_delay_register_service, container, false);

        this.stateText = view.findViewById(R.id.banking_transfer_delay_register_service_state);

        this.dateLayout = view.findViewById(R.id.banking_transfer_delay_register_service_date_layout);
        this.dateText = view.findViewById(R.id.banking_transfer_delay_register_service_date);

        this.noticeLayout = view.findViewById(R.id.banking_transfer_delay_register_service_notice);
        this.noticeLayout.setOnClickListener(this.clickListener);

        this.registerButton = view.findViewById(R.id.banking_transfer_delay_register_service_register);
        this.registerButton.setOnClickListener(this.clickListener);

        EventBus.getDefault().register(this);

        return view;
    }

    /**
     * Delivered on the main thread; for the matching message the event data is cast and unboxed to
     * a boolean, so it must be a non-null Boolean.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTEvent(TEvent event)
    {
        if (MenuEventObject.decode("").equals(event.getMessage()) == true)
        {
            this.certified = (Boolean)event.getData();
        }
    }

    /**
     * Unregisters after the view is gone so later events do not reach this fragment's stale view
     * references.
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Re-queries the service status each time the fragment is shown, so the label and button
     * reflect the latest server state.
     */
    @Override
    public void    onFragmentVisible()
    {
        this.requestServiceStatus();
    }

    @Override
    public void    onFragmentInvisible()
    {

    }



    /**
     * Only results that come back OK continue: a registration certificate result sends the
     * registration request, a change result shows the change message; other request codes are
     * ignored.
     */
    @Override
    public void    onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (resultCode != Activity.RESULT_OK) return;

        if (requestCode == REQUEST_CERTIFICATE_REGISTER)
        {
            this.requestRegistration();
        }
        else if (requestCode == REQUEST_CERTIFICATE_CHANGE)
        {
            this.showChangeMessage();
        }
    }



    /**
     * One listener serves both clickable views, told apart by identity.
     */
    private View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (v == noticeLayout)
            {
                Intent intent = new Intent(getActivity(), BankingTransferDelayNoticeActivity.class);
                // Started through the host activity, so its result is delivered to the activity
                // rather than to this fragment's onActivityResult.
                getActivity().startActivityForResult(intent, 9003);
                return;
            }

            // The register checks run in order, and the first one that matches ends the click.
            if (v == registerButton)
            {
                // When the agreed flag is set and neither suspended nor pending is, only an
                // informational dialog is shown and no activity is started.
                if (agreed == true && suspended == false && pending == false)
                {
                    new AlertDialog.Builder(getActivity()).setTitle(R.string.company_name).setMessage(StatSheet.xorText("")).setPositiveButton(android.R.string.ok, null).show();
                    return;
                }

                // An already registered service opens certification for a change, whose OK result
                // leads to showChangeMessage.
                if (registered == true)
                {
                    Intent intent = new Intent(getActivity(), BankingTransferDelayCertificationActivity.class);
                    intent.putExtra(ListInvestFinanceOneTextItem.decodeXor(""), StatSheet.xorText(""));
                    intent.putExtra(ListInvestFinanceOneTextItem.decodeXor(""), StatSheet.xorText(""));
                    // This extra differs from the registration path, which passes 4 under its own
                    // key.
                    intent.putExtra(ListInvestFinanceOneTextItem.decodeXor(""), 5);
                    startActivityForResult(intent, REQUEST_CERTIFICATE_CHANGE);
                    return;
                }

                // With no accounts at all the click does nothing, without a message.
                if (AccountManager.getInstance().isAllEmpty())
                {
                    return;
                }

                AccountManager.getInstance().getSelectedAccount();

                // 출금 계좌가 존재하지 않는 경우.
                if (TextUtils.isEmpty(AccountManager.getInstance().getAccountNumber()) == true)
                {
                    // A dialog shows when no account number is present.
                    new AlertDialog.Builder(getActivity()).setMessage(StatSheet.xorText("")).setPositiveButton(android.R.string.ok, null).show();
                    return;
                }

                // 공동인증서 보유 여부에 따라.
                if (certified == false)
                {
                    // Without a joint certificate the user only gets a dialog; certified changes
                    // only through onTEvent.
                    new AlertDialog.Builder(getActivity()).setMessage(ListInvestFinanceOneTextItem.decodeXor("")).setPositiveButton(android.R.string.ok, null).show();
                    return;
                }
                else
                {
                    // A certificate is held: certification is opened for first registration, and
                    // its OK result calls requestRegistration.
                    Intent intent = new Intent(getActivity(), BankingTransferDelayCertificationActivity.class);
                    intent.putExtra(StatSheet.xorText(""), ListInvestFinanceOneTextItem.decodeXor(""));
                    intent.putExtra(StatSheet.xorText(""), ListInvestFinanceOneTextItem.decodeXor(""));
                    intent.putExtra(StatSheet.xorText(""), 4);
                    intent.putExtra(ListInvestFinanceOneTextItem.decodeXor(""), true);
                    startActivityForResult(intent, REQUEST_CERTIFICATE_REGISTER);
                }
            }
        }
    };



    /**
     * 이체지연서비스 상태 조회.
     */
    @SuppressWarnings("ConstantConditions")
    private void    requestServiceStatus()
    {
        // 계좌번호가 없는 경우라면, 서비스 상태 갱신을 하지 않는다.
        if (BankingAccountInfoFragment.isAccountReady() == false)
        {
            // 서비스 상태를 초기 상태로 표시.
            this.resetState();
            return;
        }

        // Without a ready account the screen is reset and nothing is sent; otherwise the account
        // number, the selected account number and the account's company code feed the first two
        // requests.
        AccountDetail account = AccountManager.getInstance().getSelectedAccount();
        String passwordForCOOft = AccountManager.getInstance().getAccountNumber();
        final String accountNo = AccountManager.getInstance().getSelectedAccountNumber();
        final String departmentCode = account.companyCode;

        (new AccountBalanceRequest(accountNo, passwordForCOOft, departmentCode, new ListValidator()
        {
            @Override
            public boolean isAllowed(ArrayList<?> items, String payload)
            {
                // A detached fragment ends the callback early so no view or activity is touched.
                if (getActivity() == null) return true;

                // The local name shadows the field, so the field is written through the outer
                // class reference.
                String registered = (String)items.get(5);
                BankingTransferDelayRegisterServiceFragment.this.registered = ListInvestProgramTotalSixTextItem.decode("").equals(registered);

                String credential = LoginManager.getInstance().getCredential();

                // The order request is started only after the balance reply arrives, because it
                // carries the credential and must come after registered is set.
                PaddedOrderRequest orderRequest = new PaddedOrderRequest(accountNo, passwordForCOOft, departmentCode, credential, new ListValidator()
                {
                    @Override
                    public boolean isAllowed(ArrayList<?> items, String pickLeader)
                    {
                        if (getActivity() == null) return true;

                        // The three codes are stored in fields because the later registration and
                        // change requests choose their parameters from the flags derived here.
                        stateCode = (String)items.get(0);
                        serviceCode = (String)items.get(1);
                        extraCode = (String)items.get(2);

                        agreed = NetConstants.decode("").equals(stateCode);
                        suspended = ListInvestProgramTotalSixTextItem.decode("").equals(serviceCode);
                        // Pending holds when extraCode matches either of two decoded values.
                        pending = NetConstants.decode("").equals(extraCode) || ListInvestProgramTotalSixTextItem.decode("").equals(extraCode);

                        // The third request fetches the delay date; its code and prefix come
                        // straight from the order response.
                        MultiItemInquiryRequest inquiryRequest = new MultiItemInquiryRequest(new ListValidator()
                        {
                            @Override
                            public boolean isAllowed(ArrayList<?> items, String payload)
                            {
                                // Either outcome marks the data as loaded, so the display and
                                // button texts only switch to the registered forms after this
                                // point.
                                dataLoaded = true;

                                // Only the first item is read, as the delay date.
                                delayDate = (String)items.get(0);
                                showDelayState();
                                updateButtonText();

                                return true;
                            }
                        }, new StringChecker()
                        {
                            @Override
                            public boolean isValid(String payload)
                            {
                                // On failure the date is cleared and the screen redrawn, so
                                // registered still shows but without a date.
                                dataLoaded = true;

                                delayDate = "";
                                showDelayState();

                                updateButtonText();

                                // 최초 요청 실패 시에만 {@code false}.
                                if (firstLoad == true)
                                {
                                    firstLoad = false;

                                    return false;
                                }

                                return true;
                            }
                        });
                        // Fields are set after construction and must be in place before execute
                        // sends the request.
                        inquiryRequest.accountName = NetConstants.decode("");
                        inquiryRequest.code = serviceCode;
                        inquiryRequest.prefix = extraCode;
                        inquiryRequest.execute();

                        return true;
                    }

                }, new StringChecker()
                {
                    @Override
                    public boolean isValid(String payload)
                    {
                        // An order failure does not update the display or dataLoaded.
                        return false;
                    }
                });
                // The secondary code is a Settings.Secure value passed through
                // LoginManager.encode; getActivity is not null here because the enclosing callback
                // already returned when it was.
                orderRequest.orderType = NetConstants.decode("");
                orderRequest.secondaryCode = LoginManager.getInstance()
                        .encode(Settings.Secure.getString(getActivity().getContentResolver(), ListInvestProgramTotalSixTextItem.decode("")));
                orderRequest.execute();

                return true;
            }

        }, new StringChecker()
        {
            @Override
            public boolean isValid(String payload)
            {
                // A balance failure behaves like an inquiry failure: loaded, empty date,
                // unregistered display unless registered was set earlier.
                dataLoaded = true;

                delayDate = "";
                showDelayState();

                updateButtonText();

                // 최초 요청 실패 시에만 {@code false}.
                if (firstLoad == true)
                {
                    firstLoad = false;

                    return false;
                }

                return true;
            }
        })).execute();
    }

    /**
     * Restores the initial display and clears every flag and code, and re-arms firstLoad so the
     * next first failure again returns false.
     */
    private void    resetState()
    {
        this.stateText.setText("");
        this.dateText.setText("");
        this.dateLayout.setVisibility(View.GONE);

        this.registered = false;
        this.suspended = false;
        this.pending = false;
        this.agreed = false;

        this.stateCode = "";
        this.serviceCode = "";
        this.extraCode = "";

        this.firstLoad = true;
    }


    /**
     * 이체지연서비스 등록 요청.
     */
    @SuppressWarnings("ConstantConditions")
    private void    requestRegistration()
    {
        // 데이터를 받지 않은 상태인 경우.
        if (this.dataLoaded == false)
        {
            // A toast is shown when registration is attempted before any status result has
            // arrived.
            Toast.makeText(getActivity(), MasterErrorMessages.decode(""), Toast.LENGTH_LONG).show();
            return;
        }

        // Sends the registration inquiry; on success a dialog offers a tab-switch button beside a
        // plain OK button.
        MultiItemInquiryRequest inquiryRequest = new MultiItemInquiryRequest(new ListValidator()
        {
            @Override
            public boolean isAllowed(ArrayList<?> items, String payload)
            {
                if (getActivity() == null) return true;

                new AlertDialog.Builder(getActivity()).setTitle(R.string.company_name).setMessage(MasterErrorMessages.decode(""))
                        .setPositiveButton(SecureChannel.decodeObfuscated(""), new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // Posts a tab event with index 1 and no payload for another
                                // component to handle.
                                TEvent.postEventWithData(AssistantCode.decodeString(""), new TabEventObject(1, null));
                            }

                        }).setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which){ }
                        }).show();

                return true;
            }


        });
        inquiryRequest.accountName = MenuEventObject.decode("");
        // Code and prefix are each one of two decoded values, picked by the suspended and pending
        // flags from the last status check.
        inquiryRequest.code = this.suspended == true? MasterErrorMessages.decode(""): MenuEventObject.decode("");
        inquiryRequest.prefix = this.pending == true? MasterErrorMessages.decode(""): MenuEventObject.decode("");
        inquiryRequest.execute();
    }

    /**
     * 화면 표시 상태 반영.
     */
    private void    showDelayState()
    {
        // 등록 상태이고 데이터를 받은 경우에만 지연일을 보여준다.
        if (this.registered == true && this.dataLoaded == true)
        {
            // The registered text is used only when both registered and dataLoaded are true.
            this.stateText.setText(MasterErrorMessages.decode(""));

            if (this.delayDate != null && this.delayDate.length() > 0)
            {
                StringBuilder sb = new StringBuilder();
                // Slices the string into the first four, next two and next two characters, with a
                // separator between; for example 12345678 gives 1234, 56 and 78 joined by the two
                // decoded separators. It expects at least eight characters.
                sb.append(this.delayDate.substring(0, 4));
                sb.append(MenuEventObject.decode(""));
                sb.append(this.delayDate.substring(4, 6));
                sb.append(MasterErrorMessages.decode(""));
                sb.append(this.delayDate.substring(6, 8));
                this.dateText.setText(sb.toString());
            }

            // The date row is shown even when the date is empty, leaving the previous or blank
            // date text in place.
            this.dateLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            this.stateText.setText(MenuEventObject.decode(""));
            this.dateText.setText("");
            this.dateLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 버튼 명칭 변경.
     */
    private void   updateButtonText()
    {
        // Uses the same condition as showDelayState, so the button text and state label always
        // switch together.
        String text = this.registered == true && dataLoaded == true ? MasterErrorMessages.decode(""): MenuEventObject.decode("");
        this.registerButton.setText(text);
    }


    /**
     * 공동인증서 정보 변경 안내 메시지.
     */
    @SuppressWarnings("ConstantConditions")
    private void    showChangeMessage()
    {
        // After a successful certificate change, this inquiry is sent and its reply shown as an
        // OK-only dialog.
        MultiItemInquiryRequest inquiryRequest = new MultiItemInquiryRequest(new ListValidator()
        {
            @Override
            public boolean isAllowed(ArrayList<?> items, String payload)
            {
                if (getActivity() == null)
                {
                    return true;
                }

                new AlertDialog.Builder(getActivity()).setTitle(R.string.company_name).setMessage(Row.xorText(""))
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                            }

                        }).show();

                return true;
            }


        });
        inquiryRequest.accountName = MasterErrorMessages.decode("");
        // Like requestRegistration, code and prefix are picked by the suspended and pending flags,
        // here from a different pair of decoded values.
        inquiryRequest.code = this.suspended == true? MenuEventObject.decode(""): MasterErrorMessages.decode("");
        inquiryRequest.prefix = this.pending == true? MenuEventObject.decode(""): MasterErrorMessages.decode("");
        inquiryRequest.execute();
    }
}
