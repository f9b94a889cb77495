/*
 * Bridges a scan engine helper and the library service: it starts engine scans, receives their
 * results as an EngineResultObserver, and turns them into Bundles sent through the service or into
 * calls on the service's callback listener. Only one scan runs at a time, guarded by scanPending;
 * requests of types 64 and 65 that arrive meanwhile are queued and replayed one by one through
 * dispatchQueuedEvent once a scan reports back. Detected items are gathered into GlobalValues
 * malware stores by collectMalware. Callers construct it, call register, then start scans;
 * stopScan stops the engine and unregisters.
 */
package net.melvivio.d3o.library;

import android.content.Context;
import android.os.Bundle;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import net.melvivio.droidx3.common.Constants;
import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.GlobalValues;
import net.melvivio.droidx3.engine.EngineResultObserver;
import net.melvivio.droidx3.engine.IEngineLibraryHelper;
import net.melvivio.droidx3.engine.RootingResult;
import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.engine.bengine.BEngineLibraryHelper;
import net.melvivio.droidx3.library.commonlibrary.DroidXLibraryService;
import net.melvivio.droidx3.manager.library.DroidXLibraryManager;

public class ScanEventHandler implements EngineResultObserver {

    public final DroidXLibraryService service;
    /**
     * True from the moment scanOrQueue starts a scan until its completion callback; while true,
     * new requests are queued and extra completions are ignored.
     */
    private boolean scanPending;
    /**
     * Type of the scan currently or last started, which decides how completion results are routed;
     * starts as 17.
     */
    private int scanType;
    private IEngineLibraryHelper helper;
    /**
     * Whether the current scan came from the removal dialog; in that case empty results replay a
     * queued request instead of notifying the listener.
     */
    private boolean fromRemoveDialog;
    /**
     * Pending scan requests, each a map holding the type plus a package name or file path; only
     * types 64 and 65 are ever added.
     */
    private LinkedBlockingQueue<HashMap<String, Object>> eventQueue;
    private Context context;
    /**
     * Holds the latest progress total, or the negative type of a lone error result, and is sent
     * with action 80 bundles.
     */
    private int lastResultCode;
    private String packageName;

    /**
     * Stops the engine first, then unregisters this observer from the helper.
     */
    public void stopScan() {
        helper.actionStop();
        helper.removeObserver(this);
    }

