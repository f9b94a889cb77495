package net.melvivio.droidx3.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.melvivio.droidx3.moduleinterface.ServiceCallbackController;

public class PolicySP {

    public static final String PREFS_NAME = "dx_policy";
    public static final String KEY_EXPIRE_DATE = "expire_date";
    public static final String KEY_ENGINE_UPDATE = "engine_update";

    private final Context context;
    private final SharedPreferences prefs;

    public PolicySP(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void setPolicySP(String tag, String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    // expired when no expiry date (yyyyMMdd) is stored for the policy or the date has passed
    public boolean getPolicyExpired(String policyName) {
        String date = prefs.getString(policyName, null);
        if (date == null || date.length() < 8) {
            return true;
        }
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        return date.substring(0, 8).compareTo(today) < 0;
    }

    public boolean getPolicyExpired() {
        boolean expired = getPolicyExpired(KEY_EXPIRE_DATE);
        if (ServiceCallbackController.getServiceCallback() != null) {
            expired = ServiceCallbackController.getServiceCallback().onPolicySPGetPolicyExpiredPackageMachedValue(context, expired);
        }
        return expired;
    }

    public boolean getPolicyEngineUpdate() {
        return Boolean.parseBoolean(prefs.getString(KEY_ENGINE_UPDATE, null));
    }

    public static void resetPolicy(PolicySP policy) {
        policy.prefs.edit().clear().apply();
    }
}
