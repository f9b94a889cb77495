// Stand-in for the AppIron SDK's entry class appiron.h (vendor code, can't be had). G(y) runs the app check
// through the first commit's AppIronClient off the main thread and answers the callback on the main looper,
// keeping the session id and token for j() and G_4(). The vendor's inspect server can't be had (the address
// below names none) and the native stand-in (stubs/native/appiron.c) refuses, so the check never passes: the
// callback gets the error and the id and token stay empty. G(String) is the SDK's string decoder and returns
// its argument.
package appiron;

import android.os.Handler;
import android.os.Looper;

import co.kr.braterex.youfirsttab.KBApplication;

import com.eltenor.appiron.android.AppIronClient;
import com.eltenor.appiron.android.AppIronResult;

public class h {

    private static final h INSTANCE = new h();
    private static final String INSPECT_SERVER = "https://appiron.invalid/";

    private String sessionId = "";
    private String token = "";

    public static String G(String text) { return text; }

    public static h G_3() { return INSTANCE; }

    public void G(y callback) {
        new Thread(() -> {
            String error = null;
            try {
                AppIronResult result = AppIronClient.getInstance().authenticateApp(KBApplication.getInstance(), INSPECT_SERVER);
                sessionId = result.getSessionId();
                token = result.getToken();
            } catch (Exception e) {
                error = e.getMessage();
            }
            String failure = error;
            new Handler(Looper.getMainLooper()).post(() -> { if (failure == null) callback.G(); else callback.G(failure); });
        }).start();
    }

    public String j() { return sessionId; }

    public String G_4() { return token; }
}
