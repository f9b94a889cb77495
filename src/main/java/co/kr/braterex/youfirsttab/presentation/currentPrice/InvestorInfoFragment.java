/*
 * Shows a stock's day-by-day investor trading trend between two chosen dates, with each day's
 * price details beside it. Picking a date, a matching bus event or the fragment becoming visible
 * calls requestTrends, which clears all gathered data and sends a trend request. Its callback
 * turns each record into a row and adds it to running column totals, then fires requestDetail for
 * the same range. The detail callback fills a per-date map and redraws both lists on the UI
 * thread. Paging values saved by the trend callback feed loadMore, which the item list's scroll
 * listener calls when its last row is visible.
 */
package co.kr.braterex.youfirsttab.presentation.currentPrice;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.DatePicker;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import app.buffer.Formatter;
import app.core.FormatUtils;
import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.manager.master.MasterItem;
import co.kr.braterex.youfirsttab.manager.master.RecentStockManager;
import co.kr.braterex.youfirsttab.module.certification.StatSheet;
import co.kr.braterex.youfirsttab.module.common.CommonUtils;
import co.kr.braterex.youfirsttab.module.common.ListTradingTrendsAdapter;
import co.kr.braterex.youfirsttab.module.common.ListTradingTrendsDateAdapter;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.module.settings.ListenerRegistry;
import co.kr.braterex.youfirsttab.presentation.investInformation.powerSector.adapter.ListInvestPowerFiveTextItem;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseFragment;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.eventbus.TEvent;
import co.kr.braterex.youfirsttab.presentation.securityCenter.SecurityServiceRegisteredInfo;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.protocol.investinfo.InvestorTrendItem;
import co.kr.braterex.youfirsttab.protocol.investinfo.InvestorTrendRequest;
import co.kr.braterex.youfirsttab.protocol.item.DailyPriceItem;
import co.kr.braterex.youfirsttab.protocol.item.DailyPriceRequest;

import fcl.dialog.ProgressAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import wings.net.socket.NetConstants;
import wings.net.socket.SocketReader;
import wings.ui.anim.AnimationUtils;

/**
 * Registers itself as the scroll listener of the item list only, so paging is driven by that list
 * and not by the date list beside it.
 */
public class InvestorInfoFragment extends BaseFragment implements AbsListView.OnScrollListener {
    /**
     * Kept across view recreation: onCreateView builds the layout once and returns this same view
     * afterwards.
     */
    public View rootView = null;
    private TextView startDateView = null;
    private TextView endDateView = null;
    private ListView dateListView = null;
    private HorizontalScrollView scrollView = null;
    private ListView itemListView = null;
    private ListTradingTrendsDateAdapter dateAdapter = null;
    private ListTradingTrendsAdapter itemAdapter = null;
    private DatePickerDialog datePickerDialog = null;
    private ProgressDialog progressDialog2 = null;
    /**
     * Rows of the current page; loadMore clears it so that updateViews appends only the new page
     * to the adapters.
     */
    private ArrayList<StatSheet> trendItems = null;
    /**
     * Running totals of the 13 value columns of each row, with the date column left out; index i
     * holds the sum of row position i + 1.
     */
    private ArrayList<Integer> sumValues = null;
    /**
     * Per-day detail texts keyed by the date string, always five entries per day, matched to trend
     * rows in updateViews.
     */
    private HashMap<String, ArrayList<String>> detailsByDate = null;
    /**
     * Both dates are the 8-digit date texts of the two date views parsed as ints; endDate is later
     * replaced by the next-date value each trend response returns.
     */
    private int startDate;
    private int endDate;
    /**
     * Paging values taken from the last trend response; '0' and an empty key mean a fresh first
     * request, and loadMore does nothing while the mode is '0'.
     */
    private char queryType;
    private String continuationKey;
    /**
     * Passed to every sendRequest so that the network callbacks are delivered through it.
     */
    private Handler handler = new Handler();
    /**
     * Touch ownership flags: whichever list receives ACTION_DOWN first becomes the one whose
     * gestures are copied to the other, until its ACTION_UP.
     */
    boolean isDateListTouched;
    boolean isItemListTouched;
    private Double totalAmount;