    /**
     * 처리 결과 핸들러
     * <p/>
     * 스캔이 완료시 결과코드를 받아 처리한다.
     */
    @Override
    public void onScanComplete(List<ScanResult> results) {
        // Results with no scan pending are dropped, so a repeated or late completion is handled
        // once.
        if (scanPending == false) return;

        scanPending = false;

        // A null list is treated as empty so the size checks below work.
        if (results == null) results = new ArrayList<ScanResult>();

        List<ScanResult> list = results;
        // Two routes: outside default remove-dialog mode every type ends in one action 80 bundle;
        // in that mode each type is handled separately in the else branch.
        if (GlobalValues.isbDefaultRemoveDialogMode() == false) {  //일괄 처리를 위한 전역 변수값이 기반
            if (fromRemoveDialog) {
                // 대화창 제거 요청에 의해 실행된 탐색인 경우 재탐색 타입으로 진행바 표시
                DroidXLibraryService.setScanType(ScanEventHandler.this.service, 3);
            } else if (scanType == 21) {
                DroidXLibraryService.setScanType(ScanEventHandler.this.service, 4);
            } else {
                DroidXLibraryService.setScanType(ScanEventHandler.this.service, 1);
            }

            // 악성코드 정보를 추출하고 악성코드 카운트를 취합하여 관리
            switch (scanType) {
                // Fills store 1 for types 17 and 21, store 2 for 18 and 19, store 4 for 65;
                // collectMalware returns false on every path, so the bundle below is still sent.
                case 17:
                case 21:
                    if (collectMalware(list, 1)) return;
                    break;
                case 19:
                case 18:
                    if (collectMalware(list, 2)) return;
                    break;
                case 65:
                    if (collectMalware(list, 4)) return;
                    break;
            }

            boolean bFileTypeMalware = false;

            // Any type other than 65 makes this true, e.g. 64 gives true and 65 gives false.
            if (scanType == 17 ||
                    scanType == 21 ||
                    scanType == 18 ||
                    scanType == 19 ||
                    scanType != 65) {
                bFileTypeMalware = true;
            }

            // A lone result with a negative type is an error; its type replaces lastResultCode,
            // e.g. a single result of type -3 sends -3.
            if (list.size() == 1) {
                ScanResult sr = list.get(0);
                if (sr.getType() < 0 /* TODO - ErrorCode 판단 기준*/) {
                    lastResultCode = sr.getType();
                }
            }

            // Action 80 carries the scan type, lastResultCode and the removal type; the first two
            // keys come from decoded strings.
            Bundle bundle = new Bundle();
            bundle.putInt(Constants.DX_ACTION, 80);
            bundle.putInt(DroidXLibraryManager.decodeString(""), scanType);
            bundle.putInt(DroidXLibraryManager.decodeString(""), lastResultCode);
            bundle.putBoolean(Constants.DX_MALWARE_REMOVE_TYPE, bFileTypeMalware);

            DroidXLibraryService.sendBundle(ScanEventHandler.this.service, bundle);
        }
        //일괄처리 옵션의 경우 : 전역 변수에 저장된 악성코드를 악성코드 제거 대화창에서 처리하기 위해
        //검출된 악성코드의 List를 전역변수에 저장한다.
        else
        {

            /*
            * 스캔 결과 처리
            * 1. 스캔 결과가 1개 이상이면 기존 악성코드 처리 로직 수행
            * 2. 스캔 결과가 없으면 팝업창에 처리 결과 CallBack 한다.
            * */
            switch (scanType) {
                // Installed-package scan in dialog mode: with results, collect them into store 1
                // and send action 32; with none, notify the listener or replay a queued scan.
                case 17: {
                    // 설치형 어플 탐색 완료
                    if (results.size() > 0) {

                        // 프로그래스바 표시
                        if (fromRemoveDialog) {
                            DroidXLibraryService.setScanType(this.service, 3);
                        } else {
                            DroidXLibraryService.setScanType(this.service, 1);
                        }

                        // 악성코드 정보를 추출하고 악성코드 카운트를 취합하여 관리

                        if (collectMalware(list, 1)) return;

                        // Removal type true marks these findings as file-type malware for the
                        // receiver.
                        Bundle bundle = new Bundle();
                        bundle.putInt(Constants.DX_ACTION, 32);
                        bundle.putBoolean(Constants.DX_MALWARE_REMOVE_TYPE, true);
                        DroidXLibraryService.sendBundle(this.service, bundle);

                    } else {
                        // 검출된 악성코드가 없으면 개별처리와 동일하게 팝업창 생성 알림
                        if (DroidXLibraryService.getCallbackListener(ScanEventHandler.this.service) != null) {
                            // A dialog-triggered rescan that finds nothing moves on to the next
                            // queued request; otherwise the listener gets code 0 and the service
                            // schedules an update.
                            if (fromRemoveDialog) {
                                dispatchQueuedEvent();
                            } else {
                                DroidXLibraryService.getCallbackListener(ScanEventHandler.this.service).callbackMalware(0);
                                DroidXLibraryService.scheduleUpdate(this.service);
                            }
                        }
                    }
                }
                break;
                // Mirrors type 17, but uses store 2 and action 33.
                case 18: {    // 전체파일탐색인 경우
                    // 일괄처리 전체파일탐색 완료
                    if (results.size() > 0) {

                        // 프로그래스바 표시
                        if (fromRemoveDialog) {
                            DroidXLibraryService.setScanType(this.service, 3);
                        } else {
                            DroidXLibraryService.setScanType(this.service, 1);
                        }

                        // 악성코드 정보를 추출하고 악성코드 카운트를 취합하여 관리
                        if (collectMalware(list, 2)) return;

                        Bundle bundle = new Bundle();
                        bundle.putInt(Constants.DX_ACTION, 33);
                        bundle.putBoolean(Constants.DX_MALWARE_REMOVE_TYPE, true);
                        DroidXLibraryService.sendBundle(this.service, bundle);

                    } else {
                        // 검출된 악성코드가 없으면 개별처리와 동일하게 팝업창 생성 알림
                        if (DroidXLibraryService.getCallbackListener(ScanEventHandler.this.service) != null) {
                            if (fromRemoveDialog) {
                                dispatchQueuedEvent();
                            } else {
                                DroidXLibraryService.getCallbackListener(ScanEventHandler.this.service).callbackMalware(0);
                                DroidXLibraryService.scheduleUpdate(this.service);
                            }
                        }
                    }
                }
                break;
                // Single-path scan: in dialog mode results go to store 4 and out as action 33 with
                // removal type false; empty results follow the same listener-or-queue rule as the
                // cases above.
                case 19: {    // 개별파일탐색인 경우
                    if (results.size() > 0) {

                        if (GlobalValues.isbDefaultRemoveDialogMode() == false) {
                            DroidXLibraryService.setScanType(this.service, 1);
                            // Unlike collectMalware, this branch stores every result in store 2
                            // with no error or PUA filtering and no store reset.
                            for (ScanResult result : results) {
                                GlobalValues.setMalwareStore(result, 2);
                            }

                            Bundle bundle = new Bundle();
                            bundle.putInt(Constants.DX_ACTION, 80);
                            bundle.putInt(DroidXLibraryManager.decodeString(""), scanType);
                            bundle.putInt(DroidXLibraryManager.decodeString(""), lastResultCode);
                            bundle.putBoolean(Constants.DX_MALWARE_REMOVE_TYPE, true);

                            DroidXLibraryService.sendBundle(this.service, bundle);
                        } else {
                            // 프로그래스바 표시
                            if (fromRemoveDialog) {
                                DroidXLibraryService.setScanType(this.service, 3);
                            } else {
                                DroidXLibraryService.setScanType(this.service, 1);
                            }

                            // 악성코드 정보를 추출하고 악성코드 카운트를 취합하여 관리
                            if (collectMalware(list, 4)) return;

                            Bundle bundle = new Bundle();
                            bundle.putInt(Constants.DX_ACTION, 33);
                            bundle.putBoolean(Constants.DX_MALWARE_REMOVE_TYPE, false);
                            DroidXLibraryService.sendBundle(this.service, bundle);
                        }
                    } else {
                        // 검출된 악성코드가 없으면 개별처리와 동일하게 팝업창 생성 알림
                        if (DroidXLibraryService.getCallbackListener(ScanEventHandler.this.service) != null) {
                            if (fromRemoveDialog) {
                                dispatchQueuedEvent();
                            } else {
                                DroidXLibraryService.getCallbackListener(ScanEventHandler.this.service).callbackMalware(0);
                                DroidXLibraryService.scheduleUpdate(this.service);
                            }
                        }
                    }
                }
                break;
                // Directory scan in dialog mode: service scan type 2 makes collectMalware report
                // an empty store or an error through callbackRealTimeMalware.
                case 65: {
                    if (results.size() > 0) {
                        DroidXLibraryService.setScanType(this.service, 2);

                        // 악성코드 정보를 추출하고 악성코드 카운트를 취합하여 관리
                        if (!collectMalware(list, 4)) {
                            Bundle bundle = new Bundle();
                            bundle.putInt(Constants.DX_ACTION, 33);
                            bundle.putBoolean(Constants.DX_MALWARE_REMOVE_TYPE, false);
                            DroidXLibraryService.sendBundle(this.service, bundle);
                        }
                    } else { // 악성코드가 없는 경우
                        // With nothing found the listener gets 0 and the service's engine replays
                        // the next queued request; with no listener set, the queue is not advanced
                        // here.
                        if (DroidXLibraryService.getCallbackListener(ScanEventHandler.this.service) != null) {
                            DroidXLibraryService.getCallbackListener(ScanEventHandler.this.service).callbackRealTimeMalware(0);

                            //  큐에 쌓인 대기 이벤트를 처리한다.
                            DroidXLibraryService.getEngine(this.service).dispatchQueuedEvent();
                        }
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onUpdateComplete(int updateResult) {
        boolean isSuccess;
        // Only result 2 counts as success; the action 4 bundle carries 1 for success and 0
        // otherwise.
        if (updateResult == 2) {
            isSuccess = true;
        } else {
            isSuccess = false;
        }
        Bundle bundle = new Bundle();
        bundle.putInt(Constants.DX_ACTION, 4);
        bundle.putInt(Constants.DX_ENGINE_UPDATE, isSuccess ? 1 : 0);
        DroidXLibraryService.sendBundle(this.service, bundle);
    }

    @Override
    public void onRootingCheckComplete(List<RootingResult> results) {
        // 4 means nothing detected; each match may only lower the code, so the most severe
        // (lowest) category wins, e.g. matches giving 3 and then 2 end at 2.
        int errorCode = 4;
        if (results != null && !results.isEmpty()) {
            for (RootingResult result : results) {
                // TODO - ErrorCode 판단 기준
                if (result.getType() < 0) {
                    // A negative type is an engine error; it replaces the code and, being below 1,
                    // can only be overwritten by a later error, not by a match.
                    errorCode = result.getType();
                    continue;
                }

                // Description and path are compared with decoded strings; the first description
                // match gives 1 or 3 depending on the path suffix.
                String description = result.getDescription();
                if (description.equals(DroidXLibraryManager.decodeString(""))) {
                    if (result.getPath().endsWith(DroidXLibraryManager.decodeString(""))) {
                        // severity가 상위인 경우 errorCode를 치환한다
                        if (errorCode > 1) {
                            errorCode = 1;
                        }
                    } else {
                        if (errorCode > 3) {
                            errorCode = 3;
                        }
                    }
                } else if (description.equals(DroidXLibraryManager.decodeString(""))) {
                    // severity가 상위인 경우 errorCode를 치환한다
                    if (errorCode > 2) {
                        errorCode = 2;
                    }
                } else if (description.equals(DroidXLibraryManager.decodeString(""))) {
                    // severity가 상위인 경우 errorCode를 치환한다
                    if (errorCode > 3) {
                        errorCode = 3;
                    }
                } else if (description.equals(DroidXLibraryManager.decodeString(""))) {
                    // severity가 상위인 경우 errorCode를 치환한다
                    if (errorCode > 3) {
                        errorCode = 3;
                    }
                }
            }
        }

        // 탐지된 항목이 없으면 0을 전달한다
        int rootResult = 0;
        // The untouched 4 becomes 0, so the listener gets 0 for no findings, 1 to 3 for a match,
        // or a negative error.
        if (errorCode != 4) {
            rootResult = errorCode;
        }

        if (DroidXLibraryService.getCallbackListener(ScanEventHandler.this.service) != null) {
            DroidXLibraryService.getCallbackListener(ScanEventHandler.this.service).callbackRoot(rootResult);
        }
    }

    @Override
    public void onMeasureEngineUpdateFilesize(int cur, int total) {
        if (DroidXLibraryService.getCallbackListener(ScanEventHandler.this.service) != null) {
            // Nothing is reported while total is 0 or less; otherwise cur and total are joined
            // around a decoded string.
            if (total > 0) {
                DroidXLibraryService.getCallbackListener(ScanEventHandler.this.service).measureUpdateEngine(cur + DroidXLibraryManager.decodeString("") + total);
            }
        }
    }

    @Override
    public void onReceiveExtraIntArrayValue(int key, String milestone, int[] data) {
    }

    /**
     * Forwards the engine's initialization result to the service's connectionHelper when one is
     * set.
     */
    @Override
    public void onInitializeComplete(int resultCode) {
        if (service.connectionHelper != null)
            service.connectionHelper.onResult(resultCode);
    }

    @Override
    public void startEngineAction(int actionCode) {
    }

    /**
     * Starts an engine update through the helper; an update outcome delivered to onUpdateComplete
     * is sent on as an action 4 bundle.
     */
    public void requestEngineUpdate() {

        helper.updateEngine();
    }

    /**
     * Registers this object with the helper as its observer, passing the helper context given to
     * the constructor.
     */
    public void register() {
        helper.registerObserver(context, this);
    }

    @Override
    public void onProgressVirusScan(int current, int total, String filename) {
        // When no listener is set, progress is dropped and lastResultCode is not updated either.
        if (DroidXLibraryService.getCallbackListener(ScanEventHandler.this.service) != null) {
            if (total > 0) {
                lastResultCode = total;
            }

            // Percent is current*100/total capped at 100, e.g. 50 of 200 gives 25; a total of 0 or
            // less gives 100.
            final int percent = total > 0 ? (current * 100 / total) > 100 ? 100 : (current * 100 / total) : 100;

            // 실시간 스캔중에는 진행상황은 콜백하지 않음.
            if (scanType == 21) {
                // Type 21 scans still record the total, but send no progress to the listener.
                return;
            }

            final String name = filename;
            DroidXLibraryService.getCallbackListener(ScanEventHandler.this.service).updateProgress(percent, name);
        }
    }

    /**
     * The service also supplies the package name; the helper is a BEngineLibraryHelper created
     * here and is not registered until register is called.
     */
    public ScanEventHandler(DroidXLibraryService context, Context helperContext) {
        helper = null;
        scanType = 17;
        scanPending = false;
        fromRemoveDialog = false;
        eventQueue = new LinkedBlockingQueue<>();
        lastResultCode = 0;
        this.service = context;
        this.context = helperContext;
        this.packageName = context.getPackageName();
        helper = new BEngineLibraryHelper();
    }

    /**
     * Sends one result as action 96 with the scan type; the removal type is set only for type 64
     * (false) and type 19 (true), and left out for other types.
     */
    @Override
    public void onSingleScanComplete(ScanResult result) {
        if (scanPending == false) return;

        Bundle bundle = new Bundle();

        bundle.putInt(Constants.DX_ACTION, 96);
        bundle.putInt(Constants.DX_SCAN_TYPE, scanType);
        if (scanType == 64) {
            bundle.putBoolean(Constants.DX_MALWARE_REMOVE_TYPE, false);
        } else if (scanType == 19) {
            bundle.putBoolean(Constants.DX_MALWARE_REMOVE_TYPE, true);
        }
        bundle.putSerializable(Constants.DX_SCAN_RESULT, result);
        DroidXLibraryService.sendBundle(this.service, bundle);

        // Cleared only after the bundle is sent, so the next request starts a fresh scan instead
        // of being queued.
        scanPending = false;
    }

    @Override
    public String getPackagename() {
        // Never returns null; a missing package name yields an empty string.
        return this.packageName == null ? "" : packageName;
    }

    /**
     * Static entry points that let outside callers reach the private dispatch and scan methods
     * through a handler instance.
     */
    public static void processQueuedEvent(ScanEventHandler handler) {
        handler.dispatchQueuedEvent();
    }

    public static void startScan(ScanEventHandler handler, int type, String param, boolean fromRemoveDialog) {
        handler.scanOrQueue(type, param, fromRemoveDialog);
    }

    /**
     * Takes at most one queued request and restarts it on the service's engine with fromRemove
     * false; an event of any other type would be removed without being restarted.
     */
    private void dispatchQueuedEvent() {
        if (eventQueue.peek() != null) {
            boolean isRealTimePackage = false;
            boolean isDirectoryScan = false;

            //큐에서 이벤트를 얻는다.
            HashMap<String, Object> event = eventQueue.poll();

            if (event != null) {
                // enqueueScan stored the type boxed as an Integer, and it is unboxed here.
                int type = (int) event.get(Constants.DX_QUEUE_TYPE);

                switch (type) {
                    case 64:
                        isRealTimePackage = true;
                        break;
                    case 65:
                        isDirectoryScan = true;
                        break;
                    default:
                        break;
                }

                if (isRealTimePackage == true) {
                    String pkgName = (String) event.get(Constants.DX_QUEUE_PACKAGE);

                    // - 스캔 요청
                    DroidXLibraryService.getEngine(this.service).scanOrQueue(type, pkgName, false);
                } else if (isDirectoryScan == true) {
                    String fileName = (String) event.get(Constants.DX_QUEUE_FILE);

                    // - 스캔 요청
                    DroidXLibraryService.getEngine(this.service).scanOrQueue(type, fileName, false);
                }
            }
        }
    }

    /**
     * Resets stores 1 to 3, then copies results into the store named by queue, stopping at the
     * first negative-type result and skipping result codes of 2 or more unless PUA search is on.
     * In default remove-dialog mode an empty store or an error is reported by the service's scan
     * type: 1 goes to callbackMalware, 2 goes to callbackRealTimeMalware and then the next queued
     * request. Returns false on every path.
     */
    public boolean collectMalware(List<ScanResult> lstRet, int queue) {

        GlobalValues.initMalwareStore(1);
        GlobalValues.initMalwareStore(2);
        GlobalValues.initMalwareStore(3);

        boolean isError = false;
        int errorCode = 0;

        for (ScanResult result : lstRet) {

            // The first error stops collection; items already stored stay, and errorCode carries
            // the negative type to the listener.
            if (result.getType() < 0 /* TODO - ErrorCode 판단 기준*/) {
                isError = true;
                errorCode = result.getType();
                break;
            }

            // Without PUA search only result codes below 2 are kept, e.g. code 2 is skipped.
            if (!GlobalValues.getPUASearch()) {
                if (result.getResultCode() >= 2) {
                    continue;
                }
            }

            GlobalValues.setMalwareStore(result, queue);
        }

        if (GlobalValues.isbDefaultRemoveDialogMode() &&
                ((GlobalValues.getMalwareStore(queue).keySet().size() == 0) || isError)) {
            if (DroidXLibraryService.getCallbackListener(ScanEventHandler.this.service) != null) {
                switch (DroidXLibraryService.getScanType(this.service)) {

                    case 1:
                        DroidXLibraryService.getCallbackListener(ScanEventHandler.this.service).callbackMalware(errorCode);
                        break;
                    case 2:
                        DroidXLibraryService.getCallbackListener(ScanEventHandler.this.service).callbackRealTimeMalware(errorCode);

                        //  큐에 쌓인 대기 이벤트를 처리한다.
                        dispatchQueuedEvent();
                        break;
                    default:
                        // Other service scan types report nothing to the listener.
                        return false;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Starts a scan when none is pending, recording its type and origin first; otherwise it defers
     * the request. Type 19 checks the path on disk: a directory is scanned as one directory,
     * anything else as one file.
     */
    private void scanOrQueue(int type, String filename, boolean fromRemove) {
        if (scanPending == false) {
            scanPending = true;

            scanType = type;
            fromRemoveDialog = fromRemove;

            switch (type) {
                case 17:
                    helper.scanInstalledPackages(true);
                    break;
                case 65:
                    helper.scanOneDirectory(filename);
                    break;
                case 64:
                    helper.scanOnePackage(filename, true);
                    break;
                case 18:
                    helper.scanAllFiles();
                    break;
                case 19:
                    File file = new File(filename);
                    if (file.isDirectory()) {
                        helper.scanOneDirectory(filename);
                    } else {
                        DXLog.LOGD(DroidXLibraryManager.decodeString(""), DroidXLibraryManager.decodeString("") + filename);
                        helper.scanOneFile(filename);
                    }
                    break;

                default:
                    break;
            }
        } else {
            // The engine is busy, so the request is deferred; only types 64 and 65 are kept (see
            // enqueueScan).
            enqueueScan(type, filename);
        }
    }

    /**
     * Type 64 stores the path as a package name and type 65 as a file; any other type is dropped
     * without being queued.
     */
    private void enqueueScan(int type, String filename) {
        DXLog.LOGT(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decodeString(""));

        HashMap<String, Object> map = new HashMap<>();

        map.put(Constants.DX_QUEUE_TYPE, type);

        switch (type) {
            case 64:
                map.put(Constants.DX_QUEUE_PACKAGE, filename);
                eventQueue.offer(map);
                break;
            case 65:
                map.put(Constants.DX_QUEUE_FILE, filename);
                eventQueue.offer(map);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRootingScanComplete(List<RootingResult> result) {
        // Reports only the first result's type, or 0 when the list is null or empty; the result
        // count is logged.
        int errorCode = 0;
        if (result != null && !result.isEmpty()) {
            DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decodeString("") + result.size());
            errorCode = result.get(0).getType();
        } else {
            DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decodeString(""));
        }

        if (DroidXLibraryService.getCallbackListener(ScanEventHandler.this.service) != null) {
            DroidXLibraryService.getCallbackListener(ScanEventHandler.this.service).callbackRoot(errorCode);
        }
    }

    /**
     * Rooting checks run on the helper; both rooting callbacks above end by passing a single code
     * to callbackRoot.
     */
    public void startRootCheck() {
        helper.checkRooting();
    }

    public void startExtendedRootCheck() {
        helper.checkRootingEx();
    }
}
