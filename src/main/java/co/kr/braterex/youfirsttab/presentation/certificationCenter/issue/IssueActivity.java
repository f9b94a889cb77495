/*
 * Certificate issuance wizard: five fragments, from agreement to the final issue step, sit in a
 * pager the user cannot swipe. Fragments move between steps by calling setCurrentPage with the
 * PAGE_ constants. KBApplication.j is set to true when the activity is created and back to false
 * in onDestroy, so it brackets the activity's lifetime. The home button closes the wizard from any
 * step.
 */
package co.kr.braterex.youfirsttab.presentation.certificationCenter.issue;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import co.kr.braterex.youfirsttab.KBApplication;
import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.util2.Tracker;
import co.kr.braterex.youfirsttab.module.library.widget.CustomViewPager;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.BaseCertificationActivity;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertificationFragmentPagerAdapter;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.issue.fragment.AdditionalCertFragment;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.issue.fragment.AgreementFragment;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.register.fragment.InformationFragment;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.issue.fragment.IssueFragment;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.issue.fragment.SecurityFragment;

public class IssueActivity extends BaseCertificationActivity
{
    /**
     * Page indices; they must match the positions handled in IssueFragmentPagerAdapter.getItem and
     * stay below its getCount of 5.
     */
    public static final int PAGE_AGREEMENT = 0;
    public static final int PAGE_INFORMATION = 1;
    public static final int PAGE_ADDITIONAL_CERT = 2;
    public static final int PAGE_SECURITY = 3;
    public static final int PAGE_ISSUE = 4;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Set before the pager is built and cleared in onDestroy, so it is true only while this
        // activity exists.
        KBApplication.j = true;

        pagerAdapter = new IssueFragmentPagerAdapter(getSupportFragmentManager());
        viewPager = (CustomViewPager) findViewById(R.id.issue_viewpager);
        viewPager.setAdapter(pagerAdapter);
        // With swiping off, steps change only through setCurrentPage calls, such as those the
        // fragments make.
        viewPager.setPagingEnabled(false);
        // A limit of 6 exceeds the four neighbours any page can have among five. Every page
        // therefore stays created once built and keeps its entered data when the user goes back.
        viewPager.setOffscreenPageLimit(6);

        setTitle(Tracker.xorDecode(""));

        setCurrentPage(PAGE_AGREEMENT);
    }

    @Override
    public int getLayoutResource()
    {
        return R.layout.act_certification_center_issue;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // Home finishes the whole wizard rather than stepping back a page; the superclass still
        // receives the event.
        if (id == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        KBApplication.j = false;
    }

    /**
     * Step 1 reuses InformationFragment from the register package; the other steps come from
     * issue.fragment.
     */
    private class IssueFragmentPagerAdapter extends CertificationFragmentPagerAdapter
    {
        public IssueFragmentPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {
            // Positions outside 0 to 4 would return null, but getCount keeps the pager from asking
            // for them.
            Fragment fragment = null;

            switch (position)
            {
                case PAGE_AGREEMENT:
                    fragment = Fragment.instantiate(IssueActivity.this, AgreementFragment.class.getCanonicalName());
                    break;
                case PAGE_INFORMATION:
                    fragment = Fragment.instantiate(IssueActivity.this, InformationFragment.class.getCanonicalName());
                    break;
                case PAGE_ADDITIONAL_CERT:
                    fragment = Fragment.instantiate(IssueActivity.this, AdditionalCertFragment.class.getCanonicalName());
                    break;
                case PAGE_SECURITY:
                    fragment = Fragment.instantiate(IssueActivity.this, SecurityFragment.class.getCanonicalName());
                    break;
                case PAGE_ISSUE:
                    fragment = Fragment.instantiate(IssueActivity.this, IssueFragment.class.getCanonicalName());
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount()
        {
            return 5;
        }
    }
}
