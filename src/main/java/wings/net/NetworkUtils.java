/*
 * Static helpers that query Android's connectivity and telephony services and the device's network
 * interfaces. isOnline and the Wi-Fi and mobile checks all go through isNetworkTypeConnected,
 * which looks up the connectivity service and asks about one network type. isAnyNetworkConnected
 * instead probes three type numbers and ignores the failure of any single probe. getLocalIpAddress
 * finds the first non-loopback address and passes it to readFileField, which scans a text file for
 * a row keyed by that value. Service names, the file path, separators and patterns come from
 * decoder calls in other classes; decodeString is a standalone character-XOR routine.
 */
package wings.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import co.kr.braterex.youfirsttab.module.certification.ReceiptRecord;

import app.net.NetworkUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NetworkUtils {

    public NetworkUtils() {
    }

    /**
     * Wi-Fi is checked first, and the mobile check runs only when Wi-Fi is not connected.
     */
    public static boolean isOnline(Context context) {
        return NetworkUtils.isWifiConnected(context) || NetworkUtils.isMobileConnected(context);
    }

    /**
     * Type numbers 1 and 0 are the framework values of TYPE_WIFI and TYPE_MOBILE. Each probe has
     * its own try block, so a failure in one probe leaves only that type's pair of flags false.
     */
    public static boolean isAnyNetworkConnected(Context context) {
        // There is no null check on context or on the returned manager. A null manager makes every
        // getNetworkInfo call throw inside its try block, so all flags stay false and the method
        // returns false.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(NetworkUtil.decode(""));
        boolean wifiConnected = false;
        // Starts as false, because it copies wifiConnected.
        boolean available = wifiConnected;
        try {
            // For a type the device lacks, getNetworkInfo returns null and isAvailable then
            // throws. The empty catch leaves both flags false, and the next probe still runs.
            NetworkInfo networkInfo0 = connectivityManager.getNetworkInfo(1);
            available = networkInfo0.isAvailable();
            wifiConnected = networkInfo0.isConnected();
        } catch (Exception e) {
        }
        boolean mobileAvailable = false;
        boolean mobileConnected = false;
        try {
            NetworkInfo networkInfo1 = connectivityManager.getNetworkInfo(0);
            mobileAvailable = networkInfo1.isAvailable();
            mobileConnected = networkInfo1.isConnected();

        } catch (Exception e) {
        }

        boolean anyAvailable = false;
        boolean anyConnected = false;
        try {
            NetworkInfo networkInfo2 = connectivityManager.getNetworkInfo(6);
            anyAvailable = networkInfo2.isAvailable();
            anyConnected = networkInfo2.isConnected();

        } catch (Exception e) {
        }

        // A type counts only when it is both available and connected. Any one such type makes the
        // result true.
        return (available && wifiConnected) ||
                (mobileAvailable && mobileConnected) ||
                (anyAvailable && anyConnected);
    }

    public static boolean isWifiConnected(Context context) {
        return NetworkUtils.isNetworkTypeConnected(context, ConnectivityManager.TYPE_WIFI);
    }

    public static boolean isMobileConnected(Context context) {
        return NetworkUtils.isNetworkTypeConnected(context, ConnectivityManager.TYPE_MOBILE);
    }

    /**
     * Only TYPE_WIFI and TYPE_MOBILE are looked up; any other typeConstant leaves info null and
     * gives false. A null context, a null service, a null NetworkInfo or an exception (which is
     * printed) also give false.
     */
    public static boolean isNetworkTypeConnected(Context context, int typeConstant) {
        if (context == null)
            return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(NetworkUtil.decode(""));
        boolean isConnected = false;
        if (cm == null)
            return false;
        try {
            NetworkInfo info = null;

            if (typeConstant == ConnectivityManager.TYPE_WIFI) {
                info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            } else if (typeConstant == ConnectivityManager.TYPE_MOBILE) {
                info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            }

            if (info != null) {
                isConnected = info.isConnected();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isConnected;
    }

    /**
     * Returns null for a null context. Otherwise it returns the telephony service's operator name,
     * without checking that the service lookup returned non-null.
     */
    public static String getNetworkOperatorName(Context context) {
        if (context == null)
            return null;

        TelephonyManager telMan = (TelephonyManager) context.getSystemService(ReceiptRecord.xorText(""));

        return telMan.getNetworkOperatorName();
    }

    /**
     * Uses the same lookup as getNetworkOperatorName but returns
     * TelephonyManager.getNetworkOperator, the operator's numeric MCC+MNC string.
     */
    public static String getNetworkOperatorCode(Context context) {
        if (context == null)
            return null;

        TelephonyManager telMan = (TelephonyManager) context.getSystemService(ReceiptRecord.xorText(""));

        return telMan.getNetworkOperator();
    }

    /**
     * Undoes a two-key character XOR, walking backwards from the last character. The last
     * character and every second one before it are XORed with 0x27, and the others with 0x1. For
     * example, with 3 characters, indices 2 and 0 use 0x27 and index 1 uses 0x1; with 4
     * characters, indices 3 and 1 use 0x27 and indices 2 and 0 use 0x1. Because XOR is its own
     * inverse, the same routine also encodes, and the output has the same length as the input.
     */
    public static String decodeString(String encodedMessage) {
        int keyIndex = encodedMessage.length()-1;
        char encryptedCharacter;
        char[] decryptedMessageCharacters = new char[encodedMessage.length()];
        while (keyIndex >= 0) {
            encryptedCharacter = encodedMessage.charAt(keyIndex);
            decryptedMessageCharacters[keyIndex] = (char) (encryptedCharacter ^ 0x27);
            keyIndex--;
            if (keyIndex >= 0) {
                encryptedCharacter = encodedMessage.charAt(keyIndex);
                decryptedMessageCharacters[keyIndex] = (char) (encryptedCharacter ^ 0x1);
                keyIndex--;
            }
        }
        return new String(decryptedMessageCharacters);
    }

    /**
     * Returns readFileField's answer for the first non-loopback address on any interface, not the
     * address itself. If that lookup gives null, no later address is tried. It returns null when
     * there is no such address or when enumeration throws SocketException.
     */
    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        String localIpAddress = inetAddress.getHostAddress();
                        return NetworkUtils.readFileField(localIpAddress);
                    }
                }
            }
        } catch (SocketException ex) {
        }
        return null;
    }

    /**
     * Splits each line of a file on a separator and skips lines with fewer than four columns. When
     * the first column equals fieldName, it returns the fourth column if that column matches a
     * pattern, and null otherwise. A null fieldName, a missing file or a read error also give
     * null.
     */
    public static String readFileField(String fieldName) {
        if (fieldName == null)
            return null;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(NetworkUtil.decode("")));
            String readLine = null;
            while ((readLine = reader.readLine()) != null) {
                String[] rr = readLine.split(ReceiptRecord.xorText(""));
                if (rr.length > 0) {
                    if (rr.length >= 4) {
                        String fn = rr[0];
                        // the first line whose first column matches decides the result
                        if (fieldName.equals(fn)) {
                            // Index 3 is the fourth column. For a line with columns k, x, y, v
                            // matched on k, the candidate is v.
                            String days = rr[3];
                            if (days.matches(NetworkUtil.decode(""))) {
                                return days;
                            }
                            return null;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The close has its own catch, so a failure while closing is printed and the method
            // still returns normally.
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
