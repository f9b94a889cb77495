/*
 * Android bound service that connects a scan engine to a client listener and to the host app's
 * dialogs and notifications. onCreate builds the message handler, update listener, policy and
 * engine, then installs a service callback. onBind (API 26 and up) and onStartCommand turn intents
 * into action bundles that sendBundle posts to the handler. Scan results enter through
 * handleScanResult, which stores them and reports to the listener, posts a notification, or sends
 * a bundle, depending on the remove-dialog mode. Public static helpers let other library classes
 * read and change this instance's private state. onDestroy and onTaskRemoved cancel the
 * notification and alarm that share the id -60876.
 */
package net.melvivio.droidx3.library.commonlibrary;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.util.HashMap;

import net.melvivio.d3o.library.DroidXServiceApi;
import net.melvivio.d3o.library.InitCompleteCallback;
import net.melvivio.d3o.library.IntroTask;
import net.melvivio.d3o.library.LibraryMessageHandler;
import net.melvivio.d3o.library.ResultCallback;
import net.melvivio.d3o.library.ScanEventHandler;
import net.melvivio.d3o.library.ScanListener;
import net.melvivio.d3o.library.ServiceBinder;
import net.melvivio.d3o.library.ServiceCallbackImpl;
import net.melvivio.droidx3.common.Constants;
import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.GlobalValues;
import net.melvivio.droidx3.common.Policy;
import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.manager.DroidXCallbackListenerV2;
import net.melvivio.droidx3.manager.library.DroidXLibraryManager;
import net.melvivio.droidx3.moduleinterface.ServiceCallbackController;
import net.melvivio.droidx3.notification.NotificationActionIntentService;
import net.melvivio.droidx3.notification.NotificationUtil;
import net.melvivio.droidx3.receiver.LibraryParentCheckReceiver;
import net.melvivio.droidx3.receiver.PackageInstallReceiver;
import net.melvivio.droidx3.receiver.SDCardMountedReceiver;
import net.melvivio.droidx3.view.DialogRemoveFile;
import net.melvivio.droidx3.view.DialogUnInstall;

/**
 * Serves as its own DroidXServiceApi, so the ServiceBinder and the IntroTask,
 * InitCompleteCallback, ScanListener and ScanEventHandler objects all receive this instance.
 */
public class DroidXLibraryService extends Service implements DroidXServiceApi {

	private static final String logTag = "";

	/**
	 * Receives every bundle from sendBundle. It is null before onCreate and after onDestroy, and
	 * sendBundle then drops bundles with a log line.
	 */
	private LibraryMessageHandler handler;

	/**
	 * Target of the delayed what=0 message that scheduleUpdate posts.
	 */
	private ScanListener updateHandler;

	private Policy policy;

	/**
	 * Set through setDXCallbackListener and cleared in onDestroy. reportMalwareResult and
	 * notifyCallback stop the service when it is null.
	 */
	private DroidXCallbackListenerV2 callbackListener;

	/**
	 * Created once per instance and returned by onBind on every bind.
	 */
	private final IBinder binder = new ServiceBinder(this);
    /**
     * These fields are static, so they outlive a single service instance. registerReceivers reuses
     * an existing object, and unregisterReceivers nulls each field after unregistering it.
     */
    private static BroadcastReceiver packageInstallReceiver;
    private static BroadcastReceiver sdCardMountReceiver;

	private ScanEventHandler engine;
	/**
	 * Only read and written through the static isStarted and setStarted helpers.
	 */
	private boolean started = false;
	/**
	 * Starts at 1. handleScanResult overwrites it with 1 or 2, and the three-argument
	 * reportMalwareResult reads it as the scan mode.
	 */
	private int scanType = 1;

	public ResultCallback connectionHelper = new InitCompleteCallback(this);

	/**
	 * Each static helper from here on takes the service explicitly and reaches a private member,
	 * so other library classes can use this instance's state. The setters return the value they
	 * stored.
	 */
	public static int getPermissionFlags(DroidXLibraryService service) {
		return service.computePermissionFlags();
	}

	public static int setScanType(DroidXLibraryService service, int scanType) {
		service.scanType = scanType;
		return scanType;
	}

