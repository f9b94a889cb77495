/*
 * Gives trade screens a set of alert dialogs for failed preconditions. Each one uses the shared
 * alert title, one message resource and an OK button with no listener, so tapping it just closes
 * the dialog. Subclasses show a dialog and then return from their own handler, which stops the
 * action. No method keeps any state.
 */
package co.kr.braterex.youfirsttab.presentation.trade.stock;

import android.app.AlertDialog;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseFragment;

public abstract class BaseTradeFragment extends BaseFragment {
    /**
     * Shown when an order is submitted without an amount.
     */
    protected void showAmountRequiredDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.alert_dialog_title)
                .setMessage(R.string.order_input_amount)
                .setPositiveButton(android.R.string.ok, null);
        builder.show();
    }

    /**
     * Shown when the account password is empty. It only informs the user and does not ask for the
     * password.
     */
    protected void showAccountPasswordDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setTitle(R.string.alert_dialog_title)
                .setMessage(R.string.input_account_password)
                .setPositiveButton(android.R.string.ok, null);
        builder.show();
    }

    protected void showPriceRequiredDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.alert_dialog_title)
                .setMessage(R.string.order_input_price)
                .setPositiveButton(android.R.string.ok, null);
        builder.show();
    }

    /**
     * Shown when a credit date is needed and missing. It closes like the other dialogs, with OK
     * alone.
     */
    protected void showCreditDateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.alert_dialog_title)
                .setMessage(R.string.order_input_credit_date)
                .setPositiveButton(android.R.string.ok, null);
        builder.show();
    }

    /**
     * Shown when the filtered account list is empty, before any balance lookup or order.
     */
    protected void showEmptyAccountDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setTitle(R.string.alert_dialog_title)
                .setMessage(R.string.order_stock_account_empty)
                .setPositiveButton(android.R.string.ok, null);
        builder.show();
    }

    /**
     * Shows the non-conclusion inquiry message.
     */
    protected void showNonConclusionAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.alert_dialog_title)
                .setMessage(R.string.order_inquiry_non_conclusion)
                .setPositiveButton(android.R.string.ok, null);
        builder.show();
    }

}
