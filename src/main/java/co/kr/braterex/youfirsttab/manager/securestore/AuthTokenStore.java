/*
 * Keeps the app's login-related strings (access, refresh, push and device tokens, login id, device
 * id) in SecurePrefs and also holds each in memory as StringCipher ciphertext. Each setter first
 * writes the plain value through SecurePrefs, which does its own encryption, then caches a
 * StringCipher ciphertext of it. A null or empty value removes the entry and clears the field
 * instead. The token getters fill an empty field lazily from SecurePrefs and return the decrypted
 * string, or "" when a step throws. The install id is created once as a random UUID and kept in
 * SecurePrefs, and StringCipher builds its key from it.
 */
package co.kr.braterex.youfirsttab.manager.securestore;

import android.text.TextUtils;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.module.certification.Photo;

import java.util.UUID;

import wings.net.http.RunnableWithObject;

public class AuthTokenStore {

    /**
     * Preference keys under which each value is stored; the first five come from decoding helpers,
     * while the login id and device id keys are literal.
     */
    private String accessTokenKey   = RunnableWithObject.decodeString("");
    private String refreshTokenKey  = Photo.xorText("");
    private String pushTokenKey     = RunnableWithObject.decodeString("");
    private String deviceTokenKey   = Photo.xorText("");
    private String installIdKey     = RunnableWithObject.decodeString("");
    private String loginIdKey       = "loginId";
    private String deviceIdKey      = "deviceId";

    /**
     * In-memory copies are kept in StringCipher's Base64 ciphertext form, not as plain text; null
     * means not yet loaded or cleared. They are volatile so a value written on one thread is seen
     * by readers on others.
     */
    volatile String accessToken = null;
    volatile String refreshToken = null;
    volatile String pushToken = null;
    volatile String deviceToken = null;
    volatile String loginId = null;
    volatile String deviceId = null;

    /**
     * Returns the instance owned by the application object, so callers share one set of cached
     * fields; the public constructor does not register anything there.
     */
    public static AuthTokenStore getInstance(){
        return KBApplication.getInstance().getAuthTokenStore();
    }

    public AuthTokenStore(){

    }

