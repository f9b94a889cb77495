package co.kr.braterex.youfirsttab.presentation.investInformation.consensus.finance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.net.SentRequests;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.TabObject;
import co.kr.braterex.youfirsttab.protocol.investinfo.InvestInfoProtocol;
import tradeserver.LayoutWriter;

/** The consensus finance statements list the report rows of a reply written through their layout. */
@RunWith(RobolectricTestRunner.class)
public class FinanceRepliesTest {
    private SentRequests requests;

    @Before
    public void setUp() {
        requests = SentRequests.installOnStock();
    }

    private static List<Object> field(String code, String date, String name, double value) {
        return List.of(code, date, name, value, code, date, name, value);
    }

    /** Opens the statement (it asks for its report once visible), answers it and counts its listed rows. */
    private int listed(Fragment page, List<?> rows, List<?> items, List<?> records) throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        requests.answer(LayoutWriter.write(new InvestInfoProtocol(), List.of(rows.size(), rows, items.size(), items,
                records.size(), records)));
        shadowOf(Looper.getMainLooper()).idle();
        return ((ListView) page.getView().findViewById(R.id.invest_concensus_finanace_left_list)).getCount();
    }

    @Test
    public void billAndDisposalBillListTheirReportRows() throws Exception {
        List<List<Object>> report = List.of(field("S01", "20231231", "Sales", 100.5), field("P01", "20231231",
                "Profit", 20.5), field("S01", "20241231", "Sales", 110.5), field("P01", "20241231", "Profit", 22.5));

        assertEquals(2, listed(new FinanceBillFragment(), List.of(), List.of(), report));
        assertEquals(2, listed(new FinanceDisposalBillFragment(), List.of(), report, List.of()));
    }

    @Test
    public void tabConstantsSelectTheirOwnStatements() {
        List<TabObject> tabs = new FinanceTabAdapter().getTabs();
        assertEquals(FinanceFlowTableFragment.class.getName(), tabs.get(FinanceTabAdapter.flowTabIndex).getClassName());
        assertEquals(FinanceBillFragment.class.getName(), tabs.get(FinanceTabAdapter.billTabIndex).getClassName());
    }
}
