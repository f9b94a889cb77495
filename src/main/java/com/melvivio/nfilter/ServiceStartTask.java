/*
 * Runnable that checks with AppInstallHelper whether the service runs. If it does not, it starts a
 * service with an intent built from a decoded action and an int extra of 2. It then shows a short
 * toast (duration 0, LENGTH_SHORT). If the service already runs, nothing happens.
 */
package com.melvivio.nfilter;

import android.content.Intent;
import android.widget.Toast;

public class ServiceStartTask implements Runnable {
    public final AppInstallHelper owner;

    public ServiceStartTask(AppInstallHelper appInstallHelper) {
        this.owner = appInstallHelper;
    }

    @Override
    public void run() {
        if (!this.owner.isServiceRunning()) {
            Intent stopServiceDelayIntent = new Intent(CryptoStrings.decode(""));
            stopServiceDelayIntent.putExtra(ScanCallback.decode(""), 2);
            AppInstallHelper.contextOf(this.owner).startService(stopServiceDelayIntent);
            Toast.makeText(AppInstallHelper.contextOf(this.owner), CryptoStrings.decode(""), 0).show();
        }
    }
}
