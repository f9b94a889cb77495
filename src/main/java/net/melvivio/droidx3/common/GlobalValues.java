package net.melvivio.droidx3.common;

import java.util.HashMap;

import net.melvivio.droidx3.engine.ScanResult;

public class GlobalValues {

    public enum Market {
        ;

        public static Market findBy(String packageName) { return null; }

        public static Market findBy(int value) { return null; }
    }

    private static final HashMap<Integer, HashMap<String, ScanResult>> malwareStores = new HashMap<>();
    private static boolean needToRecovery = false;
    private static int updateResult = 0;
    private static String engineVersion = "";
    private static String installedPatternVersion = "";
    private static String embeddedPatternVersion = "";

    public static synchronized HashMap<String, ScanResult> getMalwareStore(int queue) {
        HashMap<String, ScanResult> store = malwareStores.get(queue);
        if (store == null) {
            store = new HashMap<>();
            malwareStores.put(queue, store);
        }
        return store;
    }

    public static synchronized void initMalwareStore(int queue) { malwareStores.put(queue, new HashMap<>()); }

    public static void setMalwareStore(ScanResult result, int queue) {
        getMalwareStore(queue).put(result.getTargetPath() != null ? result.getTargetPath() : result.getPackageName(), result);
    }

    public static boolean isNeedToRecovery() { return needToRecovery; }
    public static void setNeedToRecovery(boolean value) { needToRecovery = value; }
    public static int getUpdateResult() { return updateResult; }
    public static void setUpdateResult(int value) { updateResult = value; }
    public static void initUpdateCheck() { updateResult = 0; }
    public static String getEngineVersion() { return engineVersion; }
    public static void setEngineVersion(String value) { engineVersion = value; }
    public static String getInstalledPatternVersion() { return installedPatternVersion; }
    public static void setInstalledPatternVersion(String value) { installedPatternVersion = value; }
    public static void setEmbeddedPatternVersion(String value) { embeddedPatternVersion = value; }

    public static boolean isbDefaultRemoveDialogMode() { return false; }
    public static int getUpdateMaxTime() { return 60000; }
    public static int getFastscanMode() { return 0; }
    public static boolean getFilteringScanMode() { return false; }
    public static int getFilteringScanValue() { return 0; }
    public static String getCustomerLogValue() { return ""; }
    public static boolean getUseStorage() { return false; }
    public static boolean getSDCardMountReceiverOption() { return false; }
    public static boolean getPackageInstallReceiverOption() { return false; }
    public static boolean getPUASearch() { return false; }
    public static boolean getIntroView() { return false; }
}
