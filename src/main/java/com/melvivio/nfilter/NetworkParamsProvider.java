/*
 * Fills a map with four put calls, but only when the Wi-Fi network (type 1) is connected or
 * connecting. Both keys and values come through decoding helpers.
 */
package com.melvivio.nfilter;

import android.content.Context;
import android.net.ConnectivityManager;

import java.util.HashMap;
import java.util.Map;

public class NetworkParamsProvider
{
  public Map<String, String> buildParams(Context context)
  {
    Map<String, String> param = null;
    boolean connect = ((ConnectivityManager)context.getSystemService(IntentStrings.decodeString(""))).getNetworkInfo(1).isConnectedOrConnecting();

    if (connect)
    {
      param = new HashMap<>();

      param.put(SecureSession.decode(""), IntentStrings.decodeString(""));
      param.put(SecureSession.decode(""), IntentStrings.decodeString(""));
      param.put(SecureSession.decode(""), IntentStrings.decodeString(""));
      param.put(SecureSession.decode(""), IntentStrings.decodeString(""));
    }
    // Returns null rather than an empty map when there is no connection, so callers must check for
    // null.
    return param;
  }
}
