/*
 * Runs on the given looper and turns the state of the one ScanState it was built with into
 * observer callbacks and engine-state changes. The incoming Message is never read; the session's
 * action code picks the branch: 10 update, 9 rooting check, 11 rooting scan, 12 progress, 13
 * package scan, 14 file scan, anything else a bulk scan. A negative result code becomes a single
 * synthetic result carrying that code. A failure whose first result type is below -1 gets one
 * rerun, guarded by the GlobalValues recovery flag.
 */
package net.melvivio.d3o.scan;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.DroidXState;
import net.melvivio.droidx3.common.GlobalValues;
import net.melvivio.droidx3.engine.RootingResult;
import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.engine.bengine.BEngineLibraryHelper;
import net.melvivio.droidx3.moduleinterface.ServiceCallbackController;

public class ScanMessageHandler extends Handler {
    public final BEngineLibraryHelper libraryHelper;
    public final ScanState session;

    public ScanMessageHandler(BEngineLibraryHelper libraryHelper, Looper looper, ScanState session) {
        super(looper);
        this.libraryHelper = libraryHelper;
        this.session = session;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // With no observer registered the message is dropped before any state change, so the
        // engine state is left as it was.
        if (BEngineLibraryHelper.getObserver() == null) {
            return;
        }

        if (ScanState.getAction(session) == 10) {
            // Only -100 overwrites the stored update result and the global one; any other code
            // reports whatever update result the session already held.
            if (ScanState.getResultCode(session) == -100) {
                ScanState.setUpdateResult(session, ScanState.getResultCode(session));
                GlobalValues.setUpdateResult(-100);
            }
            BEngineLibraryHelper.getObserver().onMeasureEngineUpdateFilesize(BEngineLibraryHelper.getUpdateResultCode(), BEngineLibraryHelper.getUpdateResultCode());
            BEngineLibraryHelper.getObserver().onUpdateComplete(ScanState.getUpdateResult(session));
            DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
        } else if (ScanState.getAction(session) == 9) {
            // A negative code replaces any existing rooting results with one RootingResult of that
            // type, e.g. -3 gives [type -3]. A code of 0 or above reports the list the session
            // already holds, which may be null.
            if (ScanState.getResultCode(session) < 0) {
                RootingResult rootingResult = new RootingResult();
                rootingResult.setType(ScanState.getResultCode(session));

                ScanState.setRootingResults(session, new ArrayList());
                ScanState.getRootingResults(session).add(rootingResult);
            }

            // One rerun per failure: with the flag set and a first type below -1, the flag is
            // cleared, assets are copied again and the check reruns. If the rerun fails the same
            // way, the flag is false, so the else branch reports it and sets the flag true again.
            // E.g. -3 then -3 gives one rerun, then a report of -3.
            if (GlobalValues.isNeedToRecovery() && needsRecovery(9)) {
                GlobalValues.setNeedToRecovery(false);

                BEngineLibraryHelper.accessCopyAssets(libraryHelper, BEngineLibraryHelper.getContext(libraryHelper));

                // Idle is set before the rerun starts; the final block leaves engine state alone
                // afterwards because the flag is now false.
                DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
                libraryHelper.checkRootingThread();
            } else {
                DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
                BEngineLibraryHelper.getObserver().onRootingCheckComplete(ScanState.getRootingResults(session));
                GlobalValues.setNeedToRecovery(true);
            }

        } else if (ScanState.getAction(session) == 11) {
            if (ScanState.getResultCode(session) < 0) {
                RootingResult rootingResult = new RootingResult();
                rootingResult.setType(ScanState.getResultCode(session));

                ScanState.setRootingResults(session, new ArrayList());
                ScanState.getRootingResults(session).add(rootingResult);
            }

            if (GlobalValues.isNeedToRecovery() && needsRecovery(11)) {
                GlobalValues.setNeedToRecovery(false);

                BEngineLibraryHelper.accessCopyAssets(libraryHelper, BEngineLibraryHelper.getContext(libraryHelper));

                DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);

                // Empties the pending results that MapResultRecorder fills, so the rerun starts
                // from an empty set.
                BEngineLibraryHelper.getPendingResults(libraryHelper).clear();
                libraryHelper.checkRootingEx();
            } else {
                DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
                BEngineLibraryHelper.getObserver().onRootingScanComplete(ScanState.getRootingResults(session));
                GlobalValues.setNeedToRecovery(true);
            }
        } else if (ScanState.getAction(session) == 12) {
            // Progress only: no results, flag or engine state change, and the final block skips
            // action 12.
            BEngineLibraryHelper.getObserver().onProgressVirusScan(ScanState.getScannedCount(session), ScanState.getTotalCount(session), ScanState.getTarget(session));
        } else if (ScanState.getAction(session) == 13) {
            if (ScanState.getResultCode(session) < 0) {
                ScanResult scanResult = new ScanResult();
                scanResult.setType(ScanState.getResultCode(session));

                ScanState.setScanResults(session, new ArrayList());

                ScanState.getScanResults(session).add(scanResult);
            }

            if (GlobalValues.isNeedToRecovery() && needsRecovery(13)) {
                GlobalValues.setNeedToRecovery(false);

                BEngineLibraryHelper.accessCopyAssets(libraryHelper, BEngineLibraryHelper.getContext(libraryHelper));

                DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
                libraryHelper.scanOnePackage(ScanState.getTarget(session), true);
            } else {
                // Reports only the first scan result, or null when the list is null or empty.
                ScanResult scanResult = ScanState.getScanResults(session) != null && ScanState.getScanResults(session).size() != 0 ? (ScanResult) ScanState.getScanResults(session).get(0) : null;
                DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
                GlobalValues.setNeedToRecovery(true);

                DXLog.LOGD(ServiceCallbackController.decodeString(""), ServiceCallbackController.decodeString(""));
                BEngineLibraryHelper.getObserver().onSingleScanComplete(scanResult);
            }
        } else if (ScanState.getAction(session) == 14) {
            // scanOneFile
            if (ScanState.getResultCode(session) < 0) {
                ScanResult scanResult = new ScanResult();
                scanResult.setType(ScanState.getResultCode(session));

                ScanState.setScanResults(session, new ArrayList());

                ScanState.getScanResults(session).add(scanResult);
            }

            if (GlobalValues.isNeedToRecovery() && needsRecovery(14)) {
                GlobalValues.setNeedToRecovery(false);

                BEngineLibraryHelper.accessCopyAssets(libraryHelper, BEngineLibraryHelper.getContext(libraryHelper));

                DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
                libraryHelper.scanOneFile(ScanState.getTarget(session));
            } else {
                DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
                GlobalValues.setNeedToRecovery(true);
                ScanResult scanResult = ScanState.getScanResults(session) != null && ScanState.getScanResults(session).size() != 0 ? (ScanResult) ScanState.getScanResults(session).get(0) : null;

                BEngineLibraryHelper.getObserver().onSingleScanComplete(scanResult);

                DXLog.LOGD(ServiceCallbackController.decodeString(""), ServiceCallbackController.decodeString(""));
            }
        } else {
            // Covers every other action, including 7, 8, 0 and -2; negative codes become one
            // synthetic ScanResult as above.
            if (ScanState.getResultCode(session) < 0) {
                ScanResult scanResult = new ScanResult();
                scanResult.setType(ScanState.getResultCode(session));

                ScanState.setScanResults(session, new ArrayList());

                ScanState.getScanResults(session).add(scanResult);
            }

            if (GlobalValues.isNeedToRecovery() && needsRecovery(ScanState.getAction(session))) {
                GlobalValues.setNeedToRecovery(false);

                BEngineLibraryHelper.accessCopyAssets(libraryHelper, BEngineLibraryHelper.getContext(libraryHelper));

                DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
                // Only actions 7, 8, 0 and -2 have a rerun, and both 8 and 0 rescan installed
                // packages. For any other action, assets are copied and the flag is cleared, but
                // nothing restarts.
                switch (ScanState.getAction(session)) {
                    case 7: // scanAllFiles
                        libraryHelper.scanAllFiles();
                        break;
                    case 8: // scanInstalledPackages
                        libraryHelper.scanInstalledPackages(true);
                        break;
                    case 0:
                        libraryHelper.scanInstalledPackages(true);
                        break;
                    case -2: // scanDirectory
                        // A directory list takes precedence over a single directory; if both are
                        // null, no scan restarts.
                        if (ScanState.getDirectories(session) != null) {
                            libraryHelper.scanDirectories(ScanState.getDirectories(session));
                        } else if (ScanState.getDirectory(session) != null) {
                            libraryHelper.scanOneDirectory(ScanState.getDirectory(session));
                        }
                        break;
                }
            } else {
                // This report path sets no engine state itself; the final block returns the engine
                // to idle because the flag has just been set true, unless the code is -100.
                BEngineLibraryHelper.getObserver().onScanComplete(ScanState.getScanResults(session));
                DXLog.LOGD(ServiceCallbackController.decodeString(""), ServiceCallbackController.decodeString(""));
                GlobalValues.setNeedToRecovery(true);
            }
        }

        // Skipped for -100 and for progress. After a rerun the flag is false, so the state set for
        // the rerun is kept; after a report the flag is true and the engine goes idle.
        if (ScanState.getResultCode(session) != -100 && ScanState.getAction(session) != 12) {
            if (GlobalValues.isNeedToRecovery()) {
                DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
            }
        }
    }

    /**
     * Never reruns -100. Actions 9 and 11 check the first rooting result, all others the first
     * scan result. Only a type below -1 counts, so -1 results, as the crash handlers post, are
     * reported instead.
     */
    private boolean needsRecovery(int action) {
        if (ScanState.getResultCode(session) == -100) {
            return false;
        }

        switch (action) {
            case 11 : // rooting scan
            case 9 : // rooting check
                return ScanState.getRootingResults(session) != null && ScanState.getRootingResults(session).size() > 0 && ((RootingResult) ScanState.getRootingResults(session).get(0)).getType() < -1;
            default :
                return ScanState.getScanResults(session) != null && ScanState.getScanResults(session).size() > 0 && ((ScanResult) ScanState.getScanResults(session).get(0)).getType() < -1;
        }
    }
}
