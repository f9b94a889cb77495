/*
 * Shows a paged table of volatility records. The table has a fixed left column of item names and a
 * right part that scrolls horizontally. setResumed builds a request from the two radio groups and
 * the paging state, and responseCallback parses each page into VIData rows that it appends to
 * items; both adapters draw from that one list. The touch listeners forward gestures between the
 * two ListViews, and the leftTouched and rightTouched flags mark which side started a gesture, so
 * the lists move together. The table reloads from the first page when a radio button changes, or
 * when a matching event bus code arrives while the fragment is visible; scrolling near the end
 * fetches the next page.
 */
package co.kr.braterex.youfirsttab.presentation.investInformation.variability;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.certification.Message2;
import co.kr.braterex.youfirsttab.module.library.widget.CustomHorizontalScrollView;
import co.kr.braterex.youfirsttab.module.library.widget.OnScrollChangedListener;
import co.kr.braterex.youfirsttab.module.net.ErrorCallback;
import co.kr.braterex.youfirsttab.module.net.EventBus2;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.module.settings.Subscription;
import co.kr.braterex.youfirsttab.presentation.investInformation.InvestListSelectedPopup;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseFragment;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.model.StackObject;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.protocol.investinfo.ViListRecord;
import co.kr.braterex.youfirsttab.protocol.investinfo.ViListTr;
import co.kr.braterex.youfirsttab.util2.MainHandler;

import app.core.FormatUtils;
import fcl.dialog.ProgressAlertDialog;
import fcl.ui.widget.ExtListView;

import java.util.ArrayList;

import wings.adapter.ListRowProvider;
import wings.codec.StringEscape;
import wings.net.NetworkUtils;

public class VariabilityItemFragment extends BaseFragment {

    /**
     * Arrow image whose drawable the horizontal scroll listener switches at the two ends of the
     * scroll range.
     */
    @BindView(R.id.scroll_indicator)
    ImageView scrollIndicator;

    /**
     * Event bus subscriber, registered in onCreateView and removed in onDestroyView; it triggers a
     * full reload.
     */
    private ErrorCallback       priceListener;
    /**
     * Receives every page response; it clears loading and appends the parsed rows to items.
     */
    private NetRequestTask      responseCallback;
    private RadioGroup.OnCheckedChangeListener radioListener;
    private AbsListView.OnScrollListener scrollListener;
    private AdapterView.OnItemClickListener itemClickListener;
    private View.OnTouchListener headerTouchListener;
    private View.OnTouchListener leftTouchListener;
    private View.OnTouchListener rightTouchListener;

    private CustomHorizontalScrollView  scrollView;
    private ExtListView         leftList, rightList;
    private LeftAdapter         leftAdapter;
    private RightAdapter        rightAdapter;
    /**
     * Gesture ownership flags shared by the three touch listeners. rightTouched means a gesture
     * began on the left list and is being mirrored to the right one, and leftTouched means the
     * reverse. They also stop a forwarded event from being forwarded back.
     */
    private boolean             leftTouched, rightTouched;
    /**
     * Starts empty, so setResumed refuses a next-page call until the first reset has set it.
     */
    private String          requestKey;
    /**
     * True while a request is in flight. setResumed returns at once while it is set, and
     * onResponse clears it for every result.
     */
    private boolean loading;
    /**
     * Paging mode from the last response, reset to '0'. The value '1' marks the last page and
     * stops further requests.
     */
    private char pageCursor;
    /**
     * Continuation code from the last response, sent with the next page request; a reset empties
     * it.
     */
    private String nextToken;
    /**
     * The only backing list for both adapters, so row i on the left and row i on the right always
     * show the same record.
     */
    private ArrayList<VIData> items = new ArrayList<VIData>();

    /**
     * Shown when a request starts, and dismissed on success or on an unmatched result code.
     */
    private ProgressAlertDialog progressDialog4;
    private RadioGroup tradeRadioGroup;     //시간외 정규 구분
    private RadioGroup marketRadioGroup;    //KOSPI KOSDAQ 구분

