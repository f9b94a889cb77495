/*
 * Entry points that configure an HttpRequest and start it asynchronously, plus one synchronous
 * fetch. Each async method stores the URL, headers and body on the request, creates a fresh
 * GetTask or PostTask, binds the request with setRequest and calls execute. Results then arrive
 * only through the request's callbacks. get and getDefault funnel into getWithHeaders, and post,
 * postForm and postFormWithHeaders into postBytes; encodeForm turns form tables into bytes. The
 * static hostnameVerifier is shared by both task types and by fetchString.
 */
package net.jalvovia;

import fcl.garnetec.SubChart;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;

import javax.net.ssl.HttpsURLConnection;

/**
 * http helpers; requests other than fetchString run asynchronously on AsyncTask </p>
 */
public class HttpUtils {

    public final static int ERROR_NETWORK = HttpRequest.ERROR_NETWORK;
    public final static String DEFAULT_PREFIX = StreamUtils.decodeString("");
    public final static String SEPARATOR = SubChart.unmask("");
    /**
     * Created when HttpUtils is first loaded, so it wraps whatever default verifier was in place
     * at that moment.
     */
    static PlatformHostnameVerifier hostnameVerifier = new PlatformHostnameVerifier();

    public static void getWithHeaders(String url, HashMap<String, String> headers, HttpRequest<?, ?> request) {
        request.setUrl(url);
        request.setHeaders(headers);
        System.out.println(SubChart.unmask("") + url);
        // A new task is created per call, since an AsyncTask instance can be executed only once.
        RequestTask task = new GetTask();
        task.setRequest(request);
        // The request is also passed as the varargs argument, but the tasks read it from the field
        // set just above.
        task.execute(request);
    }

    /**
     * synchronous GET; returns null unless the response code is 200
     */
    public static String fetchString(String url, Charset charset) {
        // Blocks the calling thread until the whole body is read. Any exception yields null.
        final URL hUrl;
        try {
            hUrl = new URL(url);
            String result = null;
            System.out.println(StreamUtils.decodeString("") + url);
            if (url.startsWith(SubChart.unmask(""))) {
                HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
            }
            HttpURLConnection connection = (HttpURLConnection) hUrl.openConnection();
            connection.setConnectTimeout(HttpConfig.getTimeout());
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod(StreamUtils.decodeString(""));
            int rspCode = connection.getResponseCode();
            // Any other code, for example 404 or 204, leaves result null without reading the body.
            if (rspCode == 200) {
                InputStream inputStream = connection.getInputStream();
                result = StreamUtils.readStream(inputStream, charset);
                inputStream.close();
            }
            connection.disconnect();
            return result;
        } catch (final Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    public static void postBytes(String url, HashMap<String, String> headers, byte[] body, HttpRequest<?, ?> request) {
        request.setHeaders(headers);
        request.setBody(body);
        request.setUrl(url);
        System.out.println(SubChart.unmask("") + url);
        RequestTask task = new PostTask();
        task.setRequest(request);
        task.execute(request);
    }

    public static void get(String url, HttpRequest<?, ?> request) {
        // Only get turns caching on. getDefault and the post helpers leave the request's flag as
        // it is, which is false unless set.
        request.setUseCaches(true);
        getDefault(url, request);
    }

    public static void getDefault(String url, HttpRequest<?, ?> request) {
        getWithHeaders(url, null, request);
    }

    /**
     * Joins entries as key, separator, value, with a decoded delimiter before every pair except
     * the first. The order follows Hashtable enumeration, not insertion. An empty table returns
     * null, so the POST is then sent with no body. For {a=1, b=2}, two pairs are written with the
     * delimiter once between them.
     */
    public static byte[] encodeForm(Hashtable<String, String> hashtable, String charset) {
        byte[] body = null;
        if (hashtable.size() > 0) {
            StringBuffer buffer = new StringBuffer();
            Enumeration<String> keys = hashtable.keys();
            // With a null charset, keys and values are appended as they are, without URL encoding.
            if (charset == null) {
                while ((keys.hasMoreElements())) {
                    buffer.append(buffer.length() == 0 ? "" : StreamUtils.decodeString(""));
                    String key = keys.nextElement();
                    buffer.append(key).append(SubChart.unmask("")).append(hashtable.get(key));
                }
            } else {
                try {
                    while ((keys.hasMoreElements())) {
                        buffer.append(buffer.length() == 0 ? "" : StreamUtils.decodeString(""));
                        String key = keys.nextElement();
                        buffer.append(URLEncoder.encode(key, charset));
                        buffer.append(SubChart.unmask(""));
                        buffer.append(URLEncoder.encode(hashtable.get(key), charset));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // body is still null here, so a failure on any pair, such as an unsupported
                    // charset name, discards the whole form.
                    return body;
                }
            }
            // getBytes() uses the platform default charset, not the charset argument. URL-encoded
            // text is ASCII, so this matters only for the unencoded branch.
            body = buffer.toString().getBytes();
        }
        return body;
    }


    /**
     * form post
     *
     * @param url       请求的完整url
     * @param headers   请求头
     * @param hashtable 请求参数集合
     * @param charset   请求参数的字符集
     * @param request   请求
     */
    public static void postFormWithHeaders(String url,
                                           HashMap<String, String> headers, Hashtable<String, String> hashtable,
                                           String charset, HttpRequest<?, ?> request) {

        postBytes(url, headers, encodeForm(hashtable, charset), request);
    }


    public static void post(String url, byte[] body, HttpRequest<?, ?> request) {

        postBytes(url, null, body, request);
    }

    public static void postForm(String url, Hashtable<String, String> hashtable, String charset,
                                HttpRequest<?, ?> request) {

        postBytes(url, null, encodeForm(hashtable, charset), request);
    }
}
