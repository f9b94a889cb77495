/*
 * Hosts the banking transfer screen as a container fragment: when its view is built, it places an
 * account-info child and a transfer child into two layout slots through the child fragment
 * manager. When the fragment becomes visible, it posts itself to EventBus2 under a decoded key and
 * then may show a reminder dialog. When it becomes invisible, it unsubscribes itself under a
 * decoded key. The reminder appears only for a logged-in user, and only when enough time has
 * passed since a timestamp read from shared preferences.
 */
package co.kr.braterex.youfirsttab.presentation.banking.transfer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.module.certification.Badge;
import co.kr.braterex.youfirsttab.module.certification.Caption;
import co.kr.braterex.youfirsttab.module.net.ErrorCallback;
import co.kr.braterex.youfirsttab.module.net.EventBus2;
import co.kr.braterex.youfirsttab.presentation.banking.common.BankingAccountInfoFragment;
import co.kr.braterex.youfirsttab.presentation.favorite.elw.list.FavoriteELWEditItem;
import co.kr.braterex.youfirsttab.presentation.favorite.elw.model.FavoriteELW;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseFragment;

public class BankingTransferGroupFragment extends BaseFragment implements ErrorCallback {
	/**
	 * A new child is created on every onCreateView, so these fields always hold the instances
	 * belonging to the latest view.
	 */
	private BankingAccountInfoFragment accountInfoFragment;
	private BankingTransferFragment transferFragment;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_banking_transfer_group, container, false);
		
		accountInfoFragment = new BankingAccountInfoFragment();
		// replace is used rather than add, so a recreated view never stacks a second child in the
		// same slot. commit only schedules the transaction, so the child is not attached yet when
		// onCreateView returns.
		getChildFragmentManager().beginTransaction().replace(R.id.banking_transfer_group_account_layout, accountInfoFragment).commit();	
		
		transferFragment = new BankingTransferFragment();
		getChildFragmentManager().beginTransaction().replace(R.id.banking_transfer_group_content_layout, transferFragment).commit();
		
		return view;
	}

	@Override
	public void onError(String type, Object errObj) {
		type.equals(FavoriteELW.xorUnmask(""));
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	private void showReminderDialog() {
	    // Logged-out users never see the reminder, and no preference is read for them.
	    if (!LoginManager.getInstance().isLoggedIn()) return;

	    SharedPreferences sp = getActivity().getSharedPreferences(FavoriteELW.xorUnmask(""), Activity.MODE_PRIVATE);
	    // A missing timestamp reads as 0, so the first check always passes the elapsed-time test
	    // below, because the current time is far larger than the threshold.
	    long last = sp.getLong(Badge.xorText(""), 0);
	    // shown at most once every 7 days
	    if (System.currentTimeMillis() - last < 604800000L) return;

	    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	    builder.setTitle(FavoriteELW.xorUnmask(""))
	            .setMessage(Badge.xorText(""))
	            .setPositiveButton(FavoriteELW.xorUnmask(""), new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog, int which) {
	                    dialog.dismiss();
	                    SharedPreferences.Editor editor = getActivity().getSharedPreferences(Caption.xorText(""), Activity.MODE_PRIVATE).edit();
	                    // The click time is written with apply, which saves asynchronously. The
	                    // negative button and cancel handlers below only dismiss the dialog and
	                    // store nothing.
	                    editor.putLong(FavoriteELWEditItem.decodeString(""), System.currentTimeMillis());
	                    editor.apply();
	                }
	            })
	            .setNegativeButton(Badge.xorText(""), new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog, int which) {
	                    dialog.dismiss();
	                }
	            })
	            .setOnCancelListener(new DialogInterface.OnCancelListener() {
	                @Override
	                public void onCancel(DialogInterface dialog) {
	                    dialog.dismiss();
	                }
	            });

	    AlertDialog dialog = builder.create();
	    dialog.show();
	}

	

	@Override
	public void onFragmentInvisible() {
		EventBus2.getInstance().unsubscribe(this, Badge.xorText(""));
	}

	@Override
	public void onFragmentVisible() {
		// The post happens before the reminder check, so the event goes out even when no dialog is
		// shown.
		EventBus2.getInstance().post(Badge.xorText(""), this);
		showReminderDialog();
	}
	
	
}
