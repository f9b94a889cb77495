/*
 * Handles uncaught exceptions in the rooting check. It logs an error and each frame's method name,
 * then, unless one frame matches a decoded method name, posts a -1 result for action 9.
 */
package net.melvivio.d3o.scan;

import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.Util;
import net.melvivio.droidx3.engine.bengine.BEngineLibraryHelper;
import net.melvivio.droidx3.moduleinterface.ServiceCallbackController;

public class RootingCheckCrashHandler2 implements Thread.UncaughtExceptionHandler {
    public final BEngineLibraryHelper libraryHelper;

    public RootingCheckCrashHandler2(BEngineLibraryHelper libraryHelper) {
        this.libraryHelper = libraryHelper;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        DXLog.LOGE(Util.decodeString(""), ServiceCallbackController.decodeString(""));

        boolean existRetCode = false;

        for (StackTraceElement element : ex.getStackTrace()) {
            DXLog.LOGD(Util.decodeString(""), ServiceCallbackController.decodeString("") + element.getMethodName());
            if (element.getMethodName().equals(Util.decodeString(""))) {
                existRetCode = true;
            }
        }

        // ScanMessageHandler turns action 9 with result -1 into a single RootingResult of type -1;
        // needsRecovery only retries types below -1, so this is reported, not rerun.
        if(!existRetCode) {
            ScanState session = new ScanState(libraryHelper);
            ScanState.setResultCode(session, -1);
            ScanState.setAction(session, 9);

            BEngineLibraryHelper.postToMainThread(libraryHelper, session);
        }
    }
}
