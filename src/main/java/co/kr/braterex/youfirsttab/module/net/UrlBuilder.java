/*
 * Builds a string of a prefix, the given id and a suffix, with fKey 0 to 3 choosing the prefix and
 * suffix pair and any other fKey giving null. The public tab constants are never read by buildUrl.
 */
package co.kr.braterex.youfirsttab.module.net;

import co.kr.braterex.youfirsttab.module.certification.ReceiptRecord;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.TabObject;

public class UrlBuilder {
    public static final String tabSuffixPrimary = ReceiptRecord.decode("");
    public static final String tabPrefixPrimary = TabObject.decode("");
    public static final String tabSuffixSecondary = ReceiptRecord.decode("");
    public static final String tabPrefixSecondary = TabObject.decode("");
    public static final String tabSuffixTertiary = ReceiptRecord.decode("");
    public static final String tabPrefixTertiary = TabObject.decode("");
    public static final String tabSuffixQuaternary = ReceiptRecord.decode("");

    public static String buildUrl(int fKey, String id) {
        StringBuilder url = new StringBuilder();

        // Each case decodes its prefix and suffix again on every call; for example, fKey 2 with id
        // "A1" yields that case's prefix, then "A1", then its suffix.
        switch (fKey) {
            case 0:
                url.append(TabObject.decode(""));
                url.append(id);
                url.append(ReceiptRecord.decode(""));
                break;

            case 1:
                url.append(TabObject.decode(""));
                url.append(id);
                url.append(ReceiptRecord.decode(""));
                break;

            case 2:
                url.append(TabObject.decode(""));
                url.append(id);
                url.append(ReceiptRecord.decode(""));
                break;

            case 3:
                url.append(TabObject.decode(""));
                url.append(id);
                url.append(ReceiptRecord.decode(""));
                break;

            // Callers must handle null for any other key, such as 4 or -1. id is never checked,
            // and a null id is appended as the text "null".
            default:
                return null;
        }

        return url.toString();
    }
}
