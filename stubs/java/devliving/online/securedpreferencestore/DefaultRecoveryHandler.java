/*
 * Stand-in for devliving.online.securedpreferencestore.DefaultRecoveryHandler of the secured-preference-store
 * library (not on Maven Central): recovers by dropping every stored value.
 */
package devliving.online.securedpreferencestore;

import android.content.SharedPreferences;

import java.security.KeyStore;
import java.util.List;

public class DefaultRecoveryHandler extends RecoveryHandler {
	@Override
	protected boolean recover(Exception e, KeyStore keyStore, List<String> keyAliases, SharedPreferences preferences) {
		preferences.edit().clear().apply();
		return true;
	}
}
