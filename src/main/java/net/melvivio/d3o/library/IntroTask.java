/*
 * Runs a library service's intro and setup steps on a background thread, choosing the work by an
 * integer action code. doInBackground reads the action code and optional permission flags from its
 * parameters. It then builds an intro view, registers the engine, looks up permission flags or
 * records action 144. A built view is handed through publishProgress to onProgressUpdate, which
 * shows it as a toast or a dialog depending on API level. onPostExecute either sends a message to
 * the service or passes the result to the service's callback listener. The service is held weakly,
 * so each step stops early once it has been collected, and lastAction carries state from the
 * background step to onPostExecute.
 */
package net.melvivio.d3o.library;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import net.melvivio.droidx3.common.Constants;
import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.GlobalValues;
import net.melvivio.droidx3.common.UsableAsyncTask;
import net.melvivio.droidx3.library.commonlibrary.DroidXLibraryService;
import net.melvivio.droidx3.manager.library.DroidXLibraryManager;
import net.melvivio.droidx3.view.DialogIntroToast;

public class IntroTask extends UsableAsyncTask<Integer,View,Integer> {
    /**
     * Held weakly so the task does not keep the service alive; every callback checks it for null
     * before use.
     */
    public WeakReference<DroidXLibraryService> serviceRef;
    /**
     * Written only by action 144 in doInBackground and read in onPostExecute; it stays 0 for every
     * other action.
     */
    private int lastAction;

    @Override
    public void onPostExecute(Integer permissionFlags) {
        DroidXLibraryService serviceObj = serviceRef.get();
        // If the service is gone, nothing is delivered, but the superclass hook still runs.
        if(serviceObj == null){
            super.onPostExecute(permissionFlags);
            return;
        }

        // After action 144 the service gets a message with DX_ACTION set to 1 instead of the
        // callback, and the result is ignored.
        if(lastAction == 144) {
            Bundle data = new Bundle();
            data.putInt(Constants.DX_ACTION, 1);
            serviceObj.sendMessage(data);
        }else {
            // A null result, as from actions 0 and 1 or a missing service, skips the callback.
            if(permissionFlags != null && DroidXLibraryService.getCallbackListener(serviceObj) != null) {
                DroidXLibraryService.getCallbackListener(serviceObj).callbackInit(permissionFlags);
            }
        }

        super.onPostExecute(permissionFlags);
    }

    public IntroTask(DroidXLibraryService serviceObj) {
        serviceRef = new WeakReference<>(serviceObj);
    }

    @Override
    public void onProgressUpdate(View... values) {
        super.onProgressUpdate(values);

        DroidXLibraryService service = serviceRef.get();
        // values[0] is the intro view published by action 0.
        if(service == null || values[0] == null){
            return;
        }
        // On API 30 and above the tooltip text set in doInBackground is shown as a toast; older
        // versions show the whole view in a dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Toast.makeText(service.getApplicationContext(), values[0].getTooltipText(), Toast.LENGTH_SHORT).show();
        } else {
            DialogIntroToast introToast = new DialogIntroToast(service.getApplicationContext(), values[0]);
            introToast.show();
        }
    }

    @Override
    public Integer doInBackground(Integer... params) {
        DroidXLibraryService service = serviceRef.get();
        if(service == null){
            return null;
        }

        // Missing or empty params default to action 0 with no flags; a second element supplies the
        // flags.
        int actionCode = 0;
        Integer permissionFlags = null;
        if(params != null && params.length > 0 ) {
            actionCode = params[0];
            if(params.length > 1){
                permissionFlags = params[1];
            }
        }

        switch (actionCode){
            case 0:
                DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decodeString(""));

                // The view is inflated here off the main thread, but it is displayed later in
                // onProgressUpdate via publishProgress.
                if (GlobalValues.getIntroView()) {
                    final LayoutInflater inflater = (LayoutInflater) service.getApplicationContext()
                            .getSystemService(DroidXLibraryManager.decodeString(""));
                    if (inflater != null) {
                        View layoutDialog = inflater.inflate(service.getResources().getIdentifier(
                                Constants.DX_INTRO_LAYOUT_ID, DroidXLibraryManager.decodeString(""), service.getPackageName()), null);

                        // Tooltip text is set only on API 30 and above, matching the toast branch
                        // in onProgressUpdate.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            int introTxtId = service.getApplicationContext().getResources().getIdentifier(DroidXLibraryManager.decodeString(""),
                                    DroidXLibraryManager.decodeString(""), service.getPackageName());
                            layoutDialog.setTooltipText(service.getApplicationContext().getString(introTxtId));
                        }

                        publishProgress(layoutDialog);
                    }
                }

                return null;
            case 1:
                if(DroidXLibraryService.getEngine(service) != null) {
                    DroidXLibraryService.getEngine(service).register();
                }
                return null;
            case 8:
                DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decodeString(""));
                // Only flags equal to 0 trigger a lookup of the service's flags; for example, 5
                // falls through and 5 is returned unchanged.
                if (permissionFlags != null && permissionFlags == 0) {
                    return DroidXLibraryService.getPermissionFlags(service);
                }
                break;
            case 144:
                DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decodeString(""));
                // Recorded so that onPostExecute sends the message instead of calling the
                // callback.
                lastAction = actionCode;
                break;
        }

        // Action 8 with non-zero flags, action 144 and unknown codes all return the given flags,
        // which may be null.
        return permissionFlags;
    }
}
