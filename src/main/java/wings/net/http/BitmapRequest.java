/*
 * Decodes an HTTP 200 response body into a Bitmap and hands it to acceptResult. Because the class
 * is also a Runnable, the stored bitmap can be delivered again later by running the request
 * itself. Any other status goes to processResponse and is logged, and a read or decode failure is
 * reported through onError with ERROR_IO.
 */
package wings.net.http;

import android.graphics.Bitmap;

import co.kr.braterex.youfirsttab.presentation.certificationCenter.fingerprint.delete.FingerprintCertViewHolder;

import app.net.Packet;

import java.io.InputStream;
import java.net.HttpURLConnection;

import wings.codec.StreamUtil;

public abstract class BitmapRequest<T1> extends HttpRequest<T1, Bitmap> implements Runnable
{
    public BitmapRequest()
    {
    }

    public BitmapRequest(T1 target)
    {
        super(target);
    }

    /**
     * Delivers whatever result currently holds. If it runs before parseResponse has stored a
     * bitmap, it passes that earlier value.
     */
    @Override
    public void run()
    {
        acceptResult(result);
    }

    @Override
    protected boolean parseResponse(int responseCode, HttpURLConnection connection) throws Exception
    {
        setResponseCode(responseCode);

        boolean processResult = false;

        if (responseCode == 200)
        {
            InputStream inputStream = null;
            try
            {
                inputStream = connection.getInputStream();
                result = StreamUtil.readBitmap(inputStream);

                inputStream.close();

                processResult = acceptResult(result);

            } catch (Exception e)
            {
                e.printStackTrace();
                setResponseCode(HttpClient.ERROR_IO);
                // The exception path returns false, because processResult has not been set yet.
                onError(HttpClient.ERROR_IO, e.getMessage());
            } finally
            {
                if (inputStream != null)
                {
                    inputStream.close();
                }
            }

        } else
        {
            processResponse(responseCode, connection);
            System.out.println(new StringBuilder().insert(0, Packet.decode("")).append(responseCode).append(FingerprintCertViewHolder.xorString("")).append(connection.getURL().toString()).toString());
            // A non-200 status still counts as handled, so PostRequestTask does not read the body
            // as error text.
            processResult = true;
        }

        return processResult;
    }
}
