/*
 * Implements the module callbacks by turning policy, receiver and dialog events into Bundles
 * tagged with a numeric action under Constants.DX_ACTION. Each Bundle is sent through the stored
 * service handler, and every such send is skipped while that handler is null. Package-install
 * events are also broadcast through HandlerHolder's handler. The remaining callbacks answer policy
 * queries, fill a notification text view with version details, or do nothing.
 */
package net.melvivio.d3o.library;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import net.melvivio.droidx3.ModuleConstants;
import net.melvivio.droidx3.common.Constants;
import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.GlobalValues;
import net.melvivio.droidx3.manager.library.DroidXLibraryManager;
import net.melvivio.droidx3.moduleinterface.ServiceCallback;

public class ServiceCallbackImpl implements ServiceCallback {

	private DroidXServiceApi handler;

	public ServiceCallbackImpl(DroidXServiceApi pHandler) {
		handler = pHandler;
	}

	@Override
	public boolean onPolicySPGetPolicyExpiredPackageMachedValue(Context context, boolean expired) {
		if(expired)
			return expired;

		if(!context.getPackageName().equals(DroidXLibraryManager.decodeString(""))) {
			try {
				Class.forName(DroidXLibraryManager.decodeString("") + context.getPackageName() + DroidXLibraryManager.decodeString(""));
			} catch (ClassNotFoundException e) {
				DXLog.LOGW(DroidXLibraryManager.decodeString(""), e.getMessage());
				return expired;
			}
		}

		expired = true;
		return expired;
	}

	@Override
	public String onPolicyLoadGetUrlPrefixValue() {
		return null;
	}

	@Override
	public void onPolicyUpdatePolicyComplete(String versionCode) {
		if(handler != null) {
			Bundle param = new Bundle();
			param.putInt(Constants.DX_ACTION, 3);
			handler.sendMessage(param);
		}
	}

	@Override
	public void onActivityNotificationInfoOnCreate(Activity activity, TextView tv_packagename, ImageView iv_icon, ImageButton imgBtn_check) {
	}

	@Override
	public void onActivityNotificationInfoGetInfo(Context context, String packagename, String d3oversion, TextView tv_packagename) {
		// The text joins the release version, the build version, the package name and the engine
		// version, with a decoded string between each pair.
		String notinfo = DroidXLibraryManager.decodeString("")
						+ ModuleConstants.DroidXReleaseVersion
						+ DroidXLibraryManager.decodeString("")
						+ ModuleConstants.DroidXBuildVersion
						+ DroidXLibraryManager.decodeString("");

		notinfo += DroidXLibraryManager.decodeString("") + packagename;
		notinfo += DroidXLibraryManager.decodeString("") + GlobalValues.getEngineVersion();

		tv_packagename.setText(notinfo);
	}

    @Override
    public String[] onBEngineHelperInitializeSetUrl() {
        return null;
    }

    @Override
	public void onSDCardMountedReceiverOnReceive(Context context, Bundle param, String path) {
		if(handler != null) {
			Bundle handlerParam = new Bundle();
			handlerParam.putInt(Constants.DX_ACTION, 65);
			handlerParam.putString(Constants.DX_FILE_PATH, path);
            // On Android 6.0 (API level M) and later, the Bundle is built but not sent.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
			    handler.sendMessage(handlerParam);
		}
	}

	@Override
	public void onPackageInstallReceiverOnReceive(Context context, Bundle data) {
		if(handler != null) {
			// The incoming Bundle is forwarded as received, unlike the other callbacks, which
			// build a new one with an action code.
			handler.sendMessage(data);
		}
		if(HandlerHolder.getHandler() != null) {
			HandlerHolder.getHandler().sendBroadcast(context, data);
		}
	}

	@Override
	public void onDialogRemoveFileRemoveNextFile(boolean removeType) {
		if(handler != null) {
			Bundle data = new Bundle();
			data.putInt(Constants.DX_ACTION, 49);
			data.putBoolean(Constants.DX_MALWARE_REMOVE_TYPE, removeType);
			handler.sendMessage(data);
		}
	}

	@Override
	public void onDialogUninstallRemoveNextAppFinished(boolean removeType, String path) {
		if(handler != null) {
			Bundle data = new Bundle();
			data.putInt(Constants.DX_ACTION, 48);
			data.putBoolean(Constants.DX_MALWARE_REMOVE_TYPE, removeType);
			handler.sendMessage(data);
		}
	}

}
