/*
 * Builds and sends an index query. A title and a numeric flag are written into a request that is
 * sent without a visible prompt, and the result reaches the callback through the handler from
 * MainHandler.
 */
package co.kr.braterex.youfirsttab.protocol.index;

import app.net.NetworkUtil;
import app.net.PacketLayout;
import co.kr.braterex.youfirsttab.module.net.ActionCallback;
import co.kr.braterex.youfirsttab.module.net.NetRequest;
import co.kr.braterex.youfirsttab.module.net.PacketBuilder;
import co.kr.braterex.youfirsttab.presentation.currentPrice.AskPriceItem;
import co.kr.braterex.youfirsttab.util2.MainHandler;

public class IndexRequest2 extends PacketBuilder
{
	
	public IndexRequest2(PacketLayout parent)
	{
		super(parent);
	}

	/**
	 * Defines no fields of its own, because sendIndex writes the packet content directly.
	 */
	@Override
	protected void initLayout()
	{
	}
	
	
	
	public static void sendIndex(String title, int flag, char typeChar, String extra, ActionCallback callback)
	{
		NetRequest req = new NetRequest(NetworkUtil.decode(""), false, AskPriceItem.decrypt(""), false, null, typeChar, extra);

		req.writeStringFlush(title, 8);
		// The flag is sent as decimal text, so 12 is written as "12" into a 4-wide field.
		req.writeStringFlush(String.valueOf(flag), 4);
		req.setSilent(true);
		
		req.sendWithListener(MainHandler.getMainHandler(), callback);
	}

}
