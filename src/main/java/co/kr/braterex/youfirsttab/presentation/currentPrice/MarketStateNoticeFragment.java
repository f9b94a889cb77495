/*
 * Lists market-condition or notice entries for the current stock or ELW. Two radio buttons choose
 * the entry type, and tapping a row opens MarketConditionNoticeDetailActivity. reload and the
 * radio listener reset the paging state, clear the list and call requestPage. requestPage sends a
 * date-range query; its callback appends rows and keeps requesting while the server signals
 * continuation. When a query returns no data, requestPage moves the date window further back,
 * first by 10 offsets and then by 30, and after that appends an end entry. EventBus registration
 * lasts from onFragmentVisible to onFragmentInvisible, and a matching stock-change event triggers
 * reload.
 */
package co.kr.braterex.youfirsttab.presentation.currentPrice;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.master.RecentStockManager;
import co.kr.braterex.youfirsttab.module.common.ListTwoTextAdapter;
import co.kr.braterex.youfirsttab.module.certification.ItemListener;
import co.kr.braterex.youfirsttab.module.certification.ValueEntry;
import co.kr.braterex.youfirsttab.module.net.ErrorCallback;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.module.net.RunnableTask;
import co.kr.braterex.youfirsttab.presentation.currentPrice.elw.ElwCurrentPriceFragment;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.investor.adapter.ListFourteenTextItem;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.investor.adapter.ListInvestInfoTotalRightItem;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.program.adapter.ListInvestProgramTotalTwoTextItem;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseFragment;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.eventbus.TEvent;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.protocol.item.FieldCodes;
import co.kr.braterex.youfirsttab.protocol.item.ItemCodes;

