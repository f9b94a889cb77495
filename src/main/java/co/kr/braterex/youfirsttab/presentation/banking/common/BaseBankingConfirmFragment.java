/*
 * Gates a banking action behind either fingerprint authentication or a stored certificate number,
 * and calls a caller-supplied listener once that check passes. Subclasses must assign warningView,
 * statusText and certificateNumber; onStart reads the first, and validateCertificate reads and may
 * reset the other two. When the certificate proves invalid, control passes to confirmAndRequest,
 * which asks for confirmation, sends a PasswordApi request and reports the outcome in a second
 * dialog.
 */
package co.kr.braterex.youfirsttab.presentation.banking.common;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.fingerprint.FingerprintFailureListener;
import co.kr.braterex.youfirsttab.manager.fingerprint.FingerprintManager2;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.module.certification.SessionRecord;
import co.kr.braterex.youfirsttab.module.library.rootbeer.RootBeer;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertificationManager;
import co.kr.braterex.youfirsttab.presentation.favorite.stock.list.FavoriteStockListItem;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseFragment;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.protocol.api.request.PasswordApi;
import co.kr.braterex.youfirsttab.protocol.login.ResponseField;

import java.util.ArrayList;
import java.util.Locale;

import wings.codec.FileUtil;

public abstract class BaseBankingConfirmFragment extends BaseFragment {
    /**
     * Must be set by the subclass before onStart runs, because onStart dereferences it whenever
     * the fingerprint state is on.
     */
    protected View warningView;
    protected TextView statusText;
    /**
     * Empty means no certificate is chosen, and validateCertificate stops with a toast in that
     * case; it is reset to empty when the certificate proves invalid.
     */
    protected String certificateNumber = "";

    @Override
    public void onStart() {
        super.onStart();

        if (LoginManager.getInstance().isFingerprintState()) {
            warningView.setVisibility(View.GONE);
        }
    }

    protected void confirmAndRequest(final String userId, final String password,
                                     final boolean keepLogin) {
        new AlertDialog.Builder(getActivity()).setTitle(R.string.alert_dialog_title)
                .setMessage(FileUtil.unscramble("")).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int i) {
                ListValidator validator = new ListValidator() {
                    @Override
                    public boolean isAllowed(ArrayList<?> response, String label) {
                        boolean success = response.get(ResponseField.Response.STATUS.ordinal()).equals(SessionRecord.xorText(""));
                        // Parsing throws if the COUNT entry is not a numeric String.
                        int count = Integer.parseInt((String) response.get(ResponseField.Response.COUNT.ordinal()));
                        // Success picks one text. On failure with keepLogin true the message is
                        // empty. Otherwise a count of 5 or more picks a fixed text, and a lower
                        // count is formatted in, e.g. count 3 yields the formatted text containing
                        // 3.
                        String message = success ? FavoriteStockListItem.decode("") :
                                !keepLogin ? count >= 5 ? SessionRecord.xorText("") :
                                        String.format(Locale.getDefault(), FavoriteStockListItem.decode(""), count) : "";
                        new AlertDialog.Builder(getActivity()).setTitle(R.string.alert_dialog_title)
                                .setMessage(message).setPositiveButton(android.R.string.ok, null)
                                .setCancelable(false).show();
                        // Returns true for every response, success or not.
                        return true;
                    }
                };

                // The third argument is the inverse of keepLogin.
                new PasswordApi(userId, password, !keepLogin, validator).execute();
            }
        }).setCancelable(false).show();
    }

    protected void validateCertificate(final OnValidateCertificateListener listener) {
        LoginManager loginManager = LoginManager.getInstance();

        // In the fingerprint path certificateNumber is not consulted. The listener fires from
        // onTimeout, while onFailure only shows a toast, and only for a non-empty message.
        if (loginManager.isFingerprintState()) {
            FingerprintManager2.getInstance().authenticate(loginManager.getAccountNumber(), new FingerprintFailureListener() {
                @Override
                public void onFailure(String message) {
                    if (!message.isEmpty()) {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onTimeout() {
                    listener.onValidated();
                }
            });
        } else {
            // Returns without calling the listener, so the caller gets no callback.
            if (certificateNumber.length() == 0) {
                Toast.makeText(getActivity(), RootBeer.G_4(""), Toast.LENGTH_SHORT).show();
                return;
            }

            CertificationManager certificationManager = CertificationManager.getInstance();

            // An invalid certificate is forgotten, its status text is cleared and the confirmation
            // flow starts with keepLogin false; the listener is not called on this path.
            if (!certificationManager.isValidCertificate(certificateNumber)) {
                certificateNumber = "";
                statusText.setText("");

                confirmAndRequest(loginManager.getStoredToken(), loginManager.getAccountNumber(), false);
                return;
            }

            listener.onValidated();
        }
    }

    public interface OnValidateCertificateListener {
        void onValidated();
    }
}
