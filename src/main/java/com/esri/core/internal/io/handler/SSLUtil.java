package com.esri.core.internal.io.handler;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public class SSLUtil {
	/**
	 * Returns a TLS context using an InteractiveX509TrustManager without a
	 * trust store.
	 * 
	 * @return SSLContext
	 * @throws IOException
	 */
	public static SSLContext createEasySSLContext() throws IOException {
		try {
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(null, new TrustManager[] { new InteractiveX509TrustManager(
					null) }, null);
			return context;
		} catch (Exception e) {
			// Any setup failure surfaces as an IOException that keeps only the message, such as a
			// missing algorithm or a wrong store password.
			throw new IOException(e.getMessage());
		}

	}

	/**
	 * Returns a TLS context using the given key store for client keys and the
	 * given trust store for server certificates.
	 * 
	 * @param keystore
	 * @param storepass
	 * @param trustStore
	 * @return SSLContext
	 * @throws IOException
	 */
	public static SSLContext createSSLContext(KeyStore keystore,
			String storepass, KeyStore trustStore) throws IOException {
		try {
			KeyManager[] keyManagers = null;
			// Without a key store, null key managers are passed, and SSLContext.init then uses the
			// provider's default key managers.
			if (keystore != null) {
				keyManagers = createKeyManagers(keystore, storepass);
			}

			TrustManager[] trustManagers = createTrustManagers(trustStore);
			SSLContext context = SSLContext.getInstance("TLS");
			// The second argument is the source of randomness. Specifying null
			// allows JSSE
			// to source the randomness from the "highest-priority security
			// provider".
			context.init(keyManagers, trustManagers, null);
			return context;
		} catch (Exception e) {
			throw new IOException(e.getMessage());
		}

	}

	private static KeyManager[] createKeyManagers(final KeyStore keystore,
			final String password) throws KeyStoreException,
			NoSuchAlgorithmException, UnrecoverableKeyException {
		if (keystore == null) {
			throw new IllegalArgumentException("Keystore may not be null");
		}
		KeyManagerFactory kmfactory = KeyManagerFactory
				.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		// A null password is passed on as a null char array.
		kmfactory.init(keystore, password != null ? password.toCharArray()
				: null);
		return kmfactory.getKeyManagers();
	}

	private static TrustManager[] createTrustManagers(final KeyStore trustStore)
			throws KeyStoreException, NoSuchAlgorithmException {

		// Server certificates are always checked by InteractiveX509TrustManager, and trustStore is
		// handed to it even when null.
		return new TrustManager[] { new InteractiveX509TrustManager(trustStore) };
	}
}
