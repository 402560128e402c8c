/*
 * Wraps the platform's default X509 trust manager for a key store, and passes client checks and
 * accepted issuers straight through. A server check validates only each certificate's dates when
 * the static trustAllSigner flag is set. Otherwise it runs the standard check, and on failure asks
 * the registered listener whether to accept the chain. The listener's answer is cached in the
 * static certSession map, keyed by the first certificate's serial number, and every instance
 * shares it.
 */
package com.esri.core.internal.io.handler;

import com.esri.core.io.OnSelfSignedCertificateListener;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class InteractiveX509TrustManager implements X509TrustManager {

	public static OnSelfSignedCertificateListener onSelfSignedCertificateListener;
	public static boolean trustAllSigner = false;
	public static final Map certSession = new ConcurrentHashMap();
	private X509TrustManager standardTrustManager = null;

	public InteractiveX509TrustManager(KeyStore keyStore)
			throws KeyStoreException, NoSuchAlgorithmException {
		TrustManagerFactory factory = TrustManagerFactory
				.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		factory.init(keyStore);
		TrustManager[] trustmanagers = factory.getTrustManagers();
		if (trustmanagers.length == 0) {
			throw new NoSuchAlgorithmException("no trust manager found");
		}
		// Takes the first trust manager the factory returns, which is assumed to be an
		// X509TrustManager.
		this.standardTrustManager = (X509TrustManager) trustmanagers[0];
	}

	public X509Certificate[] getAcceptedIssuers() {

		return this.standardTrustManager.getAcceptedIssuers();

	}

	public void checkClientTrusted(X509Certificate[] certificates, String authType)
			throws CertificateException {

		this.standardTrustManager.checkClientTrusted(certificates, authType);
	}

	public void checkServerTrusted(X509Certificate[] certificates, String authType)
			throws CertificateException {

		// When certificates is null, the standard check runs even if trustAllSigner is set.
		if (trustAllSigner && certificates != null) {
			for (X509Certificate x509Certificate : certificates) {
				if (x509Certificate != null)
					x509Certificate.checkValidity();
			}
			return;
		} else {
			try {
				this.standardTrustManager.checkServerTrusted(certificates, authType);
			} catch (CertificateException cx) {
				if (onSelfSignedCertificateListener != null && certificates != null
						&& certificates.length > 0) {

					Boolean trusted = null;
					// Synchronizing on the map means the listener is asked at most once per serial
					// number, even during concurrent handshakes. A false answer is cached too, so
					// later connections are rejected without asking again.
					synchronized (certSession) {
						if (!certSession.isEmpty()) {
							trusted = (Boolean) certSession
									.get(certificates[0].getSerialNumber());
						}
						if (trusted == null) {
							trusted = onSelfSignedCertificateListener
									.checkServerTrusted(certificates, authType);
							certSession.put(certificates[0].getSerialNumber(),
									trusted);
						}

						if (trusted) {
							// continue with the processing only if the user
							// trusts the cert
							return;
						}
					}
				}
				// Rethrows the original failure when there is no listener, the chain is empty, or
				// the answer is not trusted.
				throw cx;
			}
		}
	}

}
