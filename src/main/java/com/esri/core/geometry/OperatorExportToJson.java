/*
 * Builds Esri JSON text for a geometry in one pass over a StringBuilder. A point or envelope
 * writes its named coordinates directly. Every other geometry is first gathered into a list of
 * vertex arrays, one per path, ring or multipoint. That list is then written as nested arrays.
 * hasZ scans the list once, so either every vertex gets a third value or none does, and number
 * turns each coordinate into text.
 */
package com.esri.core.geometry;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes a geometry in the Esri JSON format that OperatorImportFromJson reads. A segment is
 * written as a polyline of one path, a polygon's rings closed, and NaN as null.
 */
public class OperatorExportToJson extends Operator {

	@Override
	public Type getType() {
		return Type.EXPORT_TO_JSON;
	}

	/**
	 * The geometry as JSON, with the spatial reference when one is given.
	 */
	public String execute(SpatialReference sr, Geometry geometry) {
		StringBuilder sb = new StringBuilder("{");
		if (geometry instanceof Point) {
			Point p = (Point) geometry;
			sb.append("\"x\":").append(number(p.getX())).append(",\"y\":").append(number(p.getY()));
			if (!Double.isNaN(p.getZ()))
				sb.append(",\"z\":").append(number(p.getZ()));
		} else if (geometry instanceof Envelope) {
			Envelope e = (Envelope) geometry;
			sb.append("\"xmin\":").append(number(e.getXMin())).append(",\"ymin\":").append(number(e.getYMin()))
					.append(",\"xmax\":").append(number(e.getXMax())).append(",\"ymax\":")
					.append(number(e.getYMax()));
		} else {
			// A Segment and any other MultiPath keep the default "paths"; only a MultiPoint and a
			// Polygon rename the member.
			List<Point[]> parts = new ArrayList<Point[]>();
			String name = "paths";
			if (geometry instanceof MultiPoint) {
				name = "points";
				parts.add(((MultiPoint) geometry).mPoints.toArray(new Point[0]));
			} else if (geometry instanceof Segment) {
				parts.add(new Point[] { ((Segment) geometry).mStart, ((Segment) geometry).mEnd });
			} else {
				MultiPath mp = (MultiPath) geometry;
				if (mp instanceof Polygon)
					name = "rings";
				for (int i = 0; i < mp.getPathCount(); i++)
					parts.add(mp.getPathPoints(i));
			}
			// One z anywhere makes every vertex carry a third value, so a vertex without z then
			// writes null, e.g. [1,2,null].
			boolean hasZ = hasZ(parts);
			if (hasZ)
				sb.append("\"hasZ\":true,");
			sb.append('"').append(name).append("\":[");
			// Points form one flat array of vertices, while each path or ring gets its own
			// bracketed array, e.g. "paths":[[[0,0],[1,1]]].
			if (name.equals("points"))
				appendVertices(sb, parts.get(0), hasZ);
			else
				for (int i = 0; i < parts.size(); i++) {
					sb.append(i == 0 ? "[" : ",[");
					appendVertices(sb, parts.get(i), hasZ);
					sb.append(']');
				}
			sb.append(']');
		}
		// The spatial reference comes after the geometry members, which is why it is written with
		// a leading comma.
		if (sr != null)
			sb.append(",\"spatialReference\":").append(sr.toJson());
		return sb.append('}').toString();
	}

	static boolean hasZ(List<Point[]> parts) {
		for (Point[] part : parts)
			for (Point p : part)
				if (!Double.isNaN(p.getZ()))
					return true;
		return false;
	}

	private static void appendVertices(StringBuilder sb, Point[] points, boolean hasZ) {
		for (int i = 0; i < points.length; i++) {
			sb.append(i == 0 ? "[" : ",[").append(number(points[i].getX())).append(',')
					.append(number(points[i].getY()));
			if (hasZ)
				sb.append(',').append(number(points[i].getZ()));
			sb.append(']');
		}
	}

	private static String number(double d) {
		if (Double.isNaN(d))
			return "null";
		// Whole numbers below 1e15 in magnitude print without a fraction, so 3.0 becomes 3; others
		// go through Double.toString, e.g. 2.5 stays 2.5 and 1e15 gives 1.0E15.
		return d == Math.rint(d) && Math.abs(d) < 1e15 ? Long.toString((long) d) : Double.toString(d);
	}
}
