package com.esri.core.geometry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * A chain of datum transformation steps applied in order, written in JSON as an array of steps.
 */
public class CompositeGeographicTransformation {

	private final List<GeographicTransformation> mTransformations = new ArrayList<GeographicTransformation>();

	public List<GeographicTransformation> getTransformations() {
		return mTransformations;
	}

	/**
	 * Reads the array at the parser's position (advancing to it when nothing is read yet); any
	 * other value gives null.
	 */
	public static CompositeGeographicTransformation fromJsonArray(JsonParser parser) throws IOException {
		if (parser.getCurrentToken() == null)
			parser.nextToken();
		if (parser.getCurrentToken() != JsonToken.START_ARRAY)
			return null;
		CompositeGeographicTransformation cgt = new CompositeGeographicTransformation();
		while (parser.nextToken() == JsonToken.START_OBJECT)
			cgt.mTransformations.add(GeographicTransformation.fromJson(parser));
		return cgt;
	}

	public String toJsonArray() {
		StringBuilder sb = new StringBuilder("[");
		for (GeographicTransformation gt : mTransformations)
			sb.append(sb.length() > 1 ? "," : "").append(gt.toJson());
		return sb.append(']').toString();
	}
}
