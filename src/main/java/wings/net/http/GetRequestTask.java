/*
 * AsyncTask that performs a GET for its stored request. onStart runs first on the UI thread, then
 * the connection setup, the headers and parseResponse run in the background, and onFinished
 * receives the parse outcome afterwards.
 */
package wings.net.http;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import wings.net.socket.NetConstants;

class GetRequestTask extends RequestTask
{
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();

		request.onStart();
	}

	@Override
	protected Boolean doInBackground(HttpRequest<?,?>... params)
	{
		Boolean parsingResult = false;

		try
		{
			// The URL is kept in the request's response-text field, set by
			// HttpClient.getRequestWithParams. The varargs params are not read.
			String responseText = request.getResponseText();

			URL url = new URL(responseText);
			
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setConnectTimeout(HttpConfig.getConnectTimeout());
			con.setDoInput(true);
			
			
			// The request's enabled flag becomes the connection's use-caches setting.
			con.setUseCaches(request.isEnabled());

			con.setRequestMethod(NetConstants.decode(""));
			
			// header 값을 설정한다

			if (request.headers != null)
			{
				for (Map.Entry<String, String> entry : request.headers.entrySet())
				{
					con.setRequestProperty(entry.getKey(), entry.getValue());
				}
			}

			int responseCode = con.getResponseCode();

			parsingResult = request.parseResponse(responseCode, con);

			con.disconnect();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			
			// Any exception, including a failed connect, is reported as -201 and makes the result
			// false. In that case disconnect is not reached.
			request.onError(-201, e.getMessage());

			parsingResult = false;
		}
		return parsingResult;
	}

	@Override
	protected void onPostExecute(Boolean result)
	{
		super.onPostExecute(result);

		request.onFinished(result);
	}
}
