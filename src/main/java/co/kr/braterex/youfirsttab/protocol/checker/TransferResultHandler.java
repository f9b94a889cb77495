/*
 * Last step of a CertificateSession's transfer. It sets transferType from field 1, stores field 0
 * as the transfer code, sets the menu label and fires the session callback. It always returns
 * true.
 */
package co.kr.braterex.youfirsttab.protocol.checker;

import co.kr.braterex.youfirsttab.manager.menu.MenuStrings;
import co.kr.braterex.youfirsttab.protocol.api.ListValidator;
import co.kr.braterex.youfirsttab.util2.Tracker;
import wings.codec.FileUtil;

import java.util.ArrayList;

/**
 * 거래 결과 확인 로직
 *
 * 결과가 콜백으로 전달됩니다.
 */
class TransferResultHandler implements ListValidator {

    final CertificateSession state;

    TransferResultHandler(CertificateSession s) {
        state = s;
    }

    /**
     *
     * @param lines the data list
     * @return 항상 true
     */
    @Override
    public boolean isAllowed(ArrayList<?> lines, String format) {
        // RETRY takes priority. A retry marker in field 1 replaces any earlier type, including
        // PENDING.
        if (lines.get(1).toString().trim().equals(FileUtil.unscramble(""))) {
            state.transferType = CertificateSession.TransferType.RETRY;
            Tracker.recordScreen(CertificateSession.getLogTag(), MenuStrings.decode(""));
        } else if (state.transferType == CertificateSession.TransferType.PENDING) {
            Tracker.recordScreen(CertificateSession.getLogTag(), FileUtil.unscramble(""));
        } else {
            state.transferType = CertificateSession.TransferType.DEFAULT;
            Tracker.recordScreen(CertificateSession.getLogTag(), MenuStrings.decode(""));
        }

        // The code is trimmed before being stored and logged, so padded fields compare cleanly in
        // later steps.
        state.transferCode = lines.get(0).toString().trim();
        Tracker.recordScreen(CertificateSession.getLogTag(), FileUtil.unscramble("") + state.transferCode);

        state.menuLabel = MenuStrings.decode("");

        // 결과 콜백
        state.callback.onResult(state);

        return true;
    }

}
