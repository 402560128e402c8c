package com.esri.core.internal.io.handler;

import org.apache.http.auth.AuthScheme;
import org.apache.http.auth.AuthSchemeFactory;
import org.apache.http.impl.auth.NTLMScheme;
import org.apache.http.params.HttpParams;

/**
 * Gives HttpClient NTLM schemes backed by its own NTLM engine. The params are ignored, and each call
 * returns a new scheme.
 */
public class NTLMSchemeFactory implements AuthSchemeFactory {

	public AuthScheme newInstance(final HttpParams params) {
		return new NTLMScheme();
	}

}
