/*
 * Walks a list of path keys taken from a global malware store and, one entry at a time, shows a
 * non-cancelable alert that asks either to delete the file or to uninstall the installed package
 * it belongs to. onCreate builds the list from a saved bundle, from the launching intent's action,
 * or from store 2 or 4 depending on bType, then calls processNextFile, which advances the shared
 * iterator and index and picks the dialog. Each button handler, and onActivityResult after the
 * uninstall screen returns, calls processNextFile again, so only one dialog is pending at a time.
 * When the iterator runs out, store entries whose package is no longer installed are dropped, the
 * service callback is notified, and the activity finishes without animation.
 */
package net.melvivio.droidx3.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.DroidXState;
import net.melvivio.droidx3.common.GlobalValues;
import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.moduleinterface.ServiceCallbackController;
import net.melvivio.droidx3.provide.Const;

/**
 * Class for File Remove Dialog
 * : for each detected malware entry, show a remove or uninstall dialog
 */
public class DialogRemoveFile extends Activity
{	
	//****************************************************************************
	//*** Constants
	//****************************************************************************
	private final String TAG = "";
	
	
	//****************************************************************************
	//*** instance variables
	//****************************************************************************
	private boolean bType = true;
	/**
	 * Paths to walk, in order; each is also a key into the store chosen by bType.
	 */
	private List<String> removeFilePaths = null;        // keys
	/**
	 * Number of entries taken from the iterator so far; processNextFile increments it on each
	 * next(), and onCreate uses it to position the iterator after a restore.
	 */
	private int index = 0;
	/**
	 * Shared cursor that every processNextFile call advances by one element, so it must be created
	 * before the first call.
	 */
	private Iterator<String> iteratorRemoveFilePaths = null;
	
	// alert dialog
	private Dialog popupDlg = null;
	/**
	 * Dialog texts filled by applyFilePathLabel or applyAppLabel just before each dialog is built;
	 * they are overwritten for every entry.
	 */
	private String sTitle = null;
	private String sMessage = null;
	private String sAlertYes = null;
	private String sAlertNo = null;
	

	//****************************************************************************
	/**
	 * (onCreate) Set Layout, Loading Intents
	 */
	//****************************************************************************
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		
		// 화면
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Transparent background with no dimming, so only the alert itself is visible over what
		// lies beneath.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		LinearLayout linearLayout = new LinearLayout(this);
		DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		// An empty layout sized to the display's pixel width and height; it holds no widgets, and
		// the alert dialogs carry all the UI.
		addContentView(linearLayout, new LinearLayout.LayoutParams(screenWidth, screenHeight));


		removeFilePaths = new ArrayList<String>();

		// Restored state takes priority over intent extras, so a recreated activity resumes its
		// saved list instead of rebuilding it from the store.
		if (savedInstanceState != null) {
			// load values
			bType = savedInstanceState.getBoolean(DroidXState.decodeString(""));
			index = savedInstanceState.getInt(ServiceCallbackController.decodeString(""));
			removeFilePaths = savedInstanceState.getStringArrayList(DroidXState.decodeString(""));
		}
		else {
			bType = getIntent().getBooleanExtra(ServiceCallbackController.decodeString(""), true);
			index = 0;
			// A non-null action is taken as a single path, so the list holds exactly one entry and
			// the store is not read.
			if (getIntent().getAction() != null) {
				DXLog.LOGD(TAG, DroidXState.decodeString("") + getIntent().getAction());
				DXLog.LOGD(TAG, ServiceCallbackController.decodeString("") + bType);
				removeFilePaths.add(getIntent().getAction());
			}
			else {
				// bType selects the store, 2 when true and 4 when false; processNextFile and the
				// delete handler make the same choice, so all three stay on one store.
				if (bType == true) {
					// 악성앱 정보를 uri list로 보유
					for (String uri : GlobalValues.getMalwareStore(2).keySet()) {    // uri
						removeFilePaths.add(uri);
					}
				}
				else {
					for (String uri : GlobalValues.getMalwareStore(4).keySet()) {    // uri
						removeFilePaths.add(uri);
					}
				}
			}
		}
		// listIterator(index) skips entries already handled; with five paths and a restored index
		// of 2, the first next() returns the third path.
		iteratorRemoveFilePaths = removeFilePaths.listIterator(index);

		// With nothing to process, the activity finishes at once and no callback is fired.
		if ((removeFilePaths == null) || (removeFilePaths.isEmpty() == true))  {    // none
			finishDialog();
			return;
		}

