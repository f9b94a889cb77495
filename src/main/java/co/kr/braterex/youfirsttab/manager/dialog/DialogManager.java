/*
 * Shows and dismisses dialogs from either a Fragment or an AppCompatActivity: a spinner progress
 * dialog, message dialogs whose title, message and button texts travel in a Bundle, and a
 * date-picker dialog registered against a target fragment. The progress dialog is held in one
 * static ProgressDialogFragment, so each showProgress first dismisses the previous one, and only
 * the latest can be dismissed. Fragment overloads attach dialogs to the child fragment manager,
 * and activity overloads to the support fragment manager. getTodayDate formats the current local
 * date.
 */
package co.kr.braterex.youfirsttab.manager.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertResult;
import co.kr.braterex.youfirsttab.presentation.favorite.elw.model.FavoriteELW;

import java.util.Calendar;

public class DialogManager {

    private Context context;
    /**
     * Shared across all DialogManager instances. It starts as an unattached fragment, so
     * dismissProgress finds isAdded false and does nothing before any showProgress.
     */
    private static ProgressDialogFragment progressFragment = new ProgressDialogFragment();

    private static final String TAG_DIALOG = CertResult.decodeString("");
    private static final String ARG_MESSAGE = FavoriteELW.xorUnmask("");

    /**
     * Request code under which fragments are registered as targets of the date picker.
     */
    public static final int REQUEST_CODE = 2017;

    public DialogManager(Context context) {
        this.context = context;
    }

    public void showProgress(Fragment fragment, String message) {

        Bundle args = new Bundle();
        args.putString(FavoriteELW.xorUnmask(""), message);

        // Dismissing before replacing the static reference keeps the old dialog from staying on
        // screen with nothing left to close it.
        dismissProgress();
        progressFragment = new ProgressDialogFragment();
        progressFragment.setArguments(args);
        progressFragment.show(fragment.getChildFragmentManager(), CertResult.decodeString(""));

    }

    /**
     * Title and message go into the arguments. The listener is stored class-wide in
     * MessageDialogFragment and receives clicks from either button that dialog shows.
     */
    public void showConfirm(Fragment fragment, String title, String message, DialogInterface.OnClickListener listener) {


        Bundle bundle = new Bundle();
        bundle.putString(CertResult.decodeString(""), title);
        bundle.putString(FavoriteELW.xorUnmask(""), message);
        bundle.putString(CertResult.decodeString(""), FavoriteELW.xorUnmask(""));

        MessageDialogFragment dialogFragment = new MessageDialogFragment();
        dialogFragment.setClickListener(listener);
        dialogFragment.setArguments(bundle);
        dialogFragment.show(fragment.getChildFragmentManager(), CertResult.decodeString(""));

    }

    /**
     * Variant that takes only a title; the other arguments are fixed values rather than caller
     * input.
     */
    public void showAlert(Fragment fragment, String title, DialogInterface.OnClickListener listener) {

        Bundle bundle = new Bundle();
        bundle.putString(FavoriteELW.xorUnmask(""), "");
        bundle.putString(CertResult.decodeString(""), title);
        bundle.putString(FavoriteELW.xorUnmask(""), CertResult.decodeString(""));

        MessageDialogFragment dialogFragment = new MessageDialogFragment();
        dialogFragment.setClickListener(listener);
        dialogFragment.setArguments(bundle);
        dialogFragment.show(fragment.getChildFragmentManager(), FavoriteELW.xorUnmask(""));

    }

    /**
     * Activity variant of showProgress, with the same dismiss-then-show order, attached to the
     * activity's support fragment manager.
     */
    public void showProgress(AppCompatActivity activity, String message) {

        Bundle args = new Bundle();
        args.putString(FavoriteELW.xorUnmask(""), message);

        dismissProgress();
        progressFragment = new ProgressDialogFragment();
        progressFragment.setArguments(args);
        progressFragment.show(activity.getSupportFragmentManager(), CertResult.decodeString(""));

    }

    public void showConfirm(AppCompatActivity activity, String title, String message, DialogInterface.OnClickListener listener) {


        Bundle bundle = new Bundle();
        bundle.putString(CertResult.decodeString(""), title);
        bundle.putString(FavoriteELW.xorUnmask(""), message);
        bundle.putString(CertResult.decodeString(""), FavoriteELW.xorUnmask(""));

        MessageDialogFragment dialogFragment = new MessageDialogFragment();
        dialogFragment.setClickListener(listener);
        dialogFragment.setArguments(bundle);
        dialogFragment.show(activity.getSupportFragmentManager(), CertResult.decodeString(""));

    }

    public void showAlert(AppCompatActivity activity, String title, DialogInterface.OnClickListener listener) {

        Bundle bundle = new Bundle();
        bundle.putString(FavoriteELW.xorUnmask(""), "");
        bundle.putString(CertResult.decodeString(""), title);
        bundle.putString(FavoriteELW.xorUnmask(""), CertResult.decodeString(""));


        MessageDialogFragment dialogFragment = new MessageDialogFragment();
        dialogFragment.setClickListener(listener);
        dialogFragment.setArguments(bundle);
        dialogFragment.show(activity.getSupportFragmentManager(), FavoriteELW.xorUnmask(""));

    }

    /**
     * isProgressShowing reads the static ProgressDialog shared by all ProgressDialogFragment
     * instances, and isAdded confirms that the current fragment is attached before dismiss is
     * called.
     */
    public void dismissProgress() {
        if (progressFragment.isProgressShowing() && progressFragment.isAdded()) {
            progressFragment.dismiss();
        }
    }

    /**
     * Registers fragment as target with REQUEST_CODE, the Fragment route for a dialog to hand a
     * result back. The dialog is shown through fragment.getFragmentManager() rather than the child
     * manager, which keeps the dialog and its target in the same manager.
     */
    public void showCertDialog(Fragment fragment, Bundle bundle) {
        DatePickerDialogFragment dialog = new DatePickerDialogFragment();
        dialog.setTargetFragment(fragment, REQUEST_CODE);
        dialog.setArguments(bundle);
        dialog.show(fragment.getFragmentManager(), CertResult.decodeString(""));
    }

    public String getTodayDate() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from 0, hence month + 1. For example, on the fifth of March the
        // format receives the year, 3 and 5.
        return String.format(FavoriteELW.xorUnmask(""), year, month + 1, day);
    }

    /**
     * Looks the manager up through KBApplication instead of constructing one.
     */
    public static DialogManager getInstance() {
        return KBApplication.getInstance().getDialogManager();
    }

}
