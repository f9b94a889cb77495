/*
 * Runnable run on the UI thread that passes the map given to its constructor, read back as target,
 * to QuoteRequests.callback as a success; the stored owner is not read in run.
 */
package wings.sise;

import java.util.List;
import java.util.Map;

import wings.net.http.RunnableWithObject;

class SingleQuoteResultTask extends RunnableWithObject<Map<String ,List<String>>>
{
	final SingleQuoteCallback owner;

	SingleQuoteResultTask(SingleQuoteCallback singleQuoteCallback ,Map<String ,List<String>> object)
	{
		super(object);
		this.owner = singleQuoteCallback;
	}

	@Override
	public void run()
	{
		QuoteRequests.callback.onResult(true, target);
	}
}
