/*
 * On a successful certification response, stores the returned token on the request and logs it. It
 * then closes any active progress dialogs and opens a new one showing the masked phone number
 * before starting verification.
 */
package co.kr.braterex.youfirsttab.protocol.checker;

import android.app.ProgressDialog;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.presentation.investInformation.consensus.finance.adapter.ReportRow;
import co.kr.braterex.youfirsttab.presentation.trade.stock.TradeCallPriceCell;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.util.MaskingFormatter;
import co.kr.braterex.youfirsttab.util2.Tracker;
import fcl.dialog.ActiveProgressDialog;

import java.util.ArrayList;

class CertificationRequestCallback implements ListValidator {
    final CertificationRequest request;

    CertificationRequestCallback(CertificationRequest request) {
        this.request = request;
    }

    @Override
    public boolean isAllowed(ArrayList<?> list, String message) {
        // Element 0 becomes the token that requestVerification sends.
        this.request.token = list.get(0).toString();
        Tracker.recordScreen(CertificationRequest.getLogTag(), new StringBuilder().insert(0, TradeCallPriceCell.decode("")).append(this.request.token).toString());
        // Earlier progress dialogs are closed before the new one opens.
        ActiveProgressDialog.dismissAll();
        String title = KBApplication.getInstance().getString(R.string.company_name);
        StringBuilder builder = new StringBuilder().insert(0, ReportRow.decode(""));
        MaskingFormatter.Companion formatter = MaskingFormatter.Companion;
        CertificationRequest current = this.request;
        // The phone is split by formatPhone and then masked, so rawPhone needs at least 12
        // characters here too.
        builder.append(formatter.toPhoneNumber(current.formatPhone(current.rawPhone))).append(TradeCallPriceCell.decode(""));
        String text = builder.toString();
        // Stored on the request so DismissDialogCallback can close it; it must be set before
        // startRequest, whose error path reads it.
        this.request.progressDialog = ProgressDialog.show(KBApplication.getInstance().getCurrentActivity(), title, text);
        CertificationRequest.startRequest(this.request);
        return true;
    }
}
