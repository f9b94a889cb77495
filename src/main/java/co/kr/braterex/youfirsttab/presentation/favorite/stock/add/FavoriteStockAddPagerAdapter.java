package co.kr.braterex.youfirsttab.presentation.favorite.stock.add;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/** 관심종목 추가 화면의 탭: 최근 조회, 주식, 업종, 현재 관심종목 (탭 제목 수만큼 앞에서부터). */
public class FavoriteStockAddPagerAdapter extends FragmentPagerAdapter {
    private final List<String> titles;
    private final Bundle arguments;

    public FavoriteStockAddPagerAdapter(FragmentManager fragmentManager, List<String> titles, Bundle arguments) {
        super(fragmentManager);
        this.titles = titles;
        this.arguments = arguments;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        switch (position) {
            case 0:
                fragment = new FavoriteStockAddRecentFragment();
                break;
            case 1:
                fragment = new FavoriteStockAddStockFragment();
                break;
            case 2:
                fragment = new FavoriteStockAddBusinessFragment();
                break;
            default:
                fragment = new FavoriteStockAddPresentFragment();
                break;
        }
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /** The fragment the pager shows at position. */
    public Fragment getFragment(ViewPager pager, int position) {
        return (Fragment) instantiateItem(pager, position);
    }
}