    public void setPushToken(String pushToken) {

        // Clearing removes both the stored entry and the cache, so a later getPushToken reloads
        // from SecurePrefs, finds an empty string and returns "".
        if(TextUtils.isEmpty(pushToken)){
            SecurePrefs.getInstance(KBApplication.appContext).remove2(pushTokenKey);
            this.pushToken = null;
            return;
        }
        try {
            // Persisting comes first: if putString2 throws, for example when its encryption check
            // fails, the cached field keeps its old value and the exception is only printed.
            SecurePrefs.getInstance(KBApplication.appContext).putString2(pushTokenKey,pushToken);
            this.pushToken = StringCipher.getInstance().encrypt(pushToken);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getPushToken(){

        // Lazy load after process start or after clearing; the stored plain value is re-encrypted
        // so the field holds the same form a setter would leave.
        if(pushToken==null){
            String token = SecurePrefs.getInstance(KBApplication.appContext).getString(pushTokenKey);
            try {
                pushToken = StringCipher.getInstance().encrypt(token);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Starts as "" so a failed decrypt, including a null field after a failed load, yields an
        // empty string; returning from finally also discards any exception thrown in the try.
        String token = "";
        try {
            token = StringCipher.getInstance().decrypt(pushToken);
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            return token;
        }
    }

    public void setRefreshToken(String refreshToken) {

        if(TextUtils.isEmpty(refreshToken)){
            SecurePrefs.getInstance(KBApplication.appContext).remove2(refreshTokenKey);
            this.refreshToken = null;
            return;
        }
        try {
            SecurePrefs.getInstance(KBApplication.appContext).putString2(refreshTokenKey,refreshToken);
            this.refreshToken = StringCipher.getInstance().encrypt(refreshToken);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public String getRefreshToken(){

        // Same load, re-encrypt and decrypt sequence as getPushToken, against the refresh-token
        // key.
        if(refreshToken==null){
            String token = SecurePrefs.getInstance(KBApplication.appContext).getString(refreshTokenKey);
            try {
                refreshToken = StringCipher.getInstance().encrypt(token);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String token = "";
        try{
            token = StringCipher.getInstance().decrypt(refreshToken);
       }catch (Exception e){
           e.printStackTrace();
       }finally {
           return token;
       }
    }

    public void setAccessToken(String accessToken) {

        if(TextUtils.isEmpty(accessToken)){
            SecurePrefs.getInstance(KBApplication.appContext).remove2(accessTokenKey);
            this.accessToken = null;
            return;
        }
        try {
            SecurePrefs.getInstance(KBApplication.appContext).putString2(accessTokenKey,accessToken);
            this.accessToken = StringCipher.getInstance().encrypt(accessToken);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public String getAccessToken(){

        // Same load, re-encrypt and decrypt sequence as getPushToken, against the access-token
        // key.
        if(accessToken==null){
            String token = SecurePrefs.getInstance(KBApplication.appContext).getString(accessTokenKey);
            try {
                accessToken = StringCipher.getInstance().encrypt(token);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String token = "";
        try{
            token = StringCipher.getInstance().decrypt(accessToken);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            return token;
        }
    }
    /////////////////////////////////////////////////////////
    // Device Token
    /////////////////////////////////////////////////////////

    public void setDeviceToken(String deviceToken) {

        if(TextUtils.isEmpty(deviceToken)){
            SecurePrefs.getInstance(KBApplication.appContext).remove2(deviceTokenKey);
            this.deviceToken = null;
            return;
        }
        try {
            SecurePrefs.getInstance(KBApplication.appContext).putString2(deviceTokenKey,deviceToken);
            this.deviceToken = StringCipher.getInstance().encrypt(deviceToken);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getDeviceToken(){

        // Same load, re-encrypt and decrypt sequence as getPushToken, against the device-token
        // key.
        if(deviceToken==null){
            String token = SecurePrefs.getInstance(KBApplication.appContext).getString(deviceTokenKey);
            try {
                deviceToken = StringCipher.getInstance().encrypt(token);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String token = "";
        try {
            token = StringCipher.getInstance().decrypt(deviceToken);
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            return token;
        }
    }

    /** The subject DN of the login certificate is kept as the device token. */
    public void setSubjectDn(String subjectDn) { setDeviceToken(subjectDn); }

    /**
     * Reads back what setSubjectDn stored, through the device-token cache and key.
     */
    public String getSubjectDn() { return getDeviceToken(); }

    /** The account's certificate is found by the subject DN kept at login. */
    public String getAccountNumber() { return getDeviceToken(); }

    /** The certificate password given at login is kept as the access token. */
    public String getCertKey() { return getAccessToken(); }

    /**
     * Same persist-then-cache pattern as the tokens, but under a literal preference key.
     */
    public void setLoginId(String loginId) {

        if(TextUtils.isEmpty(loginId)){
            SecurePrefs.getInstance(KBApplication.appContext).remove2(loginIdKey);
            this.loginId = null;
            return;
        }
        try {
            SecurePrefs.getInstance(KBApplication.appContext).putString2(loginIdKey,loginId);
            this.loginId = StringCipher.getInstance().encrypt(loginId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads only the in-memory field and never falls back to SecurePrefs, so after a restart it
     * returns "" until setLoginId runs again.
     */
    public String getLoginId() {
        try {
            return loginId == null ? "" : StringCipher.getInstance().decrypt(loginId);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public void setDeviceId(String deviceId) {

        if(TextUtils.isEmpty(deviceId)){
            SecurePrefs.getInstance(KBApplication.appContext).remove2(deviceIdKey);
            this.deviceId = null;
            return;
        }
        try {
            SecurePrefs.getInstance(KBApplication.appContext).putString2(deviceIdKey,deviceId);
            this.deviceId = StringCipher.getInstance().encrypt(deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On the first call a random UUID is stored and then read back, so the returned string is what
     * later calls will see. If storing throws, the empty value from the first read is returned.
     * StringCipher derives its key from this value, so a changed install id makes cached
     * ciphertext fail to decrypt.
     */
    public String getInstallId(){
        String keyInstallId = SecurePrefs.getInstance(KBApplication.appContext).getString(installIdKey);
        if(TextUtils.isEmpty(keyInstallId)) {
            try {
                SecurePrefs.getInstance(KBApplication.appContext).putString2(installIdKey,(UUID.randomUUID().toString()));
                keyInstallId = SecurePrefs.getInstance(KBApplication.appContext).getString(installIdKey);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return keyInstallId;
    }

    // Undoes a XOR with two alternating keys, working from the end of the string
    public static String xorDecode(String text){
        // Pairs are taken from the end. For length 3, index 2 uses 77, index 1 uses 114 and index
        // 0 uses 77. A one-character string gets only 77, and the break ends the loop.
        char[] dataChars = text.toCharArray();
        char[] chars = new char[dataChars.length];
        for (int i = chars.length - 1; i >= 0; i--) {
            chars[i] = (char) (dataChars[i] ^ 77);
            if (i - 1 < 0) {
                break;
            }
            chars[i-1] = (char) (dataChars[i-1] ^ 114);
            i--;
        }
        String uri = new String(chars);
        return uri;
    }

    /**
     * Alias for xorDecode.
     */
    public static String decode(String text) { return xorDecode(text); }
}
