/*
 * Stand-in for devliving.online.securedpreferencestore.RecoveryHandler of the secured-preference-store
 * library (not on Maven Central): told when a stored value can't be decrypted; returns whether it recovered.
 */
package devliving.online.securedpreferencestore;

import android.content.SharedPreferences;

import java.security.KeyStore;
import java.util.List;

public abstract class RecoveryHandler {
	protected abstract boolean recover(Exception e, KeyStore keyStore, List<String> keyAliases, SharedPreferences preferences);
}
