package net.melvivio.droidx3.moduleinterface;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public interface ServiceCallback {

    boolean onPolicySPGetPolicyExpiredPackageMachedValue(Context context, boolean expired);
    String onPolicyLoadGetUrlPrefixValue();
    void onPolicyUpdatePolicyComplete(String versionCode);
    void onActivityNotificationInfoOnCreate(Activity activity, TextView tv_packagename, ImageView iv_icon, ImageButton imgBtn_check);
    void onActivityNotificationInfoGetInfo(Context context, String packagename, String d3oversion, TextView tv_packagename);
    String[] onBEngineHelperInitializeSetUrl();
    void onSDCardMountedReceiverOnReceive(Context context, Bundle param, String path);
    void onPackageInstallReceiverOnReceive(Context context, Bundle data);
    void onDialogRemoveFileRemoveNextFile(boolean removeType);
    void onDialogUninstallRemoveNextAppFinished(boolean removeType, String path);
}
