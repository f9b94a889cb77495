/*
 * Routes engine task results arriving on a Looper to the registered EngineResultObservers,
 * choosing a branch by the last result code in the shared EngineContext: 10 update, 9 root check,
 * 11 extended rooting scan, 12 progress, 13 single package, 14 single file, and any other code as
 * a full or directory scan. The rooting and scan branches first turn a negative progress value
 * into a one-element result list. They then either retry the same engine call once after copying
 * assets, or notify observers, reset the helper's running action and set the global recovery flag
 * back to true. A closing block returns the engine state to idle once a task has finished.
 */
package net.melvivio.d3o.scan;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.DroidXState;
import net.melvivio.droidx3.common.GlobalValues;
import net.melvivio.droidx3.engine.EngineResultObserver;
import net.melvivio.droidx3.engine.RootingResult;
import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.engine.bengine.BEngineHelper;

public class EngineMessageHandler extends Handler {

    /**
     * Helper whose engine calls are re-run on recovery and whose running action is reset when a
     * task completes.
     */
    public final BEngineHelper engine;
    /**
     * Every decision reads this shared context rather than the Message, so the caller must fill it
     * before the message is dispatched.
     */
    public final EngineContext messageData;

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // 업데이트 메시지 핸들링
        if (EngineContext.getLastResultCode(messageData) == 10) {
            // 토큰 오류 시 업데이트 결과 설정
            if (EngineContext.getProgressValue(messageData) == -100) {
                // A progress of -100 sets both the pending code and the global update result to
                // -100, so the observers below receive -100 through getPendingCode.
                EngineContext.setPendingCode(messageData, EngineContext.getProgressValue(messageData));
                GlobalValues.setUpdateResult(-100);
            }

            for (EngineResultObserver _obs : BEngineHelper.getObservers()) {
                // Both size arguments receive getPatternSize(), the same value twice.
                _obs.onMeasureEngineUpdateFilesize(BEngineHelper.getPatternSize(), BEngineHelper.getPatternSize());
                _obs.onUpdateComplete(EngineContext.getPendingCode(messageData));
            }

            // The update branch leaves the recovery flag alone and does not set idle itself; the
            // closing block does that unless progress is -100.
            BEngineHelper.resetRunningActionOf(engine);
        }
        // 루트체크 핸들링
        else if (EngineContext.getLastResultCode(messageData) == 9) {
            // 루트체크 비정상 종료시
            if (EngineContext.getProgressValue(messageData) < 0) {
                // Any collected results are replaced by a single RootingResult whose type is the
                // negative progress, e.g. -1 from RootingCheckCrashHandler gives one result of
                // type -1.
                RootingResult _result = new RootingResult();
                _result.setType((EngineContext.getProgressValue(messageData)));
                EngineContext.setRootingResults(messageData, new ArrayList<RootingResult>());
                EngineContext.getRootingResults(messageData).add(_result);
            }

            // 실패 시 한 번 복구 후 재시도
            if (GlobalValues.isNeedToRecovery() && hasFailedResult(9)) {
                // 재시도는 한 번만 하도록 회복 플래그 해제
                GlobalValues.setNeedToRecovery(false);

                // assets 카피
                BEngineHelper.copyAssetsOf(engine, BEngineHelper.getAppContext(engine));

                // 회복하고 함수 다시 호출
                DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
                // The flag stays false while this retry runs, so if it fails again the else branch
                // notifies observers instead of retrying a second time.
                engine.checkRootingThread();
            }
            else {
                DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);

                for (EngineResultObserver _obs : BEngineHelper.getObservers()) {
                    _obs.onRootingCheckComplete(EngineContext.getRootingResults(messageData));
                }

                BEngineHelper.resetRunningActionOf(engine);
                // Setting the flag back to true gives the next independent task its own single
                // retry.
                GlobalValues.setNeedToRecovery(true);
            }
        }
        // Ex 루팅 스캔 핸들링
        else if (EngineContext.getLastResultCode(messageData) == 11) {
            // 루트체크 비정상 종료시
            if (EngineContext.getProgressValue(messageData) < 0) {
                RootingResult _result = new RootingResult();
                _result.setType((EngineContext.getProgressValue(messageData)));
                EngineContext.setRootingResults(messageData, new ArrayList<RootingResult>());
                EngineContext.getRootingResults(messageData).add(_result);
            }

            // 실패 시 한 번 복구 후 재시도
            if (GlobalValues.isNeedToRecovery() && hasFailedResult(11)) {
                // 재시도는 한 번만 하도록 회복 플래그 해제
                GlobalValues.setNeedToRecovery(false);

                // assets 카피
                BEngineHelper.copyAssetsOf(engine, BEngineHelper.getAppContext(engine));

                DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
                // Unlike the root-check retry, this path also clears the engine's version cache
                // before checkRootingEx runs again.
                BEngineHelper.getVersionCache(engine).clear();

                // 회복하고 함수 다시 호출
                engine.checkRootingEx();

            }
            else {
                DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);

                for (EngineResultObserver _obs : BEngineHelper.getObservers()) {
                    _obs.onRootingScanComplete(EngineContext.getRootingResults(messageData));
                }

                BEngineHelper.resetRunningActionOf(engine);
                GlobalValues.setNeedToRecovery(true);
            }

        }
        // 분석 작업 중 진행도 표시를 위해 현재 위치한 프로세스 정보를 전달하기 위함
        else if (EngineContext.getLastResultCode(messageData) == 12) {
            for (EngineResultObserver _obs : BEngineHelper.getObservers()) {
                // Progress messages change no state, and the closing block skips code 12, so the
                // engine state stays as it was while a scan is running.
                _obs.onProgressVirusScan(EngineContext.getTotalCount(messageData), EngineContext.getScanDepth(messageData), EngineContext.getFilePath(messageData));
            }
        }
        // 단일 패키지 스캔 완료 작업 핸들링
        else if (EngineContext.getLastResultCode(messageData) == 13) {
            // 단일 스캔 비정상 종료시
            if (EngineContext.getProgressValue(messageData) < 0) {
                ScanResult _result = new ScanResult();
                _result.setType(EngineContext.getProgressValue(messageData));
                EngineContext.setScanResults(messageData, new ArrayList<ScanResult>());
                EngineContext.getScanResults(messageData).add(_result);
            }

            // 실패 시 한 번 복구 후 재시도
            if (GlobalValues.isNeedToRecovery() && hasFailedResult(13)) {
                // 재시도는 한 번만 하도록 회복 플래그 해제
                GlobalValues.setNeedToRecovery(false);

                // assets 카피
                BEngineHelper.copyAssetsOf(engine, BEngineHelper.getAppContext(engine));

                // 회복하고 함수 다시 호출
                DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
                engine.scanOnePackage(EngineContext.getFilePath(messageData), true);
            }
            else {
                // Only the first scan result is reported; an empty list reports null.
                ScanResult _result = EngineContext.getScanResults(messageData).size() != 0 ? EngineContext.getScanResults(messageData).get(0) : null;

                // 추가 스캔 할 파일도 없으므로 엔진 상태 값 초기화
                DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
                // State and running action are reset before observers are called, so the engine is
                // already idle inside their callbacks.
                BEngineHelper.resetRunningActionOf(engine);
                GlobalValues.setNeedToRecovery(true);

                DXLog.LOGD(StringDecoder.decode(""), ScanResult.decodeString(""));

                for (EngineResultObserver _obs : BEngineHelper.getObservers())
                    _obs.onSingleScanComplete(_result);
            }
        }
        // 단일 파일 스캔 완료 작업 핸들링
        else if (EngineContext.getLastResultCode(messageData) == 14) {
            // 단일 파일 비정상 종료시
            if (EngineContext.getProgressValue(messageData) < 0) {
                ScanResult _result = new ScanResult();
                _result.setType(EngineContext.getProgressValue(messageData));
                EngineContext.setScanResults(messageData, new ArrayList<ScanResult>());
                EngineContext.getScanResults(messageData).add(_result);
            }

            // 실패 시 한 번 복구 후 재시도
            if (GlobalValues.isNeedToRecovery() && hasFailedResult(14)) {
                // 재시도는 한 번만 하도록 회복 플래그 해제
                GlobalValues.setNeedToRecovery(false);

                // assets 카피
                BEngineHelper.copyAssetsOf(engine, BEngineHelper.getAppContext(engine));

                // 회복하고 함수 다시 호출
                DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
                // The retry scans the same file path that is held in the context.
                engine.scanOneFile(EngineContext.getFilePath(messageData));
            }
            else {
                // 추가 스캔 할 파일도 없으므로 엔진 상태 값 초기화
                BEngineHelper.resetRunningActionOf(engine);
                DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
                GlobalValues.setNeedToRecovery(true);

                ScanResult _result = EngineContext.getScanResults(messageData).size() != 0 ? EngineContext.getScanResults(messageData).get(0) : null;

                // 결과가 없을 경우에는 null 이 넘어감
                for (EngineResultObserver _obs : BEngineHelper.getObservers())
                    _obs.onSingleScanComplete(_result);

                DXLog.LOGD(StringDecoder.decode(""), ScanResult.decodeString(""));
            }
        }
        else {
            // 스캔 비정상 종료시
            if (EngineContext.getProgressValue(messageData) < 0) {
                ScanResult _result = new ScanResult();
                _result.setType(EngineContext.getProgressValue(messageData));
                EngineContext.setScanResults(messageData, new ArrayList<ScanResult>());
                EngineContext.getScanResults(messageData).add(_result);
            }

            // 실패 시 한 번 복구 후 재시도
            if (GlobalValues.isNeedToRecovery() && hasFailedResult(EngineContext.getLastResultCode(messageData))) {
                // 재시도는 한 번만 하도록 회복 플래그 해제
                GlobalValues.setNeedToRecovery(false);

                // assets 카피
                BEngineHelper.copyAssetsOf(engine, BEngineHelper.getAppContext(engine));

                // 회복하고 함수 다시 호출
                DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
                // The retry picks the engine call by task code: 0 and 8 both rescan installed
                // packages, 7 rescans all files, and -2 rescans the directory list when present,
                // otherwise the single directory stored as the message; any other code starts no
                // new task.
                switch (EngineContext.getLastResultCode(messageData)) {
                    case 0:
                        engine.scanInstalledPackages(true);
                        break;
                    case 7:
                        engine.scanAllFiles();
                        break;
                    case 8:
                        engine.scanInstalledPackages(true);
                        break;
                    case -2:
                        if (EngineContext.getDirectoryPaths(messageData) != null)
                            engine.scanDirectories(EngineContext.getDirectoryPaths(messageData));
                        else if (EngineContext.getMessage(messageData) != null)
                            engine.scanOneDirectory(EngineContext.getMessage(messageData));
                        break;

                    default:
                        break;
                }

            }
            else {
                for (EngineResultObserver _obs : BEngineHelper.getObservers()) {
                    // The whole result list is passed on, and it may hold only the synthesized
                    // error entry.
                    _obs.onScanComplete(EngineContext.getScanResults(messageData));
                }

                BEngineHelper.resetRunningActionOf(engine);
                DXLog.LOGD(StringDecoder.decode(""), ScanResult.decodeString(""));
                GlobalValues.setNeedToRecovery(true);
            }
        }

        // 스캔/업데이트 작업 후 state 초기화
        if(EngineContext.getProgressValue(messageData) != -100
                && EngineContext.getLastResultCode(messageData) != 12)
        {
            // This runs only while the recovery flag is true, so it is skipped right after a
            // branch above has launched a retry and left the flag false.
            if (GlobalValues.isNeedToRecovery()) {
                DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
            }
        }

    }

    // Android Task 결과 핸들링을 위한 Handler 객체 생성
    public EngineMessageHandler(BEngineHelper helper, Looper looper, EngineContext data) {
        // The given looper decides which thread handleMessage runs on.
        super(looper);
        engine = helper;

        messageData = data;
    }

    // 첫 결과가 -1 미만의 오류 코드(-100 제외)인지 확인
    private boolean hasFailedResult(int task){

        // Codes other than 9 and 11 inspect scan results, while the two rooting codes inspect
        // rooting results.
        if(task != 11 && task != 9){
            // A failure means the first entry's type is below -1 and not -100: -2 counts, -1 and
            // -100 do not, and a null or empty list counts as no failure.
            return EngineContext.getScanResults(messageData) != null &&
                    EngineContext.getScanResults(messageData).size() > 0 &&
                    EngineContext.getScanResults(messageData).get(0).getType() < -1 &&
                    EngineContext.getScanResults(messageData).get(0).getType() != -100;
        }
        else{
            return EngineContext.getRootingResults(messageData) != null &&
                    EngineContext.getRootingResults(messageData).size() > 0 &&
                    EngineContext.getRootingResults(messageData).get(0).getType() < -1 &&
                    EngineContext.getRootingResults(messageData).get(0).getType() != -100;
        }

    }
	
}
