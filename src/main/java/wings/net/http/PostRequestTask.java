/*
 * AsyncTask that sends a POST for its stored request. onStart runs first. In the background, the
 * task opens a connection to the URL stored in the request, applies the headers, writes the stored
 * body and hands the response to parseResponse. If parseResponse reports false, the task reads the
 * body as error text for onError. onFinished then receives the outcome.
 */
package wings.net.http;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import wings.codec.StreamUtil;
import wings.sise.RealTimeSiseItem;

class PostRequestTask extends RequestTask
{

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();

        request.onStart();
    }

    PostRequestTask()
    {
        super();
    }

    @Override
    protected Boolean doInBackground(HttpRequest<?, ?>... params)
    {
        boolean processResult = false;

        try
        {
            String responseText = request.getResponseText();

            URL url = new URL(responseText);

            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setConnectTimeout(HttpConfig.getConnectTimeout());
            con.setDoInput(true);
            con.setDoOutput(true);
            // The request's enabled flag becomes the connection's use-caches setting.
            con.setUseCaches(request.isEnabled());

            con.setRequestMethod(RealTimeSiseItem.decodeString(""));

            // header 값을 설정한다
            if (request.headers != null)
            {
                for (Map.Entry<String, String> entry : request.headers.entrySet())
                {
                    con.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }

            // 데이터를 보낸다

            OutputStream outputStream = con.getOutputStream();

            if (request.responseBytes != null)
            {
                // getOutputStream is called even when the body is null, so in that case the POST
                // goes out with an empty body.
                outputStream.write(request.responseBytes);
            }

            int responseCode = con.getResponseCode();
            // Set here before parseResponse so that the status is recorded even for request types
            // whose parseResponse does not set it, such as EmptyRequest.
            request.setResponseCode(responseCode);

            // A false result means the response was not handled, and the response body is then
            // read as error text.
            if (request.parseResponse(responseCode, con))
            {
                processResult = true;
            } else
            {
                // 요청에 성공하지 못한 경우에 응답하는 텍스트
                // 수신된 응답 내용을 가져온다

                InputStream errorStream = con.getInputStream();

                try
                {
                    responseText = StreamUtil.readString(errorStream, request.getCharset());

                    request.onError(responseCode, responseText);

                } catch (Exception e)
                {
                    e.printStackTrace();

                    request.onError(responseCode, (String) null);

                } finally
                {
                    errorStream.close();
                }
            }

            outputStream.close();

            con.disconnect();

        } catch (Exception e)
        {
            e.printStackTrace();

            // -201 marks an exception anywhere in the exchange, as distinct from
            // HttpClient.ERROR_IO (-200).
            request.onError(-201, e.getMessage());

            processResult = false;
        }

        return processResult;
    }

    @Override
    protected void onPostExecute(Boolean result)
    {
        super.onPostExecute(result);

        request.onFinished(result);
    }
}