	public static String getLogTag() {
		return logTag;
	}

	public static ScanEventHandler getEngine(DroidXLibraryService service) {
		return service.engine;
	}

	public static Policy getPolicy(DroidXLibraryService service) {
		return service.policy;
	}

	public static Policy setPolicy(DroidXLibraryService service, Policy policy) {
		service.policy = policy;
		return policy;
	}

	public static DroidXCallbackListenerV2 getCallbackListener(DroidXLibraryService service) {
		return service.callbackListener;
	}

	public static void scheduleUpdate(DroidXLibraryService service) {
		service.scheduleUpdate();
	}

	public static void handleScanResult(DroidXLibraryService service, int iAction, boolean bRunLocal, ScanResult scanResult) {
		service.handleScanResult(iAction, bRunLocal, scanResult);
	}

	public static void sendBundle(DroidXLibraryService service, Bundle bundle) {
		service.sendBundle(bundle);
	}

	public static void startUninstallDialog(DroidXLibraryService service, boolean bOnlyResult) {
		service.startUninstallDialog(bOnlyResult);
	}

	public static void reportMalwareResult(DroidXLibraryService service, boolean bRunLocal, int iAction, int iResult) {
		service.reportMalwareResult(bRunLocal, iAction, iResult);
	}

	public static boolean isStarted(DroidXLibraryService service) {
		return service.started;
	}

	public static boolean setStarted(DroidXLibraryService service, boolean started) {
		service.started = started;
		return started;
	}

	public static int getScanType(DroidXLibraryService service) {
		return service.scanType;
	}

	public static void registerReceivers(DroidXLibraryService service) {
		service.registerReceivers();
	}

	public static void startRemoveFileDialog(DroidXLibraryService service, boolean bOnlyResult) {
		service.startRemoveFileDialog(bOnlyResult);
	}

	/**
	 * Starts initialisation by running an IntroTask bound to this service with the argument 144.
	 */
	@Override
	public void initializeDroidXService() {
		IntroTask introTask = new IntroTask(this);
		introTask.execute(144);
	}

	/**
	 * 각 권한 확인 결과 문자열을 이어 붙여 2진수 플래그 값으로 변환한다
	 */
	private int computePermissionFlags() {
        // Three permission names are resolved through decode. Each check below then picks one of
        // two decoded strings, depending on whether the permission is granted.
        String firstPermission = DroidXLibraryManager.decode("");
        String storagePermission = DroidXLibraryManager.decode("");
        String thirdPermission = DroidXLibraryManager.decode("");
        String strFirstPermission;
        String strStoragePermission;
        String strThirdPermission;
        int intFlags = 0;

        if (getApplicationContext().checkCallingOrSelfPermission(firstPermission) == PackageManager.PERMISSION_GRANTED) {
            strFirstPermission = DroidXLibraryManager.decode("");
        } else {
            strFirstPermission = DroidXLibraryManager.decode("");
        }

        if (getApplicationContext().checkCallingOrSelfPermission(storagePermission) == PackageManager.PERMISSION_GRANTED) {
            strStoragePermission = DroidXLibraryManager.decode("");
        } else {
            strStoragePermission = DroidXLibraryManager.decode("");
        }

        if (getApplicationContext().checkCallingOrSelfPermission(thirdPermission) == PackageManager.PERMISSION_GRANTED) {
            strThirdPermission = DroidXLibraryManager.decode("");
        } else {
            strThirdPermission = DroidXLibraryManager.decode("");
        }


        // On API 28 and below, a storage result that matches the decoded reference is replaced
        // when the external storage directory cannot be read. An exception only logs and keeps the
        // earlier value.
        if (Build.VERSION.SDK_INT <= 28) {
            try {
                if (DroidXLibraryManager.decode("").equals(strStoragePermission)
                        && !Environment.getExternalStorageDirectory().canRead()) {
                    strStoragePermission = DroidXLibraryManager.decode("");
                }
            } catch (Exception e) {
                DXLog.LOGE(logTag, DroidXLibraryManager.decode("") + e.getMessage());
            }
        }

        // When storage use is disabled globally, this replaces the storage result whatever the
        // grant state.
        if (!GlobalValues.getUseStorage()) {
            strStoragePermission = DroidXLibraryManager.decode("");
        }


        // The third permission's string comes first and the first permission's string comes last,
        // so the third permission is the most significant digit.
        String strPermissions = strThirdPermission
                + strStoragePermission + ""
                + strFirstPermission;
        // With radix 2, a concatenation such as "101" parses to 5. Any text that is not binary,
        // including an empty one, throws, and the result falls back to 0.
        try {
            intFlags = Integer.parseInt(strPermissions, 2);
        } catch (Exception e) {
            intFlags = 0;
        }
        return intFlags;
	}

