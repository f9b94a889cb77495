/*
 * Accepts scan entries for a BEngineHelper and discards each one, so nothing is recorded.
 */
package net.melvivio.d3o.scan;

import net.melvivio.droidx3.engine.bengine.BEngineHelper;

public class EngineNoOpSink implements ScanCallback {
    public EngineNoOpSink(BEngineHelper engineHelper) {
        this.engineHelper = engineHelper;
    }

    @Override
    public void recordEntry(String packageName, byte[] hash, long timestamp) {
        // none
    }

    public final BEngineHelper engineHelper;
}
