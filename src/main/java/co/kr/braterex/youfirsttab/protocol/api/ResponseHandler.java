/*
 * Receives the reply for a ProtocolApi through the handler given to sendRequest and decides
 * whether to alert the user. It records trace entries before and after handleResponse and fills
 * api.message from the reply when handleResponse left it null. It then asks the api's validators
 * whether the outcome is acceptable; if not, it shows message in an AlertDialog on the current
 * activity.
 */
package co.kr.braterex.youfirsttab.protocol.api;

import android.app.AlertDialog;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.trade.EventKeys;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.presentation.investInformation.powerSector.adapter.ListInvestPowerThreeTextItem;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.util2.Tracker;

import fcl.dialog.ActiveProgressDialog;

class ResponseHandler extends NetRequestTask {
    final ProtocolApi api;

    ResponseHandler(ProtocolApi outer) {
        this.api = outer;
    }

    @Override
    public void onResponse(NetRequest request) {
        request.setHeaderAttached(true);
        // Progress dialogs are dismissed here only when showProgress is set; showing an alert
        // dismisses them regardless.
        if (this.api.showProgress) {
            ActiveProgressDialog.dismissAll();
        }
        Tracker.recordScreen(ProtocolApi.getEmptyString(), new StringBuilder().insert(0, this.api.serviceCode).append(ListInvestPowerThreeTextItem.decodeText("")).toString());
        boolean handled = this.api.handleResponse(request);
        // The second trace entry appends the handled flag, so the log shows how the reply was
        // classified.
        Tracker.recordScreen(ProtocolApi.getEmptyString(), new StringBuilder().insert(0, this.api.serviceCode).append(EventKeys.decode("")).append(handled).toString());
        // message is still null after a success reply or after a failed read. Here the layout
        // follows isSpecialType, using cancelHeader for special codes and pingHeader otherwise,
        // and any failure falls back to fixed text around serviceCode.
        if (this.api.message == null) {
            try {
                if (this.api.isSpecialType) {
                    request.selectReadLayout(HeaderRegistry.cancelHeader);
                } else {
                    request.selectReadLayout(HeaderRegistry.pingHeader);
                }
                this.api.message = request.readText(2).trim();
            } catch (Exception e) {
                e.printStackTrace();
                this.api.message = new StringBuilder().insert(0, ListInvestPowerThreeTextItem.decodeText("")).append(this.api.serviceCode).append(EventKeys.decode("")).toString();
            }
        }
        // A non-error reply alerts unless validator.isAllowed accepts its data and message, so
        // validator must be non-null. An error reply alerts unless stringValidator exists and
        // isValid(message) returns true.
        boolean showAlert = !handled ? !this.api.validator.isAllowed(request.getResponseData(), this.api.message) : this.api.stringValidator != null ? !this.api.stringValidator.isValid(this.api.message) : true;
        if (showAlert) {
            ActiveProgressDialog.dismissAll();
            // With no current activity no dialog appears and message is kept, not cleared.
            if (KBApplication.getInstance().getCurrentActivity() != null) {
                new AlertDialog.Builder(KBApplication.getInstance().getCurrentActivity()).setTitle(R.string.alert_dialog_title).setMessage(this.api.message).setPositiveButton(android.R.string.ok, null).show();
                this.api.message = null;
            }
        }
    }
}
