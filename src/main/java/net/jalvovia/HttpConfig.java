/*
 * Holds static settings shared by every request in the process: the connect timeout in
 * milliseconds, the charset name that each HttpRequest reads when it is created, and an optional
 * ResponseListener. dispatchResponse returns false when no listener is set.
 */
package net.jalvovia;

import garnetec.setting.ChartSettingData;

import java.net.HttpURLConnection;

public class HttpConfig {

    public static String charsetName = ChartSettingData.decodeString("");
    /**
     * Passed to setConnectTimeout, so it bounds only connecting, not reading the response.
     */
    private static int timeout = 10000;
    private static ResponseListener responseInterceptor = null;

    public static void setResponseInterceptor(ResponseListener responseInterceptor) {
        HttpConfig.responseInterceptor = responseInterceptor;
    }

    static int getTimeout() {
        return timeout;
    }

    public static void setTimeout(int timeout) {
        HttpConfig.timeout = timeout;
    }

    public static void setCharsetName(String charsetName) {
        HttpConfig.charsetName = charsetName;
    }

    public static String getCharsetName() {
        return charsetName;
    }

    static boolean dispatchResponse(int statusCode, HttpRequest<?, ?> request, HttpURLConnection connection) {
        return responseInterceptor == null ? false : responseInterceptor.onResponse(statusCode, request, connection);
    }
}
