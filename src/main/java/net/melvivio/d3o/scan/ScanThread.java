/*
 * Runs one engine job on a background thread, choosing the job from the status code stored in its
 * ScanState and the payload object given with it. runScan dispatches on that code to one of
 * several jobs: an engine update, a rooting check, a single package or APK scan, a scan of running
 * processes, or a bulk scan that feeds the engine an installed-package list and polls its status
 * text. Results and progress go into the shared ScanState, and progress snapshots with status 12
 * are posted to the main thread through the helper. When runScan ends, whether normally, early or
 * by exception, run notifies every registered completion listener, which can then read the outcome
 * through getState.
 */
package net.melvivio.d3o.scan;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.InstallSourceInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.engine.RootingResult;
import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.engine.bengine.BEngineJNI;
import net.melvivio.droidx3.engine.bengine.BEngineLibraryHelper;
import net.melvivio.droidx3.moduleinterface.ServiceCallbackController;
import net.melvivio.droidx3.provide.Const;

/**
 * A new instance is needed per job because a Java Thread can be started only once; the constructor
 * fixes the status and payload for that run.
 */
public class ScanThread extends Thread {
    /**
     * Passed to the static helpers for updating, result parsing, pending rooting results and
     * posting progress, and handed to each ScanState this thread creates.
     */
    public final BEngineLibraryHelper engine;
    private Context context;
    /**
     * Created in the constructor with the requested status; runScan rewrites its status, path,
     * attempts and result lists, and getState exposes it to listeners.
     */
    private ScanState state;
    /**
     * Its runtime type must match the status: String for 4 and 14, ArrayList of names for 5, a
     * running-process list for 1, ResultRecorder for 11, and a two-element String array of name
     * and path for 13; in the casting branches a mismatch throws ClassCastException, which run
     * catches and logs.
     */
    private Object payload;
    /**
     * While 0, buildPackageList skips every app carrying the system flag; a nonzero value includes
     * them and marks their line as system.
     */
    private int systemAppsAllowed = 0;
    /**
     * Copy-on-write set, so listeners can be added or removed from other threads while
     * notifyListeners iterates; adding the same listener twice keeps one entry.
     */
    private final Set<ThreadCompletionListener<ScanThread>> listeners = new CopyOnWriteArraySet<ThreadCompletionListener<ScanThread>>();

