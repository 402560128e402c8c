/*
 * Carries an option key string, and stores null unchanged.
 */
package com.welvavex.mcs.gnssdirect.internal;

public class InstallOptionRequest {
	private final String mOptionKey;
	
	public InstallOptionRequest(String key) {
		mOptionKey = key;
	}
	
	public String optionKey() {
		return mOptionKey;
	}
}
