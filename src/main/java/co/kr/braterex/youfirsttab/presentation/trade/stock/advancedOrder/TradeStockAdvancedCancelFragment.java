/*
 * Cancels an advanced stock order, taking the order number and registration date either from the
 * form or from a row picked on the inquiry screen. The cancel button checks the account, the
 * password and the order number, then shows a confirmation dialog. When that dialog returns OK,
 * submitCancel sends the request. The shared pendingData field links these steps: the inquiry
 * result (request 4567) sets it, the confirmation (request 1028) consumes it, and refreshAll
 * clears it after a successful cancel or a reset. The date picker (request 2017) fills only the
 * displayed date, and the conclusion view runs only while the fragment is visible.
 */
package co.kr.braterex.youfirsttab.presentation.trade.stock.advancedOrder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.presentation.trade.stock.normalOrder.TradeType;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountDetail;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountManager;
import co.kr.braterex.youfirsttab.manager.dialog.DatePickerDialogFragment;
import co.kr.braterex.youfirsttab.module.certification.Task;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.presentation.trade.conclusionList.OrderConclusionView;
import co.kr.braterex.youfirsttab.presentation.trade.stock.advancedOrder.inquiry.TradeStockAdvancedInquiryActivity;
import co.kr.braterex.youfirsttab.presentation.trade.stock.advancedOrder.notice.TradeStockAdvancedNoticeActivity;
import co.kr.braterex.youfirsttab.presentation.trade.stock.dialog.AdvancedOrderCancelDialogFragment;
import co.kr.braterex.youfirsttab.protocol.request2.FavoriteEditRequest;
import co.kr.braterex.youfirsttab.util2.ItemSelectedHandler;

import app.core.FormatUtils;

import fcl.dialog.AlertDialogTask;

public class TradeStockAdvancedCancelFragment extends BaseTradeStockAdvancedFragment {


    @BindView(R.id.order_number_edittext)
    EditText orderNumberEditText;

    @BindView(R.id.order_registered_date_textview)
    TextView registeredDateTextView;

    @BindView(R.id.order_type_spinner)
    Spinner orderTypeSpinner;

    @BindView(R.id.scrollView)
    ScrollView scrollView;

    @BindView(R.id.conclusion_view)
    OrderConclusionView conclusionView;

    private String selectedOrderType;

