/*
 * Shows a price chart for the most recent stock or ELW, with day, week, month, minute and tick
 * buttons, an interval spinner and a settings dialog. onCreateView builds the views only once and
 * keeps rootView for reuse, making a ChartRequestManager the chart's delegate and subscribing two
 * EventBus2 listeners. Becoming visible registers on the greenrobot bus, picks ELW or stock mode
 * from the parent fragment and calls refreshData(). refreshData() drops the old realtime
 * subscription, loads the new code, refreshes the chart and subscribes again. onResponse applies
 * realtime data on the fragment's handler only when the response's code matches stockCode.
 */
package co.kr.braterex.youfirsttab.presentation.currentPrice;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.util2.MainHandler;
import co.kr.braterex.youfirsttab.manager.master.RecentStockManager;
import co.kr.braterex.youfirsttab.manager.master.MasterItem;
import co.kr.braterex.youfirsttab.manager.master.DerivativeInfo;
import co.kr.braterex.youfirsttab.module.settings.SubscriptionManager;
import co.kr.braterex.youfirsttab.module.settings.ResponseCallback;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.ErrorCallback;
import co.kr.braterex.youfirsttab.module.net.EventBus2;
import co.kr.braterex.youfirsttab.presentation.currentPrice.elw.ElwCurrentPriceFragment;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.program.adapter.ListInvestinfoItemOneTextItem;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.base.BaseFragment;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.eventbus.TEvent;
import co.kr.braterex.youfirsttab.presentation.trade.stock.conclusion.ListBalanceSixTextItem;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.protocol.item.StockPriceItem;
import co.kr.braterex.youfirsttab.protocol.item.elw.ElwDetailItem;

import fcl.garnetec.ChartView;
import garnetec.setting.StandardChartSettingDelegate;
import fcl.garnetec.setting.view.StandardChartSettingDialog;
import fcl.ui.chart.ChartRequestManager;
import fcl.ui.chart.ChartSettingKeys;
import fcl.ui.chart.ChartValueUpdater;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import wings.net.socket.PacketDecoder;

public class ChartFragment extends BaseFragment implements ResponseCallback{

	private ChartView chartView;
	private ChartRequestManager chartController;
	private View rootView = null;

	private String stockCode = null;
	/**
	 * Market byte used for stock-mode subscriptions; refreshData() overwrites it from the recent
	 * stock's market type.
	 */
	private byte marketType = '0';

	/**
	 * Created when the fragment is constructed, so it posts to that thread's looper.
	 */
	private Handler handler = new Handler();

	private ImageButton modifyButton;
	private TextView dayButton;
	private TextView weekButton;
	private TextView monthButton;
	private TextView minButton;
	private TextView ticButton;
	private Spinner intervalSpinner;
	/**
	 * Values shown by the spinner, in spinner order; intervalSelectedListener indexes into this
	 * list.
	 */
	private ArrayList<Integer> intervals;

	/**
	 * Set on each onFragmentVisible() from the parent fragment's type, and it decides which data
	 * source and subscription key refreshData() uses.
	 */
	private boolean elwMode  = false;
	/**
	 * The refresh is posted to the main handler, so this callback can fire on any thread.
	 */
	private ErrorCallback refreshListener =  new ErrorCallback() {
		@Override
		public void onError(String s, Object o) {
			MainHandler.getMainHandler().post(new Runnable() {
				@Override
				public void run() {
					refreshData();
				}
			});

		}
	};