import app.core.ToastHelper;
import app.net.PacketLayout;
import app.buffer.DateUtil;
import fcl.ui.widget.ExtListView;
import wings.net.http.HttpLoader;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MarketStateNoticeFragment extends BaseFragment {
    /**
     * Continuation page code returned by the last response; it is sent back with the next request
     * and cleared whenever paging restarts.
     */
    private String pageKey;
    /**
     * Continuation mode from the last response, where '0' means no more pages; before the first
     * response it holds the char default, not '0'.
     */
    private char continueFlag;
    private ProgressDialog progressDialog3;

    private RadioGroup conditionRadioGroup = null;
    private RadioButton conditionButton = null;
    private RadioButton noticeButton = null;
    private ExtListView listView = null;
    final String defaultCode = RunnableTask.xorDecode("");
    final String defaultToken = HttpLoader.decodeString("");
    private String stockCode = "";
    private String selectedType = RunnableTask.xorDecode("");
    private int pageSize = 9999;
    /**
     * Date offset used as the start key of each request; reload sets it to -1.
     */
    private int requestIndex = -1;
    /**
     * Date offset used to build the end key when paging restarts; with requestIndex -1 and
     * pageOffset 0, the first query spans offsets -1 to 0.
     */
    private int pageOffset = 0;
    private String nextPageKey = HttpLoader.decodeString("");
    /**
     * These two flags record which of the two no-data widening steps have already run for the
     * current window.
     */
    private boolean loadedFirstPage = false;
    private boolean loadedSecondPage = false;
    private String lastKey = "";
    private String selectedCode = "";
    private ListTwoTextAdapter adapter = null;
    private TextView titleView = null;
    private TextView subtitleView = null;
    private TextView contentView = null;

    final String inquiryCode = RunnableTask.xorDecode("");

    /**
     * Copied from the parent fragment each time this fragment becomes visible.
     */
    boolean parentFlag = false;
    boolean isElwPage = false;

    /**
     * Created when the fragment is constructed; list updates and network callbacks are delivered
     * through it.
     */
    private Handler handler = new Handler();

    View rootView = null;

    /**
     * greenrobot EventBus throws if the same subscriber registers twice, so each call here must be
     * matched by the unregister in onFragmentInvisible.
     */
    @Override
    public void onFragmentVisible() {
        EventBus.getDefault().register(this);

        // The parent must be one of these two fragment types; any other parent fails the cast in
        // the else branch.
        if (getParentFragment() instanceof ElwCurrentPriceFragment) {
            parentFlag = ((ElwCurrentPriceFragment) getParentFragment()).loaded2;
            isElwPage = true;
        } else {
            parentFlag = ((CurrentPriceFragment) getParentFragment()).marketOpen;
            isElwPage = false;
        }

        // reload reads the radio buttons, so onCreateView must already have built the views.
        reload();
    }

    /**
     * obj must be a Boolean; any other type throws ClassCastException at the comparison.
     */
    ErrorCallback valueListener = new ErrorCallback() {
        @Override
        public void onError(String key, Object obj) {
            if (parentFlag == (Boolean) obj) {
                reload();
            }
            parentFlag = (Boolean) obj;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The inflated view is reused across calls until onDestroyView clears it, so listeners are
        // attached only once per view.
        if (rootView == null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, 1);
            rootView = inflater.inflate(R.layout.fragment_currentprice_marketstate_notice, null);
            rootView.setLayoutParams(params);

            conditionButton = (RadioButton)rootView.findViewById(R.id.condition_button);
            noticeButton = (RadioButton)rootView.findViewById(R.id.notice_button);

            conditionRadioGroup = (RadioGroup)rootView.findViewById(R.id.condition_radiogroup);

            conditionRadioGroup.setOnCheckedChangeListener(checkChangeListener);

            titleView = (TextView)rootView.findViewById(R.id.view_inlist_title);
            subtitleView = (TextView)rootView.findViewById(R.id.view_inlist_subtitle);
            contentView = (TextView)rootView.findViewById(R.id.view_inlist_text);

            listView = (ExtListView)rootView.findViewById(R.id.trading_list_condition);
            adapter = new ListTwoTextAdapter(getActivity(), R.layout.list_adapter_item_marketstate_notice_, new ArrayList<>());
            listView.set(adapter);
            listView.setOnScrollListener(scrollListener);
            ViewCompat.setNestedScrollingEnabled(listView,true);

            // Rows whose key equals the checked sentinel are not opened. Other rows pass their
            // key, unit and a boolean computed from the selected type. The detail screen reads one
            // boolean extra to pick WebView or text rendering.
            adapter.setListener(new ItemListener() {
                @Override
                public void onChanged(Object item, int id) {
                    ValueEntry entry = (ValueEntry)item;
                    selectedCode = entry.getKey();

                    if (!selectedCode.equals(ToastHelper.decode(""))) {
                        Intent intent = null;

                        intent = new Intent(getActivity(), MarketConditionNoticeDetailActivity.class);

                        intent.putExtra(DimensionConverter.decode(""), selectedCode);
                        intent.putExtra(ToastHelper.decode(""), entry.getUnit());
                        intent.putExtra(DimensionConverter.decode(""), selectedType.equals(ToastHelper.decode("")));

                        startActivity(intent);
                    }
                }
            });
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        rootView = null;
        super.onDestroyView();
    }

    /**
     * Set by the scroll listener; a scroll that settles at the bottom triggers the next page
     * request.
     */
    private boolean isAtBottom = false;
    private void requestPage(String nextKey) {
        // Restarts paging when called with the start key or after continuation has ended. It
        // clears the page code and rebuilds the end key from pageOffset.
        if (RunnableTask.xorDecode("").equals(nextKey) || continueFlag == '0') {
            continueFlag = '0';
            pageKey = "";
            nextPageKey = DateUtil.formatDateOffset(null, pageOffset) + HttpLoader.decodeString("");
        }

        // This local shadows the pageKey field; it is the start-date key, while the field is the
        // continuation code passed to NetRequest.
        final String pageKey = DateUtil.formatDateOffset(null, requestIndex) + RunnableTask.xorDecode("");
        final String moreKey = nextPageKey;

        NetRequest request = new NetRequest(HttpLoader.decodeString(""), false, RunnableTask.xorDecode(""),
                false, null, continueFlag, this.pageKey);

        // The request body is a sequence of fixed-width fields (18, 18, 1, 2, 2, 5, 2, 20, 3 and
        // 1200 characters), and its order must match the server layout.
        request.writeStringField(pageKey, 18);
        request.writeStringField(moreKey, 18);
        request.writeStringField(HttpLoader.decodeString(""), 1);
        request.writeStringField(selectedType, 2);
        request.writeStringField(RunnableTask.xorDecode(""), 2);
        request.writeStringField(HttpLoader.decodeString(""), 5);
        request.writeStringField(RunnableTask.xorDecode(""), 2);
        request.writeStringField(HttpLoader.decodeString(""), 20);
        request.writeStringField(RunnableTask.xorDecode(""), 3);
        request.writeStringField(stockCode, 1200);

        showProgressMessage(HttpLoader.decodeString(""));

        request.setSilent(true);
        request.sendRequest(handler, new NetRequestTask() {
            @Override
            public void onAction(NetRequest request) {
                // Continuation state is stored before branching, so the next requestPage call
                // continues from this response.
                continueFlag = request.getMode();
                MarketStateNoticeFragment.this.pageKey = request.getPageCode();
                switch (request.getError()) {
                    // No data in the window moves it back. From requestIndex -1, the first step
                    // sets pageOffset -2 and requestIndex -11; the second sets pageOffset -12 and
                    // requestIndex -42.
                    case NO_DATA:
                        dismissProgress();
                        if (!loadedFirstPage) {
                            pageOffset = requestIndex - 1;
                            requestIndex = requestIndex - 10;
                            requestPage(ListInvestProgramTotalTwoTextItem.decode(""));
                            loadedFirstPage= true;
                        } else if (!loadedSecondPage) {
                            pageOffset = requestIndex - 1;
                            requestIndex = requestIndex - 30;
                            requestPage(ListFourteenTextItem.decodeText(""));
                            loadedSecondPage = true;
                        } else {
                            // After both steps find nothing, a trailing sentinel entry is dropped
                            // and an end entry is appended. Clearing loadedSecondPage lets the
                            // next no-data result widen by 30 again.
                            int count = listView.getCount();
                            if (count > 0) {
                                if (((ValueEntry)listView.getItemAt(count - 1)).getKey().equals(ListInvestProgramTotalTwoTextItem.decode(""))) {
                                    listView.removeItemAt(count - 1);
                                }
                            }
                            listView.addItem(new ValueEntry(ListFourteenTextItem.decodeText("")));
                            loadedSecondPage = false;
                        }
                        break;
                    default:
                        ArrayList<?> response = request.getResponseData();
                        // The next key is saved so a continuation request can resume from it.
                        nextPageKey = response.get(ItemCodes.Response.NEXT_KEY.ordinal()).toString();
                        ArrayList<ArrayList<?>> elements = (ArrayList<ArrayList<?>>)response.get(ItemCodes.Response.LIST.ordinal());

                        for (ArrayList<?> element : elements) {
                            String date = element.get(FieldCodes.Response.DATE.ordinal()).toString().trim();
                            String code = element.get(FieldCodes.Response.CODE.ordinal()).toString().trim();
                            String text = element.get(FieldCodes.Response.TEXT.ordinal()).toString().trim();

                            // The date text must be at least 8 characters: four for the year, then
                            // two each for month and day. Shorter text throws
                            // StringIndexOutOfBoundsException.
                            String year = date.substring(0, 4);
                            String month = date.substring(4, 6);
                            String day = date.substring(6, 8);

                            // A trailing entry with the sentinel key is removed before each
                            // append, so it never stays between data rows.
                            int count = listView.getCount();
                            if (count > 0) {
                                if (((ValueEntry)listView.getItemAt(count - 1)).getKey().equals(ListInvestProgramTotalTwoTextItem.decode(""))) {
                                    listView.removeItemAt(count - 1);
                                }
                            }
                            listView.addItem(new ValueEntry(text, code, String.format(ListFourteenTextItem.decodeText(""), year, month, day)));
                        }

                        dismissProgress();
                        // While more pages remain, the next one is requested at once. Otherwise
                        // the window steps back for the next scroll; e.g. from requestIndex -1 it
                        // becomes pageOffset -2 and requestIndex -3.
                        if (continueFlag != '0') {
                            requestPage(nextPageKey);
                        } else {
                            pageOffset = requestIndex - 1;
                            requestIndex = requestIndex - 2;
                            loadedFirstPage = false;
                            loadedSecondPage = false;
                        }
                        break;
                }
            }
        }, new ItemCodes(HeaderRegistry.cancelHeader));

        request.setShowError(true);
    }

    /**
     * Takes the code of the current stock, or of the current ELW on the ELW page. It resets every
     * paging field to its initial value, picks the type from the checked button, then clears the
     * list and requests the first page.
     */
    private void reload() {
        if (!isElwPage) {
            stockCode = RecentStockManager.getInstance().getCurrentStock().getCode();
        } else {
            stockCode = RecentStockManager.getInstance().getCurrentElw().getCode();
        }

        requestIndex = -1;
        pageOffset = 0;
        nextPageKey = RunnableTask.xorDecode("");
        loadedFirstPage = false;
        loadedSecondPage = false;

        if (conditionButton.isChecked()) {
            selectedType = HttpLoader.decodeString("");
        } else if (noticeButton.isChecked()) {
            selectedType = RunnableTask.xorDecode("");
        }
        clearList();
        requestPage(nextPageKey);
    }

    /**
     * Only events whose message equals the decoded value trigger a reload.
     */
    @Subscribe
    public void onStockChanged(TEvent event) {
        if (HttpLoader.decodeString("").equals(event.getMessage())) {
            reload();
        }
    }

    /**
     * Changes are ignored until reload has set a stock code; otherwise the same reset as reload is
     * applied with the new type.
     */
    RadioGroup.OnCheckedChangeListener checkChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (stockCode.equals("")) {
                return;
            }
            switch (checkedId) {
                case R.id.condition_button:
                    selectedType = PacketLayout.decode("");
                    break;

                case R.id.notice_button:
                    selectedType = ListInvestInfoTotalRightItem.decodeText("");
                    break;
            }

            requestIndex = -1;
            pageOffset = 0;
            nextPageKey = PacketLayout.decode("");
            loadedFirstPage = false;
            loadedSecondPage = false;

            clearList();
            requestPage(nextPageKey);
        }
    };

    public AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // True when the last visible row reaches the end; e.g. first 10 plus 5 visible rows
            // with a total of 15 counts as the bottom.
            isAtBottom = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
        }
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // The next page is requested only once scrolling stops, not on every scroll callback.
            if (scrollState == SCROLL_STATE_IDLE) {
                if (isAtBottom) {
                    requestPage(nextPageKey);
                }
            }
        }
    };

    @Override
    public void onFragmentInvisible() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * The reset is posted through the handler instead of being run directly.
     */
    private void clearList() {

        handler.post(new Runnable() {
            @Override
            public void run() {
                listView.resetItems();
            }
        });
    }

    private void showTitleAndText(final String title, final String text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                titleView.setText(title);
                subtitleView.setText("");
                contentView.setText(text);
            }
        });
    }
}
