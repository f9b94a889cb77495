/*
 * Runnable run on the UI thread that passes the map given to its constructor, read back as target,
 * to QuoteRequests.callback as a success; the stored owner is not read in run.
 */
package wings.sise;

import java.util.List;
import java.util.Map;

import wings.net.http.RunnableWithObject;

class MultiQuoteResultTask extends RunnableWithObject<Map<String ,List<String>>>
{
	final MultiQuoteCallback owner;

	MultiQuoteResultTask(MultiQuoteCallback multiQuoteCallback ,Map<String ,List<String>> object)
	{
		super(object);
		owner = multiQuoteCallback;
	}

	@Override
	public void run()
	{
		QuoteRequests.callback.onResult(true ,target);
	}
}
