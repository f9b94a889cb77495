package co.kr.braterex.youfirsttab.presentation.trade.stock.advancedOrder;

import static co.kr.braterex.youfirsttab.presentation.trade.stock.normalOrder.TradeStockOrderTest.answerQuotes;
import static co.kr.braterex.youfirsttab.presentation.trade.stock.normalOrder.TradeStockOrderTest.idle;
import static co.kr.braterex.youfirsttab.presentation.trade.stock.normalOrder.TradeStockOrderTest.open;
import static org.junit.Assert.assertEquals;

import android.widget.Spinner;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.net.SentRequests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The advanced order pages on the stock picked last. */
@RunWith(RobolectricTestRunner.class)
public class TradeStockAdvancedOrderTest {

    @Test
    public void pickedOrderClassTakesThePriceStepFromTheCurrentPrice() throws Exception {
        SentRequests session = SentRequests.installOnStock();
        TradeStockAdvancedBuyFragment buy = new TradeStockAdvancedBuyFragment();
        ((Spinner) open(buy).findViewById(R.id.order_class_spinner)).setSelection(2);
        idle();
        answerQuotes(session, 12000);

        assertEquals(10, buy.priceUnit);
    }
}
