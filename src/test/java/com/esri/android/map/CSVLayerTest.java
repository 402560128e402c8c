/*
 * Tests that CSVLayer reads a delimited text file into point graphics on a MapView run under
 * Robolectric. One StubServer, started before all tests and stopped after them, serves the CSV
 * item, and config() builds a layer configuration pointing at it with the latitude field given by
 * each test. map() supplies a view with a fixed size. The layer loads asynchronously, so each test
 * polls with MapViewTest.waitFor before checking attributes, projected coordinates, an empty
 * value, or the status a bad configuration reports.
 */
package com.esri.android.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.map.Graphic;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

/** A CSV file of the server stand-in's portal (the Millbrook Trees item) shown as a layer. */
@RunWith(RobolectricTestRunner.class)
public class CSVLayerTest {

	/**
	 * Layer definition used by every test: point geometry, __OBJECTID as the object id, and Name,
	 * Species, Height, Latitude and Longitude fields; Height is typed double, which is why the
	 * tests read it as a Number.
	 */
	private static final String DEFINITION = "{\"geometryType\":\"esriGeometryPoint\",\"objectIdField\":\"__OBJECTID\","
			+ "\"type\":\"Feature Layer\",\"fields\":[{\"name\":\"__OBJECTID\",\"type\":\"esriFieldTypeOID\"},"
			+ "{\"name\":\"Name\",\"type\":\"esriFieldTypeString\"},{\"name\":\"Species\",\"type\":\"esriFieldTypeString\"},"
			+ "{\"name\":\"Height\",\"type\":\"esriFieldTypeDouble\"},{\"name\":\"Latitude\",\"type\":\"esriFieldTypeDouble\"},"
			+ "{\"name\":\"Longitude\",\"type\":\"esriFieldTypeDouble\"}]}";

	private static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.start(0);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	private static MapView map() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MapView map = new MapView(activity);
		// Measuring and laying out with exact specs gives the view a fixed 800 by 600 pixel size,
		// as if it were shown on screen.
		map.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
		map.layout(0, 0, 800, 600);
		return map;
	}

	/**
	 * The latitude field is a parameter so the failure test can pass an empty name while the other
	 * fields stay valid.
	 */
	private static CSVLayer.CSVConfig config(String latitude) {
		CSVLayer.CSVConfig config = new CSVLayer.CSVConfig();
		config.url = server.url() + "/sharing/rest/content/items/5e1f0000000000000000000000000008/data";
		config.latitudeField = latitude;
		config.longitudeField = "Longitude";
		config.columnDelimiter = ",";
		return config;
	}

	@Test
	public void showsTheRecordsOfACsvFileAsPoints() throws Exception {
		final MapView map = map();
		final CSVLayer trees = new CSVLayer(DEFINITION, config("Latitude"), true);
		map.addLayer(trees);
		// Waits until loading has finished and all three records of the served file have become
		// graphics.
		MapViewTest.waitFor(() -> trees.isInitialized() && trees.getNumberOfGraphics() == 3);
		Graphic oak = null;
		// Picks the graphic whose Name starts with "Oak"; if none matches, oak stays null and the
		// assertions below throw.
		for (int id : trees.getGraphicIDs())
			if (String.valueOf(trees.getGraphic(id).getAttributeValue("Name")).startsWith("Oak"))
				oak = trees.getGraphic(id);
		// The quoted name keeps its comma, and the height is read as the field's number.
		assertEquals("Oak, by the church", oak.getAttributeValue("Name"));
		assertEquals(18.5, ((Number) oak.getAttributeValue("Height")).doubleValue(), 0);
		// Projects the point from the layer's spatial reference to WGS 84 (4326) so it can be
		// compared with the degrees in the file: X is the longitude 9.9908, Y the latitude
		// 49.9972.
		Point at = (Point) GeometryEngine.project(oak.getGeometry(), trees.getSpatialReference(),
				SpatialReference.create(4326));
		assertEquals(9.9908, at.getX(), 1e-9);
		assertEquals(49.9972, at.getY(), 1e-9);
	}

	@Test
	public void aPipeDelimitedRecordKeepsItsEmptyValue() throws Exception {
		File file = File.createTempFile("trees", ".csv");
		file.deleteOnExit();
		// A header plus one record in which the Height column is empty between two pipes.
		Files.write(file.toPath(), "Name|Height|Latitude|Longitude\nOak||49.9972|9.9908\n".getBytes("UTF-8"));
		CSVLayer.CSVConfig config = config("Latitude");
		// A local file URI replaces the served item, and the delimiter is switched to match the
		// file.
		config.url = file.toURI().toString();
		config.columnDelimiter = "|";
		final CSVLayer trees = new CSVLayer(DEFINITION, config, true);
		map().addLayer(trees);
		MapViewTest.waitFor(() -> trees.isInitialized() && trees.getNumberOfGraphics() == 1);
		Graphic oak = trees.getGraphic(trees.getGraphicIDs()[0]);
		assertEquals("Oak", oak.getAttributeValue("Name"));
		// The empty Height comes back as null, not as 0 or an empty string.
		assertEquals(null, oak.getAttributeValue("Height"));
	}

	@Test
	public void aConfigurationWithoutALatitudeFieldFailsTheLayer() throws Exception {
		final List<OnStatusChangedListener.STATUS> statuses = new ArrayList<OnStatusChangedListener.STATUS>();
		CSVLayer trees = new CSVLayer(DEFINITION, config(""), false);
		trees.setOnStatusChangedListener(new OnStatusChangedListener() {
			@Override
			public void onStatusChanged(Object source, STATUS status) {
				statuses.add(status);
			}
		});
		// Started without adding the layer to a map, so the only result is the status the listener
		// collects.
		trees.initLayerAsync();
		MapViewTest.waitFor(() -> !statuses.isEmpty());
		// Only the first status reported is checked, and the failed layer must hold no graphics.
		assertEquals(-1004, statuses.get(0).getValue());
		assertTrue(trees.getNumberOfGraphics() == 0);
	}
}
