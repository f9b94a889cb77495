/*
 * Counts started activities to tell when the app returns to the foreground or goes to the
 * background, and records the result in the shared KBApplication status. The first start outside
 * debug mode resets favorites. If the last background stop set the restart flag, it also compares
 * the time away with a limit chosen by a stored account position. Depending on that check it
 * resets the session and logs out, then reconnects the network. When the count drops to zero it
 * sets that flag and disconnects. Each started or resumed activity becomes the weak
 * current-activity reference.
 */
package co.kr.braterex.youfirsttab;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;

import co.kr.braterex.youfirsttab.manager.AccountItem;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.manager.favorite.FavoriteManager;
import co.kr.braterex.youfirsttab.module.net.NetConnectionManager;
import co.kr.braterex.youfirsttab.presentation.investInformation.consensus.finance.adapter.ListInvestFinanceFiveTextItem;
import co.kr.braterex.youfirsttab.util2.KeepScreenOn;

import app.net.ResponseHandler;

import java.lang.ref.WeakReference;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

	final KBApplication application;
	/**
	 * Activities between onActivityStarted and onActivityStopped; zero means nothing is visible.
	 */
	private int startedCount;
	
	public ActivityLifecycleTracker(KBApplication application) {
		this.application = application;
		this.startedCount = 0;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

	}

	@Override
	public void onActivityStarted(Activity activity) {
		startedCount++;
		// Only the step from 0 to 1 is treated as a return to the foreground; any later start just
		// marks the app RUNNING.
		if (startedCount == 1 && !KBApplication.debugMode) {
			KBApplication.appStatus = KBApplication.AppStatus.STARTED;
			FavoriteManager.getInstance().reset();
			if ( application.needsRestart ) {
				long now = System.currentTimeMillis();
				SharedPreferences prefs = application.getSharedPreferences(ListInvestFinanceFiveTextItem.decodeXor(""), Activity.MODE_PRIVATE);
				// A missing timestamp reads as 0, so the elapsed time below equals the current
				// epoch milliseconds.
				long then = prefs.getLong(ResponseHandler.decode(""), 0);

				int size = LoginManager.getInstance().getAccounts().size();
				// Highest list position, also the default when no position is stored, e.g. with 3
				// accounts the default is 2.
				int index = size - 1;
				int position = prefs.getInt(ListInvestFinanceFiveTextItem.decodeXor(""), index);
				// Clamps a position saved when the list was longer, e.g. stored 4 with 3 accounts
				// becomes 2.
				if (position > index) {
					position = index;
				}
				// The stored position selects the time limit after which the session is reset
				long limit = ((AccountItem) LoginManager.getInstance().getAccounts().get(position)).getIndex();
				boolean logged = false;
				// For example, a limit of 600000 ms is exceeded once the app was away longer than
				// ten minutes, which resets the session.
				if (now - then > limit) {
					application.resetSession();
				} else {
					logged = true;
				}

				// logged stays false only after a reset, so the logout follows the session reset
				// and is skipped when still within the limit.
				if (!logged && LoginManager.getInstance().isLoggedIn()) {
					LoginManager.getInstance().logout(true, false);
				}

				// Runs on every flagged foreground return, whether or not the session was reset.
				NetConnectionManager.getInstance().reconnect(true);
			}
		} else if (startedCount > 1) {
			KBApplication.appStatus = KBApplication.AppStatus.RUNNING;
		}
		KBApplication.currentActivity = new WeakReference<Activity>(activity);
	}

	@Override
	public void onActivityResumed(Activity activity) {
		// Drops the reference set in onActivityStarted before pointing it at the resumed activity.
		KBApplication.currentActivity.clear();
		KBApplication.currentActivity = new WeakReference<Activity>(activity);

		// Re-evaluated on every resume, so charging changes since the last resume take effect.
		KeepScreenOn.applyToActivity(application.getTopActivity());
	}

	@Override
	public void onActivityPaused(Activity activity) {

	}

	@Override
	public void onActivityStopped(Activity activity) {
		// Decrement first; reaching zero arms the restart check that the next first start
		// performs.
		if (--startedCount == 0 && !KBApplication.debugMode) {
			KBApplication.appStatus = KBApplication.AppStatus.STOPPED;
			application.needsRestart = true;
			NetConnectionManager.getInstance().disconnect();
		}
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

	}

	@Override
	public void onActivityDestroyed(Activity activity) {

	}

}
