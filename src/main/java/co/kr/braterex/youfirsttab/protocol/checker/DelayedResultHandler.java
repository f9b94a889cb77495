/*
 * Handles the reply to a CertificationRequest. A waiting status schedules a
 * CertificationRetryRunnable on the main handler after 3000 ms and keeps the progress dialog open.
 * Any other reply closes the dialog and logs the result. It then notifies the request's listener
 * on the success code, or returns false otherwise.
 */
package co.kr.braterex.youfirsttab.protocol.checker;

import co.kr.braterex.youfirsttab.module.certification.ItemHolder;
import co.kr.braterex.youfirsttab.presentation.investInformation.consensus.finance.adapter.ListInvestFinanceOneTextItem;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.util2.MainHandler;
import co.kr.braterex.youfirsttab.util2.Tracker;

import java.util.ArrayList;

/**
 * 응답 처리
 * 대기 상태이면 잠시 후 다시 시도
 * 정상 → callback
 */
class DelayedResultHandler implements ListValidator {

    final CertificationRequest state;

    DelayedResultHandler(CertificationRequest s) {
        state = s;
    }

    /**
     *
     * @param entries
     * @return 오류 코드이면 false
     */
    @Override
    public boolean isAllowed(ArrayList<?> entries, String line) {
        // Position 0 holds the status and position 1 holds the result code. toString throws if
        // either entry is null.
        String status = entries.get(0).toString();
        String code = entries.get(1).toString();

        if (status.equals(ListInvestFinanceOneTextItem.decodeXor(""))) {
            // 3초 후 재시도
            MainHandler.getMainHandler().postDelayed(new CertificationRetryRunnable(this), 3000L);
            return true;
        }

        // The dialog is dismissed only after the waiting state is over, so it stays visible across
        // retries.
        state.progressDialog.dismiss();

        if (code.equals(ItemHolder.decode(""))) {
            Tracker.recordScreen(CertificationRequest.getLogTag(), ListInvestFinanceOneTextItem.decodeXor(""));
            state.listener.onRequestFinished(state);
        } else {
            Tracker.recordScreen(CertificationRequest.getLogTag(), ItemHolder.decode("") + code);
            // Returning false tells the caller that the reply carried an error code. The listener
            // is not called in this case.
            return false;
        }

        return true;
    }
}