	/**
	 * Unlike refreshListener, this callback calls refreshData() directly on whatever thread
	 * delivers the event.
	 */
	ErrorCallback quoteListener = new ErrorCallback() {
		@Override
		public void onError(String s, Object o) {
			refreshData();
		}
	};


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Views, listeners and bus subscriptions are created only while rootView is null. Later
		// calls return the same view, and onDestroy clears it so the next call rebuilds
		// everything.
		if( rootView == null ) {

			LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
			// No parent is given to inflate, so the weighted fill layout parameters are set by
			// hand.
			rootView = inflater.inflate(  R.layout.fragment_currentprice_chart, null);

			rootView.setLayoutParams(lParam);

			modifyButton = (ImageButton) rootView.findViewById(R.id.trading_currently_daily_chart_modify);
			dayButton = (TextView) rootView.findViewById(R.id.trading_currently_daily_chart_day);
			weekButton = (TextView) rootView.findViewById(R.id.trading_currently_daily_chart_week);
			monthButton = (TextView) rootView.findViewById(R.id.trading_currently_daily_chart_month);
			minButton = (TextView) rootView.findViewById(R.id.trading_currently_daily_chart_min);
			ticButton = (TextView) rootView.findViewById(R.id.trading_currently_daily_chart_tic);
			intervalSpinner = (Spinner) rootView.findViewById(R.id.trading_currently_interval_spinner);

			modifyButton.setOnClickListener(modifyClickListener);
			dayButton.setOnClickListener(periodClickListener);
			weekButton.setOnClickListener(periodClickListener);
			monthButton.setOnClickListener(periodClickListener);
			minButton.setOnClickListener(periodClickListener);
			ticButton.setOnClickListener(periodClickListener);

			Integer[] elems = { 1, 3, 5, 10, 30, 60 };
			intervals = new ArrayList<Integer>();
			intervals.addAll( Arrays.asList(elems) );
			intervalSpinner.setAdapter(new ArrayAdapter<Integer>(getActivity(), android.R.layout.simple_spinner_dropdown_item, intervals));
			intervalSpinner.setOnItemSelectedListener( intervalSelectedListener );
			// Index 1 picks 3 from the intervals list as the initial choice.
			intervalSpinner.setSelection(1);

			chartView = (ChartView) rootView.findViewById(R.id.act_stock_chart_view);

			StandardChartSettingDelegate settingDelegate = new StandardChartSettingDelegate(getActivity(), ChartSettingKeys.newChartSettingKey(this));

			// The lambda reads stockCode each time it is called, so saving and loading always use
			// the current symbol.
			settingDelegate.enableToolSaveLoad(() -> stockCode);
			chartView.setChartSettingDelegate( settingDelegate );


			// On first creation stockCode is still null; refreshData() later gives the controller
			// the real symbol.
			chartController = new ChartRequestManager(chartView, stockCode);
			chartView.setDelegate(chartController);
			// These subscriptions happen only on the first view build and are removed in
			// onDestroy, so they stay active while the fragment is invisible.
			EventBus2.getInstance().subscribe( PacketDecoder.decodeString(""), refreshListener );
			EventBus2.getInstance().subscribe( ListBalanceSixTextItem.decodeString(""), quoteListener );

		};



