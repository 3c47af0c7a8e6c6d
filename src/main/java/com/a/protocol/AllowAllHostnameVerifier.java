/*
 * Hostname verifier that passes every check to the platform's default HTTPS hostname verifier and
 * returns its answer unchanged.
 */
package com.a.protocol;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class AllowAllHostnameVerifier implements HostnameVerifier {

    @Override
    public final boolean verify(String s, SSLSession sslsession)
    {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslsession);
    }
}
