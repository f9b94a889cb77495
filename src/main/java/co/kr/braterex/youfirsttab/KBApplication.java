package co.kr.braterex.youfirsttab;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.widget.Toast;

import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountManager;
import co.kr.braterex.youfirsttab.manager.config.PrefsStore;
import co.kr.braterex.youfirsttab.manager.crypto.AesCipher;
import co.kr.braterex.youfirsttab.manager.device.DeviceInfo;
import co.kr.braterex.youfirsttab.manager.dialog.DialogManager;
import co.kr.braterex.youfirsttab.manager.master.MasterDataManager;
import co.kr.braterex.youfirsttab.manager.master.RecentStockManager;
import co.kr.braterex.youfirsttab.manager.securestore.AuthTokenStore;
import co.kr.braterex.youfirsttab.manager.securestore.StringCipher;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.module.net.EventBus2;
import co.kr.braterex.youfirsttab.module.net.NetConnectionManager;
import co.kr.braterex.youfirsttab.module.net.NetworkSession;
import co.kr.braterex.youfirsttab.module.net.SecureChannel;
import co.kr.braterex.youfirsttab.module.settings.ListenerRegistry;
import co.kr.braterex.youfirsttab.module.settings.PacketDispatcher;
import co.kr.braterex.youfirsttab.module.settings.SubscriptionManager;
import co.kr.braterex.youfirsttab.util2.MainHandler;

import app.core.ToastHelper;

import java.lang.ref.WeakReference;
import java.util.UUID;

/**
 * The application: holds the managers of the app (created on first use) and the activity on top.
 */
public class KBApplication extends Application {

    public enum AppStatus {
        ACTIVITY_CREATED, STARTED, RUNNING, STOPPED
    }

    private static KBApplication instance;

    public static Context appContext;
    public static Context context;
    public static WeakReference<Activity> currentActivity = new WeakReference<Activity>(null);
    public static AppStatus appStatus = AppStatus.ACTIVITY_CREATED;
    public static boolean debugMode = false;
    public static boolean isSecurityCenterOpen = false;
    public static boolean isRegisterIdRunning = false;
    public static boolean isInForeground = false;
    public static boolean findIdActive = false;
    public static boolean j = false;

    public boolean needsRestart = false;

    private String sessionKey;

