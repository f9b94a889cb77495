/*
 * Handles an uncaught exception on the rooting-check thread by logging each stack frame's method
 * name. Unless some frame's method name equals RootingResult.decodeString's value, it posts a new
 * context with progress -1 and code 9, the code that EngineMessageHandler's root-check branch
 * reads.
 */
package net.melvivio.d3o.scan;

import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.engine.RootingResult;
import net.melvivio.droidx3.engine.bengine.BEngineHelper;

// 루팅 체크 Exception 발생시 핸들러
public class RootingCheckCrashHandler implements Thread.UncaughtExceptionHandler {

    public final BEngineHelper engine;

    public RootingCheckCrashHandler(BEngineHelper helper) {
        engine = helper;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        DXLog.LOGE(RootingResult.decodeString(""), StringDecoder.decode(""));

        boolean m_needFugitive = false;
        for (StackTraceElement _el : throwable.getStackTrace()) {
            DXLog.LOGD(RootingResult.decodeString(""), StringDecoder.decode("") + _el.getMethodName());
            // A single matching frame is enough to suppress the post.
            if (_el.getMethodName().equals(RootingResult.decodeString(""))) {
                m_needFugitive = true;
            }
        }

        // 처리되지 않은 의도하지 않은 경우 회복 모드로 가서 처리
        if (!m_needFugitive) {
            EngineContext _msgDat = new EngineContext(engine);
            // In EngineMessageHandler, progress -1 becomes a result of type -1, which
            // hasFailedResult does not count, so observers are notified without a retry.
            EngineContext.setProgressValue(_msgDat, -1);
            EngineContext.setLastResultCode(_msgDat, 9);
            BEngineHelper.postEngineTask(engine, _msgDat);
        }

    }

}
