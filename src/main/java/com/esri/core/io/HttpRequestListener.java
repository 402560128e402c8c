package com.esri.core.io;

import org.apache.http.HttpRequest;
import org.apache.http.protocol.HttpContext;

/**
 * HTTP request listener.
 */
public interface HttpRequestListener {
	/**
	 * Called to intercept an outgoing HTTP request.
	 * 
	 * @param request
	 *            {@link org.apache.http.HttpRequest HttpRequest}
	 * @param context
	 *            {@link org.apache.http.protocol.HttpContext HttpContext}
	 */
	public void onRequestInterception(HttpRequest request, HttpContext context);
}
