package co.kr.braterex.youfirsttab.manager.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Spinner;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.PacketBuffer;
import co.kr.braterex.youfirsttab.presentation.favorite.elw.FavoriteELWFragment;
import co.kr.braterex.youfirsttab.presentation.favorite.stock.model.FavoriteStock;
import co.kr.braterex.youfirsttab.presentation.favorite.stock.model.FavoriteStockGroup;
import co.kr.braterex.youfirsttab.presentation.main.MainActivity;
import co.kr.braterex.youfirsttab.protocol.favorite.ElwGroupProtocol;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.util2.MainHandler;

import app.net.FWNetError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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

    // a reply of the headers only; result '1' done, '0' refused
    private static PacketBuffer headersOnly(char result) {
        byte[] frame = new byte[HeaderRegistry.cancelHeader.getStart() + HeaderRegistry.cancelHeader.getLength()];
        Arrays.fill(frame, (byte) ' ');
        frame[HeaderRegistry.orderHeader.getSegment(4).offset] = (byte) result;
        return new PacketBuffer(frame);
    }

    @Test
    public void aStockGroupIsAskedForAndAReplyWithNothingHasNoData() {
        FavoriteManager manager = new FavoriteManager(RuntimeEnvironment.getApplication());
        manager.getStockGroup(0).addStock(new FavoriteStock());
        boolean[] done = new boolean[1];

        NetRequest request = manager.loadStockGroup("token", 0, (ok, msg) -> done[0] = ok);
        request.onResponse(headersOnly('1'), FWNetError.SUCCESS, 'V');
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FWNetError.NO_DATA, request.getError());
        assertTrue(done[0]);
        assertTrue(manager.getStockGroup(0).isEmpty());
    }

    @Test
    public void aRefusedPlainQueryFailsAndTheElwGroupLoadHearsIt() {
        FavoriteManager manager = new FavoriteManager(RuntimeEnvironment.getApplication());
        boolean[] result = {true};
        manager.load("token", 0, (ok, msg) -> result[0] = ok);

        NetRequest request = new NetRequest("", false, "");
        request.setSilent(true);
        request.sendRequest(MainHandler.getMainHandler(), new ELWGroupResponseHandler(manager, 0), new ElwGroupProtocol(HeaderRegistry.cancelHeader));
        request.onResponse(headersOnly('0'), FWNetError.SUCCESS, 'V');
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FWNetError.FAILURE, request.getError());
        assertFalse(result[0]);
    }

    @Test
    public void theElwScreenNamesTheElwGroups() {
        FavoriteManager.getInstance().getStockGroup(0).groupName = "stocks";
        FavoriteManager.getInstance().getElwGroup(0).groupName = "elws";
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FavoriteELWFragment fragment = new FavoriteELWFragment();
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).commitAllowingStateLoss();
        shadowOf(Looper.getMainLooper()).idle();

        fragment.refreshGroupNames();
        Spinner spinner = fragment.getView().findViewById(R.id.favorite_stock_group_spinner);
        assertEquals("elws", spinner.getAdapter().getItem(0));
    }
}
