// Stand-in for the AppIron SDK's entry class appiron.h (vendor code, can't be had). The vendor's app check
// and its native library are not here, so the check never passes: G(y) reports an error to the callback
// and the session id and token stay empty. G(String) is the SDK's string decoder and returns its argument.
package appiron;

public class h {

    private static final h INSTANCE = new h();

    public static String G(String text) { return text; }

    public static h G_3() { return INSTANCE; }

    public void G(y callback) {
        callback.G("AppIron check unavailable");
    }

    public String j() { return ""; }

    public String G_4() { return ""; }
}
