/*
 * Bridges the app to a pattern-based native scanning engine reached through BEngineJNI.
 * registerObserver loads the library and checks the app's data directory, refreshing the pattern
 * from bundled assets when its version is too old, then reports an init code to a single static
 * EngineResultObserver. Each scan, rooting-check and update request checks and sets the shared
 * DroidXState engine state, then starts a ScanThread of a numeric type with this helper as its
 * completion listener. When a thread finishes, notifyOfThreadComplete resets the static scan and
 * stop flags and posts the thread's ScanState to the main looper through ScanMessageHandler.
 * registerObserver must run first, since it stores the Context that the workers and package
 * lookups use.
 */
package net.melvivio.droidx3.engine.bengine;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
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

import net.melvivio.d3o.scan.VersionFetchTask;
import net.melvivio.d3o.scan.ScanMessageHandler;
import net.melvivio.d3o.scan.RootingScanCrashHandler2;
import net.melvivio.d3o.scan.ThreadCompletionListener;
import net.melvivio.d3o.scan.ScanStopHandler;
import net.melvivio.d3o.scan.ScanThread;
import net.melvivio.d3o.scan.MapResultRecorder;
import net.melvivio.d3o.scan.RootingCheckCrashHandler2;
import net.melvivio.d3o.scan.ScanState;
import net.melvivio.d3o.scan.LibraryNoOpSink;
import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.DroidXState;
import net.melvivio.droidx3.common.GlobalValues;
import net.melvivio.droidx3.common.UsableAsyncTask;
import net.melvivio.droidx3.common.Util;
import net.melvivio.droidx3.engine.EngineResultObserver;
import net.melvivio.droidx3.engine.IEngineLibraryHelper;
import net.melvivio.droidx3.engine.ScanResult;

public class BEngineLibraryHelper implements IEngineLibraryHelper, ThreadCompletionListener<ScanThread> {

    /**
     * Static, so every instance and the static accessors share one observer; registerObserver
     * replaces it and removeObserver clears it whatever argument it gets.
     */
    private static EngineResultObserver observer = null;

    private static final String stateTag = DroidXState.decode("");
    private static final String resultTag = ScanResult.decode("");
    /**
     * Thread type codes passed to ScanThread; the same numbers go into ScanState.setScanStatus
     * when a request is refused because the engine is busy.
     */
    private static final int fullScanType = 0;
    private static final int scanDirectoryType = 4;
    private static final int scanDirectoriesType = 5;
    private static final int scanAllFilesType = 7;
    private static final int fastScanType = 8;
    private static final int rootCheckType = 9;
    private static final int updateEngineType = 10;
    private static final int rootScanExType = 11;
    private static final int scanPackageType = 13;
    private static final int scanFileType = 14;
    /**
     * Default update server port, restored by setPackageName on every registration.
     */
    private static final int defaultPort = 443;

    private static final int actionStopValue = 1;
    private static final int noNetworkResult = 2;
    private static final int reservedScanType = 12;
    private static final int initWaitCount = 20;

    /**
     * Set only by initEngine; until registerObserver has run it is null, and scanOnePackage
     * reports a null result in that case.
     */
    private Context context;
    /**
     * Server address used for updates and for the version URL; reset by setPackageName.
     */
    private String serverUrl = ScanResult.decode("");
    private int serverPort = defaultPort;
    private String packageName = DroidXState.decode("");
    /**
     * Static gate for the bulk scans (all files, installed packages, one or several directories):
     * cleared when one starts and set again in notifyOfThreadComplete, so a second request while
     * one runs returns false.
     */
    private static boolean canStartScan = true;
    /**
     * Derived in finishInitialization as initResultCode <= 0 and cleared by copyAssetsToDataDir on
     * a copy failure; read through isInitSuccessful.
     */
    private static boolean initSuccess = false;

    /**
     * Set by performEngineUpdate to the native pattern size after a valid update reply, or to 0
     * otherwise.
     */
    private static int updateResultCode = 0;
    /**
     * Init outcome reported to the observer: 0 on success, 101 when the data directory check
     * fails, 102 when copying bundled assets fails; a library load failure reports 100 directly
     * without storing it here.
     */
    private static int initResultCode = 0;

    /**
     * Passed to the native update call; replaced in setPackageName by the configured maximum
     * update time divided by 1000.
     */
    private int updateInterval = 8;
    /**
     * Pattern location handed to every native GetVersion and UpdateEngine call.
     */
    private String patternPath = ScanResult.decode("");
    /**
     * Mode chosen at the last scanInstalledPackages start: 0 runs a full scan, anything else a
     * fast scan; a refused request labels its busy notice with this stored value.
     */
    private int fastScanMode = 0;
    /**
     * Static, written by finishInitialization and performEngineUpdate and read by
     * getCurrentLocalPatternVersion, which substitutes a fallback while it is still null.
     */
    private static String localPatternVersion;
    /**
     * Fixed at 2 and only read through getDefaultResultCode.
     */
    private int defaultResultCode = 2;

    /**
     * Handed out by getPendingResults; this class never touches its entries directly.
     */
    private HashMap<Long, String> pendingResults = new HashMap<>();

    /**
     * Handshake for getCurrentServerPatternVersion: it sets versionWaiting and polls it, while the
     * static setters setVersionWaiting and setFetchedVersion let the fetch side clear the flag and
     * store the fetched string.
     */
    private static boolean versionWaiting = false;
    private static String fetchedVersion = null;

