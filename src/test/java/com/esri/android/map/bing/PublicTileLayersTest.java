/*
 * Points the Bing Maps and OpenStreetMap layers at the stub server by mapping their fixed host
 * names, through system properties, to the server's local port. The properties and the trust store
 * are set once, before any layer is built. The tests compare the tile bytes both layers fetch for
 * the same place, check that zooming stops at the OpenStreetMap default maximum level, and check
 * the status a Bing layer reports when created with an empty key.
 */
package com.esri.android.map.bing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.esri.android.map.MapView;
import com.esri.android.map.MapViewTest;
import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.android.map.osm.OpenStreetMapLayer;
import com.esri.core.io.UserCredentials;

import java.io.FileInputStream;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

/** Bing Maps and OpenStreetMap layers, their fixed hosts pointed at the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PublicTileLayersTest {

	private static StubServer server;

	/** Reaches the layer's own tile fetch. */
	static class OpenStreetMap extends OpenStreetMapLayer {
		byte[] tile(int level, int col, int row) {
			return getTile(level, col, row);
		}
	}

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.start(0);
		for (String host : new String[] { "dev.virtualearth.net", "a.tile.openstreetmap.org", "b.tile.openstreetmap.org",
				"c.tile.openstreetmap.org" })
			System.setProperty(host, "127.0.0.1:" + server.port());
		KeyStore trust = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream("target/stub-server/truststore.p12")) {
			trust.load(in, "changeit".toCharArray());
		}
		UserCredentials.setTrustStore(trust);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/**
	 * Each call returns a new view in its own activity, laid out at 800 by 600 so the map can
	 * load.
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
	public void bingAndOpenStreetMapServeTheSameStreetTiles() throws Exception {
		final MapView map = map();
		final BingMapsLayer bing = new BingMapsLayer("stand-in-key", BingMapsLayer.MapStyle.ROAD);
		final OpenStreetMap osm = new OpenStreetMap();
		map.addLayer(bing);
		map.addLayer(osm);
		MapViewTest.waitFor(() -> bing.isInitialized() && osm.isInitialized() && map.isLoaded());
		// The tile URL template has to point at the server's port, which shows the host mapping
		// was picked up.
		assertTrue(bing.getUrl(), bing.getUrl().contains(":" + server.port() + "/bing/{subdomain}/Road/{quadkey}.png"));
		// Bing's first level is the second of the Web Mercator tiling: its quadkey of the town's tile
		// names the same tile as OpenStreetMap's column and row.
		byte[] fromBing = bing.getTile(13, 8646, 5556);
		assertEquals(0x89, fromBing[0] & 0xff);
		assertArrayEquals(osm.tile(14, 8646, 5556), fromBing);
	}

	@Test
	public void anOpenStreetMapBasemapZoomsInToItsMaximumLevel() throws Exception {
		final MapView map = map();
		final OpenStreetMap osm = new OpenStreetMap();
		map.addLayer(osm);
		MapViewTest.waitFor(() -> osm.isInitialized() && map.isLoaded());
		// Asking for 0.1 units per pixel, far finer than any level, shows where zooming stops.
		map.setResolution(0.1);
		// The resolution of level 18, the default maximum zoom level.
		assertEquals(0.597164283559817, map.getResolution(), 1e-9);
	}

	@Test
	public void aBingLayerWithoutAnApplicationIdFails() throws Exception {
		final List<OnStatusChangedListener.STATUS> statuses = new ArrayList<OnStatusChangedListener.STATUS>();
		// The layer is created with an empty application key, and the first status it reports is
		// checked after it is added to a map.
		BingMapsLayer bing = new BingMapsLayer("", BingMapsLayer.MapStyle.ROAD);
		bing.setOnStatusChangedListener(new OnStatusChangedListener() {
			@Override
			public void onStatusChanged(Object source, STATUS status) {
				statuses.add(status);
			}
		});
		map().addLayer(bing);
		MapViewTest.waitFor(() -> !statuses.isEmpty());
		assertEquals(-1005, statuses.get(0).getValue());
	}
}
