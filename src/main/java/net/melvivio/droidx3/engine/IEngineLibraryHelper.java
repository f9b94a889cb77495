package net.melvivio.droidx3.engine;

import android.content.Context;

import java.util.ArrayList;

public interface IEngineLibraryHelper {

    void registerObserver(Context context, EngineResultObserver engineObserver);
    void removeObserver(EngineResultObserver engineObserver);
    void passExtraIntArrayValueToObserver(int key, String name, int[] extraValues);
    String getCurrentLocalPatternVersion();
    String getCurrentServerPatternVersion();
    boolean updateEngine();
    boolean checkRooting();
    boolean checkRootingEx();
    boolean scanInstalledPackages(boolean forceScan);
    void scanOnePackage(String packageName, boolean checkSystemPackage);
    void scanOneFile(String filePath);
    boolean scanOneDirectory(String directoryPath);
    boolean scanDirectories(ArrayList<String> directoryPaths);
    boolean scanAllFiles();
    boolean actionStop();
}
