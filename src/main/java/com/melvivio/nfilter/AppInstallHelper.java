/*
 * Wraps a Context to query installed packages, running services and the presence of files at fixed
 * candidate paths, and to launch activities and services. readRequiredVersion stores a version
 * parsed from an asset, and installIfOutdated compares it with the installed version code, so it
 * must run first. checkFileStatus fills fileExistsFlags, which computeFileBitmask then packs into
 * an int. installFromAssets copies an asset into the app's files directory and starts an activity
 * for result with it. The context must be an Activity for the two methods that cast it.
 */
package com.melvivio.nfilter;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.List;
import java.util.ListIterator;

public class AppInstallHelper {

    /**
     * Runnable built in the constructor with a back-reference to this helper.
     */
    public Runnable pendingRunnable;
    private Context context;
    /**
     * Paths probed by checkFileStatus; index i here matches fileExistsFlags[i] and bit i of
     * computeFileBitmask.
     */
    private String[] candidatePaths;
    /**
     * Results of the last checkFileStatus call; all false until it runs.
     */
    private boolean[] fileExistsFlags;
    private static String defaultText = "";
    private int installedVersion;
    /**
     * Stays -1 until readRequiredVersion runs; installIfOutdated compares against it.
     */
    private int requiredVersion;
    private int retryCount;

    public AppInstallHelper(Context context) {
        this.context = null;
        // Five candidate paths, built once from config and decoded strings at construction.
        this.candidatePaths = new String[] { KeypadConfig.getConfigString(""), CryptoManager.decodeString(""),
                KeypadConfig.getConfigString(""), CryptoManager.decodeString(""), KeypadConfig.getConfigString("") };
        // Sized from candidatePaths so both arrays share indices.
        this.fileExistsFlags = new boolean[candidatePaths.length];
        this.installedVersion = -1;
        this.requiredVersion = -1;
        this.retryCount = 0;
        this.pendingRunnable = new ServiceStartTask(this);
        this.context = context;
    }

    /**
     * Static accessor exposing the private context to other classes.
     */
    public static Context contextOf(AppInstallHelper helper) {
        return helper.context;
    }

