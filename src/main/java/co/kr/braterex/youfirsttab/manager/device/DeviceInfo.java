/*
 * Collects device identity and network details. The constructor derives a device id from the
 * telephony id, cut to at most 12 characters, with a fallback based on the IP address, and it also
 * records the app's external files directory. Separate methods look up the first IPv4 address and
 * the Wi-Fi MAC address, and check build traits that mark an emulator. Every string this code
 * compares against or returns as a fallback comes from a decoded constant, through Notice.xorText
 * or NFilterFromActivityObject.decode. The application holds a shared instance that getInstance
 * returns, and getDeviceId and getFilesPath only hand back what initPaths stored during
 * construction.
 */
package co.kr.braterex.youfirsttab.manager.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.module.certification.Notice;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.NFilterFromActivityObject;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;

public class DeviceInfo {
    private static final String blankText = Notice.xorText("");
    /**
     * Resolved once at class load; the trailing separator lets callers append a relative file name
     * directly.
     */
    public static final String externalRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    


    /**
     * Get the first non-loopback IPv4 address
     *
     * @param useIPv4 - true = address as is, false = address reformatted
     * @return address or null
     */
    public static String getIpAddress(boolean useIPv4) {
        try {
            // Walks every interface and every address on it, skips addresses that are not IPv4 or
            // are loopback, and returns on the first match, so the result depends on the order in
            // which the system lists interfaces.
            for (Iterator<NetworkInterface> it = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator();
                 it.hasNext(); ) {
                NetworkInterface networkInterface = it.next();

                for (Iterator<InetAddress> ipIterator =
                     Collections.list(networkInterface.getInetAddresses()).iterator(); ipIterator.hasNext(); ) {
                    InetAddress address = ipIterator.next();
                    if (address instanceof Inet4Address) {
                        if (address.isLoopbackAddress()) {
                            continue;
                        }
                        String sAddr = address.getHostAddress();
                        if (useIPv4) {
                            return sAddr;
                        } else {
                            // To reformat, the address is split on a decoded separator, and its
                            // four parts are parsed as ints and fed to a decoded format pattern;
                            // the Korean locale fixes how the numbers are rendered.
                            String[] ipFragments = sAddr.split(NFilterFromActivityObject.decode(""));
                            String retAddr = String.format(Locale.KOREA,
                                                           Notice.xorText(""),
                                                           Integer.parseInt(ipFragments[0]),
                                                           Integer.parseInt(ipFragments[1]),
                                                           Integer.parseInt(ipFragments[2]),
                                                           Integer.parseInt(ipFragments[3])
                            );
                            return retAddr;
                        }
                    }
                }
            }
        } catch (SocketException ex) {
            // A SocketException while listing interfaces is logged, and the method then returns
            // null, the same result as when no non-loopback IPv4 address exists.
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Ors several decoded patterns against the lowercased fingerprint, manufacturer and model,
     * then a brand-and-device prefix pair, then an exact product match, and returns true as soon
     * as one group matches; brand, device and product are compared without lowercasing.
     */
    public boolean isEmulator() {
        boolean result = false;
        result |= Build.FINGERPRINT.toLowerCase().startsWith(Notice.xorText(""));
        result |= Build.FINGERPRINT.toLowerCase().startsWith(NFilterFromActivityObject.decode("")) ;
        result |= Build.MANUFACTURER.toLowerCase().contains(Notice.xorText(""));
        result |= Build.MODEL.toLowerCase().contains(NFilterFromActivityObject.decode("")) ;
        result |= Build.MODEL.toLowerCase().contains(Notice.xorText(""));
        result |= Build.MODEL.toLowerCase().contains(NFilterFromActivityObject.decode("")) ;
        result |= Build.MODEL.toLowerCase().contains(Notice.xorText(""));
        if (result) return true;
        result |= (Build.BRAND.startsWith(NFilterFromActivityObject.decode("")) && Build.DEVICE.startsWith(Notice.xorText("")));
        if (result) return true;
        result |= NFilterFromActivityObject.decode("").equals(Build.PRODUCT);
        return result;
    }

    private Context context;

    private String filesRoot;

    private String deviceId;

    /**
     * Keeps the context for later system service lookups and computes the id and files path
     * eagerly, so both getters are ready once construction returns.
     */
    public DeviceInfo(final Context context) {
        this.context = context;
        initPaths();
    }


    private void initPaths() {
        String id = readDeviceId(context);

        // With no telephony id, the reformatted IPv4 lookup decides the branch: a non-empty
        // address yields a decoded constant id, and otherwise the id is left as that empty or null
        // lookup result.
        if (TextUtils.isEmpty(id)) {
            id = getIpAddress(false);

            if (!TextUtils.isEmpty(id)) {
                deviceId = NFilterFromActivityObject.decode( "");
            }else{
                deviceId = id;
            }
        }else {
            // Ids longer than 12 characters keep only their first 12, and the count includes the
            // decoded prefix added in readDeviceId; for example, a 15-character id keeps
            // characters 0 to 11.
            if (id.length() > 12)
                deviceId = id.substring(0, 12);
            else
                deviceId = id;
            
        }

        // The app-specific external files directory plus a trailing separator is the value
        // getFilesPath returns.
        String base = context.getExternalFilesDir(null).getAbsolutePath();
        filesRoot = base + File.separator;
    }


    public String getMacAddress2() {
        String macAddress;
        // The Wi-Fi MAC is read only when the queried network is connected or connecting; a null
        // MAC and no connection both give the same decoded fallback, and otherwise characters
        // matching a decoded regex are stripped.
        ConnectivityManager conMgr = (ConnectivityManager)context.getSystemService(NFilterFromActivityObject.decode( "" ));
        NetworkInfo wifi = conMgr.getNetworkInfo(1);

        if(wifi.isConnectedOrConnecting()) {
            WifiManager wifiManager = (WifiManager)context.getSystemService(Notice.xorText(""));
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            macAddress = wifiInfo.getMacAddress();
            if(macAddress == null) {
                macAddress = NFilterFromActivityObject.decode( "" );
            } else {
                macAddress = macAddress.replaceAll(Notice.xorText( ""), "");
            }
        } else {
            macAddress = NFilterFromActivityObject.decode( "" );
        }

        return macAddress;
    }

    /**
     * Returns the instance owned by the application rather than building a new one, so every
     * caller shares the same id and paths.
     */
    public static DeviceInfo getInstance() {
        return KBApplication.getApp().getDeviceInfo();
    }

    public String getFilesPath() {
        return filesRoot;
    }

    public String getDeviceId() {
        return deviceId;
    }


    /**
     * Prefixes a non-empty trimmed telephony id with a decoded constant; any exception in the
     * lookup, including trim on a null id, is swallowed and leaves the result null, which
     * initPaths treats as empty.
     */
    private static String readDeviceId(Context context) {
        TelephonyManager systemService = (TelephonyManager) context.getSystemService(Notice.xorText(""));

        String deviceId = null;
        try {
            deviceId = systemService.getDeviceId().trim();
            if (!TextUtils.isEmpty(deviceId))
                deviceId = NFilterFromActivityObject.decode("") + deviceId;
        }
        catch (Exception e) {
        }

        return deviceId;
    }
}
