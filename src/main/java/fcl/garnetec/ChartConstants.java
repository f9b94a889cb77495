/*
 * Holds the debug and verbose switches and two key strings, which are computed once when the class
 * loads, through the theme and value helpers.
 */
package fcl.garnetec;

import garnetec.setting.ChartTheme;

public final class ChartConstants {
    public static final boolean DEBUG_ENABLED = false;
    public static final boolean VERBOSE_ENABLED = false;

    public static final String THEME_KEY = ChartTheme.decodeString("");
    public static final String VALUE_KEY = ValueInfo.unmask("");
}
