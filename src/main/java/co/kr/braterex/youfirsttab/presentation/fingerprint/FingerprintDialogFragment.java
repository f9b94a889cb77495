/*
 * Shows a fingerprint prompt as a dialog and relays FingerprintCertManager results to a
 * FingerprintEventListener: success passes the returned bytes and closes, errors pass text and
 * close, while failures and help messages show briefly in the status line before it reverts to the
 * default text. The listener's onComplete is signalled on dismissal, on pause and from the cancel
 * button. onCreate loads the default status and onCreateView binds the views, so both must run
 * before any authentication callback arrives.
 */
package co.kr.braterex.youfirsttab.presentation.fingerprint;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.fingerprint.FingerprintEventListener;
import co.kr.braterex.youfirsttab.util2.MainHandler;

import com.dalronia.certmanager.FingerprintCertManager;

import wings.codec.PathUtil;

public class FingerprintDialogFragment extends DialogFragment implements FingerprintCertManager.Callback, View.OnClickListener {
    private FingerprintEventListener callback;
    private TextView statusText;
    private Button cancelButton;
    private String defaultStatus;

    /**
     * The listener is stored in a field, set only by this factory.
     */
    public static FingerprintDialogFragment newInstance(FingerprintEventListener callback) {
        FingerprintDialogFragment fragment = new FingerprintDialogFragment();
        fragment.callback = callback;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.defaultStatus = this.getResources().getString(R.string.default_fingerprint_status);
        this.setStyle(STYLE_NORMAL, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_base_fingerprint, container, false);
        this.statusText = view.findViewById(R.id.fingerprint_status);
        this.cancelButton = view.findViewById(R.id.cancel_button);
        this.cancelButton.setOnClickListener(this);
        // Touches outside the dialog do not close it; the cancel button and the authentication
        // outcomes do.
        this.getDialog().setCanceledOnTouchOutside(false);
        return view;
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        this.callback.onComplete();
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintCertManager.OPERATION operation, int statusCode, byte[] data) {
        if (callback != null) {
            this.callback.onBytesEvent(data);
        }
        this.dismiss();
    }

    @Override
    public void onAuthenticationFailed() {
        this.statusText.setText(PathUtil.unscramble(""));
        // After 800 ms the main handler puts the default prompt back, so each failure message
        // shows only briefly.
        MainHandler.getMainHandler().postDelayed(() -> {
            this.statusText.setText(this.defaultStatus);
        }, 800);
    }

    @Override
    public void onAuthenticationHelp(int i, CharSequence charSequence) {
        // The platform's help text is shown as given and, like a failure, reverts to the default
        // after 800 ms.
        this.statusText.setText(String.valueOf(charSequence));
        MainHandler.getMainHandler().postDelayed(() -> {
            this.statusText.setText(defaultStatus);
        }, 800);
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence charSequence) {
        if (this.callback != null) {
            // For code 5 the listener gets an empty text instead of the message; every other code
            // forwards the message.
            if (errorCode == 5) {
                this.callback.onTextEvent("");
            } else {
                this.callback.onTextEvent((String) charSequence);
            }
        }
        this.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_button:
                this.dismiss();
                this.callback.onComplete();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        this.callback.onComplete();
    }
}