    /**
     * The status is read again at each test rather than once, because some branches change it
     * mid-run; status 4, for example, becomes -2 before the later tests are evaluated.
     */
    private void runScan() {
        // Stops when the native library failed to initialise, or when there is no context while
        // the status is -1; a null context with any other status is not stopped here.
        if (!BEngineLibraryHelper.isInitSuccessful() ||
                ((this.context == null) && (ScanState.getScanStatus(this.state) == -1))) {
            DXLog.LOGW(ServiceCallbackController.decodeString(""), Const.decodeString(""));
            return;
        }
        ScanResult sr;
        ScanState ps;
        String enginestatus;
        // Cleared before any branch, so a rejected job leaves null rather than stale results;
        // branches that produce scan results install a fresh list themselves.
        ScanState.setScanResults(this.state, null);
        // Only statuses 0, 1, 2, 4, 5, 7, 8, 9, 10, 11, 13 and 14 go on; any other code, including
        // the progress code 12, returns with results left null.
        if ((ScanState.getScanStatus(this.state) != 7) && (ScanState.getScanStatus(this.state) != 0) && (ScanState.getScanStatus(this.state) != 1) && (ScanState.getScanStatus(this.state) != 2) && (ScanState.getScanStatus(this.state) != 10) && (ScanState.getScanStatus(this.state) != 4) && (ScanState.getScanStatus(this.state) != 5) && (ScanState.getScanStatus(this.state) != 8) && (ScanState.getScanStatus(this.state) != 9) && (ScanState.getScanStatus(this.state) != 11) && (ScanState.getScanStatus(this.state) != 13) && (ScanState.getScanStatus(this.state) != 14)) {
            return;
        }
        if (ScanState.getScanStatus(this.state) == 10) {
            // Status 10 runs an engine update and stores its return value; no scanning follows.
            ScanState.setUpdateResult(this.state, BEngineLibraryHelper.performEngineUpdate(this.engine, this.context));
            return ;
        }

        else if (ScanState.getScanStatus(this.state) == 9) {
            // Status 9 runs a synchronous rooting check whose whole reply is one string, parsed
            // below.
            String result = BEngineJNI.RootingCheck(this.context, 0);
            // The list is installed before the reply is checked, so a null or empty reply still
            // leaves callers an empty list rather than null.
            ScanState.setRootingResults(this.state, new ArrayList<RootingResult>());

            if ((result == null) || (result.length() <= 0)) {
                return;
            }

            // Replies with this prefix are errors: the two leading characters are cut off, the
            // rest is split, and the first field picks type -2 for one specific code and -1 for
            // anything else, as the only entry.
            if (result.startsWith(ServiceCallbackController.decodeString(""))) {
                DXLog.LOGE(Const.decodeString(""), ServiceCallbackController.decodeString("") + result);
                String[] res_params = result.substring(2).split(Const.decodeString(""));
                RootingResult rr = new RootingResult();

                if (ServiceCallbackController.decodeString("").equals(res_params[0])) {
                    rr.setType(-2);
                } else {
                    rr.setType(-1);
                }
                ScanState.getRootingResults(this.state).add(rr);
                return;
            }
            // Otherwise the reply is split into records; only records starting with the marker are
            // parsed, as type, path, description and detail description.
            String[] res = result.split(Const.decodeString(""));
            for (String re : res) {
                if (re.startsWith(ServiceCallbackController.decodeString(""))) {
                    String[] res_params = re.split(Const.decodeString(""));
                    // A short record ends the whole parse and keeps the entries already added,
                    // rather than skipping just that record.
                    if (res_params.length < 4) {
                        return;
                    }
                    RootingResult rr = new RootingResult();
                    try {
                        rr.setType(Integer.parseInt(res_params[0]));
                    } catch (Exception e) {
                        // An unparseable type field falls back to 0 instead of dropping the
                        // record.
                        rr.setType(0);
                    }
                    rr.setPath(res_params[1]);
                    rr.setDescription(res_params[2]);
                    rr.setDetailDescription(res_params[3]);
                    ScanState.getRootingResults(this.state).add(rr);
                }
            }
        } else if (ScanState.getScanStatus(this.state) == 11) {
            // Status 11 registers the payload as the native listener before RootingCheckEx is
            // invoked; the helper's pending results map is consulted afterwards.
            BEngineJNI.setListener((ResultRecorder) this.payload);
            BEngineJNI.RootingCheckEx(0);
            ScanState.setRootingResults(this.state, new ArrayList<RootingResult>());

            // A non-empty pending map is used instead of a second, synchronous RootingCheck call.
            if (!BEngineLibraryHelper.getPendingResults(this.engine).isEmpty()) {
                for (Long key : BEngineLibraryHelper.getPendingResults(this.engine).keySet()) {
                    // Non-negative keys carry findings; negative keys carry error codes.
                    if (key.longValue() >= 0L) {
                        String body = BEngineLibraryHelper.getPendingResults(this.engine).get(key);
                        // The body holds the description first and the path second; fewer than two
                        // fields stops processing and keeps what was already added.
                        String[] res_params = body.split(ServiceCallbackController.decodeString(""));
                        if (res_params.length < 2) {
                            return;
                        }
                        RootingResult rr = new RootingResult();
                        // The type keeps flag 1024 and folds the key into the low ten bits: key
                        // 2050 gives 2050 % 1024 = 2, so the type is 1024 | 2 = 1026, while key
                        // 1024 gives 1024 itself.
                        rr.setType(1024 | (int) (Math.abs(key.longValue()) % 1024L));
                        rr.setPath(res_params[1]);
                        rr.setDescription(res_params[0]);
                        ScanState.getRootingResults(this.state).add(rr);
                    } else {
                        RootingResult rr = new RootingResult();

                        // A negative key clears the findings added so far and leaves one entry, -2
                        // for key -20 and -1 for any other negative key.
                        if (key.longValue() == -20L) {
                            rr.setType(-2);
                        } else {
                            rr.setType(-1);
                        }
                        ScanState.getRootingResults(this.state).clear();
                        ScanState.getRootingResults(this.state).add(rr);
                        return;
                    }
                }
            } else {
                // Fallback when nothing was pending: the same synchronous check and error handling
                // as status 9, except that findings are merged into one result.
                String result = BEngineJNI.RootingCheck(this.context, 0);
                if ((result == null) || (result.length() <= 0)) {
                    return;
                }

                if (result.startsWith(Const.decodeString(""))) {
                    DXLog.LOGE(ServiceCallbackController.decodeString(""), Const.decodeString("") + result);
                    String[] res_params = result.substring(2).split(ServiceCallbackController.decodeString(""));
                    RootingResult rr = new RootingResult();

                    if (Const.decodeString("").equals(res_params[0])) {
                        rr.setType(-2);
                    } else {
                        rr.setType(-1);
                    }
                    ScanState.getRootingResults(this.state).add(rr);
                    return;
                }
                String[] res = result.split(ServiceCallbackController.decodeString(""));
                // One result summarises every record; _type starts at 14336, above every category
                // value, so the first record that matches a category sets it.
                RootingResult rr = new RootingResult();
                int _type = 14336;
                for (String re : res) {
                    if (re.startsWith(Const.decodeString(""))) {
                        String[] res_params = re.split(ServiceCallbackController.decodeString(""));
                        // A short record stops merging, but the result built so far is still added
                        // below.
                        if (res_params.length < 4) {
                            break;
                        }
                        // An unparseable type reads as 0 and is handled as a finding.
                        int i_type = 0;
                        try {
                            i_type = Integer.parseInt(res_params[0]);
                        } catch (Exception localException1) {
                        }

                        // A negative type is copied straight into the result without touching
                        // _type, so a later category match can still overwrite it.
                        if (i_type < 0) {
                            rr.setType(i_type);
                        } else {
                            String arg21_29 = res_params[2];
                            int i = -1;
                            // The description field is matched by hash code first and then by
                            // equals, selecting category index 0 to 3; anything else leaves -1 and
                            // the record changes nothing.
                            switch (arg21_29.hashCode()) {
                                case 2189724:
                                    if (arg21_29.equals(Const.decodeString(""))) {
                                        i = 2;
                                    }
                                    break;
                                case 1355134543:
                                    if (arg21_29.equals(ServiceCallbackController.decodeString(""))) {
                                        i = 1;
                                    }
                                    break;
                                case 1355265636:
                                    if (arg21_29.equals(Const.decodeString(""))) {
                                        i = 0;
                                    }
                                    break;
                                case 1041382989:
                                    if (arg21_29.equals(ServiceCallbackController.decodeString(""))) {
                                        i = 3;
                                    }
                                    break;
                            }

                            // lower type values take precedence over higher ones
                            switch (i) {
                                // Index 0 is split by path suffix: a matching suffix gives 8192,
                                // any other path gives 12288.
                                case 0:
                                    if (res_params[1].endsWith(Const.decodeString(""))) {
                                        // Worked example: records with index 1, then index 0 with
                                        // the suffix, then index 2 set 10240, then 8192 replaces
                                        // it, and the index 2 record is ignored because 8192 is
                                        // not above 12288.
                                        if (_type > 8192) {
                                            _type = 8192;
                                            rr.setType(8192);
                                            rr.setPath(res_params[1]);
                                            rr.setDescription(res_params[2]);
                                            rr.setDetailDescription(res_params[3]);
                                        }
                                    } else if (_type > 12288) {
                                        _type = 12288;
                                        rr.setType(12288);
                                        rr.setPath(res_params[1]);
                                        rr.setDescription(res_params[2]);
                                        rr.setDetailDescription(res_params[3]);
                                    }
                                    break;
                                case 1:
                                    if (_type > 10240) {
                                        _type = 10240;
                                        rr.setType(10240);
                                        rr.setPath(res_params[1]);
                                        rr.setDescription(res_params[2]);
                                        rr.setDetailDescription(res_params[3]);
                                    }
                                    break;
                                case 2:
                                // Indexes 2 and 3 share 12288 with index 0 paths lacking the
                                // suffix, so among those the first one seen wins.
                                case 3:
                                    if (_type > 12288) {
                                        _type = 12288;
                                        rr.setType(12288);
                                        rr.setPath(res_params[1]);
                                        rr.setDescription(res_params[2]);
                                        rr.setDetailDescription(res_params[3]);
                                    }
                                    break;
                            }

                        }

                    }

                }

                // Added even when no record matched, in which case the result keeps whatever type
                // and fields a fresh RootingResult starts with.
                ScanState.getRootingResults(this.state).add(rr);
            }
        } else {
            // Each remaining branch calls setActionStop with 0 before any engine work; the
            // getActionState checks below treat 1 as a request to stop.
            BEngineLibraryHelper.setActionStop(0, ServiceCallbackController.decodeString(""));
            if (ScanState.getScanStatus(this.state) == 4) {
                // Status 4 hands the folder path in the payload to the engine and records it. The
                // status then becomes -2, so the later tests route this run into the counting and
                // polling branch, where buildPackageList(0) is also called because -2 is not 5.
                BEngineJNI.SetFolderList((String) this.payload);
                ScanState.setScanStatus(this.state, -2);
                ScanState.setFolderPath(this.state, (String) this.payload);
            }


            if (ScanState.getScanStatus(this.state) == 5) {
                // Status 5 with an ArrayList payload joins the names with a newline after each and
                // gives them to the engine as the folder list; the status becomes -2 and follows
                // the same route as status 4. A payload of another type leaves status 5, which
                // skips the package list build below.
                if ((this.payload instanceof ArrayList<?>)) {
                    @SuppressWarnings("unchecked")
                    ArrayList<String> pkg_list = (ArrayList<String>) this.payload;
                    StringBuilder sb_pkg_list = new StringBuilder();
                    for (String pkg : pkg_list) {
                        sb_pkg_list.append(pkg).append('\n');
                    }

                    DXLog.LOGD(Const.decodeString(""), ServiceCallbackController.decodeString("") + sb_pkg_list);
                    BEngineJNI.SetFolderList(sb_pkg_list.toString());
                    ScanState.setScanStatus(this.state, -2);
                    ScanState.setPackageNames(this.state, pkg_list);
                }
            }

            // Status 1 scans each running process as the installed package that has the process's
            // name; attempts is set to the process count before the loop.
            if (ScanState.getScanStatus(this.state) == 1) {
                @SuppressWarnings("unchecked")
                List<ActivityManager.RunningAppProcessInfo> rap = (List<ActivityManager.RunningAppProcessInfo>) this.payload;
                ScanState.setScanResults(this.state, new ArrayList<ScanResult>());
                DXLog.LOGD((String) Const.decodeString(""), ServiceCallbackController.decodeString("") + rap.size());
                ScanState.setAttempts(this.state, rap.size());
                int scan_count = 0;

                for (ActivityManager.RunningAppProcessInfo rai : rap) {
                    // A stop request returns at once and keeps the results gathered so far.
                    if (BEngineLibraryHelper.getActionState() == 1) {
                        return;
                    }

                    sr = new ScanResult();
                    sr.setPackageName(rai.processName);
                    sr.setType(0);

                    // Without a context no lookup is possible, so the process is skipped, though
                    // it still counts in attempts.
                    if (this.context == null) {
                        continue;
                    }

                    PackageManager pm = this.context.getPackageManager();
                    PackageInfo pInfo;
                    try {
                        // Processes whose name is not an installed package are skipped.
                        pInfo = pm.getPackageInfo(rai.processName, 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        DXLog.LOGD(Const.decodeString(""),
                                ServiceCallbackController.decodeString(""));
                        continue;
                    }

                    String fullPath = pInfo.applicationInfo.sourceDir;
                    // Paths beginning with this prefix are not scanned; a null path passes the
                    // test and is handed to the engine as it is.
                    if ((fullPath == null) || (!fullPath.startsWith(Const.decodeString("")))) {
                        sr.setTargetPath(fullPath);
                        String resultRaw = BEngineJNI.ScanPackage(fullPath, BEngineLibraryHelper.getDefaultResultCode(this.engine));
                        DXLog.LOGD(ServiceCallbackController.decodeString(""),
                                rai.processName + Const.decodeString("") + fullPath + ServiceCallbackController.decodeString("") + resultRaw);
                        ScanResult sr2 = null;
                        // A null or blank reply means no finding, and a null from parseScanResult
                        // is treated the same way.
                        if ((resultRaw != null) && (!resultRaw.trim().equals(""))) {
                            sr2 = BEngineLibraryHelper.parseScanResult(this.engine, resultRaw, sr);
                        }

                        if (sr2 != null) {
                            // scan_count counts only findings, so each snapshot reports findings
                            // so far against the total process count, for example 2 against 30.
                            scan_count++;
                            ScanState.getScanResults(this.state).add(sr2);

                            // A fresh ScanState with status 12 is posted, so the main thread
                            // receives a snapshot instead of this thread's own state object.
                            ScanState ps2 = new ScanState(engine);
                            ScanState.setScanStatus(ps2, 12);
                            ScanState.setAttempts(ps2, ScanState.getAttempts(this.state));
                            ScanState.setCount(ps2, scan_count);
                            ScanState.setPath(ps2, sr2.getTargetPath());

                            BEngineLibraryHelper.postToMainThread(this.engine, ps2);
                        }
                    }
                }
            } else {
                if (ScanState.getScanStatus(this.state) != 13) {
                    if (ScanState.getScanStatus(this.state) == 14) {
                        ScanState.setScanResults(this.state, new ArrayList<ScanResult>());
                        sr = new ScanResult();
                        // Status 14 treats the payload as the path of one APK file.
                        String apk_path = (String) this.payload;
                        File file_info = new File(apk_path);

                        // Files under 1000 bytes are rejected with a null path and empty results;
                        // this includes missing files, for which File.length returns 0.
                        if (file_info.length() < 1000L) {
                            ScanState.setPath(this.state, null);
                            ScanState.getScanResults(this.state).clear();
                            return;
                        }

                        if (this.context == null) {
                            ScanState.setPath(this.state, null);
                            ScanState.getScanResults(this.state).clear();
                            return;
                        }

                        PackageInfo pi;
                        try {
                            // The archive info only supplies the package name; when it is null the
                            // scan still runs with the name unset.
                            pi = this.context.getPackageManager().getPackageArchiveInfo(apk_path,
                                    PackageManager.GET_ACTIVITIES);
                        } catch (Exception e) {
                            ScanState.setPath(this.state, null);
                            ScanState.getScanResults(this.state).clear();
                            return;
                        }

                        if (pi != null) {
                            sr.setPackageName(pi.applicationInfo.packageName);
                        }

                        sr.setTargetPath(apk_path);
                        String resultRaw = BEngineJNI.ScanPackage(apk_path, BEngineLibraryHelper.getDefaultResultCode(this.engine));
                        DXLog.LOGD(ServiceCallbackController.decodeString(""), sr.getPackageName() + Const.decodeString("") + apk_path + ServiceCallbackController.decodeString("") + resultRaw);
                        ScanResult sr2 = null;
                        if ((resultRaw != null) && (!resultRaw.trim().equals(""))) {
                            sr2 = BEngineLibraryHelper.parseScanResult(this.engine, resultRaw, sr);
                        }

                        if (sr2 != null) {
                            // The path and the result are stored only when the engine reported a
                            // finding.
                            ScanState.setPath(this.state, apk_path);
                            ScanState.getScanResults(this.state).add(sr2);
                        }
                    } else {
                        // Status 2 skips the package list build and continues as -1; every status
                        // other than 5 rebuilds the list first and stops with a null path if the
                        // build returns nonzero.
                        if (ScanState.getScanStatus(this.state) == 2) {
                            ScanState.setScanStatus(this.state, -1);
                        } else if ((ScanState.getScanStatus(this.state) != 5) && (this.buildPackageList(0) != 0)) {
                            ScanState.setPath(this.state, null);
                            ScanState.getScanResults(this.state).clear();
                            return;
                        }

                        // Attempts defaults to 1 when the engine's count reply cannot be parsed as
                        // an integer.
                        float m_size = 1.0F;
                        enginestatus = Const.decodeString("");
                        String file_counts;

                        // Status 7 counts objects as category 4; every other status passes itself,
                        // including -1 and -2.
                        if (ScanState.getScanStatus(this.state) == 7) {
                            file_counts = BEngineJNI.CountObjects(4);
                        } else {
                            file_counts = BEngineJNI.CountObjects(ScanState.getScanStatus(this.state));
                        }

                        try {
                            m_size = Integer.parseInt(file_counts);
                        } catch (Exception e) {
                            DXLog.LOGE(ServiceCallbackController.decodeString(""),
                                    Const.decodeString("") + e.getMessage());
                        }
                        ScanState.setAttempts(this.state, (int) m_size);

                        // Starts the engine's scan; progress is then read back by polling
                        // GetEngineStatus in the loop below.
                        BEngineJNI.ScanObjectsThread(ScanState.getScanStatus(this.state), 2);
                        enginestatus = ServiceCallbackController.decodeString("");
                        int skipcount = 0;

                        // poll the engine while its status line reports progress
                        while (enginestatus.length() > 0 && enginestatus.charAt(0) == ',') {
                            // While a stop is requested and no more than three replies have been
                            // skipped, the status is re-read every 300 ms.
                            if ((BEngineLibraryHelper.getActionState() == 1) && (skipcount <= 3)) {
                                try {
                                    enginestatus = BEngineJNI.GetEngineStatus(BEngineLibraryHelper.getActionState());
                                    Thread.sleep(300L);
                                } catch (InterruptedException e) {
                                    DXLog.LOGE(Const.decodeString(""), ServiceCallbackController.decodeString("") + e.getMessage());
                                }
                            } else {
                                // Otherwise the new reply is compared with the previous one: an
                                // unchanged reply waits 400 ms before the next poll, a changed one
                                // only 100 ms.
                                String receiver = BEngineJNI.GetEngineStatus(BEngineLibraryHelper.getActionState());
                                try {
                                    if (enginestatus.equals(receiver))
                                        Thread.sleep(400L);
                                    else
                                        Thread.sleep(100L);
                                } catch (InterruptedException e) {
                                    DXLog.LOGE(Const.decodeString(""), ServiceCallbackController.decodeString("") + e.getMessage());
                                }
                                enginestatus = receiver;
                            }

                            // Replies without the error prefix are progress lines. The first three
                            // are discarded and replaced, and from then on each is split into at
                            // most three fields, the second being the count and the third the
                            // current path.
                            if (!enginestatus.startsWith(Const.decodeString(""))) {
                                if ((skipcount >= 3) && (BEngineLibraryHelper.getActionState() != 1)) {
                                    DXLog.LOGI(Const.decodeString(""), ServiceCallbackController.decodeString("") + enginestatus);
                                } else if (skipcount < 3) {
                                    ++skipcount;
                                    enginestatus = ServiceCallbackController.decodeString("");
                                    continue;
                                }
                                String[] res_params = enginestatus.split(Const.decodeString(""), 3);
                                try {
                                    // Progress is posted only while no stop is requested; a
                                    // malformed line throws inside the try, is printed, and does
                                    // not end the loop.
                                    if (BEngineLibraryHelper.getActionState() == 0) {
                                        ps = new ScanState(this.engine);
                                        ScanState.setScanStatus(ps, 12);
                                        ScanState.setAttempts(ps, ScanState.getAttempts(this.state));
                                        ScanState.setCount(ps, Integer.parseInt(res_params[1]));
                                        ScanState.setPath(ps, res_params[2]);

                                        BEngineLibraryHelper.postToMainThread(this.engine, ps);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                ++skipcount;
                                continue;
                            }

                            DXLog.LOGE(ServiceCallbackController.decodeString(""), Const.decodeString("") + enginestatus);
                            // An error reply ends polling: after the two leading characters, the
                            // first field selects one of two final status values, which are later
                            // passed to parseScanOutput.
                            String[] res_params = enginestatus.substring(2).split(ServiceCallbackController.decodeString(""));

                            if (Const.decodeString("").equals(res_params[0])) {
                                enginestatus = ServiceCallbackController.decodeString("");
                            } else {
                                enginestatus = Const.decodeString("");
                            }
                            break;
                        }

                        // A stop request yields an empty result list instead of a parse of the
                        // final reply.
                        if (BEngineLibraryHelper.getActionState() == 0) {
                            ScanState.setScanResults(this.state, parseScanOutput(enginestatus));
                        } else {
                            ScanState.setScanResults(this.state, new ArrayList<ScanResult>());
                        }
                    }
                } else {
                    ScanState.setScanResults(this.state, new ArrayList<ScanResult>());

                    // Status 13 reads the package name from the first element of the payload and
                    // its path from the second.
                    String[] rspackparalist = (String[]) (String[]) this.payload;
                    String packageName = rspackparalist[0];
                    String packagePath = rspackparalist[1];
                    sr = new ScanResult();
                    sr.setPackageName(packageName);
                    sr.setType(0);
                    sr.setTargetPath(packagePath);
                    String resultRaw = BEngineJNI.ScanPackage(packagePath, BEngineLibraryHelper.getDefaultResultCode(this.engine));
                    DXLog.LOGD(Const.decodeString(""), packageName + ServiceCallbackController.decodeString("") + packagePath + Const.decodeString("") + resultRaw);
                    ScanResult sr2 = null;
                    if ((resultRaw != null) && (!resultRaw.trim().equals(""))) {
                        sr2 = BEngineLibraryHelper.parseScanResult(this.engine, resultRaw, sr);
                    }

                    if (sr2 == null) {
                        return;
                    }

                    // Only a finding re-stores status 13 and records the package name as the path;
                    // without a finding the results stay empty.
                    ScanState.setScanStatus(this.state, 13);
                    ScanState.setPath(this.state, packageName);
                    ScanState.getScanResults(this.state).add(sr2);
                }
            }
        }
    }

    /**
     * Turns the engine's final reply into results: an error prefix yields one result of type -2 or
     * -1, and otherwise each record with enough fields becomes a result.
     */
    private ArrayList<ScanResult> parseScanOutput(String output) {
        ArrayList<ScanResult> scan_results = new ArrayList<ScanResult>();
        if (output.startsWith(Const.decodeString(""))) {
            DXLog.LOGE(ServiceCallbackController.decodeString(""), Const.decodeString("") + output);
            // Four leading characters are dropped here before the error code is compared, unlike
            // the two used in runScan.
            String res_err = output.substring(4);
            ScanResult sResult = new ScanResult();
            if (ServiceCallbackController.decodeString("").equals(res_err)) {
                sResult.setType(-2);
            } else {
                sResult.setType(-1);
            }
            scan_results.add(sResult);
            return scan_results;
        }

        // The loop stops one short of the split length, so the last piece is never parsed;
        // res_size reports that parsed count, so 4 pieces give 3.
        String[] res = output.split(Const.decodeString(""));
        String res_size = Integer.toString(res.length - 1);
        int skip_index = 0;
        for (int index = 0; index < res.length - 1; ++index) {
            String[] res_params = res[index].split(ServiceCallbackController.decodeString(""));
            // Record fields: 1 is the file path, 2 the description and 3 the numeric code; the
            // package name is read from the APK at that path and is empty when the APK cannot be
            // read.
            if (res_params.length >= 3) {
                ScanResult sResult = new ScanResult();
                String real_package_name = getPackageNameFromApk(res_params[1]);
                sResult.setPackageName(real_package_name);
                sResult.setTargetPath(res_params[1]);

                // Paths under either of the two prefixes get type 0, all others type 1.
                if ((!res_params[1].startsWith(Const.decodeString(""))) && (!res_params[1].startsWith(ServiceCallbackController.decodeString("")))) {
                    sResult.setType(1);
                } else {
                    sResult.setType(0);
                }

                // Codes below 10 give result code 1 and larger codes give 2.
                if (Integer.parseInt(res_params[3]) < 10) {
                    sResult.setResultCode(1);
                } else if (Integer.parseInt(res_params[3]) == 0) {
                    sResult.setResultCode(0);
                } else {
                    sResult.setResultCode(2);
                }
                sResult.setDescription(res_params[2]);
                sResult.setDescription2("");

                // Only nonzero result codes are kept; skip_index counts the kept records and
                // drives the summary log below.
                if (sResult.getResultCode() != 0) {
                    scan_results.add(sResult);
                    ++skip_index;

                    DXLog.LOGD(Const.decodeString(""), ServiceCallbackController.decodeString("") + (index + 1) + Const.decodeString("") + res_size + ServiceCallbackController.decodeString("") + res_params[2] + Const.decodeString("") + res_params[1] + ServiceCallbackController.decodeString("") + real_package_name);
                }
            }
        }

        DXLog.LOGD((String) Const.decodeString(""), ServiceCallbackController.decodeString("") + skip_index);
        if (skip_index == 0) {
            DXLog.LOGD(Const.decodeString(""),
                    ServiceCallbackController.decodeString(""));
        }
        return scan_results;
    }

    /**
     * Streams installed apps to the engine as one line per app between an opening and a closing
     * PackageBuild call. Returns 0 on success, -1 when there is no package manager, -2 when there
     * is no app list, and -3 if the lookup throws.
     */
    private int buildPackageList(int objtype) {
        PackageManager _pm;
        List<ApplicationInfo> _installed_apps;
        try {
            _pm = this.context.getPackageManager();
            if (_pm == null) {
                return -1;
            }
            _installed_apps = this.context.getPackageManager().getInstalledApplications(0);
        } catch (Exception e) {
            e.printStackTrace();
            return -3;
        }

        if (_installed_apps == null) {
            return -2;
        }

        BEngineJNI.PackageBuild(objtype, ServiceCallbackController.decodeString(""));

        StringBuilder sb = new StringBuilder();
        for (ApplicationInfo _installed_app : _installed_apps) {
            String name2 = _installed_app.packageName;

            boolean is_system_app = false;
            // Flag bit 1 is ApplicationInfo.FLAG_SYSTEM; system apps are skipped unless
            // systemAppsAllowed is nonzero.
            if ((_installed_app.flags & 1) == 0) {
                is_system_app = false;
            } else if (this.systemAppsAllowed == 0) {
                continue;
            } else {
                is_system_app = true;
            }

            // The builder is reused, so it is reset for each app. Each line holds: marker, package
            // name, comma, source dir, comma, system marker, installer, separator, optional
            // permissions, separator.
            sb.setLength(0);
            sb.append(Const.decodeString("")).append(name2).append(',').append(
                    _installed_app.sourceDir).append(',');

            if (is_system_app) {
                sb.append(ServiceCallbackController.decodeString(""));
            } else {
                sb.append(Const.decodeString(""));
            }

            try {
                String installer;
                // Below API 30 the installer comes from getInstallerPackageName; from 30 on it is
                // the initiating package from InstallSourceInfo.
                if (Build.VERSION.SDK_INT < 30) {
                    installer = _pm.getInstallerPackageName(name2);
                } else {
                    InstallSourceInfo info = _pm.getInstallSourceInfo(name2);
                    installer = info.getInitiatingPackageName();
                }

                // packages from filtered installers are left out entirely
                if ((installer != null) && BEngineLibraryHelper.isFilteredPackage(this.engine, installer))
                    continue;
                // A null installer is appended by StringBuilder as the text "null".
                sb.append(installer);
            } catch (Exception e) {
                // A failed installer lookup leaves the installer out, but the app's line is still
                // sent.
                e.printStackTrace();
            }

            sb.append(ServiceCallbackController.decodeString(""));
            // Permissions are appended only for object type 1; this class calls buildPackageList
            // with 0 only.
            if (objtype == 1) {
                try {
                    BEngineLibraryHelper.appendPermissions(this.engine, _pm, name2, sb);
                } catch (Exception e) {
                    DXLog.LOGE(Const.decodeString(""), e.getMessage());
                }

            }

            sb.append(ServiceCallbackController.decodeString(""));
            BEngineJNI.PackageBuild(objtype, sb.toString());
        }

        // Closing call after the last app line has been sent.
        BEngineJNI.PackageBuild(objtype, Const.decodeString(""));
        return 0;
    }

    /**
     * Stores the inputs and creates the state with the requested status; no work happens until the
     * thread is started.
     */
    private ScanThread(BEngineLibraryHelper _engine, Context context, int scanStatus, Object payload) {
        super();
        this.engine = _engine;
        this.context = context;
        this.payload = payload;

        this.state = new ScanState(_engine);
        ScanState.setScanStatus(this.state, scanStatus);
    }

    @Override
    public void run() {
        // Any exception from runScan, including a ClassCastException from a mismatched payload, is
        // logged rather than ending the thread with an uncaught error.
        try {
            runScan();
        } catch (Exception e) {
            DXLog.LOGE(ServiceCallbackController.decodeString(""), e.getMessage());
        } finally {
            // Kept in finally, so listeners hear of completion on every exit path, including early
            // returns and exceptions.
            notifyListeners();
        }
    }

    private String getPackageNameFromApk(String apkPath) {
        // Needs a non-null context; parseScanOutput calls this for each record it parses.
        PackageManager pm = this.context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageArchiveInfo(apkPath, 0);
            if (pi != null) {
                return pi.applicationInfo.packageName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Empty string when the archive cannot be read or the lookup throws.
        return "";
    }

    private void notifyListeners() {
        // Runs on this worker thread, so listener code runs off the main thread.
        for (ThreadCompletionListener<ScanThread> listener : this.listeners)
            listener.notifyOfThreadComplete(this);
    }

    /**
     * The access argument is accepted but not stored; construction is forwarded to the private
     * constructor.
     */
    public ScanThread(BEngineLibraryHelper _engine, Context context, int scanStatus, Object payload, ScanThreadAccess access) {
        this(_engine, context, scanStatus, payload);
    }

    /**
     * Static accessor that gives listeners the state holding this job's results.
     */
    public static ScanState getState(ScanThread t) {
        return t.state;
    }

    /**
     * Removing a listener that is not registered leaves the set unchanged.
     */
    public final void removeListener(ThreadCompletionListener<ScanThread> listener) {
        this.listeners.remove(listener);
    }

    /**
     * Listeners added after the thread finishes are not notified of that completion.
     */
    public final void addListener(ThreadCompletionListener<ScanThread> listener) {
        this.listeners.add(listener);
    }
}
