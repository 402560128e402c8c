/*
 * Opens TLS sockets for HttpClient from one SSLContext made at construction. The no-argument
 * constructor takes SSLUtil's easy context and rethrows its IOException unchecked; the other
 * builds a context from the key store, password and trust store. connectSocket reuses the given
 * socket or makes a new one, binds it when a local address or port is given, then connects and
 * sets the read timeout from the HTTP parameters.
 */
package com.esri.core.internal.io.handler;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * HttpClient's https socket factory over a TLS context from SSLUtil, whose server certificates
 * InteractiveX509TrustManager checks: with no stores, or with the given key and trust stores.
 */
public class InteractiveSSLSocketFactory implements SocketFactory, LayeredSocketFactory {

	private final SSLContext sslContext;

	public InteractiveSSLSocketFactory() {
		try {
			sslContext = SSLUtil.createEasySSLContext();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public InteractiveSSLSocketFactory(KeyStore keyStore, String password, KeyStore trustStore) throws IOException {
		sslContext = SSLUtil.createSSLContext(keyStore, password, trustStore);
	}

	public Socket createSocket() throws IOException {
		return sslContext.getSocketFactory().createSocket();
	}

	public Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress, int localPort,
			HttpParams params) throws IOException {
		// The cast requires a passed socket to be an SSLSocket, such as one from createSocket.
		SSLSocket sslSocket = (SSLSocket) (sock != null ? sock : createSocket());
		// A negative local port binds to 0, letting the system choose the port.
		if (localAddress != null || localPort > 0)
			sslSocket.bind(new InetSocketAddress(localAddress, localPort < 0 ? 0 : localPort));
		sslSocket.connect(new InetSocketAddress(host, port), HttpConnectionParams.getConnectionTimeout(params));
		sslSocket.setSoTimeout(HttpConnectionParams.getSoTimeout(params));
		return sslSocket;
	}

	public boolean isSecure(Socket socket) {
		return true;
	}

	/**
	 * Layers TLS over an already connected socket; autoClose decides whether closing the TLS
	 * socket also closes the underlying one.
	 */
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
	}
}
