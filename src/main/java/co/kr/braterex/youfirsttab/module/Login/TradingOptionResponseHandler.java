/*
 * Sets the app-wide ETN trading option from the reply to a trading option request. On success it
 * compares field 10 case-insensitively against fixed values and falls back to field 11 before
 * choosing ENABLED. Server errors go to the request's own handling, and other errors show an alert
 * and send an error report.
 */
package co.kr.braterex.youfirsttab.module.Login;

import android.app.AlertDialog;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.AppManager;
import co.kr.braterex.youfirsttab.module.certification.ScoreBoard;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;

import app.net.NetConstants;
import fcl.ui.chart.ChartValueUpdater;

import java.util.ArrayList;

class TradingOptionResponseHandler extends NetRequestTask {
    final LoginManager loginManager;

    TradingOptionResponseHandler(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public void onResponse(NetRequest request) {
        switch (request.getError()) {
            case SUCCESS:
                ArrayList<?> responseData = request.getResponseData();
                // Field 10 is compared through its string form, and the first matching branch
                // wins, so the order of the checks below matters.
                String value = responseData.get(10).toString();
                if (ScoreBoard.decode("").equalsIgnoreCase(value)) {
                    AppManager.getInstance().setEtnTradingOption(AppManager.ETNTradingOption.DISABLED);
                    return;
                } else if (ChartValueUpdater.xorDecode("").equalsIgnoreCase(value) || ScoreBoard.decode("").equalsIgnoreCase(value)) {
                    AppManager.getInstance().setEtnTradingOption(AppManager.ETNTradingOption.NONE);
                    return;
                } else if (ChartValueUpdater.xorDecode("").equals(((String) responseData.get(11)).trim())) {
                    AppManager.getInstance().setEtnTradingOption(AppManager.ETNTradingOption.DISABLED);
                    return;
                } else {
                    // Any other combination of the two fields enables ETN trading.
                    AppManager.getInstance().setEtnTradingOption(AppManager.ETNTradingOption.ENABLED);
                    return;
                }
            case SERVER_ERROR:
                request.handleErrorResponse((String[]) null);
                return;
            default:
                new AlertDialog.Builder(KBApplication.getInstance().getCurrentActivity()).setTitle(R.string.alert_dialog_title).setMessage(ScoreBoard.decode("")).setPositiveButton(17039370, null).show();
                // Unlike the login handlers, this report always uses the secondary value's bytes,
                // whatever the request's secure setting.
                NetConstants.send(ChartValueUpdater.xorDecode(""), request.getSecondary().getBytes());
                return;
        }
    }
}
