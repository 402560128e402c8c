package engine;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.MultiPath;
import com.esri.core.geometry.MultiPoint;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polygon;
import com.esri.core.geometry.Polyline;
import com.esri.core.geometry.Segment;

import java.util.ArrayList;
import java.util.List;

import org.locationtech.jts.algorithm.Orientation;
import org.locationtech.jts.algorithm.PointLocation;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.CoordinateFilter;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.LinearRing;
import org.locationtech.jts.geom.util.GeometryFixer;
import org.locationtech.jts.geom.util.LinearComponentExtracter;
import org.locationtech.jts.geom.util.PointExtracter;
import org.locationtech.jts.geom.util.PolygonExtracter;
import org.locationtech.jts.operation.union.UnaryUnionOp;
import org.locationtech.proj4j.CoordinateReferenceSystem;
import org.locationtech.proj4j.CoordinateTransform;
import org.locationtech.proj4j.CoordinateTransformFactory;
import org.locationtech.proj4j.ProjCoordinate;
import org.locationtech.proj4j.datum.Ellipsoid;
import org.locationtech.proj4j.geodesic.Geodesic;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native geometry engine. Geometries arrive and leave as Esri-shape bytes, read
 * and written by the project's own GeometryEngine; topology (buffer, union, intersection,
 * relations, distance, simplify) is done by JTS, projection and geodesic lengths by proj4j. A
 * datum transformation passed in is not used: proj4j applies the datum shifts of the two systems.
 */
@Implements(className = "com.esri.core.geometry.GeometryEngineCore")
public class ShadowGeometryEngineCore {

	private static final GeometryFactory JTS = new GeometryFactory();
	private static final int QUADRANT_SEGMENTS = 32;

	@Implementation
	protected static double[] nativeProjectPoint(double x, double y, int inWkid, String inWkt, int outWkid,
			String outWkt, String transformation) {
		ProjCoordinate p = transform(transform(inWkid, inWkt, outWkid, outWkt), x, y);
		return new double[] { p.x, p.y };
	}

	/**
	 * The box around the projected outline, each side sampled at 17 points.
	 */
	@Implementation
	protected static double[] nativeProjectEnvelope(double xmin, double ymin, double xmax, double ymax, int inWkid,
			String inWkt, int outWkid, String outWkt, String transformation) {
		CoordinateTransform t = transform(inWkid, inWkt, outWkid, outWkt);
		Envelope box = new Envelope();
		for (int i = 0; i <= 16; i++) {
			double fx = xmin + (xmax - xmin) * i / 16, fy = ymin + (ymax - ymin) * i / 16;
			for (double[] xy : new double[][] { { fx, ymin }, { fx, ymax }, { xmin, fy }, { xmax, fy } }) {
				ProjCoordinate p = transform(t, xy[0], xy[1]);
				if (!Double.isNaN(p.x) && !Double.isNaN(p.y))
					box.merge(new Point(p.x, p.y));
			}
		}
		return new double[] { box.getXMin(), box.getYMin(), box.getXMax(), box.getYMax() };
	}

	@Implementation
	protected static byte[] nativeProject(byte[] shape, int inWkid, String inWkt, int outWkid, String outWkt,
			String transformation) {
		Geometry g = decode(shape);
		org.locationtech.jts.geom.Geometry j = toJts(g);
		CoordinateTransform t = transform(inWkid, inWkt, outWkid, outWkt);
		j.apply((CoordinateFilter) c -> {
			ProjCoordinate p = transform(t, c.x, c.y);
			c.x = p.x;
			c.y = p.y;
		});
		return encode(j, outType(g));
	}

	@Implementation
	protected static byte[] nativeUnion(byte[][] shapes, int wkid, String wkt) {
		List<org.locationtech.jts.geom.Geometry> parts = new ArrayList<org.locationtech.jts.geom.Geometry>();
		Geometry.Type type = Geometry.Type.POINT;
		for (byte[] shape : shapes) {
			if (shape == null)
				continue;
			Geometry g = decode(shape);
			parts.add(toJts(g));
			if (dimension(outType(g)) > dimension(type))
				type = outType(g);
		}
		org.locationtech.jts.geom.Geometry u = UnaryUnionOp.union(parts);
		return encode(u == null ? JTS.createGeometryCollection() : u, type);
	}

