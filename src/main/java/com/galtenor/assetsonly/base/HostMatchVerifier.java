/*
 * Accepts a TLS session only when the connecting host equals the host given at construction and
 * the platform's default hostname verifier also accepts the certificate for it.
 */
package com.galtenor.assetsonly.base;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class HostMatchVerifier implements HostnameVerifier {
    final String expectedHost;

    HostMatchVerifier(String host) {
        this.expectedHost = host;
    }

    @Override
    public boolean verify(String host, SSLSession session) {
        return expectedHost.equals(host)
                && HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
    }
}
