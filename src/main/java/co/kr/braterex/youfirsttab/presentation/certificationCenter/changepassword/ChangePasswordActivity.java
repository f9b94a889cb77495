/*
 * Hosts the two-step password change flow in a pager, with page 0 listing certificates and page 1
 * holding the change form. Swiping is turned off, so pages change only through setCurrentPage. The
 * list page calls it after a tap, and the form calls it on cancel or after a successful change.
 * The activity starts on the list page.
 */
package co.kr.braterex.youfirsttab.presentation.certificationCenter.changepassword;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.library.widget.CustomViewPager;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.BaseCertificationActivity;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertificationFragmentPagerAdapter;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertificationListFragment;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.changepassword.fragment.ChangePasswordFragment;

import app.core.ToastHelper;

public class ChangePasswordActivity extends BaseCertificationActivity {

    public static final int PAGE_CERTIFICATION_LIST = 0;
    public static final int PAGE_CHANGE_PASSWORD = 1;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        pagerAdapter = new RenewalFragmentPagerAdapter(getSupportFragmentManager());
        viewPager = (CustomViewPager) findViewById(R.id.move_to_pc_viewpager);
        viewPager.setAdapter(pagerAdapter);
        // With paging off, the user can reach the form only by picking a record first, and the
        // form relies on that record when it reads getNavigator.
        viewPager.setPagingEnabled(false);

        setTitle(ToastHelper.decodeXor(""));
        setCurrentPage(PAGE_CERTIFICATION_LIST);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch(item.getItemId()) {
            case android.R.id.home: {
                // finish closes the whole flow from either page; the call still falls through to
                // the superclass handler afterwards.
                finish();
                break;
            }
        }

        return super.onOptionsItemSelected(item);
    }



    private class RenewalFragmentPagerAdapter extends CertificationFragmentPagerAdapter {

        public RenewalFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }



        @Override
        public Fragment getItem(int pageNumber) {

            // Stays null for any page number outside the two cases; getCount of 2 keeps the pager
            // from asking for other pages.
            Fragment fragment = null;

            switch (pageNumber) {

                case PAGE_CERTIFICATION_LIST: {
                    // Fragments are created by class name, so each one needs a public no-argument
                    // constructor.
                    fragment = Fragment.instantiate(ChangePasswordActivity.this, CertificationListFragment.class.getCanonicalName());
                    break;
                }

                case PAGE_CHANGE_PASSWORD: {
                    fragment = Fragment.instantiate(ChangePasswordActivity.this, ChangePasswordFragment.class.getCanonicalName());
                    break;
                }
            }

            return fragment;
        }



        @Override
        public int getCount() {

            return 2; // 인증서 목록, 비밀번호 변경
        }
    }



    @Override
    public int getLayoutResource() {
        return R.layout.act_certification_center_changepassword;
    }
}
