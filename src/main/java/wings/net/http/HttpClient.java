/*
 * Static entry points for HTTP calls. fetchString performs a blocking GET on the caller's thread
 * and returns the body text. The other methods store the URL, headers and body on an HttpRequest
 * and then start a GetRequestTask or PostRequestTask, which reads those fields back and drives the
 * request's callbacks. encodeParams turns a Hashtable into a form-style byte body. Literal strings
 * come from decoder calls in other classes.
 */
package wings.net.http;

import co.kr.braterex.youfirsttab.module.certification.Article;
import co.kr.braterex.youfirsttab.presentation.investInformation.investSituation.program.adapter.ListInvestProgramTotalTwoTextItem;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;

import wings.codec.StreamUtil;

public class HttpClient
{

    /**
     * Status code recorded when reading a 200 response body fails. It is distinct from the -201
     * that the tasks report for exceptions during the exchange.
     */
    public static final int ERROR_IO = -200;

    public static final String HTTPS_PREFIX = Article.xorText("");

    /**
     * Shared instance of the verifier that accepts any hostname.
     */
    static AllowAllHostnameVerifier ALLOW_ALL_VERIFIER = new AllowAllHostnameVerifier();

    public static final String PARAM_SEPARATOR = ListInvestProgramTotalTwoTextItem.decode("");

    /**
     * Blocks until the whole response is read, so it must run off the main thread, where Android
     * normally rejects network calls. It returns the body decoded with charset only for status
     * 200; any other status or any exception gives null.
     */
    public static String fetchString(String urlText, Charset charset)
    {
        URL url;
        String responseText = null;

        try
        {
            url = new URL(urlText);

            System.out.println(new StringBuilder().insert(0, ListInvestProgramTotalTwoTextItem.decode("")).append(urlText).toString());

            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setConnectTimeout(HttpConfig.getConnectTimeout());
            con.setDoInput(true);

            con.setUseCaches(false);

            con.setRequestMethod(ListInvestProgramTotalTwoTextItem.decode(""));

            int responseCode = con.getResponseCode();

            if (responseCode == 200)
            {
                InputStream inputStream = con.getInputStream();

                responseText = StreamUtil.readString(inputStream, charset);

                inputStream.close();

            }

            con.disconnect();

        } catch (Exception e)
        {
            e.printStackTrace();

            responseText = null;
        }

        return responseText;
    }

    /**
     * Sets the request's enabled flag before the GET; GetRequestTask passes that flag to
     * setUseCaches.
     */
    public static void getRequestUncached(String urlText, HttpRequest<?, ?> request)
    {
        request.setEnabled(true);

        getRequest(urlText, request);
    }

    /**
     * POST with no extra headers. The body bytes are written as given, and a null body writes
     * nothing.
     */
    public static void postBody(String urlText, byte[] body, HttpRequest<?, ?> request)
    {

        postRequest(urlText, (HashMap<String, String>) null, body, request);
    }

    /**
     * Encodes params with charsetText and posts them with the given headers. If params is empty or
     * encoding fails, the body is null and the POST is sent without a body.
     */
    public static void postParams(String urlText, HashMap<String, String> headers, Hashtable<String, String> params, String charsetText,
                                  HttpRequest<?, ?> request)
    {
        byte[] body = encodeParams(params, charsetText);

        postRequest(urlText, headers, body, request);
    }

    /**
     * Joins key=value pairs in Hashtable enumeration order, which is not insertion order. With a
     * null charsetName, keys and values are appended raw; otherwise each is URL-encoded in that
     * charset, and any encoding failure returns null. The joined string is converted with the
     * platform default charset, not charsetName. Empty params return null.
     */
    public static byte[] encodeParams(Hashtable<String, String> params, String charsetName)
    {
        int size = params.size();

        byte[] body = null;

        if (size > 0)
        {
            StringBuffer buffer = new StringBuffer();

            Enumeration<String> keys = params.keys();

            String separator = null;

            if (charsetName == null)
            {

                String key = null;

                while (keys.hasMoreElements())
                {
                    // The separator depends on the buffer length, so the first pair gets none. For
                    // example, {a=1, b=2} yields two pairs with one separator between them.
                    separator = buffer.length() == 0 ? "" : ListInvestProgramTotalTwoTextItem.decode("");
                    buffer.append(separator);

                    key = keys.nextElement();
                    buffer.append(key).append(Article.xorText("")).append(params.get(key));
                }
            } else
            {
                try
                {
                    while (keys.hasMoreElements())
                    {
                        separator = buffer.length() == 0 ? "" : ListInvestProgramTotalTwoTextItem.decode("");
                        buffer.append(separator);

                        String key = keys.nextElement();
                        buffer.append(URLEncoder.encode(key, charsetName));
                        buffer.append(Article.xorText(""));
                        buffer.append(URLEncoder.encode(params.get(key), charsetName));
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                    return body;
                }
            }

            String query = buffer.toString();
            body = query.getBytes();

        }

        return body;

    }

    /**
     * The request object carries the call's state. The headers, the body (in the response-bytes
     * field) and the URL (in the response-text field) are stored on it for PostRequestTask to read
     * in the background. Using one request for two calls at the same time would overwrite these
     * fields.
     */
    public static void postRequest(String urlText, HashMap<String, String> headers, byte[] body, HttpRequest<?, ?> request)
    {
        // 헤더를 설정한다
        request.setHeaders(headers);
        // 전송하는 본문의 내용을 저장해 둔다
        request.setResponseBytes(body);
        // 요청하는 URL을 저장해 둔다
        request.setResponseText(urlText);

        System.out.println(new StringBuilder().insert(0, Article.xorText("")).append(urlText).toString());

        RequestTask task = new PostRequestTask();
        task.setRequest(request);
        // execute follows AsyncTask's threading rules: it must be called from the main thread so
        // that onPreExecute and onPostExecute run there.
        task.execute(request);
    }

    /**
     * Same as postParams, but with no extra headers.
     */
    public static void postParamsSimple(String urlText, Hashtable<String, String> params, String charsetText, HttpRequest<?, ?> request)
    {
        byte[] body = encodeParams(params, charsetText);

        postRequest(urlText, null, body, request);
    }

    /**
     * GET with no extra headers.
     */
    public static void getRequest(String urlText, HttpRequest<?, ?> request)
    {
        getRequestWithParams(urlText, null, request);
    }

    /**
     * As in postRequest, the URL and headers are stored on the request, and GetRequestTask reads
     * them back.
     */
    public static void getRequestWithParams(String urlText, HashMap<String, String> headers, HttpRequest<?, ?> request)
    {
        // 요청한 주소지를 저장해 둔다
        request.setResponseText(urlText);
        // 요청하고자 하는 헤더 정보를 저장해 둔다
        request.setHeaders(headers);

        System.out.println(new StringBuilder().insert(0, ListInvestProgramTotalTwoTextItem.decode("")).append(urlText).toString());

        RequestTask task = new GetRequestTask();
        task.setRequest(request);
        task.execute(request);
    }
}
