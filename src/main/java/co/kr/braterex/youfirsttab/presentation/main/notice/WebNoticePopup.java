package co.kr.braterex.youfirsttab.presentation.main.notice;

import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;

public class WebNoticePopup extends Dialog {
    final String noticeId;

    public WebNoticePopup(Context context, String noticeId, String title, String url) {
        super(context);
        this.noticeId = noticeId;
        setTitle(title);
        WebView webView = new WebView(context);
        webView.loadUrl(url);
        setContentView(webView);
    }
}
