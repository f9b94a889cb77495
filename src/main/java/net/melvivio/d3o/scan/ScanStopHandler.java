/*
 * Uncaught-exception handler that, only while the engine state is SCAN, allows a new scan to start
 * and calls setActionStop with 0 and a decoded string. In any other state it does nothing, and it
 * never rethrows.
 */
package net.melvivio.d3o.scan;

import net.melvivio.droidx3.common.DroidXState;
import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.engine.bengine.BEngineLibraryHelper;

public class ScanStopHandler implements Thread.UncaughtExceptionHandler {
    public final BEngineLibraryHelper libraryHelper;

    public ScanStopHandler(BEngineLibraryHelper libraryHelper) {
        this.libraryHelper = libraryHelper;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (DroidXState.getEngineState().equals(DroidXState.EngineState.ENGINE_STATE_SCAN)) {
            BEngineLibraryHelper.setCanStartScan(true);
            BEngineLibraryHelper.setActionStop(0, ScanResult.decodeString(""));
        }
    }
}
