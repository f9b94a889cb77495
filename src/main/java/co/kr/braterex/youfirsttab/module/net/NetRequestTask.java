/*
 * Base for work done with an answered NetRequest: run passes the request stored by setRequest
 * through handle to onAction and then onResponse, which subclasses override. run catches any
 * exception from that chain. If the request has primary data, debug mode shows an alert with the
 * request's callback and dumps the bytes, and other modes pass a message and the bytes to
 * NetConstants.send.
 */
package co.kr.braterex.youfirsttab.module.net;

import android.app.AlertDialog;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.module.certification.ScoreBoard;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.investor.adapter.ListInvestInfoTotalRightItem;

import app.core.FormatUtils;
import app.net.NetConstants;

public abstract class NetRequestTask implements Runnable, ThrowingCallback {
    private NetRequest request;

    @Override
    public void run() {
        try {
            // If setRequest was never called, handle receives null.
            handle(request);
        } catch (Exception e) {
            // Exceptions for a null request, or for one without primary data, are dropped
            // silently.
            if (request != null) {
                if (null != request.getPrimary()) {
                    if (LoginManager.getInstance().isDebugMode()) {
                        String event = ListInvestInfoTotalRightItem.decodeText("");

                        new AlertDialog.Builder(KBApplication.getInstance().getCurrentActivity())
                                .setTitle(R.string.alert_dialog_title)
                                .setMessage(event + request.getCallback()).setPositiveButton(android.R.string.ok, null).show();
                         e.printStackTrace();
                        FormatUtils.printHexDump(request.getPrimary().getBytes(), request.getPrimary().getBytes().length);
                    } else {
                        String code = ScoreBoard.decode("");
                        String code1 = ListInvestInfoTotalRightItem.decodeText("");

                        NetConstants.send(code + request.getCallback() + code1, request.getPrimary().getBytes());
                    }
                }
            }
        }
    }

    void setRequest(NetRequest request) {
        this.request = request;
    }

    @Override
    public void handle(NetRequest request) throws Exception {
        onAction(request);
    }

    /** The answered request, on the handler's thread NetRequest posts this task to; by default onResponse. */
    public void onAction(NetRequest request) throws Exception {
        onResponse(request);
    }

    /**
     * Empty by default, so a subclass that overrides none of these methods ignores the response.
     */
    public void onResponse(NetRequest request) throws Exception {
    }
}
