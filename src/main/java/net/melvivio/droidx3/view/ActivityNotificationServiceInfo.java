/*
 * Shows a notification-detail screen whose layout, icon and text views are found by resource name
 * at runtime. onCreate stores the instance in a static field and, when a ServiceCallback is
 * registered, hands it the views so it can fill them; each onResume asks the callback again for
 * the info. With no callback, both paths cancel notification -60876 and the matching alarm, and
 * onResume also closes the screen.
 */
package net.melvivio.droidx3.view;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import net.melvivio.droidx3.common.Constants;
import net.melvivio.droidx3.common.GlobalValues;
import net.melvivio.droidx3.manager.library.DroidXLibraryManager;
import net.melvivio.droidx3.moduleinterface.ServiceCallbackController;
import net.melvivio.droidx3.receiver.LibraryParentCheckReceiver;

public class ActivityNotificationServiceInfo extends Activity {
	private static Activity activity = null;
	private ImageView iconImageView = null;
	private TextView messageView = null;
	private ImageButton actionButton = null;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		// Resources are looked up by name, so the layout and views must exist in the running
		// package under those names; getIdentifier returns 0 when a name is missing.
		int idLayout = getResources().getIdentifier(Constants.DX_NOTIFICATION_LAYOUT_ID, DroidXLibraryManager.decryptString(""), getPackageName());
		setContentView(idLayout);

		activity = this;

		if(iconImageView == null) {
			int idImageView = getResources().getIdentifier(DroidXLibraryManager.decryptString(""),  DroidXLibraryManager.decryptString(""), getPackageName());
			iconImageView = (ImageView)findViewById(idImageView);
		}

		if(messageView == null) {
			int idTextView = getResources().getIdentifier(Constants.DX_NOTIFICATION_VIEW_ID, DroidXLibraryManager.decryptString(""), getPackageName());
			messageView = (TextView)findViewById(idTextView);
		}

		int idActionIcon = getResources().getIdentifier(DroidXLibraryManager.decryptString(""), DroidXLibraryManager.decryptString(""), getPackageName());
		iconImageView.setImageResource(idActionIcon);

		if(ServiceCallbackController.getServiceCallback() != null) {
			ServiceCallbackController.getServiceCallback().onActivityNotificationInfoOnCreate(activity, messageView, iconImageView, actionButton);
		} else {
			NotificationManager notificationManager = (NotificationManager)getApplicationContext().getSystemService(DroidXLibraryManager.decryptString(""));
			if (notificationManager != null) {
				 // The same -60876 value is used here as the notification id and in cancelAlarm as
				 // the PendingIntent request code; the alarm is cancelled only when the manager
				 // was obtained.
				 notificationManager.cancel(-60876);
				 cancelAlarm();
			}
		}
	}
	
	private void reportNotificationInfo() {
		String sPackage = GlobalValues.getInstalledPatternVersion();
		if(ServiceCallbackController.getServiceCallback() != null) {
			ServiceCallbackController.getServiceCallback().onActivityNotificationInfoGetInfo(this, sPackage, "", messageView);
		} else {
			NotificationManager notificationManager = (NotificationManager)getApplicationContext().getSystemService(DroidXLibraryManager.decryptString(""));
			if (notificationManager != null) {
				notificationManager.cancel(-60876);
				cancelAlarm();
				finish();
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		reportNotificationInfo();
	}
	
	/**
	 * Builds an Intent with the same receiver class, package-name action and request code as the
	 * alarm to be matched, since PendingIntent lookup compares these; a null result means no such
	 * alarm is pending and nothing is done.
	 */
	private void cancelAlarm() {
        Intent mAlarmIntent = new Intent(this, LibraryParentCheckReceiver.class);
        mAlarmIntent.setAction(getApplicationContext().getPackageName());
        // Only look up an existing alarm; never create a new one
        PendingIntent mPendingIntent = PendingIntent.getBroadcast(this, -60876, mAlarmIntent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if(mPendingIntent != null) {
            AlarmManager am = (AlarmManager)getSystemService(DroidXLibraryManager.decryptString(""));
            if(mPendingIntent != null && am != null) {
                am.cancel(mPendingIntent);
                // Cancelling the PendingIntent as well as the alarm keeps later no-create lookups
                // from finding it.
                mPendingIntent.cancel();
            }
        }
    }
	
	

	@Override
	public void onBackPressed(){
		super.onBackPressed();
		finish();
	}
}