	/**
	 * Picks a malware store and forwards it to the listener. A null listener stops the service,
	 * and nothing is reported.
	 */
	private void reportMalwareResult(int iScanMode, boolean bRunLocal, int iAction, int iResult) {
		if (callbackListener == null) {
			DXLog.LOGE(logTag, DroidXLibraryManager.decode(""));
			stopSelf();
			return;
		}

        HashMap<String, ScanResult> hmMalwares;
		// A negative result reports an empty map instead of any store.
		if (iResult < 0) {
			hmMalwares = new HashMap<>();
		}
		else {
			// Actions 17, 64 and 21 read store 1 (local) or store 3. Any other action reads store
			// 2 or 4. Example: handleScanResult for action 19 passes alert type 19 here. With
			// bRunLocal true that reads store 2, the same list number it wrote for action 19.
			if (iAction == 17
					|| iAction == 64
					|| iAction == 21) {
				if (bRunLocal)
					hmMalwares = GlobalValues.getMalwareStore(1);
				else
					hmMalwares = GlobalValues.getMalwareStore(3);

			} else {
				if (bRunLocal)
					hmMalwares = GlobalValues.getMalwareStore(2);
				else
					hmMalwares = GlobalValues.getMalwareStore(4);
			}
		}

		// Only modes 1 to 4 reach the listener, and each makes the same call. Any other mode sends
		// nothing.
		switch (iScanMode) {
			case 1: {
				callbackListener.callbackMalwareResult(iScanMode, iResult, hmMalwares);

				break;
			}

			case 2: {
				callbackListener.callbackMalwareResult(iScanMode, iResult, hmMalwares);

				break;
			}
			case 3: {
				callbackListener.callbackMalwareResult(iScanMode, iResult, hmMalwares);

				break;
			}
			case 4: {
				callbackListener.callbackMalwareResult(iScanMode, iResult, hmMalwares);
				break;
			}
		}
	}

	/**
	 * 기본 동작 정보를 핸들러로 전달한다
	 * */
	private void sendDefaultAction() {
		// Called from onBind on API 26 and up, and posts action 0 through the handler.
		DXLog.LOGD(logTag, DroidXLibraryManager.decode(""));
		Bundle bundle = new Bundle();
		bundle.putInt(Constants.DX_ACTION, 0);
		sendBundle(bundle);
	}

	/**
	 * 악성코드 삭제 팝업창을 화면에 보여준다
	 */
	private void startUninstallDialog(boolean bOnlyResult) {
		try {
			Intent intent = new Intent(this, DialogUnInstall.class);
			// NEW_TASK is required when startActivity is called from a Service context.
			// EXCLUDE_FROM_RECENTS keeps the dialog out of the recent-apps list.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			// The flag travels under the same extra key that storeAndSendResult uses for
			// bRunLocal.
			intent.putExtra(Constants.DX_MALWARE_REMOVE_TYPE, bOnlyResult);
			startActivity(intent);
		} catch (Exception e) {
			// A failure to launch is only logged, and the caller is not told.
			DXLog.LOGE(logTag, DroidXLibraryManager.decode(""));
		}
	}

