/*
 * Runs the deferred task of the manager held by a LibraryServiceConnection; the manager is read
 * from the connection when run, not when constructed.
 */
package net.melvivio.d3o.library;

import net.melvivio.droidx3.manager.library.DroidXLibraryManager;

public class ServiceRunnable implements Runnable {
    public final LibraryServiceConnection target;

    @Override
    public void run() {
        DroidXLibraryManager.runDeferredTask(target.libraryManager);
    }

    public ServiceRunnable(LibraryServiceConnection target) {
        this.target = target;
    }
}
