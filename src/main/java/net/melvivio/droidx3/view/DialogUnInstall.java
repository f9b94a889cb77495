/*
 * Walks the user through uninstalling each package recorded by a malware scan, one confirmation
 * dialog at a time. onCreate builds the package list from a GlobalValues malware store, or from
 * the intent action, and shows the first prompt. Each answer goes through
 * removeUninstalledMalware, which either prompts for the next index or, past the last index, drops
 * store entries whose packages are gone and finishes. The positive button starts an uninstall
 * activity whose result (request code 1) resumes the chain, and onDestroy reports completion
 * through the service callback with bType and sInvoke.
 */
package net.melvivio.droidx3.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import net.melvivio.d3o.scan.PayloadDecryptor;
import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.DroidXState;
import net.melvivio.droidx3.common.GlobalValues;
import net.melvivio.droidx3.common.Util;
import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.moduleinterface.ServiceCallbackController;

/**
 * Dialog to uninstall all apps detected as malicious.
 */
public class DialogUnInstall extends Activity {

	private final String TAG = "";
	/**
	 * The prompt currently shown; onPause and onDestroy use it to dismiss the dialog.
	 */
	private Dialog popupDlg;

	/**
	 * Packages to prompt for, in the order the malware store iterated them; rebuilt on every
	 * onCreate.
	 */
	private List<String> mPackageNames = null;
	/**
	 * Index of the package being prompted; -1 means none yet, so the first advance lands on 0.
	 */
	private int mCurrentRemoveIndex = -1;
	/**
	 * Last valid index of mPackageNames, i.e. size minus one, so an empty list gives -1.
	 */
	private int mMaxIndex = 0;

	private String sTitle = null;
	private String sMessage = null;
	private String sAlertYes = null;
	private String sAlertNo = null;
	/**
	 * Picks the source: true reads malware store 1; false reads store 3, or the single package
	 * named by the intent action.
	 */
	private boolean bType = true;
	/**
	 * Passed back unchanged to the service callback in onDestroy.
	 */
	private String sInvoke = null;