	/**
	 * Works like startUninstallDialog but opens DialogRemoveFile.
	 */
	private void startRemoveFileDialog(boolean bOnlyResult) {
		try {
			Intent intent = new Intent(this, DialogRemoveFile.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			intent.putExtra(Constants.DX_MALWARE_REMOVE_TYPE, bOnlyResult);
			startActivity(intent);
		} catch (Exception e) {
			DXLog.LOGE(logTag, DroidXLibraryManager.decode(""));
		}
	}

	private void handleIntent(Intent intent, int startId) {
		DXLog.LOGD(logTag, DroidXLibraryManager.decode("") + startId);
		// A null intent is ignored, so no bundle is posted.
		if (intent == null) {
			return;
		}
		// Only DX_ACTION is copied, defaulting to 0, into a fresh bundle. All other extras are
		// dropped.
		int dxAction = intent.getIntExtra(Constants.DX_ACTION, 0);
		Bundle bundle = new Bundle();
		bundle.putInt(Constants.DX_ACTION, dxAction);
		sendBundle(bundle);
	}

	/**
	 * 실시간 차단/감시 시 탐지된 결과 정보를 통해 노티피케이션을 생성하고 화면에 보여준다
	 * */
	private void showRealtimeNotification(int iAction, boolean bLocal  , String strPackageName, String strFilePath) {
		CharSequence strAppTitle = null;
		String strContentText = null;
		String strTickerText = null;
		Bitmap bmAppIcon = null;

		try {
			// The id comes from the package name's hash, so a repeat detection for the same
			// package replaces its notification. createChannelAndNotify supplies a time-based name
			// when the package is null, which gives each such detection its own id.
			int iNotificationID = strPackageName.hashCode();
			// Fixed id of the group summary. It is checked before a second summary is posted.
			int iSummaryNotificationID = -15584170;
			// Resources are found by name at runtime in the host package, so the host app must
			// define them.
			int iResIDNotificationIcon = getResources().getIdentifier(Constants.DX_NOTIFICATION_ICON_W_RES_ID, DroidXLibraryManager.decode(""), getPackageName());
			String strRealtimeNotificationDeleteActionName = getString(getResources().getIdentifier(Constants.REALTIME_NOTIFICATION_DELETE_ACTION_NAME, DroidXLibraryManager.decode(""), getPackageName()));
			String strRealtimeNotificationConfirmActionName = getString(getResources().getIdentifier(Constants.REALTIME_NOTIFICATION_CONFIRM_ACTION_NAME, DroidXLibraryManager.decode(""), getPackageName()));

			// Action 64 uses the app ticker and text strings, the package's large icon and its
			// application label. If the label lookup fails, the title stays null.
			if (iAction == 64) {
				String strString = Constants.REALTIME_NOTIFICATION_APP_TICKER_NAME;
				strTickerText = getString(getResources().getIdentifier(strString, DroidXLibraryManager.decode(""), getPackageName()));
				bmAppIcon = NotificationUtil.GetLargeIcon(this.getPackageManager(), strPackageName);
				strString = Constants.REALTIME_NOTIFICATION_CONTENT_APP_TEXT_NAME;
				strContentText = getString(getResources().getIdentifier(strString, DroidXLibraryManager.decode(""), getPackageName()));
                try {
                    ApplicationInfo info = getPackageManager().getApplicationInfo(strPackageName,
                            PackageManager.GET_META_DATA);
                    strAppTitle = getPackageManager().getApplicationLabel(info);
                } catch (Throwable e) {
                    DXLog.LOGE(logTag, DroidXLibraryManager.decode("") + e.getMessage());
                }
			}
			else if (iAction == 19) {
				// Action 19 titles the notification with the file name. Any other action leaves
				// the title, ticker and text null.
				String strString = Constants.REALTIME_NOTIFICATION_FILE_TICKER_NAME;
				strTickerText = getString(getResources().getIdentifier(strString, DroidXLibraryManager.decode(""), getPackageName()));
				strString = Constants.REALTIME_NOTIFICATION_CONTENT_FILE_TEXT_NAME;
				strContentText = getString(getResources().getIdentifier(strString, DroidXLibraryManager.decode(""), getPackageName()));
				// Takes the text after the last separator, so "/sdcard/x.apk" gives "x.apk". A
				// path without a separator is used whole, because lastIndexOf returns -1 and the
				// substring starts at 0.
				strAppTitle = strFilePath.substring(strFilePath.lastIndexOf(File.separatorChar) + 1);
			}

			NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(DroidXLibraryManager.decode(""));
			if (notificationManager != null) {
                // The action string embeds the package and file path, so each notification's
                // delete and confirm intents differ.
                String strAction = Constants.DX_REALTIME_NOTIFICATION_DELETE_ACTION + DroidXLibraryManager.decode("") + strPackageName + DroidXLibraryManager.decode("") + strFilePath;
                Intent deleteIntent = NotificationUtil.createIntent(strAction, NotificationActionIntentService.class, -1, bLocal, getApplicationContext());
                PendingIntent pendingDeleteIntent = NotificationUtil.createPendingIntent(NotificationUtil.PENDING_DEST_TYPE.SERVICE, deleteIntent, this);

                Notification.Action deleteAction = NotificationUtil.createNotificationAction(null, strRealtimeNotificationDeleteActionName, pendingDeleteIntent);

                strAction = Constants.DX_REALTIME_NOTIFICATION_CONFIRM_ACTION + DroidXLibraryManager.decode("") + strPackageName + DroidXLibraryManager.decode("") + strFilePath;
                Intent confirmIntent = NotificationUtil.createIntent(strAction, NotificationActionIntentService.class, -1, bLocal, this);
                Notification.Action confirmAction = NotificationUtil.createNotificationAction(null, strRealtimeNotificationConfirmActionName, NotificationUtil.createPendingIntent(NotificationUtil.PENDING_DEST_TYPE.SERVICE, confirmIntent, this));

                Notification notification = NotificationUtil.GetNotification(getApplicationContext(), Constants.DX_REALTIME_NOTIFICATION_CHANNEL_ID,
                        bmAppIcon,
                        strAppTitle,
                        strTickerText,
                        strContentText,
                        iResIDNotificationIcon,
                        false,
                        Constants.DX_REALTIME_NOTIFICATION_GROUP_KEY,
                        deleteAction,
                        confirmAction,
                        pendingDeleteIntent,
                        NotificationUtil.createPendingIntent(NotificationUtil.PENDING_DEST_TYPE.SERVICE, confirmIntent, this));

                // This is posted before the summary check, so the detection shows even if no
                // summary is added.
                notificationManager.notify(iNotificationID, notification);

                // A summary is posted only when none is active and UnderCountNotification returns
                // false. It is titled with this app's own label.
                if (!NotificationUtil.IsActiveGroupSummaryNotification(getApplicationContext(), iSummaryNotificationID)
                        && !NotificationUtil.UnderCountNotification(getApplicationContext())) {
                    strAppTitle = getApplicationInfo().loadLabel(getPackageManager());
                    notification = NotificationUtil.GetNotification(getApplicationContext(), Constants.DX_REALTIME_NOTIFICATION_CHANNEL_ID,
                            null,
                            strAppTitle ,
                            null,
                            null,
                            iResIDNotificationIcon,
                            true,
                            Constants.DX_REALTIME_NOTIFICATION_GROUP_KEY,
                            null,
                            null,
                            null,
                            null);
                    notificationManager.notify(iSummaryNotificationID, notification);
                }
            }
		} catch (Throwable e) {
			DXLog.LOGE(logTag, DroidXLibraryManager.decode("") + e.getMessage());
		}
	}

	private void reportMalwareResult(boolean bRunLocal, int iAction, int iResult) {
		// Uses the scan mode that handleScanResult last stored, or 1 if it has not run yet.
		int iScanMode = this.scanType;

		reportMalwareResult(iScanMode, bRunLocal, iAction, iResult);
	}

	private void handleScanResult(int iAction, boolean bRunLocal, ScanResult scanResult) {
        int iMalwareListMode;
        int iAPIReportFlag;
        int iAlertType;
        int iDefaultType;
        boolean bReReceive = true;
        // Action 19 maps to list 2, default action 33, report flag 1 and alert 19. Any other
        // action maps to list 3, 32, 2 and 17.
        if (iAction == 19) {
            iMalwareListMode = 2;
            iDefaultType = 33;
            iAPIReportFlag = 1;
            iAlertType = 19;
        } else {
            iMalwareListMode = 3;
            iDefaultType = 32;
            iAPIReportFlag = 2;
            iAlertType = 17;
        }

        // Stored so that later three-argument reports use the same mode.
        scanType = iAPIReportFlag;

		if (scanResult != null) {
		    // An error result is reported first, and all other handling is skipped.
		    if (!handleErrorResult(iAction, iAPIReportFlag, iAlertType, bRunLocal, scanResult)) {
                // Listener mode stores only results with a code below 2, but both branches report
                // result 1.
                if (!GlobalValues.isbDefaultRemoveDialogMode()) {
                    if (scanResult.getResultCode() < 2) {
                        GlobalValues.setMalwareStore(scanResult, iMalwareListMode);
                        reportMalwareResult(iAPIReportFlag, bRunLocal, iAlertType, 1);
                    } else {
                        reportMalwareResult(iAPIReportFlag,bRunLocal, iAlertType, 1);
                    }
                } else {
                    // Dialog mode: a detection (code below 2) posts a notification on Android Q
                    // and later, or stores the result and sends a bundle on earlier versions.
                    // Queued event handling is then skipped.
                    if (scanResult.getResultCode() < 2) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                            createChannelAndNotify(iAction, iMalwareListMode, bRunLocal, scanResult);
                        else
                            storeAndSendResult(iDefaultType, iMalwareListMode, bRunLocal, scanResult);
                        bReReceive = false;
                    } else {
                        notifyCallback(iAction, 0);
                    }
                }
            }
        } else {
            // A null result reports success in listener mode, or notifies the callback with 0 in
            // dialog mode.
            if (!GlobalValues.isbDefaultRemoveDialogMode()) {
                reportMalwareResult(iAPIReportFlag, bRunLocal, iAlertType, 1);
            } else {
                notifyCallback(iAction, 0);
            }
        }

        // Hands control back to the engine in every case except a dispatched dialog-mode
        // detection.
        if (bReReceive) {
            ScanEventHandler.processQueuedEvent(engine);
        }
	}

