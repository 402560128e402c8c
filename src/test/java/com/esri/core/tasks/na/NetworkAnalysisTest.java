/*
 * Solves route, closest facility and service area requests against a StubServer started once for
 * the class, and checks one JSON parse directly. Each solve test builds named WGS84 points with
 * places and sends them through the task for its service path under the shared network URL, using
 * the test account. It then compares the answer with distances worked out by meters on the street
 * grid the comments describe. startServer runs once before any test, because every task is built
 * from the server's URL, and stopServer runs after the last test.
 */
package com.esri.core.tasks.na;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polygon;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.EsriServiceException;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.Graphic;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

/**
 * Route, closest facility and service area over the server stand-in's road graph: a grid of
 * streets about 500 m (east-west) by 667 m (north-south) apart, with Old Way running diagonally.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkAnalysisTest {

	private static final SpatialReference WGS84 = SpatialReference.create(4326);

	private static StubServer server;
	private static String network;
	private static UserCredentials alice;

	@BeforeClass
	public static void startServer() throws Exception {
		// Every URL below is built from server.url() rather than a fixed address, so the tests
		// follow whatever address the started server reports.
		server = StubServer.start(0);
		network = server.url() + "/arcgis/rest/services/Routing/NAServer";
		alice = new UserCredentials();
		alice.setUserAccount("alice", "alice.pass1");
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/**
	 * Reads its arguments as triples of name, longitude and latitude: ("Depot", 9.997, 50.0) gives
	 * one graphic at x 9.997, y 50.0 with Name Depot. Coordinates must be boxed Doubles, since an
	 * Integer or Float fails the cast. An argument count that isn't a multiple of three throws
	 * ArrayIndexOutOfBoundsException on the last, partial triple.
	 */
	private static NAFeaturesAsFeature places(Object... nameXY) {
		NAFeaturesAsFeature places = new NAFeaturesAsFeature();
		for (int i = 0; i < nameXY.length; i += 3) {
			java.util.Map<String, Object> attributes = new java.util.HashMap<String, Object>();
			attributes.put("Name", nameXY[i]);
			places.addFeature(new Graphic(new Point((Double) nameXY[i + 1], (Double) nameXY[i + 2]), null, attributes));
		}
		places.setSpatialReference(WGS84);
		return places;
	}

	/**
	 * Haversine great-circle distance on a sphere of 6378137 m, the WGS84 equatorial radius. For
	 * example, 0.006 degrees of latitude is about 1.047e-4 rad, or about 668 m. 0.007 degrees of
	 * longitude at latitude 50 is scaled by cos 50 (about 0.643) to about 501 m, which gives the
	 * grid's street spacing.
	 */
	private static double meters(double lon1, double lat1, double lon2, double lat2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
		return 2 * 6378137.0 * Math.asin(Math.sqrt(a));
	}

	@Test
	public void routesThroughItsStops() throws Exception {
		RouteTask task = RouteTask.createOnlineRouteTask(network + "/Route", alice);
		RouteParameters parameters = task.retrieveDefaultRouteTaskParameters();
		parameters.setStops(places("Church", 9.9901, 49.9941, "Market", 9.9971, 50.0059, "East", 10.0109, 50.0059));
		// Stops are asked for back so their Sequence values can be read after the solve.
		parameters.setReturnStops(true);
		parameters.setOutSpatialReference(WGS84);
		RouteResult result = task.solve(parameters);
		Route route = (Route) result.getRoutes().get(0);
		// Old Way diagonally, Market Street north, then North Road east.
		double expected = meters(9.990, 49.994, 9.997, 50.000) + meters(9.997, 50.000, 9.997, 50.006)
				+ meters(9.997, 50.006, 10.011, 50.006);
		// The expected sum is about 835 m for the diagonal, 668 m north and 1002 m east, near 2505
		// m in all. It is measured between crossing points rather than the slightly offset stop
		// coordinates, and must match to within 0.5 m.
		assertEquals(expected, route.getTotalCost("Length"), 0.5);
		// The route is named after its first and last stop, joined by " - ".
		assertEquals("Church - East", route.getRouteName());
		List<String> stops = new ArrayList<String>();
		// Joining Sequence with the name checks the visiting order and its numbering from 1 in one
		// comparison.
		for (Graphic stop : result.getStops().getGraphics())
			stops.add(stop.getAttributeValue("Sequence") + " " + stop.getAttributeValue("Name"));
		assertEquals(Arrays.asList("1 Church", "2 Market", "3 East"), stops);
	}

	@Test
	public void aStopOffTheNetworkIsRefused() throws Exception {
		RouteTask task = RouteTask.createOnlineRouteTask(network + "/Route", alice);
		RouteParameters parameters = task.retrieveDefaultRouteTaskParameters();
		// Far away lies 0.2 degrees north and east of the grid, about 22 km to the north, nowhere
		// near a street.
		parameters.setStops(places("Church", 9.9901, 49.9941, "Far away", 10.2, 50.2));
		// With invalid locations not ignored, an unlocated stop makes the solve fail rather than
		// being skipped.
		parameters.setIgnoreInvalidLocations(false);
		try {
			task.solve(parameters);
			// fail() throws AssertionError, which the catch below doesn't take, so a solve that
			// returns normally fails the test.
			fail();
		} catch (EsriServiceException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("\"Far away\" is not located on the network"));
		}
	}

	@Test
	public void anAttributeWithAnObjectFieldLeavesTheNextAttributeWhole() throws Exception {
		// The Length attribute carries a nested trafficSupport object. The parser must step over
		// that whole object so that Oneway, the only restriction attribute, is still read
		// afterwards.
		final String json = "{\"networkDataset\":{\"name\":\"Streets\",\"networkAttributes\":[{\"name\":\"Length\","
				+ "\"usageType\":\"esriNAUTCost\",\"units\":\"esriMeters\",\"trafficSupport\":{\"kind\":\"none\"}},"
				+ "{\"name\":\"Oneway\",\"usageType\":\"esriNAUTRestriction\"}]}}";
		// Wrapping the parse in a FutureTask lets the test wait with a time limit instead of
		// calling fromJson on its own thread.
		FutureTask<NetworkDescription> parse = new FutureTask<NetworkDescription>(
				() -> NetworkDescription.fromJson(JsonUtil.getJsonParser(json)));
		// a parse that loses its place reads on past the end and never returns
		Thread parsing = new Thread(parse);
		// As a daemon thread, a parse that never ends doesn't keep the JVM alive after the test
		// has failed.
		parsing.setDaemon(true);
		parsing.start();
		List<String> restrictions = new ArrayList<String>();
		// get waits at most 10 seconds and then throws TimeoutException, which fails the test
		// rather than hanging it. Length is a cost attribute, so it must not appear among the
		// restrictions.
		for (Object restriction : parse.get(10, TimeUnit.SECONDS).getRestrictionAttributes())
			restrictions.add(((RestrictionAttribute) restriction).getName());
		assertEquals(Arrays.asList("Oneway"), restrictions);
	}

	@Test
	public void findsTheClosestFacilities() throws Exception {
		ClosestFacilityParameters parameters = new ClosestFacilityParameters();
		// The incident lies 0.0001 degrees (about 11 m) north of the crossing at 10.004, 50.0, and
		// about 7 m west of that street.
		parameters.setIncidents(places("Accident", 10.0039, 50.0001));
		parameters.setFacilities(places("North station", 10.004, 50.006, "West station", 9.99, 50.0, "South station",
				10.004, 49.994));
		// Two facilities are asked for per incident, so one of the three must be left out.
		parameters.setDefaultTargetFacilityCount(2);
		parameters.setOutSpatialReference(WGS84);
		ClosestFacilityResult result = new ClosestFacilityTask(network + "/ClosestFacility", alice).solve(parameters);
		List<String> found = new ArrayList<String>();
		for (Object route : result.getRoutes()) {
			Graphic graphic = ((Route) route).getRouteGraphic();
			// Each route graphic carries the facility's rank and a name joining the incident and
			// facility names.
			found.add(graphic.getAttributeValue("FacilityRank") + " " + graphic.getAttributeValue("Name"));
		}
		// Sorting removes any dependence on the order the routes arrive in. North ranks first
		// because the incident sits north of the crossing, about 657 m from it against about 679 m
		// south; west, about 1000 m away, is dropped.
		Collections.sort(found);
		// North and south lie 667 m away along the street; west lies 1000 m away.
		assertEquals(Arrays.asList("1 Accident - North station", "2 Accident - South station"), found);
	}

	@Test
	public void drawsServiceAreasAroundAFacility() throws Exception {
		ServiceAreaParameters parameters = new ServiceAreaParameters();
		parameters.setFacilities(places("Depot", 9.997, 50.0));
		// The two breaks give two polygons, one per band.
		parameters.setDefaultBreaks(new Double[] { 300.0, 800.0 });
		parameters.setOutSpatialReference(WGS84);
		ServiceAreaResult result = new ServiceAreaTask(network + "/ServiceArea", alice).solve(parameters);
		// The checks below rely on the inner band coming first and the 300 to 800 band second.
		Graphic[] areas = result.getServiceAreaPolygons().getGraphics();
		assertEquals(2, areas.length);
		// Within 800 m lie the crossings 500 m east and west and 667 m north and south, not the
		// ones 1000 m further.
		Geometry outer = areas[1].getGeometry();
		// 10.004, 50.0 lies 0.007 degrees (about 501 m) east along the street, and 9.997, 50.006
		// lies 0.006 degrees (about 668 m) north. 10.011, 50.0 is about 1002 m east, beyond the
		// 800 break.
		assertTrue(GeometryEngine.contains(outer, new Point(10.004, 50.0), WGS84));
		assertTrue(GeometryEngine.contains(outer, new Point(9.997, 50.006), WGS84));
		assertTrue(!GeometryEngine.contains(outer, new Point(10.011, 50.0), WGS84));
		// The inner ring is cut out of the outer one.
		assertTrue(!GeometryEngine.contains(outer, new Point(9.998, 50.0), WGS84));
		assertTrue(GeometryEngine.contains(areas[0].getGeometry(), new Point(9.998, 50.0), WGS84));
		// The band is named by its facility, then the break range it covers.
		assertEquals("Depot : 300 - 800", areas[1].getAttributeValue("Name"));
	}
}