    /**
     * Linear scan of every installed package for an exact name match; returns false when the
     * package manager returns null.
     */
    private boolean hasPackageNamed(String s) {
        PackageManager packageManager = getContext().getPackageManager();
        List packs = packageManager.getInstalledPackages(0);

        if (packs != null) {

            for (ListIterator<PackageInfo> iterator = packs.listIterator(); iterator.hasNext(); ) {

                PackageInfo info = iterator.next();
                String packageName = info.packageName;
                if (packageName.equals(s)) {

                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Parses the first line of an asset as an integer. On an I/O error, a non-numeric line or an
     * empty asset (readLine returns null, so parseInt throws NumberFormatException) it stores and
     * returns 0, so requiredVersion becomes 0 rather than staying -1.
     */
    public int readRequiredVersion() {
        int i = 0;
        try {
            i = Integer.parseInt(new BufferedReader(new InputStreamReader(
                    getContext().getAssets().open(CryptoManager.decodeString("")))).readLine());
            this.requiredVersion = i;
        } catch(IOException ex) {
            this.requiredVersion = i;
            ex.printStackTrace();
        } catch(NumberFormatException ex) {
            this.requiredVersion = i;
        }
        return i;
    }

    /**
     * Starts an activity for result with request code 1 and a URI built from a scheme and a part;
     * a non-Activity context makes the cast throw ClassCastException.
     */
    public void openAppDetails() {
        Intent intent = new Intent(KeypadConfig.getConfigString(""));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.fromParts(CryptoManager.decodeString(""), KeypadConfig.getConfigString(""), null));
        ((Activity) getContext()).startActivityForResult(intent, 1);
    }

    /**
     * Returns 0 when the package is not installed, which is below any positive required version,
     * so installIfOutdated then installs.
     */
    public int getInstalledVersionCode() {
        PackageInfo packageInfo;
        int i = 0;
        try {
            packageInfo = getContext().getPackageManager().getPackageInfo(CryptoManager.decodeString(""), 0);
            i = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException ex) { }
        return i;
    }

    /**
     * Refreshes every flag on each call and returns true if at least one path exists.
     */
    public boolean checkFileStatus() {
        boolean bl = false;
        for(int i = 0; i < candidatePaths.length; i++) {
            File file = new File(candidatePaths[i]);
            if(file.exists()) {
                fileExistsFlags[i] = true;
                bl = true;
            } else {
                fileExistsFlags[i] = false;
            }
        }
        return bl;
    }

    // Bit i is set when candidatePaths[i] was found by checkFileStatus().
    public int computeFileBitmask() {
        // Example: flags true, false, true, false, false give 1 + 4 = 5; with five paths the
        // result is at most 31. Math.pow returns a double, and += narrows it back to int.
        int sum = 0;
        for(int i = 0; i < fileExistsFlags.length; i++) {
            if(fileExistsFlags[i])
                sum += Math.pow(2, i);
        }
        return sum;
    }

    /**
     * While requiredVersion is still -1 no version code is lower, so nothing is installed until
     * readRequiredVersion has run.
     */
    public void installIfOutdated() {
        if(getInstalledVersionCode() < requiredVersion)
            installFromAssets();
    }

    /**
     * Copies the asset of the same name into the files directory in 1 KB chunks, then starts an
     * activity for result with request code 0, a file URI to that copy and an explicit MIME type.
     * If the copy throws, the exception is printed and the intent is still started.
     */
    public void installFromAssets() {
        String s = CryptoManager.decodeString("");
        File file = new File(getContext().getFilesDir() + File.separator + s);
        try {
            InputStream is = getContext().getAssets().open(s);
            OutputStream os =getContext().openFileOutput(s, Context.MODE_WORLD_READABLE);
            byte[] data = new byte[1024];
            int sz = 0;
            // read returns -1 at end of stream; the > 0 test ends the loop on that and on a
            // zero-byte read.
            while((sz = is.read(data)) > 0) {	os.write(data, 0, sz); }
            os.flush();
            os.close();
            is.close();
        } catch(IOException ex) { ex.printStackTrace(); }
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent(KeypadConfig.getConfigString(""));
        intent.setDataAndType(uri, CryptoManager.decodeString(""));
        ((Activity) getContext()).startActivityForResult(intent, 0);
    }

    /**
     * Returns whether the package was already present, not whether the installation that follows
     * succeeds.
     */
    public boolean installIfMissing() {
        boolean installed = isKnownPackageInstalled();
        if(!installed)
            installFromAssets();
        return installed;
    }

    /**
     * Stops at the first installed package matching either of two names.
     */
    public boolean isKnownPackageInstalled() {
        boolean bl = false;

        PackageManager packageManager = getContext().getPackageManager();
        List packs = packageManager.getInstalledPackages(0);
        if (packs != null) {
            ListIterator<PackageInfo> i = packs.listIterator();
            while(i.hasNext()) {
                String packageName = i.next().packageName;
                if (packageName.equals(CryptoManager.decodeString("")) || packageName.equals(KeypadConfig.getConfigString(""))) {
                    bl = true;
                    break;
                }
            }
        }
        return bl;
    }

    public boolean isTargetPackageInstalled() {
        return hasPackageNamed(KeypadConfig.getConfigString(""));
    }

    /**
     * Asks for up to 1000 running services and matches their class names against either of two
     * names; it reads the context field directly rather than through getContext.
     */
    public boolean isServiceRunning() {
        boolean bl = false;

        ActivityManager manager = (ActivityManager) context.getSystemService(CryptoManager.decodeString(""));
        List services = manager.getRunningServices(1000);
        for (int i = 0; i < services.size(); i++) {
            ActivityManager.RunningServiceInfo info = (ActivityManager.RunningServiceInfo) services.get(i);
            ComponentName componentName = info.service;
            String className = componentName.getClassName();
            if (className.equals(KeypadConfig.getConfigString(""))) {
                bl = true;
                break;
            } else if (className.equals(CryptoManager.decodeString(""))) {
                bl = true;
                break;
            }
        }

        return bl;
    }

    /**
     * Starts the service only when isServiceRunning is false, so repeated calls do not start it
     * again; the intent carries an integer extra of 2, and a short toast follows.
     */
    private void startServiceIfNotRunning() {
        if(!isServiceRunning()) {
            Intent intent = new Intent(KeypadConfig.getConfigString(""));
            intent.putExtra(CryptoManager.decodeString(""), 2);
            context.startService(intent);
            Toast.makeText(context, KeypadConfig.getConfigString(""), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stops and shows a toast only when a matching service is found running.
     */
    private void stopServiceIfRunning() {
        if(isServiceRunning()) {
            Intent intent = new Intent(CryptoManager.decodeString(""));
            context.stopService(intent);
            Toast.makeText(context, KeypadConfig.getConfigString(""), Toast.LENGTH_SHORT).show();
        }
    }

    public void startService() {
        startServiceIfNotRunning();
    }

    public void stopService() {
        stopServiceIfRunning();
    }

    private Context getContext() {
        return this.context;
    }

}
