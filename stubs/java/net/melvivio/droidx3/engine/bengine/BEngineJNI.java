// Stand-in for the DroidX vendor's native scan engine (BEngine JNI library), which can't be had.
// It loads nothing and finds nothing: every scan and rooting check reports a clean result, the object
// count is zero, and an engine update fails ('*' result), so the library's scan flow runs to its end.
package net.melvivio.droidx3.engine.bengine;

import android.content.Context;

import net.melvivio.d3o.scan.ResultRecorder;

public class BEngineJNI {

    public static boolean LoadLibrary(Context context) { return true; }

    public static void SetDataDirPreFix(String path) { }

    public static String GetVersion(String patternPath, int option) { return ""; }

    public static int MeasurePatternSize(int option) { return 0; }

    public static String UpdateEngine(Object helper, String packageName, String serverUrl, int port,
                                      String patternPath, int interval, String param) { return "*"; }

    public static void PackageBuild(int type, String packageList) { }

    public static void SetFolderList(String folders) { }

    public static String ScanPackage(String path, int defaultCode) { return ""; }

    public static String CountObjects(int type) { return "0"; }

    public static void ScanObjectsThread(int type, int option) { }

    public static String GetEngineStatus(int actionState) { return ""; }

    public static String RootingCheck(Context context, int option) { return ""; }

    public static void setListener(ResultRecorder callback) { }

    public static void RootingCheckEx(int option) { }
}
