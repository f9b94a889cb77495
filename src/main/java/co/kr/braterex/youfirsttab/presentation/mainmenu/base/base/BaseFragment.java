/*
 * Base class for tab fragments that merges two separate signals, resume/pause from the lifecycle
 * and the menu visibility set by the host, into one pair of visibility callbacks, each fired only
 * on a change. setMenuVisibility and the resume/pause overrides each update their own flag, then
 * go through one dispatcher that compares the combined state with the loaded flag. On creation it
 * also reconciles the stored password and account data with the user's login and certification
 * state. Helpers show login prompts that open LoginActivity and keep the current progress dialog
 * in a shared field.
 */
package co.kr.braterex.youfirsttab.presentation.mainmenu.base.base;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountManager;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.presentation.login.LoginActivity;

/**
 * Calls onFragmentVisible once the fragment is both resumed and menu-visible,
 * and onFragmentInvisible once either of them stops being true.
 */
public abstract class BaseFragment extends Fragment {
	/**
	 * Runs from dispatchVisibility when the fragment becomes resumed and menu-visible while loaded
	 * is false, so it fires once per change, not on every update.
	 */
	public abstract void onFragmentVisible();

	/**
	 * Runs when either flag turns false after onFragmentVisible has run; loaded then returns to
	 * false.
	 */
	public abstract void onFragmentInvisible();

	public void onReset() {

	}

	protected ProgressDialog progressDialog;
	/**
	 * Starts true, so a fragment whose host never calls setMenuVisibility counts as visible as
	 * soon as it resumes.
	 */
	protected boolean menuVisible = true;
	protected boolean resumed = false;
	/**
	 * True between an onFragmentVisible call and the next onFragmentInvisible; stops repeated
	 * updates from firing the same callback twice.
	 */
	protected boolean loaded = false;
	public boolean refreshNeeded = false;

	private void setResumed(boolean resumed) {
		this.resumed = resumed;
		dispatchVisibility();
	}

	protected boolean isFragmentVisible() {
		return menuVisible && resumed;
	}

	/**
	 * OK opens LoginActivity; cancel has no listener and only closes the dialog. Needs an attached
	 * activity, since getActivity supplies the context.
	 */
	protected void showLoginRequiredDialog() {

		new AlertDialog.Builder(getActivity()).setTitle(R.string.alert_dialog_title)
				.setMessage(R.string.login_require).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						Intent intent = new Intent(getActivity(), LoginActivity.class);
						startActivity(intent);
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}

	protected void showCertificateRequiredDialog() {
		new AlertDialog.Builder(getActivity()).setTitle(R.string.alert_dialog_title)
				.setMessage(R.string.login_require_certificate).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						Intent intent = new Intent(getActivity(), LoginActivity.class);
						startActivity(intent);
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}

	/**
	 * Any current dialog is dismissed first so the field holds only the new one; setCancelable
	 * lets the user close it with back.
	 */
	protected void showProgress() {
		dismissProgress();

		progressDialog = ProgressDialog.show(getContext(), getString(R.string.alert_dialog_title), getString(R.string.progress_dialog_loading));
		progressDialog.setCancelable(true);
	}

	protected void dismissProgress() {
		// Before attach or after detach nothing is dismissed and the field keeps its reference.
		if (!isAdded()) {
			return;
		}

		// A dialog the user already cancelled is no longer showing, so its reference stays until
		// the next show replaces it.
		if (progressDialog != null && progressDialog.isShowing() == true) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	protected void showProgressMessage(String message) {
		dismissProgress();

		progressDialog = ProgressDialog.show(getContext(), getString(R.string.alert_dialog_title), message);
		progressDialog.setCancelable(true);
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		updateMenuVisible(menuVisible);
	}

	private void updateMenuVisible(boolean menuVisible) {
		this.menuVisible = menuVisible;
		dispatchVisibility();
	}

	/**
	 * Example: resumed with menuVisible true fires onFragmentVisible once;
	 * setMenuVisibility(false) then fires onFragmentInvisible; a second setMenuVisibility(false)
	 * finds loaded false and does nothing.
	 */
	private void dispatchVisibility() {
		if (menuVisible && resumed) {
			if (!loaded) {
				onFragmentVisible();
				loaded = true;
			}
		} else {
			if (loaded) {
				onFragmentInvisible();
				loaded = false;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs on each creation, before any visibility callback, since those need onResume.
		checkAccountState();
	}

	/**
	 * Resets the stored password or account data when it does not match the
	 * current certificate state of the logged-in user.
	 */
	public void checkAccountState() {
		if (LoginManager.getInstance().isLoggedIn()) {
			// A certified user must have a stored password and an uncertified one must not; a
			// mismatch either way calls resetPassword. Skipped when isFilteredEmpty reports true.
			if (AccountManager.getInstance().isFilteredEmpty() == false) {
				String password = AccountManager.getInstance().getPassword();

				if (LoginManager.getInstance().isCertified()) {
					if (TextUtils.isEmpty(password)) {
						AccountManager.getInstance().resetPassword();
					}
				} else {
					if (TextUtils.isEmpty(password) == false) {
						AccountManager.getInstance().resetPassword();
					}
				}
			}

			if (AccountManager.getInstance().isAllEmpty() == false) {
				AccountManager.getInstance().getSelectedAccount();

				String accountNumber = AccountManager.getInstance().getAccountNumber();

				// Same rule for the account number: certified with no number, or uncertified with
				// one, calls refreshAccounts.
				if (LoginManager.getInstance().isCertified()) {
					if (TextUtils.isEmpty(accountNumber)) {
						AccountManager.getInstance().refreshAccounts();
					}
				} else {
					if (TextUtils.isEmpty(accountNumber) == false) {
						AccountManager.getInstance().refreshAccounts();

						return;
					}
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Set after super.onResume, so onFragmentVisible sees a fully resumed fragment.
		setResumed(true);
	}

	@Override
	public void onPause() {
		// Cleared before super.onPause, so onFragmentInvisible runs while the fragment is still
		// resumed.
		setResumed(false);

		super.onPause();
	}
}
