/*
 * Runs a two-page certification flow in a view pager: a certification list first, then the PC
 * page. onCreate assigns the inherited pagerAdapter and viewPager after super.onCreate, turns
 * paging off, sets the title and opens the list page. The home button finishes the activity.
 */
package co.kr.braterex.youfirsttab.presentation.certificationCenter.move;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.library.widget.CustomViewPager;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.BaseCertificationActivity;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertificationFragmentPagerAdapter;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertificationListFragment;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.move.fragment.MoveToPCFragment;
import co.kr.braterex.youfirsttab.presentation.investInformation.consensus.finance.adapter.ReportRow;

public class MoveToPCActivity extends BaseCertificationActivity {
    /**
     * Page 0 is CertificationListFragment and page 1 is MoveToPCFragment; the adapter's switch and
     * its count of 2 rely on these two values.
     */
    public static final int LIST_PAGE_INDEX = 0;
    public static final int PC_PAGE_INDEX = 1;

    @Override
    public int getLayoutResource() {
        return R.layout.act_certification_center_move_to_pc;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        pagerAdapter = new MoveToPCFragmentPagerAdapter(getSupportFragmentManager());
        viewPager = (CustomViewPager) findViewById(R.id.move_to_pc_viewpager);
        viewPager.setAdapter(pagerAdapter);
        // With paging off, moving from the list to the PC page happens through setCurrentPage
        // rather than by swiping.
        viewPager.setPagingEnabled(false);

        setTitle(ReportRow.decodeXor(""));

        setCurrentPage(LIST_PAGE_INDEX);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity, yet the item still goes to the superclass, whose result is
        // returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private class MoveToPCFragmentPagerAdapter extends CertificationFragmentPagerAdapter {

        public MoveToPCFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each known position builds its fragment by class name; any other position returns
            // null, which the count of 2 keeps out of range.
            switch (position) {
                case LIST_PAGE_INDEX:
                    return Fragment.instantiate(MoveToPCActivity.this, CertificationListFragment.class.getCanonicalName());
                case PC_PAGE_INDEX:
                    return Fragment.instantiate(MoveToPCActivity.this, MoveToPCFragment.class.getCanonicalName());
            }
            return null;
        }

        @Override
        public int getCount() {
            // Must equal the number of cases in getItem, so adding a page needs both a new index
            // and a higher count.
            return 2;
        }
    }
}
