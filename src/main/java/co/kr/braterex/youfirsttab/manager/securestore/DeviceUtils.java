/*
 * Reads the Android ID from Settings.Secure and returns it as the device id that CryptoHelper
 * turns into its key, and also provides an XOR string decoder.
 */
package co.kr.braterex.youfirsttab.manager.securestore;

import android.content.Context;
import android.provider.Settings;

import wings.ui.anim.AnimationUtils;

public class DeviceUtils {

    public static String getAndroidId(Context context) {

        String androidID = "";

        // The setting name comes from a decoder; any exception, such as a null context, gives "".
        // Settings.Secure.getString itself returns null for a missing setting, and that null is
        // passed on.
        try {
            androidID = Settings.Secure.getString(context.getContentResolver(), AnimationUtils.decodeString(
                    ""
            ));
        }catch (Exception e){
            androidID = "";
        }
        return androidID;
    }

    /**
     * Returns the Android ID unchanged.
     */
    public static String getDeviceId(Context context) {
        String iccid = getAndroidId(context);
        return iccid;
    }

    // Undoes a XOR with two alternating keys, working from the end of the string
    public static String decodeXor(String text){
        // Same backward pairing as the other decoders, with 2 on the last character and 106 on the
        // one before it, alternating toward the start.
        char[] dataChars = text.toCharArray();
        char[] chars = new char[dataChars.length];
        for (int i = chars.length - 1; i >= 0; i--) {
            chars[i] = (char) (dataChars[i] ^ 2);
            if (i - 1 < 0) {
                break;
            }
            chars[i-1] = (char) (dataChars[i-1] ^ 106);
            i--;
        }
        String uri = new String(chars);
        return uri;
    }

    public static String decode(String text) { return decodeXor(text); }
}
