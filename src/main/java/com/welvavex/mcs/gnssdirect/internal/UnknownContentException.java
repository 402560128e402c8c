/*
 * Checked exception carrying a message and the exception that caused it.
 */
package com.welvavex.mcs.gnssdirect.internal;

public class UnknownContentException extends Exception {
	public UnknownContentException(String message, Exception e) {
		super(message, e);
	}
}
