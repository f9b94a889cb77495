/*
 * Base for requests whose response body is ignored: every response counts as handled, whatever its
 * status code.
 */
package wings.net.http;

import java.net.HttpURLConnection;

public abstract class EmptyRequest extends HttpRequest<Void, Void>
{
    @Override
    protected boolean parseResponse(int responseCode, HttpURLConnection connection)
    {
        return true;
    }
}
