/*
 * Gathers index quotes for TotalIndexFragment from one-shot network requests and from the realtime
 * SubscriptionManager, handing each value to fragment.updateInfo under a fixed slot number.
 * loadAllIndexes fires the price, sector, market and trend requests and then calls unsubscribe(),
 * whose body registers this object through subscribeWithRequest. Later pushes arrive in
 * onResponse(NetRequest, ArrayList), which fills slots 0–2 and redraws the chart only when that
 * slot is the fragment's selected one. Every fragment call is made from a MainHandler callback or
 * post.
 */
package co.kr.braterex.youfirsttab.presentation.index.chart.total;

import android.os.Handler;

import co.kr.braterex.youfirsttab.util2.MainHandler;
import co.kr.braterex.youfirsttab.util2.Tracker;
import co.kr.braterex.youfirsttab.manager.master.MasterItem;
import co.kr.braterex.youfirsttab.manager.master.MasterDataManager;
import co.kr.braterex.youfirsttab.module.settings.ResponseCallback;
import co.kr.braterex.youfirsttab.module.settings.SubscriptionManager;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.NetRequestTask;
import co.kr.braterex.youfirsttab.presentation.banking.common.OrganInfo;
import co.kr.braterex.youfirsttab.presentation.currentPrice.AskPriceFluctuation;
import co.kr.braterex.youfirsttab.presentation.favorite.elw.add.ELWSelectItemList;
import co.kr.braterex.youfirsttab.presentation.favorite.stock.model.FavoriteStockGroup;
import co.kr.braterex.youfirsttab.protocol.item.ScanOptions;
import co.kr.braterex.youfirsttab.protocol.item.IndexQuoteProtocol;
import co.kr.braterex.youfirsttab.protocol.item.MarketIndexProtocol;
import co.kr.braterex.youfirsttab.protocol.item.IndexTrendProtocol;
import co.kr.braterex.youfirsttab.protocol.header.HeaderRegistry;
import co.kr.braterex.youfirsttab.protocol.index.IndexDetailProtocol;
import co.kr.braterex.youfirsttab.protocol.index.IndexProtocol3;

import app.net.ResponseHandler;
import app.buffer.CommonUtils2;
import fcl.ui.chart.ChartValueUpdater;
import app.core.FormatUtils;
import wings.codec.ByteArray;
import co.kr.braterex.youfirsttab.manager.trade.FilterParams;

import java.util.ArrayList;

//지수 시세를 조회하고 실시간 시세로 화면과 차트를 갱신한다
public class AllItemIndex implements ResponseCallback
{
	Handler handler;
	private static final String indexCode = AskPriceFluctuation.decrypt("");
	private static final String sectorCode = ChartValueUpdater.xorDecode("");
	/**
	 * Taken from the first entry of getTypeItemsP when the object is built, so that list must be
	 * non-empty at construction. It is the third item passed in both subscribe and unsubscribe.
	 */
	private MasterItem defaultItem;
	/**
	 * This is the shared singleton, so the registrations made here live in the same service every
	 * other screen uses.
	 */
	private SubscriptionManager realtimeService = SubscriptionManager.getInstance();
	
	TotalIndexFragment fragment;

	public AllItemIndex(TotalIndexFragment fragment)
	{
		this.fragment = fragment;
		handler = fragment.getHandler();

		defaultItem = MasterDataManager.getInstance().getTypeItemsP().get(0);
	}

	/**
	 * Pauses the service, calls unsubscribeWithRequest for the two looked-up items and
	 * defaultItem, then resumes it. The order matters because setPaused(false) must come last.
	 */
	public void subscribe()
	{
		MasterItem item = MasterDataManager.getInstance().findItem(AskPriceFluctuation.decrypt(""));
		MasterItem sectorItem = MasterDataManager.getInstance().findItem(ChartValueUpdater.xorDecode(""));

		realtimeService.setPaused(true);
		realtimeService.unsubscribeWithRequest(this, AskPriceFluctuation.decrypt(""), item);
		realtimeService.unsubscribeWithRequest(this, ChartValueUpdater.xorDecode(""), sectorItem);
		realtimeService.unsubscribeWithRequest(this, AskPriceFluctuation.decrypt(""), defaultItem);
		realtimeService.setPaused(false);
	}

	/**
	 * Mirrors subscribe with the same keys, items and pause bracket, but calls
	 * subscribeWithRequest. loadAllIndexes calls this after its requests are sent, so realtime
	 * updates arrive after the first snapshot requests have gone out.
	 */
	public void unsubscribe()
	{
		MasterItem item = MasterDataManager.getInstance().findItem(AskPriceFluctuation.decrypt(""));
		MasterItem sectorItem = MasterDataManager.getInstance().findItem(ChartValueUpdater.xorDecode(""));

		realtimeService.setPaused(true);
		realtimeService.subscribeWithRequest(this, AskPriceFluctuation.decrypt(""), item);
		realtimeService.subscribeWithRequest(this, ChartValueUpdater.xorDecode(""), sectorItem);
		realtimeService.subscribeWithRequest(this, AskPriceFluctuation.decrypt(""), defaultItem);
		realtimeService.setPaused(false);
	}

