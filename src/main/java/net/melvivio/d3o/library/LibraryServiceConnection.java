/*
 * Binds the library manager to a bound Android service. On connect, the binder is cast to
 * HandlerSource and its handler is stored in the manager. If that succeeds, the connected flag is
 * raised, any stored callback listener is attached, an optional worker thread is started and the
 * service is initialized. On disconnect, the service is stopped, the flag is cleared and the
 * stored handler is dropped.
 */
package net.melvivio.d3o.library;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.manager.library.DroidXLibraryManager;

public class LibraryServiceConnection implements ServiceConnection {
    public LibraryServiceConnection(
        DroidXLibraryManager libraryManager
    ) {
        this.libraryManager = libraryManager;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {

        try {
            // The cast throws ClassCastException when the binder is not a HandlerSource; the catch
            // below then resets the manager's service to null and logs the message.
            HandlerSource checker = (HandlerSource) service;
            DroidXLibraryManager.setService(libraryManager, checker.getHandler());

            if(DroidXLibraryManager.getService(libraryManager) != null) {
                DroidXLibraryManager.setConnected(true);
                //Set Callback Listener
                if(DroidXLibraryManager.getCallbackListener(libraryManager) != null) { //callback set
                    // The listener is attached before initializeDroidXService runs, so it is
                    // already in place during initialization.
                    DroidXLibraryManager.getService(libraryManager).setDXCallbackListener(DroidXLibraryManager.getCallbackListener(libraryManager));
                }

                if(DroidXLibraryManager.shouldStartWorker(libraryManager)) {
                    // The worker thread starts before initialization, and nothing here waits for
                    // it to finish.
                    Thread t = new Thread(new ServiceRunnable(this));
                    t.start();
                }
                DroidXLibraryManager.getService(libraryManager).initializeDroidXService();
            } else {
                DXLog.LOGE(DroidXLibraryManager.getTag(), DroidXLibraryManager.decodeString(""));
            }
        } catch (Exception e) {
            DroidXLibraryManager.setService(libraryManager, null);
            DXLog.LOGE(DroidXLibraryManager.getTag(), DroidXLibraryManager.decodeString("") + e.getMessage());
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        DXLog.LOGE(DroidXLibraryManager.getTag(), DroidXLibraryManager.decodeString(""));
        // The service is stopped first; only then are the connected flag and the handler cleared.
        libraryManager.stopService();
        DroidXLibraryManager.setConnected(false);
        DroidXLibraryManager.setService(libraryManager, null);
    }

    public final DroidXLibraryManager libraryManager;
}