	/**
	 * The overlap, of the lower dimension of the two inputs.
	 */
	@Implementation
	protected static byte[] nativeIntersection(byte[] left, byte[] right, int wkid, String wkt) {
		Geometry a = decode(left), b = decode(right);
		Geometry.Type type = dimension(outType(a)) <= dimension(outType(b)) ? outType(a) : outType(b);
		return encode(toJts(a).intersection(toJts(b)), type);
	}

	@Implementation
	protected static boolean nativeContains(byte[] left, byte[] right, int wkid, String wkt) {
		return toJts(decode(left)).contains(toJts(decode(right)));
	}

	@Implementation
	protected static boolean nativeWithin(byte[] left, byte[] right, int wkid, String wkt) {
		return toJts(decode(left)).within(toJts(decode(right)));
	}

	@Implementation
	protected static boolean nativeIntersects(byte[] left, byte[] right, int wkid, String wkt) {
		return toJts(decode(left)).intersects(toJts(decode(right)));
	}

	@Implementation
	protected static boolean nativeEquals(byte[] left, byte[] right, int wkid, String wkt) {
		return toJts(decode(left)).equalsTopo(toJts(decode(right)));
	}

	@Implementation
	protected static double nativeDistance(byte[] left, byte[] right, int wkid, String wkt) {
		return toJts(decode(left)).distance(toJts(decode(right)));
	}

	/**
	 * The distance is in the unit of the spatial reference.
	 */
	@Implementation
	protected static byte[] nativeBuffer(byte[] shape, int wkid, String wkt, double distance) {
		return encode(toJts(decode(shape)).buffer(distance, QUADRANT_SEGMENTS), Geometry.Type.POLYGON);
	}

	/**
	 * Areas are made valid (self-intersections resolved, rings oriented outer clockwise), and
	 * repeated points dropped; paths are kept as they are.
	 */
	@Implementation
	protected static byte[] nativeSimplify(byte[] shape, int wkid, String wkt) {
		Geometry g = decode(shape);
		org.locationtech.jts.geom.Geometry j = toJts(g);
		if (j.getDimension() == 2)
			j = GeometryFixer.fix(j);
		else if (j.getDimension() == 0)
			j = j.union();
		return encode(j, outType(g));
	}

	/**
	 * Shifts the geometry by whole world widths so that its centre lies in the world of a
	 * geographic or Web Mercator system; other systems leave it as it is.
	 */
	@Implementation
	protected static byte[] nativeNormalizeCentralMeridian(byte[] shape, int wkid, String wkt) {
		double[] world = ShadowSpatialReference.nativeGetPannableExtent(wkid);
		Geometry g = decode(shape);
		if (world == null || g == null || g.isEmpty())
			return shape;
		Envelope env = new Envelope();
		g.queryEnvelope(env);
		double width = world[2] - world[0];
		double shift = -Math.floor((env.getCenterX() - world[0]) / width) * width;
		org.locationtech.jts.geom.Geometry j = toJts(g);
		j.apply((CoordinateFilter) c -> c.x += shift);
		return encode(j, outType(g));
	}

	/**
	 * The length on the ellipsoid of the spatial reference, in metres, each segment taken as the
	 * geodesic between its ends; without a spatial reference, the planar length.
	 */
	@Implementation
	protected static double nativeGeodeticLength(byte[] shape, int wkid, String wkt, int method) {
		Geometry g = decode(shape);
		if (wkid <= 0 && wkt == null)
			return g.calculateLength2D();
		CoordinateReferenceSystem crs = ShadowSpatialReference.crs(wkid, wkt);
		CoordinateTransform toGeographic = crs.isGeographic() ? null
				: new CoordinateTransformFactory().createTransform(crs, crs.createGeographic());
		Ellipsoid e = crs.getDatum().getEllipsoid();
		Geodesic geodesic = new Geodesic(e.getA(), (e.getA() - e.getB()) / e.getA());
		double length = 0;
		for (Object line : LinearComponentExtracter.getLines(toJts(g))) {
			Coordinate[] c = ((LineString) line).getCoordinates();
			for (int i = 1; i < c.length; i++) {
				ProjCoordinate p = toGeographic == null ? new ProjCoordinate(c[i - 1].x, c[i - 1].y)
						: transform(toGeographic, c[i - 1].x, c[i - 1].y);
				ProjCoordinate q = toGeographic == null ? new ProjCoordinate(c[i].x, c[i].y)
						: transform(toGeographic, c[i].x, c[i].y);
				length += geodesic.Inverse(p.y, p.x, q.y, q.x).s12;
			}
		}
		return length;
	}

