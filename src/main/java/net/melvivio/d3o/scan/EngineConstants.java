/*
 * Holds fixed engine settings: an engine id of 1, debugging switched off, and four strings decoded
 * through ScanResult when the class initialises.
 */
package net.melvivio.d3o.scan;

import net.melvivio.droidx3.engine.ScanResult;

public final class EngineConstants {
    public static final int ENGINE_ID = 1;
    public static final boolean DEBUG_ENABLED = false;

    public static final String TEXT_FIRST = ScanResult.decodeString("");
    public static final String TEXT_SECOND = ScanResult.decodeString("");
    public static final String TEXT_THIRD = ScanResult.decodeString("");
    public static final String TEXT_FOURTH = ScanResult.decodeString("");
}
