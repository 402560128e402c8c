package com.esri.core.io;

import com.esri.core.internal.io.handler.HttpHandler;

/**
 * A class that provides utility methods for setting up proxies.
 * If you connect to a server via a proxy, call a corresponding
 * setupProxy() method and all the HTTP calls made to ArcGIS servers are
 * routed through the proxy.
 *
 */
public class ProxySetup {

	/**
	 * Sets up a HTTP proxy, with no credentials, using the specified scheme.
	 *
	 * @param address the IP or URL to the host on which the proxy is running
	 * @param port the port number to use to connect to the proxy
	 * @param scheme the HTTP protocol to use to connect to the proxy 
	 */
	public static void setupProxy(String address, int port, String scheme) {
		HttpHandler.setProxyInfo(address, port, scheme);
	}

	/**
	 * Sets up a HTTP proxy, with no credentials, using the HTTP scheme.
	 *
	 * @param address the IP or URL to the host on which the proxy is running
	 * @param port the port number to use to connect to the proxy
	 */
	public static void setupProxy(String address, int port) {
		// Uses the "http" scheme.
		setupProxy(address, port, "http");
	}

	/**
	 * Sets up a HTTP proxy with the specified credentials using the specified scheme. 
	 *
	 * @param address the IP or URL to the host on which the proxy is running
	 * @param port the port number to use to connect to the proxy
	 * @param scheme the HTTP protocol to use to connect to the proxy 
	 * @param credentials the credentials to use to connect to the proxy 
	 */
	public static void setupProxy(String address, int port, String scheme,
			UserCredentials credentials) {

		// Set scheme, and address and port of proxy
		HttpHandler.setProxyInfo(address, port, scheme);
		// Set credentials separately
		String proxyDesc = scheme + "://" + address + ":" + port;
		HttpHandler.setCredentialProvider(proxyDesc, credentials);
	}

	/**
	 * Sets up a HTTP proxy with the specified credentials using the HTTP scheme.
	 *
	 * @param address the IP or URL to the host on which the proxy is running
	 * @param port the port number to use to connect to the proxy
	 * @param credentials the credentials to use to connect to the proxy 
	 */
	public static void setupProxy(String address, int port,
			UserCredentials credentials) {
		setupProxy(address, port, "http", credentials);
	}
	
	/**
	 * Sets up a HTTP proxy with the specified credentials using the specified proxy URL scheme.
	 *
	 * @param proxyUrl the address of the host on which the proxy is running,
	 *   including the scheme and the port number to use to connect to the proxy
	 *   example://endPointHost:port
	 *   where example can be http, https, and so forth.
	 * @param credentials the credentials to use to connect to the proxy
	 */
	public static void setupProxy(String proxyUrl, UserCredentials credentials) {
		try {
			int start= proxyUrl.indexOf("://");
			String scheme = proxyUrl.substring(0, start);
			int end = proxyUrl.indexOf(':', start + 3);
			String endPointHost = proxyUrl.substring(start + 3, end);
			int port = Integer.parseInt(proxyUrl.substring(end + 1));

			HttpHandler.setProxyInfo(endPointHost, port, scheme);
			HttpHandler.setCredentialProvider(proxyUrl, credentials);
		} catch (Exception e) {
			throw new RuntimeException("Please verify the format of the proxy URL. " + e.getLocalizedMessage());
		}
	}
}
