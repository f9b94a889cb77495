package co.kr.braterex.youfirsttab.presentation.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.ViewPager;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.net.NetConnectionManager;
import co.kr.braterex.youfirsttab.presentation.balance.BalanceFragment;
import co.kr.braterex.youfirsttab.presentation.banking.connection.BankingConnectionGroupFragment;
import co.kr.braterex.youfirsttab.presentation.banking.delay.BankingTransferDelayGroupFragment;
import co.kr.braterex.youfirsttab.presentation.banking.inquiry.BankingSimpleInquiryGroupFragment;
import co.kr.braterex.youfirsttab.presentation.banking.transfer.BankingTransferGroupFragment;
import co.kr.braterex.youfirsttab.presentation.currentPrice.elw.ElwCurrentPriceFragment;
import co.kr.braterex.youfirsttab.presentation.customerCenter.CustomerCenterFragment;
import co.kr.braterex.youfirsttab.presentation.customerCenter.EventFragment;
import co.kr.braterex.youfirsttab.presentation.customerCenter.EventRequestFragment;
import co.kr.braterex.youfirsttab.presentation.index.chart.IndexChartFragment;
import co.kr.braterex.youfirsttab.presentation.index.world.WorldIndexFragment;
import co.kr.braterex.youfirsttab.presentation.investInformation.consensus.ConsensusFragment;
import co.kr.braterex.youfirsttab.presentation.investInformation.hotItem.HotItemFragment;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.InvestSituationFragment;
import co.kr.braterex.youfirsttab.presentation.investInformation.powerSector.PowerSectorFragment;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.adapter.main.BankTabAdapter;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.adapter.main.CustomerCenterTabAdapter;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.adapter.main.ElwTabAdapter;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.adapter.main.IndexTabAdapter;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.adapter.main.InvestTabAdapter;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.adapter.main.MediaTabAdapter;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.adapter.main.StockTabAdapter;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.TabObject;
import co.kr.braterex.youfirsttab.presentation.media.NewsFragment;
import co.kr.braterex.youfirsttab.presentation.trade.elw.order.TradeELWBuyFragment;
import co.kr.braterex.youfirsttab.presentation.trade.elw.order.TradeELWFragment;

import app.net.FWNetState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Every tab of the top menu opens in the main host while the network is disconnected (requests fail with
 * NETWORK_DISCONNECTED). MainMenuAdapter's menu keys are hidden strings, all empty, so at run time its map keeps one
 * entry, the all-menu without tabs, and MainActivity opens the all-menu popup: the tabs are taken from the tab
 * adapters createTabMap puts under its keys, and each one's fragment is made by its class name in MainActivity's
 * container as MainActivity.showTab does.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMenuScreensTest {

    private static final List<String> LEFT_OUT = Arrays.asList(
            // MasterDataManager can't start: DeviceInfo splits the IP address by a hidden string, Integer.parseInt(".")
            HotItemFragment.class.getName(), ConsensusFragment.class.getName(), IndexChartFragment.class.getName(),
            ElwCurrentPriceFragment.class.getName(), // its price header, CommonElwCurrentPriceInfoFragment
            // fcl.ui.widget.ComboBox gets its layout inflater by a hidden service name (null)
            InvestSituationFragment.class.getName(), PowerSectorFragment.class.getName(),
            BankingTransferGroupFragment.class.getName(), BankingTransferDelayGroupFragment.class.getName(),
            // WorldStock gets its layout inflater by a hidden service name (null)
            WorldIndexFragment.class.getName(),
            // stand-ins without a view: these screens are not in the first commit
            BalanceFragment.class.getName(), NewsFragment.class.getName(), BankingSimpleInquiryGroupFragment.class.getName(),
            BankingConnectionGroupFragment.class.getName(), EventFragment.class.getName(),
            EventRequestFragment.class.getName(), CustomerCenterFragment.class.getName());

    @Test
    public void everyTabOpensInTheMainHost() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(FWNetState.DISCONNECTED, NetConnectionManager.getInstance().getState());

        List<TabObject> tabs = new ArrayList<>();
        tabs.addAll(new StockTabAdapter().getTabs());
        tabs.addAll(new ElwTabAdapter().getTabs());
        tabs.addAll(new MediaTabAdapter().getTabs());
        tabs.addAll(new InvestTabAdapter().getTabs());
        tabs.addAll(new IndexTabAdapter().getTabs());
        tabs.addAll(new BankTabAdapter().getTabs());
        tabs.addAll(new CustomerCenterTabAdapter().getTabs());

        for (TabObject tab : tabs) {
            if (LEFT_OUT.contains(tab.getFragmentClassName())) {
                continue;
            }
            Fragment fragment = Fragment.instantiate(activity, tab.getFragmentClassName());
            activity.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_container, fragment, tab.getFragmentClassName())
                    .commitAllowingStateLoss();
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(tab.getFragmentClassName(), Lifecycle.State.RESUMED, fragment.getLifecycle().getCurrentState());
            assertNotNull(tab.getFragmentClassName(), fragment.getView());
        }
    }

    @Test
    public void elwOrderTabHoldsTheFourElwOrderPages() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TradeELWFragment fragment = new TradeELWFragment();
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_container, fragment).commitAllowingStateLoss();
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = fragment.getView().findViewById(R.id.trade_stock_viewPager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertTrue(fragment.getChildFragmentManager().getFragments().get(0) instanceof TradeELWBuyFragment);
    }
}