    /**
     * Every listener is built here, before any view exists. A listener touches views only when
     * invoked, which happens after onCreateView has assigned them.
     */
    public VariabilityItemFragment() {
        super();
        requestKey = "";

        this.priceListener = new ErrorCallback() {
            @Override
            public void onError(String code, Object errInfo) {
                // Reacts only to the code it was subscribed under, and only while the fragment is
                // visible.
                if (StackObject.decodeText("").equals(code) == false)
                    return;
                if (isFragmentVisible() == false)
                    return;
                // Posted to the main handler because setResumed changes adapters and shows a
                // dialog.
                MainHandler.getMainHandler().post(() -> setResumed(true));
            }
        };

        this.radioListener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A change in either group discards the current rows and queries again from the
                // first page.
                setResumed(true);
            }
        };

        this.responseCallback = new NetRequestTask() {
            @Override
            public void onResponse(NetRequest request) throws Exception {
                // Cleared before the result is examined, so the next setResumed call can run
                // whatever the outcome.
                loading = false;
                switch (request.getError()) {
                    case FAILURE:
                        request.handleResponseText((String[]) null);
                        break;

                    case SUCCESS:
                        // Paging state is saved before parsing, so the next scroll-triggered
                        // request continues after this page.
                        pageCursor = request.getMode();
                        nextToken = request.getPageCode();

                        ArrayList<Object> recordArray = (ArrayList<Object>) request.getResponseData();

                        // The records are a list of rows, and each row is a list of fields indexed
                        // by the ViListRecord.Response ordinals.
                        ArrayList<ArrayList<Object>> dataArr = (ArrayList<ArrayList<Object>>) recordArray.get(ViListTr.Response.RECORDS.ordinal());
                        int dataNum = dataArr.size();
                        ArrayList<VIData> dataList = new ArrayList<>();
                        for (int i = 0; i < dataNum; i++) {
                            ArrayList<Object> data = dataArr.get(i);
                            VIData vi = new VIData();

                            //종목명
                            vi.itemName = ((String) data.get(ViListRecord.Response.ITEM_NAME.ordinal())).trim();
                            //날짜
                            vi.date = (String) data.get(ViListRecord.Response.DATE.ordinal());
                            // Keeps only the first six characters of the date text.
                            vi.date = vi.date.substring(0 , 6);
                            //현재가
                            vi.price = FormatUtils.formatInteger((Integer) data.get(ViListRecord.Response.CURRENT_PRICE.ordinal()));
                            //등락율
                            float fRate = ((Double) data.get(ViListRecord.Response.RATE.ordinal())).floatValue();
                            // The float value is formatted with the ListRowProvider pattern and a
                            // Subscription suffix is appended. RightAdapter later picks the text
                            // colour from the leading characters of this result.
                            vi.rate = String.format(ListRowProvider.decodeString(""), fRate) + Subscription.decode("");
                            //기준 액션가
                            vi.basePrice = FormatUtils.formatInteger((Integer) data.get(ViListRecord.Response.BASE_PRICE.ordinal()));
                            //액션 가격
                            vi.actionPrice = FormatUtils.formatInteger((Integer) data.get(ViListRecord.Response.ACTION_PRICE.ordinal()));
                            //괴리율
                            float fDisRatio = ((Double) data.get(ViListRecord.Response.DISPARATE_RATIO.ordinal())).floatValue();
                            vi.disparateRatio = String.format(ListRowProvider.decodeString(""), fDisRatio)
                                                + Subscription.decode("");
                            //발동시간
                            int iTime = Integer.parseInt(data.get(ViListRecord.Response.ACTION_TIME.ordinal()).toString());
                            // The integer is cut into three two-digit groups above its last three
                            // digits, which are dropped. For 93015000 the groups are
                            // 93015000/10000000 = 9, 930 % 100 = 30 and 93015 % 100 = 15.
                            vi.actionTime = String.format(ListRowProvider.decodeString(""),
                                                        iTime/10000000, (iTime/100000) % 100, (iTime/1000) % 100);
                            //해제시간
                            int iReleaseTime = Integer.parseInt(data.get(ViListRecord.Response.RELEASE_TIME.ordinal()).toString());
                            // Same split for the release time, but formatted with the Subscription
                            // pattern.
                            vi.releaseTime = String.format(Subscription.decode(""),
                                                        iReleaseTime/10000000, (iReleaseTime/100000) % 100, (iReleaseTime/1000) % 100);
                            //발동구분
                            String applyType = (String) data.get(ViListRecord.Response.APPLY_TYPE.ordinal());
                            // Maps the raw code to display text; any code that is not matched
                            // falls through to the last branch.
                            if(applyType.equals(ListRowProvider.decodeString("")))
                                vi.applyType = Subscription.decode("");
                            else
                                vi.applyType = ListRowProvider.decodeString("");
                            //발동구분2
                            String applyType2 = (String) data.get(ViListRecord.Response.APPLY_TYPE2.ordinal());
                            if(applyType2.equals(Subscription.decode("")))
                                vi.applyType2 = ListRowProvider.decodeString("");
                            else if(applyType2.equals(Subscription.decode("")))
                                vi.applyType2 = ListRowProvider.decodeString("");
                            else
                                vi.applyType2 = Subscription.decode("");
                            // Rows are collected locally and added to items only after the whole
                            // page has parsed, so an exception in a cast or parse leaves items
                            // unchanged.
                            dataList.add(vi);
                        }

                        for (VIData data : dataList)
                            items.add(data);

                        // The dialog is shared across requests, so it is dismissed only if it is
                        // still showing.
                        if (progressDialog4.isShowing())
                            progressDialog4.dismiss();

                        // Both adapters are notified together so that the two columns keep the
                        // same row count.
                        leftAdapter.notifyDataSetChanged();
                        rightAdapter.notifyDataSetChanged();
                        break;

                    // Other result codes only close the dialog; rows and paging state stay as they
                    // were.
                    default:
                        if (progressDialog4.isShowing())
                            progressDialog4.dismiss();
                        break;
                }
            }
        };

        // Attached to the horizontal scroll view; a touch there ends any mirrored list gesture.
        this.headerTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                rightTouched = false;
                leftTouched = false;

                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        break;

                    case MotionEvent.ACTION_DOWN:
                        break;

                    // Aligns the right list with the left one, using the left list's first visible
                    // position and the top offset of its first child. The offset is negative when
                    // that row is partly scrolled off, so both columns show the same rows at the
                    // same height.
                    case MotionEvent.ACTION_MOVE:
                        {
                            // 왼쪽 리스트뷰의 현재 위치를 잡아왔다.
                            int position = leftList.getFirstVisiblePosition();

                            //첫번째 View를 가져왔다. 리사이클되므로 0번 인덱스지만, 실제로는 여러개가 있을수 있다.
                            View v0 = leftList.getChildAt(0);

                            //없으면 0(top)
                            int top = (v0 == null) ? 0 : v0.getTop();

                            //right 에 셋팅해준다.
                            rightList.setSelectionFromTop(position, top);
                        }
                        break;

                    case MotionEvent.ACTION_CANCEL:
                        break;
                }

                // Returning false lets each view still handle the event itself after the listener.
                return false;
            }
        };

        // Mirrors a gesture that starts on the left list onto the right list.
        this.leftTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // The event is forwarded before rightTouched is cleared, so the right
                        // listener still sees the flag and does not send the event back.
                        if (leftTouched == false) {
                            rightList.dispatchTouchEvent(event);
                            rightTouched = false;
                        }
                        break;

                    case MotionEvent.ACTION_DOWN:
                        // rightTouched is set before dispatching, so the right listener skips its
                        // own forwarding for this forwarded DOWN.
                        if (leftTouched == false) {
                            rightTouched = true;
                            rightList.dispatchTouchEvent(event);
                        }
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Moves are mirrored only for a gesture that began on this list.
                        if (rightTouched == true)
                            rightList.dispatchTouchEvent(event);
                        break;

                    case MotionEvent.ACTION_CANCEL:
                        break;
                }

                return false;
            }
        };

        // Mirror image of leftTouchListener, with the lists and flags swapped.
        this.rightTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        if (rightTouched == false) {
                            leftList.dispatchTouchEvent(event);
                            leftTouched = false;
                        }
                        break;

                    case MotionEvent.ACTION_DOWN:
                        if (rightTouched == false) {
                            leftTouched = true;
                            leftList.dispatchTouchEvent(event);
                        }
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (leftTouched == true)
                            leftList.dispatchTouchEvent(event);
                        break;

                    case MotionEvent.ACTION_CANCEL:
                        break;
                }

                return false;
            }
        };

        this.scrollListener = new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Asks for the next page once the last visible row reaches the second-to-last
                // item. With 50 rows, a first visible row of 41 and 8 rows visible give 41 + 8 =
                // 49 >= 49. Both lists report here, but the loading flag keeps this to one
                // request.
                if (firstVisibleItem + visibleItemCount >= items.size() - 1) {
                    setResumed(false);
                }
            }
        };

        this.itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions map straight into items, because both adapters list items in order.
                VIData itemData = items.get(position);

                new InvestListSelectedPopup(getActivity(), itemData.itemName, itemData.date).show();
            }
        };
    }

    /**
     * setResumed(true) runs last because it reads both radio groups, shows progressDialog4 and
     * notifies both adapters, all of which are assigned above it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_variability_item, container, false);
        ButterKnife.bind(this, view);

        // Paired with unregisterListener in onDestroyView.
        registerListener();

        this.tradeRadioGroup = (RadioGroup)view.findViewById(R.id.invest_vi_radio_trade);
        this.marketRadioGroup = (RadioGroup)view.findViewById(R.id.invest_vi_radio_market);
        this.scrollView = (CustomHorizontalScrollView) view.findViewById(R.id.invest_vi_table_right_scroll);
        this.leftList = (ExtListView)view.findViewById(R.id.invest_vi_table_left);
        this.rightList = (ExtListView)view.findViewById(R.id.invest_vi_table_right);
        this.progressDialog4 = new ProgressAlertDialog(null, NetworkUtils.decodeString(""), 0, 100, null, null);

        // Lets the right list take part in nested scrolling with an enclosing scrolling parent.
        ViewCompat.setNestedScrollingEnabled(this.rightList, true);

        this.tradeRadioGroup.setOnCheckedChangeListener(this.radioListener);
        this.marketRadioGroup.setOnCheckedChangeListener(this.radioListener);

        this.leftAdapter = new LeftAdapter();
        this.rightAdapter = new RightAdapter();
        this.leftList.setAdapter(leftAdapter);
        this.rightList.setAdapter(rightAdapter);

        this.scrollView.setOnTouchListener(this.headerTouchListener);
        this.leftList.setOnTouchListener(this.leftTouchListener);
        this.rightList.setOnTouchListener(this.rightTouchListener);
        this.leftList.setOnScrollListener(this.scrollListener);
        this.rightList.setOnScrollListener(this.scrollListener);
        // Only the right list handles item clicks; touches on the left list are mirrored to it.
        this.rightList.setOnItemClickListener(this.itemClickListener);

        // Updates the arrow only at the two ends of the range. A scroll of 0 shows the next image,
        // and a scroll equal to the child width minus the viewport width shows the previous image;
        // positions in between keep the last image.
        this.scrollView.setOnScrollChangedListener(new OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                View view = scrollView.getChildAt(0);
                int diff = (view.getMeasuredWidth() - scrollView.getMeasuredWidth());

                if (scrollView.getScrollX() == 0) {
                    scrollIndicator.setImageResource(R.drawable.btn_nextt_scroll);
                }else if (scrollView.getScrollX() ==  diff) {
                    scrollIndicator.setImageResource(R.drawable.btn_prev_scroll);
                }
            }
        });

        // Loads the first page as soon as the view is built.
        setResumed(true);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Removes the bus subscription before the views are torn down, so priceListener stops
        // receiving events.
        unregisterListener();
        super.onDestroyView();
    }

    public void registerListener() {
        EventBus2.getInstance().subscribe(StackObject.decodeText(""), this.priceListener);
    }

    public void unregisterListener() {
        // Must use the same code that registerListener subscribed with.
        EventBus2.getInstance().unsubscribe(this.priceListener, StackObject.decodeText(""));
    }

    @Override
    public void onFragmentVisible() {

    }

    @Override
    public void onFragmentInvisible() {

    }

    /**
     * Sends a list request. With reset true it clears the rows and paging state and queries from
     * the first page; with reset false it asks for the next page using the saved pageCursor and
     * nextToken.
     */
    private void setResumed(boolean reset) {
        // Keeps at most one request in flight; a reset asked for in the meantime is not queued.
        if (this.loading == true)
            return;

        if (reset) {
            this.items.clear();
            this.requestKey = NetworkUtils.decodeString("");

            this.pageCursor = '0';
            this.nextToken = "";
            this.leftAdapter.notifyDataSetChanged();
            this.rightAdapter.notifyDataSetChanged();
        }

        // A next-page call before any reset has nothing to continue from and is ignored.
        if (!reset && this.requestKey.equals(""))
            return;

        // Also checked after a reset, which has just set '0', so in effect it only blocks
        // next-page calls.
        if(this.pageCursor == '1')      //종목의 마지막번호일 경우는 요청하지 않는다.
            return;

        // Set before sending, so scroll callbacks that arrive during the request are ignored.
        this.loading = true;
        if (progressDialog4.isShowing() == false) {
            progressDialog4.show();
        }

        // The request carries pageCursor and nextToken, which are '0' and empty on a reset.
        NetRequest request = new NetRequest(StackObject.decodeText(""), false, NetworkUtils.decodeString(""), false, null, this.pageCursor, this.nextToken);

        // Writes one field for each radio group; if neither button of a group is checked, nothing
        // is written for that group.
        switch (tradeRadioGroup.getCheckedRadioButtonId()) {
            case R.id.invest_vi_radio_trade_overtime:
                request.writeStringFlush(NetworkUtils.decodeString(""), 1);
                break;

            case R.id.invest_vi_radio_trade_normal:
                request.writeStringFlush(StackObject.decodeText(""), 1);
                break;
        }

        switch (marketRadioGroup.getCheckedRadioButtonId()) {
            case R.id.invest_vi_radio_market_kosdaq:
                request.writeStringFlush(NetworkUtils.decodeString(""), 1);
                break;

            case R.id.invest_vi_radio_market_kospi:
                request.writeStringFlush(StackObject.decodeText(""), 1);
                break;
        }
        // Page size of 50 rows per request.
        request.writeIntField(50, 4);				//조회건수

        request.setSilent(true);
        // The response goes to responseCallback; ViListTr, built with HeaderRegistry.cancelHeader,
        // describes the transaction.
        request.sendRequest(MainHandler.getMainHandler(), this.responseCallback, new ViListTr(HeaderRegistry.cancelHeader));
    }

    /**
     * One parsed row with every field already formatted as display text, so the adapters only set
     * strings.
     */
    private static class VIData {
        public String itemName;     //종목명
        public String date;         //날짜
        public String price;        //현재가
        public String rate;         //등락율
        public String basePrice;    //기준 액션가
        public String actionPrice;  //액션가격
        public String disparateRatio; //괴리율
        public String actionTime;   //발동시간
        public String releaseTime;  //해지시간
        public String applyType;       //발동구분
        public String applyType2;       //발동구분2
    }
    /**
     * Draws the fixed name column from items. getItem returns null and getItemId returns 0, so
     * rows are read from items directly.
     */
    private class LeftAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Reuses the recycled row view when one is given, so every property set below has to
            // be set again for each row.
            if (view == null) {
                view = View.inflate(getActivity(), R.layout.list_item_invest_vi_left, null);
            }
            // Odd rows get a light grey background and even rows white, the same striping as in
            // RightAdapter.
            if (position % 2 == 1) {
                view.setBackgroundColor(Color.rgb(0xfa, 0xfa, 0xfa));
            } else {
                view.setBackgroundColor(Color.rgb(0xff, 0xff, 0xff));
            }
            TextView name = (TextView)view.findViewById(R.id.invest_vi_item_name);
            name.setText(items.get(position).itemName);
            return view;
        }
    }

    /**
     * Draws the scrolling columns for the same items, with the same striping, so its rows line up
     * with LeftAdapter's.
     */
    private class RightAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = View.inflate(getActivity(), R.layout.list_item_invest_vi_right, null);
            }
            if (position % 2 == 1) {
                view.setBackgroundColor(Color.rgb(0xfa, 0xfa, 0xfa));
            } else {
                view.setBackgroundColor(Color.rgb(0xff, 0xff, 0xff));
            }

            TextView price = (TextView)view.findViewById(R.id.invest_vi_current_price);
            price.setText(items.get(position).price);
            TextView rate = (TextView)view.findViewById(R.id.invest_vi_rate);
            rate.setText(items.get(position).rate);
            // The colour comes from the leading characters of the formatted rate, with tintLight
            // when neither prefix matches. It is set on every bind because the view is recycled.
            if (items.get(position).rate.startsWith(Message2.xorText(""))) {
                rate.setTextColor(FormatUtils.tintMid);
            } else if (items.get(position).rate.startsWith(StringEscape.unscramble(""))) {
                rate.setTextColor(FormatUtils.tintDark);
            } else {
                rate.setTextColor(FormatUtils.tintLight);
            }
            TextView basePrice = (TextView)view.findViewById(R.id.invest_vi_base_action_price);
            basePrice.setText(items.get(position).basePrice);
            TextView actionPrice = (TextView)view.findViewById(R.id.invest_vi_action_price);
            actionPrice.setText(items.get(position).actionPrice);
            TextView disparateRatio = (TextView)view.findViewById(R.id.invest_vi_disparate_ratio);
            disparateRatio.setText(items.get(position).disparateRatio);
            // Same colour rule, applied to the disparate ratio.
            if (items.get(position).disparateRatio.startsWith(Message2.xorText(""))) {
                disparateRatio.setTextColor(FormatUtils.tintMid);
            } else if (items.get(position).disparateRatio.startsWith(StringEscape.unscramble(""))) {
                disparateRatio.setTextColor(FormatUtils.tintDark);
            } else {
                disparateRatio.setTextColor(FormatUtils.tintLight);
            }
            TextView actionTime = (TextView)view.findViewById(R.id.invest_vi_action_time);
            actionTime.setText(items.get(position).actionTime);
            TextView releaseTime = (TextView)view.findViewById(R.id.invest_vi_release_time);
            releaseTime.setText(items.get(position).releaseTime);
            TextView applyType = (TextView)view.findViewById(R.id.invest_vi_apply_type);
            applyType.setText(items.get(position).applyType);
            TextView applyType2 = (TextView)view.findViewById(R.id.invest_vi_apply_type2);
            applyType2.setText(items.get(position).applyType2);

            return view;
        }
    }
}
