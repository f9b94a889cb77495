package co.kr.braterex.youfirsttab.manager.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.presentation.favorite.stock.model.FavoriteStockGroup;

import app.net.FWNetError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavoriteManagerTest {

    private static NetRequest reply(FWNetError error, ArrayList<?> data) {
        return new NetRequest() {
            @Override public FWNetError getError() { return error; }
            @Override public ArrayList<?> getResponseData() { return data; }
        };
    }

    private static List<String> item(String code) {
        return Arrays.asList("10", "5000", "", "0", "1", code);
    }

    @Test
    public void lastGroupPageReplacesTheGroup() throws Exception {
        FavoriteManager manager = new FavoriteManager(RuntimeEnvironment.getApplication());
        int last = FavoriteManager.GROUP_COUNT - 1;
        manager.getStockGroup(last).addStock(new co.kr.braterex.youfirsttab.presentation.favorite.stock.model.FavoriteStock());

        ArrayList<Object> data = new ArrayList<>(Arrays.asList("group", "2", Arrays.asList(item("000001"), item("000002"))));
        new StockGroupPageHandler(manager, last, "").onResponse(reply(FWNetError.SUCCESS, data));

        FavoriteStockGroup group = manager.getStockGroup(last);
        assertEquals(2, group.getStockCount());
        assertEquals("000001", group.getStock(0).stockCode);
        assertEquals("group", group.groupName);
    }

    @Test
    public void updateReplyKeepsTheNewVersionOrReportsFailure() throws Exception {
        FavoriteManager manager = new FavoriteManager(RuntimeEnvironment.getApplication());
        FavoriteStockGroup group = manager.getStockGroup(0);
        boolean[] success = new boolean[2];

        new StockGroupUpdateCallback(manager, (ok, msg) -> success[0] = ok, group, FavoriteManager.UpdateType.ADD)
                .onResponse(reply(FWNetError.SUCCESS, new ArrayList<>(Arrays.asList("v2"))));
        assertTrue(success[0]);
        assertEquals("v2", group.version);

        success[1] = true;
        new StockGroupUpdateCallback(manager, (ok, msg) -> success[1] = ok, group, FavoriteManager.UpdateType.REMOVE)
                .onResponse(reply(FWNetError.FAILURE, null));
        assertFalse(success[1]);
    }
}
