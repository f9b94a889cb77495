/*
 * Handles uncaught exceptions in the rooting scan: logs each stack frame's method name and, unless
 * one frame matches a decoded method name, posts a -1 result for action 11 through
 * postToMainThread.
 */
package net.melvivio.d3o.scan;

import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.Util;
import net.melvivio.droidx3.engine.bengine.BEngineLibraryHelper;
import net.melvivio.droidx3.moduleinterface.ServiceCallbackController;

public class RootingScanCrashHandler2 implements Thread.UncaughtExceptionHandler {
    public final BEngineLibraryHelper libraryHelper;

    public RootingScanCrashHandler2(BEngineLibraryHelper libraryHelper) {
        this.libraryHelper = libraryHelper;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        boolean existRetCode = false;

        // Every frame is logged; a match only sets the flag.
        for (StackTraceElement element : ex.getStackTrace()) {
            DXLog.LOGD(ServiceCallbackController.decodeString(""), Util.decodeString("") + element.getMethodName());
            if (element.getMethodName().equals(ServiceCallbackController.decodeString(""))) {
                existRetCode = true;
            }
        }

        // For action 11, ScanMessageHandler reports this -1 result through onRootingScanComplete
        // without a rerun, since -1 is not below -1.
        if(!existRetCode) {
            ScanState session = new ScanState(libraryHelper);
            ScanState.setResultCode(session, -1);
            ScanState.setAction(session, 11);

            BEngineLibraryHelper.postToMainThread(libraryHelper, session);
        }
    }
}
