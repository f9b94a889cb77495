package co.kr.braterex.youfirsttab.presentation.favorite.elw;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.manager.favorite.FavoriteManager;
import co.kr.braterex.youfirsttab.manager.trade.EventKeys;
import co.kr.braterex.youfirsttab.module.library.widget.CustomViewPager;
import co.kr.braterex.youfirsttab.presentation.favorite.elw.add.FavoriteELWAddActivity;
import co.kr.braterex.youfirsttab.presentation.favorite.stock.FavoriteStockSpinnerAdapter;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseFragment;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.eventbus.TEvent;
import co.kr.braterex.youfirsttab.presentation.trade.stock.TradeCallPriceCell;

import java.util.ArrayList;
import java.util.List;

import wings.net.socket.NetConstants;

/**
 * Shows the favorite ELW groups as pager pages, each a FavoriteELWListFragment built for its
 * position, with a spinner of group names over them. Spinner position and page position stand for
 * the same group index. Choosing in the spinner moves the pager and stores the index in
 * FavoriteManager, and swiping a page moves the spinner. Both changes switch the forecast toggle
 * off. The forecast button posts its new on or off state as an event, and the edit and add buttons
 * require login and pass the current page index to the screen they open.
 */
public class FavoriteELWFragment extends BaseFragment {
    @BindView(R.id.favorite_stock_group_spinner) Spinner groupSpinner;
    @BindView(R.id.favorite_stock_view_pager) CustomViewPager viewPager;
    @BindView(R.id.favorite_toolbar_forecast_button) Button forecastButton;

    /**
     * Public event key kept as a constant for use outside this class.
     */
    public static final String eventKey = TradeCallPriceCell.xorString("");

    /**
     * Local state of the forecast toggle, mirrored by the button's selected state.
     */
    private boolean forecastOn;
    private List<String> groupNames;
    private FavoriteStockSpinnerAdapter spinnerAdapter;
    private Unbinder unbinder;

    /**
     * Flips the toggle, updates the button, and posts the new boolean so listeners of that event
     * see the current state.
     */
    @OnClick(R.id.favorite_toolbar_forecast_button)
    public void onForecastClick() {
        forecastOn = !forecastOn;
        forecastButton.setSelected(forecastOn);

        TEvent.postEventWithData(TradeCallPriceCell.xorString(""), forecastOn);
    }

    /**
     * Logged-out users get the login dialog, and otherwise the edit screen opens for the group
     * shown on the current page.
     */
    @OnClick(2131297196)
    public void onEditClick() {
        if (!LoginManager.getInstance().isLoggedIn()) {
            showLoginRequiredDialog();
        } else {
            Intent intent = new Intent(getActivity(), FavoriteELWEditActivity.class);
            intent.putExtra(EventKeys.decodeString(""), viewPager.getCurrentItem());
            startActivity(intent);
        }
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorite_stock, null);

        unbinder = ButterKnife.bind(this, view);

        groupNames = new ArrayList<>();
        spinnerAdapter = new FavoriteStockSpinnerAdapter(getContext(), android.R.layout.simple_spinner_item, groupNames);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        // A spinner choice first switches forecast off, then shows the matching page and records
        // the index so it can be restored later.
        groupSpinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        resetForecast();
                        viewPager.setCurrentItem(position);

                        FavoriteManager.getInstance().setSelectedIndex(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

        groupSpinner.setAdapter(spinnerAdapter);
        // Each page is a new list fragment that gets its position in its arguments. The page count
        // comes from FavoriteManager.groupCount, and the spinner's names come from the same
        // manager.
        FragmentStatePagerAdapter adapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Bundle args = new Bundle();
                args.putInt(NetConstants.decodeString(""), position);
                return Fragment.instantiate(getActivity(), FavoriteELWListFragment.class.getName(), args);
            }

            @Override
            public int getCount() {
                return FavoriteManager.getInstance().groupCount;
            }
        };
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                resetForecast();
                groupSpinner.setSelection(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Restores the group index last stored through the spinner listener.
        groupSpinner.setSelection(FavoriteManager.getInstance().getSelectedIndex());
        return view;
    }

    /**
     * Releases the ButterKnife bindings once the views are gone, so the bound fields are not used
     * after the view is destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onSaveInstanceState(Bundle out) {
        // Empties the outgoing bundle and skips super, so no state is saved from this fragment.
        out.clear();
    }

    @OnClick(2131297195)
    public void openAddScreen() {
        if (!LoginManager.getInstance().isLoggedIn()) {
            showLoginRequiredDialog();
        } else {
            Intent intent = new Intent(getActivity(), FavoriteELWAddActivity.class);
            intent.putExtra(EventKeys.decodeString(""), viewPager.getCurrentItem());

            startActivity(intent);
        }
    }

    /**
     * Replaces the names in place because the spinner adapter was built over this list.
     */
    public void refreshGroupNames() {
        groupNames.clear();
        groupNames.addAll(FavoriteManager.getInstance().getElwGroupNames());
        spinnerAdapter.notifyDataSetChanged();
    }

    /**
     * Switches forecast off locally without posting an event.
     */
    private void resetForecast() {
        forecastOn = false;
        forecastButton.setSelected(false);
    }

    /**
     * Each time the fragment becomes visible, the spinner names are reloaded from FavoriteManager.
     */
    @Override
    public void onFragmentVisible() {
        refreshGroupNames();
    }

    @Override
    public void onFragmentInvisible() {

    }
}
