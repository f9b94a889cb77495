package co.kr.braterex.youfirsttab.presentation.currentPrice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.core.FormatUtils;
import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.net.SentRequests;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.adapter.main.StockTabAdapter;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.eventbus.TEvent;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.MenuEventObject;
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

    private MenuEventObject posted;

    /** Also answers the layout inflater under the popup's hidden (empty) service name, for the test to go on past it. */
    public static class PopupHostActivity extends AppCompatActivity {
        @Override
        public Object getSystemService(String name) {
            return super.getSystemService(name.isEmpty() ? LAYOUT_INFLATER_SERVICE : name);
        }
    }

    @Subscribe
    public void onEvent(TEvent event) {
        posted = (MenuEventObject) event.getData();
    }

    @Before
    public void setUp() {
        requests = SentRequests.installOnStock();
        AppCompatActivity activity = Robolectric.buildActivity(PopupHostActivity.class).setup().get();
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
     * The order book's quote reply reaches its rows, where a tap on the price opens the order popup
     * (AskPricePopupWindow). A row formats its rate by a hidden format string (empty): it is not bound, so no price is
     * shown to tap (and the popup takes its layout inflater by a hidden service name, which the test's activity answers).
     */
    @Test
    public void orderBookRowsStopAtTheRateFormatAndTheirPriceOpensThePopupsOrderPages() throws Exception {
        requests.answerAll(StockQuoteItem.class, LayoutWriter.write(new StockQuoteItem(), List.of("005930", "093000",
                71500, '2', 500, 0.7, 1234567)));

        NumberFormatException stop = assertThrows(NumberFormatException.class,
                () -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)));
        assertTrue(Arrays.stream(stop.getStackTrace()).anyMatch(frame -> frame.getClassName()
                .equals(AskPriceSellViewHolder.class.getName()) && frame.getMethodName().equals("bind")));

        // the row's price hook (set before the rate stops the row) opens the popup; its sell button opens the order
        // tab with the price. The page and the price go under one hidden (empty) key: the price, put last, stands
        AskPriceFragment book = (AskPriceFragment) screen.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AskPriceFragment).findFirst().get();
        RecyclerView list = book.getView().findViewById(R.id.askprice_sell_list);
        AskPriceSellListAdapter adapter = (AskPriceSellListAdapter) list.getAdapter();
        AskPriceSellViewHolder row = adapter.onCreateViewHolder(list, 0);
        assertThrows(NumberFormatException.class, () -> adapter.onBindViewHolder(row, 0));
        EventBus.getDefault().register(this);
        row.priceLayout.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.askprice_trading_popup_sell_button).performClick();
        EventBus.getDefault().unregister(this);
        assertEquals(StockTabAdapter.TAB_ORDER_2, posted.getTabIndex());
        assertEquals(71500, ((Bundle) posted.getData()).getInt(AskPriceItem.decode("")));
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
    public void nextDailyPageReplyTakesItsProgressDown() throws Exception {
        DailyPriceFragment daily = openTab(new DailyPriceFragment());
        requests.answer(LayoutWriter.write(new DailyPriceRequest(), List.of(1, List.of(
                List.of("20241202", 71500, '2', 1000, 0.7, 500)), 0, List.of())));
        runTasks();

        daily.scrollListener.onScroll(null, 0, 1, 1);
        daily.scrollListener.onScrollStateChanged(null, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertTrue(daily.progressDialog.isShowing());
        requests.answer(LayoutWriter.write(new DailyPriceRequest(), List.of(0, List.of(), 0, List.of())));
        runTasks();
        assertFalse(daily.progressDialog.isShowing());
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
