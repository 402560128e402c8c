/*
 * Holds the Uri for a connect request and rejects null at construction, so getConnectionUri never
 * returns null.
 */
package com.welvavex.mcs.gnssdirect.internal;

import android.net.Uri;

public class ConnectRequest {
	private final Uri mConnectionUri;
	
	public final Uri getConnectionUri() {
		return mConnectionUri;
	}
	
	public ConnectRequest(Uri details) {
		if (details == null) {
			throw new IllegalArgumentException("Connection Details cannot be null");
		}
		mConnectionUri = details;
	}
}
