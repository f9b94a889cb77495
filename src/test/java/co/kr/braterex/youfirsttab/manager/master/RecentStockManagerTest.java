package co.kr.braterex.youfirsttab.manager.master;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecentStockManagerTest {

    private static MasterItem stock(String code) {
        MasterItem item = new MasterItem(MasterDataType.KOSPI);
        item.setCode(code);
        item.setName(code);
        return item;
    }

    @Test
    public void newestFirstWithoutDuplicatesAndKeptInPreferences() {
        Context context = RuntimeEnvironment.getApplication();
        RecentStockManager manager = new RecentStockManager(context);
        manager.addRecentStock(stock("000001"));
        manager.addRecentStock(stock("000002"));
        manager.addRecentStock(stock("000001"));

        List<MasterItem> stocks = new RecentStockManager(context).getRecentStocks();
        assertEquals(2, stocks.size());
        assertEquals("000001", stocks.get(0).getCode());
        assertEquals("000002", stocks.get(1).getCode());
    }

    @Test
    public void oldestDroppedAtTheLimit() {
        RecentStockManager manager = new RecentStockManager(RuntimeEnvironment.getApplication());
        for (int i = 0; i <= RecentStockManager.MAX_COUNT; i++) manager.addRecentStock(stock("A" + i));

        List<MasterItem> stocks = manager.getRecentStocks();
        assertEquals(RecentStockManager.MAX_COUNT, stocks.size());
        assertEquals("A" + RecentStockManager.MAX_COUNT, stocks.get(0).getCode());
        assertEquals("A1", stocks.get(stocks.size() - 1).getCode());
    }
}
