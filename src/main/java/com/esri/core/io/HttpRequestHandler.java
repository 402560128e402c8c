package com.esri.core.io;

import com.esri.core.internal.io.handler.HttpHandler;

/**
 * A class that holds the listener used to process HTTP requests.
 */
public class HttpRequestHandler {
	
	private static HttpRequestHandler httpAdapter;
	/**
	 * Null until setHttpRequestListener is called.
	 */
	HttpRequestListener httpRequestListener;

	/**
	 * HTTP adapter is a singleton.
	 */
	public static HttpRequestHandler getInstance() {
		// Created on the first call; every later call returns that same instance.
		if (httpAdapter == null)
			httpAdapter = new HttpRequestHandler();
		return httpAdapter;
	}

	/**
	 * Constructs an instance of this class.
	 */
	private HttpRequestHandler() {
	}

	/**
	 * Gets the HttpRequest listener, if any.
	 * @return listener
	 */
	public HttpRequestListener getHttpRequestListener() {
		return httpRequestListener;
	}

	/**
	 * Sets the HTTP request listener.
	 * @param httpRequestListener http request listener
	 */
	public void setHttpRequestListener(
			HttpRequestListener httpRequestListener) {
		this.httpRequestListener = httpRequestListener;
	}

	/**
	 * Only forwards the text to HttpHandler.setAppName.
	 */
	public void setAdditionalUserAgentInfo( String info ) {
		HttpHandler.setAppName(info);
	}
}
