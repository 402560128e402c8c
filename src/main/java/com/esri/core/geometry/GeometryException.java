package com.esri.core.geometry;

/**
 * Thrown by geometry operations for an input they cannot work with.
 */
public class GeometryException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public GeometryException(String message) {
		super(message);
	}
}
