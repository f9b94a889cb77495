package app.net;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.presentation.favorite.elw.list.FavoriteELWEditItem;
import co.kr.braterex.youfirsttab.presentation.favorite.stock.add.search.SearchIndexItem;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NetworkUtil {
    // Returns the fourth column of the line whose first column equals the key, if it has the expected format.
    public static String readConfigValue(String key) {
        BufferedReader reader = null;

        if (key == null) {
            return null;
        }
        String str;
        bLock:
        {
            try {
                reader = new BufferedReader(
                        new FileReader(SearchIndexItem.unscramble("")));

                String line;
                while ((line = reader.readLine()) != null) {
                    String[] arr = line.split(FavoriteELWEditItem.decodeString(""));

                    if (arr != null && arr.length >= 4 && key.equals(arr[0])) {
                        str = arr[3];
                        boolean valid = str.matches(SearchIndexItem.unscramble(""));

                        if (valid) break bLock;

                        return null;
                    }
                }

                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return str;
    }

    public static void logLocalAddresses() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface
                    .getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                Enumeration<InetAddress> nifAddresses =
                        networkInterface.getInetAddresses();
                while (nifAddresses.hasMoreElements()) {
                    InetAddress address = nifAddresses.nextElement();
                    if (!address.isLoopbackAddress()) {
                        readConfigValue(address.getHostAddress());
                    }
                }
            }
        } catch (SocketException e) {
        }
    }

    public static boolean isNetworkConnected() {
        final ConnectivityManager m = (ConnectivityManager)
                KBApplication.getInstance().getSystemService(
                        FavoriteELWEditItem.decodeString(""));
        boolean is3GAvailable = false;
        boolean is3G = false;
        boolean isWifiAvailable = false;
        boolean isWifi = false;
        boolean isWimaxAvailable = false;
        boolean isWimax = false;
        try {
            NetworkInfo info = m.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            isWifiAvailable = info.isAvailable();
            isWifi = info.isConnected();
        } catch (Exception e) {
        }
        try {
            NetworkInfo info = m.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            is3GAvailable = info.isAvailable();
            is3G = info.isConnected();
        } catch (Exception e) {
        }
        try {
            NetworkInfo info = m.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
            isWimaxAvailable = info.isAvailable();
            isWimax = info.isConnected();
        } catch (Exception e) {
        }
        boolean isAvailable = false;
        if (isWifiAvailable && isWifi) {
            isAvailable = true;
        } else if (is3GAvailable && is3G) {
            isAvailable = true;
        } else if (isWimaxAvailable && isWimax) {
            isAvailable = true;
        }
        return isAvailable;
    }

    public static String decode(String data) {
        char[] result = new char[data.length()];
        for (int i = result.length - 1; i >= 0; ) {
            result[i] = (char) ((int) data.charAt(i) ^ 3);
            int i2 = i - 1;
            if (i2 >= 0) {
                result[i2] = (char) ((int) data.charAt(i2) ^ 98);
                i = i2 - 1;
            } else {
                i = i2;
            }
        }
        return new String(result);
    }
}