	private boolean handleErrorResult(int iAction, int iScanType, int iAlertType, boolean bRunLocal, ScanResult scanResult) {
        // Any type of -1 or lower counts as an error, and the type itself becomes the reported
        // result. A negative result then makes reportMalwareResult send an empty map.
        if (scanResult.getType() <= -1) {
            if (!GlobalValues.isbDefaultRemoveDialogMode()) {
                reportMalwareResult(iScanType, bRunLocal, iAlertType, scanResult.getType());
            } else {
                notifyCallback(iAction, scanResult.getType());
            }

            return true;
        }

        return false;
    }

	/**
	 * Stores the result under the given list, then posts default action 32 or 33 with bRunLocal so
	 * the handler can act on it.
	 */
	private void storeAndSendResult(int iDefaultType, int iScanType, boolean bRunLocal, ScanResult scanResult) {
        GlobalValues.setMalwareStore(scanResult, iScanType);

        Bundle bundle = new Bundle();
        bundle.putInt(Constants.DX_ACTION, iDefaultType);
        bundle.putBoolean(Constants.DX_MALWARE_REMOVE_TYPE, bRunLocal);
        sendBundle(bundle);
    }

	private void createChannelAndNotify(int iAction,
                                       int nMalwareStore,
									   boolean bRuntime,
									   ScanResult scanResult
									   ) {
		// A null result returns without creating a channel or posting anything.
		if (scanResult == null) {
			return;
		}
		final String strString = Constants.REALTIME_NOTIFICATION_CHANNEL_NAME;
		String strChannelDescription = getString(getResources().getIdentifier(strString, DroidXLibraryManager.decode(""), getPackageName()));
		// The channel is created on every call, before showRealtimeNotification posts to it.
		NotificationUtil.CreateNotificationChannel(getApplicationContext(), strChannelDescription, Constants.DX_REALTIME_NOTIFICATION_CHANNEL_ID,null);

		// With no package name, a decoded prefix plus the current time stands in, so the
		// notification id and the intent actions stay unique per detection.
		showRealtimeNotification(iAction, bRuntime,
                scanResult.getPackageName() != null ?
                        scanResult.getPackageName() :
                        DroidXLibraryManager.decode("") + System.currentTimeMillis(), scanResult.getTargetPath());
	}

