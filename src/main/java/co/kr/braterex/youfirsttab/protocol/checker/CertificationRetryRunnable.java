package co.kr.braterex.youfirsttab.protocol.checker;

/**
 * Sends verification again for the request held by the owning DelayedResultHandler, reusing its
 * stored token.
 */
class CertificationRetryRunnable implements Runnable {
    final DelayedResultHandler owner;

    CertificationRetryRunnable(DelayedResultHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        CertificationRequest.startRequest(this.owner.state);
    }
}
