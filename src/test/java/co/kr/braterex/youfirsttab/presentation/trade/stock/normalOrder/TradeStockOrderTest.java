package co.kr.braterex.youfirsttab.presentation.trade.stock.normalOrder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.config.PrefsStore;
import co.kr.braterex.youfirsttab.module.net.SentRequests;
import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertificationData;
import co.kr.braterex.youfirsttab.presentation.trade.stock.dialog.NormalOrderDialogFragment;
import co.kr.braterex.youfirsttab.presentation.trade.stock.dialog.OrderWarningDialogFragment;
import co.kr.braterex.youfirsttab.presentation.trade.stock.normalOrder.inquiry.TradeStockInquiryFragment;
import co.kr.braterex.youfirsttab.protocol.item.PriceQueryItem;
import co.kr.braterex.youfirsttab.protocol.item.StockQuoteItem;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import tradeserver.LayoutWriter;

/** The normal stock order pages on the stock picked last. */
@RunWith(RobolectricTestRunner.class)
public class TradeStockOrderTest {
    private SentRequests session;

    @Before
    public void setUp() throws Exception {
        session = SentRequests.installOnStock();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    public static View open(Fragment page) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        idle();
        return page.getView();
    }

    private static void click(View view) {
        view.performClick();
        idle();
    }

    /** Answers the current price asked: code, time, price, sign, change, rate, volume. */
    public static void answerQuotes(SentRequests session, int price) throws Exception {
        session.answerAll(StockQuoteItem.class, LayoutWriter.write(new StockQuoteItem(),
                List.of("005930", "093000", price, '2', 10, 1.5, 1000)));
        idle();
    }

    @Test
    public void pickedOrderClassIsTakenAndItsPriceComesFromTheCurrentPrice() throws Exception {
        TradeStockBuyFragment buy = new TradeStockBuyFragment();
        View page = open(buy);
        ((Spinner) page.findViewById(R.id.order_class_spinner)).setSelection(4);
        idle();
        answerQuotes(session, 900);

        assertEquals(4, buy.quoteType);
        assertEquals("900", ((EditText) page.findViewById(R.id.order_price_edittext)).getText().toString());
    }

    /**
     * The confirmation's OK over the order limit (none saved: 0) brings up the warning. The bundle's keys are hidden
     * strings (all empty), so the dialog reads every value as the last one put: 2, a MODIFY of 2 at 2.
     */
    @Test
    public void confirmationOverTheLimitShowsTheWarning() {
        assertNotNull(warningAfterOk(confirmation(Robolectric.buildActivity(AppCompatActivity.class).setup().get(), 2)));
    }

    /**
     * Under the saved limit (1000) the stock's own limit (300.00 / 100 = 3) still holds: the modify's amount, its
     * lower limit price 5 times its quantity 2, is over it.
     */
    @Test
    public void confirmationOverTheStocksOwnLimitShowsTheWarning() throws Exception {
        PrefsStore.getInstance().saveRaw("{\"\":\"1000\"}");
        DialogFragment confirm = confirmation(Robolectric.buildActivity(AppCompatActivity.class).setup().get(), 2);
        session.answerAll(PriceQueryItem.class, LayoutWriter.write(new PriceQueryItem(), List.of(10, 5, 300.0)));
        idle();

        assertNotNull(warningAfterOk(confirm));
    }

    /** The sell page's confirmation of an order of the kind (2 modify, 3 cancel) on the activity. */
    private static NormalOrderDialogFragment confirmation(AppCompatActivity activity, int kind) {
        TradeStockSellFragment sell = new TradeStockSellFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, sell).commitNow();
        idle();
        Bundle values = new Bundle();
        values.putInt(CertificationData.G(""), kind);
        sell.sendOrder(values);
        idle();
        return (NormalOrderDialogFragment) sell.getChildFragmentManager()
                .findFragmentByTag(NormalOrderDialogFragment.class.getName());
    }

    private static Fragment warningAfterOk(DialogFragment confirm) {
        click(confirm.getDialog().findViewById(R.id.ok_button));
        return confirm.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof OrderWarningDialogFragment).findFirst().orElse(null);
    }

    /** A cancel (3) skips the limit; its OK still reaches the page after another screen was on top of it. */
    @Test
    public void confirmationOkAfterAnotherScreenWasOnTopIsPassedOn() {
        ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        NormalOrderDialogFragment confirm = confirmation(screen.get(), 3);
        boolean[] passedOn = {false};
        confirm.setResultListener(ok -> passedOn[0] = ok);

        ActivityController<AppCompatActivity> onTop = Robolectric.buildActivity(AppCompatActivity.class).setup();
        screen.pause().stop();
        screen.restart().start().resume();
        onTop.pause().stop();
        idle();
        click(confirm.getDialog().findViewById(R.id.ok_button));

        assertTrue(passedOn[0]);
    }

    @Test
    public void inquiryPageOpensInAHostMadeWithoutArguments() {
        TradeStockFragment host = new TradeStockFragment();
        ViewPager pager = open(host).findViewById(R.id.trade_stock_viewPager);
        pager.setCurrentItem(4);
        idle();

        assertNotNull(host.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TradeStockInquiryFragment && f.getView() != null).findFirst().orElse(null));
    }
}