	private void notifyCallback(int iAction, int iScanResult) {
        // A null listener stops the service instead of reporting.
        if (callbackListener == null) {
            DXLog.LOGE(logTag, DroidXLibraryManager.decode(""));
            stopSelf();
            return;
        }

        // Only actions 64 and 19 reach the listener. Any other action is ignored.
        if (iAction == 64) {
            callbackListener.callbackRealTimeMalware(iScanResult);
        } else if (iAction == 19) {
            callbackListener.callbackMalware(iScanResult);
        }
    }

	/**
	 * On API 26 and up, posts action 0 to the handler before returning the binder.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		DXLog.LOGD(logTag, DroidXLibraryManager.decode(""));
		if (Build.VERSION.SDK_INT >= 26) {
			sendDefaultAction();
		}
		return binder;
	}

	/**
	 * The notification and the alarm are cancelled only when the NotificationManager lookup
	 * succeeds. The service stops in either case.
	 */
	@Override
	public void onTaskRemoved(Intent rootIntent) {
		DXLog.LOGD(logTag, DroidXLibraryManager.decode(""));
		NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(DroidXLibraryManager.decode(""));
		if (notificationManager != null) {
			notificationManager.cancel(-60876);
			cancelAlarm();
		}
		stopSelf();
	}

	/**
	 * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
	 * The catch logs it so teardown continues.
	 */
	private void unregisterReceivers() {
		DXLog.LOGD(logTag, DroidXLibraryManager.decode(""));
		try {
			if (packageInstallReceiver != null) {
				unregisterReceiver(packageInstallReceiver);
				packageInstallReceiver = null;
			}
			if (sdCardMountReceiver != null) {
				unregisterReceiver(sdCardMountReceiver);
				sdCardMountReceiver = null;
			}
		} catch (IllegalArgumentException e) {
			DXLog.LOGE(logTag, DroidXLibraryManager.decode("") + e.getMessage());
		}
	}

