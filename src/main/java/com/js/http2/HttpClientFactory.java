package com.js.http2;

import android.util.Log;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Builds the Apache HTTP client for HttpRequester: plain sockets for http, SSLSocketFactory
 * (server certificates judged by the platform's trusted CAs) for https.
 */
public final class HttpClientFactory {

    /**
     * @param timeout connect and read timeout in milliseconds; 0 waits without limit
     */
    public static HttpClient createHttpClient(int timeout) {
        HttpParams params = new BasicHttpParams();
        // Both limits take the same value: the connect, and each wait for data, may each last this
        // long.
        HttpConnectionParams.setConnectionTimeout(params, timeout);
        HttpConnectionParams.setSoTimeout(params, timeout);
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        try {
            // 443 and 80 are the ports used when a URL names none.
            registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        } catch (Exception e) {
            // Without a TLS socket factory only http requests can be made.
            Log.d("HttpClientFactory", "no https: " + e.getMessage());
        }
        // With ThreadSafeClientConnManager, one client can serve requests from several threads at
        // once.
        return new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
    }
}
