/*
 * Result callback for a login step. It first cancels the pending timer task and, when tracking is
 * enabled, records a tracking screen. On success it continues through proceedLogin. On failure it
 * hides progress, clears the session and reports failure to the result callback with a decoded
 * message and no retry.
 */
package co.kr.braterex.youfirsttab.module.Login;

import co.kr.braterex.youfirsttab.manager.config.TimerManager;
import co.kr.braterex.youfirsttab.module.net.ResultCallback;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.investor.adapter.ListFourteenTextItem;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.addMultiID.list.AccountData;
import co.kr.braterex.youfirsttab.util2.Tracker;

class LoginStateCallback implements ResultCallback {
    final LoginManager login;

    @Override
    public void onResult(boolean success) {
        TimerManager.cancelTask();

        if (LoginManager.getInstance().isTrackingEnabled()) {
            Tracker.recordScreen(ListFourteenTextItem.decodeText(""), AccountData.xorDecode(""));
        }
        if (success) {
            login.proceedLogin();
        } else {
            login.hideProgressDialog();
            login.clearSession();
            login.callback.onLoginResult(false, ListFourteenTextItem.decodeText(""), false);
        }
    }

    LoginStateCallback(LoginManager loginManager) {
        this.login = loginManager;
    }
}
