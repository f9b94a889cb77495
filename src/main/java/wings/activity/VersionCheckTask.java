/*
 * Turns the server's reply to the version report into a call on the VersionCheckCallback.
 * onFinished first lets the callback skip the reply. Otherwise it relays a server message or
 * compares the server's three-part version with the installed versionName, part by part. A newer
 * first or second part opens a dialog handled by UpdateCancelListener, and a newer third part
 * opens one handled by UpdateOkListener. Anything else reports onResult(true). The context serves
 * the dialogs and the store page and must be an Activity.
 */
package wings.activity;

import android.app.Activity;
import android.content.Context;

import co.kr.braterex.youfirsttab.module.settings.Subscription;
import co.kr.braterex.youfirsttab.presentation.investInformation.consensus.finance.adapter.ListInvestFinanceFiveTextItem;

import org.json.JSONException;
import org.json.JSONObject;

import wings.dialog.MessageDialog;
import wings.net.http.StringRequest2;

class VersionCheckTask extends StringRequest2<VersionCheckCallback> {
    final Context context;

    VersionCheckTask(VersionCheckCallback target, Context context) {
        super(target);
        this.context = context;
    }

    @Override
    public void onFinished(boolean successful) {
        // A failed request or an empty body is reported through onMessage with a fixed text, so
        // the callback still hears back.
        if (!successful || this.result.isEmpty()) {
            System.out.println(new StringBuilder().insert(0, ListInvestFinanceFiveTextItem.decodeXor("")).append(getResponseCode()).toString());
            this.target.onMessage(Subscription.decode(""));
            return;
        }
        VersionCheckCallback callback = this.target;
        // When isVersionSkipped returns true, nothing further is called here.
        if (!callback.isVersionSkipped(this.result)) {
            System.out.println(this.result);
            try {
                JSONObject obj = new JSONObject(this.result);
                String status = ListInvestFinanceFiveTextItem.decodeXor("");
                // A status field equal to a fixed value means the server sent a message instead of
                // a version, so that message is passed on and no comparison runs.
                if (status.equals(obj.getString(Subscription.decode("")))) {
                    callback.onMessage(obj.getString(ListInvestFinanceFiveTextItem.decodeXor("")));
                    return;
                }
                String[] serverParts = obj.getString(Subscription.decode("")).split(ListInvestFinanceFiveTextItem.decodeXor(""));
                String[] localParts = AppUtils.getAppVersion(this.context).first.split(Subscription.decode(""));
                // An absent notice defaults to empty, and each dialog replaces an empty one with a
                // fixed text.
                String notice = obj.optString(ListInvestFinanceFiveTextItem.decodeXor(""), "").trim();
                // Compare the server version part by part against the installed one
                if (Integer.parseInt(serverParts[0].trim()) > Integer.parseInt(localParts[0].trim())) {
                    MessageDialog dialog = MessageDialog.newTwoButtonDialog((Activity) this.context, Subscription.decode(""), notice.length() <= 0 ? ListInvestFinanceFiveTextItem.decodeXor("") : notice, Subscription.decode(""), ListInvestFinanceFiveTextItem.decodeXor(""), new UpdateCancelListener(this));
                    // Non-cancelable, so the back key cannot close it and the user must pick a
                    // button.
                    dialog.setCancelable(false);
                    dialog.show();
                } else if (Integer.parseInt(serverParts[0].trim()) == Integer.parseInt(localParts[0].trim()) && Integer.parseInt(serverParts[1].trim()) > Integer.parseInt(localParts[1].trim())) {
                    MessageDialog dialog2 = MessageDialog.newTwoButtonDialog((Activity) this.context, Subscription.decode(""), notice.length() <= 0 ? ListInvestFinanceFiveTextItem.decodeXor("") : notice, Subscription.decode(""), ListInvestFinanceFiveTextItem.decodeXor(""), new UpdateCancelListener(this));
                    dialog2.setCancelable(false);
                    dialog2.show();
                } else if (Integer.parseInt(serverParts[0].trim()) == Integer.parseInt(localParts[0].trim()) && Integer.parseInt(serverParts[1].trim()) == Integer.parseInt(localParts[1].trim()) && Integer.parseInt(serverParts[2].trim()) > Integer.parseInt(localParts[2].trim())) {
                    MessageDialog dialog3 = MessageDialog.newTwoButtonDialog((Activity) this.context, Subscription.decode(""), notice.length() <= 0 ? ListInvestFinanceFiveTextItem.decodeXor("") : notice, Subscription.decode(""), ListInvestFinanceFiveTextItem.decodeXor(""), new UpdateOkListener(this));
                    dialog3.setCancelable(false);
                    dialog3.show();
                } else {
                    callback.onResult(true);
                }
            } catch (JSONException e) {
                // A malformed reply is only printed, and no callback method is called.
                e.printStackTrace();
            }
        }
    }
}
