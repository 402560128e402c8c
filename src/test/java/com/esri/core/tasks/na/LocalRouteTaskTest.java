/*
 * Solves routes on a local network built in an SQLite geodatabase written into a per-test
 * temporary folder. routeTask() writes the tables and opens the network by name. stops() starts
 * from the task's default parameters and adds the stops in Web Mercator. One test checks the
 * fastest route and its directions; the other checks that an unsupported directions language is
 * refused.
 */
package com.esri.core.tasks.na;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.database.sqlite.SQLiteDatabase;

import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polyline;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.map.Graphic;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocalRouteTaskTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * A network in the engine stand-in's layout: a block of four streets 1 km long, in Web Mercator;
	 * the avenues are twice as fast as the streets.
	 */
	private RouteTask routeTask() throws Exception {
		File file = folder.newFile("streets.geodatabase");
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
		// The network's impedance is Minutes, so routes are compared by travel time rather than
		// length.
		db.execSQL("CREATE TABLE networks (name TEXT, wkid INTEGER, impedance TEXT)");
		db.execSQL("INSERT INTO networks VALUES ('Streets_ND', 3857, 'Minutes')");
		db.execSQL("CREATE TABLE network_attributes (network TEXT, name TEXT, units TEXT)");
		db.execSQL("INSERT INTO network_attributes VALUES ('Streets_ND', 'Minutes', 'esriNAUMinutes'),"
				+ " ('Streets_ND', 'Meters', 'esriNAUMeters')");
		// Each edge is a straight segment from (x1, y1) to (x2, y2), with its cost in each
		// attribute column.
		db.execSQL("CREATE TABLE network_edges (network TEXT, name TEXT, x1 REAL, y1 REAL, x2 REAL, y2 REAL,"
				+ " Minutes REAL, Meters REAL)");
		// The square's corners are (0,0), (1000,0), (1000,1000) and (0,1000). The streets along y
		// = 0 and x = 1000 cost 2 minutes each; the avenues along x = 0 and y = 1000 cost 1.
		db.execSQL("INSERT INTO network_edges VALUES ('Streets_ND', 'First St', 0, 0, 1000, 0, 2, 1000),"
				+ " ('Streets_ND', 'Second St', 1000, 0, 1000, 1000, 2, 1000),"
				+ " ('Streets_ND', 'Third Ave', 0, 0, 0, 1000, 1, 1000),"
				+ " ('Streets_ND', 'Fourth Ave', 0, 1000, 1000, 1000, 1, 1000)");
		db.close();
		return RouteTask.createLocalRouteTask(file.getPath(), "Streets_ND");
	}

	private static RouteParameters stops(RouteTask task, Point... points) throws Exception {
		RouteParameters parameters = task.retrieveDefaultRouteTaskParameters();
		NAFeaturesAsFeature stops = new NAFeaturesAsFeature();
		for (Point p : points)
			stops.addFeature(new StopGraphic(p, Collections.<String, Object> singletonMap("Name", "Stop at " + p.getX())));
		stops.setSpatialReference(SpatialReference.create(3857));
		parameters.setStops(stops);
		return parameters;
	}

	@Test
	public void routesAlongTheFastestStreets() throws Exception {
		RouteTask task = routeTask();
		// The two cost attributes are Minutes and Meters.
		assertEquals(2, task.getNetworkDescription().getCostAttributes().size());
		// The stops lie near corners (0,0) and (1000,1000). The route via Third Ave and Fourth Ave
		// takes 1 + 1 = 2 minutes, against 2 + 2 = 4 via First St and Second St.
		RouteResult result = task.solve(stops(task, new Point(10, -5), new Point(990, 1010)));

		Route route = (Route) result.getRoutes().get(0);
		Polyline line = (Polyline) route.getRouteGraphic().getGeometry();
		assertEquals(3, line.getPointCount());
		// The middle vertex is the corner (0,1000), where Third Ave meets Fourth Ave.
		assertEquals(0, line.getPoint(1).getX(), 0);
		assertEquals(1000, line.getPoint(1).getY(), 0);
		assertEquals(2, route.getTotalMinutes(), 1e-9);
		// Two 1000 m edges make 2 km.
		assertEquals(2, route.getTotalKilometers(), 1e-9);
		List<?> directions = route.getRoutingDirections();
		// The four directions are the start, one per avenue, and the finish.
		assertEquals(4, directions.size());
		assertEquals("Start at Stop at 10.0", ((RouteDirection) directions.get(0)).getText());
		assertEquals("Go on Third Ave", ((RouteDirection) directions.get(1)).getText());
		// The second leg, Fourth Ave, takes 1 minute.
		assertEquals(1, ((RouteDirection) directions.get(2)).getMinutes(), 1e-9);
		assertEquals("Finish at Stop at 990.0", ((RouteDirection) directions.get(3)).getText());
	}

	@Test
	public void directionsInALanguageWithoutResourcesAreRefused() throws Exception {
		RouteTask task = routeTask();
		RouteParameters parameters = stops(task, new Point(0, 0), new Point(1000, 0));
		parameters.setDirectionsLanguage("zh");
		try {
			task.solve(parameters);
			fail();
		} catch (NetworkAnalystException e) {
			// The expected message ends with a newline.
			assertEquals("Invalid directions language: zh\n", e.getMessage());
		}
	}
}
