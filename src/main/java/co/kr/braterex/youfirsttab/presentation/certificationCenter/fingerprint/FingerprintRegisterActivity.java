/*
 * Guides the user through registering a certificate for fingerprint use on a three-page,
 * non-swipeable pager: a certificate list, a fingerprint alert page and a certificate password
 * check. onCreate reads a subject DN from the launching intent's extras and looks it up with
 * CertificationManager.findCertificate. It stores the result in the public certificationData
 * field. If nothing is found it starts on the list; otherwise it goes straight to the alert page.
 * The PAGE_ constants are shared by onCreate and the adapter, so both must use the same numbering.
 */
package co.kr.braterex.youfirsttab.presentation.certificationCenter.fingerprint;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.library.widget.CustomViewPager;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.BaseCertificationActivity;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertificationData;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertificationFragmentPagerAdapter;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertificationListFragment;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertificationManager;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.fingerprint.register.CheckCertPasswordFragment;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.fingerprint.register.FingerprintAlertFragment;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.program.adapter.ListInvestProgramTotalSixTextItem;
import co.kr.braterex.youfirsttab.presentation.trade.stock.advancedOrder.inquiry.ListAdvanceOrderConditionInfoElevenTextItem;

public class FingerprintRegisterActivity extends BaseCertificationActivity
{
    public CertificationData certificationData;

    /**
     * Page indices 0 to 2, matching the cases in getItem and the adapter's COUNT of 3.
     */
    public static final int PAGE_LIST = 0;
    public static final int PAGE_ALERT = 1;
    public static final int PAGE_PASSWORD = 2;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // With no extras bundle the DN is null. A bundle without the key also yields null through
        // the getString default.
        String subjectDn = (null != getIntent().getExtras()) ? getIntent().getExtras().getString(ListInvestProgramTotalSixTextItem.decode(""), null) : null;

        certificationData = CertificationManager.getInstance().findCertificate(subjectDn);

        pagerAdapter = new FingerprintRegisterAdapter(getSupportFragmentManager());
        viewPager = (CustomViewPager)findViewById(R.id.issue_viewpager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPagingEnabled(false);
        // A limit of 6 is larger than the three pages, so every page stays alive once created and
        // keeps its state while the user moves between them.
        viewPager.setOffscreenPageLimit(6);

        setTitle(ListAdvanceOrderConditionInfoElevenTextItem.decodeString(""));

        // Without a preselected certificate the user picks one from the list first
        if(null == certificationData)
        {
            // For example, a launch whose DN is found skips this branch and opens on page 1,
            // PAGE_ALERT.
            setCurrentPage(PAGE_LIST);
        }
        else
        {
            setCurrentPage(PAGE_ALERT);
        }
    }

    /**
     * Creates each page from its class name. Positions outside 0 to 2 give null, and COUNT of 3
     * keeps them from being requested.
     */
    private class FingerprintRegisterAdapter extends CertificationFragmentPagerAdapter
    {
        private static final int COUNT = 3;

        public FingerprintRegisterAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {
            Fragment fragment = null;

            switch(position)
            {
                case PAGE_LIST:
                    fragment = Fragment.instantiate(FingerprintRegisterActivity.this, CertificationListFragment.class.getCanonicalName());
                    break;
                case PAGE_ALERT:
                    fragment = Fragment.instantiate(FingerprintRegisterActivity.this, FingerprintAlertFragment.class.getCanonicalName());
                    break;
                case PAGE_PASSWORD:
                    fragment = Fragment.instantiate(FingerprintRegisterActivity.this, CheckCertPasswordFragment.class.getCanonicalName());
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount()
        {
            return COUNT;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // As in the other screens, finish() has no break, so the base class result is still
        // returned.
        switch(item.getItemId())
        {
            case android.R.id.home:
                finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getLayoutResource()
    {
        return R.layout.act_register_fingerprint;
    }
}
