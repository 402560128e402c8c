/*
 * Exercises GeometryEngine's projection, buffering, containment, geodesic length, and its JSON and
 * binary shape conversions, using WGS84 and Web Mercator as the spatial references. Several tests
 * share a polygon with a square outer ring and a square hole, so area, encoding and containment
 * are checked on the same shape. The parse helper feeds JSON text through a Jackson parser into
 * jsonToGeometry. The last test checks the errors raised for mismatched units, a short vertex and
 * an unknown wkid.
 */
package com.esri.core.geometry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.codehaus.jackson.JsonFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GeometryEngineTest {

	private static final SpatialReference WGS84 = SpatialReference.create(4326);
	private static final SpatialReference WEB_MERCATOR = SpatialReference.create(3857);

	private static MapGeometry parse(String json) throws Exception {
		return GeometryEngine.jsonToGeometry(new JsonFactory().createJsonParser(json));
	}

	/**
	 * The outer ring runs clockwise and the inner one the other way, which makes it a hole: the
	 * area checked later is 100 − 4 = 96. Neither ring repeats its first vertex.
	 */
	private static Polygon squareWithHole() {
		Polygon polygon = new Polygon();
		polygon.startPath(0, 0);
		polygon.lineTo(0, 10);
		polygon.lineTo(10, 10);
		polygon.lineTo(10, 0);
		polygon.startPath(2, 2);
		polygon.lineTo(4, 2);
		polygon.lineTo(4, 4);
		polygon.lineTo(2, 4);
		return polygon;
	}

	@Test
	public void projectsToWebMercatorAndBack() {
		Point mercator = (Point) GeometryEngine.project(new Point(-117.5, 34.25), WGS84, WEB_MERCATOR);
		// Spherical Mercator with radius 6378137: x = R·λ, so −117.5° gives about −13.08 million
		// metres, and y = R·ln(tan(π/4 + φ/2)).
		assertEquals(6378137 * Math.toRadians(-117.5), mercator.getX(), 1e-3);
		assertEquals(6378137 * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(34.25) / 2)), mercator.getY(), 1e-3);

		// Projecting back from wkid 102100 rather than 3857 still returns the input, so both ids
		// have to be taken as the same projection.
		Point back = (Point) GeometryEngine.project(mercator, SpatialReference.create(102100), WGS84);
		assertEquals(-117.5, back.getX(), 1e-9);
		assertEquals(34.25, back.getY(), 1e-9);
	}

	@Test
	public void bufferOfPointHasTheAreaOfItsCircle() {
		// 0.1 km is converted to the 100 m of the spatial reference's unit.
		Polygon buffer = GeometryEngine.buffer(new Point(500, 500), WEB_MERCATOR, 0.1, Unit.create(LinearUnit.Code.KILOMETER));
		// The buffer is a polygon close to the circle, so its area may differ from π·100² ≈ 31416
		// by up to 0.5%, about 157.
		assertEquals(Math.PI * 100 * 100, buffer.calculateArea2D(), Math.PI * 100 * 100 * 0.005);
		// (590, 500) lies 90 m from the centre, inside the 100 m radius.
		assertTrue(GeometryEngine.contains(buffer, new Point(590, 500), WEB_MERCATOR));
	}

	@Test
	public void polygonJsonRoundTrip() throws Exception {
		Polygon polygon = squareWithHole();
		// The JSON closes each ring by repeating its first vertex and writes whole numbers without
		// a decimal point.
		String json = GeometryEngine.geometryToJson(WGS84, polygon);
		assertEquals("{\"rings\":[[[0,0],[0,10],[10,10],[10,0],[0,0]],[[2,2],[4,2],[4,4],[2,4],[2,2]]],"
				+ "\"spatialReference\":{\"wkid\":4326}}", json);

		MapGeometry read = parse(json);
		// Equality holds even though the JSON has five vertices per ring and the polygon was built
		// with four.
		assertEquals(polygon, read.getGeometry());
		assertEquals(4326, read.getSpatialReference().getID());
		assertEquals(96, read.getGeometry().calculateArea2D(), 1e-9);

		Point point = (Point) parse("{\"x\":1.5,\"y\":-2,\"z\":7}").getGeometry();
		assertEquals(7, point.getZ(), 0);
		// An x of "NaN" with a null y reads as an empty point instead of failing.
		assertTrue(((Point) parse("{\"x\":\"NaN\",\"y\":null}").getGeometry()).isEmpty());
	}

	@Test
	public void esriShapeRoundTrip() {
		Polygon polygon = squareWithHole();
		byte[] shape = GeometryEngine.geometryToEsriShape(polygon);
		ByteBuffer buf = ByteBuffer.wrap(shape).order(ByteOrder.LITTLE_ENDIAN);
		// type 5, box, 2 parts, 10 points (rings closed), part starts 0 and 5
		assertEquals(5, buf.getInt(0));
		// The box's four doubles start at byte 4, so the one at 28 is the last of them, 10. The
		// part and point counts follow at 36 and 40, and the part starts at 44 and 48.
		assertEquals(10, buf.getDouble(28), 0);
		assertEquals(2, buf.getInt(36));
		assertEquals(10, buf.getInt(40));
		assertEquals(5, buf.getInt(48));
		// 44 bytes up to the part starts, then two 4-byte part starts, then ten points of two
		// 8-byte doubles: 212 bytes.
		assertEquals(44 + 8 + 16 * 10, shape.length);
		// UNKNOWN lets the type come from the bytes. Asking for ENVELOPE below yields the shape's
		// bounding box instead.
		assertEquals(polygon, GeometryEngine.geometryFromEsriShape(shape, Geometry.Type.UNKNOWN));

		Point point = new Point(3, 4, 5);
		// The point's z of 5 survives the round trip.
		assertEquals(point, GeometryEngine.geometryFromEsriShape(GeometryEngine.geometryToEsriShape(point), Geometry.Type.UNKNOWN));
		Envelope box = (Envelope) GeometryEngine.geometryFromEsriShape(shape, Geometry.Type.ENVELOPE);
		assertEquals(new Envelope(0, 0, 10, 10), box);
	}

	@Test
	public void containsIsTrueInsideAndFalseInTheHoleAndOutside() {
		Polygon polygon = squareWithHole();
		assertTrue(GeometryEngine.contains(polygon, new Point(7, 7), WEB_MERCATOR));
		// (3, 3) lies in the hole, so it counts as outside the polygon.
		assertFalse(GeometryEngine.contains(polygon, new Point(3, 3), WEB_MERCATOR));
		assertFalse(GeometryEngine.contains(polygon, new Point(15, 5), WEB_MERCATOR));
	}

	@Test
	public void geodesicLengthOfOneDegreeOfEquator() {
		Polyline line = new Polyline();
		line.startPath(0, 0);
		line.lineTo(1, 0);
		// On the equator a geodesic follows a circle of radius 6378137 m, so one degree is
		// 6378137·π/180 ≈ 111319.49 m.
		assertEquals(111.31949, GeometryEngine.geodesicLength(line, WGS84, (LinearUnit) Unit.create(LinearUnit.Code.KILOMETER)), 1e-5);
		Geometry mercatorLine = GeometryEngine.project(line, WGS84, WEB_MERCATOR);
		// The line is projected first, yet its geodesic length is the same. With a null unit the
		// result comes in metres.
		assertEquals(111319.49, GeometryEngine.geodesicLength(mercatorLine, WEB_MERCATOR, null), 0.01);
	}

	@Test
	public void rejectsWhatTheCodeChecks() throws Exception {
		try {
			// WGS84's unit is angular, so a distance in metres cannot be applied to it.
			GeometryEngine.buffer(new Point(1, 1), WGS84, 10, Unit.create(LinearUnit.Code.METER));
			fail();
		} catch (GeometryException e) {
			assertTrue(e.getMessage().contains("not of the same unit type"));
		}
		try {
			// The second vertex has only one number.
			parse("{\"rings\":[[[0,0],[1]]]}");
			fail();
		} catch (GeometryException e) {
			assertEquals("A vertex needs an x and a y.", e.getMessage());
		}
		// An unknown wkid falls back on the WKT beside it, and fails without one.
		String wkt = SpatialReference.create(2154).getText().replace("\"", "\\\"");
		// The WKT's double quotes were escaped so that it can sit inside a JSON string. Wkid
		// 999999 is unknown, so the reference comes from that WKT.
		assertEquals(2154, parse("{\"x\":1,\"y\":2,\"spatialReference\":{\"wkid\":999999,\"wkt\":\"" + wkt + "\"}}")
				.getSpatialReference().getID());
		try {
			// With only the unknown wkid there is nothing to fall back on.
			SpatialReference.fromJson(new JsonFactory().createJsonParser("{\"wkid\":999999}"));
			fail();
		} catch (IllegalArgumentException e) {
			assertTrue(e.getMessage().contains("999999"));
		}
	}
}
