/*
 * Looks up advanced orders in two modes: receipt history, filtered by info type and
 * classification, or results for a chosen date. Two tab buttons switch between the modes by
 * setting selection and visibility, and onInquiryClick reads which button is selected to decide
 * what to send to the inquiry screen. Receipt mode sends both spinner positions plus one and mode
 * 1. Result mode sends the date label and mode 2. The date defaults to today, and a picker result
 * returned under code 2017 replaces it. The conclusion view runs only while the fragment is
 * visible.
 */
package co.kr.braterex.youfirsttab.presentation.trade.stock.advancedOrder;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.OnClick;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.presentation.trade.stock.normalOrder.TradeType;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountManager;
import co.kr.braterex.youfirsttab.manager.master.MarketEventType;
import co.kr.braterex.youfirsttab.manager.dialog.DialogManager;
import co.kr.braterex.youfirsttab.presentation.trade.conclusionList.OrderConclusionView;
import co.kr.braterex.youfirsttab.presentation.trade.stock.advancedOrder.inquiry.TradeStockAdvancedInquiryActivity;

import app.core.FormatUtils;

import fcl.dialog.AlertDialogTask;

public class TradeStockAdvancedInquiryFragment extends BaseTradeStockAdvancedFragment {
    @BindView(R.id.scrollView)
    ScrollView scrollView;

    @BindView(R.id.trade_stock_advanced_inquiry_info_classification_spinner)
    Spinner infoClassificationSpinner;

    @BindView(R.id.trade_stock_advanced_inquiry_info_type_spinner)
    Spinner infoTypeSpinner;

    @BindView(R.id.trade_stock_advanced_inquiry_receipt_button)
    Button receiptButton;

    @BindView(R.id.trade_stock_advanced_inquiry_result_button)
    Button resultButton;

    @BindView(R.id.trade_stock_advanced_inquiry_date_layout)
    LinearLayout dateLayout;

    @BindView(R.id.trade_stock_advanced_inquiry_notice_layout)
    ConstraintLayout noticeLayout;

    @BindView(R.id.trade_stock_advanced_inquiry_conclusion_date)
    TextView conclusionDateTextView;

    @BindView(R.id.trade_stock_advanced_inquiry_button)
    Button inquiryButton;

    @BindView(R.id.conclusion_view)
    OrderConclusionView conclusionView;

