/*
 * Adapts an SSLContext to Apache HttpClient's SSLSocketFactory, so connections use
 * TrustAllManager's checks. The constructor builds a TLS context around one TrustAllManager. Both
 * createSocket overrides take their sockets from that context instead of from the superclass.
 */
package com.js.http2;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

final class TrustAllSocketFactory extends SSLSocketFactory {
    SSLContext sslContext;

    /**
     * The truststore goes only to the superclass; certificate checks on the sockets created here
     * come from the context built below. Null key managers and a null random source let the JSSE
     * defaults apply.
     */
    public TrustAllSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(truststore);
        this.sslContext = SSLContext.getInstance("TLS");
        TrustAllManager tm = new TrustAllManager(this);
        this.sslContext.init(null, new TrustManager[]{tm}, null);
    }

    @Override // org.apache.http.conn.ssl.SSLSocketFactory
    public final Socket createSocket() throws IOException {
        return this.sslContext.getSocketFactory().createSocket();
    }

    @Override // org.apache.http.conn.ssl.SSLSocketFactory
    public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over a socket that is already connected. autoClose decides whether closing
        // the TLS socket also closes the underlying one.
        return this.sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }
}
