package com.esri.core.geometry;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes a geometry as an Esri shape, little-endian: the shape type (1 point, 3 polyline,
 * 5 polygon, 8 multipoint; 11, 13, 15, 18 with z), then for a point x, y [, z, m], and otherwise
 * the bounding box, the part count and the part starts (not for a multipoint), the point count,
 * the points, and with z the z range and the z values. An envelope is written as a polygon of one
 * clockwise ring and a segment as a polyline of one path; a polygon's rings are closed. A missing
 * z or m is NaN.
 */
public class OperatorExportToESRIShape extends Operator {

	@Override
	public Type getType() {
		return Type.EXPORT_TO_ESRI_SHAPE;
	}

	/**
	 * The flags are not used.
	 */
	public ByteBuffer execute(int exportFlags, Geometry geometry) {
		if (geometry instanceof Point) {
			Point p = (Point) geometry;
			boolean hasZ = !Double.isNaN(p.getZ());
			ByteBuffer buf = ByteBuffer.allocate(hasZ ? 36 : 20).order(ByteOrder.LITTLE_ENDIAN);
			buf.putInt(hasZ ? 11 : 1).putDouble(p.getX()).putDouble(p.getY());
			if (hasZ)
				buf.putDouble(p.getZ()).putDouble(Double.NaN);
			return buf;
		}
		List<Point[]> parts = new ArrayList<Point[]>();
		int type = 3;
		if (geometry instanceof MultiPoint) {
			type = 8;
			parts.add(((MultiPoint) geometry).mPoints.toArray(new Point[0]));
		} else if (geometry instanceof Segment) {
			parts.add(new Point[] { ((Segment) geometry).mStart, ((Segment) geometry).mEnd });
		} else if (geometry instanceof Envelope) {
			type = 5;
			Envelope e = (Envelope) geometry;
			if (!e.isEmpty())
				parts.add(new Point[] { e.getLowerLeft(), e.getUpperLeft(), e.getUpperRight(), e.getLowerRight(),
						e.getLowerLeft() });
		} else {
			MultiPath mp = (MultiPath) geometry;
			if (mp instanceof Polygon)
				type = 5;
			for (int i = 0; i < mp.getPathCount(); i++)
				parts.add(mp.getPathPoints(i));
		}
		boolean hasZ = OperatorExportToJson.hasZ(parts);
		int n = 0;
		for (Point[] part : parts)
			n += part.length;
		int size = 40 + 16 * n + (type == 8 ? 0 : 4 + 4 * parts.size()) + (hasZ ? 16 + 8 * n : 0);
		ByteBuffer buf = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
		buf.putInt(hasZ ? type + 10 : type);
		Envelope box = new Envelope();
		double zmin = Double.NaN, zmax = Double.NaN;
		for (Point[] part : parts)
			for (Point p : part) {
				box.merge(p);
				zmin = Double.isNaN(zmin) || p.getZ() < zmin ? p.getZ() : zmin;
				zmax = Double.isNaN(zmax) || p.getZ() > zmax ? p.getZ() : zmax;
			}
		buf.putDouble(box.getXMin()).putDouble(box.getYMin()).putDouble(box.getXMax()).putDouble(box.getYMax());
		if (type != 8) {
			buf.putInt(parts.size());
			buf.putInt(n);
			int start = 0;
			for (Point[] part : parts) {
				buf.putInt(start);
				start += part.length;
			}
		} else {
			buf.putInt(n);
		}
		for (Point[] part : parts)
			for (Point p : part)
				buf.putDouble(p.getX()).putDouble(p.getY());
		if (hasZ) {
			buf.putDouble(zmin).putDouble(zmax);
			for (Point[] part : parts)
				for (Point p : part)
					buf.putDouble(p.getZ());
		}
		return buf;
	}
}
