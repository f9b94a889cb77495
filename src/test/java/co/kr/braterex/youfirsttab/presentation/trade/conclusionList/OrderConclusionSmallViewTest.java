package co.kr.braterex.youfirsttab.presentation.trade.conclusionList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.master.DerivativeInfo;
import co.kr.braterex.youfirsttab.manager.master.MasterDataType;
import co.kr.braterex.youfirsttab.manager.master.MasterItem;
import co.kr.braterex.youfirsttab.manager.master.RecentStockManager;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.SentRequests;
import co.kr.braterex.youfirsttab.protocol.item.elw.ElwConclusionListItem;
import co.kr.braterex.youfirsttab.protocol.item.StockPriceItem;

import app.net.PacketSegment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tradeserver.LayoutWriter;

/** The small trade list of the picked stock: a pushed trade shows on top, coloured by its price change. */
@RunWith(RobolectricTestRunner.class)
public class OrderConclusionSmallViewTest {

    private static ArrayList<Object> trade(String code, int quantity, double price, int sign) {
        ArrayList<Object> values = new ArrayList<>(Collections.nCopies(StockPriceItem.Response.COUNT.ordinal(), ""));
        values.set(StockPriceItem.Response.CODE.ordinal(), code);
        values.set(StockPriceItem.Response.TIME.ordinal(), "093000");
        values.set(StockPriceItem.Response.QUANTITY.ordinal(), quantity);
        values.set(StockPriceItem.Response.PRICE.ordinal(), price);
        values.set(StockPriceItem.Response.SIGN.ordinal(), sign);
        return values;
    }

    @Test
    public void pushedTradeOfThePickedStockShowsOnTop() {
        MasterItem stock = new MasterItem(MasterDataType.KOSPI);
        stock.setCode("005930");
        stock.setName("Samsung");
        RecentStockManager.getInstance().addRecentStock(stock);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        OrderConclusionSmallView view = new OrderConclusionSmallView(activity);
        activity.setContentView(view);
        NetRequest push = new NetRequest();
        push.setRequestId(PacketSegment.decode(""));

        view.onResponse(push, trade("000660", 7, 120000.0, 5));
        view.onResponse(push, trade("005930", 15, 980.0, 2));
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = view.findViewById(R.id.order_conclusion_recyclerview);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        TextView price = row.findViewById(R.id.order_conclusion_price_textview);
        assertEquals("980", price.getText().toString());
        assertEquals(activity.getColor(R.color.color_ascendant), price.getCurrentTextColor());
        assertEquals("15", ((TextView) row.findViewById(R.id.order_conclusion_amount_textview)).getText().toString());
    }

    /** In account mode a reply of fewer than ten trades shows all of them. */
    @Test
    public void accountModeShowsAShortTradeList() throws Exception {
        SentRequests requests = SentRequests.install();
        RecentStockManager.getInstance().addDerivative(new DerivativeInfo("005930", "Samsung", "58J001", "ELW one", "C"));
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        OrderConclusionSmallView view = new OrderConclusionSmallView(activity);
        activity.setContentView(view);
        view.setStockMode(false);
        view.refresh();

        requests.answer(LayoutWriter.write(new ElwConclusionListItem(), List.of(2, List.of(
                List.of(15, 980.0, '2', '1'), List.of(7, 975.0, '5', '2')))));
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = view.findViewById(R.id.order_conclusion_recyclerview);
        assertNotNull(list.findViewHolderForAdapterPosition(1));
    }
}
