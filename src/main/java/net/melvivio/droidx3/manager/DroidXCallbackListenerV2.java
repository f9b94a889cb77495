package net.melvivio.droidx3.manager;

import java.util.HashMap;

import net.melvivio.droidx3.engine.ScanResult;

public interface DroidXCallbackListenerV2 {

    void callbackInit(int permissionFlags);
    void callbackUpdate(int result);
    void measureUpdateEngine(String size);
    void updateProgress(int percent, String name);
    void callbackMalware(int result);
    void callbackRealTimeMalware(int result);
    void callbackMalwareResult(int scanMode, int result, HashMap<String, ScanResult> malwares);
    void callbackRoot(int result);
}
