/*
 * Stand-in for devliving.online.securedpreferencestore.SecuredPreferenceStore of the secured-preference-store
 * library (not on Maven Central): SharedPreferences whose values are stored encrypted by EncryptionManager
 * in an ordinary preferences file. A value that can't be decrypted goes to the RecoveryHandler given at init
 * and reads as the default.
 */
package devliving.online.securedpreferencestore;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SecuredPreferenceStore implements SharedPreferences {
	private static final String PREF_FILE_NAME = "SPS_file";
	private static final String KEY_FILE_NAME = "SPS_key_file";

	private static SecuredPreferenceStore instance;

	private final SharedPreferences prefs;
	private final EncryptionManager encryptionManager;
	private final RecoveryHandler recoveryHandler;

	private SecuredPreferenceStore(Context context, RecoveryHandler recoveryHandler) throws GeneralSecurityException {
		this.prefs = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
		this.encryptionManager = new EncryptionManager(context.getSharedPreferences(KEY_FILE_NAME, Context.MODE_PRIVATE));
		this.recoveryHandler = recoveryHandler;
	}

	public static synchronized void init(Context context, RecoveryHandler recoveryHandler) throws Exception {
		if (instance == null) {
			instance = new SecuredPreferenceStore(context.getApplicationContext(), recoveryHandler);
		}
	}

	public static synchronized SecuredPreferenceStore getSharedInstance() {
		if (instance == null) {
			throw new IllegalStateException("SecuredPreferenceStore is not initialized");
		}
		return instance;
	}

	public EncryptionManager getEncryptionManager() {
		return encryptionManager;
	}

	private String decrypt(String value) {
		try {
			return encryptionManager.decryptString(value);
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			if (recoveryHandler != null) {
				recoveryHandler.recover(e, null, new ArrayList<String>(), prefs);
			}
			return null;
		}
	}

	private String read(String key) {
		String value = prefs.getString(key, null);
		return value == null ? null : decrypt(value);
	}

	@Override
	public Map<String, ?> getAll() {
		Map<String, String> all = new HashMap<>();
		for (String key : prefs.getAll().keySet()) {
			String value = read(key);
			if (value != null) {
				all.put(key, value);
			}
		}
		return all;
	}

	@Override
	public String getString(String key, String defValue) {
		String value = read(key);
		return value == null ? defValue : value;
	}

	@Override
	public Set<String> getStringSet(String key, Set<String> defValues) {
		Set<String> stored = prefs.getStringSet(key, null);
		if (stored == null) {
			return defValues;
		}
		Set<String> values = new HashSet<>();
		for (String value : stored) {
			values.add(decrypt(value));
		}
		return values;
	}

	@Override
	public int getInt(String key, int defValue) {
		String value = read(key);
		return value == null ? defValue : Integer.parseInt(value);
	}

	@Override
	public long getLong(String key, long defValue) {
		String value = read(key);
		return value == null ? defValue : Long.parseLong(value);
	}

	@Override
	public float getFloat(String key, float defValue) {
		String value = read(key);
		return value == null ? defValue : Float.parseFloat(value);
	}

	@Override
	public boolean getBoolean(String key, boolean defValue) {
		String value = read(key);
		return value == null ? defValue : Boolean.parseBoolean(value);
	}

	@Override
	public boolean contains(String key) {
		return prefs.contains(key);
	}

	@Override
	public Editor edit() {
		return new SecuredEditor(prefs.edit());
	}

	@Override
	public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
		prefs.registerOnSharedPreferenceChangeListener(listener);
	}

	@Override
	public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
		prefs.unregisterOnSharedPreferenceChangeListener(listener);
	}

	/** Encrypts each value before it is stored. */
	public class SecuredEditor implements Editor {
		private final Editor editor;

		SecuredEditor(Editor editor) {
			this.editor = editor;
		}

		private String encrypt(String value) {
			try {
				return encryptionManager.encryptString(value);
			} catch (GeneralSecurityException e) {
				throw new IllegalStateException(e);
			}
		}

		@Override
		public Editor putString(String key, String value) {
			if (value == null) {
				editor.remove(key);
			} else {
				editor.putString(key, encrypt(value));
			}
			return this;
		}

		@Override
		public Editor putStringSet(String key, Set<String> values) {
			Set<String> sealed = new HashSet<>();
			for (String value : values) {
				sealed.add(encrypt(value));
			}
			editor.putStringSet(key, sealed);
			return this;
		}

		@Override
		public Editor putInt(String key, int value) {
			return putString(key, String.valueOf(value));
		}

		@Override
		public Editor putLong(String key, long value) {
			return putString(key, String.valueOf(value));
		}

		@Override
		public Editor putFloat(String key, float value) {
			return putString(key, String.valueOf(value));
		}

		@Override
		public Editor putBoolean(String key, boolean value) {
			return putString(key, String.valueOf(value));
		}

		@Override
		public Editor remove(String key) {
			editor.remove(key);
			return this;
		}

		@Override
		public Editor clear() {
			editor.clear();
			return this;
		}

		@Override
		public boolean commit() {
			return editor.commit();
		}

		@Override
		public void apply() {
			editor.apply();
		}
	}
}
