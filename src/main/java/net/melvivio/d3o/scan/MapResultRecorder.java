/*
 * Records each entry as one string in the helper's pending results, keyed by entry length. The
 * string is the name, then a decoded string, then the content bytes read with the platform default
 * charset.
 */
package net.melvivio.d3o.scan;

import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.engine.bengine.BEngineLibraryHelper;

public class MapResultRecorder implements ResultRecorder {
    public final BEngineLibraryHelper libraryHelper;

    public MapResultRecorder(BEngineLibraryHelper libraryHelper) {
        this.libraryHelper = libraryHelper;
    }

    @Override
    public void recordEntry(String record2, byte[] buffer, long entryLength) {
        BEngineLibraryHelper.getPendingResults(libraryHelper).put(entryLength, record2 + ScanResult.decodeString("") + new String(buffer));
    }
}
