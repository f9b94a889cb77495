package co.kr.braterex.youfirsttab.protocol.checker;

import co.kr.braterex.youfirsttab.protocol.api.StringChecker;

/**
 * 거래 오류 처리
 */
class TransferFailHandler implements StringChecker {

    final CertificateSession state;

    TransferFailHandler(CertificateSession s) {
        state = s;
    }

    /**
     * @param command the bodies
     * @return false
     */
    @Override
    public boolean isValid(String command) {
        state.transferType = CertificateSession.TransferType.ERROR;

        // 결과 콜백
        state.callback.onResult(state);

        return false;
    }
}
