package com.eltenor.appiron.android;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

// the connection to the inspect server that the native AppIron library posts through
public class HttpClient {

    private final String url;
    private final int connectTimeout;
    private final int readTimeout;
    private final TrustManager[] pinningManager;

    private HttpClient(String url, int connectTimeout, int readTimeout, TrustManager[] pinningManager) {
        this.url = url;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.pinningManager = pinningManager;
    }

    public static HttpClient createHttpClient(String url, int connectTimeout, int readTimeout, TrustManager[] pinningManager) {
        return new HttpClient(url, connectTimeout, readTimeout, pinningManager);
    }

    public byte[] post(byte[] body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (pinningManager != null && conn instanceof HttpsURLConnection) {
                SSLContext ssl = SSLContext.getInstance("TLS");
                ssl.init(null, pinningManager, null);
                ((HttpsURLConnection) conn).setSSLSocketFactory(ssl.getSocketFactory());
            }
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body);
            }
            try (InputStream in = conn.getInputStream()) {
                return in.readAllBytes();
            }
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        } finally {
            conn.disconnect();
        }
    }
}
