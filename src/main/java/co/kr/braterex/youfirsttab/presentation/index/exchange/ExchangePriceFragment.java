/*
 * Shows exchange rates as two side-by-side lists: a fixed left list of country names and a
 * horizontally scrolling right list of five rates per row. onCreateView binds the views,
 * subscribes a refresh listener on EventBus2, wires both adapters and fires the first
 * requestPrices. Each response passes through updateRows, which rebuilds both adapters row by row
 * so index i on the left always matches index i on the right. A scroll listener swaps the
 * indicator image at either end of the scroll range, and onDestroyView unsubscribes so bus events
 * stop starting requests.
 */
package co.kr.braterex.youfirsttab.presentation.index.exchange;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.util2.MainHandler;
import co.kr.braterex.youfirsttab.module.certification.Caption;
import co.kr.braterex.youfirsttab.module.certification.SessionRecord;
import co.kr.braterex.youfirsttab.module.certification.StatSheet;
import co.kr.braterex.youfirsttab.module.common.CommonUtils;
import co.kr.braterex.youfirsttab.module.common.ListExchangeTextAdapter;
import co.kr.braterex.youfirsttab.module.common.ListOneTextAdapter;
import co.kr.braterex.youfirsttab.module.library.rootbeer.RootBeer;
import co.kr.braterex.youfirsttab.module.library.widget.CustomHorizontalScrollView;
import co.kr.braterex.youfirsttab.module.library.widget.OnScrollChangedListener;
import co.kr.braterex.youfirsttab.module.net.ErrorCallback;
import co.kr.braterex.youfirsttab.module.net.EventBus2;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseFragment;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.protocol.index.ExchangePriceProtocol;
import co.kr.braterex.youfirsttab.protocol.index.ExchangeRateProtocol;

import app.core.FormatUtils;

import fcl.ui.widget.ExtListView;

import java.util.ArrayList;

public class ExchangePriceFragment extends BaseFragment {

    // View
    @BindView(R.id.scroll_indicator)
    ImageView scrollIndicator;

    // Handler
    private final Handler handler = new Handler();

    // List View
    ExtListView leftList = null;
    ExtListView rightList = null;

    // Scroll View
    CustomHorizontalScrollView scrollView = null;

    // Adapter & Data
    ListOneTextAdapter leftAdapter = null;
    ListExchangeTextAdapter rightAdapter = null;
    /**
     * updateRows changes these lists only through the adapters' clear and add, never directly.
     */
    ArrayList<Caption> leftItems = null;
    ArrayList<SessionRecord> rightItems = null;


    /**
     * 새로고침 이벤트
     */
    private ErrorCallback refreshListener = (topic, data) -> {
        // Reacts only to the topic from StatSheet.xorText, the same topic addRefreshListener
        // subscribes to. It posts to the main handler so requestPrices starts on the main thread
        // whatever thread publishes the event.
        if (StatSheet.xorText("").equals(topic)) {
            MainHandler.getMainHandler().post(() -> {
                requestPrices();
            });
        }
    };

    /**
     * 초기화
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exchange_price, container, false);
        ButterKnife.bind(this,view);

        // Subscribing before the adapters exist is harmless, because the listener only posts its
        // work and that work runs after onCreateView returns.
        addRefreshListener();

        leftList = (ExtListView)view.findViewById(R.id.left_list);
        rightList = (ExtListView)view.findViewById(R.id.right_list);

        leftItems = new ArrayList<>();
        rightItems = new ArrayList<>();

        // ScrollView 스크롤 변화 감지 listener
        scrollView = (CustomHorizontalScrollView)view.findViewById(R.id.scroll_view);
        scrollView.setOnScrollChangedListener(new OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // scrollMax is the content width minus the viewport width: with 900px of content
                // in a 600px view it is 300, so scrollX 0 shows the next arrow and 300 shows the
                // previous arrow, while positions in between keep the last image.
                int scrollMax = scrollView.getChildAt(0).getMeasuredWidth() - scrollView.getMeasuredWidth();

                if(scrollView.getScrollX() == 0) {
                    scrollIndicator.setImageResource(R.drawable.btn_nextt_scroll_s);
                }
                else if(scrollView.getScrollX() == scrollMax) {
                    scrollIndicator.setImageResource(R.drawable.btn_prev_scroll_s);
                }
            }
        });

        // Both adapters start over empty lists, so no rows show until the first response arrives.
        leftAdapter = new ListOneTextAdapter(getActivity(), R.layout.list_exchange_left_item, leftItems);
        rightAdapter = new ListExchangeTextAdapter(getActivity(), R.layout.list_exchangeitem, rightItems);

        leftList.setAdapter(leftAdapter);
        rightList.setAdapter(rightAdapter);

        // 환율시세 요청
        requestPrices();

        return view;
    }

    @Override
    public void onDestroyView() {
        // Unsubscribes before the view is torn down so a later refresh event cannot start
        // requestPrices and then updateRows against destroyed views.
        removeRefreshListener();
        super.onDestroyView();
    }

    /**
     * 새로고침 Event 해제
     */
    public void removeRefreshListener() {
        // Removes refreshListener, passing the RootBeer.G_4 string as the second argument;
        // onDestroyView calls this to undo the subscribe made in onCreateView.
        EventBus2.getInstance().unsubscribe(refreshListener, RootBeer.G_4(""));
    }

