package com.welvavex.mcs.gnssdirect.enums;

/**
 * Authorization response from server.
 * 
 */
public enum AuthorizationResponse
{
	/**
	 * Not authorized
	 */
	NOT_AUTHORIZED,
	/**
	 * Authorized
	 */
	AUTHORIZED,
	/**
	 * Client is too old reason.
	 */
	CLIENT_TOO_OLD
}
