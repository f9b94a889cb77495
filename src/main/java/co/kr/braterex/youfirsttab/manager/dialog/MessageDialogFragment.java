/*
 * Builds an AlertDialog from four string arguments: title, message, positive button text and
 * negative button text. Each part is added only when its argument is non-empty. Button clicks go
 * to a listener kept in a static field, so the most recent setClickListener call applies to every
 * instance, including one recreated after a configuration change; DialogManager makes that call
 * before show.
 */
package co.kr.braterex.youfirsttab.manager.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import co.kr.braterex.youfirsttab.presentation.favorite.elw.model.FavoriteELW;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.NFilterFromActivityObject;

public class MessageDialogFragment extends DialogFragment {

    public static final String ARG_TITLE = NFilterFromActivityObject.decode("");
    public static final String ARG_MESSAGE = FavoriteELW.xorUnmask("");
    public static final String ARG_POSITIVE = NFilterFromActivityObject.decode("");
    public static final String ARG_NEGATIVE = FavoriteELW.xorUnmask("");

    private static DialogInterface.OnClickListener clickListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Arguments must be set before the dialog is created. A missing key yields null, which
        // TextUtils.isEmpty treats like an empty string.
        String title = getArguments().getString(NFilterFromActivityObject.decode(""));
        String message = getArguments().getString(FavoriteELW.xorUnmask(""));

        String positiveTitle = getArguments().getString(NFilterFromActivityObject.decode(""));
        String negativeTitle = getArguments().getString(FavoriteELW.xorUnmask(""));


        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }

        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }

        if (!TextUtils.isEmpty(positiveTitle)) {
            // Both buttons share one listener, which tells them apart by its which argument:
            // DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE.
            builder.setPositiveButton(positiveTitle, clickListener);
        }

        if (!TextUtils.isEmpty(negativeTitle)) {
            builder.setNegativeButton(negativeTitle, clickListener);
        }

        builder.setCancelable(false);
        return builder.create();
    }

    public void setClickListener(DialogInterface.OnClickListener clickListener) {
        MessageDialogFragment.clickListener = clickListener;
    }
}
