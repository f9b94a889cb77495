/*
 * Wraps a DroidXLibraryManager so that its deferred task can run as a Runnable through
 * runDeferredTask.
 */
package net.melvivio.d3o.library;

import net.melvivio.droidx3.manager.library.DroidXLibraryManager;

public class ManagerRunnable implements Runnable {
    public final DroidXLibraryManager manager;

    @Override
    public void run() {
        DroidXLibraryManager.runDeferredTask(manager);
    }

    public ManagerRunnable(DroidXLibraryManager manager) {
        this.manager = manager;
    }
}
