/*
 * Handles the server's reply to a certificate request made by CertificationFlow. The reply list is
 * checked in a fixed order: error text, then status text, then state code, then detail code. The
 * first field that marks an error closes all progress dialogs, shows an OK alert and ends
 * handling. Only when no check matches is the certificate field trimmed and passed to the owning
 * flow's loadCertificate, which continues with lookup and verification. Every path returns true,
 * so a failure is reported to the user by the alert, not through the return value.
 */
package co.kr.braterex.youfirsttab.protocol.checker;

import android.app.AlertDialog;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertResult;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.protocol.personalinformation.CertResponseSchema;
import fcl.dialog.ActiveProgressDialog;
import wings.net.socket.SocketStrings;

import java.util.ArrayList;

/**
 * 인증서 요청 응답 처리
 *
 * 오류: 오류 팝업
 * 정상: → CertificationFlow.loadCertificate
 */
class CertResponseHandler implements ListValidator {

    /**
     * The flow that issued the request. Only its loadCertificate is called, and only on the
     * success path at the end of isAllowed.
     */
    final CertificationFlow owner;

    CertResponseHandler(CertificationFlow owner) {
        this.owner = owner;
    }

    @Override
    public boolean isAllowed(ArrayList<?> resultList, String tree) {
        // Fields are read by enum ordinal, so the order of CertResponseSchema.Response must match
        // the reply layout. A non-String entry fails the cast, and a null entry makes equals
        // throw.
        String errorCode = (String) resultList.get(CertResponseSchema.Response.ERROR_TEXT.ordinal());
        if (errorCode.equals(CertResult.decodeString(""))) {
            // Every error branch closes all progress dialogs before alerting, because handling
            // stops here and no later step in this handler closes them.
            ActiveProgressDialog.dismissAll();
            String message = SocketStrings.decode("");
            // The alert is built on the application context, and its OK button has a null
            // listener. Pressing OK only dismisses it, and the flow goes no further.
            new AlertDialog.Builder(KBApplication.getInstance().getContext())
                    .setTitle(R.string.alert_dialog_title)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
            return true;
        }

        String statusCode = (String) resultList.get(CertResponseSchema.Response.STATUS_TEXT.ordinal());
        if (statusCode.equals(CertResult.decodeString(""))) {
            ActiveProgressDialog.dismissAll();
            new AlertDialog.Builder(KBApplication.getInstance().getContext())
                    .setTitle(R.string.alert_dialog_title)
                    .setMessage(SocketStrings.decode(""))
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
            return true;
        }

        // Only the first character is tested, so an empty state code throws
        // StringIndexOutOfBoundsException. Codes '1', '2' and '4' stop with an alert, while any
        // other character, for example '0' or '3', falls through to the detail-code check.
        char mm = ((String) resultList.get(CertResponseSchema.Response.STATE_CODE.ordinal())).charAt(0);
        switch (mm) {
            case '1':
                ActiveProgressDialog.dismissAll();
                new AlertDialog.Builder(KBApplication.getInstance().getContext())
                        .setTitle(R.string.alert_dialog_title)
                        .setMessage(CertResult.decodeString(""))
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
                return true;
            case '2':
                ActiveProgressDialog.dismissAll();
                new AlertDialog.Builder(KBApplication.getInstance().getContext())
                        .setTitle(R.string.alert_dialog_title)
                        .setMessage(SocketStrings.decode(""))
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
                return true;
            case '4':
                ActiveProgressDialog.dismissAll();
                new AlertDialog.Builder(KBApplication.getInstance().getContext())
                        .setTitle(R.string.alert_dialog_title)
                        .setMessage(CertResult.decodeString(""))
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
                return true;
            default:
                break;
        }
        // The detail code follows the same first-character rule: '0' through '3' stop with an
        // alert. Any other leading character, for example '5', lets the reply reach the
        // certificate step.
        String msg = (String) resultList.get(CertResponseSchema.Response.DETAIL_CODE.ordinal());
        mm = msg.charAt(0);
        switch (mm) {
            case '0':
                ActiveProgressDialog.dismissAll();
                new AlertDialog.Builder(KBApplication.getInstance().getContext())
                        .setTitle(R.string.alert_dialog_title)
                        .setMessage(SocketStrings.decode(""))
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
                return true;
            case '1':
                ActiveProgressDialog.dismissAll();
                new AlertDialog.Builder(KBApplication.getInstance().getContext())
                        .setTitle(R.string.alert_dialog_title)
                        .setMessage(CertResult.decodeString(""))
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
                return true;
            case '2':
                ActiveProgressDialog.dismissAll();
                new AlertDialog.Builder(KBApplication.getInstance().getContext())
                        .setTitle(R.string.alert_dialog_title)
                        .setMessage(SocketStrings.decode(""))
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
                return true;
            case '3':
                ActiveProgressDialog.dismissAll();
                new AlertDialog.Builder(KBApplication.getInstance().getContext())
                        .setTitle(R.string.alert_dialog_title)
                        .setMessage(CertResult.decodeString(""))
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
                return true;
            default:
                break;
        }
        // Trimming strips padding from the field before it is used as the certificate path in
        // loadCertificate.
        String newCert = (String) resultList.get(CertResponseSchema.Response.CERTIFICATE_DATA.ordinal());
        newCert = newCert.trim();
        owner.loadCertificate(newCert);
        return true;
    }

}
