package welvavex.licensing.internal;

/**
 * The signature state enumeration.
 */
public enum SignatureState  {


	
	UNSIGNED,
	
	
	
	SIGNED,
	
	
	
	VERIFIED
}
