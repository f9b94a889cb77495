/*
 * Sets a CertificateSession's delay and transfer types from a five-field reply, logging each
 * value. Delay handling always runs first. Then state.response and the status select one branch,
 * and the first match wins. A matching response sets PENDING (when secure is on and not blocked)
 * and calls complete. The two status markers give CANCELLED or FAILED. Any other reply picks one
 * of four types from the secure flags and the status. Every branch except the response one ends in
 * proceed, and all branches return true.
 */
package co.kr.braterex.youfirsttab.protocol.checker;

import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.program.adapter.ListInvestinfoBalanceEightTextItem;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.util2.Tracker;
import wings.codec.StringEscape;

import java.util.ArrayList;

/**
 * 거래처리 응답 처리
 */
class TransferResponseHandler implements ListValidator {

    final CertificateSession state;

    TransferResponseHandler(CertificateSession s) {
        state = s;
    }

    /**
     * 응답 항목으로 delayType 과 transferType 을 설정합니다.
     * @return true
     */
    @Override
    public boolean isAllowed(ArrayList<?> resultList, String tree) {

        // Positions in order are: status, secure-enabled flag, secure-blocked flag, delay-enabled
        // flag, and delay value (trimmed). Each flag is true only when its field equals its
        // decoded marker.
        String status = resultList.get(0).toString();
        boolean secureEnabled = resultList.get(1).equals(StringEscape.unscramble(""));
        boolean secureBlocked = resultList.get(2).equals(ListInvestinfoBalanceEightTextItem.decode(""));
        boolean delayEnabled = resultList.get(3).equals(StringEscape.unscramble(""));
        String delayValue = resultList.get(4).toString().trim();

        Tracker.recordScreen(CertificateSession.getLogTag(), ListInvestinfoBalanceEightTextItem.decode("") + status);

        Tracker.recordScreen(CertificateSession.getLogTag(), StringEscape.unscramble("") + secureEnabled);

        Tracker.recordScreen(CertificateSession.getLogTag(), ListInvestinfoBalanceEightTextItem.decode("") + secureBlocked);

        // The delay type is decided as follows: flag off gives INACTIVE, flag on with an empty
        // value gives NONE, and flag on with any value, such as "5", gives ACTIVE.
        if (delayEnabled) {
            if (delayValue.length() == 0) {
                state.delayType = CertificateSession.DelayType.NONE;
                Tracker.recordScreen(CertificateSession.getLogTag(), StringEscape.unscramble(""));
            } else {
                state.delayType = CertificateSession.DelayType.ACTIVE;
                Tracker.recordScreen(CertificateSession.getLogTag(), ListInvestinfoBalanceEightTextItem.decode(""));
            }
        } else {
            state.delayType = CertificateSession.DelayType.INACTIVE;
            Tracker.recordScreen(CertificateSession.getLogTag(), StringEscape.unscramble(""));
        }

        // response 필드
        if (state.response.equals(ListInvestinfoBalanceEightTextItem.decode(""))) {
            if (secureEnabled && !secureBlocked) {
                state.transferType = CertificateSession.TransferType.PENDING;
            }
            state.complete();

            return true;
        }
        else if (StringEscape.unscramble("").equals(status)) {
            state.transferType = CertificateSession.TransferType.CANCELLED;
            Tracker.recordScreen(CertificateSession.getLogTag(), ListInvestinfoBalanceEightTextItem.decode(""));

            state.proceed();

            return true;
        }
        else if (StringEscape.unscramble("").equals(status)) {
            state.transferType = CertificateSession.TransferType.FAILED;
            Tracker.recordScreen(CertificateSession.getLogTag(), ListInvestinfoBalanceEightTextItem.decode(""));

            state.proceed();

            return true;
        }

        // Secure and not blocked gives FULL_SECURE when the status matches, else SECURE. Otherwise
        // the choice is PLAIN or PLAIN_ALT by the same status test.
        if (secureEnabled && !secureBlocked) {
            if (StringEscape.unscramble("").equals(status)) {
                state.transferType = CertificateSession.TransferType.FULL_SECURE;
            } else {
                state.transferType = CertificateSession.TransferType.SECURE;
            }
            Tracker.recordScreen(CertificateSession.getLogTag(), ListInvestinfoBalanceEightTextItem.decode(""));
        } else {
            if (StringEscape.unscramble("").equals(status)) {
                state.transferType = CertificateSession.TransferType.PLAIN;
            } else {
                state.transferType = CertificateSession.TransferType.PLAIN_ALT;
            }
            Tracker.recordScreen(CertificateSession.getLogTag(), ListInvestinfoBalanceEightTextItem.decode(""));
        }

        // Reached only by the four-way branch. The earlier branches have already called proceed or
        // complete and returned.
        state.proceed();

        return true;
    }
}
