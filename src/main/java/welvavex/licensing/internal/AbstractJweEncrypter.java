/*
 * Base for JWE encrypters that holds the supported algorithm and encryption-method sets and one
 * CipherParams instance, which getCipherParams returns.
 */
package welvavex.licensing.internal;

import java.util.Collections;
import java.util.Set;

abstract class AbstractJweEncrypter  {


	
	private final Set supportedAlgorithms;
	
	
	
	private final Set supportedEncryptionMethods;
	
	
	private final CipherParams cipherParams = new CipherParams();
	
	
	
	public AbstractJweEncrypter(final Set algs, final Set encs) {
	
		if (algs == null)
			throw new IllegalArgumentException("The supported JWE algorithm set must not be null");
			
		// Wrapped as a read-only view, while the encryption-method set below is stored as passed.
		supportedAlgorithms = Collections.unmodifiableSet(algs);
		
		if (encs == null)
			throw new IllegalArgumentException("The supported encryption methods must not be null");
	
		supportedEncryptionMethods = encs;
	}

	
	public CipherParams getCipherParams() {
	
		return cipherParams;
	}
}