	private void requestIndexTrends()
	{
		// Five request codes, alternating between two decoders; each one is sent as its own
		// request below.
		ArrayList<String> itemList = new ArrayList<>();
		itemList.add(AskPriceFluctuation.decrypt(""));
		itemList.add(ChartValueUpdater.xorDecode(""));
		itemList.add(AskPriceFluctuation.decrypt(""));
		itemList.add(ChartValueUpdater.xorDecode(""));
		itemList.add(AskPriceFluctuation.decrypt(""));

		// Each response carries its own code, and the callback maps that code to a slot. The order
		// in which replies come back therefore does not decide which slot they fill.
		for(int i=0 ; i<itemList.size() ;i++)
		{
			NetRequest request = new NetRequest(ChartValueUpdater.xorDecode(""), false, AskPriceFluctuation.decrypt(""));
			// Fixed-width fields: a 5-character value followed by the item code padded to 16.
			request.writeStringField(ChartValueUpdater.xorDecode(""), 5);
			request.writeStringField(itemList.get(i),16);
			
			request.setSilent(true);
			request.setShowError(true);
			
			request.sendRequest(MainHandler.getMainHandler(), new NetRequestTask()
			{
				@Override
				public void onResponse(NetRequest request)throws Exception
				{
					ArrayList<?> response = request.getResponseData();
					String code = response.get(IndexTrendProtocol.Response.CODE.ordinal()).toString();
					Float price         = ((Double)response.get(IndexTrendProtocol.Response.PRICE.ordinal())).floatValue();
					Float percent       = ((Double)response.get(IndexTrendProtocol.Response.RATE.ordinal())).floatValue();
					
					// up_down is derived from the rate's sign: negative gives 5 and turns the rate
					// positive, positive gives 2, and zero gives 3. For example, a rate of -1.25
					// gives up_down 5 and percent 1.25, while 0.0 gives 3.
					int up_down = 3;
					if(percent<0)
					{
						up_down = 5;
						percent= percent* -1;
					}
					else if(percent>0)
						up_down = 2;
					else
						up_down = 3;
					
					if(percent<0)
						percent= percent* -1;
					
					// Records price, absolute rate and the up_down code for the screen-tracking
					// log before the UI update.
					Tracker.recordScreen(ByteArray.flipStringBitsMask(""), ResponseHandler.decode("")+price+ByteArray.flipStringBitsMask("")+percent+ResponseHandler.decode("")+up_down);
					
					// The code is trimmed so it can match the constants exactly. It then goes to
					// slots 3 through 7, and a code that matches none of them is dropped without
					// any update.
					code=code.trim();
					if(code.equals(ByteArray.flipStringBitsMask("")))
					{
						fragment.updateInfo(3, price, Integer.toString(up_down),percent);
					}
					else if(code.equals(ResponseHandler.decode("")))
					{
						fragment.updateInfo(4, price, Integer.toString(up_down),percent);
					}
					else if(code.equals(ByteArray.flipStringBitsMask("")))
					{
						fragment.updateInfo(5, price, Integer.toString(up_down),percent);
					}
					else if(code.equals(ResponseHandler.decode("")))
					{
						fragment.updateInfo(6, price, Integer.toString(up_down),percent);
					}
					else if(code.equals(ByteArray.flipStringBitsMask("")))
					{
						fragment.updateInfo(7, price, Integer.toString(up_down),percent);
					}
					
				}
			},new IndexTrendProtocol(HeaderRegistry.cancelHeader));
		}
	}

	private void requestIndexPrice()
	{
		// Sends the looked-up item's code as a 6-character field. Unlike the trend requests, the
		// sign is read straight from the SIGN field as an Integer rather than derived from the
		// rate.
		MasterItem item = MasterDataManager.getInstance().findItem(ChartValueUpdater.xorDecode(""));

		NetRequest request = new NetRequest(AskPriceFluctuation.decrypt(""), false, ChartValueUpdater.xorDecode(""));
		request.writeStringFlush(item.getCode(), 6);

		request.sendRequest(MainHandler.getMainHandler(), new NetRequestTask()
		{
			@Override
			public void onResponse(NetRequest request)throws Exception
			{
				ArrayList<?> response = request.getResponseData();
				Float price         = ((Double)response.get(ScanOptions.Response.PRICE.ordinal())).floatValue();
				Float percent       = ((Double)response.get(ScanOptions.Response.RATE.ordinal())).floatValue();
				
				if(percent<0)
					percent= percent* -1;
				
				int up_down = (Integer) response.get(ScanOptions.Response.SIGN.ordinal());

				Tracker.recordScreen(CommonUtils2.xorDecode(""), FavoriteStockGroup.decode("")+price+CommonUtils2.xorDecode("")+percent+FavoriteStockGroup.decode("")+up_down);

				// Slot 0 is also refreshed by the realtime branch whose code matches the kospiCode
				// lookup.
				fragment.updateInfo(0, price,  Integer.toString(up_down),percent);
			}
		},new ScanOptions(HeaderRegistry.cancelHeader));
	}

