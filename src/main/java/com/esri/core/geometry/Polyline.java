package com.esri.core.geometry;

/**
 * A geometry of one or more paths.
 */
public class Polyline extends MultiPath {

	private static final long serialVersionUID = 1L;

	public Polyline() {
	}

	@Override
	public Type getType() {
		return Type.POLYLINE;
	}
}
