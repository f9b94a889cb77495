/*
 * Records each scanned entry in the engine helper's version cache, keyed by timestamp. The value
 * is the package name and the hash, joined by a decoded string.
 */
package net.melvivio.d3o.scan;

import net.melvivio.droidx3.engine.bengine.BEngineHelper;

public class EngineLogSink implements ScanCallback {
    public EngineLogSink(BEngineHelper engineHelper) {
        this.engineHelper = engineHelper;
    }

    @Override
    public void recordEntry(String packageName, byte[] hash, long timestamp) {
        // new String(hash) turns the raw hash bytes into text using the platform default charset.
        final String x = packageName + StringDecoder.decode("") + new String(hash);
        BEngineHelper.getVersionCache(engineHelper).put(timestamp, x);
    }

    public final BEngineHelper engineHelper;
}
