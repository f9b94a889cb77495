/*
 * Wraps the stream of an HTTP 200 response in a new XmlPullParser set to the request's charset and
 * passes the parser to acceptResult. acceptResult must finish pulling events before it returns,
 * because the stream is closed in finally. Any other status goes to processResponse, is logged and
 * counts as handled. Errors while creating the parser, setting its input or parsing are reported
 * with ERROR_IO and return false.
 */
package wings.net.http;

import co.kr.braterex.youfirsttab.module.certification.Product;
import co.kr.braterex.youfirsttab.presentation.investInformation.hotItem.adapter.ListInvestHotItemFourTextItem;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public abstract class XmlRequest<T1> extends HttpRequest<T1, XmlPullParser>
{
    public XmlRequest(T1 target)
    {
        super(target);
    }

    public XmlRequest()
    {
    }

    public XmlRequest(T1 target, Charset charset)
    {
        super(target);
        setCharset(charset);
    }

    /**
     * Unlike the other constructors, this one passes the charset to HttpRequest's constructor
     * instead of calling setCharset.
     */
    public XmlRequest(Charset charset)
    {
        super(charset);
    }


    @Override
    public abstract boolean acceptResult(XmlPullParser parser);

    @Override
    protected boolean parseResponse(int responseCode, HttpURLConnection connection) throws Exception
    {

        setResponseCode(responseCode);

        boolean processResult = false;

        if (responseCode == 200)
        {
            InputStream stream = null;
            try
            {
                stream = connection.getInputStream();

                // A new factory and parser are created for each response, so parser state does not
                // carry over between requests.
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                XmlPullParser parser = factory.newPullParser();

                result = parser;

                // If getCharset returns null, the call to name() throws, and the catch reports it
                // as ERROR_IO.
                parser.setInput(stream, getCharset().name());

                processResult = acceptResult(result
                );

            } catch (Exception e)
            {
                e.printStackTrace();
                setResponseCode(HttpClient.ERROR_IO);
                onError(HttpClient.ERROR_IO, e.getMessage());
            } finally
            {
                if (stream != null)
                {
                    stream.close();
                }
            }

        } else
        {
            processResponse(responseCode, connection);

            System.out.println(new StringBuilder().insert(0, ListInvestHotItemFourTextItem.xorDecode("")).append(responseCode).append(Product.xorText("")).append(connection.getURL().toString()).toString());

            processResult = true;
        }

        return processResult;
    }






}
