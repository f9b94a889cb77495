/*
 * Parses the reply to a multi-quote request. For each requested code it reads a flat JSON array as
 * rows of seven values and turns each row into a list of strings. The resulting map goes to the
 * listener on the UI thread through MultiQuoteResultTask. The codes and the listener come from the
 * static fields last set by QuoteRequests.requestMulti.
 */
package wings.sise;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import wings.net.http.StringRequest2;

class MultiQuoteCallback extends StringRequest2<QuoteResultListener>
{
	@Override
	public void onFinished(boolean ok)
	{
		if(!ok)
			return;

		try
		{
			JSONObject objFromResult = new JSONObject(result);
			Map<String ,List<String>> outMap = new HashMap<String ,List<String>>();

			for(String code : QuoteRequests.requestedCodes)
			{
				JSONArray jsonArray = objFromResult.getJSONArray(code);
				// Integer division drops a trailing partial row: an array of 15 values gives two
				// rows, and the fifteenth value is ignored.
				int count = jsonArray.length() / 7;

				for(int seriesIndex = 0; seriesIndex < count; ++seriesIndex)
				{
					List<String> resultList = new ArrayList<String>();

					resultList.add(jsonArray.getString(seriesIndex * 7));
					resultList.add(Integer.toString(jsonArray.getInt(seriesIndex * 7 + 1)));
					resultList.add(Integer.toString(jsonArray.getInt(seriesIndex * 7 + 2)));
					resultList.add(Integer.toString(jsonArray.getInt(seriesIndex * 7 + 3)));
					resultList.add(Integer.toString(jsonArray.getInt(seriesIndex * 7 + 4)));
					resultList.add(Integer.toString(jsonArray.getInt(seriesIndex * 7 + 5)));
					resultList.add(Integer.toString(jsonArray.getInt(seriesIndex * 7 + 6)));
					// Rows are keyed by their index as text, such as "0" and "1", rather than by
					// code.
					outMap.put(String.valueOf(seriesIndex), resultList);
				}
			}

			QuoteRequests.callback.getActivity().runOnUiThread(new MultiQuoteResultTask(this, outMap));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected boolean parseResponse(int status ,HttpURLConnection connection) throws Exception
	{	// 기본 처리 후 리스너에 실패를 알린다.
		super.parseResponse(status, connection);	

		// This path reports to the inherited target field, while a successful onFinished reports
		// to QuoteRequests.callback instead.
		target.onResult(false ,null);
		return true;
	}
}
