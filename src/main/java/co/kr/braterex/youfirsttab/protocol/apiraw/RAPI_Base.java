/*
 * Base for requests whose result goes back to a listener. A subclass supplies createRequest.
 * execute builds the request, records a Tracker entry tagged with requestKey, and sends it
 * silently through the main handler. When the ActionCallback fires, it posts a runnable that calls
 * the listener's onFinished.
 */
package co.kr.braterex.youfirsttab.protocol.apiraw;

import co.kr.braterex.youfirsttab.manager.trade.BalanceItem;
import co.kr.braterex.youfirsttab.module.net.ActionCallback;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.program.adapter.ListInvestinfoItemOneTextItem;
import co.kr.braterex.youfirsttab.util2.MainHandler;
import co.kr.braterex.youfirsttab.util2.Tracker;

public abstract class RAPI_Base {
    private static final String LOGIN = "";
    protected final String requestKey;
    /**
     * Read only inside RAPIOnFinishedRunnable.run, with no null check, so it must be non-null when
     * a reply arrives.
     */
    private RAPIFinishedListener listener;

    protected RAPI_Base(String requestKey, RAPIFinishedListener listener) {
        this.requestKey = requestKey;
        this.listener = listener;
    }

    public abstract NetRequest createRequest();

    /**
     * An inner class, not a static one, so run reads the enclosing instance's listener at the time
     * it executes.
     */
    private class RAPIOnFinishedRunnable implements Runnable {
        private NetRequest request;

        private RAPIOnFinishedRunnable(NetRequest request) {
            this.request = request;
        }

        @Override
        public void run() {
            listener.onFinished(request);
        }
    }

    public final void execute() {
        NetRequest request = createRequest();

        Tracker.recordScreen(LOGIN, BalanceItem.decode("") + requestKey + ListInvestinfoItemOneTextItem.decode(""));
        request.setSilent(true);
        request.sendWithListener(MainHandler.getMainHandler(), new ActionCallback() {
            @Override
            public void onAction(NetRequest netRequest) {
                // onFinished is handed to the main handler through post, not called inside
                // onAction, so the listener runs as its own posted task.
                MainHandler.getMainHandler().post(new RAPIOnFinishedRunnable(netRequest));
            }
        });
    }

    public interface RAPIFinishedListener {
        void onFinished(NetRequest data);
    }

}