    /**
     * Static stop flag: 1 means a stop was requested during a scan, 0 means none; written only
     * through setActionStop and read by initEngine, actionStop and getActionState.
     */
    private static int actionState = 0;

    /**
     * Called by initEngine once the library has loaded and the data directory passed its check. It
     * clears any stop request, reads the installed pattern version from the engine, records the
     * bundled and engine versions in GlobalValues, and replaces the pattern from assets when the
     * version is too old. It then stores the version, sets initSuccess, returns the engine to idle
     * and reports initResultCode to the observer. Synchronized so two registrations on one
     * instance cannot interleave these steps.
     */
    private synchronized void finishInitialization() {
        setActionStop(0, ScanResult.decode(""));
        String patternVersionFull = BEngineJNI.GetVersion(patternPath, 0);
        String embeddedPatternVersion = readEmbeddedPatternVersion(context);
        String engineVersion = "";

        // The native string can carry the pattern version and the engine version joined by a
        // separator. It is split only when longer than 11 characters and the split yields at least
        // two parts; otherwise the whole string stays the pattern version and the engine version
        // stays empty.
        if (patternVersionFull.length() > 11) {
            String[] splitResult = patternVersionFull.split(DroidXState.decode(""));
            if (splitResult.length > 1) {
                engineVersion = splitResult[1];
                patternVersionFull = splitResult[0];
            }
        }

        // Empty values are not written, so earlier GlobalValues entries survive a failed asset
        // read or an unsplit version string.
        if (embeddedPatternVersion.length() != 0) {
            GlobalValues.setEmbeddedPatternVersion(embeddedPatternVersion);
        }

        if (engineVersion.length() != 0) {
            GlobalValues.setEngineVersion(engineVersion);
        }

        DXLog.LOGD(ScanResult.decode(""), DroidXState.decode("") + patternVersionFull);
        DXLog.LOGD(ScanResult.decode(""), DroidXState.decode("") + embeddedPatternVersion);
        DXLog.LOGD(ScanResult.decode(""), DroidXState.decode("") + engineVersion);

        // The first eight characters are parsed as an integer; a string shorter than eight or
        // containing non-digits leaves 0, which falls below the threshold and triggers the asset
        // copy. For example, a version starting with 20220301 is kept and one starting with
        // 20211231 is replaced.
        int versionNumber = 0;
        try {
            versionNumber = Integer.parseInt(patternVersionFull.substring(0, 8));
        } catch (Exception e) {
            // ignore
        }

        // an outdated pattern gets replaced by the bundled assets
        if (versionNumber < 20220222) {
            DXLog.LOGD(ScanResult.decode(""), versionNumber + DroidXState.decode(""));
            // Reset before copying so that only a copy failure, which sets 102, marks
            // initialization as failed.
            initResultCode = 0;
            copyAssetsToDataDir(context);
            // Read again because the copy may have replaced the pattern files; only the pattern
            // part is kept, and the engine version already recorded stays.
            patternVersionFull = BEngineJNI.GetVersion(patternPath, 0);
            if (patternVersionFull.length() > 11) {
                String[] splitResult = patternVersionFull.split(ScanResult.decode(""));
                if (splitResult.length > 1) {
                    patternVersionFull = splitResult[0];
                }
            }
        }

        localPatternVersion = patternVersionFull;
        DXLog.LOGD(DroidXState.decode(""), ScanResult.decode("") + localPatternVersion);
        // Any positive code, such as 102 from a failed copy, marks initialization as unsuccessful,
        // yet the method still goes idle and notifies the observer.
        initSuccess = (initResultCode <= 0);
        DXLog.LOGD(DroidXState.decode(""), ScanResult.decode(""));
        DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);