	private static CoordinateTransform transform(int inWkid, String inWkt, int outWkid, String outWkt) {
		return new CoordinateTransformFactory().createTransform(ShadowSpatialReference.crs(inWkid, inWkt),
				ShadowSpatialReference.crs(outWkid, outWkt));
	}

	/**
	 * A point the projection cannot take gives NaN.
	 */
	private static ProjCoordinate transform(CoordinateTransform t, double x, double y) {
		ProjCoordinate out = new ProjCoordinate();
		try {
			t.transform(new ProjCoordinate(x, y), out);
		} catch (RuntimeException e) {
			out.x = out.y = Double.NaN;
		}
		return out;
	}

	private static Geometry decode(byte[] shape) {
		return GeometryEngine.geometryFromEsriShape(shape, Geometry.Type.UNKNOWN);
	}

	private static byte[] encode(org.locationtech.jts.geom.Geometry j, Geometry.Type type) {
		return GeometryEngine.geometryToEsriShape(fromJts(j, type));
	}

	/**
	 * The type a result of the engine has for an input of this geometry's type.
	 */
	private static Geometry.Type outType(Geometry g) {
		if (g == null)
			return Geometry.Type.POINT;
		switch (g.getType()) {
		case LINE:
			return Geometry.Type.POLYLINE;
		case ENVELOPE:
			return Geometry.Type.POLYGON;
		default:
			return g.getType();
		}
	}

	private static int dimension(Geometry.Type type) {
		return type == Geometry.Type.POLYGON ? 2 : type == Geometry.Type.POLYLINE ? 1 : 0;
	}

	/**
	 * Polygon rings are sorted into shells (clockwise) and holes (counterclockwise), each hole
	 * going to the shell around it; a counterclockwise ring inside no shell is a shell too.
	 */
	static org.locationtech.jts.geom.Geometry toJts(Geometry g) {
		if (g == null || g.isEmpty())
			return JTS.createGeometryCollection();
		if (g instanceof Point) {
			Point p = (Point) g;
			return JTS.createPoint(new Coordinate(p.getX(), p.getY(), p.getZ()));
		}
		if (g instanceof Envelope) {
			Envelope e = (Envelope) g;
			return JTS.toGeometry(new org.locationtech.jts.geom.Envelope(e.getXMin(), e.getXMax(), e.getYMin(),
					e.getYMax()));
		}
		if (g instanceof Segment) {
			return JTS.createLineString(new Coordinate[] { coordinate(((Segment) g).getStart()),
					coordinate(((Segment) g).getEnd()) });
		}
		if (g instanceof MultiPoint) {
			MultiPoint mp = (MultiPoint) g;
			Coordinate[] c = new Coordinate[mp.getPointCount()];
			for (int i = 0; i < c.length; i++)
				c[i] = coordinate(mp.getPoint(i));
			return JTS.createMultiPointFromCoords(c);
		}
		MultiPath mp = (MultiPath) g;
		boolean rings = mp instanceof Polygon;
		List<Coordinate[]> paths = new ArrayList<Coordinate[]>();
		for (int i = 0; i < mp.getPathCount(); i++) {
			List<Coordinate> c = new ArrayList<Coordinate>();
			for (int k = mp.getPathStart(i); k < mp.getPathEnd(i); k++)
				c.add(coordinate(mp.getPoint(k)));
			if (rings && !c.get(0).equals2D(c.get(c.size() - 1)))
				c.add(c.get(0).copy());
			if (c.size() == 1)
				c.add(c.get(0).copy());
			if (!rings || c.size() >= 4)
				paths.add(c.toArray(new Coordinate[0]));
		}
		if (!rings) {
			LineString[] lines = new LineString[paths.size()];
			for (int i = 0; i < lines.length; i++)
				lines[i] = JTS.createLineString(paths.get(i));
			return JTS.createMultiLineString(lines);
		}
		List<Coordinate[]> shells = new ArrayList<Coordinate[]>();
		List<List<LinearRing>> holes = new ArrayList<List<LinearRing>>();
		for (Coordinate[] ring : paths)
			if (!Orientation.isCCW(ring)) {
				shells.add(ring);
				holes.add(new ArrayList<LinearRing>());
			}
		for (Coordinate[] ring : paths) {
			if (!Orientation.isCCW(ring))
				continue;
			int shell = -1;
			for (int s = 0; s < shells.size() && shell < 0; s++)
				if (PointLocation.isInRing(ring[0], shells.get(s)))
					shell = s;
			if (shell >= 0) {
				holes.get(shell).add(JTS.createLinearRing(ring));
			} else {
				shells.add(ring);
				holes.add(new ArrayList<LinearRing>());
			}
		}
		org.locationtech.jts.geom.Polygon[] polygons = new org.locationtech.jts.geom.Polygon[shells.size()];
		for (int s = 0; s < polygons.length; s++)
			polygons[s] = JTS.createPolygon(JTS.createLinearRing(shells.get(s)),
					holes.get(s).toArray(new LinearRing[0]));
		return JTS.createMultiPolygon(polygons);
	}

