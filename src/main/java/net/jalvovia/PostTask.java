/*
 * Sends a request with a body on an AsyncTask. As on the GET path, it opens a connection and
 * applies the cache flag and headers, then writes the request's body bytes before reading the
 * response code. readResponse decides success. When it returns false, the response body is read in
 * the request's charset and passed to onError with the status code. onStart and onComplete bracket
 * the work through onPreExecute and onPostExecute. Any exception becomes onError with
 * ERROR_EXCEPTION and a false result.
 */
package net.jalvovia;

import fcl.garnetec.library.ValueTextDrawer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

class PostTask extends RequestTask {

    @Override
    protected Boolean doInBackground(HttpRequest<?, ?>... params) {
        Boolean response = false;
        OutputStream outputStream = null;
        try {
            String httpUrl = request.getUrl();
            URL hUrl = new URL(httpUrl);
            if (httpUrl.startsWith(ValueTextDrawer.decodeString(""))) {
                HttpsURLConnection.setDefaultHostnameVerifier(HttpUtils.hostnameVerifier);
            }
            HttpURLConnection connection = (HttpURLConnection) hUrl.openConnection();
            connection.setConnectTimeout(HttpConfig.getTimeout());
            connection.setDoInput(true);
            // Needed for getOutputStream; without it that call throws.
            connection.setDoOutput(true);
            connection.setUseCaches(request.isUseCaches());

            connection.setRequestMethod(StreamUtils.decodeString(""));
            if (request.headers != null) {
                for (Map.Entry<String, String> entry : request.headers.entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }

            // The output stream is opened even when body is null, so a request with an empty body
            // is still sent.
            outputStream = connection.getOutputStream();
            if (request.body != null) {
                outputStream.write(request.body);
            }
            // Reading the code completes the upload and sends the request.
            int rspCode = connection.getResponseCode();
            request.setStatusCode(rspCode);
            boolean processed = request.readResponse(rspCode, connection);
            if (processed) {
                response = true;
            } else {
                // the response was not accepted: hand its body to the error callback
                InputStream inputStream = connection.getInputStream();
                try {
                    String result = StreamUtils.readStream(inputStream, request.getCharset());
                    request.onError(rspCode, result);
                } catch (Exception e) {
                    e.printStackTrace();

                    // A failed read still reports the status code, with a null message.
                    request.onError(rspCode, null);
                } finally {
                    inputStream.close();
                }
            }

            outputStream.close();
            connection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
            request.onError(HttpRequest.ERROR_EXCEPTION, e.getMessage());
            response = false;
        }

        return response;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        request.onStart();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        request.onComplete(result);
    }
}
