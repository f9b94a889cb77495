/*
 * Shared constants: a debug flag fixed at false, a default mode of 1, and seven string keys. Each
 * key is filled by DroidXLibraryManager.decodeString when the class initializes, so its value is
 * known only at run time. Code should use these fields rather than literal strings.
 */
package net.melvivio.d3o.library;

import net.melvivio.droidx3.manager.library.DroidXLibraryManager;

public final class ServiceConstants {

    public static final boolean DEBUG_FLAG = false;

    // Key
    public static final String KEY_ONE = DroidXLibraryManager.decodeString("");
    public static final String KEY_TWO = DroidXLibraryManager.decodeString("");
    public static final String KEY_THREE = DroidXLibraryManager.decodeString("");
    public static final String KEY_FOUR = DroidXLibraryManager.decodeString("");
    public static final String KEY_FIVE = DroidXLibraryManager.decodeString("");
    public static final String KEY_SIX = DroidXLibraryManager.decodeString("");
    public static final String KEY_SEVEN = DroidXLibraryManager.decodeString("");

    // Default mode
    public static final int DEFAULT_MODE = 1;
}
