/*
 * Hands the raw stream of an HTTP 200 response to the subclass's acceptResult. The subclass must
 * finish reading it before returning, because the stream is closed right afterwards. Any other
 * status goes to processResponse, is logged and counts as handled.
 */
package wings.net.http;

import co.kr.braterex.youfirsttab.module.certification.ProfileData;
import co.kr.braterex.youfirsttab.presentation.investInformation.consensus.suggestion.adapter.ListElevenTextItemWithCode;

import java.io.InputStream;
import java.net.HttpURLConnection;

public abstract class StreamRequest<T1> extends HttpRequest<T1, InputStream>
{
    public StreamRequest()
    {
        super();
    }

    public StreamRequest(T1 target)
    {
        super(target);
    }

    @Override
    public abstract boolean acceptResult(InputStream stream);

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

                result = stream;

                processResult = acceptResult(result
                );

                result.close();
            } catch (Exception e)
            {
                e.printStackTrace();
                setResponseCode(HttpClient.ERROR_IO);
                // A failure while reading or handling the stream is reported as ERROR_IO and
                // returns false.
                onError(HttpClient.ERROR_IO, e.getMessage());
            } finally
            {
                // The finally block closes result, not the local stream. If getInputStream throws
                // before result is assigned, this close acts on result's earlier value.
                result.close();
            }

        } else
        {
            processResponse(responseCode, connection);
            System.out.println(new StringBuilder().insert(0, ListElevenTextItemWithCode.xorString("")).append(responseCode).append(ProfileData.decode("")).append(connection.getURL().toString()).toString());
            processResult = true;
        }

        return processResult;
    }

}
