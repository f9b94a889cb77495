/*
 * Runs a native app check against an inspection server and returns a session id and token.
 * authenticateApp validates its inputs and reads the package name and version. It hands these,
 * with an HttpClient, to the native call and parses the reply: the first four characters are a
 * numeric code and anything after them is detail text. Any nonzero code throws AppIronException.
 * On zero, two more native calls fill the result. The single instance is created lazily, and both
 * entry points synchronize on it.
 */
package com.eltenor.appiron.android;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.io.IOException;
import java.security.InvalidParameterException;

import javax.net.ssl.TrustManager;

public class AppIronClient {
    private native String IiiiiIIiiI(Context context, String packageName, String packageVersion, HttpClient httpConn);
    private native String iiIIiiIIIi();
    private native String IiiiIiiIII();

    static {
        // Both libraries load once, when the class initialises; a missing library makes that fail
        // with UnsatisfiedLinkError.
        System.loadLibrary("KeySharp_Android_Core");
        System.loadLibrary("AppIron-jni_v" + "2.12.6");
    }

    private AppIronClient() {
    }

    /**
     * Holder creates the single instance on first call; class initialisation makes that
     * thread-safe.
     */
    public static AppIronClient getInstance() {
        return Holder.INSTANCE;
    }

    public synchronized AppIronResult authenticateApp(Context context, String inspectServerUrl) throws IOException, AppIronException {
        // Defaults to 5000 ms connect and read timeouts and no pinning TrustManagers.
        return authenticateApp(context, inspectServerUrl, 5000, 5000, null);
    }

    public synchronized AppIronResult authenticateApp(Context context, String inspectServerUrl, int connectTimeout, int readTimeout, TrustManager[] pinningManager) throws IOException, AppIronException {
        //check running thread
        if (Looper.myLooper() == Looper.getMainLooper())
            throw new RuntimeException("Run AppIron on background thread.");

        //input value check
        if(context == null) throw new InvalidParameterException("Invalid context value.");
        if(inspectServerUrl == null || inspectServerUrl.length() == 0) throw new InvalidParameterException("Invalid inpectServerUrl value.");
        // Timeouts must lie in 0..60000 ms inclusive: 60000 passes and 60001 throws.
        if(connectTimeout < 0 || 60000 < connectTimeout) throw new InvalidParameterException("Invalid connectTimeout value.");
        if(readTimeout < 0 || 60000 < readTimeout) throw new InvalidParameterException("Invalid readTimeout value.");

        context = context.getApplicationContext();
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException ex) {
            throw new InvalidParameterException("Invalid context value.");
        }

        // The version is sent as versionName-versionCode; for example, name 1.0 and code 3 give
        // "1.0-3".
        String retValue = IiiiiIIiiI(context, packageInfo.packageName, packageInfo.versionName + "-" + packageInfo.versionCode, HttpClient.createHttpClient(inspectServerUrl, connectTimeout, readTimeout, pinningManager));
        // A null reply, one shorter than four characters or one with a non-numeric prefix throws
        // here, before any code check.
        int retCode = Integer.parseInt(retValue.substring(0, 4));
        StringBuilder message = new StringBuilder();
        switch (retCode) {
            case 0:
                break;
            case 8000:
                message.append("Unregistered package.");
                break;
            case 9001:
                message.append("Faked apk.");
                break;
            case 9002:
                message.append("Rooted device.");
                break;
            case 9003:
                message.append("Faked native library.");
                break;
            case 9004:
                message.append("Blackapp installed.");
                break;
            default:
                message.append("Other errors.");
        }

        // Detail text is appended in parentheses; for example, the reply "9002abc" gives "Rooted
        // device.(abc)".
        if (retValue.length() > 4) {
            message.append("(");
            message.append(retValue.substring(4));
            message.append(")");
        }

        // Only code 0 continues; every other code, listed or not, throws with the built message.
        if (retCode != 0) {
            throw new AppIronException(retCode, message.toString());
        }


        AppIronResult res = new AppIronResult();
        // Session id and token come from separate native calls, made only after a zero code and
        // still under this method's lock.
        res.setSessionId(iiIIiiIIIi());
        res.setToken(IiiiIiiIII());
        return res;

    }

    private static  class Holder {
        static final AppIronClient INSTANCE = new AppIronClient();
    }

}
