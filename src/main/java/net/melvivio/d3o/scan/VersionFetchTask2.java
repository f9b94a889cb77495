/*
 * Reads the header of the file at a URL on the task's background thread and turns a little-endian
 * int from it into a version string. doInBackground stores that string on BEngineHelper and clears
 * its pending flag. The helper is held weakly and sets the timeouts; if it was collected or the
 * URL is malformed, the result is an empty string.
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

import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.UsableAsyncTask;
import net.melvivio.droidx3.common.Util;
import net.melvivio.droidx3.engine.bengine.BEngineHelper;
import net.melvivio.droidx3.moduleinterface.ServiceCallbackController;

/* Version Fetch */
public class VersionFetchTask2 extends UsableAsyncTask<String, Void, String> {
    public String versionResult = null;
    // Engine reference
    public WeakReference<BEngineHelper> helperRef;

    public VersionFetchTask2(BEngineHelper helperContext) {
        helperRef = new WeakReference<>(helperContext);
    }

    @Override
    public String doInBackground(String... param) {
        // Only param[0] is read, and it must be the URL. The pending flag is cleared once the
        // fetch returns, including when it returned an empty string.
        versionResult = fetchVersionString(param[0]);

        BEngineHelper.setFetchedVersion(versionResult);
        BEngineHelper.setVersionFetchPending(false);
        return versionResult;
    }

    private String fetchVersionString(String aUrl) {
        BEngineHelper helper = helperRef.get();
        String resultVer = "";
        if (helper != null) {
            URL url = null;
            InputStream inStream = null;
            try {
                url = new URL(aUrl);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            if (url != null) {
                try {
                    URLConnection conn = url.openConnection();
                    // Connect timeout is half the update limit in milliseconds and read timeout a
                    // quarter, so a limit of 60 gives 30000 ms and 15000 ms.
                    conn.setConnectTimeout(BEngineHelper.getUpdateMaxTime(helper) * 1000 / 2);
                    conn.setReadTimeout(BEngineHelper.getUpdateMaxTime(helper) * 1000 / 2 / 2);
                    inStream = conn.getInputStream();

                    int nRead;
                    byte[] data = new byte[1024];
                    // Read the header; the version number is taken from byte 4 on
                    nRead = 0;
                    if (inStream != null) {
                        nRead = inStream.read(data);
                    }

                    // Reads bytes 4 to 7 as a little-endian int; bytes beyond what read returned
                    // are still zero in the fresh buffer.
                    if (nRead >= 4) {
                        resultVer = String.valueOf(
                                ByteBuffer.wrap(data, 4, 8).order(ByteOrder.LITTLE_ENDIAN).getInt()
                        );
                    }

                    // Splits the digits after the eighth, e.g. 1234567890 gives 12345678, a
                    // decoded string, then 90. With fewer than ten characters the index error is
                    // caught and logged, so 12345 comes back unsplit and an empty string stays
                    // empty.
                    resultVer = resultVer.substring(0, 8) + Util.decodeString("") + resultVer.substring(8, 10);
                } catch(MalformedURLException me) {
                    DXLog.LOGE(ServiceCallbackController.decodeString(""), me.getMessage());
                } catch(IOException ioe) {
                    DXLog.LOGE(ServiceCallbackController.decodeString(""), ioe.getMessage());
                } catch(NullPointerException npe) {
                    DXLog.LOGE(ServiceCallbackController.decodeString(""), npe.getMessage());
                } catch (IndexOutOfBoundsException me) {
                    DXLog.LOGE(ServiceCallbackController.decodeString(""), me.getMessage());
                } finally {
                    if (inStream != null) try {
                        inStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return resultVer;
    }
}
