/*
 * Runs as an async task that downloads a version record from the URL given as its first parameter
 * and turns a little-endian integer from it into a formatted string. doInBackground stores the
 * result both in this task and in BEngineLibraryHelper, then clears that helper's waiting flag.
 * Any failure along the way yields an empty or partly formatted string rather than an exception.
 */
package net.melvivio.d3o.scan;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.UsableAsyncTask;
import net.melvivio.droidx3.engine.bengine.BEngineLibraryHelper;
import net.melvivio.droidx3.provide.Const;

/*
* 서버에서 받아온 버전 정보를 가공하는 작업
*/
public class VersionFetchTask extends UsableAsyncTask<String, Void, String> {

    public String version;
    /**
     * Held weakly, so fetchVersion returns an empty string once the helper has been collected.
     */
    public WeakReference<BEngineLibraryHelper> helperRef;

    public VersionFetchTask(BEngineLibraryHelper helper) {
        super();
        version = null;
        helperRef = new WeakReference<BEngineLibraryHelper>(helper);
    }

    private String fetchVersion(String path) {

        String _res = "";
        BEngineLibraryHelper _lib = helperRef.get();
        if(_lib == null) {
            return _res;
        }

        InputStream stream = null;

        URL _url = null;
        try {
            _url = new URL(path);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        if(_url == null)
            return _res;

        try {
            URLConnection _conn = _url.openConnection();
            // Timeouts are derived from the helper's update interval: an interval of 60 gives a
            // 30000 ms connect timeout and a 15000 ms read timeout.
            _conn.setConnectTimeout(BEngineLibraryHelper.getUpdateInterval(_lib) * 1000 / 2);
            _conn.setReadTimeout(BEngineLibraryHelper.getUpdateInterval(_lib) * 1000 / 2 / 2);
            stream = _conn.getInputStream();

            int _len = 0;
            byte[] _buffer = new byte[1024];
            byte[] _version;
            if (stream != null) {
                // A single read of up to 1024 bytes is made, and only this first chunk is
                // examined.
                _len = stream.read(_buffer);
            }

            // reading the version (little endian)
            if (_len >= 4) {
                // Bytes 4 to 11 are copied, and getInt uses only the first four of them, bytes 4
                // to 7 of the response.
                _version = Arrays.copyOfRange(_buffer, 4, 12);
                ByteBuffer _bb = ByteBuffer.wrap(_version);
                _bb.order(ByteOrder.LITTLE_ENDIAN);
                int _ver = _bb.getInt();
                // The decimal string is then split as 8 digits, the separator, then 2 digits, so
                // 1234567890 becomes "12345678", the separator and "90"; a shorter value, or none,
                // throws IndexOutOfBoundsException, which is logged and leaves _res unsplit or
                // empty.
                _res = String.valueOf(_ver);
            }

            // first 8 digits, separator, next 2 digits
            _res = _res.substring(0,8) + Const.decodeString("") + _res.substring(8,10);

        } catch (IndexOutOfBoundsException | IOException | NullPointerException e) {
            DXLog.LOGE(StringDecoder.decode(""), e.getMessage());
        } finally {
            try {
                if (stream != null)
                    stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return _res;
    }

    @Override
    public String doInBackground(String... params) {
        version = fetchVersion(params[0]);
        // The value is published before the waiting flag is cleared, so code that polls the flag
        // finds the version already set.
        BEngineLibraryHelper.setFetchedVersion(version);
        BEngineLibraryHelper.setVersionWaiting(false);
        return version;
    }
}