        // Copied to a local so that a concurrent removeObserver between the null check and the
        // call cannot lead to a null dereference.
        EngineResultObserver currentObserver = observer;
        if (currentObserver != null) {
            currentObserver.onInitializeComplete(initResultCode);
        }
    }

    /**
     * Only resets the shared engine state to idle; the real setup happens in registerObserver.
     */
    public BEngineLibraryHelper() {
        DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
    }

    /**
     * Returns the version stamped in a bundled asset, or an empty string when the asset cannot be
     * opened or holds fewer than four bytes.
     */
    private String readEmbeddedPatternVersion(Context context) {
        String version = "";
        InputStream inputStream = null;
        try {
            AssetManager assetManager = context.getAssets();
            inputStream = assetManager.open(DroidXState.decode(""));
            byte[] buffer = new byte[1024];
            if (inputStream != null) {
                if (inputStream.read(buffer) >= 4) {
                    // Wrapping at offset 4 with length 8 makes getInt read bytes 4 to 7 in
                    // little-endian order, so the least significant byte comes first.
                    ByteBuffer byteBuffer = ByteBuffer.wrap(buffer, 4, 8);
                    byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                    int versionCode = byteBuffer.getInt();
                    version = String.valueOf(versionCode);
                }
                // A ten-digit code such as 2022022201 becomes 20220222, the separator, then 01; a
                // shorter decimal string makes substring throw, and the catch leaves the plain
                // digits in place, so 123 stays 123.
                version = version.substring(0, 8) + ScanResult.decode("") + version.substring(8, 10);
            }
        } catch (IndexOutOfBoundsException | IOException | NullPointerException e) {
            // Failures are logged and the method returns whatever version held at that point.
            DXLog.LOGE(DroidXState.decode(""), Arrays.toString(e.getStackTrace()));
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        return version;
    }

    /**
     * Copies each file of a bundled asset folder into a folder under the app's data directory. Any
     * failure sets initSuccess to false and initResultCode to 102; a failure outside the per-file
     * copy also deletes the target folder.
     */
    private void copyAssetsToDataDir(Context context) {
        File targetDirectory = null;
        try {
            AssetManager assetManager = context.getAssets();
            String[] assetFiles = assetManager.list(ScanResult.decode(""));
            targetDirectory = new File(context.getApplicationInfo().dataDir + DroidXState.decode(""));
            if (!targetDirectory.exists()) {
                targetDirectory.mkdir();
                return;
            }

            // A failing file ends the method at once, so later files are not copied and files
            // already copied stay in place.
            for (String asset : assetFiles) {
                InputStream inputStream = null;
                OutputStream outputStream = null;
                try {
                    inputStream = assetManager.open(ScanResult.decode("") + asset);
                    outputStream = new FileOutputStream(context.getApplicationInfo().dataDir + DroidXState.decode("") + asset);
                    copyStream(inputStream, outputStream);
                    outputStream.flush();
                } catch (Exception e) {
                    DXLog.LOGE(DroidXState.decode(""), e.getMessage());
                    initSuccess = false;
                    initResultCode = 102;
                    return;
                } finally {
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }

                        if (outputStream != null) {
                            outputStream.close();
                        }
                    } catch (IOException e) {
                        DXLog.LOGE(ScanResult.decode(""), e.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            // Reached when listing the assets or building the target path fails; the partly filled
            // folder is removed before the code is set.
            initSuccess = false;
            DXLog.LOGE(ScanResult.decode(""), e.getMessage());
            if (targetDirectory != null) {
                deleteRecursively(targetDirectory);
            }

            initResultCode = 102;
        }
    }

    /**
     * Stores the context and configures server settings from the observer's package name, then
     * loads the native library and checks the data directory; finishInitialization runs only when
     * both pass. Each failure path reports its code (100 or 101) to the observer and puts the
     * engine back to idle.
     */
    private void initEngine(Context context, EngineResultObserver observer) {
        this.context = context;
        // The assignment to packageName is repeated inside setPackageName, which also resets the
        // server URL, port and update interval.
        setPackageName(packageName = observer.getPackagename());
        DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_INIT);
        // wait while a stop request is still pending
        for (int i = 0; i != 20 && actionState == 1; i++) {
            try {
                DXLog.LOGD(ScanResult.decode(""), DroidXState.decode(""));
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        DXLog.LOGD(ScanResult.decode(""), DroidXState.decode(""));
        if (!BEngineJNI.LoadLibrary(this.context)) {
            observer.onInitializeComplete(100);
            DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
        } else {
            // Keeps the part of the files directory path that comes before a marker followed by
            // the package name; the native engine receives it as the data directory prefix.
            String dataDirPath = context.getFilesDir().getAbsolutePath().substring(0, context.getFilesDir().getAbsolutePath().indexOf(ScanResult.decode("") + context.getPackageName()));
            DXLog.LOGD(DroidXState.decode(""), dataDirPath);
            BEngineJNI.SetDataDirPreFix(dataDirPath);
            // A missing directory counts as ready; see isDataDirReady.
            if (!isDataDirReady()) {
                initResultCode = 101;
                observer.onInitializeComplete(101);
                DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
            } else {
                finishInitialization();
            }
        }
    }

    /**
     * Stores the observer statically before initializing so finishInitialization can report to it;
     * initialization, including the stop wait loop, runs on the calling thread.
     */
    @Override
    public void registerObserver(Context context, EngineResultObserver engineObserver) {
        observer = engineObserver;
        initEngine(context, engineObserver);
    }

    /**
     * Turns one raw engine line into a ScanResult or null. A line with the error prefix gets type
     * -2 or -1, depending on its first field after two characters are dropped. Otherwise it must
     * split into exactly two fields, a description and a numeric level: 0 maps to result code 0
     * and returns null, any other value below 10 (negatives too) maps to 1, and 10 and above to 2.
     * For example, a level of 3 gives code 1 and 15 gives 2. Empty input or a wrong field count
     * returns null.
     */
    private ScanResult parseScanResult(String rawResult, ScanResult scanResult) {
        if (rawResult.length() > 0) {
            if (rawResult.startsWith(DroidXState.decode(""))) {
                DXLog.LOGE(ScanResult.decode(""), DroidXState.decode("") + rawResult);
                String[] errorParts = rawResult.substring(2).split(ScanResult.decode(""));
                if (DroidXState.decode("").equals(errorParts[0])) {
                    scanResult.setType(-2);
                } else {
                    scanResult.setType(-1);
                }
                return scanResult;
            }
            String[] resultParts = rawResult.split(ScanResult.decode(""));
            if (resultParts.length != 2) {
                DXLog.LOGD(DroidXState.decode(""), ScanResult.decode(""));
            } else {
                if (Integer.parseInt(resultParts[1]) == 0) {
                    scanResult.setResultCode(0);
                } else if (Integer.parseInt(resultParts[1]) < 10) {
                    scanResult.setResultCode(1);
                } else {
                    scanResult.setResultCode(2);
                }
                scanResult.setDescription(resultParts[0]);
                scanResult.setDescription2(resultParts[1]);
                // Clean results are turned into null, so only nonzero levels come back as objects.
                if (scanResult.getResultCode() == 0) {
                    DXLog.LOGD(DroidXState.decode(""), ScanResult.decode(""));
                    scanResult = null;
                }
                return scanResult;
            }
        }
        return null;
    }

    /**
     * Resets the server address and port to their defaults each time an observer registers; a
     * configured maximum of 8000, for example, gives an update interval of 8.
     */
    private void setPackageName(String packageName) {
        serverUrl = DroidXState.decode("");
        serverPort = defaultPort;
        this.packageName = packageName;
        updateInterval = GlobalValues.getUpdateMaxTime() / 1000;
    }

    /**
     * True when the directory under dataDir is absent, or when it is a readable, writable
     * directory whose direct entries are all readable and writable; a single failing entry returns
     * false.
     */
    private boolean isDataDirReady() {
        boolean result = false;
        File dataDir = new File(context.getApplicationInfo().dataDir + DroidXState.decode(""));
        if (dataDir.exists()) {
            if (!dataDir.canRead() || !dataDir.canWrite() || !dataDir.isDirectory()) {
                return false;
            }
            File[] files = dataDir.listFiles();
            for (File file : files) {
                if (!file.canRead() || !file.canWrite()) {
                    return false;
                }
            }
        }
        result = true;
        return result;
    }

    /**
     * Asks for a scan of one installed package. While a scan is running the call is silently
     * ignored; while another engine task runs, the observer gets a result of type -100. Otherwise
     * the engine enters scan state and a package thread starts with the package name and its APK
     * path; each early exit reports null to the observer and returns the engine to idle.
     */
    @Override
    public void scanOnePackage(String packageName, boolean checkSystemPackage) {
        if (!DroidXState.getEngineState().equals(DroidXState.EngineState.ENGINE_STATE_SCAN)) {
            if (DroidXState.IsRunning()) {
                if (observer != null) {
                    ScanResult scanResult = new ScanResult();
                    scanResult.setPackageName(packageName);
                    scanResult.setType(-100);
                    observer.onSingleScanComplete(scanResult);
                } else {
                    DXLog.LOGE(DroidXState.decode(""), ScanResult.decode(""));
                }
            } else {
                DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_SCAN);
                if (context == null) {
                    observer.onSingleScanComplete(null);
                    DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
                } else if (packageName != null && !DroidXState.decode("").equals(packageName)) {
                    String apkPath = null;
                    PackageManager packageManager = context.getPackageManager();
                    PackageInfo packageInfo = null;
                    try {
                        packageInfo = packageManager.getPackageInfo(packageName, 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        DXLog.LOGD(ScanResult.decode(""), DroidXState.decode(""));
                        observer.onSingleScanComplete(null);
                        DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
                        return;
                    }
                    apkPath = packageInfo.applicationInfo.sourceDir;
                    // With checkSystemPackage false, packages whose APK path starts with a given
                    // prefix are skipped and reported as null.
                    if (!checkSystemPackage && apkPath != null && apkPath.startsWith(ScanResult.decode(""))) {
                        observer.onSingleScanComplete(null);
                        DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
                        return;
                    }
                    // The thread receives a two-element array: index 0 holds the package name and
                    // index 1 the APK source path.
                    startWorkerThread(scanPackageType, new String[]{packageName, apkPath});
                } else {
                    DXLog.LOGD(ScanResult.decode(""), DroidXState.decode(""));
                    observer.onSingleScanComplete(null);
                    DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
                }
            }
        }
    }

    /**
     * Each pass deletes the direct children, then deletes the folder itself if the last child
     * deletion succeeded and it is a directory; the result of the last delete call is returned,
     * and any exception yields false.
     */
    private boolean deleteRecursively(File file) {
        boolean success = false;
        try {
            boolean result = false;
            while (file.exists()) {
                File[] files = file.listFiles();
                for (File child : files) {
                    result = child.delete();
                }
                // stop once nothing more can be removed
                if (!result || !file.isDirectory()) {
                    break;
                }
                result = file.delete();
                if (!result) {
                    break;
                }
            }
            success = result;
        } catch (Exception e) {
            DXLog.LOGD(DroidXState.decode(""), ScanResult.decode(""));
        }
        return success;
    }

    /**
     * Static so initEngine, actionStop, finishInitialization and notifyOfThreadComplete share one
     * flag; the caller name is only logged.
     */
    public static void setActionStop(int action, String caller) {
        DXLog.LOGT(DroidXState.decode(""), caller + ScanResult.decode("") + action);
        actionState = action;
    }

    /**
     * Forwards straight to the static observer, so one must be registered.
     */
    @Override
    public void passExtraIntArrayValueToObserver(int key, String name, int[] extraValues) {
        observer.onReceiveExtraIntArrayValue(key, name, extraValues);
    }

    /**
     * Copies in 1024-byte chunks until read returns -1; neither stream is closed here, so callers
     * close them.
     */
    private void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[1024];
        while (true) {
            int bytesRead = inputStream.read(buffer);
            if (bytesRead == -1) {
                break;
            }
            outputStream.write(buffer, 0, bytesRead);
        }
    }

    /**
     * The argument is ignored; whichever observer is registered is dropped.
     */
    @Override
    public void removeObserver(EngineResultObserver engineObserver) {
        observer = null;
    }

    public static int getUpdateResultCode() {
        return updateResultCode;
    }

    /**
     * The static accessors below give other classes access to private fields, private methods and
     * static flags without changing them; each setter returns the value it stores.
     */
    public static int getDefaultResultCode(BEngineLibraryHelper helper) {
        return helper.defaultResultCode;
    }

    public static int performEngineUpdate(BEngineLibraryHelper helper, Context context) {
        return helper.performEngineUpdate(context);
    }

    public static Context getContext(BEngineLibraryHelper helper) {
        return helper.context;
    }

    public static String setFetchedVersion(String version) {
        fetchedVersion = version;
        return version;
    }

    public static HashMap<Long, String> getPendingResults(BEngineLibraryHelper helper) {
        return helper.pendingResults;
    }

    public static EngineResultObserver getObserver() {
        return observer;
    }

    public static ScanResult parseScanResult(BEngineLibraryHelper helper, String rawResult, ScanResult scanResult) {
        return helper.parseScanResult(rawResult, scanResult);
    }

    public static void accessCopyAssets(BEngineLibraryHelper helper, Context context) {
        helper.copyAssetsToDataDir(context);
    }

    public static void appendPermissions(BEngineLibraryHelper helper, PackageManager packageManager, String packageName, StringBuilder permissionsBuilder)
            throws PackageManager.NameNotFoundException {
        helper.appendRequestedPermissions(packageManager, packageName, permissionsBuilder);
    }

    public static void postToMainThread(BEngineLibraryHelper helper, ScanState scanState) {
        helper.postToMainThread(scanState);
    }

    public static boolean isFilteredPackage(BEngineLibraryHelper helper, String packageName) {
        return helper.isFilteredPackage(packageName);
    }

    public static boolean setVersionWaiting(boolean waiting) {
        versionWaiting = waiting;
        return waiting;
    }

    public static int getUpdateInterval(BEngineLibraryHelper helper) {
        return helper.updateInterval;
    }

    public static boolean setCanStartScan(boolean canStart) {
        canStartScan = canStart;
        return canStart;
    }

    /**
     * Builds a ScanThread for the given type and starts it. Bulk scan and update types take no
     * input, and the root check and extended root scan attach a result sink and their own
     * uncaught-exception handler. The directory, directories, package and file types pass the
     * input through a cast, so inputData must match (String, ArrayList, String[], String). An
     * unknown type starts nothing.
     */
    private void startWorkerThread(int threadType, Object inputData) {
        ScanThread thread = null;
        switch (threadType) {
            case fullScanType:
            case updateEngineType:
            case scanAllFilesType:
            case fastScanType:
                thread = new ScanThread(this, context, threadType, null, null);
                break;

            case rootCheckType:
                thread = new ScanThread(this, context, threadType, new LibraryNoOpSink(this), null);
                thread.setUncaughtExceptionHandler(new RootingCheckCrashHandler2(this));
                break;

            case rootScanExType:
                thread = new ScanThread(this, context, threadType, new MapResultRecorder(this), null);
                thread.setUncaughtExceptionHandler(new RootingScanCrashHandler2(this));
                break;

            case scanDirectoryType:
                String directoryPath = (String) inputData;
                thread = new ScanThread(this, context, scanDirectoryType, directoryPath, null);
                break;

            case scanDirectoriesType:
                thread = new ScanThread(this, context, threadType, (ArrayList) inputData, null);
                break;

            case scanPackageType:
                thread = new ScanThread(this, context, threadType, (String[]) inputData, null);
                break;

            case scanFileType:
                thread = new ScanThread(this, context, threadType, (String) inputData, null);
                break;
        }

        // The listener is added before start so completion cannot be signalled before this helper
        // is attached.
        if (thread != null) {
            thread.addListener(this);
            thread.start();
        }
    }

    @Override
    public String getCurrentLocalPatternVersion() {
        return (localPatternVersion == null) ? ScanResult.decode("") : localPatternVersion;
    }

    /**
     * Starts the root check asynchronously and always returns false; the outcome arrives later
     * through the posted ScanState.
     */
    @Override
    public boolean checkRooting() {
        checkRootingThread();
        return false;
    }

    /**
     * Runs when a worker thread finishes. The thread's uncaught-exception handler is swapped for a
     * ScanStopHandler. Then, unless its state reports status 10 (the update type), the scan gate
     * is reopened and the stop flag cleared. The state is posted to the main thread whether or not
     * it is null.
     */
    @Override
    public void notifyOfThreadComplete(ScanThread thread) {
        ScanStopHandler stopHandler = new ScanStopHandler(this);
        thread.setUncaughtExceptionHandler(stopHandler);
        if (ScanThread.getState(thread) != null && ScanState.getScanStatus(ScanThread.getState(thread)) != 10) {
            canStartScan = true;
            setActionStop(0, DroidXState.decode(""));
        }
        postToMainThread(ScanThread.getState(thread));
    }

    /**
     * Fetches the server pattern version synchronously: it starts a VersionFetchTask on a URL
     * built from the server URL and package name, then blocks the calling thread in 20 ms steps
     * for at most 200 steps, about four seconds.
     */
    @Override
    public String getCurrentServerPatternVersion() {
        versionWaiting = true;
        VersionFetchTask fetchTask = new VersionFetchTask(this);
        String updateUrl = new StringBuilder()
                .append(serverUrl)
                .append(DroidXState.decode(""))
                .append(packageName)
                .append(ScanResult.decode(""))
                .toString();

        // On API 11 and later the task goes to the shared thread pool so it can run alongside
        // other tasks; older versions use plain execute.
        if (Build.VERSION.SDK_INT >= 11) {
            fetchTask.executeOnExecutor(UsableAsyncTask.THREAD_POOL_EXECUTOR, updateUrl);
        } else {
            fetchTask.execute(updateUrl);
        }

        // poll until the fetch task clears the waiting flag
        int count = 0;
        while (versionWaiting && count < 200) {
            try {
                Thread.sleep(20L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            count++;
        }

        // The fetched value is used only when the flag cleared within 100 polls, about two
        // seconds; after that, or with no fetched string, a fallback is returned. Only the first
        // field of the reply is kept, and it is returned only if it starts with the expected
        // prefix.
        if (count < 100) {
            String version = fetchedVersion;
            if (version != null) {
                String[] versionInfo = version.split(ScanResult.decode(""));
                String versionString = versionInfo[0];

                if (versionString.startsWith(DroidXState.decode(""))) {
                    return versionString;
                } else {
                    return ScanResult.decode("");
                }
            }
        }
        return DroidXState.decode("");
    }

    /**
     * Same busy handling as scanOnePackage; the path goes to the file thread without an existence
     * check, and the canStartScan gate is not used.
     */
    @Override
    public void scanOneFile(String filePath) {
        if (!DroidXState.getEngineState().equals(DroidXState.EngineState.ENGINE_STATE_SCAN)) {
            if (DroidXState.IsRunning()) {
                if (observer != null) {
                    ScanResult scanResult = new ScanResult();
                    scanResult.setTargetPath(filePath);
                    scanResult.setType(-100);
                    observer.onSingleScanComplete(scanResult);
                } else {
                    DXLog.LOGE(DroidXState.decode(""), ScanResult.decode(""));
                }
            } else {
                DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_SCAN);
                startWorkerThread(scanFileType, filePath);
            }
        }
    }

    /**
     * The handler is bound to the main looper, so the ScanState is delivered on the UI thread
     * whichever thread calls this; message 0 carries no data, and the state travels inside the
     * handler.
     */
    private void postToMainThread(ScanState scanState) {
        ScanMessageHandler handler = new ScanMessageHandler(this, Looper.getMainLooper(), scanState);
        handler.sendEmptyMessage(0);
    }

    /**
     * Scans several directories in one thread. When the engine is busy, a ScanState with progress
     * -100 and status 5 is posted and false is returned.
     */
    @Override
    public boolean scanDirectories(ArrayList<String> directoryPaths) {
        if (DroidXState.IsRunning()) {
            ScanState scanState = new ScanState(this);
            ScanState.setProgress(scanState, -100);
            ScanState.setScanStatus(scanState, scanDirectoriesType);
            postToMainThread(scanState);
            return false;
        } else {
            DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_SCAN);
            if (directoryPaths != null && directoryPaths.size() != 0) {
                ArrayList<String> validPaths = new ArrayList<>();
                for (String path : directoryPaths) {
                    String processedPath = path;
                    // One trailing character is trimmed when the path ends with the marker, so a
                    // path given with or without it yields the same entry.
                    if (processedPath.endsWith(ScanResult.decode(""))) {
                        processedPath = processedPath.substring(0, processedPath.length() - 1);
                    }
                    try {
                        File directory = new File(processedPath);
                        if (directory.exists()) {
                            validPaths.add(processedPath);
                        } else {
                            DXLog.LOGD(DroidXState.decode(""), ScanResult.decode("") + processedPath);
                        }
                    } catch (NullPointerException e) {
                        // ignore
                    }
                }
                // Paths that do not exist are logged and dropped; if none remain, nothing starts.
                if (validPaths.size() == 0) {
                    return false;
                }
                if (!canStartScan) {
                    return false;
                }
                canStartScan = false;
                startWorkerThread(scanDirectoriesType, validPaths);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Returns true without starting anything if an update is already in progress, and true after
     * starting a new one. It returns false and posts a busy notice with status 10 when another
     * task is running.
     */
    @Override
    public boolean updateEngine() {
        if (DroidXState.getEngineState() == DroidXState.EngineState.ENGINE_STATE_UPDATE) {
            return true;
        }
        if (DroidXState.IsRunning()) {
            ScanState scanState = new ScanState(this);
            ScanState.setProgress(scanState, -100);
            ScanState.setScanStatus(scanState, updateEngineType);
            postToMainThread(scanState);
            return false;
        } else {
            DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_UPDATE);
            startWorkerThread(updateEngineType, null);
            return true;
        }
    }

    /**
     * Entry point behind checkRooting: it refuses with a status 9 busy notice while another task
     * runs; otherwise it enters root-check state and starts the check thread.
     */
    public void checkRootingThread() {
        if (DroidXState.IsRunning()) {
            ScanState scanState = new ScanState(this);
            ScanState.setProgress(scanState, -100);
            ScanState.setScanStatus(scanState, rootCheckType);
            postToMainThread(scanState);
            return;
        }
        DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_ROOT_CHECK);
        startWorkerThread(rootCheckType, null);
    }

    /**
     * Unlike the single-target requests, a request made while a scan is already running passes the
     * busy check and is then refused by canStartScan, returning false without a notice.
     */
    @Override
    public boolean scanAllFiles() {
        if (DroidXState.IsRunning() && !DroidXState.getEngineState().equals(DroidXState.EngineState.ENGINE_STATE_SCAN)) {
            ScanState scanState = new ScanState(this);
            ScanState.setProgress(scanState, -100);
            ScanState.setScanStatus(scanState, scanAllFilesType);
            postToMainThread(scanState);
            return false;
        } else {
            DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_SCAN);
            if (!canStartScan) {
                return false;
            }
            canStartScan = false;
            startWorkerThread(scanAllFilesType, null);
            return true;
        }
    }

    /**
     * Same pattern as checkRootingThread for the extended root scan (type 11), but it returns
     * whether the thread was started.
     */
    @Override
    public boolean checkRootingEx() {
        if (DroidXState.IsRunning()) {
            ScanState scanState = new ScanState(this);
            ScanState.setProgress(scanState, -100);
            ScanState.setScanStatus(scanState, rootScanExType);
            postToMainThread(scanState);
            return false;
        } else {
            DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_ROOT_SCAN);
            startWorkerThread(rootScanExType, null);
            return true;
        }
    }

    /**
     * Starts a full or fast scan of installed packages, depending on GlobalValues.getFastscanMode,
     * which is read only when a scan actually starts.
     */
    @Override
    public boolean scanInstalledPackages(boolean forceScan) {
        if (DroidXState.IsRunning() && !DroidXState.getEngineState().equals(DroidXState.EngineState.ENGINE_STATE_SCAN)) {
            DXLog.LOGT(DroidXState.decode(""), ScanResult.decode("") + DroidXState.getEngineState().name());
            ScanState scanState = new ScanState(this);
            ScanState.setProgress(scanState, -100);
            // The busy notice reuses the mode stored by the previous start, so it may differ from
            // the current setting.
            int scanType = (fastScanMode == 0) ? fullScanType : fastScanType;
            ScanState.setScanStatus(scanState, scanType);
            postToMainThread(scanState);
            return false;
        } else {
            DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_SCAN);
            if (!canStartScan) {
                return false;
            }
            canStartScan = false;
            fastScanMode = GlobalValues.getFastscanMode();
            DXLog.LOGT(DroidXState.decode(""), ScanResult.decode("") + fastScanMode);
            if (fastScanMode == 0) {
                startWorkerThread(fullScanType, null);
            } else {
                startWorkerThread(fastScanType, null);
            }
            return true;
        }
    }

    /**
     * Starts a scan of one existing directory; a null path, a missing path, a non-directory or a
     * closed scan gate each return false.
     */
    @Override
    public boolean scanOneDirectory(String directoryPath) {
        if (DroidXState.IsRunning()) {
            ScanState scanState = new ScanState(this);
            ScanState.setProgress(scanState, -100);
            ScanState.setScanStatus(scanState, scanDirectoryType);
            postToMainThread(scanState);
            return false;
        } else {
            DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_SCAN);
            if (directoryPath == null) {
                return false;
            }
            File directory = new File(directoryPath);
            if (!directory.exists()) {
                return false;
            } else if (!directory.isDirectory()) {
                return false;
            } else if (!canStartScan) {
                return false;
            } else {
                canStartScan = false;
                startWorkerThread(scanDirectoryType, directoryPath);
                return true;
            }
        }
    }

    /**
     * Updates the pattern through the native engine and returns 0 when the version changed, 1 when
     * it is unchanged, and 2 when there is no network or the reply is empty, null or starts with
     * '*'. For example, with installed version A, reply A gives 1, reply B gives 0 and makes B the
     * local version, and reply *err gives 2 and keeps A. With a network, the local and installed
     * pattern versions are set to the resulting version in each case.
     */
    private int performEngineUpdate(Context context) {
        int updateResult = 2;

        if (Util.isNetworkConnected(context)) {
            String modifiedServerUrl = serverUrl;
            int portNumber = serverPort;
            String packageName = this.packageName;

            // A leading prefix is removed from the server URL before it goes to the native call.
            if (modifiedServerUrl.startsWith(DroidXState.decode(""))) {
                modifiedServerUrl = modifiedServerUrl.replaceFirst(ScanResult.decode(""), "");
            }

            DXLog.LOGI(DroidXState.decode(""), ScanResult.decode("") + modifiedServerUrl + DroidXState.decode("") + portNumber);
            DXLog.LOGI(ScanResult.decode(""), DroidXState.decode("") + packageName + ScanResult.decode("") + updateInterval);

            String currentVersion = BEngineJNI.GetVersion(patternPath, 0);
            if (currentVersion.length() > 11) {
                String[] versionParts = currentVersion.split(DroidXState.decode(""));
                if (versionParts.length > 1) {
                    currentVersion = versionParts[0];
                }
            }

            // The log value from GlobalValues is sent as the update parameter. When none is set,
            // the app's versionName and versionCode joined by a separator are used, or an empty
            // string if the app's own package lookup fails.
            String updateParam = GlobalValues.getCustomerLogValue();
            String newVersion = null;

            if (updateParam == null) {
                try {
                    String appVersion = context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionName;
                    int versionCode = context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionCode;
                    updateParam = appVersion + ScanResult.decode("") + versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    updateParam = "";
                } finally {
                    // Placed in finally so the update is still attempted when the version lookup
                    // throws.
                    newVersion = BEngineJNI.UpdateEngine(
                            this,
                            packageName,
                            modifiedServerUrl,
                            portNumber,
                            patternPath,
                            updateInterval,
                            updateParam
                    );
                }
            } else {
                DXLog.LOGD(DroidXState.decode(""), ScanResult.decode("") + updateParam);
                newVersion = BEngineJNI.UpdateEngine(
                        this,
                        packageName,
                        modifiedServerUrl,
                        portNumber,
                        patternPath,
                        updateInterval,
                        updateParam
                );
            }

            // Computed before the reply is interpreted and set to 0 for a failed reply, so
            // getUpdateResultCode reflects the latest attempt.
            updateResultCode = measurePatternSize(context, newVersion);

            if (newVersion != null && newVersion.length() >= 1 && newVersion.charAt(0) != '*') {
                if (currentVersion.equals(newVersion)) {
                    DXLog.LOGD(ScanResult.decode(""), currentVersion + DroidXState.decode("") + newVersion + ScanResult.decode(""));
                    updateResult = 1;
                } else {
                    DXLog.LOGD(DroidXState.decode(""), currentVersion + ScanResult.decode("") + newVersion + DroidXState.decode(""));
                    currentVersion = newVersion;
                    updateResult = 0;
                }
            } else {
                DXLog.LOGD(DroidXState.decode(""), newVersion);
            }

            newVersion = currentVersion;
            localPatternVersion = newVersion;
            GlobalValues.setInstalledPatternVersion(newVersion);
        } else {
            DXLog.LOGD(ScanResult.decode(""), DroidXState.decode(""));
        }

        return updateResult;
    }

    /**
     * Collects a package's permission names, one per line: first all requested permissions (flag
     * 4096, GET_PERMISSIONS), then receiver and service permissions. A missing package throws
     * NameNotFoundException to the caller.
     */
    private void appendRequestedPermissions(PackageManager packageManager, String packageName, StringBuilder permissionsBuilder) throws PackageManager.NameNotFoundException {
        PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 4096);
        String[] requestedPermissions = packageInfo.requestedPermissions;
        if (requestedPermissions != null && requestedPermissions.length != 0) {
            for (String permission : requestedPermissions) {
                permissionsBuilder.append(permission);
                permissionsBuilder.append('\n');
            }
        }

        appendReceiverPermissions(packageManager, packageName, permissionsBuilder);
        appendServicePermissions(packageManager, packageName, permissionsBuilder);
    }

    /**
     * Flag 2 is GET_RECEIVERS; receivers are appended in order until the first one without a
     * permission, where the loop stops.
     */
    private void appendReceiverPermissions(PackageManager packageManager, String packageName, StringBuilder permissionsBuilder) throws PackageManager.NameNotFoundException {
        PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 2);
        if (packageInfo != null && packageInfo.receivers != null) {
            for (ActivityInfo receiver : packageInfo.receivers) {
                if (receiver.permission == null || receiver.permission.length() <= 0) {
                    break;
                }
                permissionsBuilder.append(receiver.permission);
                permissionsBuilder.append('\n');
            }
        }
    }

    /**
     * Flag 4 is GET_SERVICES; the same stopping rule applies as for receivers.
     */
    private void appendServicePermissions(PackageManager packageManager, String packageName, StringBuilder permissionsBuilder) throws PackageManager.NameNotFoundException {
        PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 4);
        if (packageInfo != null && packageInfo.services != null) {
            for (ServiceInfo service : packageInfo.services) {
                if (service.permission == null || service.permission.length() <= 0) {
                    break;
                }
                permissionsBuilder.append(service.permission);
                permissionsBuilder.append('\n');
            }
        }
    }

    /**
     * True only when filtering mode is on and a Market entry is found. With a filter value of 0
     * the lookup uses the package name; otherwise it uses the configured value and the package
     * name plays no part.
     */
    private boolean isFilteredPackage(String packageName) {
        boolean result = false;
        if (GlobalValues.getFilteringScanMode()) {
            if (GlobalValues.getFilteringScanValue() == 0) {
                GlobalValues.Market market = GlobalValues.Market.findBy(packageName);
                if (market != null) {
                    result = true;
                }
            } else {
                GlobalValues.Market market = GlobalValues.Market.findBy(GlobalValues.getFilteringScanValue());
                if (market != null) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Asks the engine for the pattern size only for a reply that is non-empty and does not start
     * with '*'; otherwise it returns 0.
     */
    private int measurePatternSize(Context context, String version) {
        return version != null && version.length() >= 1 && version.charAt(0) != '*' ? BEngineJNI.MeasurePatternSize(0) : 0;
    }

    /**
     * Requests that a running scan stop. Returns false when a stop is already pending and true
     * otherwise; the flag is set only while the engine is in scan state, so outside a scan the
     * call changes nothing but still returns true.
     */
    @Override
    public boolean actionStop() {
        if (actionState == 1) {
            DXLog.LOGW(DroidXState.decode(""), ScanResult.decode(""));
            return false;
        } else {
            DXLog.LOGI(DroidXState.decode(""), ScanResult.decode(""));
            if (DroidXState.getEngineState().equals(DroidXState.EngineState.ENGINE_STATE_SCAN)) {
                setActionStop(1, DroidXState.decode(""));
                return true;
            } else {
                return true;
            }
        }
    }

    /**
     * Reflects the last initialization; it is false until finishInitialization has run.
     */
    public static boolean isInitSuccessful() {
        return initSuccess;
    }

    /**
     * Exposes the stop flag, which is 1 while a stop request is pending.
     */
    public static int getActionState() {
        return actionState;
    }
}
