/*
 * Lists orders for the currently filtered account and switches between the conclusion and
 * not-conclusion views with two radio buttons. Every refresh goes through
 * requestInquiryWithPassword, which clears the shared list, writes a fixed-width request body and
 * sends it with netListener. On success, RequestHelper.handleResponse passes the rows to
 * listCallback and the sell/buy texts to balanceCallback. A code-1 result sends the request again
 * after 500 ms, with the returned data as the password field. Tapping a row posts two events; the
 * second carries a bundle marked either BUY or MODIFY.
 */
package co.kr.braterex.youfirsttab.presentation.trade.stock.normalOrder.inquiry;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountDetail;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountManager;
import co.kr.braterex.youfirsttab.manager.dialog.DialogManager;
import co.kr.braterex.youfirsttab.manager.trade.ApiCodes;
import co.kr.braterex.youfirsttab.manager.trade.BalanceCallback;
import co.kr.braterex.youfirsttab.manager.trade.EventKeys;
import co.kr.braterex.youfirsttab.manager.trade.RequestHelper;
import co.kr.braterex.youfirsttab.manager.trade.ResultCallback;
import co.kr.braterex.youfirsttab.manager.master.RecentStockManager;
import co.kr.braterex.youfirsttab.manager.master.MasterItem;
import co.kr.braterex.youfirsttab.manager.master.MasterDataManager;
import co.kr.braterex.youfirsttab.manager.master.DerivativeInfo;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertResult;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseFragment;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.eventbus.TEvent;
import co.kr.braterex.youfirsttab.presentation.trade.stock.normalOrder.TradeStockFragment;
import co.kr.braterex.youfirsttab.presentation.trade.stock.normalOrder.TradeType;
import co.kr.braterex.youfirsttab.protocol.balance.BalanceHistoryFields;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.util2.MainHandler;

import app.core.FormatUtils;
import app.net.NetConstants;
import fcl.dialog.ActiveProgressDialog;

import java.util.ArrayList;
import java.util.List;

import wings.net.http.RunnableWithObject;

public class TradeStockInquiryFragment extends BaseFragment {

    public static final String KEY_TYPE = EventKeys.decode("");
    private static final String KEY_ACCOUNT = CertResult.decode("");

    @BindView(R.id.trade_stock_inquiry_group)
    RadioGroup radioGroup;
    @BindView(R.id.trade_stock_inquiry_not_conclusion)
    RadioButton notConclusionRadio;
    @BindView(R.id.trade_stock_inquiry_list)
    RecyclerView inquiryList;

    @BindView(R.id.trade_stock_inquiry_conclusion_layout)
    LinearLayout conclusionLayout;
    @BindView(R.id.trade_stock_inquiry_conclusion)
    RadioButton conclusionRadio;
    @BindView(R.id.trade_stock_inquiry_conclusion_date)
    TextView conclusionDate;
    @BindView(R.id.trade_stock_inquiry_conclusion_sell)
    TextView conclusionSell;
    @BindView(R.id.trade_stock_inquiry_conclusion_buy)
    TextView conclusionBuy;
    private Unbinder unbinder;

    private TradeStockInquiryAdapter adapter;

