/*
 * Runs one engine job on its own thread, choosing the job from the result code passed at
 * construction: an update, a rooting check, a single file or package scan, a scan of running
 * processes' APKs, or a bulk scan of folders or installed packages. The job's argument comes from
 * the untyped input object, whose expected type depends on that code, and every output is written
 * into the task's EngineContext, which getState exposes. Bulk scans first feed package records to
 * the native engine through writePackageList, start the engine scan, then poll its status, posting
 * code 12 progress contexts through BEngineHelper.postEngineTask, and finally turn the last status
 * into ScanResult objects with parseScanOutput. run notifies the registered listeners in a finally
 * block when the job ends, whether it finished, returned early or threw.
 */
package net.melvivio.d3o.scan;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.DroidXState;
import net.melvivio.droidx3.engine.RootingResult;
import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.engine.bengine.BEngineHelper;
import net.melvivio.droidx3.engine.bengine.BEngineJNI;
import net.melvivio.droidx3.moduleinterface.ServiceCallbackController;

/**
 * Each instance carries one job; as a Thread it can be started only once, so a new job needs a new
 * ScanTask.
 */
public class ScanTask extends Thread {
    /**
     * Holds the job code (lastResultCode) and every output of the job; runScan rewrites the code
     * in some modes, so 4 and usually 5 become -2 and 2 becomes -1 before the engine is called,
     * and readers after completion see the rewritten code.
     */
    private EngineContext state;
    /**
     * Copy-on-write set: notifyListeners can iterate on the scan thread while other threads add or
     * remove listeners without a ConcurrentModificationException, and adding the same listener
     * twice keeps a single entry.
     */
    private final Set<ThreadCompletionListener> listeners
            = new CopyOnWriteArraySet<ThreadCompletionListener>();
    public final BEngineHelper engineHelper;
    /**
     * Read by writePackageList: while it is 0, packages flagged FLAG_SYSTEM are left out of the
     * list sent to the engine; nothing in this class assigns it another value.
     */
    private int includeSystemApps = 0;

    private Context context;
    /**
     * Job argument whose type depends on the job code: a String for 4 and 14, an ArrayList of path
     * strings for 5, a list of RunningAppProcessInfo for 1, a two-element String array of package
     * name and file path for 13, and a ResultRecorder for 11; only mode 5 checks the type before
     * casting.
     */
    private Object input;

    /**
     * Listeners registered after the thread has finished are never called for this task.
     */
    public final void addListener(final ThreadCompletionListener listener) {
        listeners.add(listener);
    }

    public final void removeListener(final ThreadCompletionListener listener) {
        listeners.remove(listener);
    }

    /**
     * Called from run's finally block, so listeners run on the scan thread itself, after state
     * already holds the job's outputs, and each receives this task so it can reach them through
     * getState.
     */
    private void notifyListeners() {
        for (ThreadCompletionListener listener : listeners) {
            listener.notifyOfThreadComplete(this);
        }
    }

    /**
     * Stores the job code in a fresh EngineContext built for the same engine helper; runScan later
     * reads the code from there and may overwrite it.
     */
    private ScanTask(BEngineHelper engineHelper, Context appCxt, int resultCode, Object obj) {
        this.engineHelper = engineHelper;
        context = appCxt;
        input = obj;

        state = new EngineContext(this.engineHelper);
        EngineContext.setLastResultCode(state, resultCode);
    }

    public ScanTask(BEngineHelper engineHelper,
                    Context appCxt,
                    int resultCode,
                    Object obj,
                    EngineMessageHandler handler) {
        this(engineHelper, appCxt, resultCode, obj);
    }

