/*
 * Shows a notice in a WebView and reports the user's confirmation to the caller. onCreate sets the
 * title and text encoding, then requests the notice through CallbackRequestProxy. The string
 * result is posted to a Handler so the WebView is loaded on the main thread. Confirm returns
 * RESULT_OK with a boolean extra set to true; the home button just finishes with the default
 * result.
 */
package co.kr.braterex.youfirsttab.presentation.banking.delay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.trade.RequestKeys;
import co.kr.braterex.youfirsttab.module.certification.CertificationRecord;
import co.kr.braterex.youfirsttab.module.certification.ValueEntry;
import co.kr.braterex.youfirsttab.presentation.common_ui.BaseToolbarActivity;
import co.kr.braterex.youfirsttab.presentation.favorite.stock.model.FavoriteStock;
import co.kr.braterex.youfirsttab.protocol.proxy.CallbackRequestProxy;
import co.kr.braterex.youfirsttab.protocol.proxy.StringCallback;

public class BankingTransferDelayNoticeActivity extends BaseToolbarActivity {

    @BindView(R.id.banking_transfer_delay_notice_webview)
    WebView webView;

    @BindView(R.id.banking_transfer_delay_notice_confirm)
    TextView confirmButton;

    private final String requestKey = FavoriteStock.xorDecode("");

    /**
     * Built with no Looper argument while the activity is created, so handleMessage runs on the
     * main thread whatever thread the request callback uses.
     */
    private final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A null result is ignored, leaving the WebView blank.
            if (msg.obj != null) {
                // Loads the string as inline content with no base URL and no history URL.
                webView.loadDataWithBaseURL(null, (String) msg.obj, ValueEntry.decode(""), RequestKeys.decode(""), null);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(CertificationRecord.decode(""));
        webView.getSettings().setDefaultTextEncodingName(FavoriteStock.xorDecode(""));
        // A plain WebViewClient keeps link navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        loadNotice();
    }

    private void loadNotice() {
        CallbackRequestProxy.sendRequest(FavoriteStock.xorDecode(""), new StringCallback() {
            @Override
            public void onResult(String data) {
                // The data string is passed through message.obj rather than loaded directly,
                // because the callback thread is not guaranteed to be the main thread.
                Message message = messageHandler.obtainMessage();
                message.obj = data;
                messageHandler.sendMessage(message);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Falls through to super even after finish, so the base class still handles the item.
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.banking_transfer_delay_notice_confirm)
    public void onConfirmClicked() {
        Intent intent = new Intent();
        // The caller reads this flag from the result Intent to learn that the notice was
        // confirmed.
        intent.putExtra(CertificationRecord.decode(""), true);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_banking_transfer_delay_notice;
    }
}
