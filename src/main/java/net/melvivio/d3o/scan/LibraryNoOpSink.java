/*
 * Accepts scan entries for a BEngineLibraryHelper and discards each one, so recordEntry has no
 * effect.
 */
package net.melvivio.d3o.scan;

import net.melvivio.droidx3.engine.bengine.BEngineLibraryHelper;

public class LibraryNoOpSink implements ScanCallback {
    public LibraryNoOpSink(
        BEngineLibraryHelper engineHelper
    ) {
        this.engineHelper = engineHelper;
    }

    @Override
    public void recordEntry(String packageName, byte[] hash, long timestamp) {
        // none
    }

    public final BEngineLibraryHelper engineHelper;
}