	private static Coordinate coordinate(Point p) {
		return new Coordinate(p.getX(), p.getY(), p.getZ());
	}

	/**
	 * The parts of the JTS result with the dimension of the type, as that type; a point type
	 * with more than one point gives a multipoint. Shells are written clockwise and holes
	 * counterclockwise.
	 */
	static Geometry fromJts(org.locationtech.jts.geom.Geometry j, Geometry.Type type) {
		if (type == Geometry.Type.POLYGON) {
			Polygon polygon = new Polygon();
			for (Object o : PolygonExtracter.getPolygons(j)) {
				org.locationtech.jts.geom.Polygon p = (org.locationtech.jts.geom.Polygon) o;
				addPath(polygon, p.getExteriorRing().getCoordinates(), Boolean.FALSE);
				for (int h = 0; h < p.getNumInteriorRing(); h++)
					addPath(polygon, p.getInteriorRingN(h).getCoordinates(), Boolean.TRUE);
			}
			return polygon;
		}
		if (type == Geometry.Type.POLYLINE) {
			Polyline polyline = new Polyline();
			for (Object line : LinearComponentExtracter.getLines(j))
				addPath(polyline, ((LineString) line).getCoordinates(), null);
			return polyline;
		}
		List<?> points = PointExtracter.getPoints(j);
		if (type == Geometry.Type.POINT && points.size() <= 1)
			return points.isEmpty() ? new Point()
					: point(((org.locationtech.jts.geom.Point) points.get(0)).getCoordinate());
		MultiPoint multipoint = new MultiPoint();
		for (Object p : points)
			multipoint.add(point(((org.locationtech.jts.geom.Point) p).getCoordinate()));
		return multipoint;
	}

	/**
	 * Adds a path; a ring (ccw not null) is turned to the orientation asked for and added without
	 * its closing point.
	 */
	private static void addPath(MultiPath mp, Coordinate[] c, Boolean ccw) {
		int n = c.length;
		if (ccw != null) {
			n--;
			if (Orientation.isCCW(c) != ccw)
				c = reversed(c);
		}
		for (int i = 0; i < n; i++) {
			if (i == 0)
				mp.startPath(point(c[i]));
			else
				mp.lineTo(point(c[i]));
		}
	}

	private static Coordinate[] reversed(Coordinate[] c) {
		Coordinate[] r = new Coordinate[c.length];
		for (int i = 0; i < c.length; i++)
			r[i] = c[c.length - 1 - i];
		return r;
	}

	private static Point point(Coordinate c) {
		return new Point(c.x, c.y, c.getZ());
	}
}
