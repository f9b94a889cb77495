package net.melvivio.droidx3.manager.library;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import net.melvivio.d3o.library.DroidXServiceApi;
import net.melvivio.d3o.library.LibraryServiceConnection;
import net.melvivio.d3o.library.ManagerRunnable;
import net.melvivio.droidx3.library.commonlibrary.DroidXLibraryService;
import net.melvivio.droidx3.manager.DroidXCallbackListenerV2;

// The app's entry to the anti-malware service: binds DroidXLibraryService (LibraryServiceConnection hands it the
// listener and the pending message once bound) or, when bound already, sends the message (ManagerRunnable)
public class DroidXLibraryManager {

    private static final String tag = "DroidXLibraryManager";
    private static boolean connected = false;

    private DroidXServiceApi service;
    private DroidXCallbackListenerV2 callbackListener;
    private Bundle pendingMessage;
    private boolean bound;
    private final Context context;
    private final LibraryServiceConnection connection = new LibraryServiceConnection(this);

    public DroidXLibraryManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setCallbackListener(DroidXCallbackListenerV2 listener) {
        callbackListener = listener;
        if (service != null) {
            service.setDXCallbackListener(listener);
        }
    }

    public synchronized void setPendingMessage(Bundle message) {
        pendingMessage = message;
    }

    public void startService() {
        if (service == null) {
            bound = context.bindService(new Intent(context, DroidXLibraryService.class), connection, Context.BIND_AUTO_CREATE);
        } else if (pendingMessage != null) {
            new Thread(new ManagerRunnable(this)).start();
        }
    }

    public static String getTag() { return tag; }

    public static void setConnected(boolean value) { connected = value; }

    public static DroidXServiceApi getService(DroidXLibraryManager manager) { return manager.service; }

    public static void setService(DroidXLibraryManager manager, DroidXServiceApi service) { manager.service = service; }

    public static DroidXCallbackListenerV2 getCallbackListener(DroidXLibraryManager manager) { return manager.callbackListener; }

    public static boolean shouldStartWorker(DroidXLibraryManager manager) { return manager.pendingMessage != null; }

    // sends the message that waited for the service connection
    public static void runDeferredTask(DroidXLibraryManager manager) {
        Bundle message;
        synchronized (manager) {
            message = manager.pendingMessage;
            manager.pendingMessage = null;
        }
        if (message != null && manager.service != null) {
            manager.service.sendMessage(message);
        }
    }

    public void stopService() {
        synchronized (this) {
            pendingMessage = null;
        }
        if (bound) {
            context.unbindService(connection);
            bound = false;
            service = null;
        }
    }

    public static String decode(String text) { return text; }
    public static String decodeString(String text) { return text; }
    public static String decryptString(String text) { return text; }
}
