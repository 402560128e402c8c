package com.esri.core.geometry;

import org.codehaus.jackson.JsonParser;

/**
 * The public entry to the geometry operations: projection, topology, relations, measures and the
 * JSON and Esri-shape encodings. The work is done by GeometryEngineCore and its native engine.
 */
public class GeometryEngine {

	private static final String GEOMETRY_LIB = "runtimecore_java";

	/**
	 * Offset joins, passed to the engine by their int value.
	 */
	public enum JoinType {
		Round(0), Bevel(1), Miter(2), Square(3);

		private final int mValue;

		JoinType(int value) {
			mValue = value;
		}

		public int getIntValue() {
			return mValue;
		}
	}

	/**
	 * Loads the native library that holds the geometry engine.
	 */
	static void loadGeometryLib() {
		System.loadLibrary(GEOMETRY_LIB);
	}

	public static Geometry project(Geometry geometry, SpatialReference inputSR, SpatialReference outputSR) {
		return GeometryEngineCore.project(geometry, inputSR, outputSR);
	}

	public static Geometry project(Geometry geometry, SpatialReference inputSR, SpatialReference outputSR,
			CompositeGeographicTransformation transformation) {
		return GeometryEngineCore.project(geometry, inputSR, outputSR, transformation);
	}

	/**
	 * Projects a WGS84 longitude and latitude into the spatial reference.
	 */
	public static Point project(double x, double y, SpatialReference sr) {
		return GeometryEngineCore.project(x, y, sr);
	}

	public static String geometryToJson(SpatialReference sr, Geometry geometry) {
		return GeometryEngineCore.geometryToJson(sr, geometry);
	}

	public static MapGeometry jsonToGeometry(JsonParser parser) {
		return GeometryEngineCore.jsonToGeometry(parser);
	}

	public static byte[] geometryToEsriShape(Geometry geometry) {
		return GeometryEngineCore.geometryToEsriShape(geometry);
	}

	public static Geometry geometryFromEsriShape(byte[] shape, Geometry.Type type) {
		return GeometryEngineCore.geometryFromEsriShape(shape, type);
	}

	public static Geometry simplify(Geometry geometry, SpatialReference sr) {
		return GeometryEngineCore.simplify(geometry, sr);
	}

	public static boolean equals(Geometry left, Geometry right, SpatialReference sr) {
		return GeometryEngineCore.equals(left, right, sr);
	}

	public static boolean contains(Geometry container, Geometry contained, SpatialReference sr) {
		return GeometryEngineCore.contains(container, contained, sr);
	}

	public static boolean within(Geometry inner, Geometry outer, SpatialReference sr) {
		return GeometryEngineCore.within(inner, outer, sr);
	}

	public static boolean intersects(Geometry left, Geometry right, SpatialReference sr) {
		return GeometryEngineCore.intersects(left, right, sr);
	}

	public static Polygon buffer(Geometry geometry, SpatialReference sr, double distance, Unit unit) {
		return GeometryEngineCore.buffer(geometry, sr, distance, unit);
	}

	public static Geometry union(Geometry[] geometries, SpatialReference sr) {
		return GeometryEngineCore.union(geometries, sr);
	}

	public static Geometry intersect(Geometry left, Geometry right, SpatialReference sr) {
		return GeometryEngineCore.intersect(left, right, sr);
	}

	public static double distance(Geometry left, Geometry right, SpatialReference sr) {
		return GeometryEngineCore.distance(left, right, sr);
	}

	/**
	 * The length on the ellipsoid, in the unit given, or in metres without one.
	 */
	public static double geodesicLength(Geometry geometry, SpatialReference sr, LinearUnit unit) {
		return GeometryEngineCore.geodesicLength(geometry, sr, unit);
	}

	/**
	 * Moves the parts of a geometry that lie beyond the spatial reference's horizon back into it.
	 */
	public static Geometry normalizeCentralMeridian(Geometry geometry, SpatialReference sr) {
		return GeometryEngineCore.normalizeCentralMeridian(geometry, sr);
	}
}
