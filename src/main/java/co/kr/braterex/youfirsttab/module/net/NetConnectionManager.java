/*
 * Manages the single server connection. connect picks a host and port, opens a
 * ResponseHeaderParser on them and records which StateListener drives it; disconnect closes the
 * session and the parser; reconnect runs the two in turn. State arrives through the listeners and
 * setState into the volatile state field, and connect starts a new attempt only from DISCONNECTED.
 * A progress dialog and an alert are shown and hidden through flags guarded by the object's lock,
 * with the alert and all dismissals posted to the main thread. The callback field carries the
 * caller's boolean result across dialogs, retries and cancel.
 */
package co.kr.braterex.youfirsttab.module.net;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.manager.trade.ApiCodes;
import co.kr.braterex.youfirsttab.util2.MainHandler;
import co.kr.braterex.youfirsttab.util2.Tracker;

import fcl.dialog.ActiveProgressDialog;
import fcl.dialog.DialogManager;

import app.net.FWNetState;
import app.net.NetworkUtil;
import app.net.StateListener;

public class NetConnectionManager {
    static final String tag = "";
    ResponseHeaderParser task;
    private String primaryHost = primaryHostName();
    private String secondaryHost = defaultHostName();
    /**
     * Port used with both primaryHost and secondaryHost in main server mode; primaryPortInt goes
     * with fallbackHost in the other mode.
     */
    private int secondaryPort = 5005;
    private String fallbackHost = __backupHostName();
    private int primaryPortInt = 5005;
    /**
     * Written by NetStateListener2 on each change and through setState, and read by connect,
     * isConnected and getState.
     */
    volatile FWNetState state = FWNetState.DISCONNECTED;
    ProgressDialog progressDialog = null;
    AlertDialog alertDialog = null;
    BoolResultListener callback = null;
    /**
     * Both flags are set before their dialog exists, so a second show request made before the
     * first has finished is skipped.
     */
    private boolean progressShown = false;
    private boolean alertShown = false;
    private String host = this.primaryHost;
    private int port = this.secondaryPort;
    private Context context = null;
    private StateListener currentListener = null;
    /**
     * Drives the parser for retry attempts; once CONNECTED it hands the parser on to
     * defaultListener.
     */
    private StateListener retryListener = new NetStateListener2(this);
    int reconnectCount = 0;
    StateListener defaultListener = new NetStateListener(this);

    public NetConnectionManager(Context context) {
        this.context = context;

    }

    public static NetConnectionManager getInstance() {
        return KBApplication.getInstance().getNetConnectionManager();
    }

    /**
     * With no network it keeps the callback and shows an alert whose button either fails the
     * callback or tries again (see NetDialogClickListener). If a connection is already under way,
     * it answers true at once only in READY and otherwise just keeps the new callback for later.
     */
    public void connect(BoolResultListener connectCallback, boolean isRetry) {
        if (!NetworkUtil.isNetworkConnected()) {
            this.callback = connectCallback;
            this.showDialog(ApiCodes.decode(""), new NetDialogClickListener(this, isRetry));
            return;
        }

        this.callback = connectCallback;
        if (FWNetState.DISCONNECTED != this.state) {
            if (this.state == FWNetState.READY) {
                if (null != this.callback) {
                    this.callback.onResult(true);
                }
            }
            return;
        }
        if (null != this.currentListener) {
            this.currentListener.onStateChanged(FWNetState.CONNECTING);
        }

        // Session readiness is reset, the progress dialog shown and protocol proxies registered
        // before the new parser is opened.
        NetworkSession.getInstance().setReady(false);
        this.showProgress();
        NetworkSession.getInstance().registerProtocolProxies();
        if (LoginManager.getInstance().isDebugMode()) {
            Tracker.recordScreen(SecureChannel.decodeObfuscated(""), ApiCodes.decode(""));
        }
        // A first attempt in main server mode reads the host from preferences, falling back to
        // primaryHost, and always uses secondaryPort; outside main server mode every attempt uses
        // fallbackHost with primaryPortInt.
        if (!LoginManager.getInstance().isReconnecting()) {
            SharedPreferences mpreference = this.context.getSharedPreferences(SecureChannel.decodeObfuscated(""), Context.MODE_PRIVATE);
            if (LoginManager.getInstance().isMainServerMode()) {
                this.host = mpreference.getString(ApiCodes.decode(""), this.primaryHost);
                this.port = this.secondaryPort;
            } else {
                this.host = this.fallbackHost;
                this.port = this.primaryPortInt;
            }
        } else {
            if (LoginManager.getInstance().isMainServerMode()) {
                // on reconnect, switch between the primary and the secondary host
                if (this.host.equalsIgnoreCase(this.primaryHost)) {
                    this.host = this.secondaryHost;
                    this.port = this.secondaryPort;
                } else {
                    this.host = this.primaryHost;
                    this.port = this.secondaryPort;
                }
            } else {
                this.host = this.fallbackHost;
                this.port = this.primaryPortInt;
            }
        }
        // A new parser is made on every attempt. currentListener records which listener drives it,
        // so that disconnect, cancel and ensureConnected report to that listener.
        this.task = new ResponseHeaderParser(this.host, this.port);
        if (isRetry) {
            this.task.reconnect(this.retryListener);
            this.currentListener = this.retryListener;
        } else {
            this.task.reconnect(this.defaultListener);
            this.currentListener = this.defaultListener;
        }
    }

