/*
 * Request base whose result is the response body as a string. readResponse records the status and
 * connection. For code 200 it reads the body in the request's charset, stores it in result and
 * returns processResult's verdict. A read failure sets the status to ERROR_NETWORK, calls onError
 * and returns false. Any other code goes to the global interceptor, is logged and returns true,
 * with result left unchanged.
 */
package net.jalvovia;

import garnetec.setting.ChartTheme;
import fcl.garnetec.setting.view.ItemPopupMenu;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;

/**
 * 处理返回值是字符串的请求
 */
public abstract class StringRequest2<T1> extends HttpRequest<T1, String> {

    public StringRequest2() {
        super();
    }

    /**
     * Unlike the HttpRequest(Charset) constructor, this stores a null charset as null instead of
     * keeping the default.
     */
    public StringRequest2(Charset charset) {
        setCharset(charset);
    }

    public StringRequest2(T1 payload) {
        super(payload);
    }

    public StringRequest2(T1 payload, Charset charset) {
        super(payload);
        setCharset(charset);
    }

    @Override
    boolean readResponse(int code, HttpURLConnection connection) throws Exception {
        boolean response = false;
        setStatusCode(code);
        setConnection(connection);
        if (code == 200) {
            InputStream inputStream = null;
            try {
                inputStream = connection.getInputStream();
                result = StreamUtils.readStream(inputStream, getCharset());
                response = processResult(result);

            } catch (final Exception e) {
                e.printStackTrace();
                setStatusCode(HttpRequest.ERROR_NETWORK);

                onError(HttpRequest.ERROR_NETWORK, e.getMessage());

            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
            }
        } else {
            // The interceptor's return value is ignored; this branch returns true either way.
            interceptResponse(code, connection);

            System.out.println(ItemPopupMenu.decodeString("") + code + ChartTheme.decodeString("") + connection.getURL().toString());

            return true;
        }

        return response;
    }


}
