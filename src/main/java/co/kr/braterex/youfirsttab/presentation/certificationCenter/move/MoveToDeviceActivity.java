/*
 * Hosts a single certification page in a view pager. After super.onCreate it assigns the inherited
 * pagerAdapter and viewPager, turns paging off, sets the title and selects page 0. The home button
 * finishes the activity.
 */
package co.kr.braterex.youfirsttab.presentation.certificationCenter.move;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.library.widget.CustomViewPager;
import co.kr.braterex.youfirsttab.module.settings.PacketDispatcher;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.BaseCertificationActivity;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertificationFragmentPagerAdapter;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.move.fragment.MoveToDeviceFragment;

public class MoveToDeviceActivity extends BaseCertificationActivity {
    /**
     * The only page index; the adapter maps it to MoveToDeviceFragment.
     */
    public static final int DEVICE_PAGE_INDEX = 0;

    @Override
    public int getLayoutResource() {
        return R.layout.act_certification_center_move_to_mobile;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        pagerAdapter = new MoveToDeviceFragmentPagerAdapter(getSupportFragmentManager());
        viewPager = (CustomViewPager) findViewById(R.id.move_to_device_viewpager);
        viewPager.setAdapter(pagerAdapter);
        // With paging off, the shown page is chosen through setCurrentPage rather than by swiping.
        viewPager.setPagingEnabled(false);

        setTitle(PacketDispatcher.decode(""));

        setCurrentPage(DEVICE_PAGE_INDEX);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity, but the item is still passed to the superclass and its
        // result returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The adapter reports one page; any position other than DEVICE_PAGE_INDEX yields null, so
     * getCount must stay in step with the switch.
     */
    private class MoveToDeviceFragmentPagerAdapter extends CertificationFragmentPagerAdapter {

        public MoveToDeviceFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case DEVICE_PAGE_INDEX:
                    // Fragment.instantiate creates the fragment from its class name each time the
                    // adapter asks for this position.
                    return Fragment.instantiate(MoveToDeviceActivity.this, MoveToDeviceFragment.class.getCanonicalName());
            }
            return null;
        }

        @Override
        public int getCount() {
            return 1;
        }
    }
}
