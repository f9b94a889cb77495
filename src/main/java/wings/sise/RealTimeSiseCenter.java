/*
 * Tracks which observers want real-time updates for which codes and routes incoming packets to
 * them. subscribe and unsubscribe update itemsByCode, which holds one item per code with its
 * observer list, and then resend the whole subscription text built from groupsByKey. onPacket
 * finds an item through the packet's second and third fields and calls each of that item's
 * observers. All state is static and shared by every caller.
 */
package wings.sise;

import co.kr.braterex.youfirsttab.manager.master.MarketEventType;
import app.core.FavoriteEditFragment;
import wings.sise.format.FormatterBase;
import wings.sise.format.ListFormatter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RealTimeSiseCenter
{
	public interface RealTimeSiseObserver
	{
		void onPacket(RealTimePacketAgent agent);
	}
	private static Map<String ,RealTimeSiseItem> itemsByCode = Collections.synchronizedMap(new HashMap<String ,RealTimeSiseItem>());
	private static Map<String ,RealTimeSiseItem> itemsByName = Collections.synchronizedMap(new HashMap<String ,RealTimeSiseItem>());
	private static Map<String ,Map<String ,RealTimeSiseItem>> groupsByKey = Collections.synchronizedMap(new HashMap<String ,Map<String ,RealTimeSiseItem>>());
	private static List<String> codes = new ArrayList<String>();
	private static StringBuffer payload = new StringBuffer();
	private static boolean enabled = true;
	private static boolean paused;

	/**
	 * Packets are dropped while paused; fields[1] picks the group map and fields[2] the code in
	 * it, and a missing group or item ends the call quietly. A packet with fewer than three fields
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public static void onPacket(RealTimePacketAgent agent)
	{
		if(paused)
		{
			return;
		}

		String[] fields = agent.getLastFields();
		Map<String ,RealTimeSiseItem> map = groupsByKey.get(fields[1]);
		if(map == null)
		{
			return;
		}

		RealTimeSiseItem item = map.get(fields[2]);
		if(item == null)
		{
			return;
		}

		for(RealTimeSiseObserver observer : item.observers)
		{
			if(observer == null)
			{
				continue;
			}

			observer.onPacket(agent);
		}
	}

	/**
	 * For each group it collects every item's code and formats them with the formatter of the last
	 * item iterated, then sends the text of all groups in one request. codes is a shared static
	 * list cleared for each group, so the formatter sees only that group's codes.
	 */
	private static void sendSubscriptions()
	{
		payload.setLength(0);
		payload.trimToSize();

		for(Iterator<Map<String ,RealTimeSiseItem>> groupIterator = groupsByKey.values().iterator(); groupIterator.hasNext();)
		{
			Map<String ,RealTimeSiseItem> mapByKey = groupIterator.next();

			Collection<RealTimeSiseItem> items = mapByKey.values();
			FormatterBase localListFormatter = null;
			codes.clear();
			for(Iterator<RealTimeSiseItem> itemIterator = items.iterator(); itemIterator.hasNext();)
			{
				RealTimeSiseItem item = itemIterator.next();

				localListFormatter = item.formatter;
				codes.add(item.code);
			}
			// 항목이 모두 해제된 그룹은 건너뛴다.
			if(localListFormatter != null)
				payload.append(localListFormatter.format(codes));
		}

		// Sends even when payload is empty, for example after the last item is removed, which
		// gives the same request as sendEmptyRequest.
		new RealTimePacketAgent().sendRequest(payload.toString());
	}

	/**
	 * Removes ob from each listed code's item, and drops an item once no observers remain; codes
	 * with no item are ignored, and the formatter argument is not used.
	 */
	public static void unsubscribe(RealTimeSiseObserver ob ,List<String> codes ,ListFormatter f)
	{
		if(codes.size() == 0)
		{
			return;
		}

		for(String code : codes)
		{
			RealTimeSiseItem item = itemsByCode.get(code);
			if(item != null)
			{
				item.observers.remove(ob);
				if(item.observers.size() == 0)
				{
					itemsByCode.remove(code);
				}
			}
		}
		sendSubscriptions();
	}

	/**
	 * Creates an item for each new code with the given formatter, while an existing item keeps its
	 * first formatter. Subscribing the same observer twice puts it in the list twice, and one
	 * unsubscribe removes only the first copy, as ArrayList.remove does.
	 */
	public static void subscribe(RealTimeSiseObserver ob ,List<String> codes ,ListFormatter f)
	{
		if(codes.size() == 0)
		{
			return;
		}

		for(String code : codes)
		{
			RealTimeSiseItem item = itemsByCode.get(code);
			if(item == null)
			{
				item = new RealTimeSiseItem(FavoriteEditFragment.decodeString(""), code, f);
				itemsByCode.put(code, item);
			}

			item.observers.add(ob);
		}
		// Stores itemsByCode itself, not a copy, so later removals from itemsByCode are seen by
		// sendSubscriptions and onPacket.
		groupsByKey.put(MarketEventType.decode(""), itemsByCode);

		sendSubscriptions();
	}

	/**
	 * The send happens before enabled is updated, so isEnabled still reports the old value during
	 * it. Disabling sends an empty request and keeps the item maps.
	 */
	public static void setEnabled(boolean bool)
	{
		if(bool)
			sendSubscriptions();
		else
			sendEmptyRequest();

		enabled = bool;
	}

	private static void sendEmptyRequest()
	{
		new RealTimePacketAgent().sendRequest("");
	}

	public static boolean isEnabled()
	{
		return enabled;
	}

	public static void refresh()
	{
		sendSubscriptions();
	}

	/**
	 * Only onPacket checks this flag; no request is sent, so subscriptions stay as they were.
	 */
	public static void setPaused(boolean paused)
	{
		RealTimeSiseCenter.paused = paused;
	}
}
