/*
 * Parses the reply to a single-quote request. For each code in QuoteRequests.requestedCodes it
 * reads a JSON array of at least twelve values and converts the first through convertCharset and
 * the other eleven to decimal strings. It appends the code itself and maps the resulting 13-item
 * list under that code. The map reaches the listener on the UI thread via SingleQuoteResultTask,
 * while HTTP errors go to target, which requestSingle sets to the same listener.
 */
package wings.sise;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import wings.net.http.StringRequest2;

class SingleQuoteCallback extends StringRequest2<QuoteResultListener>
{
	@Override
	protected void onError(int errorCode ,String errorPhrase)
	{
		target.onResult(false ,null);
	}

	@Override
	public void onFinished(boolean ok)
	{
		if(!ok)
			return;

		// A missing code or a non-integer value throws here; it is only logged, and no result
		// reaches the listener.
		try
		{
			JSONObject objectFromResult = new JSONObject(result);
			Map<String ,List<String>> out = new HashMap<String ,List<String>>();

			for(String code : QuoteRequests.requestedCodes)
			{
				JSONArray jsonArray = objectFromResult.getJSONArray(code);
				java.util.List<String> resultList = new ArrayList<String>();

				resultList.add(QuoteRequests.convertCharset(jsonArray.getString(0)));
				resultList.add(Integer.toString(jsonArray.getInt(1)));
				resultList.add(Integer.toString(jsonArray.getInt(2)));
				resultList.add(Integer.toString(jsonArray.getInt(3)));
				resultList.add(Integer.toString(jsonArray.getInt(4)));
				resultList.add(Integer.toString(jsonArray.getInt(5)));
				resultList.add(Integer.toString(jsonArray.getInt(6)));
				resultList.add(Integer.toString(jsonArray.getInt(7)));
				resultList.add(Integer.toString(jsonArray.getInt(8)));
				resultList.add(Integer.toString(jsonArray.getInt(9)));
				resultList.add(Integer.toString(jsonArray.getInt(10)));
				resultList.add(Integer.toString(jsonArray.getInt(11)));
				resultList.add(code);
				out.put(code ,resultList);
			}

			QuoteRequests.callback.getActivity().runOnUiThread(new SingleQuoteResultTask(this ,out));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
