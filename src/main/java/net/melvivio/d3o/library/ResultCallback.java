/*
 * Delivers a single integer check result to the implementer.
 */
package net.melvivio.d3o.library;

public interface ResultCallback {
    void onResult(int nCheckResult);
}
