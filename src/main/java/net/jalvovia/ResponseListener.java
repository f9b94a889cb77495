/*
 * Global hook reached through HttpConfig.dispatchResponse; StringRequest2 ignores its return
 * value.
 */
package net.jalvovia;

import java.net.HttpURLConnection;

public interface ResponseListener {
    boolean onResponse(int statusCode, HttpRequest<?, ?> request, HttpURLConnection connection);
}
