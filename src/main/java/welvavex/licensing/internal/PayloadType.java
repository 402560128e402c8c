package welvavex.licensing.internal;

/**
 * The JWS payload type enumeration.
 */
public enum PayloadType  {


	
	JSON,
	
	
	
	STRING,
	
	
	
	BYTE_ARRAY,

	BASE64URL,
	
	
	
	JWS_OBJECT,
	
	
	
	SIGNED_JWT
}
