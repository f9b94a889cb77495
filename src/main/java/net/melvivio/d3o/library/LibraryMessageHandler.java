/*
 * Dispatches messages for a DroidX library service on the handler's thread, choosing the work by
 * the integer action stored in each message's Bundle. Each branch calls static helpers on
 * DroidXLibraryService, passing the service held weakly here, and reports outcomes to that
 * service's callback listener. Shared state lives in GlobalValues: numbered malware stores, and an
 * update result that the update-request and update-finished actions read and write. The started
 * flag set by action 2 gates both update actions. A loaded, expired Policy blocks scans and root
 * checks and answers the listener instead.
 */
package net.melvivio.d3o.library;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import net.melvivio.droidx3.common.Constants;
import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.GlobalValues;
import net.melvivio.droidx3.common.Policy;
import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.library.commonlibrary.DroidXLibraryService;
import net.melvivio.droidx3.manager.library.DroidXLibraryManager;

public class LibraryMessageHandler extends Handler
{
    /**
     * Held weakly so queued messages do not keep the service alive; once the service is collected,
     * handleMessage drops every message.
     */
    public WeakReference<DroidXLibraryService> serviceRef;
    public LibraryMessageHandler(DroidXLibraryService service)
    {
        serviceRef = new WeakReference<>(service);
    }

    @Override
    public void handleMessage(Message msg) {
        // Read only on the path into case 8, where it is passed to IntroTask.
        int resultCode;
        super.handleMessage(msg);
        Bundle data = msg.getData();

        DroidXLibraryService service = serviceRef.get();
        // Messages are dropped when the service is gone or has no engine, so no branch below has
        // to null-check the engine.
        if (service == null || DroidXLibraryService.getEngine(service) == null) return;

        // Bundle.getInt yields 0 when the key is absent, so a message without an action takes the
        // action 0 path.
        int action = data.getInt(Constants.DX_ACTION);
        switch (action) {
            // Cases 0 and 1 have no break. Action 0 registers receivers, falls through, skips the
            // store setup guarded below, and reaches the IntroTask in case 8. For example, action
            // 0 runs registerReceivers and then IntroTask with (0, resultCode).
            case 0:
                DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decodeString(""));
                DroidXLibraryService.registerReceivers(service);

            case 1:
                // This guard is needed because action 0 falls into this case; only action 1 resets
                // malware stores 1 to 3 before the IntroTask runs.
                if (1 == action) {
                    DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decodeString(""));
                    GlobalValues.initMalwareStore(1);
                    GlobalValues.initMalwareStore(2);
                    GlobalValues.initMalwareStore(3);
                }

            case 8:
                // Actions 0 and 1 read this the same way, and a missing key gives 0.
                resultCode = data.getInt(Constants.DX_INIT_COMPLETE_RESULT_CODE, 0);
                IntroTask task = new IntroTask(service);
                // IntroTask receives both the action (0, 1 or 8) and the result code.
                task.execute(action, resultCode);
                break;