	public DialogUnInstall() {
		sTitle = null;
		sMessage = null;
		sAlertYes = null;
		sAlertNo = null;

		bType = true;
		sInvoke = null;
		mPackageNames = null;
		mCurrentRemoveIndex = -1;
		mMaxIndex = 0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));

		// On recreation, the saved index and flags are restored; the package list itself is not
		// saved and is rebuilt below.
		if (savedInstanceState != null) {
			bType = savedInstanceState.getBoolean(PayloadDecryptor.decrypt(""));
			sInvoke = savedInstanceState.getString(ScanResult.decodeString(""));

			mCurrentRemoveIndex = savedInstanceState.getInt(PayloadDecryptor.decrypt(""));
			mMaxIndex = savedInstanceState.getInt(ScanResult.decodeString(""));
		}
		else {
			bType = getIntent().getBooleanExtra(PayloadDecryptor.decrypt(""), false);
			sInvoke = getIntent().getStringExtra(ScanResult.decodeString(""));
		}

		final Resources resource = getApplicationContext().getResources();
		final DisplayMetrics metrics = resource.getDisplayMetrics();
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		// A full-screen empty layout gives the transparent activity a content area behind the
		// dialog.
		addContentView(new LinearLayout(this), new LayoutParams(width, height));

		mPackageNames = new ArrayList<String>();

		// When the intent carries an action and bType is false, the action string itself is
		// treated as the only package to prompt for.
		if (getIntent().getAction() != null) {
			DXLog.LOGD(TAG, PayloadDecryptor.decrypt("") + getIntent().getAction());
			DXLog.LOGD(TAG, ScanResult.decodeString("") + bType);
			DXLog.LOGD(TAG, PayloadDecryptor.decrypt("") + sInvoke);

			if (bType) {
				Iterator<Entry<String, ScanResult>> iter_app = GlobalValues.getMalwareStore(1).entrySet().iterator();
				while (iter_app.hasNext()) {
					Map.Entry<String, ScanResult> malware = (Map.Entry<String, ScanResult>) iter_app.next();
					ScanResult scanResult = (ScanResult) malware.getValue();
					
					mPackageNames.add(scanResult.getPackageName());
				}
			}
			else {
				String action = getIntent().getAction();
				mPackageNames.add(action);
			}
		}
		else {
			if (bType) {
				Iterator<Entry<String, ScanResult>> iter_app = GlobalValues.getMalwareStore(1).entrySet().iterator();
				while (iter_app.hasNext()) {
					Map.Entry<String, ScanResult> malware = (Map.Entry<String, ScanResult>) iter_app.next();
					ScanResult scanResult = (ScanResult) malware.getValue();
					
					mPackageNames.add(scanResult.getPackageName());
				}
			}
			else {
				Iterator<Entry<String, ScanResult>> iter_filescan = GlobalValues.getMalwareStore(3).entrySet().iterator();
				while (iter_filescan.hasNext()) {
					Map.Entry<String, ScanResult> malware = (Map.Entry<String, ScanResult>) iter_filescan.next();
					ScanResult scanResult = (ScanResult) malware.getValue();
					
					mPackageNames.add(scanResult.getPackageName());
				}
			}
		}

		// Recomputed even after a restore, so it always matches the list just built.
		mMaxIndex = mPackageNames.size() - 1;

		// Advances to the next package if one exists. With three packages, mMaxIndex is 2 and the
		// index goes from -1 to 0. With an empty list, -1 < -1 fails and the activity closes.
		if ((mCurrentRemoveIndex < mMaxIndex) && (mPackageNames.get(mCurrentRemoveIndex + 1) != null)) {
			mCurrentRemoveIndex = mCurrentRemoveIndex + 1;
			if (mCurrentRemoveIndex >= 0) {
				showUninstallDialog(mPackageNames.get(mCurrentRemoveIndex));
			}
			else
				closeActivity();
		}
		else {
			closeActivity();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		DXLog.LOGD(TAG, PayloadDecryptor.decrypt(""));

		// A button click dismisses the AlertDialog, so while the uninstall screen is in front
		// popupDlg is not showing and the activity stays alive to receive onActivityResult; only a
		// pause with the prompt still visible ends the activity.
		if (popupDlg != null) {
			if (popupDlg.isShowing()) {
				DXLog.LOGD(TAG, ScanResult.decodeString(""));
				popupDlg.dismiss();

				finish();
			}
		}
		else {
			finish();
		}
	}

	/**
	 * Load strings for the dialog content from the resource and replace them
	 * with specific conditions. If the proper strings are not loaded, default
	 * values will be assigned.
	 * <P>
	 * 
	 * @param sAppName
	 *            the application name to be used in strings
	 */
	private void loadDialogTexts(String sAppName) {

		// getIdentifier returns 0 for a missing resource, and getString(0) then throws; each
		// lookup is caught separately so one missing string does not block the others.
		try {
			sTitle = getString(getResources().getIdentifier(ScanResult.decodeString(""),
					PayloadDecryptor.decrypt(""), getPackageName()));
		}
		catch (Exception e) {
			sTitle = "";
		}

		try {
			sMessage = getString(getResources().getIdentifier(ScanResult.decodeString(""),
					PayloadDecryptor.decrypt(""), getPackageName()));
		}
		catch (Exception e) {
			sMessage = "";
		}

		try {
			sAlertYes = getString(getResources().getIdentifier(ScanResult.decodeString(""),
					PayloadDecryptor.decrypt(""), getPackageName()));
		}
		catch (Exception e) {
			sAlertYes = "";
		}

		try {
			sAlertNo = getString(getResources().getIdentifier(ScanResult.decodeString(""),
					PayloadDecryptor.decrypt(""), getPackageName()));
		}
		catch (Exception e) {
			sAlertNo = "";
		}

		// Blank or missing resource strings fall back to built-in defaults, so the dialog never
		// shows an empty title, message or button.
		if (sTitle == null || sTitle.trim().equals("")) {
			sTitle = (ScanResult.decodeString(""));
		}

		if (sMessage == null || sMessage.trim().equals("")) {
			sMessage = (PayloadDecryptor.decrypt(""));
		}

		if (sAlertYes == null || sAlertYes.trim().equals("")) {
			sAlertYes = (ScanResult.decodeString(""));
		}

		if (sAlertNo == null || sAlertNo.trim().equals("")) {
			sAlertNo = (PayloadDecryptor.decrypt(""));
		}

		// insert the application name into the message
		sMessage = sMessage.replace(ScanResult.decodeString(""), sAppName);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Saves one less than the current index because onCreate advances by one before prompting.
		// Prompting at index 2 saves 1, and the recreated activity advances back to 2, re-asking
		// about the same package.
		outState.putInt(ScanResult.decodeString(""), mCurrentRemoveIndex - 1);
		outState.putInt(PayloadDecryptor.decrypt(""), mMaxIndex);
		outState.putBoolean(ScanResult.decodeString(""), bType);
		outState.putString(PayloadDecryptor.decrypt(""), sInvoke);
	}

	/**
	 * Ask whether to uninstall a specific package, only when it is installed
	 * <P>
	 * 
	 * @param sPackageName
	 *            the name of the package to be uninstalled
	 */
	private void showUninstallDialog(String sPackageName) {
		ApplicationInfo appInfo = null;

		// A package that is no longer installed is skipped by moving straight to the next index,
		// which may recurse through several missing packages.
		try {
			appInfo = getPackageManager().getApplicationInfo(sPackageName, 0);
		}
		catch (NameNotFoundException e) {
			removeUninstalledMalware();
			return;
		}

		if (appInfo != null) {
			final String packageName = sPackageName;
			final String sAppName = appInfo.loadLabel(getPackageManager()).toString();

			loadDialogTexts(sAppName);

			// Showing a dialog on an activity that is finishing would fail, so no prompt is
			// created in that case.
			if (!isFinishing()) {
				AlertDialog.Builder dlg = new AlertDialog.Builder(this);
				
				dlg.setTitle(sTitle);
				dlg.setMessage(sMessage);

				dlg.setPositiveButton(sAlertYes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						ApplicationInfo appInfo = null;

						// Installation is checked again at click time because the package may have
						// been removed while the prompt was open.
						try {
							appInfo = getPackageManager().getApplicationInfo(packageName, 0);
						}
						catch (NameNotFoundException e) {
							finishRemovalStep(DialogUnInstall.this);
							return;
						}

						if (appInfo != null) {
							final String sAppName = appInfo.loadLabel(getPackageManager()).toString();
							final Intent intent = new Intent(ServiceCallbackController.decodeString(""));
							final Uri packageUri = Uri.fromParts(DroidXState.decodeString(""), packageName,
									null);

							intent.setData(packageUri);

							// Request code 1 is what onActivityResult checks to continue with the
							// next package, whatever result the uninstaller returns.
							startActivityForResult(intent, 1);
						}
						else
							finishRemovalStep(DialogUnInstall.this);
					}
				});

				dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
					public void onDismiss(DialogInterface dialog) {
						DXLog.LOGD(getLogTag(DialogUnInstall.this), Util.decodeString(""));
					}
				});

				// Declining skips this package and continues the chain; the package stays in the
				// store and is only pruned if it has been removed.
				dlg.setNegativeButton(sAlertNo, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finishRemovalStep(DialogUnInstall.this);
					}
				});

				// With back and outside taps disabled, the user must choose a button, and both
				// paths lead on to the next package.
				dlg.setCancelable(false);
				
				popupDlg = dlg.create();
				popupDlg.show();
			}
		}
		else
			removeUninstalledMalware();
	}

	public Dialog getDialog() {
		return popupDlg;
	}

	@Override
	public void onDestroy() {
		// onDestroy runs however the activity ends (finished chain, pause, or close), so the
		// callback below fires once per activity instance.
		DXLog.LOGD(TAG, PayloadDecryptor.decrypt(""));

		if (popupDlg != null)
			popupDlg.dismiss();

		if (ServiceCallbackController.getServiceCallback() != null)
			ServiceCallbackController.getServiceCallback().onDialogUninstallRemoveNextAppFinished(bType, sInvoke);

		super.onDestroy();
	}

	/**
	 * Static accessor used by the anonymous listeners to reach the private TAG.
	 */
	public static String getLogTag(DialogUnInstall dialogUninstall) {

		return dialogUninstall.TAG;
	}

	/**
	 * Static entry point the button listeners use to advance the chain on this activity instance.
	 */
	public static void finishRemovalStep(DialogUnInstall dialogUninstall) {

		dialogUninstall.removeUninstalledMalware();
	}

	/**
	 * Move on to the next detected app; when none is left, drop the entries
	 * of apps that are no longer installed from the malware store and finish
	 * <P>
	 */
	private void removeUninstalledMalware() {

		// Same advance rule as in onCreate: move on only while a later index exists and its
		// package name is non-null.
		if ((mCurrentRemoveIndex < mMaxIndex) && (mPackageNames.get(mCurrentRemoveIndex + 1) != null)) {
			mCurrentRemoveIndex = mCurrentRemoveIndex + 1;
			showUninstallDialog(mPackageNames.get(mCurrentRemoveIndex));
		} else {

			// Package names and store keys are collected into parallel lists first and removed
			// afterwards, so the store is not modified while its entry set is being iterated.
			List<String> malware = new ArrayList<String>();
			List<String> keys = new ArrayList<String>();

			if (bType) {
				Iterator<Entry<String, ScanResult>> iter_app = GlobalValues
						.getMalwareStore(1).entrySet().iterator();
				while (iter_app.hasNext()) {
					Map.Entry<String, ScanResult> app = (Map.Entry<String, ScanResult>) iter_app.next();
					ScanResult scanResult = (ScanResult) app.getValue();
					String packageName = scanResult.getPackageName();

					malware.add(packageName);
					keys.add(app.getKey());
				}

				// Entry i of malware and keys come from the same store entry, so a failed lookup
				// of malware.get(i) removes exactly that entry; installed packages, including
				// declined ones, stay.
				for (int i = 0; keys.size() > i; i++) {
					String appName = malware.get(i);
					try {
						getApplicationContext().getPackageManager().getPackageInfo(appName, 0);
					}
					catch (NameNotFoundException e) {
						GlobalValues.getMalwareStore(1).remove(keys.get(i));
					}
				}
			} else {
				Iterator<Entry<String, ScanResult>> iter_filescan = GlobalValues
						.getMalwareStore(3).entrySet().iterator();
				while (iter_filescan.hasNext()) {
					Map.Entry<String, ScanResult> filescan = (Map.Entry<String, ScanResult>) iter_filescan
							.next();
					ScanResult scanResult = (ScanResult) filescan.getValue();
					String packageName = scanResult.getPackageName();

					malware.add(packageName);
					keys.add(filescan.getKey());
				}

				for (int i = 0; keys.size() > i; i++) {
					String appName = malware.get(i);
					try {
						getApplicationContext().getPackageManager().getPackageInfo(appName, 0);
					}
					catch (NameNotFoundException e) {
						GlobalValues.getMalwareStore(3).remove(keys.get(i));
					}
				}
			}

			// Finishing here triggers onDestroy, which notifies the service callback.
			finish();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Any result from the uninstall screen, including a cancel, continues with the next
		// package; removal is decided later by the installed-package check.
		if (requestCode == 1) {
			removeUninstalledMalware();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResume() {
		super.onResume();
		DXLog.LOGD(TAG, ScanResult.decodeString(""));
	}

	private void closeActivity() {
		DXLog.LOGD(TAG, PayloadDecryptor.decrypt(""));
		// Passing 0 for both animations suppresses the transition, so the see-through activity
		// closes without a visible animation.
		overridePendingTransition(0, 0);

		finish();
	}
}