		return rootView;
	}

	@Override
	public void onFragmentVisible() {
		// Must pair with the unregister in onFragmentInvisible. greenrobot EventBus throws if the
		// same subscriber is registered twice.
		EventBus.getDefault().register(this);

		// ELW mode uses market code '4' and only offers day, minute and tick periods.
		if( getParentFragment() instanceof ElwCurrentPriceFragment ) {
			elwMode  = true;
			chartController.setMarketCode('4');
			// 주, 월차트 숨김
			weekButton.setVisibility(View.GONE);
			monthButton.setVisibility(View.GONE);
		} else {
			elwMode  = false;
			chartController.setMarketCode('-');
			// 주, 월차트 보이기.
			weekButton.setVisibility(View.VISIBLE);
			monthButton.setVisibility(View.VISIBLE);
		}
		// This refresh runs after elwMode is set, so the right recent item is loaded.
		refreshData();
	}

	public void refreshData() {

		// The old subscription is dropped first because it is keyed on the current stockCode and
		// marketType, which the lines below overwrite.
		unregisterRealtime();

		if(!elwMode) {

			MasterItem mItem = RecentStockManager.getInstance().getRecentStock();
			stockCode =  mItem.getCode();
			marketType = mItem.getMarketType().getValue();
		}
		else {

			DerivativeInfo  derivativeInfo  = RecentStockManager.getInstance().getRecentElw();
			stockCode = derivativeInfo.getSymbol();
			marketType = derivativeInfo.getMarketType().getValue();
		}


		// The symbol must reach the controller before refreshChart so the new request uses the new
		// code.
		chartController.setSymbol(stockCode);


		chartView.refreshChart(true);


		// The button highlight follows the chart's actual type after the refresh.
		updateChartTypeButtons();

		registerRealtime();
	}

    /**
     * Does nothing when no code is loaded yet. ELW mode always uses market byte 110 rather than
     * marketType.
     */
    public void unregisterRealtime(){
        if( !TextUtils.isEmpty(stockCode)){
            if( !elwMode ) {
                SubscriptionManager.getInstance().unregister(this, ListBalanceSixTextItem.decodeString(""), marketType, stockCode);
            } else {
                SubscriptionManager.getInstance().unregister(this, PacketDecoder.decodeString(""), (byte) 110, stockCode);
            }
        }
    }
    /**
     * Only TEvents whose message equals the decoded key trigger a full refresh; others are
     * ignored.
     */
    @Subscribe
    public void onEvent(TEvent e) {

        if( PacketDecoder.decodeString("").equals( e.getMessage() )){
            refreshData();
        }
    }

    /**
     * Mirrors unregisterRealtime with the same keys, so each register call has a matching
     * unregister.
     */
    public void registerRealtime(){
        if( !TextUtils.isEmpty(stockCode)){
            if( !elwMode ) {
                SubscriptionManager.getInstance().register( this, ListBalanceSixTextItem.decodeString(""), marketType, stockCode );
            } else {
                SubscriptionManager.getInstance().register( this, PacketDecoder.decodeString(""), (byte) 110, stockCode );
            }
        }
    }



	/**
	 * Removes the EventBus2 listeners added in onCreateView and clears rootView so a later view
	 * creation starts fresh.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		EventBus2.getInstance().unsubscribe( refreshListener, PacketDecoder.decodeString(""));
		EventBus2.getInstance().unsubscribe( quoteListener, ListBalanceSixTextItem.decodeString(""));
		rootView = null;
	}

	/**
	 * Stops bus events and realtime data while hidden; the EventBus2 listeners remain until
	 * onDestroy.
	 */
	@Override
	public void onFragmentInvisible() {
		EventBus.getDefault().unregister(this);
		unregisterRealtime();
	}

	public void reload() {
		refreshData();
	}

	/**
	 * Clears all five buttons, then selects the one matching the chart type. Minute (0) and tick
	 * (4) enable the spinner; day, week and month disable it. Any other type leaves every button
	 * cleared and the spinner unchanged.
	 */
	private void updateChartTypeButtons() {
		monthButton.setSelected(false);
		weekButton.setSelected(false);
		dayButton.setSelected(false);
		minButton.setSelected(false);
		ticButton.setSelected(false);
		switch( chartView.getChartType()) {
			case 0: // minute
				minButton.setSelected(true);
				intervalSpinner.setEnabled(true);
				break;
			case 4: // tick
				ticButton.setSelected(true);
				intervalSpinner.setEnabled(true);
				break;
			case 1: // day
				dayButton.setSelected(true);
				intervalSpinner.setEnabled(false);
				break;
			case 2: // week
				weekButton.setSelected(true);
				intervalSpinner.setEnabled(false);
				break;
			case 3: // month
				monthButton.setSelected(true);
				intervalSpinner.setEnabled(false);
				break;
		}
	}

	View.OnClickListener modifyClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch( view.getId() ) {
				case R.id.trading_currently_daily_chart_modify:
					StandardChartSettingDialog dlg = new StandardChartSettingDialog(chartView.getContext(), chartView );
					dlg.show();
					break;
			}
		}
	};

	/**
	 * Day, week and month reload with interval 0. Minute and tick reload with interval 5, whatever
	 * the spinner currently shows.
	 */
	View.OnClickListener periodClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch( view.getId() ) {
				case R.id.trading_currently_daily_chart_day:
					chartView.refreshChart(1, 0);
					break;

				case R.id.trading_currently_daily_chart_week:
					chartView.refreshChart(2, 0);
					break;

				case R.id.trading_currently_daily_chart_month:
					chartView.refreshChart(3, 0);
					break;

				case R.id.trading_currently_daily_chart_min:
					chartView.refreshChart(0, 5);
					break;

				case R.id.trading_currently_daily_chart_tic:
					chartView.refreshChart( 4, 5);
					break;
			}
			updateChartTypeButtons();
		}
	};

	/**
	 * For day, week and month charts the early return also skips updateChartTypeButtons().
	 */
	private AdapterView.OnItemSelectedListener intervalSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

			// day, week and month charts have no interval
			if (chartView.getChartType() == 1 ||
					chartView.getChartType() == 2 ||
					chartView.getChartType() == 3) {
				return;
			} else {
				// Each listed value is passed unchanged as the interval for the current chart
				// type, so picking 30 on a minute chart calls refreshChart(0, 30).
				int interval = intervals.get(i);
				switch (interval) {
					case 1:
						chartView.refreshChart(chartView.getChartType(), 1);
						break;
					case 3:
						chartView.refreshChart(chartView.getChartType(), 3);
						break;
					case 5:
						chartView.refreshChart(chartView.getChartType(), 5);
						break;
					case 10:
						chartView.refreshChart(chartView.getChartType(), 10);
						break;
					case 30:
						chartView.refreshChart(chartView.getChartType(), 30);
						break;
					case 60:
						chartView.refreshChart(chartView.getChartType(), 60);
						break;
				}
			}
			updateChartTypeButtons();
		}

		@Override
		public void onNothingSelected(AdapterView<?> adapterView) {

		}
	};

	/**
	 * Responses are handled on the fragment's handler thread. The response header layout is
	 * selected before the request id is read.
	 */
	@Override
	public void onResponse(final NetRequest request, final ArrayList<?> items) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				request.selectReadLayout( HeaderRegistry.responseHeader );
				final String reqId = request.getRequestId();

				// A stock-price response is applied only if its trimmed code equals the trimmed
				// stockCode, so a code padded with spaces still matches.
				if (reqId.startsWith(ListInvestinfoItemOneTextItem.decodeString(""))) {
					if (!stockCode.trim().equals(((String) items.get(StockPriceItem.Response.STOCK_CODE.ordinal())).trim())) return;

					ChartValueUpdater.updateFromStockPrice(chartView, items);

				} else if (reqId.startsWith(DimensionConverter.decodeString(""))) {
					// An ELW detail response is checked the same way against the ELW code field
					// before the chart is updated.
					if (!stockCode.trim().equals(((String) items.get(ElwDetailItem.Response.ELW_CODE.ordinal())).trim()))
						return;

					ChartValueUpdater.updateElwRecord(chartView, items);
				}
			}
		});
	}
}
