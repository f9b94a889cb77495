/*
 * Process-wide static settings read by the request tasks: a base URL, the connect timeout in
 * milliseconds (default 10000, which is 10 s) and an optional response interceptor. The fields
 * have no synchronisation, and setters can replace any of them at any time.
 */
package wings.net.http;

import java.net.HttpURLConnection;

import co.kr.braterex.youfirsttab.manager.securestore.StringCipher;

public class HttpConfig {

    public static String baseUrl = StringCipher.xorDecode("");

    private static int connectTimeout = 10000;

    private static ResponseListener responseInterceptor = null;

    public static String getBaseUrl() {
        return HttpConfig.baseUrl;
    }

    static int getConnectTimeout() {
        return HttpConfig.connectTimeout;
    }

    /**
     * Returns false when no interceptor is set; otherwise it returns the interceptor's answer,
     * where true means the interceptor handled the response fully.
     */
    static boolean notifyResponse(int responseCode, HttpRequest<?, ?> request,
                                  HttpURLConnection con) {
        if (HttpConfig.responseInterceptor == null)
            return false;

        return HttpConfig.responseInterceptor.onResponse(responseCode, request, con);
    }

    public static void setResponseInterceptor(ResponseListener interceptor) {
        HttpConfig.responseInterceptor = interceptor;
    }

    public static void setConnectTimeout(int timeout) {
        HttpConfig.connectTimeout = timeout;
    }

    public static void setBaseUrl(String url) {
        HttpConfig.baseUrl = url;
    }

}
