/*
 * Runs a native scanning engine through BEngineJNI for registered observers. It loads the library
 * and the pattern version, copies bundled pattern assets into the app data directory when the
 * installed version parses below a fixed threshold, and starts scans, rooting checks and pattern
 * updates on ScanTask threads. Static state (observers, runningAction, canStartScan,
 * stopRequested, initSucceeded) is shared by all instances and works alongside DroidXState's
 * engine state. Entry points that see DroidXState.IsRunning() start nothing; they report a -100
 * value to the observers instead. Overloads taking a package name first call startEngineAction on
 * the matching observer, then delegate to the overload without it, and notifyOfThreadComplete
 * hands each finished task's state to the main looper.
 */
package net.melvivio.droidx3.engine.bengine;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import net.melvivio.d3o.scan.EngineMessageHandler;
import net.melvivio.d3o.scan.RootingScanCrashHandler;
import net.melvivio.d3o.scan.ScanTask;
import net.melvivio.d3o.scan.RootingCheckCrashHandler;
import net.melvivio.d3o.scan.ThreadCompletionListener;
import net.melvivio.d3o.scan.VersionFetchTask2;
import net.melvivio.d3o.scan.EngineContext;
import net.melvivio.d3o.scan.EngineLogSink;
import net.melvivio.d3o.scan.EngineNoOpSink;
import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.DroidXState;
import net.melvivio.droidx3.common.GlobalValues;
import net.melvivio.droidx3.common.UsableAsyncTask;
import net.melvivio.droidx3.common.Util;
import net.melvivio.droidx3.engine.EngineResultObserver;
import net.melvivio.droidx3.engine.IEngineHelper;
import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.moduleinterface.ServiceCallbackController;

/**
 * Native Code 를 호출하는 클래스.
 */
public class BEngineHelper implements IEngineHelper, ThreadCompletionListener<ScanTask> {

    /**
     * Cleared to false by notifyOfThreadComplete whenever a ScanTask reports completion.
     */
    public static boolean bRunningAsynctask = false;

    /**
     * Action codes are passed to ScanTask, stored in runningAction, reported through
     * observer.startEngineAction and tagged onto EngineContext results with setLastResultCode;
     * scanOneDirectory(String, String) and scanAllFiles(String) use the literal codes 3 and 6
     * instead.
     */
    private final static int SCAN_INSTALLED_ACTION = 0;
    private final static int SCAN_DIRECTORY_ACTION = 4;
    private final static int SCAN_DIRECTORIES_ACTION = 5;
    private final static int SCAN_ALL_FILES_ACTION = 7;
    private final static int FAST_SCAN_ACTION = 8;
    private final static int ROOT_CHECK_ACTION = 9;
    private final static int UPDATE_ENGINE_ACTION = 10;
    private final static int ROOT_SCAN_ACTION = 11;
    private final static int SCAN_PACKAGE_ACTION = 13;
    private final static int SCAN_FILE_ACTION = 14;
    private final static int SCAN_PACKAGE_NAMED_ACTION = 1;
    private final static int SCAN_FILE_NAMED_ACTION = 2;
    private final static int ACTION_RESERVED = 12;

    /**
     * Update server address; resetForPackage resets it, the service callback in initEngine may
     * override it, and runEngineUpdate and getCurrentServerPatternVersion read it.
     */
    private String serverUrl = ScanResult.IIIiiiIIiI("");
    /**
     * Port handed to BEngineJNI.UpdateEngine; falls back to DEFAULT_SERVER_PORT on each
     * resetForPackage and whenever the callback's port string does not parse.
     */
    private int serverPort = 443;

    private final static int DEFAULT_SERVER_PORT = 443;

    private Context appContext;
    /**
     * Passed as the customer id to UpdateEngine and built into the server version URL; set by
     * resetForPackage, the service callback and updateEngine(String).
     */
    private String packageName = DroidXState.IIIiiiIIiI("");
    /**
     * Update time limit in whole seconds, derived in resetForPackage from the millisecond value in
     * GlobalValues.
     */
    private int updateMaxTime = 8;

    private final static String resultKey = ScanResult.IIIiiiIIiI("");
    private final static String stateKey = DroidXState.IIIiiiIIiI("");
    /**
     * Static, so one value covers every instance; 0 means nothing is marked, and initEngine skips
     * initialization while it equals UPDATE_ENGINE_ACTION.
     */
    private static int runningAction = 0;

    /**
     * Gate for the bulk scans (installed packages, all files, one directory, directories): cleared
     * when one starts, reopened by notifyOfThreadComplete and by actionStop.
     */
    private static boolean canStartScan = true;
    /**
     * Set by loadEngineVersion from initResultCode; while false, initEngine loads the native
     * library again on the next registration.
     */
    private static boolean initSucceeded = false;
    /**
     * 1 after actionStop, back to 0 when loadEngineVersion runs or a ScanTask completes;
     * getStopState and setStopState expose it.
     */
    private static int stopRequested = 0;
    private String patternFilePath = ScanResult.IIIiiiIIiI("");
    /**
     * Refreshed after every runEngineUpdate: the native measured size on success, 0 otherwise.
     */
    private static int patternSize = 0;

    /**
     * Static list shared by all instances; registerObserver replaces the first entry with the same
     * package name before adding the new one.
     */
    private static ArrayList<EngineResultObserver> observers = new ArrayList<EngineResultObserver>();
    /**
     * 0 when initialization succeeded, 101 when verifyPatternDir rejects the pattern directory,
     * 102 when copying assets failed; a failed library load reports 100 directly without storing
     * it.
     */
    private static int initResultCode = 0;

    /**
     * Pattern version last read from the engine or returned by an update.
     */
    private static String localPatternVersion;
    /**
     * Handshake flag: getCurrentServerPatternVersion sets it and polls until
     * setVersionFetchPending clears it, with the value delivered through setFetchedVersion.
     */
    private static boolean versionFetchPending = false;
    private static String fetchedVersion = null;
    /**
     * With the 200 ms sleep in initEngine, 16 attempts give at most about 3.2 seconds of waiting.
     */
    private final static int MAX_WAIT_ATTEMPTS = 16;

