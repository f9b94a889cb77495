/*
 * Hosts a spinner ProgressDialog whose message comes from the fragment arguments. The dialog is
 * stored statically, so DialogManager can ask isProgressShowing through any instance. onDestroy
 * clears it, after which isProgressShowing reports false until another instance creates a dialog.
 */
package co.kr.braterex.youfirsttab.manager.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import app.buffer.CommonUtils2;
import wings.net.socket.SocketKeys;

public class ProgressDialogFragment extends DialogFragment {

    private static ProgressDialog progressDialog;

    public static final String ARG_MESSAGE_KEY = CommonUtils2.xorDecode("");

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        String messageKey = getArguments().getString(SocketKeys.decode(""));

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(messageKey);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        return progressDialog;
    }

    public boolean isProgressShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        progressDialog = null;
    }
}
