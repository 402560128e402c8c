/*
 * Turns a point, a search distance and optional spatial references into the request parameters of
 * a reverse geocode. validate accepts any state.
 */
package com.esri.core.internal.tasks.geocode;

import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.tasks.TaskParameters;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * This class specifies parameters for a reverse geocode task.
 * 
 */
public class ReverseGeocodeParametersInternal extends TaskParameters {

	private static final long serialVersionUID = 1L;

	public Point point;
	public SpatialReference inputSR;
	public double distance;
	public SpatialReference outputSR;

	public ReverseGeocodeParametersInternal() {
	}

	/**
	 * Generates request parameters based on the task paramerters.
	 */
	@Override
	public Map generateRequestParams() {
		Map<String, String> params = new LinkedHashMap<>();
		// Without inputSR, the location is plain "x,y": a point at 10.5, 20 gives "10.5,20.0".
		// With inputSR, the point is written as JSON in that spatial reference.
		if (inputSR == null) {
			params.put("location", point.getX() + "," + point.getY());
		} else {
			params.put("location",
					GeometryEngine.geometryToJson(inputSR, point));
		}

		// The distance is always sent, so an unset value goes out as "0.0".
		params.put("distance", String.valueOf(distance));
		if (outputSR != null) {
			params.put("outSR", String.valueOf(outputSR.getID()));
		}

		return params;
	}

	@Override
	public boolean validate() {
		return true;
	}

}