    /**
     * Read from GlobalValues at each installed-package scan; nonzero selects FAST_SCAN_ACTION
     * instead of SCAN_INSTALLED_ACTION.
     */
    private int fastScanMode = 0;
    /**
     * Returned by runEngineUpdate when there is no network; equal to the code it returns for a
     * failed update.
     */
    private int defaultStatusCode = 2;
    /**
     * Not read or written here apart from being handed out by getVersionCache.
     */
    private HashMap<Long, String > versionCache = new HashMap<Long, String>();

    /**
     * Because runningAction and the engine state are shared, creating any instance resets them for
     * all instances.
     */
    public BEngineHelper() {
        DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
        runningAction = 0;
    }

    /**
     * Deletes each direct child of pathElement, then pathElement itself if it is a directory and
     * the last child deletion succeeded, repeating while pathElement exists; the return value is
     * the result of the last delete. For a regular file listFiles returns null, and the resulting
     * exception is logged and false returned.
     */
    private boolean deleteRecursively(File pathElement) {
        boolean deleted = false;
        boolean marker = false;
        try {
            while (pathElement.exists()) {
                File[] files = pathElement.listFiles();
                for (File item : files) {
                    marker = item.delete();
                }
                if (marker && pathElement.isDirectory()) {
                    marker = pathElement.delete();
                }
            }
            deleted = marker;
        } catch (Exception e) {
            DXLog.LOGD(DroidXState.IIIiiiIIiI(""), ScanResult.IIIiiiIIiI(""));
        }
        return deleted;
    }

    /**
     * Removes by equals through ArrayList.remove; only the first equal entry goes.
     */
    @Override
    public void removeObserver(EngineResultObserver observer) {
        observers.remove(observer);
    }

    /**
     * Removes at most one observer, the first whose package name matches; packagename must not be
     * null because equals is called on it.
     */
    @Override
    public void removeObserver(String packagename) {
        Iterator iter = observers.iterator();
        while (iter.hasNext()) {
            EngineResultObserver item = (EngineResultObserver) iter.next();
            if (packagename.equals(item.getPackagename())) {
                iter.remove();
                break;
            }
        }
    }

    /**
     * Initialization runs synchronously on the caller's thread for each registration and may sleep
     * while another action is running.
     */
    @Override
    public void registerObserver(Context context, EngineResultObserver engineResultObserver) {
        Iterator iter = observers.iterator();
        while (iter.hasNext()) {
            EngineResultObserver item = (EngineResultObserver) iter.next();
            if (engineResultObserver.getPackagename().equals(item.getPackagename())) {
                iter.remove();
                break;
            }
        }
        observers.add(engineResultObserver);
        initEngine(context,engineResultObserver);
    }

    /**
     * Forwards to every registered observer, whatever package name each one has.
     */
    @Override
    public void passExtraIntArrayValueToObserver(int key, String packageName, int[] arr) {
        Iterator localIterator = observers.iterator();
        while (localIterator.hasNext()) {
            EngineResultObserver observer = (EngineResultObserver) localIterator.next();
            observer.onReceiveExtraIntArrayValue(key, packageName, arr);
        }
    }

    /**
     * Prepares the engine for a newly registered observer: resets per-package settings, waits
     * briefly for a running action, applies the service callback's server settings, then either
     * loads the native library (first time) or reloads the version and checks the pattern
     * directory, reporting results through onInitializeComplete.
     */
    private void initEngine(Context context, EngineResultObserver observer) {
        appContext = context;
        String observerPackagename = observer.getPackagename();
        // Reset happens first so that values from the service callback below override the
        // defaults.
        resetForPackage(observerPackagename);
        // An update already marked as running makes this registration skip initialization
        // entirely.
        if (UPDATE_ENGINE_ACTION == runningAction) return;

        // waits while another engine action is still running
        int ic = 0;
        // After MAX_WAIT_ATTEMPTS tries the code continues even if the engine is still busy.
        while (ic != MAX_WAIT_ATTEMPTS && DroidXState.IsRunning()) {
            try {
                Thread.sleep(200L);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            ++ic;
        }
        // Marks the update action before the slow work so a concurrent initEngine returns at the
        // early check above.
        runningAction = UPDATE_ENGINE_ACTION;
        observer.startEngineAction(UPDATE_ENGINE_ACTION);
        DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_INIT);
        if (ServiceCallbackController.getServiceCallback() != null) {
            String[] result = ServiceCallbackController.getServiceCallback().onBEngineHelperInitializeSetUrl();
            // The callback array holds URL, package name and port in that order; each is applied
            // only when non-empty, and an array of any other length is ignored.
            if (result != null && result.length == 3) {
                if (result[0] != null && result[0].length() > 0) {
                    this.serverUrl = result[0];
                }

                if (result[1] != null && result[1].length() > 0) {
                    this.packageName = result[1];
                }
                try {
                    if (result[2] != null && result[2].length() > 0) {
                        this.serverPort = Integer.parseInt(result[2]);
                    }
                } catch (NumberFormatException e) {
                    DXLog.LOGE(ScanResult.IIIiiiIIiI(""), DroidXState.IIIiiiIIiI("") + e.getMessage());
                }
            }
        }
        // The library load and data directory prefix happen only until one initialization
        // succeeds; later registrations just reload the version and check the directory.
        if (!initSucceeded) {
            boolean loaded = BEngineJNI.LoadLibrary(appContext);
            // The prefix is the files directory path up to the first occurrence of a fixed string
            // joined with the package name; if that text is absent, indexOf gives -1 and substring
            // throws.
            BEngineJNI.SetDataDirPreFix(
                context.getFilesDir().getAbsolutePath()
                    .substring(
                        0,
                        context.getFilesDir().getAbsolutePath()
                            .indexOf(ScanResult.IIIiiiIIiI("") + context.getPackageName())
                    )
            );
            // Runs before the load result is checked, so after a failed load the observers first
            // receive this method's code and then 100.
            loadEngineVersion();
            if (!loaded) {
                Iterator localIterator = observers.iterator();
                while (localIterator.hasNext()) {
                    EngineResultObserver resultObserver = (EngineResultObserver) localIterator.next();
                    resultObserver.onInitializeComplete(100);
                }
                resetRunningAction();
                DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
                return;
            }
        } else {
            loadEngineVersion();
            // On later initializations, a pattern directory with an entry that cannot be read or
            // written produces 101, sent after loadEngineVersion's own notification.
            if (!verifyPatternDir()) {
                initResultCode = 101;
                Iterator localIterator = observers.iterator();
                while (localIterator.hasNext()) {
                    EngineResultObserver resultObserver = (EngineResultObserver) localIterator.next();
                    resultObserver.onInitializeComplete(initResultCode);
                }
                resetRunningAction();
                DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
            }
        }
    }

