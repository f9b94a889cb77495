package net.melvivio.droidx3.engine;

import java.util.ArrayList;

public interface IEngineHelper extends IEngineLibraryHelper {

    void removeObserver(String packageName);
    void scanOneFile(String packageName, String filePath);
    void scanOnePackage(String packageName, String targetPackage, boolean checkSystemPackage);
    boolean checkRooting(String packageName);
    boolean checkRootingEx(String packageName);
    boolean scanInstalledPackages(String packageName, boolean forceScan);
    boolean updateEngine(String packageName);
    boolean scanAllFiles(String packageName);
    boolean scanOneDirectory(String packageName, String directoryPath);
    boolean scanDirectories(String packageName, ArrayList<String> directoryPaths);
    int getStateCurrentRunningAction();
}
