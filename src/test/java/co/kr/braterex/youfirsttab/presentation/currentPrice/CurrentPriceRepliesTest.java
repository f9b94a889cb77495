package co.kr.braterex.youfirsttab.presentation.currentPrice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.core.FormatUtils;
import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.net.SentRequests;
import co.kr.braterex.youfirsttab.protocol.item.DailyPriceRequest;
import co.kr.braterex.youfirsttab.protocol.item.ItemCodes;
import co.kr.braterex.youfirsttab.protocol.item.ResponseItem;
import co.kr.braterex.youfirsttab.protocol.item.StockQuoteItem;
import tradeserver.LayoutWriter;

/**
 * The stock current price screen, its daily tab and its order book read the replies the stand-in writes through
 * their layouts.
 */
@RunWith(RobolectricTestRunner.class)
public class CurrentPriceRepliesTest {
    private SentRequests requests;
    private CurrentPriceFragment screen;

    @Before
    public void setUp() {
        requests = SentRequests.installOnStock();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        screen = new CurrentPriceFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void quoteReplyShowsThePriceOverTheTabs() throws Exception {
        requests.answer(LayoutWriter.write(new StockQuoteItem(), List.of("005930", "093000", 71500, '2', 500, 0.7,
                1234567)));
        idle();

        assertEquals(FormatUtils.formatInt(71500), text(R.id.current_price_textview));
        assertEquals(FormatUtils.formatInt(500), text(R.id.price_diff_value));
    }

    /**
     * The order book's quote reply reaches its rows, where a tap on the price would open the order popup
     * (AskPricePopupWindow). A row formats its rate by a hidden format string (empty): it is not bound, so no price is
     * there to tap (and the popup would take its layout inflater by a hidden service name).
     */
    @Test
    public void orderBookRowsStopAtTheRateFormatBeforeAPriceCanBeTapped() throws Exception {
        requests.answerAll(StockQuoteItem.class, LayoutWriter.write(new StockQuoteItem(), List.of("005930", "093000",
                71500, '2', 500, 0.7, 1234567)));

        NumberFormatException stop = assertThrows(NumberFormatException.class,
                () -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)));
        assertTrue(Arrays.stream(stop.getStackTrace()).anyMatch(frame -> frame.getClassName()
                .equals(AskPriceSellViewHolder.class.getName()) && frame.getMethodName().equals("bind")));
    }

    /** A sub-tab of the screen, opened after the requests the screen's own tabs sent. */
    private <T extends Fragment> T openTab(T tab) {
        requests = SentRequests.install();
        screen.getChildFragmentManager().beginTransaction().add(tab, null).commitNow();
        idle();
        return tab;
    }

    /** Runs the main looper's tasks one by one and counts them; each daily row is one (its format, a hidden string, throws). */
    private static int runTasks() {
        int count = 0;
        for (ShadowLooper main = shadowOf(Looper.getMainLooper()); !main.isIdle(); count++) {
            try {
                main.runOneTask();
            } catch (NumberFormatException e) {
                // the row's format string is empty at run time
            }
        }
        return count;
    }

    @Test
    public void dailyRowsOfTheClosedAndOpenMarketRepliesAreReadWithoutACastFault() throws Exception {
        DailyPriceFragment daily = openTab(new DailyPriceFragment());
        requests.answer(LayoutWriter.write(new DailyPriceRequest(), List.of(2, List.of(
                List.of("20241202", 71500, '2', 1000, 0.7, 500), List.of("20241129", 71000, '5', 900, -0.4, -300)),
                0, List.of())));
        // the answered request's task, then one task per row read
        assertEquals(1 + 2, runTasks());

        requests = SentRequests.install();
        daily.marketOpen = true;
        daily.reload();
        requests.answer(LayoutWriter.write(new ResponseItem(), List.of(1, List.of(
                List.of("093000", 71500, 2, 1000, 0.7, 500.0)))));
        assertEquals(1 + 1, runTasks());
    }

    @Test
    public void marketNoticesOfAReplyAreListedByTheHookTheAnsweredTaskRuns() throws Exception {
        MarketStateNoticeFragment notices = openTab(new MarketStateNoticeFragment());
        requests.answer(LayoutWriter.write(new ItemCodes(), List.of("", 2, List.of(
                List.of("20241202", "N1", "Trading halt lifted"), List.of("20241129", "N2", "Investment warning")))));
        idle();

        assertEquals(2, ((ListView) notices.getView().findViewById(R.id.trading_list_condition)).getCount());
    }

    private String text(int id) {
        return ((TextView) screen.getView().findViewById(id)).getText().toString();
    }
}
