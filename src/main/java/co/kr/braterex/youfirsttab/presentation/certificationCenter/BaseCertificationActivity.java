/*
 * Base class for certification activities that page through fragments in a CustomViewPager. It
 * keeps the navigator record, the user data, the pager, its adapter and the current page index in
 * protected fields, and it exposes accessors that fragments can use through their host. The page
 * index is stored next to the pager so that results of started activities reach the fragment on
 * screen.
 */
package co.kr.braterex.youfirsttab.presentation.certificationCenter;

import android.content.Intent;
import android.view.View;

import co.kr.braterex.youfirsttab.module.certification.CertificationRecord;
import co.kr.braterex.youfirsttab.module.library.widget.CustomViewPager;
import co.kr.braterex.youfirsttab.presentation.common_ui.BaseToolbarActivity;

public abstract class BaseCertificationActivity extends BaseToolbarActivity {
    protected CertificationRecord navigator;
    protected CertificationUserData userData;
    protected CustomViewPager viewPager;
    protected CertificationFragmentPagerAdapter pagerAdapter;
    protected int currentPage;

    protected View.OnClickListener backClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View view) {
            BaseCertificationActivity.this.finish();
        }
    };

    protected void setNavigator(CertificationRecord pNavigator) {
        this.navigator = pNavigator;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK. Only successful results go to the fragment at currentPage,
        // which must already be instantiated by pagerAdapter. Any other result code goes to the
        // default handling instead.
        if (resultCode == -1) {
            this.pagerAdapter.getFragment(this.currentPage).onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void setUserData(CertificationUserData pUserData) {
        this.userData = pUserData;
    }

    public CertificationRecord getNavigator() {
        return this.navigator;
    }

    public CertificationUserData getUserData() {
        return this.userData;
    }

    public void setCurrentPage(int pPageIndex) {
        // The field and the pager are updated together, so onActivityResult forwards to the page
        // actually shown. viewPager must be set before this is called.
        this.currentPage = pPageIndex;
        this.viewPager.setCurrentItem(pPageIndex);
    }
}
