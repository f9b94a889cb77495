/*
 * Shows the dialog_stock_trade layout inside an AlertDialog with two buttons: the positive button
 * passes this fragment to actionListener.onDialogConfirm, and the negative button only dismisses.
 * The TextView fields carry ButterKnife @BindView annotations for ids in that layout, covering the
 * title, stock name, stock code, account and seven trade rows.
 */
package co.kr.braterex.youfirsttab.manager.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.trade.BalanceItem;
import co.kr.braterex.youfirsttab.module.net.RunnableTask;

public class TradeConfirmDialog extends DialogFragment {

    @BindView(R.id.dialog_trade_title)
    TextView titleText;
    @BindView(R.id.dialog_trade_stock_name)
    TextView stockNameText;
    @BindView(R.id.dialog_trade_stock_code)
    TextView stockCodeText;
    @BindView(R.id.dialog_trade_account)
    TextView accountText;
    @BindView(R.id.dialog_trade_1)
    TextView trade1Text;
    @BindView(R.id.dialog_trade_2)
    TextView trade2Text;
    @BindView(R.id.dialog_trade_3)
    TextView trade3Text;
    @BindView(R.id.dialog_trade_4)
    TextView trade4Text;
    @BindView(R.id.dialog_trade_5)
    TextView trade5Text;
    @BindView(R.id.dialog_trade_6)
    TextView trade6Text;
    @BindView(R.id.dialog_trade_7)
    TextView trade7Text;

    /**
     * Must be assigned before the positive button is tapped, because the click lambda uses it
     * without a null check.
     */
    DialogActionListener actionListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflating with a null root drops the root layout parameters of the layout, and the
        // AlertDialog supplies its own container for the view.
        builder.setView(inflater.inflate(R.layout.dialog_stock_trade, null))
                .setPositiveButton(BalanceItem.decode(""), (dialog, which) -> actionListener.onDialogConfirm(TradeConfirmDialog.this))
                .setNegativeButton(RunnableTask.xorDecode(""), (dialog, which) -> dialog.dismiss()).setCancelable(false);
        return builder.create();
    }
}
