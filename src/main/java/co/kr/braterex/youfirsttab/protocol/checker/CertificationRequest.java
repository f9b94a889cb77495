/*
 * Runs a two-step certification. retry() cleans the phone number and sends a certification
 * request. Its callback stores a token, shows a progress dialog and calls startRequest, which
 * sends verification with that token. DelayedResultHandler gets the verification result and
 * DismissDialogCallback its error. The first step fills in token and progressDialog and the second
 * reads them, so verification must not start before the first callback has run.
 */
package co.kr.braterex.youfirsttab.protocol.checker;

import android.app.ProgressDialog;

import co.kr.braterex.youfirsttab.module.certification.Badge;
import co.kr.braterex.youfirsttab.protocol.api.request2.CertificationApiRequest;
import co.kr.braterex.youfirsttab.protocol.api.request2.VerifyApiRequest;
import co.kr.braterex.youfirsttab.util2.FileUtils;

public class CertificationRequest {
    public static final int TYPE_1 = 1;
    public static final int TYPE_10 = 10;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
    public static final int TYPE_7 = 7;
    public static final int TYPE_8 = 8;
    public static final int TYPE_9 = 9;
    public String appId;
    public String clientId;
    public String code;
    public CertificationRequestListener listener;
    ProgressDialog progressDialog;
    public String rawPhone;
    public long requestId;
    public String serverId;
    public int type;
    String token;
    private static final String EMPTY_STRING = "";

    private void sendRequest() {
        // Removes matches of two separator patterns and non-breaking spaces, then trims; rawPhone
        // must be non-null.
        String phone = this.rawPhone.replaceAll(Badge.xorText(EMPTY_STRING), EMPTY_STRING).replaceAll("\u00A0", EMPTY_STRING).replaceAll(FileUtils.xorDecode(EMPTY_STRING), EMPTY_STRING).trim();
        int requestType = this.type;
        // Request type to the code passed to the API
        int requestCode = -1;
        // Types 3 to 10 map to 1000 plus the type, but 1 maps to 1000 and 2 to 1001, so 1002 is
        // never produced; any other type leaves -1, which is still sent.
        switch(requestType) {

            case 1:
                requestCode = 1000;
                break;
            case 2:
                requestCode = 1001;
                break;
            case 3:
                requestCode = 1003;
                break;
            case 4:
                requestCode = 1004;
                break;
            case 5:
                requestCode = 1005;
                break;
            case 6:
                requestCode = 1006;
                break;
            case 7:
                requestCode = 1007;
                break;
            case 8:
                requestCode = 1008;
                break;
            case 9:
                requestCode = 1009;
                break;
            case 10:
                requestCode = 1010;
        }

        (new CertificationApiRequest(this.serverId, this.clientId, phone, this.code, this.appId, this.requestId, requestCode, new CertificationRequestCallback(this))).execute();
    }

    private void requestVerification() {
        (new VerifyApiRequest(this.token, new DelayedResultHandler(this), new DismissDialogCallback(this))).execute();
    }

    static String getLogTag() {
        return EMPTY_STRING;
    }

    /**
     * Static entry for callbacks in this package, since requestVerification is private.
     */
    static void startRequest(CertificationRequest request) {
        request.requestVerification();
    }

    // Joins the three fixed-width parts of the number with separators
    String formatPhone(String phone) {
        // Needs at least 12 characters or substring throws; each four-character slice is trimmed,
        // so "010012345678" becomes "0100", "1234" and "5678" joined by two separators. Null or
        // empty input gives an empty string.
        if (phone != null && !phone.equals(EMPTY_STRING)) {
            StringBuilder builder = new StringBuilder();
            builder.append(phone.substring(0, 4).trim());
            builder.append(Badge.xorText(EMPTY_STRING));
            builder.append(phone.substring(4, 8).trim());
            builder.append(FileUtils.xorDecode(EMPTY_STRING));
            builder.append(phone.substring(8, 12).trim());
            return builder.toString();
        } else {
            return EMPTY_STRING;
        }
    }

    /**
     * Public entry point that starts the flow from the first step.
     */
    public void retry() {
        this.sendRequest();
    }
}