    /**
     * The date texts must hold at least eight characters: year in 0-4, month in 4-6 and day in
     * 6-8, which become the picker's starting values.
     */
    private View.OnClickListener dateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.investor_datepick_start:
                    showDatePicker(startDateSetListener,
                            startDateView.getText().subSequence(0, 4).toString(), startDateView.getText().subSequence(4, 6).toString(), startDateView.getText().subSequence(6, 8).toString());
                    break;
                case R.id.investor_datepick_end:
                    showDatePicker(endDateSetListener,
                            endDateView.getText().subSequence(0, 4).toString(), endDateView.getText().subSequence(4, 6).toString(), endDateView.getText().subSequence(6, 8).toString());
                    break;
            }
        }
    };

    private DatePickerDialog.OnDateSetListener startDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // DatePicker months start at zero, so one is added; picking March gives monthOfYear 2,
            // which is written as 3.
            startDateView.setText(String.format(AnimationUtils.decodeString(""), year, monthOfYear + 1, dayOfMonth));
            // Both dates are re-read from the views, so the untouched date keeps its displayed
            // value.
            startDate = Integer.parseInt(startDateView.getText().toString());
            endDate = Integer.parseInt(endDateView.getText().toString());
            // A start after the end sends no request and only shows the progress dialog with a
            // message; the lists keep their previous contents.
            if (startDate > endDate) {
                showProgress(NetConstants.decodeString(""));
            } else {
                requestTrends();
            }
        }
    };

    private DatePickerDialog.OnDateSetListener endDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Mirror of the start listener: month shifted from zero-based, both dates re-read, and
            // a request sent only when start is not after end.
            endDateView.setText(String.format(Formatter.xorDecodeTwo(""), year, monthOfYear + 1, dayOfMonth));
            startDate = Integer.parseInt(startDateView.getText().toString());
            endDate = Integer.parseInt(endDateView.getText().toString());
            if (startDate > endDate) {
                showProgress(SecurityServiceRegisteredInfo.decodeString(""));
            } else {
                requestTrends();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views, adapters and data holders are created only on the first call; later calls reuse
        // them, so their contents survive view recreation.
        if (rootView == null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);

            // Inflated without a parent, so the layout params from the XML root are not applied;
            // the full-size params with weight 1 are set by hand on the next line.
            rootView = inflater.inflate(R.layout.fragment_currentprice_investor_info, null);
            rootView.setLayoutParams(params);

            // 날짜 피커
            startDateView = (TextView) rootView.findViewById(R.id.investor_datepick_start);
            // The start date is derived from today by FormatUtils with a shift of 3; the end date
            // is today, so both texts fit the 8-character slicing used by the click listener.
            startDateView.setText(FormatUtils.lastDayOfMonthShift(FormatUtils.todayString(), 3));
            startDateView.setOnClickListener(dateClickListener);
            endDateView = (TextView) rootView.findViewById(R.id.investor_datepick_end);
            endDateView.setText(FormatUtils.todayString());
            endDateView.setOnClickListener(dateClickListener);

            // 데이터
            trendItems = new ArrayList<StatSheet>();
            sumValues = new ArrayList<Integer>();
            detailsByDate = new HashMap<String, ArrayList<String>>();
            totalAmount = 0.0;

            // 어댑터 생성
            dateAdapter = new ListTradingTrendsDateAdapter(getActivity());
            itemAdapter = new ListTradingTrendsAdapter(getActivity());

            // 투자자 정보
            dateListView = (ListView) rootView.findViewById(R.id.trends_list_date);
            dateListView.setVerticalScrollBarEnabled(false);
            dateListView.setAdapter(dateAdapter);

            scrollView = (HorizontalScrollView) rootView.findViewById(R.id.trends_h_scroll);
            scrollView.setHorizontalScrollBarEnabled(false);

            itemListView = (ListView) rootView.findViewById(R.id.trends_list_item);
            itemListView.setVerticalScrollBarEnabled(false);
            itemListView.setAdapter(itemAdapter);
            // Only the item list drives paging through onScroll.
            itemListView.setOnScrollListener(this);

            // Must run after both lists and the horizontal scroll view are found, because the
            // listeners refer to all three.
            setupTouchSync();

            ViewCompat.setNestedScrollingEnabled(dateListView, true);
            ViewCompat.setNestedScrollingEnabled(itemListView, true);
        }

        return rootView;
    }

    @Subscribe
    public void onEventReceived(TEvent event) {
        // On the matching message only endDate is re-read; startDate keeps the value last stored
        // in the field before the refresh.
        if (AnimationUtils.decodeString("").equals(event.getMessage())) {
            endDate = Integer.parseInt(endDateView.getText().toString());
            requestTrends();
        }
    }

    @Override
    public void onFragmentInvisible() {
        // 이벤트 버스 처리
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFragmentVisible() {
        // 이벤트 버스 처리
        EventBus.getDefault().register(this);

        // Dates are re-read from the views each time the fragment is shown, so the data is fetched
        // again from the first page.
        startDate = Integer.parseInt(startDateView.getText().toString());
        endDate = Integer.parseInt(endDateView.getText().toString());
        requestTrends();
    }

    /**
     * The field is cleared even when the dialog was not dismissed because the fragment was hidden,
     * so the next showProgress builds a fresh dialog.
     */
    private void hideProgress() {
        if (!getActivity().isFinishing()) {
            if (progressDialog2 != null) {
                if (isVisible() && progressDialog2.isShowing())
                    progressDialog2.dismiss();
                progressDialog2 = null;
            }
        }
    }

    private void showProgress(String message) {
        // Nothing is shown while the fragment is hidden; an existing dialog is reused and only
        // shown again if it is not already on screen.
        if (isVisible()) {
            if (progressDialog2 == null)
                progressDialog2 = new ProgressAlertDialog(null, message, 0, 10 * 1000, null, null);
            if (!getActivity().isFinishing() && progressDialog2 != null && !progressDialog2.isShowing()) {
                progressDialog2.show();
            }
        }
    }

    private void showDatePicker(DatePickerDialog.OnDateSetListener callback, String year, String month, String day) {
        // Returns early while a picker is open, so a second tap cannot stack two dialogs.
        if (datePickerDialog != null && datePickerDialog.isShowing()) {
            return;
        }

        ContextThemeWrapper context = getActivity();
        if (CommonUtils.isHoloThemeNeeded()) {
            context = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog);
        }

        // Month is turned back to the zero-based value the dialog expects; the text month 03
        // becomes 2.
        datePickerDialog = new DatePickerDialog(context, callback, Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
        datePickerDialog.show();
    }

    /**
     * Handles one page of investor trends: builds rows and totals, then starts the detail request
     * and saves the paging state.
     */
    private NetRequestTask trendsCallback = new NetRequestTask() {
        @Override
        public void onResponse(NetRequest response) throws Exception {
            ArrayList<?> responseData = response.getResponseData();

            Integer recordCount = 0;
            // A blank next-date field leaves recordCount at 0; the records are then processed and
            // endDate becomes 0, which stops onScroll from calling loadMore.
            String recordCountStr = responseData.get(InvestorTrendRequest.Response.NEXT_DATE.ordinal()).toString().trim();
            if (recordCountStr.length() > 0) recordCount = Integer.parseInt(recordCountStr);
            // When the server's next date equals the current endDate, the response is treated as
            // holding nothing new: the dialog is hidden and its records are ignored.
            if (recordCount == endDate) {
                hideProgress();
                return;
            }

            ArrayList<ArrayList<?>> recordList = (ArrayList<ArrayList<?>>) responseData.get(InvestorTrendRequest.Response.RECORDS.ordinal());
            for (ArrayList<?> record : recordList) {
                ArrayList<Integer> item = new ArrayList<Integer>();

                // Institutional total is the sum of eight categories, each cut to int by intValue
                // (toward zero); for example 10.0 + 20.9 + 0 + 5.0 + 3.0 + 0 + 2.0 + 1.0 gives 10
                // + 20 + 0 + 5 + 3 + 0 + 2 + 1 = 41.
                int investors = ((Double) record.get(InvestorTrendItem.Response.FINANCIAL_INVESTMENT.ordinal())).intValue()
                        + ((Double) record.get(InvestorTrendItem.Response.INVESTMENT_TRUST.ordinal())).intValue()
                        + ((Double) record.get(InvestorTrendItem.Response.INSURANCE.ordinal())).intValue()
                        + ((Double) record.get(InvestorTrendItem.Response.PRIVATE_FUND.ordinal())).intValue()
                        + ((Double) record.get(InvestorTrendItem.Response.BANK.ordinal())).intValue()
                        + ((Double) record.get(InvestorTrendItem.Response.OTHER_FINANCE.ordinal())).intValue()
                        + ((Double) record.get(InvestorTrendItem.Response.PENSION_FUND.ordinal())).intValue()
                        + ((Double) record.get(InvestorTrendItem.Response.GOVERNMENT.ordinal())).intValue();

                // Column order is fixed: date, individual, foreigner, institutional total, then
                // the eight categories and the two other groups, 14 values in all; the sums and
                // StatSheet both read by this position.
                item.add(Integer.parseInt(record.get(InvestorTrendItem.Response.DATE.ordinal()).toString()));
                item.add(((Double) record.get(InvestorTrendItem.Response.INDIVIDUAL.ordinal())).intValue());
                item.add(((Double) record.get(InvestorTrendItem.Response.FOREIGNER.ordinal())).intValue());
                item.add(investors);
                item.add(((Double) record.get(InvestorTrendItem.Response.FINANCIAL_INVESTMENT.ordinal())).intValue());
                item.add(((Double) record.get(InvestorTrendItem.Response.INSURANCE.ordinal())).intValue());
                item.add(((Double) record.get(InvestorTrendItem.Response.INVESTMENT_TRUST.ordinal())).intValue());
                item.add(((Double) record.get(InvestorTrendItem.Response.BANK.ordinal())).intValue());
                item.add(((Double) record.get(InvestorTrendItem.Response.OTHER_FINANCE.ordinal())).intValue());
                item.add(((Double) record.get(InvestorTrendItem.Response.PENSION_FUND.ordinal())).intValue());
                item.add(((Double) record.get(InvestorTrendItem.Response.PRIVATE_FUND.ordinal())).intValue());
                item.add(((Double) record.get(InvestorTrendItem.Response.GOVERNMENT.ordinal())).intValue());
                item.add(((Double) record.get(InvestorTrendItem.Response.OTHER_CORPORATION.ordinal())).intValue());
                item.add(((Double) record.get(InvestorTrendItem.Response.OTHER_FOREIGNER.ordinal())).intValue());

                trendItems.add(new StatSheet(item));

                // The first row seeds the 13 totals from positions 1 to 13; later rows add
                // position i + 1 to total i, so individual values 100 then -40 leave total 0 at
                // 60.
                if (sumValues.size() == 0) {
                    for (int i = 1; i < item.size(); i++) {
                        sumValues.add(item.get(i));
                    }
                } else {
                    for (int i = 0; i < sumValues.size(); i++) {
                        Integer sum = sumValues.get(i);
                        sumValues.set(i, sum + item.get(i + 1));
                    }
                }
            }

            // Sent before endDate and the paging values are overwritten, so the detail request
            // covers the same range and uses the paging values this trend request was sent with.
            requestDetail();

            // The next-date value becomes the end of the range for the following page request.
            endDate = recordCount;
            queryType = response.getMode();
            continuationKey = response.getPageCode();
        }
    };

    /**
     * Fills the per-date detail map from the daily price response, then redraws on the UI thread,
     * because updateViews touches adapters.
     */
    private NetRequestTask detailCallback = new NetRequestTask() {
        @Override
        public void onResponse(NetRequest response) throws Exception {
            response.getMode();
            response.getPageCode();
            ArrayList<?> responseData = response.getResponseData();

            ArrayList<ArrayList<?>> recordList = (ArrayList<ArrayList<?>>) responseData.get(DailyPriceRequest.Response.RECORDS.ordinal());
            for (ArrayList<?> record : recordList) {
                String date = record.get(DailyPriceItem.Response.DATE.ordinal()).toString();

                Integer volumeFlg = Integer.parseInt(record.get(DailyPriceItem.Response.CHANGE_TYPE.ordinal()).toString());
                String symbol = "";
                String tradeFlag = "";
                // The change type picks a marker text and a symbol; types 4 and 5 set only the
                // marker, and any other value leaves both empty.
                switch (volumeFlg) {
                    case 1:
                        tradeFlag = ListInvestPowerFiveTextItem.decodeText("");
                        symbol = ListenerRegistry.decode("");
                        break;
                    case 2:
                        tradeFlag = ListInvestPowerFiveTextItem.decodeText("");
                        symbol = ListenerRegistry.decode("");
                        break;
                    case 3:
                        tradeFlag = ListInvestPowerFiveTextItem.decodeText("");
                        symbol = ListenerRegistry.decode("");
                        break;
                    case 4:
                        tradeFlag = ListInvestPowerFiveTextItem.decodeText("");
                        break;
                    case 5:
                        tradeFlag = ListenerRegistry.decode("");
                        break;
                }

                Float startPrice = ((Double) record.get(DailyPriceItem.Response.CHANGE_RATE.ordinal())).floatValue();

                // Five tags in fixed order: price, change type, marker with change, symbol with
                // change rate, and amount. updateViews later reads index 4 as the amount.
                ArrayList<String> tags = new ArrayList<String>();
                tags.add(FormatUtils.formatDouble((Double) record.get(DailyPriceItem.Response.PRICE.ordinal())));
                tags.add(String.format(ListInvestPowerFiveTextItem.decodeText(""), volumeFlg));
                tags.add(String.format(ListenerRegistry.decode(""), tradeFlag, FormatUtils.formatDouble((Double) record.get(DailyPriceItem.Response.CHANGE.ordinal()))));
                tags.add(String.format(ListInvestPowerFiveTextItem.decodeText(""), symbol, FormatUtils.formatFloatWithUnit(startPrice, true)));
                tags.add(FormatUtils.formatDouble((Double) record.get(DailyPriceItem.Response.AMOUNT.ordinal())));
                // A later record with the same date replaces the earlier tags for that date.
                detailsByDate.put(date, tags);

                // Every record's amount adds to the running total; requestTrends and the today
                // check in updateViews are what reduce or reset it.
                totalAmount = totalAmount + (Double) record.get(DailyPriceItem.Response.AMOUNT.ordinal());
            }

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateViews();
                    hideProgress();
                }
            });
        }
    };

    /**
     * 값의 부호에 따라 글자 색상 변경
     *
     * @param view  텍스트 뷰
     * @param value 금액
     */
    private void setChangeColor(TextView view, Integer value) {
        // Negative values get tintMid, positive get tintLight and zero gets tintDark.
        if (value < 0) {
            view.setTextColor(FormatUtils.tintMid);
        } else if (value > 0) {
            view.setTextColor(FormatUtils.tintLight);
        } else {
            view.setTextColor(FormatUtils.tintDark);
        }
    }

    /**
     * Starts a fresh query: clears every list, map, total and adapter and resets the paging
     * values, so nothing from an earlier range is mixed in.
     */
    private void requestTrends() {
        showProgress(SocketReader.decodeString(""));

        trendItems.clear();
        detailsByDate.clear();
        dateAdapter.clear();
        itemAdapter.clear();
        sumValues.clear();
        totalAmount = 0.0;
        queryType = '0';
        continuationKey = "";

        // Uses whichever stock RecentStockManager reports as current when the request is built.
        MasterItem master = RecentStockManager.getInstance().getCurrentItem();
        String code = master.getCode();

        NetRequest request = new NetRequest(AnimationUtils.decodeString(""), false, SocketReader.decodeString(""), false, null, queryType, continuationKey);
        // Fixed-width fields: start and end dates take 8 characters each and the stock code takes
        // 6, in this order.
        request.writeStringFlush(String.valueOf(startDate), 8);
        request.writeStringFlush(String.valueOf(endDate), 8);
        request.writeStringFlush(code, 6);
        request.sendRequest(handler, trendsCallback, new InvestorTrendRequest(HeaderRegistry.cancelHeader));
    }

    /**
     * Synchronized on the fragment, like requestDetail.
     */
    private synchronized void updateViews() {
        ArrayList<String> dates = new ArrayList<String>();
        ArrayList<StatSheet> items = new ArrayList<StatSheet>();

        for (StatSheet item : trendItems) {
            String date = String.valueOf(item.date);
            dates.add(date);

            // 일자별 상세 정보 (없으면 빈 값)
            ArrayList<String> details = detailsByDate.get(date);
            // A trend day with no detail record gets five empty strings, so loadTags always
            // receives five tags.
            if (details == null) {
                details = new ArrayList<String>();
                for (int i = 0; i < 5; i++) {
                    details.add("");
                }
            }
            item.loadTags(details);

            items.add(item);
        }

        // Adapters are appended to, not replaced; requestTrends is what clears them, so a loaded
        // page adds rows under the earlier ones.
        dateAdapter.addDates(dates);
        itemAdapter.addItems(items);

        // Fewer than 13 totals means no trend record has come in yet, so the today adjustment
        // below is skipped.
        if (sumValues.size() < 13) {
            return;
        }

        // 오늘 일자가 없을때
        String today = FormatUtils.todayString();
        if (trendItems != null && trendItems.size() > 0) {
            // When the newest trend row is not today but detail data for today exists, today's
            // amount (tag 4, with separator text removed) is subtracted from the total so that it
            // only counts days shown in the trend rows.
            if (trendItems.get(0).date != Integer.parseInt(today) && detailsByDate.get(today) != null) {
                totalAmount = totalAmount - Integer.parseInt(detailsByDate.get(today).get(4).replace(AnimationUtils.decodeString(""), ""));
            }
        }
    }

    private synchronized void requestDetail() {
        MasterItem masterItem = RecentStockManager.getInstance().getCurrentItem();
        String masterCode = masterItem.getCode();
        // The market type is sent as a 1-character field ahead of a 9-character code, unlike the
        // 6-character code field of the trend request.
        String masterName = masterItem.getMarketType().toString();

        NetRequest request = new NetRequest(AnimationUtils.decodeString(""), false, SocketReader.decodeString(""), false, null, queryType, continuationKey);
        request.writeStringFlush(masterName, 1);
        request.writeStringFlush(masterCode, 9);
        request.writeStringFlush(AnimationUtils.decodeString(""), 1);
        request.writeStringFlush(SocketReader.decodeString(""), 3);
        request.writeStringFlush(Integer.valueOf(startDate).toString(), 8);
        request.writeStringFlush(Integer.valueOf(endDate).toString(), 8);

        request.sendRequest(handler, detailCallback, new DailyPriceRequest(HeaderRegistry.cancelHeader));
    }

    /**
     * 날짜 목록과 항목 목록의 터치 및 스크롤 동기화
     */
    private void setupTouchSync() {
        // Each touch on the horizontal scroller resets both ownership flags, and on move the item
        // list is placed at the date list's first visible row and pixel offset.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isDateListTouched = false;
                isItemListTouched = false;
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    View v2 = dateListView.getChildAt(0);
                    int savePosition = dateListView.getFirstVisiblePosition();
                    int saveTop = (v2 == null) ? 0 : v2.getTop();
                    itemListView.setSelectionFromTop(savePosition, saveTop);
                }
                return false;
            }
        });

        dateListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Multi-touch events are not forwarded, so pinch gestures stay on the list that
                // received them.
                if (event.getPointerCount() >= 2) {
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // The date list takes ownership on ACTION_DOWN only if the item list does
                        // not already own the gesture, and copies the event over so both lists
                        // start scrolling together.
                        if (!isItemListTouched) {
                            isDateListTouched = true;
                            itemListView.dispatchTouchEvent(event);
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        // Ownership is released on ACTION_UP only by the list that holds it, after
                        // the final event has been passed on.
                        if (!isItemListTouched && isDateListTouched) {
                            itemListView.dispatchTouchEvent(event);
                            isDateListTouched = false;
                        }
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        if (isDateListTouched)
                            itemListView.dispatchTouchEvent(event);
                        break;
                    }
                    default:
                        break;
                }
                // Returning false lets the date list still handle its own event after forwarding.
                return false;
            }
        });

        // Mirror of the date list listener: the item list takes ownership on ACTION_DOWN unless
        // the date list holds it and copies its gestures across.
        itemListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getPointerCount() >= 2) {
                    return false;
                }

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        if (!isDateListTouched) {
                            isItemListTouched = true;
                            dateListView.dispatchTouchEvent(event);
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        if (!isDateListTouched && isItemListTouched) {
                            dateListView.dispatchTouchEvent(event);
                            isItemListTouched = false;
                        }
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        if (isItemListTouched)
                            dateListView.dispatchTouchEvent(event);
                        break;
                    }
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Loads the next page with the saved paging values; only trendItems is cleared, so the totals,
     * detail map and adapters keep earlier data and the new rows are appended.
     */
    private void loadMore() {
        // A stored mode of '0' means no trend response has given a continuation yet, so no request
        // is sent.
        if (queryType == '0') {
            return;
        }

        showProgress(SocketReader.decodeString(""));
        trendItems.clear();

        MasterItem master = RecentStockManager.getInstance().getCurrentItem();
        String code = master.getCode();

        NetRequest request = new NetRequest(AnimationUtils.decodeString(""), false, SocketReader.decodeString(""), false, null, queryType, continuationKey);
        request.writeStringFlush(String.valueOf(startDate), 8);
        request.writeStringFlush(String.valueOf(endDate), 8);
        request.writeStringFlush(code, 6);
        request.sendRequest(handler, trendsCallback, new InvestorTrendRequest(HeaderRegistry.cancelHeader));
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires whenever the last row is fully in view and endDate is positive; an endDate of 0
        // left by a blank next-date value stops further paging.
        if (endDate > 0 && totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount) {
            loadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
