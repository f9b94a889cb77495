package co.kr.braterex.youfirsttab.presentation.banking.transfer;

import static co.kr.braterex.youfirsttab.presentation.trade.stock.normalOrder.TradeStockOrderTest.idle;
import static co.kr.braterex.youfirsttab.presentation.trade.stock.normalOrder.TradeStockOrderTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountDetail;
import co.kr.braterex.youfirsttab.manager.AccountInfo.AccountManager;
import co.kr.braterex.youfirsttab.manager.certification.SecurityMethodCallback.SecurityMethodType;
import co.kr.braterex.youfirsttab.module.net.SentRequests;
import co.kr.braterex.youfirsttab.presentation.banking.common.BankingCertificationFragment;
import co.kr.braterex.youfirsttab.presentation.banking.common.BankingOTPFragment;
import co.kr.braterex.youfirsttab.presentation.banking.common.BankingPasswordCardFragment;
import co.kr.braterex.youfirsttab.protocol.api.order.OrderRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The transfer's confirmation asks for the security medium and shows the step it names. The query itself waits for
 * the secured session, whose frames the hidden format strings leave unsent, and the medium codes it compares are
 * hidden too, so the test hands the answer to the transfer as the query's handler does. The transfer then goes out
 * as OrderRequest up to the account-type table that the connection never saved (AccountDetail.translate).
 */
@RunWith(RobolectricTestRunner.class)
public class BankingTransferMediumTest {

    private static Fragment step(BankingTransferFragment transfer) {
        idle();
        return transfer.getChildFragmentManager().findFragmentById(R.id.banking_transfer_confirm_layout);
    }

    @Test
    public void mediumNamesTheCardOrOtpStepAndTheTransferGoesOutAsOrderRequest() {
        SentRequests.install();
        AccountManager.getInstance().setAllAccounts(List.of(new AccountDetail()));
        BankingTransferFragment transfer = new BankingTransferFragment();
        open(transfer);
        transfer.showConfirm(R.id.banking_transfer_confirm_layout);
        assertNull(step(transfer));

        transfer.onSecurityMethod(new ArrayList<>(List.of("03", "07", "1")), SecurityMethodType.OTHER);
        assertTrue(step(transfer) instanceof BankingCertificationFragment);
        transfer.onSecurityMethod(new ArrayList<>(List.of("03", "07", "1")), SecurityMethodType.OTP);
        assertTrue(step(transfer) instanceof BankingOTPFragment);
        transfer.onSecurityMethod(new ArrayList<>(List.of("03", "07", "1")), SecurityMethodType.SECURITY_CARD);
        BankingPasswordCardFragment card = (BankingPasswordCardFragment) step(transfer);
        assertEquals("03", ((TextView) card.getView().findViewById(R.id.pw_card_number_01)).getText().toString());
        assertEquals("07", ((TextView) card.getView().findViewById(R.id.pw_card_number_02)).getText().toString());

        NullPointerException stop = assertThrows(NullPointerException.class,
                () -> card.resultListener.onCardsConfirmed("1234", "5678"));
        assertTrue(Arrays.stream(stop.getStackTrace()).anyMatch(e -> e.getClassName().equals(OrderRequest.class.getName())));
    }
}