    /**
     * Streams the installed-application list to the native engine as one opening call, one record
     * per package and one closing call, all tagged with bRescan. Returns 0 after the closing call,
     * -1 when there is no PackageManager, -3 when querying the package list throws, and -2 when
     * the list is null; on any non-zero return nothing has been sent to the engine yet.
     */
    private int writePackageList(int bRescan) {
        PackageManager pm;
        List<ApplicationInfo> packages;
        try {
            pm = context.getPackageManager();

            if (pm == null) {
                return -1;
            }

            packages = context.getPackageManager().getInstalledApplications(0);
        } catch (Exception e) {
            e.printStackTrace();
            return -3;
        }

        if (packages == null)
            return -2;

        // Opening call that precedes all package records.
        BEngineJNI.PackageBuild(
                bRescan,
                ServiceCallbackController.decodeString("")
        );

        for (int i = 0; i < packages.size(); i++) {
            String packageName = packages.get(i).packageName;

            // FLAG_SYSTEM marks apps installed in the system image; with includeSystemApps at 0
            // they are skipped before any record is built.
            boolean bSystemApp = (packages.get(i).flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            if (bSystemApp && includeSystemApps == 0) {
                continue;
            }

            // Each record holds the package name, its APK path and a system-or-user marker
            // separated by commas, then the installer package name; StringBuilder appends the text
            // null when the installer lookup returns null.
            StringBuilder content = new StringBuilder(DroidXState.decodeString(""));
            content.append(packageName);
            content.append(',');
            content.append(packages.get(i).sourceDir);
            content.append(',');

            if (bSystemApp)
                content.append(ServiceCallbackController.decodeString(""));
            else
                content.append(DroidXState.decodeString(""));

            try {
                // A throwing installer lookup is only printed; the record is still sent, just
                // without the installer part.
                String installerPackageName = pm.getInstallerPackageName(packageName);
                content.append(installerPackageName);
            } catch (Exception e) {
                e.printStackTrace();
            }
            content.append(ServiceCallbackController.decodeString(""));

            // With bRescan 1 the record also carries the requested permissions and permissions of
            // receivers and services, each followed by a newline; a failure during these lookups
            // keeps whatever was appended before it.
            if (bRescan == 1) {
                try {
                    PackageInfo pi = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
                    String[] permissions = pi.requestedPermissions;

                    if (permissions != null) {
                        for (String perm : permissions) {
                            content.append(perm);
                            content.append('\n');
                        }
                    }

                    pi = pm.getPackageInfo(packageName, PackageManager.GET_RECEIVERS);
                    if (pi != null && pi.receivers != null) {
                        for (int j = 0; j < pi.receivers.length; j++) {
                            if (pi.receivers[j].permission == null || pi.receivers[j].permission.length() <= 0)
                                break;
                            String permission = pi.receivers[j].permission;
                            if (permission != null && permission.length() > 0) {
                                content.append(permission);
                                content.append('\n');
                            }
                        }
                    }

                    pi = pm.getPackageInfo(packageName, PackageManager.GET_SERVICES);
                    if (pi != null && pi.services != null) {
                        for (int j = 0; j < pi.services.length; j++) {
                            if (pi.services[j].permission == null || pi.services[j].permission.length() <= 0)
                                break;
                            String permission = pi.services[j].permission;
                            if (permission != null && permission.length() > 0) {
                                content.append(permission);
                                content.append('\n');
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Record terminator; the record then goes to the engine under the same bRescan flag as
            // the opening call.
            content.append(DroidXState.decodeString(""));
            BEngineJNI.PackageBuild(bRescan, content.toString());
        }

        // Closing call after the last record; the method returns 0 only after it.
        BEngineJNI.PackageBuild(bRescan,
                ServiceCallbackController.decodeString("")
        );

        return 0;
    }

    /**
     * Static accessor for the task's EngineContext, usable by code that receives the finished
     * ScanTask, such as a ThreadCompletionListener.
     */
    public static EngineContext getState(ScanTask scanTask) {
        return scanTask.state;
    }

    /**
     * Reads the package name from an APK file without installing it; returns an empty string when
     * the archive cannot be parsed or the lookup throws.
     */
    private String getPackageNameFromApk(String strPath) {
        String packageName = "";

        PackageManager pm = context.getPackageManager();

        try {
            PackageInfo appInfo = pm.getPackageArchiveInfo(strPath, 0);
            if (appInfo != null) {
                packageName = appInfo.applicationInfo.packageName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return packageName;
    }

    @Override
    public void run() {
        // Exceptions from runScan are logged with only their message and not rethrown; the finally
        // block notifies listeners on every exit path, including the early returns inside runScan.
        try {
            runScan();
        } catch (Exception e) {
            DXLog.LOGE(ServiceCallbackController.decodeString(""), e.getMessage());
        } finally {
            notifyListeners();
        }
    }

    /**
     * Turns the engine's final status text into ScanResult objects. An error-prefixed text yields
     * a list with one result of type -2 or -1; otherwise each record before the last split piece
     * is parsed, and only results whose result code is non-zero are kept.
     */
    private ArrayList<ScanResult> parseScanOutput(String strResult) {
        ArrayList<ScanResult> scanResults = new ArrayList<ScanResult>();
        int nDetected;

        if (strResult.startsWith(DroidXState.decodeString(""))) {
            DXLog.LOGE(ServiceCallbackController.decodeString(""),
                    new StringBuilder().insert(0, DroidXState.decodeString("")).append(strResult).toString());
            // The reason follows a four-character prefix; one specific reason gives type -2 and
            // every other reason gives -1.
            String strReason = strResult.substring(4);

            ScanResult result = new ScanResult();
            if (ServiceCallbackController.decodeString("").equals(strReason))
                result.setType(-2);
            else
                result.setType(-1);

            scanResults.add(result);
        } else {
            // Success output is split into records by one separator, and each record into fields
            // by a second one.
            String[] strArrReport = strResult.split(DroidXState.decodeString(""));

            nDetected = 0;

            // Total used in the per-record log: the loop stops before the final split piece, so
            // with three pieces it parses two and logs 1 and 2 against a total of 2.
            String strDetected = Integer.toString(strArrReport.length - 1);
            for (int i = 0; i < strArrReport.length - 1; i++) {
                String[] singleResult = strArrReport[i].split(ServiceCallbackController.decodeString(""));

                if (singleResult.length >= 3) {
                    ScanResult result = new ScanResult();

                    // Field 1 is the scanned file path; the package name is read from that file,
                    // so it is empty when the path is not a parsable APK.
                    String strPackageName = getPackageNameFromApk(singleResult[1]);

                    result.setPackageName(strPackageName);
                    result.setTargetPath(singleResult[1]);

                    // Type 0 when the path starts with either of two prefixes, 1 otherwise.
                    if (singleResult[1].startsWith(DroidXState.decodeString(""))
                            || singleResult[1].startsWith(ServiceCallbackController.decodeString("")))
                        result.setType(0);
                    else
                        result.setType(1);

                    if (Integer.parseInt(singleResult[3]) < 10)
                        result.setResultCode(1);
                    else if (Integer.parseInt(singleResult[3]) == 0)
                        result.setResultCode(0);
                    else
                        result.setResultCode(2);

                    // Field 2 is the detection description; the second description is set empty
                    // here.
                    result.setDescription(singleResult[2]);
                    result.setDescription2("");

                    if (result.getResultCode() != 0) {
                        scanResults.add(result);
                        DXLog.LOGD(DroidXState.decodeString(""),
                                new StringBuilder().insert(0, ServiceCallbackController.decodeString(""))
                                        .append(i + 1)
                                        .append(DroidXState.decodeString(""))
                                        .append(strDetected)
                                        .append(ServiceCallbackController.decodeString(""))
                                        .append(singleResult[2])
                                        .append(DroidXState.decodeString(""))
                                        .append(singleResult[1])
                                        .append(ServiceCallbackController.decodeString(""))
                                        .append(strPackageName)
                                        .toString());
                        // nDetected counts only the kept results and feeds the summary log below.
                        ++nDetected;
                    }
                }
            }

            DXLog.LOGD(DroidXState.decodeString(""),
                    new StringBuilder().insert(0, ServiceCallbackController.decodeString(""))
                            .append(nDetected)
                            .toString());

            if (nDetected == 0) {
                DXLog.LOGD(DroidXState.decodeString(""),
                        ServiceCallbackController.decodeString(""));
            }
        }

        return scanResults;
    }

    /**
     * Dispatches on the job code held in state. Code 10 runs an update, 9 and 11 run rooting
     * checks, and 0, 1, 2, 4, 5, 7, 8, 13 and 14 run scans in the final branch; any other code
     * returns after only clearing the scan results. Nothing at all happens when engine
     * initialisation has not succeeded.
     */
    private void runScan() {
        if (!BEngineHelper.isInitSucceeded()) {
            DXLog.LOGW(DroidXState.decodeString(""),
                    ServiceCallbackController.decodeString(""));
            return;
        }

        // With no Context and code -1 the task stops before touching the engine; a null Context
        // with other codes continues, and modes 1 and 14 then report no results.
        if (context == null && EngineContext.getLastResultCode(this.state) == -1) {
            DXLog.LOGW(DroidXState.decodeString(""),
                    ServiceCallbackController.decodeString(""));
            return;
        }

        // Results from any earlier use of this state are dropped first, so modes that never create
        // a list leave scan results null.
        EngineContext.setScanResults(this.state, (ArrayList<ScanResult>) null);

        if (EngineContext.getLastResultCode(this.state) == 7
                || EngineContext.getLastResultCode(this.state) == 0
                || EngineContext.getLastResultCode(this.state) == 1
                || EngineContext.getLastResultCode(this.state) == 2
                || EngineContext.getLastResultCode(this.state) == 10
                || EngineContext.getLastResultCode(this.state) == 4
                || EngineContext.getLastResultCode(this.state) == 5
                || EngineContext.getLastResultCode(this.state) == 8
                || EngineContext.getLastResultCode(this.state) == 9
                || EngineContext.getLastResultCode(this.state) == 11
                || EngineContext.getLastResultCode(this.state) == 13
                || EngineContext.getLastResultCode(this.state) == 14
                ) {
            // Update mode: the value returned by performUpdate is kept as the pending code for
            // whoever reads this state.
            if (EngineContext.getLastResultCode(this.state) == 10) {
                EngineContext.setPendingCode(this.state,
                        BEngineHelper.performUpdate(
                                engineHelper,
                                context
                        )
                );

            } else if (EngineContext.getLastResultCode(this.state) == 9) {
                // Rooting mode 9: the rooting list is replaced before parsing, so an empty or null
                // engine reply leaves an empty list.
                String strResult = BEngineJNI.RootingCheck(context, 0);

                EngineContext.setRootingResults(this.state,
                        new ArrayList<RootingResult>()
                );

                if (strResult != null && strResult.length() > 0) {
                    if (strResult.startsWith(DroidXState.decodeString(""))) {
                        DXLog.LOGE(ServiceCallbackController.decodeString(""),
                                new StringBuilder().insert(0, DroidXState.decodeString(""))
                                        .append(strResult)
                                        .toString());
                        // On an error reply, the text after a two-character prefix is split and
                        // its first field picks type -2 for one specific value and -1 otherwise;
                        // the list then holds only that entry.
                        String strReason = strResult.substring(2);
                        String[] arrResult = strReason.split(ServiceCallbackController.decodeString(""));

                        RootingResult result = new RootingResult();

                        if (DroidXState.decodeString("").equals(arrResult[0]))
                            result.setType(-2);
                        else
                            result.setType(-1);

                        EngineContext.getRootingResults(this.state).add(result);
                    } else {
                        String[] strArrLines = strResult.split(ServiceCallbackController.decodeString(""));

                        for (int i = 0; i < strArrLines.length; i++) {
                            // Only lines with the expected prefix are findings; the first such
                            // line with fewer than four fields ends parsing, keeping findings
                            // already added.
                            if (strArrLines[i].startsWith(DroidXState.decodeString(""))) {
                                String[] strArrRootingResults = strArrLines[i].split(ServiceCallbackController.decodeString(""));

                                if (strArrRootingResults.length < 4)
                                    break;

                                RootingResult result = new RootingResult();

                                try {
                                    // A non-numeric type field becomes type 0 rather than dropping
                                    // the finding.
                                    result.setType(Integer.parseInt(strArrRootingResults[0]));
                                } catch (Exception e) {
                                    result.setType(0);
                                }

                                result.setPath(strArrRootingResults[1]);
                                result.setDescription(strArrRootingResults[2]);
                                result.setDetailDescription(strArrRootingResults[3]);

                                EngineContext.getRootingResults(this.state).add(result);
                            }
                        }
                    }
                }
            } else if (EngineContext.getLastResultCode(this.state) == 11) {
                // Mode 11 hands the input, cast to ResultRecorder, to the engine as its listener
                // before starting the extended check, then reads the helper's version cache, whose
                // keys are Long values.
                BEngineJNI.setListener(
                        (ResultRecorder) input
                );

                BEngineJNI.RootingCheckEx(0);
                EngineContext.setRootingResults(this.state, new ArrayList<RootingResult>());

                int nSize = BEngineHelper.getVersionCache(engineHelper).size();
                if (nSize != 0) {
                    // Keys are copied into an array first, then each value is fetched by key in
                    // the cache's iteration order.
                    long[] rkeys = new long[nSize];

                    int i = 0;
                    Iterator it = BEngineHelper.getVersionCache(engineHelper).keySet().iterator();
                    while (it.hasNext()) {
                        rkeys[i++] = (Long) it.next();
                    }

                    for (long ikey : rkeys) {
                        // A negative key marks a failed check: whatever was collected is cleared
                        // and replaced by one entry, type -2 for key -20 and -1 for any other
                        // negative key, and the remaining keys are ignored.
                        if (ikey < 0) {
                            RootingResult result = new RootingResult();
                            if (ikey == -20) {
                                result.setType(-2);
                            } else {
                                result.setType(-1);
                            }

                            EngineContext.getRootingResults(this.state).clear();
                            EngineContext.getRootingResults(this.state).add(result);
                            break;
                        }

                        Long key = new Long(ikey);

                        String val = (String) BEngineHelper.getVersionCache(engineHelper).get(key);

                        // Each value needs at least two fields, description then path; a value
                        // with fewer stops the loop and keeps the entries already added.
                        String[] strArrLines = val.split(DroidXState.decodeString(""));
                        if (strArrLines.length < 2)
                            break;

                        RootingResult result = new RootingResult();

                        // Type keeps the key modulo 1024 with 0x400 set: key 3 gives 1027, key
                        // 1027 also gives 1027, and key 2048 gives 1024.
                        result.setType(0x400 | ((int) (Math.abs(ikey) % 1024)));
                        result.setPath(strArrLines[1]);
                        result.setDescription(strArrLines[0]);

                        EngineContext.getRootingResults(this.state).add(result);
                    }
                } else {
                    // With an empty cache the plain rooting check is used instead, and at most one
                    // finding is reported.
                    String strResult = BEngineJNI.RootingCheck(context, 0);

                    if (strResult != null && strResult.length() > 0) {
                        if (strResult.startsWith(ServiceCallbackController.decodeString(""))) {
                            DXLog.LOGE(DroidXState.decodeString(""),
                                    new StringBuilder().insert(0, ServiceCallbackController.decodeString(""))
                                            .append(strResult)
                                            .toString());
                            // Error replies are handled as in mode 9: two-character prefix, then
                            // the first field chooses type -2 or -1.
                            String strReason = strResult.substring(2);
                            String[] arrResult = strReason.split(DroidXState.decodeString(""));

                            RootingResult result = new RootingResult();
                            if (ServiceCallbackController.decodeString("").equals(arrResult[0]))
                                result.setType(-2);
                            else
                                result.setType(-1);

                            EngineContext.getRootingResults(this.state).add(result);
                        } else {
                            String[] strArrLines = strResult.split(DroidXState.decodeString(""));

                            // keeps only the finding with the lowest type value
                            int nRet = 14336;
                            // Collects the chosen finding; it is added after the loop even when no
                            // line matched, then keeping the fields a new RootingResult starts
                            // with.
                            RootingResult result = new RootingResult();

                            for (int i = 0; i < strArrLines.length; i++) {
                                if (strArrLines[i].startsWith(ServiceCallbackController.decodeString(""))) {
                                    String[] strArrRootingResults = strArrLines[i].split(DroidXState.decodeString(""));

                                    // A line with fewer than four fields ends the scan of the
                                    // reply; the best finding so far is still added.
                                    if (strArrRootingResults.length < 4)
                                        break;

                                    int nNewResult = 0;

                                    try {
                                        nNewResult = Integer.parseInt(strArrRootingResults[0]);
                                    } catch (Exception e) {
                                        nNewResult = 0;
                                    }

                                    // A negative engine type is copied to the result without
                                    // lowering nRet, so a later matching line can still overwrite
                                    // it.
                                    if (nNewResult < 0) {
                                        result.setType(nNewResult);
                                    } else {
                                        String strCategory = strArrRootingResults[2];
                                        // Category and path suffix map to a rank: the first
                                        // category gives 8192 for paths ending in the suffix and
                                        // 12288 otherwise, the second gives 10240, and two more
                                        // give 12288. Lines ranked 12288, 8192 and 10240 in that
                                        // order end with 8192, and a tie keeps the earlier line
                                        // because the test is strictly greater.
                                        if (strCategory.equals(ServiceCallbackController.decodeString(""))) {
                                            if (strArrRootingResults[1].endsWith(ServiceCallbackController.decodeString(""))) {
                                                if (nRet > 8192) {
                                                    nRet = 8192;
                                                    result.setType(8192);
                                                    result.setPath(strArrRootingResults[1]);
                                                    result.setDescription(strArrRootingResults[2]);
                                                    result.setDetailDescription(strArrRootingResults[3]);
                                                }
                                            } else {
                                                if (nRet > 12288) {
                                                    nRet = 12288;
                                                    result.setType(12288);
                                                    result.setPath(strArrRootingResults[1]);
                                                    result.setDescription(strArrRootingResults[2]);
                                                    result.setDetailDescription(strArrRootingResults[3]);
                                                }
                                            }
                                        } else if (strCategory.equals(DroidXState.decodeString(""))) {
                                            if (nRet > 10240) {
                                                nRet = 10240;
                                                result.setType(10240);
                                                result.setPath(strArrRootingResults[1]);
                                                result.setDescription(strArrRootingResults[2]);
                                                result.setDetailDescription(strArrRootingResults[3]);
                                            }
                                        } else if (strCategory.equals(ServiceCallbackController.decodeString(""))
                                                || strCategory.equals(DroidXState.decodeString(""))) {
                                            if (nRet > 12288) {
                                                nRet = 12288;
                                                result.setType(12288);
                                                result.setPath(strArrRootingResults[1]);
                                                result.setDescription(strArrRootingResults[2]);
                                                result.setDetailDescription(strArrRootingResults[3]);
                                            }
                                        }
                                    }
                                }
                            }

                            EngineContext.getRootingResults(this.state).add(result);
                        }
                    }
                }
            } else {
                // Scan modes start with the async flag cleared and the stop request reset to 0, so
                // a stop left over from an earlier scan does not cancel this one; a stop state of
                // 1 set later is what ends the loops below early.
                BEngineHelper.bRunningAsynctask = false;

                BEngineHelper.setStopState(0);
                // Folder scan: the folder list is passed to the engine, the code becomes -2 for
                // the count and scan calls below, and the input is kept as the message.
                if (EngineContext.getLastResultCode(this.state) == 4) {
                    BEngineJNI.SetFolderList((String) input);
                    EngineContext.setLastResultCode(this.state, -2);
                    EngineContext.setMessage(this.state, (String) input);
                }

                // Path-list scan: paths are joined one per line; the code becomes -2 only when the
                // input is an ArrayList, otherwise it stays 5 and the package-list step below is
                // skipped.
                if (EngineContext.getLastResultCode(this.state) == 5) {
                    if (input instanceof ArrayList<?>) {
                        ArrayList<String> arrPaths = (ArrayList<String>) input;
                        StringBuilder sbScanPaths = new StringBuilder();
                        for (String path : arrPaths) {
                            sbScanPaths.append(path).append('\n');
                        }
                        DXLog.LOGD(DroidXState.decodeString(""),
                                new StringBuilder().insert(0, ServiceCallbackController.decodeString(""))
                                        .append(sbScanPaths)
                                        .toString());
                        BEngineJNI.SetFolderList(sbScanPaths.toString());
                        EngineContext.setLastResultCode(this.state, -2);
                        EngineContext.setDirectoryPaths(this.state, arrPaths);
                    }
                }


                // Running-process scan: each process name is resolved as an installed package, its
                // APK is scanned directly with ScanPackage, and each detection is added to the
                // results and announced as a code 12 progress context; it returns without the bulk
                // polling below.
                if (EngineContext.getLastResultCode(this.state) == 1) {
                    final List<ActivityManager.RunningAppProcessInfo> procInfos = (List<ActivityManager.RunningAppProcessInfo>) input;
                    EngineContext.setScanResults(this.state, new ArrayList<ScanResult>());

                    DXLog.LOGD(DroidXState.decodeString(""),
                            new StringBuilder().insert(0, ServiceCallbackController.decodeString(""))
                                    .append(procInfos.size()).toString());
                    // The depth counts every process, including ones later skipped, so the
                    // progress total can exceed the number of detections.
                    EngineContext.setScanDepth(this.state, procInfos.size());

                    int nDetected = 0;

                    for (final ActivityManager.RunningAppProcessInfo appProcessInfo : procInfos) {
                        // A stop request ends the loop between processes; results found so far
                        // stay in state.
                        if (BEngineHelper.getStopState() == 1)
                            break;

                        ScanResult result = new ScanResult();

                        String procName = appProcessInfo.processName;

                        result.setPackageName(procName);
                        result.setType(0);

                        // Without a Context no package can be resolved, so every process is
                        // skipped and the result list stays empty.
                        if (context == null) {
                            continue;
                        }

                        PackageManager pm = context.getPackageManager();
                        PackageInfo packageInfo = null;

                        try {
                            // Process names that are not package names, such as named secondary
                            // processes of an app, raise NameNotFoundException and are skipped.
                            packageInfo = pm.getPackageInfo(appProcessInfo.processName, 0);
                        } catch (PackageManager.NameNotFoundException e) {
                            DXLog.LOGD(DroidXState.decodeString(""), ServiceCallbackController.decodeString(""));
                            continue;
                        }

                        String apkPath = packageInfo.applicationInfo.sourceDir;
                        String strResult = null;
                        // APKs whose path starts with one prefix are not scanned.
                        if (apkPath != null && apkPath.startsWith(DroidXState.decodeString(""))) {
                            continue;
                        }

                        result.setTargetPath(apkPath);

                        strResult = BEngineJNI.ScanPackage(apkPath, BEngineHelper.getDefaultStatusCode(engineHelper));
                        DXLog.LOGD(ServiceCallbackController.decodeString(""),
                                new StringBuilder().insert(0, procName).append(DroidXState.decodeString(""))
                                        .append(apkPath)
                                        .append(ServiceCallbackController.decodeString(""))
                                        .append(strResult).toString());

                        ScanResult scanResult = null;
                        // An empty or blank engine reply counts as no detection; otherwise
                        // parseResultFor gets the prepared result, and a null return means nothing
                        // to report.
                        if (strResult != null && !strResult.trim().equals("")) {
                            scanResult = BEngineHelper.parseResultFor(engineHelper, strResult, result);
                        }

                        if (scanResult != null) {
                            EngineContext.getScanResults(this.state).add(scanResult);
                            // A fresh context, not this task's state, is posted for each
                            // detection, carrying code 12, the process count as depth and the
                            // running detection count.
                            EngineContext state = new EngineContext(this.engineHelper);
                            EngineContext.setLastResultCode(state, 12);
                            EngineContext.setScanDepth(state, EngineContext.getScanDepth(this.state));
                            EngineContext.setTotalCount(state, ++nDetected);
                            EngineContext.setFilePath(state, scanResult.getTargetPath());
                            BEngineHelper.postEngineTask(engineHelper, state);
                        }
                    } // for

                    return;
                }

                // Single-package scan: on a detection the code stays 13 and the context's file
                // path is set to the package name, not the file path.
                if (EngineContext.getLastResultCode(this.state) == 13) {
                    String strResult = null;
                    EngineContext.setScanResults(this.state, new ArrayList<ScanResult>());
                    String[] arrInput = (String[]) input;
                    String packageName = arrInput[0];
                    String filePath = arrInput[1];

                    ScanResult result = new ScanResult();
                    result.setPackageName(packageName);
                    result.setType(0);
                    result.setTargetPath(filePath);

                    strResult = BEngineJNI.ScanPackage(filePath, BEngineHelper.getDefaultStatusCode(engineHelper));
                    DXLog.LOGD(DroidXState.decodeString(""),
                            new StringBuilder().insert(0, packageName)
                                    .append(ServiceCallbackController.decodeString(""))
                                    .append(filePath)
                                    .append(DroidXState.decodeString(""))
                                    .append(strResult)
                                    .toString());

                    ScanResult scanResult = null;

                    if (strResult != null && !strResult.trim().equals(""))
                        scanResult = BEngineHelper.parseResultFor(engineHelper, strResult, result);

                    if (scanResult != null) {
                        EngineContext.setLastResultCode(this.state, 13);
                        EngineContext.setFilePath(this.state, packageName);
                        EngineContext.getScanResults(this.state).add(scanResult);
                    }

                    return;
                } else if (EngineContext.getLastResultCode(this.state) == 14) {
                    EngineContext.setScanResults(this.state, new ArrayList<ScanResult>());

                    ScanResult result = new ScanResult();
                    String filePath = (String) input;

                    // Files shorter than 1000 bytes, including missing files since File.length
                    // returns 0 for them, end with an empty list and a null file path, as do a
                    // null Context and a failing archive lookup below.
                    if ((new File(filePath)).length() < 1000) {
                        EngineContext.setFilePath(this.state, (String) null);
                        EngineContext.getScanResults(this.state).clear();
                        return;
                    }

                    if (context == null) {
                        EngineContext.setFilePath(this.state, (String) null);
                        EngineContext.getScanResults(this.state).clear();
                        return;
                    }

                    PackageInfo packageInfo = null;

                    try {
                        packageInfo = context.getPackageManager().getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
                    } catch (Exception e) {
                        EngineContext.setFilePath(this.state, (String) null);
                        EngineContext.getScanResults(this.state).clear();
                        return;
                    }

                    // The package name is set only when the file parses as an APK; the scan runs
                    // either way.
                    if (packageInfo != null) {
                        String PackageName = packageInfo.applicationInfo.packageName;
                        result.setPackageName(PackageName);
                    }

                    result.setTargetPath(filePath);

                    String strResult = BEngineJNI.ScanPackage(filePath, BEngineHelper.getDefaultStatusCode(engineHelper));
                    DXLog.LOGD(ServiceCallbackController.decodeString(""),
                            new StringBuilder().insert(0, result.getPackageName())
                                    .append(DroidXState.decodeString(""))
                                    .append(filePath)
                                    .append(ServiceCallbackController.decodeString(""))
                                    .append(strResult)
                                    .toString());

                    ScanResult scanResult = null;

                    if (strResult != null && !strResult.trim().equals(""))
                        scanResult = BEngineHelper.parseResultFor(engineHelper, strResult, result);

                    if (scanResult != null) {
                        // Only a detection records the file path; otherwise the list stays empty.
                        EngineContext.setFilePath(this.state, filePath);
                        EngineContext.getScanResults(this.state).add(scanResult);
                    }

                    return;
                }

                // Code 2 becomes -1 and reuses the package list the engine already has; every code
                // other than 5 rebuilds it through writePackageList(0), and a failure stops the
                // job with a null file path.
                if (EngineContext.getLastResultCode(this.state) == 2) {
                    EngineContext.setLastResultCode(this.state, -1);
                } else if (EngineContext.getLastResultCode(this.state) != 5 && writePackageList(0) != 0) {
                    EngineContext.setFilePath(this.state, (String) null);
                    EngineContext.getScanResults(this.state).clear();
                    return;
                }

                String strCount = DroidXState.decodeString("");

                // The object count becomes the scan depth used in progress reports; code 7 is
                // counted as 4 but scanned as 7.
                if (EngineContext.getLastResultCode(this.state) == 7) {
                    strCount = BEngineJNI.CountObjects(4);
                } else
                    strCount = BEngineJNI.CountObjects(EngineContext.getLastResultCode(this.state));

                // A count that does not parse is logged and leaves the depth at 1.
                float fCount = 1.0f;

                try {
                    int tempCount = Integer.parseInt(strCount);
                    fCount = tempCount;
                } catch (Exception e) {
                    DXLog.LOGE(ServiceCallbackController.decodeString(""),
                            new StringBuilder().insert(0, DroidXState.decodeString(""))
                                    .append(e.getMessage())
                                    .toString());
                }

                EngineContext.setScanDepth(this.state, (int) fCount);
                // Starts the engine scan for the current code; progress and the final report are
                // then read back through GetEngineStatus.
                BEngineJNI.ScanObjectsThread(EngineContext.getLastResultCode(this.state), 2);

                // Polls every 100 ms, or every 300 ms while a stop is requested and the discard
                // counter is at most three.
                int nSleepMillis = 100;
                int nFailCount = 0;
                int nMaxFailRetryCount = 3;

                // poll the engine while its status line starts with ','
                String strStatus = ServiceCallbackController.decodeString("");
                while (strStatus.length() > 0 && strStatus.charAt(0) == ',') {
                    BEngineHelper.bRunningAsynctask = true;

                    if (BEngineHelper.getStopState() == 1 && nFailCount <= nMaxFailRetryCount) {
                        try {
                            strStatus = BEngineJNI.GetEngineStatus(BEngineHelper.getStopState());
                            Thread.sleep(nSleepMillis * 3);
                        } catch (InterruptedException e) {
                            DXLog.LOGE(DroidXState.decodeString(""),
                                    new StringBuilder().insert(0, ServiceCallbackController.decodeString(""))
                                            .append(e.getMessage())
                                            .toString());
                        }
                    } else {
                        try {
                            strStatus = BEngineJNI.GetEngineStatus(BEngineHelper.getStopState());
                            Thread.sleep(nSleepMillis);
                        } catch (InterruptedException e) {
                            DXLog.LOGE(DroidXState.decodeString(""),
                                    new StringBuilder().insert(0, ServiceCallbackController.decodeString(""))
                                            .append(e.getMessage())
                                            .toString());
                        }
                    }

                    // An error-prefixed status ends polling; it is replaced by one of two fixed
                    // values chosen from the first field after the two-character prefix, and
                    // parseScanOutput later receives that value.
                    if (strStatus.startsWith(DroidXState.decodeString(""))) {
                        DXLog.LOGE(ServiceCallbackController.decodeString(""),
                                new StringBuilder().insert(0, DroidXState.decodeString(""))
                                        .append(strStatus)
                                        .toString());
                        String strReason = strStatus.substring(2);
                        String[] arrResult = strReason.split(ServiceCallbackController.decodeString(""));

                        strStatus = DroidXState.decodeString("").equals(arrResult[0]) ?
                                ServiceCallbackController.decodeString("") :
                                DroidXState.decodeString("");

                        break;
                    }

                    // The first three polls are discarded: the counter rises and the status is
                    // reset to the loop's starting value so the loop runs again. After that, each
                    // status is logged when no stop is pending and then handled as progress.
                    if (nFailCount >= nMaxFailRetryCount && BEngineHelper.getStopState() != 1) {
                        DXLog.LOGI(DroidXState.decodeString(""),
                                new StringBuilder().insert(0, ServiceCallbackController.decodeString(""))
                                        .append(strStatus)
                                        .toString());
                    } else if (nFailCount < nMaxFailRetryCount) {
                        nFailCount++;
                        strStatus = ServiceCallbackController.decodeString("");
                        continue;
                    }

                    // Split into at most three parts so the path in part 2 keeps any separator it
                    // contains; part 1 is the count so far.
                    String[] arrStatus = strStatus.split(DroidXState.decodeString(""), 3);

                    try {
                        // Progress is posted only while no stop is requested; a malformed status
                        // is printed and skipped rather than ending the scan.
                        if (BEngineHelper.getStopState() == 0) {
                            EngineContext state = new EngineContext(this.engineHelper);
                            EngineContext.setLastResultCode(state, 12);
                            EngineContext.setScanDepth(state, EngineContext.getScanDepth(this.state));
                            EngineContext.setTotalCount(state, Integer.parseInt(arrStatus[1]));
                            EngineContext.setFilePath(state, arrStatus[2]);
                            BEngineHelper.postEngineTask(engineHelper, state);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The counter keeps rising past three; from then on it only chooses the sleep
                    // length and whether the status is logged.
                    nFailCount++;
                }

                // After a stopped scan the results are empty even if the engine reported
                // detections; otherwise the status that ended the loop is parsed.
                if (BEngineHelper.getStopState() == 0) {
                    EngineContext.setScanResults(this.state, parseScanOutput(strStatus));
                } else {
                    EngineContext.setScanResults(this.state, new ArrayList<ScanResult>());
                }

                // Cleared after polling, so the flag is true only while the status loop runs.
                BEngineHelper.bRunningAsynctask = false;
            }
        }
    }
}
