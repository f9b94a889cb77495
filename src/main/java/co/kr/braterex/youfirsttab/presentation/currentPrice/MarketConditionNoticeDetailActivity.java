/*
 * Shows one notice fetched from the server, rendered either as plain text in a TextView or as HTML
 * in a WebView. onCreate reads the title, the notice code and the render-mode flag from the
 * launching Intent. loadNotice sends the code and waits for a callback. The callback cuts the body
 * out of the raw response buffer, then switches to the UI thread to show whichever view the flag
 * selects. The flag is read only inside that callback, never when the request is sent.
 */
package co.kr.braterex.youfirsttab.presentation.currentPrice;

import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.certification.AccountRecord;
import co.kr.braterex.youfirsttab.module.certification.StatSheet;
import co.kr.braterex.youfirsttab.module.library.rootbeer.m.y;
import co.kr.braterex.youfirsttab.module.net.ActionCallback;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.PacketBuffer;
import co.kr.braterex.youfirsttab.presentation.common_ui.BaseToolbarActivity;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.program.adapter.ListInvestinfoBalanceEightTextItem;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;

import app.net.Packet;
import app.buffer.CommonUtils2;

public class MarketConditionNoticeDetailActivity extends BaseToolbarActivity {

    TextView titleView = null;
    TextView contentView = null;
    WebView webView = null;

    /**
     * Chooses the rendering path; it defaults to plain text when no Intent extra supplies it.
     */
    boolean useWebView = false;

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setTitle(ListInvestinfoBalanceEightTextItem.decode(""));


        titleView = (TextView) findViewById(R.id.view_inlist_title);
        contentView = (TextView) findViewById(R.id.view_inlist_text);

        webView = (WebView) findViewById(R.id.view_inlist_webview);

        // A plain WebViewClient keeps page navigation inside this WebView instead of handing links
        // to an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setUseWideViewPort(true); // 메타 태그의 줌설정 on
        webView.getSettings().setLoadWithOverviewMode(true); // 메타 태그의 컨텐츠 사이즈에 맞추는 option on
        webView.getSettings().setBuiltInZoomControls(true); // 줌 버튼 on

        // The flag is assigned after loadNotice has started, but it is only consulted once the
        // response arrives.
        if (getIntent() != null) {
            titleView.setText(getIntent().getStringExtra(y.G("")));
            loadNotice(getIntent().getStringExtra(ListInvestinfoBalanceEightTextItem.decode("")));
            useWebView = getIntent().getBooleanExtra(y.G(""), false);
        }
    }


    /**
     * Sends a request for one notice and fills the content view from the reply; nothing is shown
     * if parsing fails.
     */
    private void loadNotice(final String dataCode) {
        NetRequest request = new NetRequest(ListInvestinfoBalanceEightTextItem.decode(""), false, y.G(""));
        // The notice code goes into a fixed 18-character field of the request.
        request.writeStringField(dataCode, 18);


        // The Handler is created on the calling thread, which is the main thread when called from
        // onCreate.
        request.sendWithListener(new Handler(), new ActionCallback() {
            @Override
            public void onAction(NetRequest request) {

                PacketBuffer buffer = request.getPrimary();
                try {

                    // The read layout must be selected before the primary buffer is read, or the
                    // offsets below do not line up.
                    request.selectReadLayout(HeaderRegistry.cancelHeader);
                    // The first 5 characters hold the total length as decimal text; non-numeric
                    // text throws NumberFormatException, which the catch below absorbs.
                    int packetLength = Integer.parseInt(buffer.readStringAt(5));

                    // Skips 82 characters of header, then reads the body as length minus 82; e.g.
                    // a length of 500 yields a 418-character body.
                    buffer.skip(82);

                    String content = buffer.readStringAt(packetLength - 2 - 80);

                    // Plain text gets three substitutions: the first is a literal replace and the
                    // other two are regex replaceAll calls. The HTML body is passed through
                    // untouched.
                    final String finalContent = !useWebView
                            ? content.replace(CommonUtils2.xorDecode(""), AccountRecord.decode(""))
                                    .replaceAll(CommonUtils2.xorDecode(""), AccountRecord.decode(""))
                                    .replaceAll(CommonUtils2.xorDecode(""), AccountRecord.decode(""))
                            : content;

                    // The callback may not run on the UI thread, so view changes are posted to it.
                    MarketConditionNoticeDetailActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Exactly one of the two views is made visible, so a stale view never
                            // overlays the new content.
                            if (useWebView) {
                                contentView.setVisibility(View.GONE);
                                webView.setVisibility(View.VISIBLE);
                                // A null base URL and a null history URL are passed, so the HTML
                                // is loaded with no origin of its own.
                                webView.loadDataWithBaseURL(null, finalContent, StatSheet.xorText(""), Packet.decode(""), null);
                            } else {
                                contentView.setVisibility(View.VISIBLE);
                                webView.setVisibility(View.GONE);
                                contentView.setText(finalContent);
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();

                }

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home/up button closes the screen, and the event is still forwarded to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_notice_detail;
    }
}
