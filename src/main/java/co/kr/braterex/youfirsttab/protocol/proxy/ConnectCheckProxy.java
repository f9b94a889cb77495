/*
 * Checks the link to the server before quick login. sendCheckRequest starts a timeout timer and
 * sends a direct-mode 'A' request. handle cancels that timer and reads a six-character status
 * token. When the token matches the expected code, it enables quick login and makes sure the
 * connection is up. Otherwise it disables quick login, shows the token to the user and cancels the
 * connection.
 */
package co.kr.braterex.youfirsttab.protocol.proxy;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.manager.config.TimerManager;
import co.kr.braterex.youfirsttab.module.library.rootbeer.RootBeer;
import co.kr.braterex.youfirsttab.module.model.StatusText;
import co.kr.braterex.youfirsttab.module.net.NetConnectionManager;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.PacketBuffer;
import co.kr.braterex.youfirsttab.presentation.intro.IntroActivity;

import app.net.ResponseHandler;

public class ConnectCheckProxy extends ResponseHandler {

    public final static String SUCCESS_CODE = StatusText.decode("");
    public final static String ROOT_KEY = RootBeer.G_4("");
    /**
     * The status token in the reply is read as exactly this many characters.
     */
    public final static int TOKEN_LENGTH = 6;
    public final static int TIMEOUT_MS = 5000;

    @Override
    public void handle(PacketBuffer packetBuffer) {
        try {
            TimerManager.cancelTask();

            String token = packetBuffer.readStringAt(TOKEN_LENGTH);

            if (token.equals(StatusText.decode(""))) {
                LoginManager.getInstance().setQuickLogin(true);
                NetConnectionManager.getInstance().ensureConnected();

            } else {
                LoginManager.getInstance().setQuickLogin(false);
                KBApplication.getInstance().showMessage(token);
                NetConnectionManager.getInstance().cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendCheckRequest() {
        TimerManager.scheduleTask(TIMEOUT_MS);

        // On the intro screen the connection callback is left as it is. On every other screen a
        // SessionExpiredListener is installed before the request goes out.
        if (!(KBApplication.getInstance().getCurrentActivity() instanceof IntroActivity)) {
            NetConnectionManager.getInstance().setCallback(new SessionExpiredListener());
        }

        NetRequest request = new NetRequest();
        request.writeBody('A', RootBeer.G_4(""), '0', StatusText.decode(""));
        request.setDirectMode(true);
        request.sendSimple();
    }
}