    /**
     * 새로고침 Event 추가
     */
    public void addRefreshListener() {
        EventBus2.getInstance().subscribe(StatSheet.xorText(""), refreshListener);
    }

    /**
     * 환율 화면 visible 설정
     */
    @Override
    public void onFragmentVisible() {

    }

    /**
     * 환율 화면 invisible 설정
     */
    @Override
    public void onFragmentInvisible() {

    }

    /**
     * Data 갱신
     *
     * @param receiveItems - response data
     */
    void updateRows(ArrayList<ArrayList<?>> receiveItems) {

        // Both adapters are emptied first so a refresh replaces rows rather than appending them;
        // with an empty receiveItems the loop adds nothing and posts no refresh task.
        leftAdapter.clear();
        rightAdapter.clear();

        for(ArrayList<?> rowItem : receiveItems) {

            // Columns are read by the ordinal of ExchangeRateProtocol.Response, so reordering that
            // enum changes which cell each value comes from. The country is trimmed and, when it
            // starts with the StatSheet.xorText prefix, gets the RootBeer.G_4 suffix.
            String country = ((String)rowItem.get(ExchangeRateProtocol.Response.COUNTRY.ordinal())).trim();
            if(country.startsWith(StatSheet.xorText(""))) {
                country += RootBeer.G_4("");
            }

            // Each rate arrives as a Double, is narrowed to float and is formatted by
            // formatFloatCompact with false; a cell of any other type throws ClassCastException.
            String dealBaseRate 	= FormatUtils.formatFloatCompact( ((Double)rowItem.get(ExchangeRateProtocol.Response.DEAL_BASE_RATE.ordinal())).floatValue(), false);	// 매매기준율
            String sellRate		 	= FormatUtils.formatFloatCompact( ((Double)rowItem.get(ExchangeRateProtocol.Response.CASH_RATE.ordinal())).floatValue(), false);	// 현찰
            String remittanceRate 	= FormatUtils.formatFloatCompact( ((Double)rowItem.get(ExchangeRateProtocol.Response.REMITTANCE_RATE.ordinal())).floatValue(), false);	// 송금
            String billRate 		= FormatUtils.formatFloatCompact( ((Double)rowItem.get(ExchangeRateProtocol.Response.SELL_RATE.ordinal())).floatValue(), false);	// 매도
            String buyRate 		    = FormatUtils.formatFloatCompact( ((Double)rowItem.get(ExchangeRateProtocol.Response.BUY_RATE.ordinal())).floatValue(), false);	// 매수

            leftAdapter.add(new Caption(country));
            // SessionRecord receives the deal base, cash, remittance, sell and buy columns in that
            // order; sellRate holds the CASH_RATE column and billRate holds the SELL_RATE column.
            rightAdapter.add(new SessionRecord(dealBaseRate, sellRate, remittanceRate, billRate, buyRate));

            // A UI-thread task is posted after every row, and each one notifies both adapters and
            // calls CommonUtils.adjustListLayout with both lists and the scroll view, so the last
            // task posted sees all rows.
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    leftAdapter.notifyDataSetChanged();
                    rightAdapter.notifyDataSetChanged();

                    CommonUtils.adjustListLayout(leftList, rightList, scrollView);
                }
            });

        }
    }

    /**
     * 환율시세 요청
     */
    private void requestPrices() {
        // 서버에 요청
        final NetRequest request = new NetRequest(RootBeer.G_4(""), false, StatSheet.xorText(""));
        // Writes the byte 0x20, the ASCII space, with a count of 1 into the request before it is
        // sent.
        request.writeFill((byte) 0x20, 1);

        // sendRequest is given the fragment's handler, the callback and an ExchangePriceProtocol
        // built with HeaderRegistry.cancelHeader.
        request.sendRequest(handler, new NetRequestTask() {
            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(NetRequest request) {
                // Drops the response once the fragment is detached, because updateRows calls
                // getActivity().runOnUiThread.
                if (getActivity() == null) return;
                ArrayList<?> responseData = request.getResponseData();
                // All rows sit as one nested list at the ITEMS ordinal; the unchecked cast assumes
                // each row is itself an ArrayList.
                ArrayList<ArrayList<?>> receiveItems = (ArrayList<ArrayList<?>>) responseData.get(ExchangePriceProtocol.Response.ITEMS.ordinal());

                updateRows(receiveItems);
            }

        }, new ExchangePriceProtocol(HeaderRegistry.cancelHeader));
    }

}// end class