		// 모든 파일 처리 전까지는 여기 멈추어서 popup remove dialog
		processNextFile();
	}


	private void processNextFile() {
		// End of the list: the cleanup below runs once, then the activity finishes.
		if ((removeFilePaths == null) || (iteratorRemoveFilePaths.hasNext() == false)) {
			// 더이상 삭제할 파일리 없으면 종료
			// check and remove all uninstalled packages
			List<String> packages = new ArrayList<String>();
			List<String> filePaths = new ArrayList<String>();
			ScanResult scanResult = null;

			// Two passes are used: matching keys and their package names are collected first, and
			// entries are removed only afterwards, so the map is not changed while its entry
			// iterator is still in use.
			if (bType == true) {
				Iterator<Map.Entry<String, ScanResult>> itr = GlobalValues.getMalwareStore(2).entrySet().iterator();
				while(itr.hasNext()) {
					Map.Entry<String, ScanResult> entry = (Map.Entry<String, ScanResult>)itr.next();
					scanResult = (ScanResult)entry.getValue();

					// Only keys with this prefix are checked; packages and filePaths are parallel
					// lists, so index i in one matches index i in the other.
					if(((String)entry.getKey()).startsWith(ServiceCallbackController.decodeString(""))) {
						packages.add(scanResult.getPackageName());
						filePaths.add((String)entry.getKey());
					}
				}

				for (int i=0; filePaths.size()>i; i++) {
					String packageName = packages.get(i);
					try {
						// The returned info is unused; the call serves only as an installed test,
						// and NameNotFoundException means the package is gone, so its store entry
						// is removed.
						getApplicationContext().getPackageManager().getPackageInfo(packageName, 0);
					}
					catch (PackageManager.NameNotFoundException e) {
						GlobalValues.getMalwareStore(2).remove(filePaths.get(i));
					}
				}
			}
			else {
				Iterator<Map.Entry<String, ScanResult>> itr = GlobalValues.getMalwareStore(4).entrySet().iterator();
				while(itr.hasNext()) {
					Map.Entry<String, ScanResult> entry = (Map.Entry<String, ScanResult>)itr.next();
					scanResult = (ScanResult)entry.getValue();

					if(((String)entry.getKey()).startsWith(DroidXState.decodeString(""))) {
						packages.add(scanResult.getPackageName());
						filePaths.add((String)entry.getKey());
					}
				}

				for (int i=0; filePaths.size()>i; i++) {
					String packageName = packages.get(i);
					try {
						getApplicationContext().getPackageManager().getPackageInfo(packageName, 0);
					}
					catch (PackageManager.NameNotFoundException e) {
						GlobalValues.getMalwareStore(4).remove(filePaths.get(i));
					}
				}
			}

			// The callback is optional; when none is registered the activity simply finishes.
			if(ServiceCallbackController.getServiceCallback() != null) {
				// show result
				ServiceCallbackController.getServiceCallback().onDialogRemoveFileRemoveNextFile(bType);
			}

			finishDialog();
			return;
		}

		// 다음 파일 처리...
		final String sRemoveFilePath = iteratorRemoveFilePaths.next();
		// Incremented with each element taken, so index always equals the number of elements
		// consumed.
		index++;

		// if the sRemoveFilePath is a package archive, ask to uninstall its installed package
		// (skip it if it is not installed); otherwise ask to remove the malware file.
		PackageInfo packageInfo;
		// Paths with this prefix are handled as package archives; any other path goes to the plain
		// delete dialog.
		if (sRemoveFilePath.startsWith(DroidXState.decodeString(""))) {
			// package archive case
			packageInfo = getPackageManager().getPackageArchiveInfo(sRemoveFilePath,0);
			if (packageInfo == null ){
				// if the malware does not have a package info then skip it
				processNextFile();
				return;
			}

			// check if the package is installed or not.
			try {
				// Only an installed package gets an uninstall prompt; an archive whose package is
				// not installed is skipped and the file is left in place.
				getPackageManager().getPackageInfo(packageInfo.packageName, 0);
			} catch (PackageManager.NameNotFoundException e) {
				// actually malware apk file does not install.
				processNextFile();
				return;
			}

			// then ask to uninstall
			showUninstallDialog(packageInfo.packageName);
			return;
		}

		// just ask to the deletion of the malware file
		showRemoveFileDialog(sRemoveFilePath);
	}


	//****************************************************************************
	/**
	 * (popup dialog) File Remove Dialog Process
	 */
	//****************************************************************************
	private void applyFilePathLabel(String sRemoveFilePath) {
		// Each text is looked up by resource name at runtime; a lookup that throws leaves an empty
		// string, which the checks below replace with a fallback text.
		try { sTitle = getString(getResources().getIdentifier(DroidXState.decodeString(""), ServiceCallbackController.decodeString(""), getPackageName())); }
		catch (Exception e) { sTitle = ""; }

		try { sMessage = getString(getResources().getIdentifier(DroidXState.decodeString(""), ServiceCallbackController.decodeString(""), getPackageName())); }
		catch (Exception e) { sMessage = ""; }

		try { sAlertYes = getString(getResources().getIdentifier(DroidXState.decodeString(""), ServiceCallbackController.decodeString(""), getPackageName())); }
		catch (Exception e) { sAlertYes = ""; }

		try { sAlertNo = getString(getResources().getIdentifier(DroidXState.decodeString(""), ServiceCallbackController.decodeString(""), getPackageName())); }
		catch (Exception e) { sAlertNo = ""; }

		if ((sTitle == null) || (sTitle.trim().equals(""))) {
			sTitle = DroidXState.decodeString("");
		}
		if ((sMessage == null) || (sMessage.trim().equals(""))) {
			sMessage = ServiceCallbackController.decodeString("");
		}
		if ((sAlertYes == null) || (sAlertYes.trim().equals(""))) {
			sAlertYes = DroidXState.decodeString("");
		}
		if ((sAlertNo == null) || (sAlertNo.trim().equals(""))) {
			sAlertNo = ServiceCallbackController.decodeString("");
		}

		// The placeholder in the message is replaced with the path, so the user sees which file is
		// meant.
		sMessage = sMessage.replace(DroidXState.decodeString(""), sRemoveFilePath);
	}

	private void applyAppLabel(String appName) {
		try { sTitle = getString(getResources().getIdentifier(ServiceCallbackController.decodeString(""), DroidXState.decodeString(""), getPackageName())); }
		catch (Exception e) { sTitle = ""; }

		try { sMessage = getString(getResources().getIdentifier(ServiceCallbackController.decodeString(""), DroidXState.decodeString(""), getPackageName())); }
		catch (Exception e) { sMessage = ""; }

		try { sAlertYes = getString(getResources().getIdentifier(ServiceCallbackController.decodeString(""), DroidXState.decodeString(""), getPackageName())); }
		catch (Exception e) { sAlertYes = ""; }

		try { sAlertNo = getString(getResources().getIdentifier(ServiceCallbackController.decodeString(""), DroidXState.decodeString(""), getPackageName())); }
		catch (Exception e) { sAlertNo = ""; }

		if ((sTitle == null) || (sTitle.trim().equals(""))) {
			sTitle = ServiceCallbackController.decodeString("");
		}
		if ((sMessage == null) || (sMessage.trim().equals(""))) {
			sMessage = DroidXState.decodeString("");
		}
		if ((sAlertYes == null) || (sAlertYes.trim().equals(""))) {
			sAlertYes = ServiceCallbackController.decodeString("");
		}
		if ((sAlertNo == null) || (sAlertNo.trim().equals(""))) {
			sAlertNo = DroidXState.decodeString("");
		}


		// The placeholder in the message is replaced with the app's label rather than its package
		// name.
		sMessage = sMessage.replace(ServiceCallbackController.decodeString(""), appName);
	}


	private void showRemoveFileDialog(final String sRemoveFilePath) {
		this.applyFilePathLabel(sRemoveFilePath);
		// Stops before building a dialog on an activity that is already finishing.
		if (this.isFinishing() == true) return;

		// alert dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(sTitle);
		builder.setMessage(sMessage);

		builder.setPositiveButton(sAlertYes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				File file = new File(sRemoveFilePath);
				// The path is deleted as given first, then as a canonical file if that fails; the
				// store entry is removed only when a delete succeeds, and processNextFile runs
				// either way.
				if( file.delete() == true){
					if (bType == true) {
						GlobalValues.getMalwareStore(2).remove(sRemoveFilePath);
					}
					else {
						GlobalValues.getMalwareStore(4).remove(sRemoveFilePath);
					}
				}
				else {
					try {
						if( file.getCanonicalFile().delete() == true){
							if (bType == true) {
								GlobalValues.getMalwareStore(2).remove(sRemoveFilePath);
							}
							else {
								GlobalValues.getMalwareStore(4).remove(sRemoveFilePath);
							}
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				DialogRemoveFile.this.processNextFile();				
			}
		});

		builder.setNegativeButton(sAlertNo, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				DialogRemoveFile.this.processNextFile();
			}
		});

		// show dialog
		builder.setCancelable(false);
		// Not cancelable, so the back key cannot dismiss the dialog; the two buttons are the only
		// way on, and both call processNextFile.
		popupDlg = builder.create();
		popupDlg.show();
	}

	private void showUninstallDialog(final String sPackageName) {
		ApplicationInfo applicationInfo = null;
		try{
			// The package may have been uninstalled since processNextFile checked it; in that case
			// the entry is skipped instead of prompting.
			applicationInfo = this.getPackageManager().getApplicationInfo(sPackageName, 0);
		} catch(PackageManager.NameNotFoundException e){
			// 만약 위 Exeption에 대해 Catch가 되었다면... 해당 애플이 유효하지 않은 패키지이기 때문에
			// 리스트가 노출되지 않도록하면 된다...
			// 뭐 이미 위의 호출부에서 애플리의 존재를 검사했겠지만 사용자가 검사 중간에 언인스톨을 하게 됐을 수도 있으니깐.. 일단은 방어 코드로 놔둠.
			processNextFile();
			return;
		}

		if( applicationInfo != null ){
			// loadLabel gives the user-visible application name that is placed into the message.
			String appName = applicationInfo.loadLabel(getPackageManager()).toString();

			this.applyAppLabel(appName);
			if (this.isFinishing() == true) return;

			// alert dialog
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(sTitle);
			builder.setMessage(sMessage);

			builder.setPositiveButton(sAlertYes, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					try{
						// Re-checks that the package still exists right before the uninstaller is
						// launched; the label itself is discarded.
						getPackageManager().getApplicationInfo(sPackageName, 0).loadLabel(getPackageManager()).toString();
					} catch(PackageManager.NameNotFoundException e){
						// 만약 위 Exeption에 대해 Catch가 되었다면... 해당 애플이 유효하지 않은 패키지이기 때문에
						// 리스트가 노출되지 않도록하면 된다...
						// 뭐 이미 위의 호출부에서 애플리의 존재를 검사했겠지만 사용자가 검사 중간에 언인스톨을 하게 됐을 수도 있으니깐.. 일단은 방어 코드로 놔둠.
						dialog.dismiss();
						DialogRemoveFile.this.processNextFile();							
						return;
					} catch(Exception e){
						dialog.dismiss();
						DialogRemoveFile.this.processNextFile();							
					}
					// The uninstaller is started with request code 1, and onActivityResult moves
					// to the next entry for that code whatever the result code, so a cancelled
					// uninstall also moves on.
					Intent uninstall_intent = new Intent(Const.decodeString(""));
					uninstall_intent.setData(Uri.fromParts(Const.decodeString(""), sPackageName, null));
					startActivityForResult(uninstall_intent, 1);
				}
			});

			builder.setNegativeButton(sAlertNo, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					DialogRemoveFile.this.processNextFile();
				}
			});

			// show dialog
			builder.setCancelable(false);
			popupDlg = builder.create();
			popupDlg.show();
		}
		else{
			processNextFile();
			return;
		}
	}
	
	//****************************************************************************
	/**
	 * (onDestroy)
	 */
	//****************************************************************************
	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	//****************************************************************************
	/**
	 * Dialog process
	 */
	//****************************************************************************

	/**
	 * Save Instance
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// save states to bundle to prevent data loss
		super.onSaveInstanceState(savedInstanceState);

		// save variables
		savedInstanceState.putBoolean(ServiceCallbackController.decodeString(""), bType);
		// index-1 is the position of the entry currently on screen: after the third entry is taken
		// index is 3, so 2 is stored, the position from which listIterator returns that entry
		// again.
		savedInstanceState.putInt(DroidXState.decodeString(""), index-1);
		// Copied into a new ArrayList because putStringArrayList accepts only an ArrayList.
		savedInstanceState.putStringArrayList(ServiceCallbackController.decodeString(""), new ArrayList<String>(removeFilePaths));
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		DXLog.LOGD(DroidXState.decodeString(""), ServiceCallbackController.decodeString("")+resultCode+DroidXState.decodeString("")+requestCode);
		switch (requestCode){
			case 1:{
				// Request code 1 comes from the uninstall launch; the next entry is processed only
				// after the uninstall screen returns.
				processNextFile();
				break;
			}
			default:{
				break;					
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Returns the most recently built dialog, or null before any dialog has been shown.
	 */
	public Dialog getDialog() {
		return ((Dialog)popupDlg);
	}

	/**
	 * Activity finish with no transition effect
	 */
	private void finishDialog() {
		finish();
		// Passing 0 for both animations suppresses the closing transition; it is called right
		// after finish() so it applies to this exit.
		overridePendingTransition(0, 0);
	}
}
