package co.kr.braterex.youfirsttab.presentation.trade.elw.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.master.DerivativeInfo;
import co.kr.braterex.youfirsttab.manager.master.RecentStockManager;
import co.kr.braterex.youfirsttab.module.certification.ReceiptRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The ELW order pages, on the ELW picked last. */
@RunWith(RobolectricTestRunner.class)
public class TradeELWOrderTest {

    @Before
    public void setUp() {
        RecentStockManager.getInstance().addDerivative(new DerivativeInfo("005930", "Samsung", "58J001", "ELW one", "C"));
    }

    private View open(Fragment page) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return page.getView();
    }

    /** ButterKnife takes one click until the main looper has run. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void buyPageTotalsTheEnteredPriceAndAmountInElwSteps() {
        View page = open(new TradeELWBuyFragment());
        EditText price = page.findViewById(R.id.order_price_edittext);

        price.setText("100");
        click(page.findViewById(R.id.order_price_plus_button));
        for (int i = 0; i < 3; i++) {
            click(page.findViewById(R.id.order_amount_plus_button));
        }

        assertEquals("105", price.getText().toString());
        assertEquals("3", ((TextView) page.findViewById(R.id.order_amount_textview)).getText().toString());
        assertEquals("315", ((TextView) page.findViewById(R.id.order_total_price_textview)).getText().toString());
    }

    @Test
    public void cancelPageTakesAnAmountOnlyForPartOfTheOrder() {
        View page = open(new TradeELWCancelFragment());
        CheckBox all = page.findViewById(R.id.all_checkbox);
        TextView amount = page.findViewById(R.id.order_amount_textview);
        View plus = page.findViewById(R.id.order_amount_plus_button);

        assertTrue(all.isChecked());
        click(plus);
        assertFalse(page.findViewById(R.id.order_modify_amount_layout).isEnabled());
        assertEquals(ReceiptRecord.decode(""), amount.getText().toString());

        click(all);
        click(plus);
        click(plus);
        assertEquals("2", amount.getText().toString());

        click(all);
        assertEquals(ReceiptRecord.decode(""), amount.getText().toString());
    }

    @Test
    public void sellWithoutAnAccountAsksForOne() {
        View page = open(new TradeELWSellFragment());

        click(page.findViewById(R.id.order_confirm_button));

        assertEquals(page.getContext().getString(R.string.order_stock_account_empty),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void depositPopupKeepsItsValuesWhenTheScreenIsRecreated() {
        ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        ELWBaseDepositPopup popup = new ELWBaseDepositPopup();
        popup.elwDepositText = "1,000";
        popup.baseDepositText = "2,000";
        popup.totalDepositText = "3,000";
        popup.show(screen.get().getSupportFragmentManager(), "deposit");
        shadowOf(Looper.getMainLooper()).idle();

        Robolectric.buildActivity(AppCompatActivity.class).setup(); // the app stays in the foreground
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        ELWBaseDepositPopup shown = (ELWBaseDepositPopup) screen.get().getSupportFragmentManager().findFragmentByTag("deposit");
        assertEquals("3,000", ((TextView) shown.getDialog().findViewById(R.id.total_deposit)).getText().toString());
    }
}
