/*
 * Shows the detail of one notice. onCreate fills the title and subtitle views from the launching
 * intent and reads two identifiers from it, then passes them to loadNotice. loadNotice sends a
 * request, and its callback reads the notice body out of the response buffer. Depending on the
 * body's prefix, the callback shows it in a WebView or as plain text in a TextView, hiding the
 * other view. The toolbar home button closes the activity.
 */
package co.kr.braterex.youfirsttab.presentation.customerCenter;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.net.PacketBuffer;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.presentation.common_ui.BaseToolbarActivity;
import co.kr.braterex.youfirsttab.presentation.favorite.stock.list.FavoriteEditItem;
import co.kr.braterex.youfirsttab.presentation.personalInfomation.AssistantCode;
import co.kr.braterex.youfirsttab.protocol.api.notice.RAPI_VIS80110;
import co.kr.braterex.youfirsttab.protocol.apiraw.RAPI_Base;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;

import app.core.ToastHelper;
import app.net.RequestWriter;
import fcl.ui.misc.UiStrings;

public class NoticeDetailActivity extends BaseToolbarActivity {
    TextView titleView = null;
    TextView subtitleView = null;
    TextView textView = null;
    WebView webView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(UiStrings.decodeString(""));

        titleView = (TextView) findViewById(R.id.view_inlist_title);
        subtitleView = (TextView) findViewById(R.id.view_inlist_subtitle);
        textView = (TextView) findViewById(R.id.view_inlist_text);

        // Setting a plain WebViewClient makes links followed inside this WebView instead of being
        // handed to another app. Zoom is enabled so long bodies can be scaled.
        webView = (WebView) findViewById(R.id.view_inlist_webview);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);

        // Without an intent there is nothing to load, so a toast is shown and the activity closes.
        if (getIntent() != null) {
            String title = getIntent().getStringExtra(AssistantCode.decodeString(""));
            titleView.setText(title);

            String subtitle = getIntent().getStringExtra(UiStrings.decodeString(""));
            subtitleView.setText(subtitle);

            String seq = getIntent().getStringExtra(AssistantCode.decodeString(""));
            // getIntExtra returns the default 0 when the extra is absent, and the check below
            // treats 0 as missing.
            int id = getIntent().getIntExtra(UiStrings.decodeString(""), 0);

            // A missing seq or a zero id closes the screen before any request is sent.
            if (titleView == null || subtitleView == null || seq == null || id == 0) {
                finish();
                return;
            }
            loadNotice(seq, id);
        }
        else {
            ToastHelper.getInstance().showToast((CharSequence) AssistantCode.decodeString(""));
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();

        // Home finishes the activity, but the item is still passed to super so the base toolbar
        // handling runs too.
        if (itemId == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the request from seq and id and starts it with execute(). Only the listener below
     * touches the views, once the request has finished.
     */
    public void loadNotice(String seq, int id) {

        new RAPI_VIS80110(seq, id, new RAPI_Base.RAPIFinishedListener() {
            @Override
            public void onFinished(NetRequest sock) {
                int index = 0;

                // Picks the read layout before the primary buffer is taken, so the reads below go
                // through that layout.
                sock.selectReadLayout(HeaderRegistry.cancelHeader);

                PacketBuffer buffer = sock.getPrimary();

                // skip the fixed-length fields before the body length
                index = 87;
                buffer.skip(index);

                // Together with the first skip this moves 87 + 735 = 822 positions in, which is
                // where the body's length field starts.
                index = 735;
                buffer.skip(index);

                // 본문 parseInt
                try {
                    // The length is an 8-character decimal field. For example, "00000120" makes
                    // the next read take 120 characters. A non-numeric field throws
                    // NumberFormatException, which the catch below handles.
                    String size = buffer.readStringAt(8);
                    String content = "";
                    content = buffer.readStringAt(Integer.parseInt(size));
                    content = content.trim();

                    StringBuilder contentBuilder = new StringBuilder();
                    contentBuilder.append(content);

                    String tempStr = contentBuilder.toString();

                    // The prefix test on the trimmed body decides the view: a match loads the body
                    // into the WebView with no base URL, and anything else goes to the TextView.
                    if (tempStr.startsWith(RequestWriter.xorDecode(""))) {
                        textView.setVisibility(View.GONE);
                        webView.setVisibility(View.VISIBLE);
                        webView.loadDataWithBaseURL(null, contentBuilder.toString(), FavoriteEditItem.xorDecode(""),  RequestWriter.xorDecode(""), null);
                    } else {
                        webView.setVisibility(View.GONE);
                        textView.setVisibility(View.VISIBLE);

                        // Text mode adds a fixed decoded suffix after the body before showing it.
                        contentBuilder.append(FavoriteEditItem.xorDecode(""));
                        textView.setText(contentBuilder.toString());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).execute();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_notice_detail;
    }


}
