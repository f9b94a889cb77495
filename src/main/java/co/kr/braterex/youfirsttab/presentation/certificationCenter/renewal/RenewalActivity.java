/*
 * Hosts certificate renewal as a two-page pager whose swiping is turned off: page 0 holds the
 * certificate list and page 1 the renewal form, and pages change only through setCurrentPage. On
 * creation it shows the list page and then a modal alert. Both the back key and the toolbar home
 * item close the whole activity instead of going back a page.
 */
package co.kr.braterex.youfirsttab.presentation.certificationCenter.renewal;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.library.widget.CustomViewPager;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.BaseCertificationActivity;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertificationFragmentPagerAdapter;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertificationListFragment;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.renewal.fragment.RenewalFragment;

import wings.codec.ByteArray;
import wings.codec.StringEscape;

public class RenewalActivity extends BaseCertificationActivity {
	/**
	 * Page positions used by getItem and setCurrentPage; RenewalFragment passes 0 to go back to
	 * the list.
	 */
	public static final int CERTLIST_FRAGMENT = 0;
	public static final int RENEWAL_FRAGMENT = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		pagerAdapter = new RenewalFragmentPagerAdapter(getSupportFragmentManager());
		
		// The pager is looked up after super.onCreate, so the content view holding it must already
		// be set by then.
		viewPager = (CustomViewPager) findViewById(R.id.move_to_pc_viewpager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setPagingEnabled(false);
		
		setTitle(ByteArray.flipStringBitsMask(""));
		setCurrentPage(CERTLIST_FRAGMENT);
		
		// The alert is built on every onCreate, including recreation. It cannot be cancelled, so
		// only its positive button closes it, and the null listener means that button just
		// dismisses it.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setMessage(StringEscape.unscramble(""));
		alertDialogBuilder.setTitle(ByteArray.flipStringBitsMask(""));
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setPositiveButton(StringEscape.unscramble(""), null);
		alertDialogBuilder.show();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
		case android.R.id.home:
			// Finishes for the up arrow, yet still returns the superclass result.
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onBackPressed() {
		// From either page, back ends the activity rather than returning to the list.
		finish();
	}
	
	@Override
	public int getLayoutResource() {
		return R.layout.act_certification_center_renewal;
	}
	
	private class RenewalFragmentPagerAdapter extends CertificationFragmentPagerAdapter {
		
		public RenewalFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public Fragment getItem(int position) {
			switch (position) {
				case CERTLIST_FRAGMENT:
					return Fragment.instantiate(RenewalActivity.this, CertificationListFragment.class.getCanonicalName());
				case RENEWAL_FRAGMENT:
					return Fragment.instantiate(RenewalActivity.this, RenewalFragment.class.getCanonicalName());
				default:
					// Any position other than 0 or 1 yields null; getCount of 2 keeps the pager
					// inside that range.
					return null;
			}
		}
		
		@Override
		public int getCount() {
			return 2;
		}
	}
	
}
