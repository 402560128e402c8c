package com.esri.core.io;

import com.esri.core.internal.io.handler.InteractiveX509TrustManager;

/**
 * A final class that provides properties and methods that handle self-signed SSL certificates.
 * */

public final class SelfSignedCertificateHandler {

	/**
	 * These accessors read and write static fields of InteractiveX509TrustManager, so each setting
	 * applies process-wide rather than per connection.
	 */
	public static final OnSelfSignedCertificateListener getOnSelfSignedCertificateListener() {
		return InteractiveX509TrustManager.onSelfSignedCertificateListener;
	}

	/**
	 * Sets the listener that is notified when the
	 * server provides an untrusted or self-signed certificate.
	 *
	 * @param onSelfSignedCertificateListener an instance of a class that implements the
	 *   OnSelfSignedCertificateListener interface
	 *
	 * @see com.esri.core.io.OnSelfSignedCertificateListener
	 */
	public static final void setOnSelfSignedCertificateListener(
			OnSelfSignedCertificateListener onSelfSignedCertificateListener) {
		InteractiveX509TrustManager.onSelfSignedCertificateListener = onSelfSignedCertificateListener;
    }

	public static final boolean isTrustAllSigners() {
		return InteractiveX509TrustManager.trustAllSigner;
	}
	
	/**
	 * Sets the mode for the current session to trust all signed certificates.
	 * If you are running a test environment and the server uses self-signed certificates,
	 * you can set this flag to <tt>true</tt> so that self-signed certificates are always
	 * trusted. Use this option with caution in production environments.
	 *
	 * @param trustAllSigner <tt>true</tt> to trust all certificates; <tt>false</tt> to require
	 * that certificates be validated
	 */
	public static final void setTrustAllSigners(boolean trustAllSigner) {
		// Turning this on affects every part of the process that reads this flag.
		InteractiveX509TrustManager.trustAllSigner = trustAllSigner;
	}
	
	/**
	 * Empties InteractiveX509TrustManager.certSession; the listener and the trust-all flag are
	 * left unchanged.
	 */
	public static final void clearTrustedCertificates() {
		InteractiveX509TrustManager.certSession.clear();
	}
}
