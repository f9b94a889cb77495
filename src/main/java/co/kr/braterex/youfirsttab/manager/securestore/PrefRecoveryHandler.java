/*
 * Recovery hook given to SecuredPreferenceStore. When the library asks it to recover, it raises
 * the stored secure version by one and then hands over to the library's default handling.
 * SecurePrefs uses its plain fallback when that version is at or above SECURE_VERSION, so the
 * raise makes the next SecurePrefs construction skip the secured store.
 */
package co.kr.braterex.youfirsttab.manager.securestore;

import android.content.Context;
import android.content.SharedPreferences;

import devliving.online.securedpreferencestore.DefaultRecoveryHandler;

import java.security.KeyStore;
import java.util.List;

class PrefRecoveryHandler extends DefaultRecoveryHandler {

    final SecurePrefs  prefs;
    final Context      context;

    @Override
    protected boolean recover(Exception e, KeyStore ks, List<String> fingerPrint, SharedPreferences sp) {
        // prefs is assigned only after SecuredPreferenceStore.init returns, so recovery during
        // that init leaves the version alone; only failures after init raise it. Example: version
        // 0 becomes 1, which equals SECURE_VERSION.
        if(prefs.prefs != null){
            int oldVersion = SecurePrefs.getStoredVersion(context);
            SecurePrefs.storeVersion(context,oldVersion + 1);
        }
        return super.recover(e, ks, fingerPrint, sp);
    }

    PrefRecoveryHandler(SecurePrefs prefs, Context context) {
        super();
        this.prefs = prefs;
        this.context = context;
    }
}
