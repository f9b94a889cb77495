/*
 * Adds to FragmentPagerAdapter a map from page position to the fragment instance currently
 * attached, so the owning activity can reach the live fragment for a page. Subclasses still supply
 * getItem and getCount.
 */
package co.kr.braterex.youfirsttab.presentation.certificationCenter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public abstract class CertificationFragmentPagerAdapter extends FragmentPagerAdapter {
    private SparseArray<Fragment> fragments = new SparseArray();

    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may return a fragment restored by the FragmentManager instead of a new
        // one from getItem. Recording its return value keeps the map pointing at the instance
        // actually shown.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        this.fragments.put(position, fragment);
        return fragment;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        // The entry is removed before the superclass detaches the fragment, so getFragment returns
        // null for pages the pager has released.
        this.fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public CertificationFragmentPagerAdapter(FragmentManager pFragmentManager) {
        super(pFragmentManager);
    }

    public Fragment getFragment(int position) {
        // Returns null for any position that is not currently instantiated.
        return (Fragment) this.fragments.get(position);
    }
}
