/*
 * Wraps one SharedPreferences behind getString, putString2 and remove2, in a mode chosen once at
 * construction. On API 23+ with a stored version below SECURE_VERSION it uses
 * SecuredPreferenceStore, which encrypts values itself. Otherwise, or if that init throws, it uses
 * a plain private preferences file and encrypts each value with CryptoHelper, storing the
 * Arrays.toString text. A version counter in the plain file is raised on each switch, so a device
 * that has fallen back keeps doing so on later starts.
 */
package co.kr.braterex.youfirsttab.manager.securestore;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import co.kr.braterex.youfirsttab.manager.trade.EventKeys;

import devliving.online.securedpreferencestore.SecuredPreferenceStore;

import java.util.Arrays;

public class SecurePrefs {

    /**
     * Version at or above which the constructor goes straight to fallback; with 1, any recorded
     * switch or recovery is enough.
     */
    private final static int SECURE_VERSION = 1;
    private final static String PREFS_NAME = EventKeys.decode("");
    private final static String VERSION_KEY = DeviceUtils.decodeXor("");
    private final static String SECURE_PREFS_NAME = EventKeys.decode("");

    private static SecurePrefs instance = null;

    /**
     * Either the SecuredPreferenceStore instance or the plain file; PrefRecoveryHandler checks it
     * for null to tell whether init has finished.
     */
    SharedPreferences prefs;

    /**
     * When true, stored values are CryptoHelper ciphertext in Arrays.toString form and getString
     * must parse them back.
     */
    private boolean useFallback = false;

    private Context appContext;

    private SecurePrefs(Context context){
        appContext = context;
        int oldVersion = getStoredVersion(context);

        // Example: a first run on API 26 reads version 0 and tries the secured store. A device on
        // API 21, or one whose version was raised to 1 earlier, takes fallback at once.
        if(Build.VERSION.SDK_INT < 23 || oldVersion >= SECURE_VERSION){
            switchToFallback(context,oldVersion);
            return;
        }

        try{
            SecuredPreferenceStore.init(
                    context,
                    new PrefRecoveryHandler(this,context));
            prefs = SecuredPreferenceStore.getSharedInstance();
            useFallback = false;
        }
        catch(Exception e){
            Log.e(DeviceUtils.decodeXor(""), e.getMessage());
            // A failed init falls back for this process and records the switch so later processes
            // skip the attempt.
            switchToFallback(context,oldVersion);
        }
    }


    /**
     * Lazily creates the single instance; the context from the first call is kept for
     * CryptoHelper.
     */
    public static SecurePrefs getInstance(Context context) {
        if (instance == null) {
            synchronized (SecurePrefs.class) {
                if (instance == null) {
                    instance = new SecurePrefs(context);
                }
            }
        }
        return instance;
    }
    public String getString(String key){

        // A missing key reads as "" in both modes and is returned as "".
        String value = prefs.getString(key,"");
        if(useFallback){

            byte[] bytes = null;
            if(!TextUtils.isEmpty(value)) {
                // byte 배열로 변환
                String strBytes = value.substring(1, value.length() - 1);
                String[] bytesStr = strBytes.split(DeviceUtils.decodeXor(""));
                bytes = new byte[bytesStr.length];
                for (int i = 0; i < bytesStr.length; i++) {
                    bytes[i] = Byte.parseByte(bytesStr[i]);
                }
            }
            if(TextUtils.isEmpty(value))
                return "";
            // 복호화
            String decStr = CryptoHelper.getInstance(appContext).decrypt(bytes);
            return decStr;
        }
        return value;
    }

    /**
     * In fallback mode the value is encrypted with CryptoHelper and stored as text. In secured
     * mode it is encrypted once through the store's encryption manager only as a check. The plain
     * value then goes to the store, which encrypts it itself. A null check result throws, so
     * AuthTokenStore leaves its cache unchanged.
     */
    public void putString2(String key, String value) throws Exception{
        if(useFallback) {
            byte[] bytes = CryptoHelper.getInstance(appContext).encrypt(value);
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background.
            prefs.edit().putString(key, Arrays.toString(bytes)).apply(); // 암호화하여 저장
        }
        else {
            byte[] bytes = ((SecuredPreferenceStore) prefs).getEncryptionManager().tryEncrypt(value.getBytes(EventKeys.decode(""))); // 암호화를 테스트하기 위해서
            if(bytes!=null)
                prefs.edit().putString(key, value).apply();
            else
                throw new RuntimeException(DeviceUtils.decodeXor(""));
        }
    }

    /**
     * Returns this so removals can be chained.
     */
    public SecurePrefs remove2(String key){
        prefs.edit().remove(key).apply();
        return this;
    }


    public boolean contains(String key){
        return prefs.contains(key);
    }

    /**
     * Always reads the plain file, even in secured mode, so the counter is kept whichever store is
     * active; a missing entry counts as 0.
     */
    static int getStoredVersion(Context context){
        return context.getSharedPreferences(PREFS_NAME, 0).getInt(VERSION_KEY,0);
    }

    static void storeVersion(Context context,int version){
        context.getSharedPreferences(PREFS_NAME, 0)
                .edit().putInt(VERSION_KEY,version)
                .apply();
    }

    /**
     * Raising the stored version means later starts take fallback directly, since the new value is
     * at least SECURE_VERSION.
     */
    private void switchToFallback(Context context,int oldVersion){
        prefs = getPlainPrefs(context);
        useFallback = true;
        // Escalate security upgradation flow
        storeVersion(context,oldVersion + 1);
    }

    private SharedPreferences getPlainPrefs(Context context){
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
