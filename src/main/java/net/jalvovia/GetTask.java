/*
 * Runs one HTTP request for an HttpRequest on an AsyncTask. onPreExecute calls the request's
 * onStart. doInBackground opens a connection to the request's URL, copies its headers, and hands
 * the response code and connection to the request's readResponse. onPostExecute passes that
 * boolean to onComplete. The request is read from the inherited field set by setRequest before
 * execute, not from the varargs argument. Any exception is reported through onError with
 * ERROR_EXCEPTION and yields false.
 */
package net.jalvovia;

import garnetec.setting.ChartSettingData;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

class GetTask extends RequestTask {

    @Override
    protected Boolean doInBackground(HttpRequest<?, ?>... requests) {
        Boolean response = false;
        try {
            String httpUrl = request.getUrl();
            URL hUrl = new URL(httpUrl);
            // Only when the URL starts with the decoded prefix, this installs the shared verifier
            // as the process-wide default, so it affects every later HttpsURLConnection, not just
            // this one.
            if (httpUrl.startsWith(ChartSettingData.decodeString(""))) {
                HttpsURLConnection.setDefaultHostnameVerifier(HttpUtils.hostnameVerifier);
            }
            HttpURLConnection connection = (HttpURLConnection) hUrl.openConnection();
            connection.setConnectTimeout(HttpConfig.getTimeout());
            connection.setDoInput(true);
            connection.setUseCaches(request.isUseCaches());

            connection.setRequestMethod(ChartSettingData.decodeString(""));

            if (request.headers != null) {
                for (Map.Entry<String, String> entry : request.headers.entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }

            }
            // getResponseCode sends the request, so the method and headers must already be set.
            int rspCode = connection.getResponseCode();
            response = request.readResponse(rspCode, connection);
            // Not reached when readResponse throws, because the exception jumps straight to the
            // catch block.
            connection.disconnect();
        } catch (final Exception e) {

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
