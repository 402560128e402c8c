package com.esri.core.io;

import java.security.cert.X509Certificate;

/**
 * The root interface for a listener that handles the self-signed certificate validation.
 *
 */
public interface OnSelfSignedCertificateListener {
    /**
     * Receives the server's certificate chain and auth type; the boolean result is the listener's
     * trust decision.
     */
    boolean checkServerTrusted(X509Certificate[] x509Certificates, String authType);
}
