package net.melvivio.droidx3.engine;

import java.util.List;

public interface EngineResultObserver {

    void onScanComplete(List<ScanResult> results);
    void onSingleScanComplete(ScanResult result);
    void onUpdateComplete(int updateResult);
    void onRootingCheckComplete(List<RootingResult> results);
    void onRootingScanComplete(List<RootingResult> results);
    void onMeasureEngineUpdateFilesize(int cur, int total);
    void onProgressVirusScan(int current, int total, String filename);
    void onReceiveExtraIntArrayValue(int key, String milestone, int[] data);
    void onInitializeComplete(int resultCode);
    void startEngineAction(int actionCode);
    String getPackagename();
}
