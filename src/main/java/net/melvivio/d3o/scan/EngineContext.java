/*
 * Holds the changing state of one engine run: result and pending codes, progress and total
 * counters, scan depth, a file path, a message, and lists of scan results, rooting results and
 * directory paths. Every accessor is static and takes the instance as its first argument. Each
 * setter returns the value it just stored, so a store can sit inside a larger expression. The list
 * setters keep the caller's list object, not a copy.
 */
package net.melvivio.d3o.scan;

import java.util.ArrayList;

import net.melvivio.droidx3.engine.RootingResult;
import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.engine.bengine.BEngineHelper;

public class EngineContext {
    /**
     * Supplied at construction; public and final, so other code reads it directly but can never
     * replace it.
     */
    public final BEngineHelper engineHelper;

    private int lastResultCode;
    private int pendingCode;
    private int progressValue;
    private int totalCount;
    private int scanDepth;

    private String filePath;
    private String message;

    private ArrayList<ScanResult> scanResults;
    private ArrayList<RootingResult> rootingResults;
    private ArrayList<String> directoryPaths;


    public EngineContext(BEngineHelper engineHelper) {
        this.engineHelper = engineHelper;
        this.scanDepth = 0;
        // Codes start at -1 and counters and depth at 0, while the three lists, the path and the
        // message stay null until their setters run, so readers must check for null.
        this.lastResultCode = -1;
        this.pendingCode = -1;
        this.scanResults = null;
        this.rootingResults = null;
        this.progressValue = 0;
        this.totalCount = 0;
        this.filePath = null;
        this.message = null;
        this.directoryPaths = null;
    }

    public static int getTotalCount(EngineContext engineContext) {
        return engineContext.totalCount;
    }

    public static int setPendingCode(EngineContext engineContext, int pendingCode) {
        engineContext.pendingCode = pendingCode;
        return pendingCode;
    }

    /**
     * Takes a raw ArrayList, so any list compiles here, but getRootingResults hands it back typed
     * as RootingResult, so callers must store only RootingResult elements or later reads fail with
     * a cast error.
     */
    public static ArrayList setRootingResults(EngineContext engineContext, ArrayList rootingResults) {
        engineContext.rootingResults = rootingResults;
        return rootingResults;
    }

    public static ArrayList getDirectoryPaths(EngineContext engineContext) {
        return engineContext.directoryPaths;
    }

    public static int getPendingCode(EngineContext engineContext) {
        return engineContext.pendingCode;
    }

    public static int setLastResultCode(EngineContext engineContext, int lastResultCode) {
        engineContext.lastResultCode = lastResultCode;
        return lastResultCode;
    }

    public static String getMessage(EngineContext engineContext) {
        return engineContext.message;
    }

    public static String setMessage(EngineContext engineContext, String message) {
        engineContext.message = message;
        return message;
    }

    public static ArrayList<RootingResult> getRootingResults(EngineContext engineContext) {
        return engineContext.rootingResults;
    }

    /**
     * Same raw-list rule as setRootingResults: getScanResults returns this list as
     * ArrayList<ScanResult>.
     */
    public static ArrayList setScanResults(EngineContext engineContext, ArrayList results) {
        engineContext.scanResults = results;
        return results;
    }

    public static int getLastResultCode(EngineContext engineContext) {
        return engineContext.lastResultCode;
    }

    public static int setScanDepth(EngineContext engineContext, int scanDepth) {
        engineContext.scanDepth = scanDepth;
        return scanDepth;
    }

    public static int getScanDepth(EngineContext engineContext) {
        return engineContext.scanDepth;
    }

    public static int setProgressValue(EngineContext engineContext, int progressValue) {
        engineContext.progressValue = progressValue;
        return progressValue;
    }

    public static String getFilePath(EngineContext engineContext) {
        return engineContext.filePath;
    }

    public static String setFilePath(EngineContext engineContext, String filePath) {
        engineContext.filePath = filePath;
        return filePath;
    }

    public static ArrayList<ScanResult> getScanResults(EngineContext engineContext) {
        return engineContext.scanResults;
    }

    /**
     * Stores the caller's list object itself, so changes made later through that list are seen by
     * getDirectoryPaths.
     */
    public static ArrayList setDirectoryPaths(EngineContext engineContext, ArrayList directoryPaths) {
        engineContext.directoryPaths = directoryPaths;
        return directoryPaths;
    }

    public static int getProgressValue(EngineContext engineContext) {
        return engineContext.progressValue;
    }

    public static int setTotalCount(EngineContext engineContext, int totalCount) {
        engineContext.totalCount = totalCount;
        return totalCount;
    }
}