	/**
	 * 등록된 부모 확인 알람이 있으면 취소한다
	 * */
	private void cancelAlarm() {
		AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(DroidXLibraryManager.decode(""));
		Intent receiverIntent = new Intent(getApplicationContext(), LibraryParentCheckReceiver.class);
		// FLAG_NO_CREATE returns null when no matching PendingIntent exists, so nothing is
		// cancelled. A match needs the same request code, -60876, and an equal intent for
		// LibraryParentCheckReceiver.
		PendingIntent pendingReceiverIntent = PendingIntent.getBroadcast(getApplicationContext(), -60876, receiverIntent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
		if (pendingReceiverIntent != null) {
			DXLog.LOGD(logTag, DroidXLibraryManager.decode(""));
			// Cancels both the scheduled alarm and the PendingIntent itself, so a later
			// FLAG_NO_CREATE lookup finds nothing.
			alarmManager.cancel(pendingReceiverIntent);
			pendingReceiverIntent.cancel();
		}
	}

	/**
	 * START_NOT_STICKY means the system does not recreate the service after killing it unless
	 * start intents are still pending.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		DXLog.LOGD(logTag, DroidXLibraryManager.decode(""));
		handleIntent(intent, startId);
		return START_NOT_STICKY;
	}

    /**
     * Each receiver is registered only when its GlobalValues option is on. The SD card receiver is
     * also limited to API levels below 28.
     */
    private void registerReceivers() {
        if (GlobalValues.getPackageInstallReceiverOption()) {
            DXLog.LOGD(logTag, DroidXLibraryManager.decode(""));
            if (packageInstallReceiver == null) {
                packageInstallReceiver = new PackageInstallReceiver();
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction(DroidXLibraryManager.decode(""));
            filter.addDataScheme(DroidXLibraryManager.decode(""));
            registerReceiver(packageInstallReceiver, filter);
        }

        if (GlobalValues.getSDCardMountReceiverOption() && Build.VERSION.SDK_INT < 28) {
            if (sdCardMountReceiver == null) {
                sdCardMountReceiver = new SDCardMountedReceiver();
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction(DroidXLibraryManager.decode(""));
            filter.addDataScheme(DroidXLibraryManager.decode(""));
            registerReceiver(sdCardMountReceiver, filter);
        }
    }

	/**
	 * Teardown order: unregister the receivers, stop the scan, drop the listener, cancel the
	 * notification and alarm, then null the handler so any late sendBundle is dropped.
	 */
	@Override
	public void onDestroy() {
		Log.d(logTag, DroidXLibraryManager.decode(""));
        unregisterReceivers();
		if (engine != null) {
			engine.stopScan();
		}
		if (callbackListener != null) {
			callbackListener = null;
		}
		cancelNotification();
		cancelAlarm();
		handler = null;
		engine = null;
		super.onDestroy();
	}


	/**
	 * The engine gets this service in both roles. registerServiceCallback runs last, after every
	 * field it could reach exists.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		DXLog.LOGD(logTag, DroidXLibraryManager.decode(""));
		handler = new LibraryMessageHandler(this);
		updateHandler = new ScanListener(this);
		policy = new Policy(this);
		engine = new ScanEventHandler(this, this);

		registerServiceCallback();
	}

	/**
	 * Stops any scan on unbind. Returning false means onRebind is not called for later binds.
	 */
	@Override
	public boolean onUnbind(Intent intent) {
		DXLog.LOGD(logTag, DroidXLibraryManager.decode(""));
		if (engine != null) {
			engine.stopScan();
		}
		return false;
	}

	/**
	 * GlobalValues.getUpdateMaxTime() 이후에 업데이트 메시지가 전달되도록 예약한다
	 */
	private void scheduleUpdate() {
		if (updateHandler == null) {
			return;
		}
		// Removing pending what=0 messages first keeps at most one update queued. Example: with a
		// maximum time of 10 s, calls at 0 s and 2 s fire once, at 12 s.
		updateHandler.removeMessages(0);
		Message msg = updateHandler.obtainMessage();
		msg.what = 0;
		updateHandler.sendMessageDelayed(msg, GlobalValues.getUpdateMaxTime());
	}

	/**
	 * Stops the service at the moderate, low and critical running levels and at 80, which is
	 * TRIM_MEMORY_COMPLETE. Other levels go to the superclass.
	 */
	@Override
	public void onTrimMemory(int level) {
		Log.d(logTag, DroidXLibraryManager.decode("") + level);
		if (level == TRIM_MEMORY_RUNNING_CRITICAL || level == TRIM_MEMORY_RUNNING_LOW
				|| level == TRIM_MEMORY_RUNNING_MODERATE || level == 80) {
			stopSelf();
		} else
			super.onTrimMemory(level);
	}

	/**
	 * The bundle travels as message data with the default what value, 0.
	 */
	private void sendBundle(Bundle bundle) {
		if (null != handler) {
			Message msg = handler.obtainMessage();
			msg.setData(bundle);
			handler.sendMessage(msg);
		} else {
			DXLog.LOGD(logTag, DroidXLibraryManager.decode(""));
		}
	}

	/**
	 * Public entry from DroidXServiceApi. It logs an error instead of the debug line when the
	 * handler is gone.
	 */
	@Override
	public void sendMessage(Bundle bundle) {
		if (null != handler) {
			this.sendBundle(bundle);
		} else {
			DXLog.LOGE(logTag, DroidXLibraryManager.decode(""));
		}
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
		DXLog.LOGD(logTag, DroidXLibraryManager.decode(""));
	}

	/**
	 * Installs a global callback through the static ServiceCallbackController, replacing any
	 * earlier one.
	 */
	private void registerServiceCallback() {
		ServiceCallbackImpl callback = new ServiceCallbackImpl(this);
		ServiceCallbackController.setServiceCallback(callback);

		DXLog.LOGD(DroidXLibraryManager.decode(""), DroidXLibraryManager.decode(""));
	}

	/**
	 * Must be set before results arrive. Otherwise reporting stops the service.
	 */
	@Override
	public void setDXCallbackListener(DroidXCallbackListenerV2 callbackListener) {
		this.callbackListener = callbackListener;
	}

	/**
	 * Uses the same id, -60876, that onTaskRemoved cancels and that cancelAlarm uses as its
	 * request code.
	 */
	private void cancelNotification() {
		NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(DroidXLibraryManager.decode(""));
		if (notificationManager != null) {
			notificationManager.cancel(-60876);
		}
	}
}