    private LoginManager loginManager;
    private AccountManager accountManager;
    private MasterDataManager masterDataManager;
    private DialogManager dialogManager;
    private PrefsStore prefsStore;
    private AuthTokenStore authTokenStore;
    private StringCipher stringCipher;
    private AesCipher aesCipher;
    private DeviceInfo deviceInfo;
    private NetConnectionManager netConnectionManager;
    private NetworkSession networkSession;
    private EventBus2 eventBus;
    private ListenerRegistry listenerRegistry;
    private PacketDispatcher packetDispatcher;
    private SubscriptionManager subscriptionManager;
    private SecureChannel secureChannel;
    private RecentStockManager recentStockManager;
    private ToastHelper toastHelper;
    private final MessageHelper messageHelper = new MessageHelper();
    private final ProgressHelper progressDialog = new ProgressHelper();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        context = appContext;
        sessionKey = UUID.randomUUID().toString();
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(this));
    }

    public static KBApplication getInstance() {
        return instance;
    }

    public static KBApplication getApplication() {
        return instance;
    }

    public static KBApplication getApp() {
        return instance;
    }

    /** The application, as the dialogs of fcl.dialog call it. */
    public static KBApplication G_5() {
        return instance;
    }

    /** The activity dialogs are shown on. */
    public Activity j_3() {
        return getCurrentActivity();
    }

    public AppStatus getAppStatus() {
        return appStatus;
    }

    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public Activity getTopActivity() {
        return currentActivity.get();
    }

    /** The context dialogs are shown on: the activity on top. */
    public Context getContext() {
        return getCurrentActivity();
    }

    public String getSessionKey() {
        return sessionKey;
    }

    /** Starts a new session: a new session key; the login data are dropped. */
    public void resetSession() {
        sessionKey = UUID.randomUUID().toString();
        needsRestart = false;
        resetLoginData();
    }

    public void resetLoginData() {
        accountManager = null;
    }

    /** Logs the user out (the server is told) and starts the app again from its launcher activity. */
    public void restart() {
        if (getLoginManager().isLoggedIn()) {
            getLoginManager().logout(false, true);
        }
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        exit();
    }

    public void exit() {
        Activity activity = getCurrentActivity();
        if (activity != null) {
            activity.finishAffinity();
        }
        getNetConnectionManager().disconnect();
    }

    public void exitApp() {
        exit();
        Process.killProcess(Process.myPid());
    }

    public void showMessage(String message) {
        messageHelper.showMessage(message);
    }

    public MessageHelper getMessageHelper() {
        return messageHelper;
    }

    public ProgressHelper getProgressDialog() {
        return progressDialog;
    }

    public synchronized ToastHelper getToastHelper() {
        if (toastHelper == null) toastHelper = new ToastHelper(this);
        return toastHelper;
    }

    public synchronized LoginManager getLoginManager() {
        if (loginManager == null) loginManager = new LoginManager(this);
        return loginManager;
    }

    public synchronized AccountManager getAccountManager() {
        if (accountManager == null) accountManager = new AccountManager(this);
        return accountManager;
    }

    public synchronized MasterDataManager getMasterDataManager() {
        if (masterDataManager == null) masterDataManager = new MasterDataManager();
        return masterDataManager;
    }

    public synchronized DialogManager getDialogManager() {
        if (dialogManager == null) dialogManager = new DialogManager(this);
        return dialogManager;
    }

    public synchronized PrefsStore getPrefsStore() {
        if (prefsStore == null) prefsStore = new PrefsStore(this);
        return prefsStore;
    }

    public synchronized AuthTokenStore getAuthTokenStore() {
        if (authTokenStore == null) authTokenStore = new AuthTokenStore();
        return authTokenStore;
    }

    public synchronized StringCipher getStringCipher() {
        if (stringCipher == null) stringCipher = new StringCipher(this);
        return stringCipher;
    }

    public synchronized AesCipher getAesCipher() {
        if (aesCipher == null) aesCipher = new AesCipher(this);
        return aesCipher;
    }

    public synchronized DeviceInfo getDeviceInfo() {
        if (deviceInfo == null) deviceInfo = new DeviceInfo(this);
        return deviceInfo;
    }

    public synchronized NetConnectionManager getNetConnectionManager() {
        if (netConnectionManager == null) netConnectionManager = new NetConnectionManager(this);
        return netConnectionManager;
    }

    public synchronized NetworkSession getNetworkSession() {
        if (networkSession == null) networkSession = new NetworkSession();
        return networkSession;
    }

    public synchronized EventBus2 getEventBus() {
        if (eventBus == null) eventBus = new EventBus2();
        return eventBus;
    }

    public synchronized ListenerRegistry getListenerRegistry() {
        if (listenerRegistry == null) listenerRegistry = new ListenerRegistry();
        return listenerRegistry;
    }

    public synchronized PacketDispatcher getPacketDispatcher() {
        if (packetDispatcher == null) packetDispatcher = new PacketDispatcher();
        return packetDispatcher;
    }

    public synchronized SubscriptionManager getSubscriptionManager() {
        if (subscriptionManager == null) subscriptionManager = new SubscriptionManager();
        return subscriptionManager;
    }

    public synchronized SecureChannel getSecureChannel() {
        if (secureChannel == null) secureChannel = new SecureChannel(this);
        return secureChannel;
    }

    public synchronized RecentStockManager getRecentStockManager() {
        if (recentStockManager == null) recentStockManager = new RecentStockManager(this);
        return recentStockManager;
    }

    /** Shows short messages to the user, on the main thread (callers such as the socket reader are not on it). */
    public class MessageHelper {
        public void showMessage(CharSequence message) {
            MainHandler.getMainHandler().post(() -> Toast.makeText(KBApplication.this, message, Toast.LENGTH_SHORT).show());
        }
    }

    /** The one progress dialog of the app. */
    public static class ProgressHelper {
        private ProgressDialog dialog;

        public void show(Context context, String message) {
            dismiss();
            dialog = ProgressDialog.show(context, null, message);
        }

        public void dismiss() {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        }
    }
}
