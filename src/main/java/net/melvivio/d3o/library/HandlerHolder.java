/*
 * Keeps one process-wide ServiceCallback2 and a boolean flag in static fields, set and read
 * through static accessors; the flag starts false.
 */
package net.melvivio.d3o.library;

public class HandlerHolder {
    private static ServiceCallback2 handler;
    private static boolean flag = false;

    public static void setHandler(ServiceCallback2 h) {
        handler = h;
    }

    public static void setFlag(boolean f) {
        flag = f;
    }

    public static ServiceCallback2 getHandler() {
        return handler;
    }

    public static boolean getFlag() {
        return flag;
    }
}