    private Bundle pendingData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the inherited tradeType field so the shared base fragment treats this page as a
        // cancel order.
        this.tradeType = TradeType.CANCEL;
    }

    /**
     * Empties the date label, which also leaves submitCancel and the confirmation bundle with an
     * empty date until a new one is picked.
     */
    private void clearRegisteredDate() {
        registeredDateTextView.setText("");
    }

    /**
     * Opens the confirmation dialog with the summary bundle. Because this fragment is set as the
     * target with request 1028, pressing OK in the dialog reaches onActivityResult and then
     * submitCancel.
     */
    private void showCancelDialog(Bundle data) {
        FragmentManager manager = getFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        Fragment prevFrag = manager.findFragmentByTag(Task.xorText(""));
        if(prevFrag != null) {
            ft.remove(prevFrag);
        }

        AdvancedOrderCancelDialogFragment optionTradeDialog = (AdvancedOrderCancelDialogFragment)Fragment.instantiate(getActivity(), AdvancedOrderCancelDialogFragment.class.getName(), data);
        optionTradeDialog.setTargetFragment(this, 1028);
        optionTradeDialog.show(manager, AlertDialogTask.xorDecode(""));
    }

    /**
     * Shows the picked date through FormatUtils.formatDateSeparated. submitCancel later strips the
     * decoded text from this label, so the label and the sent value can differ.
     */
    private void setRegisteredDate(String dateString){
        String formatString = FormatUtils.formatDateSeparated(dateString);
        registeredDateTextView.setText(formatString);
    }

    @OnClick(R.id.order_registered_date_change_button)
    public void showDatePickerDialog(){
        FragmentManager manager = getFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        Fragment prevFrag = manager.findFragmentByTag(Task.xorText(""));
        if(prevFrag != null) {
            ft.remove(prevFrag);
        }

        Bundle data = new Bundle();
        data.putBoolean(AlertDialogTask.xorDecode(""), false);
        DatePickerDialogFragment calcSellDialog = (DatePickerDialogFragment)Fragment.instantiate(getActivity(), DatePickerDialogFragment.class.getName(), data);
        calcSellDialog.setTargetFragment(this, 2017);
        calcSellDialog.show(manager, Task.xorText(""));
    }

    @OnClick(R.id.trade_stock_advanced_button_cancel)
    public void onCancelButtonClick(){

        // The checks run in a fixed order: account list, stored password, then order number. Each
        // failure shows its own dialog and stops, so the confirmation opens only when all three
        // pass.
        if(AccountManager.getInstance().isFilteredEmpty()){
            showEmptyAccountDialog();
            return;
        }

        // The filtered account is the one chosen in the parent fragment's account spinner, which
        // writes its index into AccountManager.
        AccountDetail account = AccountManager.getInstance().getFilteredAccount();
        String password = AccountManager.getInstance().getPassword();
        if(TextUtils.isEmpty(password)){
            showAccountPasswordDialog();
            return;
        }

        if(TextUtils.isEmpty(orderNumberEditText.getText())){
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.alert_dialog_title)
                    .setMessage(R.string.advanced_order_input_order_number)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
            return;
        }

        // This bundle only feeds the confirmation dialog. The actual request is built later in
        // submitCancel, from pendingData or from the form.
        Bundle bundle = new Bundle();
        bundle.putString(AlertDialogTask.xorDecode(""), account.displayNumber);
        bundle.putString(Task.xorText(""), orderNumberEditText.getText().toString());
        // The date goes into the confirmation in its displayed, separated form, and can be empty
        // if no date was picked.
        bundle.putString(AlertDialogTask.xorDecode(""), registeredDateTextView.getText().toString());

        showCancelDialog(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // 주문 유형 스피너
        ArrayAdapter<String> orderTypeAdapter = new ArrayAdapter<String>(getContext(), R.layout.order_advanced_cance_spinner_item, getResources().getStringArray(R.array.advanced_order_cancel_type_array));
        orderTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.orderTypeSpinner.setAdapter(orderTypeAdapter);
        // The method reference is cast to the ItemSelectedHandler type so it can serve as the
        // spinner's selection listener.
        this.orderTypeSpinner.setOnItemSelectedListener((ItemSelectedHandler) this::onOrderTypeSelected);
        this.orderTypeSpinner.setSelection(0);

        // Nested scrolling lets this ScrollView work inside a parent that also scrolls.
        ViewCompat.setNestedScrollingEnabled(scrollView, true);
        return view;
    }

    @OnClick(R.id.reset_button)
    public void onResetClick(){
        refreshAll();
    }

    @Override
    public void refreshAll(){
        pendingData = null;
        clearRegisteredDate();
        orderNumberEditText.setText("");
    }

    @OnClick(R.id.advanced_order_notice_button)
    public void openNotice(){
        startActivity(new Intent(getContext(), TradeStockAdvancedNoticeActivity.class));
    }

    @OnClick(R.id.advanced_order_item_search_button)
    public void openInquiryScreen(){
        Intent intent = new Intent(getContext(), TradeStockAdvancedInquiryActivity.class);
        intent.putExtra(Task.xorText(""), FormatUtils.formatInt(this.orderTypeSpinner.getSelectedItemPosition() + 1));
        intent.putExtra(AlertDialogTask.xorDecode(""), 0);
        startActivityForResult(intent, 4567);
    }

    private void sendCancelRequest(AccountDetail account, Bundle pendingData){
        // Sends the filtered account, the inherited masterItem and the pending bundle. Only the
        // response callback is handled here. It resets the form, which also clears pendingData,
        // and then shows the completion alert.
        FavoriteEditRequest.sendFavoriteEdit(account, masterItem, pendingData, new NetRequestTask() {
            @Override
            public void onResponse(NetRequest request) throws Exception {
                refreshAll();
                new AlertDialog.Builder(getContext())
                        .setTitle(R.string.alert_dialog_title)
                        .setMessage(R.string.advanced_order_cancel_order_complete)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
        });
    }

    /**
     * The parameter shadows the field, so the new Bundle built here is not stored back into
     * pendingData.
     */
    private void submitCancel(Bundle pendingData){
        // When the user picked a row on the inquiry screen, that bundle is sent unchanged, and
        // later edits to the form fields do not change it.
        if(pendingData == null){
            // No inquiry result was picked: build the request from the form fields
            pendingData = new Bundle();
            pendingData.putString(Task.xorText(""), orderNumberEditText.getText().toString());
            // Every occurrence of the decoded text is removed from the displayed date before
            // sending. If no date was picked, an empty string is sent.
            pendingData.putString(AlertDialogTask.xorDecode(""), registeredDateTextView.getText().toString().replace(Task.xorText(""), ""));
        }

        sendCancelRequest(AccountManager.getInstance().getFilteredAccount(), pendingData);
    }

    /**
     * Positions 0 to 2 each set a code in selectedOrderType, and any other position leaves the
     * earlier value in place.
     */
    public void onOrderTypeSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (position){
            case 0:
                this.selectedOrderType = AlertDialogTask.xorDecode("");
                break;
            case 1:
                this.selectedOrderType = Task.xorText("");
                break;
            case 2:
                this.selectedOrderType = AlertDialogTask.xorDecode("");
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 2017 :
                // The date picker reports success with result code 2017, equal to its request
                // code, rather than with RESULT_OK.
                if(resultCode == 2017){
                    setRegisteredDate(data.getStringExtra(Task.xorText("")));
                    break;
                }
                break;
            case 1028 :
                if (resultCode == Activity.RESULT_OK) {
                    // Runs only after the confirmation dialog returns OK. Cancelling the dialog
                    // sends nothing and keeps pendingData as it was.
                    submitCancel(pendingData);
                    break;
                }
                break;
            case 4567:
                if (resultCode == Activity.RESULT_OK) {
                    // Keeps the whole picked bundle so the confirmation step can send it as is,
                    // and copies its order number and date into the form for display.
                    pendingData = data.getBundleExtra(AlertDialogTask.xorDecode(""));

                    this.orderNumberEditText.setText(pendingData.getString(Task.xorText("")));
                    this.registeredDateTextView.setText(pendingData.getString(AlertDialogTask.xorDecode("")));
                    break;
                }
                break;
        }
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();

        // The conclusion view starts when the tab becomes visible and is reset when it is hidden,
        // so it runs only while shown.
        conclusionView.start();
    }

    @Override
    public void onFragmentInvisible() {
        super.onFragmentInvisible();

        conclusionView.reset();
    }
}
