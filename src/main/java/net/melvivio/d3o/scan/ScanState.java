/*
 * Holds mutable state for a scan run against a BEngineLibraryHelper: two status codes, counters,
 * the last package, a path and three result lists. All access goes through static getters and
 * setters that take the instance as their first argument, and each setter returns the value it
 * stored. Several alias accessors read or write the same fields under other names, so a write
 * through one is visible through the other.
 */
package net.melvivio.d3o.scan;

import java.util.ArrayList;

import net.melvivio.droidx3.engine.RootingResult;
import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.engine.bengine.BEngineLibraryHelper;

public class ScanState {
    private int rootStatus;

    private ArrayList<ScanResult> scanResults;
    private ArrayList<RootingResult> rootingResults;
    private int scanStatus;

    private int attempts;

    private int count;

    private int progress;

    private String lastPackage;

    private String path;

    public final BEngineLibraryHelper engineHelper;

    private ArrayList<String> packageNames;

    public ScanState(final BEngineLibraryHelper engineHelper) {
        this.engineHelper = engineHelper;

        // Both statuses start at -1 rather than zero, while the counters start at zero. The lists
        // and strings stay null until a setter runs, so readers must handle null.
        scanStatus = -1;
        rootStatus = -1;

        attempts = 0;
        scanResults = null;
        rootingResults = null;
        progress = 0;
        count = 0;
        path = null;
        lastPackage = null;
        packageNames = null;
    }

    public static int getAttempts(ScanState obj) {
        return obj.attempts;
    }

    public static String getLastPackage(ScanState obj) {
        return obj.lastPackage;
    }

    public static String getPath(ScanState obj) {
        return obj.path;
    }

    /**
     * Returns the stored list itself as a raw ArrayList, so callers share it with this object and
     * get no element type checks.
     */
    public static ArrayList getScanResults(ScanState obj) {
        return obj.scanResults;
    }

    public static int getScanStatus(ScanState obj) {
        return obj.scanStatus;
    }

    public static int getRootStatus(ScanState obj) {
        return obj.rootStatus;
    }

    public static int getCount(ScanState obj) {
        return obj.count;
    }

    public static int getProgress(ScanState obj) {
        return obj.progress;
    }

    public static ArrayList getRootingResults(ScanState obj) {
        return obj.rootingResults;
    }

    public static ArrayList getPackageNames(ScanState obj) {
        return obj.packageNames;
    }

    public static String setLastPackage(ScanState obj, String x) {
        obj.lastPackage = x;
        return x;
    }

    public static String setPath(ScanState obj, String x) {
        obj.path = x;
        return x;
    }

    /**
     * The list is kept by reference; later changes the caller makes to it show up here.
     */
    public static ArrayList setScanResults(
        ScanState obj,
        ArrayList x
    ) {
        obj.scanResults = x;
        return x;
    }

    public static ArrayList setRootingResults(
        ScanState obj,
        ArrayList x
    ) {
        obj.rootingResults = x;
        return x;
    }

    public static ArrayList setPackageNames(
        ScanState obj,
        ArrayList x
    ) {
        obj.packageNames = x;
        return x;
    }

    public static int setProgress(ScanState obj, int x) {
        obj.progress = x;
        return x;
    }

    public static int setCount(ScanState obj, int x) {
        obj.count = x;
        return x;
    }

    public static int setScanStatus(ScanState obj, int x) {
        obj.scanStatus = x;
        return x;
    }

    public static int setRootStatus(ScanState obj, int x) {
        obj.rootStatus = x;
        return x;
    }

    public static int setAttempts(ScanState obj, int x) {
        obj.attempts = x;
        return x;
    }

    /**
     * getAction and setAction share the scanStatus field with getScanStatus and setScanStatus.
     */
    public static int getAction(ScanState obj) { return obj.scanStatus; }
    public static int setAction(ScanState obj, int x) { return obj.scanStatus = x; }
    /**
     * The result code lives in the progress field, so setting one overwrites the other. For
     * example, setProgress(obj, 40) followed by setResultCode(obj, 2) leaves getProgress returning
     * 2.
     */
    public static int getResultCode(ScanState obj) { return obj.progress; }
    public static int setResultCode(ScanState obj, int x) { return obj.progress = x; }
    /**
     * The update result shares the rootStatus field with getRootStatus and setRootStatus.
     */
    public static int getUpdateResult(ScanState obj) { return obj.rootStatus; }
    public static int setUpdateResult(ScanState obj, int x) { return obj.rootStatus = x; }
    /**
     * getTarget, getDirectory and setFolderPath all use the same path field as getPath and
     * setPath.
     */
    public static String getTarget(ScanState obj) { return obj.path; }
    public static String getDirectory(ScanState obj) { return obj.path; }
    public static String setFolderPath(ScanState obj, String x) { return obj.path = x; }
    /**
     * getDirectories returns the same list as getPackageNames.
     */
    public static ArrayList getDirectories(ScanState obj) { return obj.packageNames; }
    public static int getScannedCount(ScanState obj) { return obj.count; }
    /**
     * getTotalCount reads attempts, not count; getScannedCount is the accessor that reads count.
     */
    public static int getTotalCount(ScanState obj) { return obj.attempts; }
}
