/*
 * Receives the outcome of a version check from VersionCheckTask and its two dialog listeners.
 */
package wings.activity;

public interface VersionCheckCallback {
    boolean isVersionSkipped(String response);

    void onComplete();

    void onMessage(String message);

    void onResult(boolean upToDate);
}
