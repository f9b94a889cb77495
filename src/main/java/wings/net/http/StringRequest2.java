/*
 * Reads an HTTP 200 response body as text in the request's charset and passes the text to
 * acceptResult. The connection is also stored on the request through setConnection. Any other
 * status goes to processResponse, is logged and counts as handled, and a read failure is reported
 * with ERROR_IO.
 */
package wings.net.http;

import co.kr.braterex.youfirsttab.module.certification.Caption;
import co.kr.braterex.youfirsttab.module.certification.Notice;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;

import wings.codec.StreamUtil;

public abstract class StringRequest2<T1> extends HttpRequest<T1, String>
{

    public StringRequest2(T1 target)
    {
        super(target);
    }

    public StringRequest2(T1 target, Charset charset)
    {
        super(target);
        setCharset(charset);
    }

    /**
     * The target is left to whatever HttpRequest's no-argument constructor sets, because only the
     * charset is applied here.
     */
    public StringRequest2(Charset charset)
    {
        setCharset(charset);
    }

    public StringRequest2()
    {
        super();
    }



    @Override
    protected boolean parseResponse(int responseCode, HttpURLConnection connection) throws Exception
    {
        setResponseCode(responseCode);
        setConnection(connection);

        boolean processResult = false;

        if (responseCode == 200)
        {
            InputStream stream = null;
            try
            {
                stream = connection.getInputStream();
                // The whole body is read before acceptResult runs, so closing the stream in
                // finally cannot affect the callback.
                result = StreamUtil.readString(stream, getCharset()
                );

                // The return value is acceptResult's verdict; a false makes PostRequestTask read
                // the body as error text.
                processResult = acceptResult(result);

            } catch (Exception e)
            {
                e.printStackTrace();
                setResponseCode(HttpClient.ERROR_IO);
                onError(HttpClient.ERROR_IO, e.getMessage());
            } finally
            {
                // The null check covers the case where getInputStream throws before the stream is
                // assigned.
                if (stream != null)
                {
                    stream.close();
                }
            }

        } else
        {
            processResponse(responseCode, connection);

            System.out.println(new StringBuilder().insert(0, Caption.xorText("")).append(responseCode).append(Notice.xorText("")).append(connection.getURL().toString()).toString());

            processResult = true;
        }

        return processResult;
    }



}
