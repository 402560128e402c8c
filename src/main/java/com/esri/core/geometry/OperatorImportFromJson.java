package com.esri.core.geometry;

import com.esri.core.internal.util.JsonUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * Reads a geometry in the Esri JSON format: {"x","y"[,"z"]} for a point, {"xmin","ymin","xmax",
 * "ymax"} for an envelope, {"points"} for a multipoint, {"paths"} for a polyline and {"rings"}
 * for a polygon, each with an optional "spatialReference", "hasZ" and "hasM".
 */
public class OperatorImportFromJson extends Operator {

	@Override
	public Type getType() {
		return Type.IMPORT_MAP_GEOMETRY_FROM_JSON;
	}

	/**
	 * Reads the object at the parser's position and leaves the parser on its END_OBJECT. Any
	 * other value is skipped and gives null, as does an object with no geometry in it. The type
	 * is not used: the members decide it. Malformed JSON throws GeometryException.
	 */
	public MapGeometry execute(Geometry.Type type, JsonParser parser) {
		try {
			return read(parser);
		} catch (IOException e) {
			throw new GeometryException("Invalid geometry JSON: " + e.getMessage());
		}
	}

	private static MapGeometry read(JsonParser parser) throws IOException {
		if (!JsonUtil.isObjectStart(parser)) {
			parser.skipChildren();
			return null;
		}
		Map<String, Double> values = new HashMap<String, Double>();
		List<List<double[]>> parts = null;
		String partsName = null;
		boolean hasZ = false, hasM = false;
		SpatialReference sr = null;
		while (parser.nextToken() != JsonToken.END_OBJECT) {
			String name = parser.getCurrentName();
			JsonToken token = parser.nextToken();
			if ("spatialReference".equals(name)) {
				sr = SpatialReference.fromJson(parser);
			} else if ("hasZ".equals(name)) {
				hasZ = token == JsonToken.VALUE_TRUE;
			} else if ("hasM".equals(name)) {
				hasM = token == JsonToken.VALUE_TRUE;
			} else if ("rings".equals(name) || "paths".equals(name)) {
				partsName = name;
				parts = new ArrayList<List<double[]>>();
				while (parser.nextToken() == JsonToken.START_ARRAY)
					parts.add(readVertices(parser));
			} else if ("points".equals(name)) {
				partsName = name;
				parts = new ArrayList<List<double[]>>();
				parts.add(readVertices(parser));
			} else if (name.matches("x|y|z|xmin|ymin|xmax|ymax")) {
				values.put(name, readNumber(parser));
			} else {
				parser.skipChildren();
			}
		}
		// The third value of a vertex is its z, unless the geometry has m values and no z.
		boolean zThird = hasZ || !hasM;
		Geometry geometry = null;
		if (parts != null) {
			if (partsName.equals("points")) {
				MultiPoint mp = new MultiPoint();
				for (double[] v : parts.get(0))
					mp.add(vertex(v, zThird));
				geometry = mp;
			} else {
				boolean rings = partsName.equals("rings");
				MultiPath mp = rings ? new Polygon() : new Polyline();
				for (List<double[]> part : parts) {
					int n = part.size();
					// A ring is kept without its closing vertex.
					if (rings && n > 1 && part.get(0)[0] == part.get(n - 1)[0] && part.get(0)[1] == part.get(n - 1)[1])
						n--;
					for (int i = 0; i < n; i++) {
						if (i == 0)
							mp.startPath(vertex(part.get(i), zThird));
						else
							mp.lineTo(vertex(part.get(i), zThird));
					}
				}
				geometry = mp;
			}
		} else if (values.containsKey("xmin")) {
			geometry = new Envelope(value(values, "xmin"), value(values, "ymin"), value(values, "xmax"), value(values,
					"ymax"));
		} else if (values.containsKey("x")) {
			geometry = new Point(value(values, "x"), value(values, "y"), value(values, "z"));
		}
		return geometry == null ? null : new MapGeometry(geometry, sr);
	}

	private static double value(Map<String, Double> values, String name) {
		Double v = values.get(name);
		return v == null ? Double.NaN : v;
	}

	private static Point vertex(double[] v, boolean zThird) {
		return new Point(v[0], v[1], v.length > 2 && zThird ? v[2] : Double.NaN);
	}

	/**
	 * Reads an array of vertices, each an array of numbers, the parser being on its START_ARRAY.
	 */
	private static List<double[]> readVertices(JsonParser parser) throws IOException {
		List<double[]> vertices = new ArrayList<double[]>();
		while (parser.nextToken() == JsonToken.START_ARRAY) {
			List<Double> numbers = new ArrayList<Double>();
			while (parser.nextToken() != JsonToken.END_ARRAY)
				numbers.add(readNumber(parser));
			if (numbers.size() < 2)
				throw new GeometryException("A vertex needs an x and a y.");
			double[] v = new double[numbers.size()];
			for (int i = 0; i < v.length; i++)
				v[i] = numbers.get(i);
			vertices.add(v);
		}
		return vertices;
	}

	/**
	 * A number, with null and "NaN" read as NaN.
	 */
	private static double readNumber(JsonParser parser) throws IOException {
		JsonToken token = parser.getCurrentToken();
		if (token == JsonToken.VALUE_NUMBER_INT || token == JsonToken.VALUE_NUMBER_FLOAT)
			return parser.getDoubleValue();
		if (token == JsonToken.VALUE_STRING)
			return Double.parseDouble(parser.getText());
		if (token == JsonToken.VALUE_NULL)
			return Double.NaN;
		throw new GeometryException("Expected a number, found " + token);
	}
}
