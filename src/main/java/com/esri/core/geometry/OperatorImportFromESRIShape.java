package com.esri.core.geometry;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads an Esri shape as OperatorExportToESRIShape writes it; the m types (21, 23, 25, 28) are
 * read too, their m values left out.
 */
public class OperatorImportFromESRIShape extends Operator {

	@Override
	public Type getType() {
		return Type.IMPORT_FROM_ESRI_SHAPE;
	}

	/**
	 * The shape type in the bytes decides the geometry, except that ENVELOPE gives the shape's
	 * bounding box. The null shape (type 0) gives null; a type it does not know throws
	 * GeometryException. The flags are not used.
	 */
	public Geometry execute(int importFlags, Geometry.Type type, ByteBuffer shape) {
		ByteBuffer buf = shape.duplicate().order(ByteOrder.LITTLE_ENDIAN);
		int shapeType = buf.getInt(0) & 0xff;
		boolean hasZ = shapeType > 10 && shapeType < 20;
		int base = shapeType < 30 ? shapeType % 10 : -1;
		Geometry geometry;
		if (shapeType == 0) {
			return null;
		} else if (base == 1) {
			geometry = new Point(buf.getDouble(4), buf.getDouble(12), hasZ ? buf.getDouble(20) : Double.NaN);
		} else if (base == 8) {
			int n = buf.getInt(36);
			MultiPoint mp = new MultiPoint();
			for (int i = 0; i < n; i++)
				mp.add(new Point(buf.getDouble(40 + 16 * i), buf.getDouble(48 + 16 * i),
						hasZ ? buf.getDouble(56 + 16 * n + 8 * i) : Double.NaN));
			geometry = mp;
		} else if (base == 3 || base == 5) {
			int parts = buf.getInt(36), n = buf.getInt(40);
			int xy = 44 + 4 * parts, z = xy + 16 * n + 16;
			MultiPath mp = base == 5 ? new Polygon() : new Polyline();
			for (int part = 0; part < parts; part++) {
				int start = buf.getInt(44 + 4 * part), end = part + 1 < parts ? buf.getInt(48 + 4 * part) : n;
				// A ring is kept without its closing vertex.
				if (base == 5 && end - start > 1 && buf.getDouble(xy + 16 * start) == buf.getDouble(xy + 16 * (end - 1))
						&& buf.getDouble(xy + 16 * start + 8) == buf.getDouble(xy + 16 * (end - 1) + 8))
					end--;
				for (int i = start; i < end; i++) {
					Point p = new Point(buf.getDouble(xy + 16 * i), buf.getDouble(xy + 16 * i + 8),
							hasZ ? buf.getDouble(z + 8 * i) : Double.NaN);
					if (i == start)
						mp.startPath(p);
					else
						mp.lineTo(p);
				}
			}
			geometry = mp;
		} else {
			throw new GeometryException("Unsupported shape type " + shapeType);
		}
		if (type == Geometry.Type.ENVELOPE && !(geometry instanceof Envelope)) {
			Envelope env = new Envelope();
			geometry.queryEnvelope(env);
			geometry = env;
		}
		return geometry;
	}
}