            case 2:
                DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decodeString(""));
                // Actions 3 and 4 act only while this flag is true.
                DroidXLibraryService.setStarted(service, true);
                GlobalValues.initUpdateCheck();

                // The policy is created once and reused, but Load runs on every action 2, even
                // when the policy already existed.
                if (DroidXLibraryService.getPolicy(service) == null) {
                    DroidXLibraryService.setPolicy(service, new Policy(service));
                }
                DroidXLibraryService.getPolicy(service).Load();
                break;

            case 17:
            case 18:
                DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decodeString(""));
                // A null policy counts as not expired, so the scan still starts. When the policy
                // is expired, the listener first gets progress 100, then callbackMalware(0) in
                // default remove-dialog mode or callbackMalwareResult(1, 1) with an empty map
                // otherwise. With no listener, nothing is reported.
                if (DroidXLibraryService.getPolicy(service) != null && DroidXLibraryService.getPolicy(service).getPolicyExpired()) {
                    if (DroidXLibraryService.getCallbackListener(service) != null) {
                        DroidXLibraryService.getCallbackListener(service).updateProgress(100, "");
                        if (GlobalValues.isbDefaultRemoveDialogMode()) {
                            DroidXLibraryService.getCallbackListener(service).callbackMalware(0);
                        } else {
                            DroidXLibraryService.getCallbackListener(service).callbackMalwareResult(1, 1,
                                    new HashMap<>());
                        }
                    }
                } else {
                    ScanEventHandler.startScan(DroidXLibraryService.getEngine(service), action, null, false);
                }
                break;

            case 19:
                DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decodeString(""));
                // Same expired-policy reply as actions 17 and 18, without the progress update.
                if (DroidXLibraryService.getPolicy(service) != null && DroidXLibraryService.getPolicy(service).getPolicyExpired()) {
                    if (DroidXLibraryService.getCallbackListener(service) != null) {
                        if (GlobalValues.isbDefaultRemoveDialogMode()) {
                            DroidXLibraryService.getCallbackListener(service).callbackMalware(0);
                        } else {
                            DroidXLibraryService.getCallbackListener(service).callbackMalwareResult(1, 1,
                                    new HashMap<>());
                        }
                    }
                } else {
                    String path = data.getString(Constants.DX_FILE_PATH);
                    // Store 3 is reset before this single-path scan; action 65 resets store 4
                    // instead.
                    GlobalValues.initMalwareStore(3);
                    ScanEventHandler.startScan(DroidXLibraryService.getEngine(service), action, path, false);
                }
                break;

            case 64:
                DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decodeString(""));
                if (DroidXLibraryService.getPolicy(service) != null && DroidXLibraryService.getPolicy(service).getPolicyExpired()) {
                    if (DroidXLibraryService.getCallbackListener(service) != null) {
                        if (GlobalValues.isbDefaultRemoveDialogMode()) {
                            DroidXLibraryService.getCallbackListener(service).callbackMalware(0);
                        } else {
                            DroidXLibraryService.getCallbackListener(service).callbackMalwareResult(1, 1,
                                    new HashMap<>());
                        }
                    }
                } else {
                    String pkg = data.getString(Constants.DX_PACKAGE_NAME);
                    // A null package name is replaced by the value decodeString returns here, so
                    // startScan never receives null from this branch.
                    if (pkg != null) pkg = pkg.replace(DroidXLibraryManager.decodeString(""), "");
                    else pkg = DroidXLibraryManager.decodeString("");
                    GlobalValues.initMalwareStore(3);
                    ScanEventHandler.startScan(DroidXLibraryService.getEngine(service), action, pkg, false);
                }
                break;

            case 65:
                DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decodeString(""));
                if (DroidXLibraryService.getPolicy(service) != null && DroidXLibraryService.getPolicy(service).getPolicyExpired()) {
                    if (DroidXLibraryService.getCallbackListener(service) != null) {
                        if (GlobalValues.isbDefaultRemoveDialogMode()) {
                            DroidXLibraryService.getCallbackListener(service).callbackMalware(0);
                        } else {
                            DroidXLibraryService.getCallbackListener(service).callbackMalwareResult(1, 1,
                                    new HashMap<>());
                        }
                    }
                } else {
                    String path = data.getString(Constants.DX_FILE_PATH);
                    GlobalValues.initMalwareStore(4);
                    ScanEventHandler.startScan(DroidXLibraryService.getEngine(service), action, path, false);
                }
                break;

            case 16:
                DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decodeString(""));

                // A null policy lets the check run; only a loaded, expired policy replaces it with
                // a reply.
                if (DroidXLibraryService.getPolicy(service) != null && DroidXLibraryService.getPolicy(service).getPolicyExpired()) {
                    if (DroidXLibraryService.getCallbackListener(service) != null) {
                        DroidXLibraryService.getCallbackListener(service).callbackRoot(0); // Callback message for expired policy
                    }
                } else {
                    DroidXLibraryService.getEngine(service).startRootCheck();
                }
                break;

            case 26:
                DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decodeString(""));

                // Same gate as action 16, but this one starts the extended root check.
                if (DroidXLibraryService.getPolicy(service) != null && DroidXLibraryService.getPolicy(service).getPolicyExpired()) {
                    if (DroidXLibraryService.getCallbackListener(service) != null) {
                        DroidXLibraryService.getCallbackListener(service).callbackRoot(0); // Callback message for expired policy
                    }
                } else {
                    DroidXLibraryService.getEngine(service).startExtendedRootCheck();
                }
                break;

            case 4:
                {
                    DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decodeString(""));
                    int nEngUpdate = data.getInt(Constants.DX_ENGINE_UPDATE);
                    // Started is cleared only when a listener exists, so without one the flag
                    // stays true.
                    if (DroidXLibraryService.isStarted(service)) {
                        if (null != DroidXLibraryService.getCallbackListener(service)) {
                            // An update result still at 0 becomes 7 when the message reports a
                            // nonzero engine update. For example, result 0 with DX_ENGINE_UPDATE 1
                            // reports 7, while result 3 is reported unchanged.
                            if (GlobalValues.getUpdateResult() == 0 && nEngUpdate != 0) {
                                GlobalValues.setUpdateResult(7);
                            }
                            DroidXLibraryService.getCallbackListener(service).callbackUpdate(GlobalValues.getUpdateResult());
                            DroidXLibraryService.setStarted(service, false);
                        }
                    }
                }
                break;

            case 3:
                {
                    int runCode = 0;
                    DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decodeString(""));

                    if (DroidXLibraryService.getPolicy(service) != null) {
                        runCode = DroidXLibraryService.getPolicy(service).getPolicyResult();
                    }

                    // Only positive policy results are stored as the update result; a negative one
                    // is not stored, but it is still reported below because it is nonzero.
                    if (runCode > 0) {
                        GlobalValues.setUpdateResult(runCode);
                    }

                    /* policy check */
                    if (DroidXLibraryService.isStarted(service)) {
                        if (DroidXLibraryService.getPolicy(service) != null && DroidXLibraryService.getPolicy(service).getPolicyExpired()) {
                            if (DroidXLibraryService.getCallbackListener(service) != null) {
                                DroidXLibraryService.getCallbackListener(service).callbackUpdate(runCode);
                            }
                            DroidXLibraryService.setStarted(service, false);
                        } else {
                            // A nonzero policy result ends the update at once: result 5 gives
                            // callbackUpdate(5) and clears started. Only 0 requests an engine
                            // update and leaves started true, so action 4 can report the outcome
                            // later.
                            if (runCode != 0) {
                                if (DroidXLibraryService.getCallbackListener(service) != null) {
                                    DroidXLibraryService.getCallbackListener(service).callbackUpdate(runCode);
                                }
                                DroidXLibraryService.setStarted(service, false);
                            } else {
                                DroidXLibraryService.getEngine(service).requestEngineUpdate();
                            }
                        }
                    }
                }
                break;

            case 96:
                {
                    DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decodeString(""));
                    int type = data.getInt(Constants.DX_SCAN_TYPE);
                    // getSerializable returns null when the key is missing, and that null is
                    // passed on to handleScanResult.
                    ScanResult results = (ScanResult) data.getSerializable(Constants.DX_SCAN_RESULT);
                    boolean bDeletedMode = data.getBoolean(Constants.DX_MALWARE_REMOVE_TYPE);

                    DroidXLibraryService.handleScanResult(service, type, bDeletedMode, results);
                }
                break;

            case 48:
                {
                    DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decodeString(""));
                    int nRemoved = 0;
                    boolean bDeleted = data.getBoolean(Constants.DX_MALWARE_REMOVE_TYPE);
                    // Deleted mode counts store 1 and otherwise store 3; action 49 uses stores 2
                    // and 4 the same way.
                    if (bDeleted) {
                        nRemoved = GlobalValues.getMalwareStore(1).size();
                    } else {
                        nRemoved = GlobalValues.getMalwareStore(3).size();
                    }
                    if (DroidXLibraryService.getCallbackListener(service) != null) {
                        // Scan type 1 reports and schedules an update, type 2 reports and drains
                        // queued scan events, and type 3 only drains them. Any other type does
                        // nothing. With no listener, the queue is not drained either.
                        switch (DroidXLibraryService.getScanType(service)) {
                            case 1:
                                DroidXLibraryService.getCallbackListener(service).callbackMalware(nRemoved);
                                DroidXLibraryService.scheduleUpdate(service);
                                break;
                            case 2:
                                DroidXLibraryService.getCallbackListener(service).callbackRealTimeMalware(nRemoved);
                                ScanEventHandler.processQueuedEvent(DroidXLibraryService.getEngine(service));
                                break;
                            case 3:
                                ScanEventHandler.processQueuedEvent(DroidXLibraryService.getEngine(service));
                                break;
                            default:
                                break;
                        }
                    }
                }
                break;

            case 49:
                {
                    DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decodeString(""));
                    int runCode = 0;
                    boolean bDeleted = data.getBoolean(Constants.DX_MALWARE_REMOVE_TYPE);
                    if (bDeleted) {
                        runCode = GlobalValues.getMalwareStore(2).size();
                    } else {
                        runCode = GlobalValues.getMalwareStore(4).size();
                    }
                    if (DroidXLibraryService.getCallbackListener(service) != null) {
                        // Same dispatch by scan type as action 48, using the count from store 2 or
                        // 4.
                        switch (DroidXLibraryService.getScanType(service)) {
                            case 1:
                                DroidXLibraryService.getCallbackListener(service).callbackMalware(runCode);
                                DroidXLibraryService.scheduleUpdate(service);
                                break;
                            case 2:
                                DroidXLibraryService.getCallbackListener(service).callbackRealTimeMalware(runCode);
                                ScanEventHandler.processQueuedEvent(DroidXLibraryService.getEngine(service));
                                break;
                            case 3:
                                ScanEventHandler.processQueuedEvent(DroidXLibraryService.getEngine(service));
                                break;
                            default:
                                break;
                        }
                    }
                }
                break;

            case 32:
                {
                    DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decodeString(""));
                    // The Bundle flag picks the dialog variant, and a missing key reads as false;
                    // action 33 does the same for the uninstall dialog.
                    boolean bRemovedDialog = data.getBoolean(Constants.DX_MALWARE_REMOVE_TYPE);
                    DroidXLibraryService.startRemoveFileDialog(service, bRemovedDialog);
                }
                break;

            case 33:
                {
                    DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decodeString(""));
                    boolean uninstallDialog = data.getBoolean(Constants.DX_MALWARE_REMOVE_TYPE);
                    DroidXLibraryService.startUninstallDialog(service, uninstallDialog);
                }
                break;

            case 80:
                {
                    DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decodeString(""));
                    // Both result keys come from decodeString, and a missing key yields 0.
                    int appResult = data.getInt(DroidXLibraryManager.decodeString(""));
                    int fileResult = data.getInt(DroidXLibraryManager.decodeString(""));
                    boolean dialogMode = data.getBoolean(Constants.DX_MALWARE_REMOVE_TYPE);
                    DroidXLibraryService.reportMalwareResult(service, dialogMode, appResult, fileResult);
                }
                break;

            // Unlisted actions are ignored.
            default:
                break;
        }
    }
}
