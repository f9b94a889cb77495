/*
 * Base fragment for certification screens. It tracks one alert dialog and one progress dialog,
 * creates them only while the fragment is added, and dismisses both when its view is destroyed.
 * The listener-less showAlert wires the positive button to dismiss the tracked alert and clear its
 * reference. dismissListener only closes the alert if it is showing. Subclasses get empty
 * visibility hooks, an empty onPrepared hook, and a typed accessor for the hosting certification
 * activity.
 */
package co.kr.braterex.youfirsttab.presentation.certificationCenter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import co.kr.braterex.youfirsttab.manager.securestore.StringCipher;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseFragment;

public class BaseCertificationFragment extends BaseFragment {
    protected ProgressDialog progressDialog;
    protected AlertDialog alertDialog;

    /**
     * Empty hook that subclasses override; nothing happens here by default.
     */
    public void onPrepared() {
    }

    @Override
    public void onFragmentVisible() {
    }

    @Override
    public void onFragmentInvisible() {
    }

    private android.content.DialogInterface.OnClickListener confirmListener = new android.content.DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface arg0, int arg1) {
            dismissAlert();
        }
    };
    /**
     * Unlike confirmListener, it leaves alertDialog set, so the reference stays until dismissAlert
     * clears it.
     */
    protected android.content.DialogInterface.OnClickListener dismissListener = new android.content.DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        }
    };

    protected void showAlert(String title, String msg, android.content.DialogInterface.OnClickListener listener) {
        // Skipped when the fragment is not added, since getActivity then has no activity to build
        // the dialog on.
        if(isAdded()) {
            alertDialog = new AlertDialog.Builder(getActivity())
                    .setTitle(title)
                    .setMessage(msg)
                    .setPositiveButton(StringCipher.xorDecode(""), listener)
                    .show();
        }
    }

    @Override
    public void onDestroyView() {
        // Both dialogs are closed before the base teardown, so neither outlives the fragment's
        // view.
        dismissAlert();
        dismissProgress();
        super.onDestroyView();
    }

    @Override
    protected void dismissProgress() {
        // Also guarded by isAdded, so a detached fragment leaves progressDialog untouched.
        if(isAdded()) {
            if(progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    protected void showAlert(String title, String msg) {
        showAlert(title, msg, confirmListener);
    }

    protected void dismissAlert() {
        if(isAdded()) {
            if(alertDialog != null) {
                alertDialog.dismiss();
                alertDialog = null;
            }
        }
    }

    @Override
    protected void showProgressMessage(String message) {
        if(isAdded()) {
            progressDialog = ProgressDialog.show(getActivity(), "",
                    message);
        }
    }

    public BaseCertificationActivity getCertActivity() {
        // Casts the host, so this fragment must sit in a BaseCertificationActivity, or a
        // ClassCastException is thrown.
        return (BaseCertificationActivity)super.getActivity();
    }
}
