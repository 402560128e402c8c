package com.welvavex.mcs.gnssdirect.enums;

/**
 * Enumeration of internet server error types.
 */
public enum ServerErrorType
{
		/**
		 * No ids are attached, so callers get only the constant or its ordinal, which follows this
		 * order.
		 */
		UNKNOWN, TIMEOUT, NOT_AUTHORIZED, CLIENT_NOT_SUPPORTED
}
