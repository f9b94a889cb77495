/*
 * Holds app-wide flags, a request code and four preference key strings resolved once at class load
 * by two decoding helpers; RELEASE_BUILD is the inverse of VERBOSE, so it is false here.
 */
package co.kr.braterex.youfirsttab;

import co.kr.braterex.youfirsttab.module.certification.ValueEntry;
import co.kr.braterex.youfirsttab.presentation.favorite.stock.add.search.SearchIndexItem;

public final class Constants2 {
	public static final boolean ENABLED = true;
	public static final boolean VERBOSE = true;

	public static final int REQUEST_CODE = 369;

	public static final boolean RELEASE_BUILD = !VERBOSE;
	
	public static final String PREF_TOKEN = SearchIndexItem.unscramble("");
	public static final String PREF_USER = ValueEntry.decode("");
	public static final String PREF_SESSION = SearchIndexItem.unscramble("");
	public static final String PREF_LAST = ValueEntry.decode("");
}
