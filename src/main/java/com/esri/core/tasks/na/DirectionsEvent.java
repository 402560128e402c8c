/*
 * Holds one driving-directions event: an arrival time in milliseconds, typed text strings and a
 * geometry. The geometry is either set from Esri shape bytes or decoded from the compressed string
 * the first time it is requested.
 */
package com.esri.core.tasks.na;

import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.internal.util.NAUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Represents a directions event of the driving directions result.
 */
public class DirectionsEvent {

	private long eta;
	private transient Geometry geometry = null;
	private String compressedGeometry;
	private List directionsStrings = new ArrayList();

	public Date getEta() {
		return new Date(eta);
	}

	public Geometry getGeometry() {
		// The decoded geometry is cached, so later calls skip decompression.
		if (geometry == null)
			geometry = NAUtil.decompressGeometry(compressedGeometry);

		return geometry;
	}

	public List getDirectionsStrings() {
		return directionsStrings;
	}

	void setEta(long eta) {
		this.eta = eta;
	}

	void addDirectionsString(String type, String str) {
		// The type must exactly match a DirectionsStringType constant name, because valueOf throws
		// otherwise.
		directionsStrings.add(new DirectionsString(DirectionsStringType.valueOf(type), str));
	}

	void setGeometry(byte[] shape) {
		geometry = GeometryEngine.geometryFromEsriShape(shape, Geometry.Type.UNKNOWN);
	}
}
