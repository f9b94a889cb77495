/*
 * Shows a warning before an order goes ahead, with a notice chosen for stock or elw orders by a
 * boolean argument. Both buttons dismiss the dialog and report RESULT_OK or RESULT_CANCELED by
 * calling onActivityResult directly on the parent fragment with the target request code. For this
 * to work it must be shown as a child fragment with a target request code set.
 */
package co.kr.braterex.youfirsttab.presentation.trade.stock.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.presentation.investInformation.powerSector.adapter.ListInvestPowerFiveTextItem;

import app.buffer.CommonUtils2;

public class OrderWarningDialogFragment extends DialogFragment {

    public static final String TAG = ListInvestPowerFiveTextItem.decodeText("");
    /**
     * NormalOrderDialogFragment acts on a warning result only when the request code equals this
     * value.
     */
    public static final int REQUEST_CODE = 1818;

    @BindView(R.id.warning_textview)
    TextView warningTextView;
    @BindView(R.id.notice_content_textview)
    TextView noticeContentTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_stock_warning, null);
        getDialog().getWindow().requestFeature(STYLE_NO_TITLE);
        ButterKnife.bind(this, view);
        // If the argument is missing, the default of true selects the stock notice.
        boolean isStock = getArguments().getBoolean(CommonUtils2.xorDecode(""), true);
        warningTextView.setText(Html.fromHtml(getString(R.string.order_popup_warning_content)));
        if (isStock) {
            noticeContentTextView.setText(R.string.order_popup_warning_stock_notice_content);
        } else {
            noticeContentTextView.setText(R.string.order_popup_warning_elw_notice_content);
        }

        // Back presses and outside touches cannot close it, so it closes through one of the two
        // buttons, each of which reports a result.
        setCancelable(false);
        return view;
    }

    @OnClick(R.id.ok_button)
    public void onConfirmClick() {
        // getParentFragment() must be non-null here, or the result call throws.
        dismiss();
        //noinspection ConstantConditions
        getParentFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
    }

    @OnClick(R.id.cancel_button)
    public void onCancelClick() {
        dismiss();
        //noinspection ConstantConditions
        getParentFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, null);
    }
}
