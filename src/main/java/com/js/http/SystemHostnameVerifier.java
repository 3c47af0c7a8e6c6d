/*
 * Checks a hostname against an SSL session by passing both to the platform's default HTTPS
 * hostname verifier, which is looked up again on every call.
 */
package com.js.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * 使用系统默认规则校验主机名
 *
 */
final class SystemHostnameVerifier implements HostnameVerifier {

	@Override
    public final boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

}
