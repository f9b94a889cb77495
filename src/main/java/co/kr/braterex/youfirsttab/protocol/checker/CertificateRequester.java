/*
 * Makes sure the shared NetworkSession is connected before a caller continues: if it is ready the
 * callback runs at once on the calling thread; otherwise a timer task is scheduled and a connect
 * is started whose listener is given this requester.
 */
package co.kr.braterex.youfirsttab.protocol.checker;

import co.kr.braterex.youfirsttab.manager.config.TimerManager;
import co.kr.braterex.youfirsttab.module.net.NetworkSession;

public class CertificateRequester
{
	/**
	 * Read back by ErrorAlertRunnable; each call to connectAndVerify replaces it before anything
	 * else happens.
	 */
	ResultCallback callback;
	
	public void connectAndVerify(ResultCallback callback)
	{
		this.callback = callback;
	      
		NetworkSession session = NetworkSession.getInstance();
		
		if (session.isReady())
		{
			callback.onResult(this);
			return;
		}
		
		TimerManager.scheduleTask(30000);
		session.connect(new NetResultListener(this));
	}
	
	// XOR-decodes from the end, alternating the keys 28 and 63
	public static String decodeText(String value)
	{
	   final int len = value.length();
	   final char[] text = new char[len];
	   int temp = len - 1;
	   
	   // Output keeps the input length; walking backward, the last char uses 28 and the one before
	   // it 63, so for length 3 indexes 2, 1 and 0 get 28, 63 and 28. An empty string yields an
	   // empty string.
	   while (temp >= 0) {
	       text[temp] = (char) (value.charAt(temp--) ^ 28);
	       
	       if (temp < 0) {
	           break;
	       }

	       text[temp] = (char) (value.charAt(temp--) ^ 63);
	   }

	   return new String(text);
	}
}
