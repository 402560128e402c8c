/*
 * HttpClient retry policy that keeps the default decision and also retries socket errors the
 * default handler rejects.
 */
package com.esri.core.internal.io.handler;

import java.io.IOException;
import java.net.SocketException;

import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

class StaleConnectionHandler extends DefaultHttpRequestRetryHandler {

	@Override
	public boolean retryRequest(IOException exception, int executionCount,
			HttpContext context) {
		boolean b = super.retryRequest(exception, executionCount, context);
		if (!b) {
			// Also retry socket errors, allowing one attempt beyond the
			// configured retry count.
			if (exception instanceof SocketException
					&& executionCount < getRetryCount() + 1) {
				return true;
			}

		}
		return b;
	}
}