    /**
     * Does nothing when no activity is current or it is finishing. alertShown is set here, before
     * ShowMessageTask runs on the main thread, so overlapping calls produce only one alert.
     */
    synchronized void showDialog(String errorMsg, DialogInterface.OnClickListener clickListener) {
        Activity topActivity = KBApplication.getInstance().getCurrentActivity();
        if (null == topActivity) {
            return;
        }
        if (!topActivity.isFinishing()) {
            if (!this.alertShown && (null == this.alertDialog)) {
                this.alertShown = true;
                MainHandler.getMainHandler().post(new ShowMessageTask(this, errorMsg, clickListener));
            }
        }
    }

    /**
     * The flag is cleared at once under the lock, while the dismissal itself runs later on the
     * main thread.
     */
    private synchronized void hideProgress() {
        if (this.progressShown) {
            this.progressShown = false;
            MainHandler.getMainHandler().post(new DismissLoadingDialogRunnable(this));
        }
    }

    public void setCallback(BoolResultListener callback) {
        this.callback = callback;
    }

    private synchronized void dismissAlert() {
        if (this.alertShown) {
            this.alertShown = false;
            MainHandler.getMainHandler().post(new DismissWaitDialogRunnable(this));
        }
    }

    /**
     * ProgressDialog.show runs on the calling thread, and any exception is swallowed;
     * progressShown then stays true with no dialog, so later calls do nothing until hideProgress
     * clears the flag.
     */
    private synchronized void showProgress() {
        if ((!this.progressShown) && (null == this.progressDialog)) {

            this.progressShown = true;
            try {
                this.progressDialog = ProgressDialog.show(KBApplication.getInstance().getCurrentActivity(), null,
                        SecureChannel.decodeObfuscated(""));
            } catch (Exception e) {

            }
        }
    }

    /**
     * Any state other than DISCONNECTED and DISCONNECTING counts, so CONNECTING already returns
     * true.
     */
    public boolean isConnected() {
        return this.state != FWNetState.DISCONNECTED && this.state != FWNetState.DISCONNECTING;
    }

    public void setState(FWNetState state) {
        this.state = state;
    }

    /**
     * Dialogs are cleared and a timestamp is saved even when already disconnected. Only a live
     * connection goes on to close and release the session, stop and drop the parser, and report
     * DISCONNECTED to currentListener; when that listener is retryListener, this report can start
     * its own retry handling.
     */
    public void disconnect() {
        hideProgress();
        dismissAlert();

        SharedPreferences mpreference = this.context.getSharedPreferences(SecureChannel.decodeObfuscated(""), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mpreference.edit();
        editor.putLong(ApiCodes.decode(""), System.currentTimeMillis());
        editor.apply();

        if (FWNetState.DISCONNECTED == this.state) {
            return;
        }
        NetworkSession.getInstance().disconnect();
        NetworkSession.getInstance().release();

        Tracker.recordScreen(tag, SecureChannel.decodeObfuscated(""));
        if (null != this.task) {
            this.task.disconnect();
            this.task = null;
        }
        if (null != this.currentListener) {
            this.currentListener.onStateChanged(FWNetState.DISCONNECTED);
        }
    }

    /**
     * Closes a connect cycle as finished: it reports READY, closes dialogs, answers the callback
     * with true and drops it, then posts an event on the main thread. In main server mode it
     * stores the current host in preferences. Clearing the reconnecting flag lets
     * NetStateListener2 make one automatic retry again after the next drop.
     */
    public void cancel() {
        if (null != this.currentListener) {
            this.currentListener.onStateChanged(FWNetState.READY);
        }
        DialogManager.dismiss();
        if (null != this.callback) {
            this.callback.onResult(true);
        }
        this.hideProgress();
        this.callback = null;
        MainHandler.getMainHandler().post(() -> {
            EventBus2.getInstance().post(SecureChannel.decodeObfuscated(""), null);
        });

        if (LoginManager.getInstance().isMainServerMode()) {
            SharedPreferences mpreference = this.context.getSharedPreferences(ApiCodes.decode(""),
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mpreference.edit();
            editor.putString(SecureChannel.decodeObfuscated(""), this.host);
            editor.apply();
        }

        LoginManager.getInstance().setReconnecting(false);
    }

    /**
     * After disconnect, immediate connects at once as a first attempt with the kept callback;
     * otherwise RetryRunnable is posted to the main thread. connect goes on only if state is
     * DISCONNECTED by then, otherwise it just keeps the callback.
     */
    public void reconnect(boolean immediate) {
        this.disconnect();
        if (immediate) {
            this.connect(this.callback, false);
        } else {
            MainHandler.getMainHandler().post(new RetryRunnable(this));
        }
    }

    public FWNetState getState() {
        return this.state;
    }

    /**
     * Returns false while no parser exists, before connect or after disconnect; true means only
     * that the request was handed to the parser.
     */
    public boolean attachRequest(NetRequest request) {
        if (null == this.task) {
            return false;
        }
        this.task.sendPacket(request);
        return true;
    }

    private String __backupHostName() {

        return new String(new byte[]{});
    }

    public String getHost() {
        return this.host;
    }

    private String defaultHostName() {

        return new String(new byte[]{});
    }

    /**
     * When LoginManager allows reconnecting, it reports DISCONNECTED to currentListener, which for
     * NetStateListener2 starts its retry handling. Otherwise it closes all active progress dialogs
     * and shows an alert whose button runs CancelClickListener.
     */
    public void ensureConnected() {
        if (LoginManager.getInstance().canReconnect()) {
            if (this.currentListener != null) {
                this.currentListener.onStateChanged(FWNetState.DISCONNECTED);
            }
        } else {
            ActiveProgressDialog.dismissAll();

            this.showDialog(ApiCodes.decode(""), new CancelClickListener(this));
        }
    }

    private String primaryHostName() {
        return new String(new byte[]{});
    }

    public int getPort() {
        return this.port;
    }
}