    /**
     * Set only when isFromParent is true, from the parent fragment's isMarketOpen. It is posted as
     * the data of the first event on each row tap.
     */
    Boolean hasParentFlag = false;
    /**
     * Remembers the last tab chosen. The delayed code-1 retry reads it when it runs, not when it
     * was scheduled.
     */
    boolean conclusionOnly = true;
    private List<ApiCodes> items = new ArrayList<>();
    private boolean loading = true;
    /**
     * Replaced in onCreateView by a boolean from the arguments. It decides between MasterItem and
     * DerivativeInfo lookup on tap and sets the second request character ('1' or '5').
     */
    private boolean isFromParent = true;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only when both the request code and the result code are 2017. The returned date
        // replaces the displayed base date, and the tab that is checked now is queried again.
        if (requestCode == 2017) {
            if (resultCode == 2017) {
                conclusionDate.setText(data.getExtras().getString(CertResult.decode("")));
                setResumed(conclusionRadio.isChecked());
            }
        }
    }

    private void updateMenuVisible(boolean isLoading) {
        this.loading = isLoading;
    }

    private boolean isLoading() {
        return loading;
    }

    @Override
    public void onFragmentVisible() {
        // Reads the checked state again, so becoming visible refreshes whichever tab the user
        // sees.
        conclusionOnly = conclusionRadio.isChecked();
        setResumed(conclusionOnly);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_trade_stock_inquiry, null);
        unbinder = ButterKnife.bind(this, view);

        // The base date starts as today. Its text becomes the 8-wide date field of every request
        // until onActivityResult replaces it.
        String today = DialogManager.getInstance().getTodayDate();
        conclusionDate.setText(today);

        // The adapter gets the same items instance that listCallback and
        // requestInquiryWithPassword clear and refill.
        adapter = new TradeStockInquiryAdapter(getContext(), items);
        adapter.setOnItemClickListener((view1, position) -> {
            ApiCodes item = items.get(position);

            // Both branches follow the same rules. A disabled lookup result posts nothing. An
            // enabled one is added to recent items, and then the flag event is posted before the
            // bundle event.
            if (isFromParent) {
                MasterItem value = MasterDataManager.getInstance().findItem(item.getItemCode());
                if (!value.isDisabled()) {
                    RecentStockManager.getInstance().addRecent(value);
                    TEvent.postEventWithData(CertResult.decode(""), hasParentFlag);

                    Bundle bundle = new Bundle();
                    // On the conclusion tab the bundle holds only the BUY ordinal. Otherwise it
                    // holds the unfilled count parsed as an int, the order number, type and
                    // division, and the MODIFY ordinal.
                    if (conclusionRadio.isChecked()) {
                        bundle.putInt(EventKeys.decode(""), TradeType.BUY.ordinal());
                        TEvent.postEventWithData(CertResult.decode(""), bundle);
                    } else {
                        bundle.putInt(EventKeys.decode(""), FormatUtils.parseIntClean(item.getNotConclusionCount()));
                        bundle.putString(CertResult.decode(""), item.getOrderNumber());
                        bundle.putString(EventKeys.decode(""), item.getOrderType());
                        bundle.putString(CertResult.decode(""), item.getOrderDivision());
                        bundle.putInt(EventKeys.decode(""), TradeType.MODIFY.ordinal());
                        TEvent.postEventWithData(CertResult.decode(""), bundle);
                    }

                }
            } else {

                DerivativeInfo value = MasterDataManager.getInstance().findProxyItem(item.getItemCode());
                if (!value.isDisabled()) {

                    RecentStockManager.getInstance().addRecent(value);
                    TEvent.postEventWithData(EventKeys.decode(""), hasParentFlag);

                    Bundle bundle = new Bundle();
                    if (conclusionRadio.isChecked()) {
                        bundle.putInt(CertResult.decode(""), TradeType.BUY.ordinal());
                        TEvent.postEventWithData(EventKeys.decode(""), bundle);
                    } else {
                        bundle.putInt(CertResult.decode(""), FormatUtils.parseIntClean(item.getNotConclusionCount()));
                        bundle.putString(EventKeys.decode(""), item.getOrderNumber());
                        bundle.putString(CertResult.decode(""), item.getOrderType());
                        bundle.putString(EventKeys.decode(""), item.getOrderDivision());
                        bundle.putInt(CertResult.decode(""), TradeType.MODIFY.ordinal());
                        TEvent.postEventWithData(EventKeys.decode(""), bundle);
                    }
                }
            }
        });

        inquiryList.setLayoutManager(new LinearLayoutManager(getContext()));
        inquiryList.setAdapter(adapter);

        // getArguments() must not be null. When the boolean is true, the parent fragment must be a
        // TradeStockFragment for the cast to succeed. Taps read isFromParent at tap time, so they
        // see this value.
        isFromParent = getArguments().getBoolean(CertResult.decode(""));
        if (isFromParent) {
            hasParentFlag = ((TradeStockFragment) getParentFragment()).isMarketOpen();
        }

        return view;
    }

    @OnClick(R.id.trade_stock_inquiry_all_inquiry)
    public void onAllInquiryClick() {

        // Opens the cert dialog with this fragment as host and a bundle holding a single true
        // flag.
        Bundle bundle = new Bundle();
        bundle.putBoolean(EventKeys.decode(""), true);
        DialogManager.getInstance().showCertDialog(this, bundle);
    }

    @OnClick({R.id.trade_stock_inquiry_conclusion, R.id.trade_stock_inquiry_not_conclusion})
    public void onTabChecked(RadioButton button) {
        // Both checks return before the layout or conclusionOnly changes, so the list keeps its
        // previous contents.
        if (AccountManager.getInstance().isFilteredEmpty()) {
            DialogManager.getInstance().showAlert(this,
                    CertResult.decode(""),
                    (dialog, which) -> dialog.dismiss());
            return;
        }
        String pass = AccountManager.getInstance().getPassword();
        if (TextUtils.isEmpty(pass)) {
            DialogManager.getInstance().showAlert(this,
                    EventKeys.decode(""),
                    (dialog, which) -> dialog.dismiss());
            return;
        }
        switch (button.getId()) {
            case R.id.trade_stock_inquiry_conclusion:
                // The date and sell/buy layout is shown only on the conclusion tab, because
                // balanceCallback fills those fields.
                conclusionLayout.setVisibility(View.VISIBLE);
                conclusionOnly = true;
                setResumed(conclusionOnly);
                break;
            case R.id.trade_stock_inquiry_not_conclusion:
                conclusionLayout.setVisibility(View.GONE);
                conclusionOnly = false;
                setResumed(conclusionOnly);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onFragmentInvisible() {

    }

    // 체결/미체결
    private NetRequestTask netListener = new NetRequestTask() {
        @Override
        public void onResponse(NetRequest result) {
            switch (result.getError()) {
                case SUCCESS:
                    ActiveProgressDialog.dismissAll();
                    RequestHelper.handleResponse(result, listCallback, balanceCallback);
                    break;
                case SERVER_ERROR:
                    result.handleResponseText((String[]) null);
                    updateMenuVisible(true);
                    break;
                default:
                    Toast.makeText(getContext(), RunnableWithObject.decode(""),
                            Toast.LENGTH_SHORT).show();
                    updateMenuVisible(true);
                    NetConstants.sendRaw(result.getResponse().getRawData());

                    break;
            }
        }
    };

    /**
     * The first value is shown as the sell amount and the second as the buy amount, whatever the
     * parameter names say.
     */
    private BalanceCallback balanceCallback = (orderExecutionDate, balance) -> {
        // 매도 매수금액 갱신
        conclusionSell.setText(orderExecutionDate);
        conclusionBuy.setText(balance);
    };


    /**
     * Returns false when the activity is gone or finishing, or when success is false. Otherwise it
     * returns true, even for codes it ignores. Code 0 replaces the shared list with a new ApiCodes
     * copied field by field from each response, then refreshes the adapter.
     */
    private ResultCallback<List<ApiCodes>> listCallback = (code, success, responses, data) -> {
        // This check runs before updateMenuVisible, so a finishing activity leaves the loading
        // state unchanged.
        if (getActivity() == null || getActivity().isFinishing()) {
            return false;
        }
        updateMenuVisible(true);

        if (!success) {
            return false;
        }
        switch (code) {
            case 0:
                items.clear();
                for (ApiCodes response : responses) {
                    items.add(new ApiCodes(
                            response.getOrderNumber(),
                            response.getOrderDivision(),
                            response.getOrderCount(),
                            response.getConclusionCount(),
                            response.getNotConclusionCount(),
                            response.getName(),
                            response.getOrderType(),
                            response.getOrderPrice(),
                            response.getConclusionPrice(),
                            response.getRejection(),
                            response.getItemCode()));
                }
                adapter.notifyDataSetChanged();
                break;
            case 1:
                // The retry runs on the main handler. It casts data to String and sends it as the
                // 50-wide password field, together with conclusionOnly as it is at that moment.
                MainHandler.getMainHandler().postDelayed(() -> {
                    requestInquiryWithPassword(conclusionOnly, (String)data);
                }, 500);
                break;
            default:
                break;
        }

        return true;
    };

    /**
     * Every normal refresh passes null, so the password field is sent as 50 spaces.
     */
    private void setResumed(boolean isConclusion) {
        requestInquiryWithPassword(isConclusion, null);
    }
    private void requestInquiryWithPassword(boolean isConclusion, String pass) {
        // The same account check as onTabChecked. It repeats here because onFragmentVisible,
        // onActivityResult and the retry come in without going through onTabChecked.
        if (AccountManager.getInstance().isFilteredEmpty()) {
            DialogManager.getInstance().showAlert(this,
                    getString(R.string.order_inquiry_account_not_found),
                    (dialog, which) -> dialog.dismiss());
            return;
        }
        // 체결 / 미체결 서버 요청
        AccountDetail item = AccountManager.getInstance().getFilteredAccount();

        String pass2 = AccountManager.getInstance().getPassword();
        String accountNo = AccountManager.getInstance().getFilteredAccountNumber();
        // The stored password and the account number are passed to encryptPassword, and the result
        // goes to NetRequest as its last argument.
        String otp = LoginManager.getInstance().encryptPassword(AccountManager.getInstance().getPassword(), accountNo);

        if (TextUtils.isEmpty(pass2)) {
            DialogManager.getInstance().showAlert(this,
                    getString(R.string.input_account_password),
                    (dialog, which) -> dialog.dismiss());
            return;
        }

        // The list is emptied before sending, so old rows are gone while waiting. If the response
        // fails, the list stays empty.
        items.clear();
        adapter.notifyDataSetChanged();

        String encryptedAccount = item.translate(EventKeys.decode(""));

        NetRequest request = new NetRequest(CertResult.decode(""), true, encryptedAccount, true, otp);

        request.setWaitMessage(true, EventKeys.decode(""));

        // Writes the request body in order, with these widths: 1+1+1+2+11+8+10+8+54+12+50+1, a
        // total of 159. The first character is '2' for conclusion and '3' otherwise. The second is
        // '1' when isFromParent is true and '5' otherwise.
        request.writeEmptyChar(isConclusion ? '2' : '3');
        request.writeEmptyChar(isFromParent ? '1' : '5');
        request.writeEmptyChar('0');
        request.writeFill((byte) ' ', 2);
        request.writeStringField(accountNo, 11); // 계좌번호
        request.writeStringField(CertResult.decode(""), 8);
        request.writeFill((byte) '0', 10);
        request.writeStringField(conclusionDate.getText().toString(), 8); // 기준일자
        request.writeFill((byte) '0', 54);
        request.writeFill((byte) ' ', 12);
        // A value other than null arrives only through the code-1 retry in listCallback.
        if (pass != null) {
            request.writeStringField(pass, 50);
        } else {
            request.writeFill((byte) ' ', 50);
        }
        request.writeFill((byte) ' ', 1);

        request.writeEmptyTrailer((byte) '1');

        request.setSilent(true);

        request.sendRequest(MainHandler.getMainHandler(), netListener, new BalanceHistoryFields(HeaderRegistry.pingHeader));
        request.setPending(true);

    }
}
