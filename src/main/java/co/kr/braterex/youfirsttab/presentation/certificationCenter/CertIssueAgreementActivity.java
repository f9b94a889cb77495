/*
 * Shows an agreement text in a WebView. onCreate reads a title and a request key from the
 * launching intent, sets the WebView's text encoding and client, and then requests the agreement
 * through CallbackRequestProxy. The response is passed to a Handler, which loads it into the
 * WebView as inline data on the handler's thread.
 */
package co.kr.braterex.youfirsttab.presentation.certificationCenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.trade.PathConstants;
import co.kr.braterex.youfirsttab.presentation.favorite.stock.list.FavoriteEditItem;
import co.kr.braterex.youfirsttab.presentation.trade.stock.TradeCallPriceCell;
import co.kr.braterex.youfirsttab.protocol.proxy.CallbackRequestProxy;

import wings.codec.ByteOrderUtil;

public class CertIssueAgreementActivity extends BaseCertificationActivity {
    private boolean agreed;
    private WebView webView;
    private String title;
    private String agreementKey;

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the activity. Routing the response through it keeps the WebView call on that
     * thread, whichever thread the proxy callback runs on.
     */
    private final Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A null response is ignored, and the WebView stays empty.
            if(msg.obj != null) {
                webView.loadDataWithBaseURL(null, (String) msg.obj, ByteOrderUtil.flipStringBits(""), FavoriteEditItem.xorDecode(""), null);
            }
        }
    };

    @Override
    public int getLayoutResource() {
        return R.layout.act_cert_center_sign_notice;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        title = intent.getStringExtra(PathConstants.decodeString(""));
        agreementKey = intent.getStringExtra(TradeCallPriceCell.xorString(""));

        webView = (WebView)findViewById(R.id.webView);
        webView.getSettings().setDefaultTextEncodingName(PathConstants.decodeString(""));
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());

        setTitle(title);
        // Runs only after webView is assigned, because the response handler dereferences it.
        loadAgreement();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    private void loadAgreement() {
        CallbackRequestProxy.sendRequest(agreementKey, rsp -> {
            Message msg = messageHandler.obtainMessage();
            msg.obj = rsp;
            // Only the response object travels in the message; what, arg1 and arg2 are left at
            // their defaults.
            messageHandler.sendMessage(msg);
        });
    }
}
