package co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.investor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.investor.adapter.ListFourteenTextItem;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.investor.adapter.ListInvestInfoTotalRightItem;
import co.kr.braterex.youfirsttab.presentation.main.MainActivity;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.TabObject;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The investor tabs "total" and "by type" show their own lists, whose rows hold the cells their adapters fill. */
@RunWith(RobolectricTestRunner.class)
public class InvestorTabsTest {

    @Test
    @SuppressWarnings("unchecked")
    public void totalAndTypeTabsShowTheirRows() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        InvestorFragment investor = new InvestorFragment();
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.main_container, investor).commitAllowingStateLoss();
        shadowOf(Looper.getMainLooper()).idle();

        ListView totalList = investor.getView().findViewById(R.id.investor_total_right_list);
        ListInvestInfoTotalRightItem total = new ListInvestInfoTotalRightItem();
        total.etnAmount = "-1";
        ((ArrayAdapter<ListInvestInfoTotalRightItem>) totalList.getAdapter()).add(total);
        TextView etn = totalList.getAdapter().getView(0, null, totalList).findViewById(R.id.list_investinfo_total_etn_amount_textview);
        assertEquals("-1", etn.getText().toString());

        TabLayout tabs = investor.getView().findViewById(R.id.investor_tablayout);
        tabs.getTabAt(InvestorTabAdapter.TAB_TYPE).select();
        shadowOf(Looper.getMainLooper()).idle();
        ListView typeList = investor.getView().findViewById(R.id.investor_type_list);
        ((ArrayAdapter<ListFourteenTextItem>) typeList.getAdapter()).add(
                new ListFourteenTextItem("1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14"));
        TextView last = typeList.getAdapter().getView(0, null, typeList).findViewById(R.id.list_investinfo_type_fourteen14);
        assertEquals("14", last.getText().toString());
    }

    @Test
    public void tabConstantsSelectTheirOwnPages() {
        List<TabObject> tabs = new InvestorTabAdapter().getTabs();
        assertEquals(InvestorTotalFragment.class.getName(), tabs.get(InvestorTabAdapter.TAB_TOTAL).getClassName());
        assertEquals(InvestorDailyFragment.class.getName(), tabs.get(InvestorTabAdapter.TAB_DAILY).getClassName());
    }
}
