/*
 * Tests a KMLLayer against a local StubServer. One test builds the layer from a portal item's data
 * URL and adds it to an 800 x 600 MapView. It then reads the graphics of the layer's feature
 * sublayers. The other test checks that an empty URL ends in a failing status. The server is
 * started once for the class, and its port is written into a system property before any layer is
 * made.
 */
package com.esri.android.map.ogc;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.esri.android.map.Layer;
import com.esri.android.map.MapView;
import com.esri.android.map.MapViewTest;
import com.esri.android.map.ags.ArcGISFeatureLayer;
import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.core.geometry.SpatialReference;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

/** A KML file of the server stand-in's portal converted by its KML service into feature layers. */
@RunWith(RobolectricTestRunner.class)
public class KMLLayerTest {

	private static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.start(0);
		// The port is known only after start returns, because start(0) lets the server choose it.
		// The property is therefore set here, before any test builds a layer.
		System.setProperty("utility.arcgis.com", "127.0.0.1:" + server.port());
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/**
	 * Measures and lays out the map at a fixed 800 x 600 so it has a real size. Without these
	 * calls the view would be zero by zero.
	 */
	private static MapView map() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MapView map = new MapView(activity);
		map.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
		map.layout(0, 0, 800, 600);
		return map;
	}

	@Test
	public void showsThePlacemarksOfAKmlFileAsFeatureLayers() throws Exception {
		final MapView map = map();
		final KMLLayer walks = new KMLLayer(server.url() + "/sharing/rest/content/items/5e1f0000000000000000000000000009/data",
				SpatialReference.create(102100), true);
		map.addLayer(walks);
		// Both conditions are polled because the loop below reads getLayers at once and expects
		// exactly two sublayers.
		MapViewTest.waitFor(() -> walks.isInitialized() && walks.getLayers().length == 2);
		List<String> names = new ArrayList<String>();
		for (Layer layer : walks.getLayers()) {
			ArcGISFeatureLayer features = (ArcGISFeatureLayer) layer;
			// Each entry joins the geometry type and the name attribute, for example "POINT Church
			// tower". The sort that follows makes the check independent of sublayer and graphic ID
			// order.
			for (int id : features.getGraphicIDs())
				names.add(features.getGeometryType() + " " + features.getGraphic(id).getAttributeValue("name"));
		}
		Collections.sort(names);
		assertEquals(Arrays.asList("POINT Church tower", "POINT Mill pond", "POLYLINE River walk"), names);
	}

	@Test
	public void aKmlLayerWithoutAUrlFails() throws Exception {
		final List<OnStatusChangedListener.STATUS> statuses = new ArrayList<OnStatusChangedListener.STATUS>();
		KMLLayer nothing = new KMLLayer("", SpatialReference.create(4326), false);
		nothing.setOnStatusChangedListener(new OnStatusChangedListener() {
			@Override
			public void onStatusChanged(Object source, STATUS status) {
				statuses.add(status);
			}
		});
		map().addLayer(nothing);
		// initLayer is called directly after addLayer. The wait lasts only until the first status
		// arrives, and the assertion compares the last status recorded so far.
		nothing.initLayer();
		MapViewTest.waitFor(() -> !statuses.isEmpty());
		assertEquals(-1001, statuses.get(statuses.size() - 1).getValue());
	}
}
