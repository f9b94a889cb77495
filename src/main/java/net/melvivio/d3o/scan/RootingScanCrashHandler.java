/*
 * Handles an uncaught exception on the extended rooting-scan thread by logging each stack frame's
 * method name. Unless a frame's method name equals StringDecoder.decode's value, it posts a
 * context with progress -1 and code 11, the code EngineMessageHandler's extended-scan branch
 * reads.
 */
package net.melvivio.d3o.scan;

import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.engine.bengine.BEngineHelper;
import net.melvivio.droidx3.provide.Const;

// 루팅 파일 Ex스캔 Exception 발생시 핸들러
public class RootingScanCrashHandler implements Thread.UncaughtExceptionHandler {

    public final BEngineHelper engine;

    public RootingScanCrashHandler(BEngineHelper helper) {
        engine = helper;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        boolean m_needFugitive = false;
        for (StackTraceElement _el : throwable.getStackTrace()) {

            DXLog.LOGD(StringDecoder.decode(""), Const.decodeString("") + _el.getMethodName());

            // A single matching frame is enough to suppress the post.
            if (_el.getMethodName().equals(StringDecoder.decode(""))) {
                m_needFugitive = true;
            }
        }

        if (!m_needFugitive) {
            EngineContext _msgDat = new EngineContext(engine);
            EngineContext.setProgressValue(_msgDat, -1);
            // Progress -1 produces a type -1 result, which is reported to observers without a
            // recovery retry.
            EngineContext.setLastResultCode(_msgDat, 11);
            BEngineHelper.postEngineTask(engine, _msgDat);
        }

    }

}