    /**
     * Reads the installed pattern and engine versions from native code and the embedded version
     * from assets, reinstalls assets when the installed version is below the threshold, then
     * records the result, notifies all observers and returns the engine to idle; synchronized on
     * the instance.
     */
    private synchronized void loadEngineVersion() {
        // Clears any stop request left from an earlier action.
        stopRequested = 0;
        String realPattern = BEngineJNI.GetVersion(patternFilePath, 0);
        String assetPattern = this.readEmbeddedVersion(appContext);
        String detectVersion = "";

        // Strings longer than 11 characters are split at a fixed separator: the first part is the
        // pattern version and the second the engine version; with no second part both stay as
        // read.
        if (realPattern.length() > 11) {
            String[] spattern = realPattern.split(DroidXState.IIIiiiIIiI(""));
            if (spattern.length > 1) {
                detectVersion = spattern[1];
                realPattern = spattern[0];
            }
        }
        if (assetPattern.length() != 0) {
            GlobalValues.setEmbeddedPatternVersion(assetPattern);
        }
        if (detectVersion.length() != 0) {
            GlobalValues.setEngineVersion(detectVersion);
        }

        DXLog.LOGD(ScanResult.IIIiiiIIiI(""), DroidXState.IIIiiiIIiI("") + realPattern);
        DXLog.LOGD(ScanResult.IIIiiiIIiI(""), DroidXState.IIIiiiIIiI("") + assetPattern);
        DXLog.LOGD(ScanResult.IIIiiiIIiI(""), DroidXState.IIIiiiIIiI("") + detectVersion);

        // Only the first eight characters are parsed, so "2023010112" gives 20230101; a string
        // shorter than eight characters or with non-digits leaves 0.
        int vcode = 0;
        try {
            vcode = Integer.parseInt(realPattern.substring(0, 8));
        } catch (Exception e) {
            // keeps 0 when the version has no numeric date prefix
        }

        // 0 from a failed parse is also below the threshold, so an unreadable version triggers the
        // asset copy too.
        if (vcode < 20220222) {
            DXLog.LOGD(ScanResult.IIIiiiIIiI(""), vcode + DroidXState.IIIiiiIIiI(""));
            // Reset so that only a copy failure (102) in copyAssetsToDataDir can make this
            // initialization fail.
            initResultCode = 0;
            copyAssetsToDataDir(appContext);
            // Re-reads the version after copying; only the pattern part is kept this time.
            realPattern = BEngineJNI.GetVersion(patternFilePath, 0);
            if (realPattern.length() > 11) {
                String[] spattern = realPattern.split(ScanResult.IIIiiiIIiI(""));
                if (spattern.length > 1) {
                    realPattern = spattern[0];
                }
            }
        }
        localPatternVersion = realPattern;
        DXLog.LOGD(DroidXState.IIIiiiIIiI(""), ScanResult.IIIiiiIIiI("") + localPatternVersion);

        // Negative codes also count as success here.
        initSucceeded = initResultCode <= 0;
        DXLog.LOGD(DroidXState.IIIiiiIIiI(""), ScanResult.IIIiiiIIiI(""));

        // Every observer is notified, not only the one being registered.
        for (EngineResultObserver observer : observers) {
            observer.onInitializeComplete(initResultCode);
        }

        resetRunningAction();
        DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);

    }

    /**
     * Copies the bundled pattern files from an asset folder into a folder under the app data
     * directory, overwriting files of the same name. A per-file failure sets initResultCode to 102
     * and stops copying, leaving earlier files in place; a failure outside that loop also deletes
     * the target folder.
     */
    private void copyAssetsToDataDir(Context context) {
        InputStream in = null;
        OutputStream out = null;
        File patternFileDir = null;

        try {
            AssetManager assetManager = context.getAssets();
            String[] files = assetManager.list(ScanResult.IIIiiiIIiI(""));
            patternFileDir = new File(context.getApplicationInfo().dataDir + DroidXState.IIIiiiIIiI(""));
            if (!patternFileDir.exists()) {
                patternFileDir.mkdir();

            } else {
                // Each asset keeps its file name inside the target folder.
                for (int i = 0; i < files.length; ++i) {
                    String filename = files[i];
                    try {
                        in = assetManager.open(ScanResult.IIIiiiIIiI("") + filename);
                        out = new FileOutputStream(
                                context.getApplicationInfo().dataDir + DroidXState.IIIiiiIIiI("") + filename);
                        copyStream(in, out);
                        out.flush();
                    } catch (Exception e) {
                        DXLog.LOGE(DroidXState.IIIiiiIIiI(""), e.getMessage());
                        initSucceeded = false;
                        initResultCode = 102;
                        // The break abandons the remaining assets once one copy fails.
                        break;
                    } finally {
                        // Streams are closed and nulled in finally so each iteration starts with
                        // fresh streams and a failed file does not leak them.
                        try {
                            if (in != null) {
                                in.close();
                                in = null;
                            }
                            if (out != null) {
                                out.close();
                                out = null;
                            }
                        } catch (IOException e) {
                            DXLog.LOGE(ScanResult.IIIiiiIIiI(""), e.getMessage());
                        }
                    }
                }
            }
        } catch (Exception e) {
            initSucceeded = false;
            DXLog.LOGE(ScanResult.IIIiiiIIiI(""), e.getMessage());
            if (patternFileDir != null) {
                deleteRecursively(patternFileDir);
            }
            initResultCode = 102;
        }
    }

    /**
     * A missing pattern directory counts as valid; an existing one must be a readable, writable
     * directory whose entries are all readable and writable, so an empty directory passes.
     */
    public boolean verifyPatternDir() {
        File patternDir = new File(appContext.getApplicationInfo().dataDir + DroidXState.IIIiiiIIiI(""));
        if (patternDir.exists()) {
            if (patternDir.canRead() && patternDir.canWrite() && patternDir.isDirectory()) {
                File[] subFiles = patternDir.listFiles();

                for (File subFile : subFiles) {
                    if (!subFile.canRead() || !subFile.canWrite()) {
                        return false;
                    }
                }
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Converts the millisecond limit with integer division: 15000 gives 15 seconds and 1500 gives
     * 1.
     */
    private void resetForPackage(String pkg) {
        this.serverUrl = DroidXState.IIIiiiIIiI("");
        this.serverPort = DEFAULT_SERVER_PORT;
        this.packageName = pkg;
        int seconds = GlobalValues.getUpdateMaxTime() / 1000;
        this.updateMaxTime = seconds;
    }

    /**
     * Reads up to 1024 bytes of an asset and takes the little-endian int at byte offset 4 as a
     * decimal string, then inserts a fixed separator after the eighth digit: 1234567890 becomes
     * "12345678", the separator, then "90". With fewer than ten digits the substring throws and
     * the plain digit string is returned; with fewer than four bytes read the result is "".
     */
    private String readEmbeddedVersion(Context context) {
        InputStream in = null;
        String rval = "";
        try {
            in = context.getAssets().open(DroidXState.IIIiiiIIiI(""));
            byte[] buffer = new byte[1024];
            int length = 0;
            if (in != null) {
                length = in.read(buffer);
                if (length >= 4) {
                    ByteBuffer bb = ByteBuffer.wrap(buffer, 4, 8)
                            .order(ByteOrder.LITTLE_ENDIAN);
                    rval = "" + bb.getInt();
                }
                rval = rval.substring(0, 8) + ScanResult.IIIiiiIIiI("") + rval.substring(8, 10);
            }
        } catch (IOException | IndexOutOfBoundsException | NullPointerException e) {
            DXLog.LOGE(DroidXState.IIIiiiIIiI(""), Arrays.toString(e.getStackTrace()));
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return rval;
    }

    /**
     * Copies in 1024-byte chunks until end of stream; closing both streams is left to the caller.
     */
    private void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * These static accessors give the objects this helper passes itself to (ScanTask,
     * EngineContext, VersionFetchTask2, the sinks and crash handlers) a way to reach its private
     * state and methods.
     */
    public static int getStopState() {
        return stopRequested;
    }

    public static int getDefaultStatusCode(BEngineHelper instance) {
        return instance.defaultStatusCode;
    }

    public static int performUpdate(BEngineHelper instance, Context context) {
        return instance.runEngineUpdate(context);
    }

    public static Context getAppContext(BEngineHelper instance) {
        return instance.appContext;
    }

    /**
     * Returns the stored value so callers can use the call as an expression.
     */
    public static int setStopState(int value) {
        stopRequested = value;
        return value;
    }

    /**
     * Stores the server version fetched in the background; read by getCurrentServerPatternVersion
     * once versionFetchPending clears.
     */
    public static String setFetchedVersion(String value) {
        fetchedVersion = value;
        return value;
    }

    public static ArrayList<EngineResultObserver> getObservers() {
        return observers;
    }

    public static HashMap getVersionCache(BEngineHelper instance) {
        return instance.versionCache;
    }

    public static ScanResult parseResultFor(BEngineHelper instance, String result, ScanResult scanResult) {
        return instance.parseScanResult(result,scanResult);
    }

    public static void resetRunningActionOf(BEngineHelper instance) {
        instance.resetRunningAction();
    }

    public static void copyAssetsOf(BEngineHelper instance, Context context) {
        instance.copyAssetsToDataDir(context);
    }

    public static void postEngineTask(BEngineHelper helper, EngineContext scanState) {
        helper.postHandlerMessage(scanState);
    }

    public static boolean isInitSucceeded() {
        return initSucceeded;
    }

    public static boolean setVersionFetchPending(boolean value) {
        versionFetchPending = value;
        return value;
    }

    public static int getPatternSize() {
        return patternSize;
    }

    public static int getUpdateMaxTime(BEngineHelper instance) {
        return instance.updateMaxTime;
    }

    /**
     * Turns a native scan callback into a ScanResult. An empty string gives null. A string with a
     * fixed error prefix skips two characters, splits the rest and sets type -2 when the first
     * token equals a fixed string, else -1. Anything else must split into exactly two parts, name
     * and number: 0 means clean and gives null, below 10 sets result code 1, and 10 or more sets
     * 2. For example name plus "5" gives code 1 with description2 "5". A non-numeric number throws
     * NumberFormatException.
     */
    private ScanResult parseScanResult(String callback, ScanResult rval) {
        String[] sresult;
        if (callback.length() <= 0) {
            return null;
        } else if (callback.startsWith(DroidXState.IIIiiiIIiI(""))) {
            DXLog.LOGE(ScanResult.IIIiiiIIiI(""), DroidXState.IIIiiiIIiI("") + callback);
            String[] typeArray = callback.substring(2).split(ScanResult.IIIiiiIIiI(""));
            String spackage = typeArray[0];
            if (DroidXState.IIIiiiIIiI("").equals(spackage)) {
                rval.setType(-2);
            } else {
                rval.setType(-1);
            }
            return rval;
        } else {
            sresult = callback.split(ScanResult.IIIiiiIIiI(""));
            if (sresult.length == 2) {
                if (Integer.parseInt(sresult[1]) == 0) {
                    rval.setResultCode(0);
                } else if (Integer.parseInt(sresult[1]) < 10) {
                    rval.setResultCode(1);
                } else {
                    rval.setResultCode(2);
                }
                rval.setDescription(sresult[0]);
                rval.setDescription2(sresult[1]);
                if (rval.getResultCode() == 0) {
                    DXLog.LOGD(DroidXState.IIIiiiIIiI(""), ScanResult.IIIiiiIIiI(""));
                    rval = null;
                }
            } else {
                DXLog.LOGD(DroidXState.IIIiiiIIiI(""), ScanResult.IIIiiiIIiI(""));
                rval = null;
            }
            return rval;
        }
    }

    /**
     * Runs a native pattern update and returns 0 when a new version was installed, 1 when the
     * server returned the installed version, and 2 on failure; without a network connection it
     * returns defaultStatusCode without contacting the engine.
     */
    private int runEngineUpdate(Context context) {
        boolean netStatus = Util.isNetworkConnected(context);
        if (!netStatus) {
            DXLog.LOGD(ScanResult.IIIiiiIIiI(""), DroidXState.IIIiiiIIiI(""));
            return defaultStatusCode;
        }
        String usrl = this.serverUrl;
        int sport = this.serverPort;

        String cid = this.packageName;
        // When the URL starts with a fixed prefix, the first occurrence of a fixed substring is
        // removed before it is passed to native code.
        if (usrl.startsWith(DroidXState.IIIiiiIIiI(""))) {
            usrl = usrl.replaceFirst(ScanResult.IIIiiiIIiI(""), "");
        }
        DXLog.LOGI(DroidXState.IIIiiiIIiI(""), ScanResult.IIIiiiIIiI("") + usrl + DroidXState.IIIiiiIIiI("") + sport);
        DXLog.LOGI(ScanResult.IIIiiiIIiI(""), DroidXState.IIIiiiIIiI("") + cid + ScanResult.IIIiiiIIiI("") + this.updateMaxTime);
        // Version before the update, reduced to its pattern part, for comparison with the update
        // result.
        String updateVersion = BEngineJNI.GetVersion(this.patternFilePath, 0);
        if (updateVersion.length() > 11) {
            String[] vlist = updateVersion.split(DroidXState.IIIiiiIIiI(""));
            if (vlist.length > 1) {
                updateVersion = vlist[0];
            }
        }
        String rtval;
        // The customer log value is used when set; otherwise it is versionName and versionCode
        // joined by a fixed separator, or "" when the package lookup fails. The update runs in
        // finally so it happens in both cases.
        String hem = GlobalValues.getCustomerLogValue();
        if (hem == null) {
            try {
                String version = context.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
                int versionCode = context.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionCode;
                hem = version + ScanResult.IIIiiiIIiI("") + versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                hem = "";
            } finally {
                rtval = BEngineJNI.UpdateEngine(this, cid, usrl, sport, this.patternFilePath, this.updateMaxTime, hem);
            }
        } else {
            DXLog.LOGD(DroidXState.IIIiiiIIiI(""), ScanResult.IIIiiiIIiI("") + hem);
            rtval = BEngineJNI.UpdateEngine(this, cid, usrl, sport, this.patternFilePath, this.updateMaxTime, hem);
        }
        // Measured before the result is checked; measurePatternSize applies the same success test
        // as below and gives 0 on failure.
        patternSize = measurePatternSize(context, rtval);
        int rt;
        // A result counts as success when it is non-empty and does not start with character code
        // 42 (an asterisk). Null, empty or asterisk-prefixed results give 2 and keep the old
        // version.
        if (rtval != null && rtval.length() >= 1 && rtval.charAt(0) != 42) {
            if (updateVersion.equals(rtval)) {
                DXLog.LOGD(ScanResult.IIIiiiIIiI(""), updateVersion + DroidXState.IIIiiiIIiI("") + rtval + ScanResult.IIIiiiIIiI(""));
                rt = 1;
            } else {
                DXLog.LOGD(DroidXState.IIIiiiIIiI(""), updateVersion + ScanResult.IIIiiiIIiI("") + rtval + DroidXState.IIIiiiIIiI(""));
                updateVersion = rtval;
                rt = 0;
            }
        } else {
            DXLog.LOGD(DroidXState.IIIiiiIIiI(""), rtval);
            rt = 2;
        }
        // Stored even on failure, in which case it is the version read before the update.
        localPatternVersion = updateVersion;
        GlobalValues.setInstalledPatternVersion(updateVersion);
        return rt;
    }

    @Override
    public void scanOneFile(String packageName, String apkFilePath) {

        // Only the first observer with that package name is marked; with no match the scan still
        // runs and runningAction is left unchanged.
        for (EngineResultObserver observer : observers) {
            if (packageName.equals(observer.getPackagename())) {
                runningAction = SCAN_FILE_NAMED_ACTION;
                observer.startEngineAction(runningAction);
                break;
            }
        }
        this.scanOneFile(apkFilePath);
    }

    /**
     * Scans one installed package. While the engine is busy every observer gets a result of type
     * -100. A missing context, empty name, unknown package, or a system app excluded by the flag
     * sends null to every observer and returns the engine to idle. Otherwise the package name and
     * its APK path go to a SCAN_PACKAGE_ACTION thread.
     */
    @Override
    public void scanOnePackage(String packageName, boolean isIncludeSystemApps) {

        // Checked before the state change so a running action's state is not overwritten.
        if (DroidXState.IsRunning()) {
            ScanResult rval = new ScanResult();
            rval.setType(-100);
            for (EngineResultObserver observer : observers) {
                observer.onSingleScanComplete(rval);
            }
            resetRunningAction();
            return;
        }

        DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_SCAN);
        if (appContext == null) {
            for (EngineResultObserver observer : observers) {
                observer.onSingleScanComplete(null);
            }
            resetRunningAction();
            DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
            return;
        }

        if (null == packageName || DroidXState.IIIiiiIIiI("").equals(packageName)) {
            DXLog.LOGD(ScanResult.IIIiiiIIiI(""), DroidXState.IIIiiiIIiI(""));
            for (EngineResultObserver observer : observers) {
                observer.onSingleScanComplete(null);
            }
            resetRunningAction();
            DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
            return;
        }

        PackageManager pm = appContext.getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            DXLog.LOGD(ScanResult.IIIiiiIIiI(""), DroidXState.IIIiiiIIiI(""));

            for (EngineResultObserver observer : observers) {
                observer.onSingleScanComplete(null);
            }
            resetRunningAction();
            DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
            return;
        }
        String apkFilePath = pi.applicationInfo.sourceDir;

        if (!isIncludeSystemApps) {
            // An APK path beginning with a fixed prefix is treated as a system app and rejected
            // when system apps are excluded.
            if (apkFilePath != null && apkFilePath.startsWith(ScanResult.IIIiiiIIiI(""))) {
                for (EngineResultObserver observer : observers) {
                    observer.onSingleScanComplete(null);
                }
                resetRunningAction();
                DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
                return;
            }
        }

        startEngineThread(SCAN_PACKAGE_ACTION, new String[] { packageName, apkFilePath });
    }

    /**
     * Starts the rooting scan unless the engine is busy; when busy, a -100 progress tagged
     * ROOT_SCAN_ACTION goes to the main thread and false is returned.
     */
    @Override
    public boolean checkRootingEx() {

        if (DroidXState.IsRunning()) {
            EngineContext state;
            state = new EngineContext(this);
            EngineContext.setProgressValue(state, -100);
            EngineContext.setLastResultCode(state, ROOT_SCAN_ACTION);
            postHandlerMessage(state);
            return false;
        }

        DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_ROOT_SCAN);
        startEngineThread(ROOT_SCAN_ACTION, null);

        return true;

    }

    @Override
    public boolean scanInstalledPackages(boolean isIncludeSystemApps) {

        if (DroidXState.IsRunning()) {
            DXLog.LOGT(DroidXState.IIIiiiIIiI(""), ScanResult.IIIiiiIIiI("") + DroidXState.getEngineState().name());

            EngineContext state;

            state = new EngineContext(this);

            EngineContext.setProgressValue(state, -100);
            // The tag uses fastScanMode from the previous scan, because it is refreshed only after
            // the gate below.
            EngineContext.setLastResultCode(state, fastScanMode == 0 ? SCAN_INSTALLED_ACTION : FAST_SCAN_ACTION);

            postHandlerMessage(state);

            return false;
        }

        DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_SCAN);

        // A scan that already holds the gate makes this call return false without starting a
        // thread.
        if (!canStartScan) {
            return false;
        }

        canStartScan = false;

        // Read for each scan so a change in GlobalValues applies to the next one.
        fastScanMode = GlobalValues.getFastscanMode();
        DXLog.LOGT(DroidXState.IIIiiiIIiI(""), ScanResult.IIIiiiIIiI("") + fastScanMode);

        if (fastScanMode == 0) {
            startEngineThread(SCAN_INSTALLED_ACTION, null);
        } else {
            startEngineThread(FAST_SCAN_ACTION, null);
        }

        return true;
    }

    /**
     * Same busy check and gate as scanInstalledPackages, starting SCAN_ALL_FILES_ACTION with no
     * target.
     */
    @Override
    public boolean scanAllFiles() {

        if (DroidXState.IsRunning()) {
            EngineContext state;

            state = new EngineContext(this);

            EngineContext.setProgressValue(state, -100);
            EngineContext.setLastResultCode(state, SCAN_ALL_FILES_ACTION);

            postHandlerMessage(state);

            return false;
        }

        DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_SCAN);

        if (!canStartScan) {
            return false;
        }

        canStartScan = false;

        startEngineThread(SCAN_ALL_FILES_ACTION, null);

        return true;
    }

    @Override
    public void scanOnePackage(String packageName, String pkg, boolean isIncludeSystemApps) {

        for (EngineResultObserver observer : observers) {
            if (packageName.equals(observer.getPackagename())) {
                runningAction = SCAN_PACKAGE_NAMED_ACTION;
                observer.startEngineAction(runningAction);
                break;
            }
        }
        // Delegates with pkg as the package to scan; packageName only picks the observer to
        // notify.
        this.scanOnePackage(pkg, isIncludeSystemApps);
    }

    @Override
    public boolean checkRootingEx(String packageName) {

        for (EngineResultObserver observer : observers) {
            if (packageName.equals(observer.getPackagename())) {
                runningAction = ROOT_CHECK_ACTION;
                observer.startEngineAction(runningAction);
                break;
            }
        }
        // Marks the first matching observer, then runs the same rooting scan as the overload
        // without a name.
        return this.checkRootingEx();
    }

    @Override
    public boolean scanInstalledPackages(String packageName, boolean isIncludeSystemApps) {
        DXLog.LOGT(DroidXState.IIIiiiIIiI(""), ScanResult.IIIiiiIIiI("") + packageName);
        for (EngineResultObserver observer : observers) {
            if (packageName.equals(observer.getPackagename())) {
                runningAction = SCAN_DIRECTORIES_ACTION;
                observer.startEngineAction(runningAction);
                break;
            }
        }
        return this.scanInstalledPackages(isIncludeSystemApps);
    }

    @Override
    public boolean updateEngine(String packageName) {
        for (EngineResultObserver observer : observers) {
            if (packageName.equals(observer.getPackagename())) {
                runningAction = SCAN_ALL_FILES_ACTION;
                observer.startEngineAction(runningAction);
                break;
            }
        }
        // The given name replaces the customer id that runEngineUpdate sends to the server.
        this.packageName = packageName;
        return this.updateEngine();
    }

    /**
     * The path is passed to the scan thread without any existence check; a busy engine gets a -100
     * result sent to every observer.
     */
    @Override
    public void scanOneFile(String apkFilePath) {

        if (DroidXState.IsRunning()) {
            ScanResult rval = new ScanResult();
            rval.setType(-100);
            for (EngineResultObserver observer : observers) {
                observer.onSingleScanComplete(rval);
            }
            resetRunningAction();
            return;
        }

        DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_SCAN);
        startEngineThread(SCAN_FILE_ACTION, apkFilePath);
    }


    /**
     * Completion listener added by startEngineThread: posts the task's final state to the main
     * looper, then reopens the scan gate, clears the stop flag and clears bRunningAsynctask;
     * runningAction is left as it is.
     */
    @Override
    public void notifyOfThreadComplete(ScanTask thread) {
        postHandlerMessage(ScanTask.getState(thread));
        canStartScan = true;
        stopRequested = 0;
        bRunningAsynctask = false;

    }

    /**
     * Filters the paths and scans the rest on one thread: a path ending in a fixed suffix loses
     * its last character, and a path that does not exist is logged and skipped. For example, two
     * paths of which one exists start a scan of that one alone; none existing returns false.
     */
    @Override
    public boolean scanDirectories(ArrayList<String> paths) {

        if (DroidXState.IsRunning()) {

            EngineContext status = new EngineContext(this);

            EngineContext.setProgressValue(status, -100);
            EngineContext.setLastResultCode(status, SCAN_DIRECTORIES_ACTION);
            this.postHandlerMessage(status);

            return false;
        }

        DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_SCAN);

        if (paths == null || paths.size() == 0) {
            return false;
        }

        ArrayList<String> validDirectories = new ArrayList<String>();

        for (String path : paths) {
            if (path.endsWith(ScanResult.IIIiiiIIiI(""))) {
                path = path.substring(0, path.length() - 1);
            }
            try {
                File file = new File(path);
                if (file.exists()) {
                    validDirectories.add(path);
                } else {
                    DXLog.LOGD(DroidXState.IIIiiiIIiI(""), ScanResult.IIIiiiIIiI("") + path);
                }
            } catch (NullPointerException npe) {
                continue;
            }
        }

        if (validDirectories.size() == 0) {
            return false;
        }

        // The gate is checked only after filtering, so invalid input returns false without closing
        // it.
        if (!canStartScan) {
            return false;
        }

        canStartScan = false;

        startEngineThread(SCAN_DIRECTORIES_ACTION, validDirectories);

        return true;
    }

    @Override
    public String getCurrentLocalPatternVersion() {
        // Returns a fixed fallback string until a version has been loaded.
        if (this.localPatternVersion == null) {
            return DroidXState.IIIiiiIIiI("");
        }
        return this.localPatternVersion;
    }

    /**
     * Asks native code for the pattern size only when realver passes the same success test as
     * runEngineUpdate.
     */
    private int measurePatternSize(Context context, String realver) {
        return (realver != null && realver.length() >= 1 && 42 != realver.charAt(0)) ? BEngineJNI.MeasurePatternSize(0) : 0;
    }

    /**
     * Blocks the calling thread while a background task fetches the server version from a URL
     * built from serverUrl and packageName. It polls every 20 ms for up to 200 rounds (about 4 s),
     * but uses the fetched value only if the flag cleared within 100 rounds (about 2 s). The first
     * part of that value is returned when it starts with a fixed prefix; other outcomes give fixed
     * strings.
     */
    @Override
    public String getCurrentServerPatternVersion() {
        String rval;
        versionFetchPending = true;
        VersionFetchTask2 fetchBackground = new VersionFetchTask2(this);
        String spattern = serverUrl + ScanResult.IIIiiiIIiI("") + this.packageName + DroidXState.IIIiiiIIiI("");
        // On API 11 and later the fetch runs on the thread pool executor; earlier versions use
        // plain execute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            fetchBackground.executeOnExecutor(UsableAsyncTask.THREAD_POOL_EXECUTOR, spattern);
        } else {
            fetchBackground.execute(spattern);
        }
        // waits for the background fetch to clear the pending flag
        int ic = 0;
        while (versionFetchPending && ic < 200) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            ic++;
        }
        if (ic < 100) {
            String version = fetchedVersion;
            if (version != null) {
                String sr[] = version.split(DroidXState.IIIiiiIIiI(""));
                rval = sr[0];
                if (rval.startsWith(ScanResult.IIIiiiIIiI(""))) {
                    return rval;
                }
                return DroidXState.IIIiiiIIiI("");
            }
        }
        return ScanResult.IIIiiiIIiI("");
    }

    /**
     * Only sets the stop flag and reopens the scan gate; a second call while the flag is still 1
     * returns false.
     */
    @Override
    public boolean actionStop() {

        if (stopRequested == 1) {
            DXLog.LOGW(DroidXState.IIIiiiIIiI(""), ScanResult.IIIiiiIIiI(""));
            return false;
        }
        DXLog.LOGI(DroidXState.IIIiiiIIiI(""), ScanResult.IIIiiiIIiI(""));
        canStartScan = true;
        stopRequested = 1;
        return true;
    }

    @Override
    public int getStateCurrentRunningAction() {
        return this.runningAction;
    }

    @Override
    public boolean updateEngine() {

        if (DroidXState.IsRunning()) {
            EngineContext state;

            state = new EngineContext(this);
            EngineContext.setProgressValue(state, -100);
            EngineContext.setLastResultCode(state, UPDATE_ENGINE_ACTION);

            postHandlerMessage(state);

            return false;
        }

        // The state is set before the thread starts so a concurrent request sees the engine as
        // running.
        DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_UPDATE);
        startEngineThread(UPDATE_ENGINE_ACTION, null);
        return true;
    }

    @Override
    public boolean checkRooting(String packageName) {

        for (EngineResultObserver observer : observers) {
            if (packageName.equals(observer.getPackagename())) {
                runningAction = FAST_SCAN_ACTION;
                observer.startEngineAction(runningAction);
                break;
            }
        }
        // Returns false even when the check starts; results reach the observers through the posted
        // messages.
        this.checkRootingThread();
        return false;
    }

    /**
     * Starts the rooting check with a no-op sink and a crash handler, or, when busy, posts a -100
     * progress tagged ROOT_CHECK_ACTION.
     */
    public void checkRootingThread() {
        if (DroidXState.IsRunning()) {
            EngineContext state;
            state = new EngineContext(this);
            EngineContext.setProgressValue(state, -100);
            EngineContext.setLastResultCode(state, ROOT_CHECK_ACTION);
            this.postHandlerMessage(state);
            return;
        }

        DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_ROOT_CHECK);
        startEngineThread(ROOT_CHECK_ACTION, null);
    }

    @Override
    public boolean checkRooting() {
        // Returns false whether or not the check started.
        this.checkRootingThread();
        return false;
    }

    @Override
    public boolean scanAllFiles(String packageName) {
        for (EngineResultObserver observer : observers) {
            if (packageName.equals(observer.getPackagename())) {
                runningAction = 6;
                observer.startEngineAction(runningAction);
                break;
            }
        }
        return this.scanAllFiles();
    }

    private void resetRunningAction() {
        runningAction = 0;
    }

    @Override
    public boolean scanOneDirectory(String packageName, String directory) {
        for (EngineResultObserver observer : observers) {
            if (packageName.equals(observer.getPackagename())) {
                runningAction = 3;
                observer.startEngineAction(runningAction);
                break;
            }
        }
        return this.scanOneDirectory(directory);
    }

    /**
     * A null, missing or non-directory path returns false before the gate is checked.
     */
    @Override
    public boolean scanOneDirectory(String directory) {

        if (DroidXState.IsRunning()) {
            EngineContext state;
            state = new EngineContext(this);
            EngineContext.setProgressValue(state, -100);
            EngineContext.setLastResultCode(state, SCAN_DIRECTORY_ACTION);
            this.postHandlerMessage(state);
            return false;
        }

        DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_SCAN);

        if (null == directory) {
            return false;
        }

        File dirFile = new File(directory);
        if (!dirFile.exists()) {
            return false;
        } else {
            if (!dirFile.isDirectory()) {
                return false;
            }
        }

        if (!canStartScan) {
            return false;
        }

        canStartScan = false;
        startEngineThread(SCAN_DIRECTORY_ACTION, directory);
        return true;
    }

    @Override
    public boolean scanDirectories(String packageName, ArrayList<String> directories) {
        // Set before the search, so runningAction changes even when no observer matches.
        runningAction = SCAN_DIRECTORY_ACTION;
        for (EngineResultObserver observer : observers) {
            if (packageName.equals(observer.getPackagename())) {
                observer.startEngineAction(runningAction);
                break;
            }
        }
        return this.scanDirectories(directories);
    }

    /**
     * A new handler bound to the main looper is created for each message; the empty message only
     * triggers it, and the state travels inside the handler.
     */
    private void postHandlerMessage(EngineContext scanState) {
        EngineMessageHandler hnd = new EngineMessageHandler(this, Looper.getMainLooper(), scanState);
        hnd.sendEmptyMessage(0);
    }

    /**
     * Creates one ScanTask for the action, with target cast to the type that action expects: an
     * ArrayList for directories, a String for a file or directory, a String array for a package.
     * The two rooting actions get a sink object and a crash handler instead. An action not listed
     * creates no thread. The listener is added before start so completion cannot be missed.
     */
    private void startEngineThread(int action, Object target) {
        ScanTask thr = null;

        switch (action) {
            case SCAN_INSTALLED_ACTION:
            case FAST_SCAN_ACTION:
            case UPDATE_ENGINE_ACTION:
                thr = new ScanTask(this, appContext, action, null, null);
                break;
            case SCAN_DIRECTORIES_ACTION: {
                thr = new ScanTask(this, appContext, action, (ArrayList<String>) target, null);
                break;
            }
            case SCAN_DIRECTORY_ACTION: {
                String apkfile = (String) target;
                thr = new ScanTask(this, appContext, action, apkfile, null);
                break;
            }
            case SCAN_PACKAGE_ACTION: {
                String[] param = (String[]) target;
                thr = new ScanTask(this, appContext, action, param, null);
                break;
            }
            case SCAN_FILE_ACTION: {
                String apkfile = (String) target;
                thr = new ScanTask(this, appContext, action, apkfile, null);
                break;
            }
            case SCAN_ALL_FILES_ACTION:
                thr = new ScanTask(this, appContext, action, null, null);
                break;
            case ROOT_CHECK_ACTION:
                EngineNoOpSink checkTarget = new EngineNoOpSink(this);
                thr = new ScanTask(this, appContext, action, checkTarget, null);
                thr.setUncaughtExceptionHandler(new RootingCheckCrashHandler(this));
                break;
            case ROOT_SCAN_ACTION:
                EngineLogSink logTarget = new EngineLogSink(this);
                thr = new ScanTask(this, appContext, action, logTarget, null);
                thr.setUncaughtExceptionHandler(new RootingScanCrashHandler(this));
                break;
        }
        if (thr != null) {
            thr.addListener(this);
            thr.start();
        }
    }
}