    @OnClick({R.id.trade_stock_advanced_inquiry_receipt_button, R.id.trade_stock_advanced_inquiry_result_button})
    public void onTabSelected(View view){
        // Both buttons are cleared first so exactly one stays selected, which onInquiryClick
        // relies on to pick the mode.
        this.receiptButton.setSelected(false);
        this.resultButton.setSelected(false);

        switch (view.getId()){
            case R.id.trade_stock_advanced_inquiry_receipt_button:
                this.receiptButton.setSelected(true);

                // Receipt mode shows the two filter spinners and hides the date row and the
                // notice, and result mode does the reverse.
                this.infoTypeSpinner.setVisibility(View.VISIBLE);
                this.infoClassificationSpinner.setVisibility(View.VISIBLE);

                this.dateLayout.setVisibility(View.GONE);
                this.noticeLayout.setVisibility(View.GONE);
                break;
            case R.id.trade_stock_advanced_inquiry_result_button:
                this.resultButton.setSelected(true);

                this.infoTypeSpinner.setVisibility(View.GONE);
                this.infoClassificationSpinner.setVisibility(View.GONE);

                this.dateLayout.setVisibility(View.VISIBLE);
                this.noticeLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks this page as an inquiry in the inherited tradeType field used by the base
        // fragment.
        this.tradeType = TradeType.INQUIRY;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                          Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // 정보 유형 스피너
        ArrayAdapter<String> infoTypeAdapter = new ArrayAdapter<String>(getContext(), R.layout.order_class_spinner_item, getResources().getStringArray(R.array.advanced_inquiry_info_type_array));
        infoTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.infoTypeSpinner.setAdapter(infoTypeAdapter);

        // 정보 분류 스피너
        ArrayAdapter<String> infoClassificationAdapter = new ArrayAdapter<String>(getContext(), R.layout.order_class_spinner_item, getResources().getStringArray(R.array.advanced_inquiry_info_classification_array));
        infoClassificationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.infoClassificationSpinner.setAdapter(infoClassificationAdapter);

        // Both filters start at their first entry, so an untouched receipt inquiry sends "1" for
        // each.
        this.infoTypeSpinner.setSelection(0);
        this.infoClassificationSpinner.setSelection(0);

        // 첫 화면은 접수 내역
        this.onTabSelected(this.receiptButton);

        // The result date starts at today's date taken from DialogManager.
        this.conclusionDateTextView.setText(DialogManager.getInstance().getTodayDate());

        ViewCompat.setNestedScrollingEnabled(scrollView, true);

        return view;
    }

    @OnClick(R.id.trade_stock_advanced_inquiry_button)
    public void onInquiryClick(){
        // The account check runs before the password check, and each failure shows an alert that
        // only dismisses.
        if(AccountManager.getInstance().isFilteredEmpty()){
            DialogManager.getInstance().showAlert(this, getString(R.string.order_inquiry_account_not_found), (dialog, which) -> {
                dialog.dismiss();
            });
            return;
        }

        if(TextUtils.isEmpty(AccountManager.getInstance().getPassword())){
            DialogManager.getInstance().showAlert(this, getString(R.string.input_account_password), (dialog, which) -> {
                dialog.dismiss();
            });

            return;
        }

        if(this.receiptButton.isSelected()){
            Intent intent = new Intent(getContext(), TradeStockAdvancedInquiryActivity.class);
            // Positions are sent one-based as strings: the third info type becomes "3". The final
            // extra of 1 marks receipt mode.
            intent.putExtra(AlertDialogTask.xorDecode(""), FormatUtils.formatInt(infoTypeSpinner.getSelectedItemPosition() + 1));
            intent.putExtra(MarketEventType.decode(""), FormatUtils.formatInt(infoClassificationSpinner.getSelectedItemPosition() + 1));
            intent.putExtra(AlertDialogTask.xorDecode(""), 1);
            startActivityForResult(intent, 4567);
        }
        else{
            Intent intent = new Intent(getContext(), TradeStockAdvancedInquiryActivity.class);
            // Result mode sends the date label exactly as displayed, together with mode 2.
            intent.putExtra(MarketEventType.decode(""), conclusionDateTextView.getText().toString());
            intent.putExtra(AlertDialogTask.xorDecode(""), 2);
            startActivityForResult(intent, 4567);
        }
    }

    @Override
    public void refreshAll() {

    }

    @Override
    public void onFragmentInvisible() {
        super.onFragmentInvisible();

        // Resets the conclusion view when the tab is hidden, and onFragmentVisible starts it
        // again.
        conclusionView.reset();
    }

    @OnClick(R.id.trade_stock_advanced_inquiry_conclusion_date_button)
    public void openDatePicker(){
        // 결과내역 날짜 변경 (달력) 표시
        Bundle data = new Bundle();
        // The picker is opened with the boolean extra set to false, as in the cancel tab's date
        // picker.
        data.putBoolean(AlertDialogTask.xorDecode(""), false);
        DialogManager.getInstance().showCertDialog(this, data);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Rows picked on the inquiry screen are ignored here, unlike in the cancel tab, which
            // copies them into its form.
            case 4567:
                break;
            case 2017:
                // The date picker signals success with result code 2017, and the label is changed
                // only then.
                if(resultCode == 2017) {
                    String date = data.getExtras().getString(MarketEventType.decode(""));
                    conclusionDateTextView.setText(date);
                }
                break;
        }
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();

        conclusionView.start();
    }
}