	/**
	 * Realtime callback. The work is posted to the main handler because it updates fragment views.
	 * Any exception, such as a cast failing on an unexpected field type, is printed and swallowed,
	 * so later pushes are still handled.
	 */
	@Override
	public void onResponse(final NetRequest request, final ArrayList<?> response)
	{
		MainHandler.getMainHandler().post(()->
		{
			try
			{
				// The request id chooses the layout used to read the response: IndexDetailProtocol
				// in the first branch and IndexProtocol3 in the second.
				String type = request.getRequestId();

				if(type.equals(ChartValueUpdater.xorDecode("")))
				{
					String code = response.get(IndexDetailProtocol.Response.CODE.ordinal()).toString();

					String kospiCode = MasterDataManager.getInstance().findItem(AskPriceFluctuation.decrypt("")).getCode();

					// A code equal to the trimmed lookup fills slot 0; any other code in this
					// layout fills slot 1.
					if (code.trim().equals(kospiCode))
					{
						// From here, code holds the SIGN string that is passed to updateInfo, not
						// the item code.
						code = (String) response.get(IndexDetailProtocol.Response.SIGN.ordinal());
						// The Double is turned into a float by going through its decimal string.
						// For example, 2650.31 becomes the string "2650.31" and is then parsed
						// back.
						Float price = Float.parseFloat(((Double)response.get(IndexDetailProtocol.Response.PRICE.ordinal())).toString());
						Float percent = Float.parseFloat(((Double)response.get(IndexDetailProtocol.Response.RATE.ordinal())).toString());

						if(percent<0)
							percent= percent* -1;

						fragment.updateInfo(0, price, code, percent);
						// The chart is redrawn only when this slot is the selected one. The date
						// is today's date from FormatUtils, because the response carries only a
						// time.
						if(fragment.getSelectedIndex()==0)
						{
							float open = ((Double)response.get(IndexDetailProtocol.Response.OPEN.ordinal())).floatValue();
							float high = ((Double)response.get(IndexDetailProtocol.Response.HIGH.ordinal())).floatValue();
							float low = ((Double)response.get(IndexDetailProtocol.Response.LOW.ordinal())).floatValue();
							int volume = (Integer)response.get(IndexDetailProtocol.Response.VOLUME.ordinal());
		
							String date = FormatUtils.todayString();
							
							String time = ((String) response.get(IndexDetailProtocol.Response.TIME.ordinal())).trim();
		
							fragment.drawChartInfo(open, price, high, low, volume, date, time);
						}
					}
					else
					{
						code = (String) response.get(IndexDetailProtocol.Response.SIGN.ordinal());
						Float price = Float.parseFloat(((Double)response.get(IndexDetailProtocol.Response.PRICE.ordinal())).toString());
						Float percent = Float.parseFloat(((Double)response.get(IndexDetailProtocol.Response.RATE.ordinal())).toString());
						
						if(percent<0)
							percent= percent* -1;

						fragment.updateInfo(1, price, code, percent);
						if(fragment.getSelectedIndex()==1)
						{
							float open = ((Double)response.get(IndexDetailProtocol.Response.OPEN.ordinal())).floatValue();
							float high = ((Double)response.get(IndexDetailProtocol.Response.HIGH.ordinal())).floatValue();
							float low = ((Double)response.get(IndexDetailProtocol.Response.LOW.ordinal())).floatValue();
							int volume = (Integer)response.get(IndexDetailProtocol.Response.VOLUME.ordinal());
		
							String date = FormatUtils.todayString();
		
							String time = ((String) response.get(IndexDetailProtocol.Response.TIME.ordinal())).trim();
		
							fragment.drawChartInfo(open, price, high, low, volume, date, time);
						}
					}
				}
				else if(type.equals(ChartValueUpdater.xorDecode("")))
				{
					// Slot 2 here shows the absolute DIFF value in the position where the other
					// branches pass a rate.
					String code = (String) response.get(IndexProtocol3.Response.SIGN.ordinal());
					Float price = ((Double) response.get(IndexProtocol3.Response.PRICE.ordinal())).floatValue();
					Float diff = ((Double) response.get(IndexProtocol3.Response.DIFF.ordinal())).floatValue();
					if(diff<0)
						diff= diff* -1;

					fragment.updateInfo(2, price, code, diff);
					if(fragment.getSelectedIndex()==2)
					{
						float open = ((Double)response.get(IndexProtocol3.Response.OPEN.ordinal())).floatValue();
						float high = ((Double)response.get(IndexProtocol3.Response.HIGH.ordinal())).floatValue();
						float low = ((Double)response.get(IndexProtocol3.Response.LOW.ordinal())).floatValue();
						// VOLUME arrives as a Double in this layout and is cut down to an int,
						// while IndexDetailProtocol delivers it as an Integer.
						int volume = ((Double)response.get(IndexProtocol3.Response.VOLUME.ordinal())).intValue();
						
						String date = FormatUtils.todayString();
	
						String time = ((String) response.get(IndexProtocol3.Response.TIME.ordinal())).trim();
	
						fragment.drawChartInfo(open, price, high, low, volume, date, time);
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		});
	}

	/**
	 * Requests fill slot 0 (price), slot 1 (sector), slot 2 (market) and slots 3–7 (trends). Every
	 * request is asynchronous, so this method returns before any slot is filled.
	 */
	public void loadAllIndexes()
	{
		requestIndexPrice();
		requestSectorIndex();
		requestMarketIndex();
		requestIndexTrends();
		unsubscribe();
	}

	private void requestMarketIndex()
	{
		NetRequest request = new NetRequest(AskPriceFluctuation.decrypt(""), false, ChartValueUpdater.xorDecode(""));
		// The request body is a single fill of byte 0x20 (ASCII space) with arguments 5 and 1; no
		// item code is written.
		request.writeFillRange((byte)(0x20), 5, 1);

		request.sendRequest(MainHandler.getMainHandler(), new NetRequestTask()
		{
			@Override
			public void onResponse(NetRequest request)throws Exception
			{
				ArrayList<?> response = request.getResponseData();
				Float price         = ((Double)response.get(MarketIndexProtocol.Response.PRICE.ordinal())).floatValue();
				Float percent       = ((Double)response.get(MarketIndexProtocol.Response.RATE.ordinal())).floatValue();
				if(percent<0)
					percent= percent* -1;
				
				// SIGN is parsed from its string form, so it works whether it arrives as a number
				// or as text. A non-numeric value throws inside this callback.
				int up_down = Integer.parseInt(response.get(MarketIndexProtocol.Response.SIGN.ordinal()).toString());

				Tracker.recordScreen(FilterParams.decodeText(""), CommonUtils2.xorDecode("")+price+FilterParams.decodeText("")+percent+CommonUtils2.xorDecode("")+up_down);

				// This writes the same slot 2 that the IndexProtocol3 realtime branch overwrites
				// with its DIFF value.
				fragment.updateInfo(2, price, Integer.toString(up_down), percent);
			}
		},new MarketIndexProtocol(HeaderRegistry.cancelHeader));
	}

	private void requestSectorIndex()
	{
		// The item is looked up under the AskPriceFluctuation key, and its code is sent as a
		// 6-character field, the same way requestIndexPrice sends its code.
		MasterItem item = MasterDataManager.getInstance().findItem(AskPriceFluctuation.decrypt(""));
		NetRequest request = new NetRequest(ChartValueUpdater.xorDecode(""), false, AskPriceFluctuation.decrypt(""));
		request.writeStringFlush(item.getCode(), 6);

		request.sendRequest(MainHandler.getMainHandler(), new NetRequestTask()
		{
			@Override
			public void onResponse(NetRequest request)throws Exception
			{
				ArrayList<?> response = request.getResponseData();
				Float price         = ((Double)response.get(IndexQuoteProtocol.Response.PRICE.ordinal())).floatValue();
				Float percent       = ((Double)response.get(IndexQuoteProtocol.Response.RATE.ordinal())).floatValue();
				if(percent<0)
					percent= percent* -1;
				// SIGN must arrive as an Integer here, since it is cast directly, whereas
				// requestMarketIndex parses it from text.
				int up_down = (Integer) response.get(IndexQuoteProtocol.Response.SIGN.ordinal());
	
				Tracker.recordScreen(ELWSelectItemList.xorDecode(""), OrganInfo.decrypt("")+price+ELWSelectItemList.xorDecode("")+percent+OrganInfo.decrypt("")+up_down);
	
				// Slot 1 is also refreshed by the realtime branch for codes that do not match the
				// kospiCode lookup.
				fragment.updateInfo(1, price, Integer.toString(up_down), percent);
			}
		},new IndexQuoteProtocol(HeaderRegistry.cancelHeader));
	}
}
