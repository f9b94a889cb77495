/*
 * Builds quote request strings and starts HTTP GET requests for one or many codes, with replies
 * parsed by the shared SingleQuoteCallback or MultiQuoteCallback instance. Each request first
 * stores its codes and listener in the static requestedCodes and callback fields, which the
 * callbacks and result tasks read when the reply comes. Only the latest request's codes and
 * listener are in effect. The request text goes into one shared StringBuffer that is reset at the
 * start of each call, and the appends are not guarded as a whole, so calls should come from one
 * thread at a time.
 */
package wings.sise;

import co.kr.braterex.youfirsttab.module.settings.ListenerRegistry;
import co.kr.braterex.youfirsttab.presentation.favorite.stock.add.search.SearchIndexItem;

import java.util.List;

import wings.net.http.HttpClient;
import wings.net.http.StringRequest2;

public final class QuoteRequests
{
	/**
	 * Listener of the latest request; replaced by both request methods and read by the callbacks
	 * and result tasks.
	 */
	static QuoteResultListener callback;
	/**
	 * Codes of the latest request; the callbacks look up one JSON entry per code in this order.
	 */
	static List<String> requestedCodes;
    /**
     * These constants are decoded once, when the class is loaded.
     */
    public static final String searchToken1 = SearchIndexItem.unscramble("");
    public static final String textToken1 = ListenerRegistry.decode("");
    public static final String searchToken2 = SearchIndexItem.unscramble("");
    public static final String textToken2 = ListenerRegistry.decode("");
    public static final String searchToken3 = SearchIndexItem.unscramble("");
    public static final String textToken3 = ListenerRegistry.decode("");
    public static final String searchToken4 = SearchIndexItem.unscramble("");
    public static final String textToken4 = ListenerRegistry.decode("");
    public static final String searchToken5 = SearchIndexItem.unscramble("");
    public static final String textToken5 = ListenerRegistry.decode("");
    public static final String searchToken6 = SearchIndexItem.unscramble("");
    public static final String textToken6 = ListenerRegistry.decode("");
    public static final String searchToken7 = SearchIndexItem.unscramble("");
    public static final String textToken7 = ListenerRegistry.decode("");
    public static final String searchToken8 = SearchIndexItem.unscramble("");
    public static final String textToken8 = ListenerRegistry.decode("");
    public static final String searchToken9 = SearchIndexItem.unscramble("");
    public static final String textToken9 = ListenerRegistry.decode("");
    public static final String searchToken10 = SearchIndexItem.unscramble("");
    public static final String textToken10 = ListenerRegistry.decode("");

    /**
     * Reused by every request; each request method calls setLength(0) and trimToSize() to empty it
     * and give back its grown capacity.
     */
    private static StringBuffer requestBuffer = new StringBuffer();
	/**
	 * One shared instance per kind of request, so each new request reuses the same callback
	 * object.
	 */
	private static StringRequest2<QuoteResultListener> singleCallback = new SingleQuoteCallback();
	private static StringRequest2<QuoteResultListener> multiCallback = new MultiQuoteCallback();

	/**
	 * Appends fixed decoded pieces, then code, then format and count as decimal text, then the
	 * codes joined by a separator, and sends a GET answered by multiCallback.
	 */
	public static void requestMulti(List<String> codes ,String code ,int format ,int count ,QuoteResultListener listener)
	{
		requestedCodes = codes;
		callback = listener;
		requestBuffer.setLength(0);
		requestBuffer.trimToSize();
		requestBuffer.append(ListenerRegistry.decode(""));
		requestBuffer.append(code).append(SearchIndexItem.unscramble(""));
		requestBuffer.append(format).append(ListenerRegistry.decode("")).append(count).append(SearchIndexItem.unscramble(""));
		int count2 = codes.size();

		// For codes [A, B, C] this appends A, separator, B, separator, C: the separator goes only
		// between codes, never after the last.
		for(int index = 0; index < count2; ++index)
		{
			String code3 = codes.get(index);
			requestBuffer.append(code3);

			if(index != count2 - 1)
				requestBuffer.append(ListenerRegistry.decode(""));
		}

		HttpClient.getRequest(requestBuffer.toString(), multiCallback);
	}
	/**
	 * Appends a fixed run of decoded pieces, then the codes with a separator between each. It sets
	 * the listener as the callback's target so onError can report failure, then sends the GET.
	 */
	public static void requestSingle(List<String> codes ,QuoteResultListener listener)
	{
		requestedCodes = codes;
		callback = listener;
		requestBuffer.setLength(0);
		requestBuffer.trimToSize();
		requestBuffer.append(ListenerRegistry.decode("")).append(SearchIndexItem.unscramble(""));
		requestBuffer.append(ListenerRegistry.decode("")).append(SearchIndexItem.unscramble(""));
		requestBuffer.append(ListenerRegistry.decode("")).append(SearchIndexItem.unscramble(""));
		requestBuffer.append(ListenerRegistry.decode("")).append(SearchIndexItem.unscramble(""));
		requestBuffer.append(ListenerRegistry.decode("")).append(SearchIndexItem.unscramble(""));
		requestBuffer.append(ListenerRegistry.decode("")).append(SearchIndexItem.unscramble(""));
		requestBuffer.append(ListenerRegistry.decode("")).append(SearchIndexItem.unscramble(""));
		requestBuffer.append(ListenerRegistry.decode("")).append(SearchIndexItem.unscramble(""));
		requestBuffer.append(ListenerRegistry.decode("")).append(SearchIndexItem.unscramble(""));
		requestBuffer.append(ListenerRegistry.decode("")).append(SearchIndexItem.unscramble(""));
		requestBuffer.append(ListenerRegistry.decode("")).append(SearchIndexItem.unscramble(""));
		requestBuffer.append(ListenerRegistry.decode("")).append(SearchIndexItem.unscramble(""));

		// An empty list still sends the fixed prefix, with no codes after it.
		int stockCount = codes.size();
		requestBuffer.append(ListenerRegistry.decode(""));

		for(int index = 0; index < stockCount; ++index)
		{
			String code = codes.get(index);
			requestBuffer.append(code);

			if(index != stockCount - 1)
				requestBuffer.append(SearchIndexItem.unscramble(""));
		}
		
		singleCallback.setTarget(listener);
		HttpClient.getRequest(requestBuffer.toString(), singleCallback);
	}

	/**
	 * Re-encodes text by taking its bytes in one charset and reading them back as another, with
	 * both names decoded at run time; an unknown charset or other error is logged and gives an
	 * empty string.
	 */
	static String convertCharset(String result)
	{
		try
		{
			return new String(result.getBytes(SearchIndexItem.unscramble("")) ,ListenerRegistry.decode(""));
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return "";
		}
	}
}
