/*
 * Supplies the X509TrustManager that TrustAllSocketFactory installs in its TLS context. Server
 * chains are checked by the platform's default trust manager, which is looked up again on every
 * check. Client certificates pass with no check at all.
 */
package com.js.http2;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class TrustAllManager implements X509TrustManager {
    final TrustAllSocketFactory owner;

    TrustAllManager(TrustAllSocketFactory trustAllSocketFactory) {
        this.owner = trustAllSocketFactory;
    }

    @Override // javax.net.ssl.X509TrustManager
    public final void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    @Override // javax.net.ssl.X509TrustManager
    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Throws CertificateException when the chain does not lead to a platform CA, which fails
        // the handshake.
        defaultTrustManager().checkServerTrusted(chain, authType);
    }

    @Override // javax.net.ssl.X509TrustManager
    public final X509Certificate[] getAcceptedIssuers() {
        return null;
    }

    // Server certificates are validated against the platform's trusted CAs.
    private static X509TrustManager defaultTrustManager() throws CertificateException {
        try {
            // Initializing with a null KeyStore loads the system's default CA set, and the first
            // X509TrustManager the factory offers is used.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        // Reached only when the factory offers no X509 manager. The error is a
        // CertificateException so that checkServerTrusted can throw it.
        throw new CertificateException("No default X509TrustManager");
    }
}
