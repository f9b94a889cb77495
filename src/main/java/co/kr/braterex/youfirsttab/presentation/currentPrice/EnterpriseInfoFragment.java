/*
 * Shows a web page for the current stock in one WebView, with four buttons that choose which page
 * UrlBuilder builds from the tab index and stock code. The view tree is built once, and a
 * simulated click on the first button selects tab 0 and loads it. Each time the fragment becomes
 * visible it registers for EventBus events and reloads the selected tab, so a code changed
 * meanwhile is picked up. A matching market event reloads the same way, and FnWebClient keeps link
 * navigation inside the WebView.
 */
package co.kr.braterex.youfirsttab.presentation.currentPrice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.master.RecentStockManager;
import co.kr.braterex.youfirsttab.manager.master.MarketEventType;
import co.kr.braterex.youfirsttab.module.net.UrlBuilder;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseFragment;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.eventbus.TEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EnterpriseInfoFragment extends BaseFragment {
    private Button fnguideButton;
    private Button potalButton1;
    private Button potalButton2;
    private Button potalButton3;
    private FnWebClient webClient;
    private WebView webView;
    /**
     * Cached across onCreateView calls so the WebView and its loaded page are reused.
     */
    private View rootView = null;
    /**
     * Index passed to UrlBuilder.buildUrl: 0 for the first button, then 1 to 3 for the others; it
     * persists across visibility changes.
     */
    private int selectedTab = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, 1);
            rootView = inflater.inflate(R.layout.fragment_currentprice_enterprise, null);
            rootView.setLayoutParams(layoutParams);

            this.fnguideButton = (Button) rootView.findViewById(R.id.fnguide_fn_button);
            this.fnguideButton.setOnClickListener(tabClickListener);
            this.potalButton1 = (Button) rootView.findViewById(R.id.potal_btn1);
            this.potalButton1.setOnClickListener(tabClickListener);
            this.potalButton2 = (Button) rootView.findViewById(R.id.potal_btn2);
            this.potalButton2.setOnClickListener(tabClickListener);
            this.potalButton3 = (Button) rootView.findViewById(R.id.potal_btn3);
            this.potalButton3.setOnClickListener(tabClickListener);

            webClient = new FnWebClient();

            webView = (WebView) rootView.findViewById(R.id.webview_fn);
            webView.getSettings().setJavaScriptEnabled(true);

            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

            //최초 시작은 너비에 맞게 자동으로 시작.
            webView.setInitialScale(1);

            //확대/축소기능 켬.
            webView.getSettings().setSupportZoom (true);
            // Fixes text at 100 percent so the system font scale does not enlarge page text.
            webView.getSettings().setTextZoom (100);
            webView.getSettings().setBuiltInZoomControls(true);

            //시작시 너비에 맞게 사이즈 viewport 축소
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);

            //LocalStorage 사용
            webView.getSettings().setDomStorageEnabled(true);

            //WebView 최적화: 텍스트 크기조절
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

            webView.setWebViewClient(webClient);

            // The simulated click runs tabClickListener, which selects tab 0 and loads its URL.
            fnguideButton.performClick();//최초 실행시에는 fnguide부터.
        }
        return rootView;
    }

    /**
     * Reads the code at call time, so the page follows whatever stock RecentStockManager holds
     * now, on the tab last chosen.
     */
    private void loadCurrentUrl() {
        String code = RecentStockManager.getInstance().getCurrentStock().getCode();
        String url = UrlBuilder.buildUrl(selectedTab, code);
        webView.loadUrl(url);
    }

    @Override
    public void onFragmentInvisible() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * No threadMode is given, so EventBus delivers this on the thread that posted the event.
     */
    @Subscribe
    public void onMarketEvent(TEvent event) {
        if(MarketEventType.decode("").equals(event.getMessage())) {
            loadCurrentUrl();
        }
    }

    @Override
    public void onFragmentVisible() {
        EventBus.getDefault().register(this);
        loadCurrentUrl();
    }

    // Keeps every navigation inside this WebView.
    private class FnWebClient extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Loading the URL here and returning true stops the system from handing the link to
            // another app.
            view.loadUrl(url);
            return true;
        }
    }

    View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // All four buttons are cleared first so exactly one ends up selected; an unknown id
            // leaves selectedTab as it was with no button selected.
            String code = RecentStockManager.getInstance().getCurrentStock().getCode();
            fnguideButton.setSelected(false);
            potalButton1.setSelected(false);
            potalButton2.setSelected(false);
            potalButton3.setSelected(false);

            switch (v.getId()) {
                case R.id.fnguide_fn_button:
                    selectedTab = 0;
                    fnguideButton.setSelected(true);
                    break;
                case R.id.potal_btn1:
                    selectedTab = 1;
                    potalButton1.setSelected(true);
                    break;
                case R.id.potal_btn2:
                    selectedTab = 2;
                    potalButton2.setSelected(true);
                    break;
                case R.id.potal_btn3:
                    selectedTab = 3;
                    potalButton3.setSelected(true);
                    break;
            }
            String url = UrlBuilder.buildUrl(selectedTab, code);
            webView.loadUrl(url);
        }
    };

}
