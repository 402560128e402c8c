package com.esri.core.internal.io.handler;

import org.apache.http.HttpResponse;

/**
 * Implementations receive an HttpResponse and return a boolean result to the caller.
 */
public interface ResponseListener {
	/**
	 * Called with a response received from the server.
	 * 
	 * @param httpResponse
	 *            The HttpResponse object.
	 */
	boolean onResponseInterception(HttpResponse httpResponse);
}
