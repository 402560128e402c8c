/*
 * Opens a web map from the stub server's portal in a map view and checks the operational layers,
 * their order and the related table layer it builds. Load errors on secured resources are answered
 * by returning the test user's credentials, which lets the load continue. The test first waits for
 * every layer, and then separately for the table's popup, because the popup is only set after the
 * table layer has initialized.
 */
package com.esri.android.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.esri.android.map.ags.ArcGISFeatureLayer;
import com.esri.android.map.ags.ArcGISTiledMapServiceLayer;
import com.esri.android.map.event.MapLoadAction;
import com.esri.android.map.event.OnWebMapLoadListener;
import com.esri.android.map.relatedtables.OnlineRelatedTableLayer;
import com.esri.core.io.UserCredentials;
import com.esri.core.portal.Portal;
import com.esri.core.portal.WebMap;
import com.esri.core.portal.WebMapLayer;
import com.esri.core.portal.WebMapPopupResource;

import java.io.FileInputStream;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

/** A map view opened from a web map of the server stand-in's portal, with its table's layer. */
@RunWith(RobolectricTestRunner.class)
public class WebMapViewTest {

	/**
	 * Shared by the class; its trust store is installed before any portal request is made.
	 */
	private static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.start(0);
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

	@Test
	public void opensTheLayersAndTablesOfAWebMap() throws Exception {
		final UserCredentials alice = new UserCredentials();
		alice.setUserAccount("alice", "alice.pass1");
		// The web map is fetched from the portal at the server's URL, signed in as the test user.
		WebMap webMap = WebMap.newInstance("5e1f0000000000000000000000000001", new Portal(server.url(), alice));
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The secured layers ask for credentials, as the app's prompt answers them.
		final MapView map = new MapView(activity, webMap, null, new OnWebMapLoadListener() {
			@Override
			public MapLoadAction onWebMapLoadError(MapView mapView, WebMap webMap, WebMapPopupResource resource,
					Layer layer, Throwable error, UserCredentials credentials) {
				// Returning the given credentials with CONTINUE lets each secured layer retry with
				// them, so the map opens without asking the user.
				return new MapLoadAction(MapLoadAction.Action.CONTINUE_OPEN_WITH_THE_PARAMETER, alice);
			}

			@Override
			public void onWebMapLayerAdd(MapView mapView, WebMap webMap, WebMapLayer webMapLayer, Layer layer,
					UserCredentials credentials) {
			}
		});
		map.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
		map.layout(0, 0, 800, 600);
		// The map counts as loaded before all layers have finished, so the wait also requires five
		// layers, all of them initialized, and at least one table layer.
		MapViewTest.waitFor(() -> map.isLoaded() && map.getLayers().length == 5 && allInitialized(map.getLayers())
				&& !map.getTableLayers().isEmpty());

		List<String> layers = new ArrayList<String>();
		for (Layer layer : map.getLayers())
			layers.add(layer.getClass().getSimpleName() + " " + layer.getName());
		// The order checked here is the order of map.getLayers(): the basemap first, then the four
		// feature layers.
		assertEquals(Arrays.asList(ArcGISTiledMapServiceLayer.class.getSimpleName() + " Streets",
				ArcGISFeatureLayer.class.getSimpleName() + " Areas",
				ArcGISFeatureLayer.class.getSimpleName() + " Observations",
				ArcGISFeatureLayer.class.getSimpleName() + " Paths",
				ArcGISFeatureLayer.class.getSimpleName() + " Tracks"), layers);

		// Table layers are looked up by their service URL, here sublayer 2 of the Survey feature
		// service.
		final OnlineRelatedTableLayer inspections = (OnlineRelatedTableLayer) map
				.getTableLayer(server.url() + "/arcgis/rest/services/Survey/FeatureServer/2");
		// The table's popup is set once its layer is initialized.
		MapViewTest.waitFor(() -> inspections.isInitialized() && inspections.getPopupInfo(0) != null);
		assertEquals("Result", inspections.getDisplayField());
		assertTrue(inspections.isEditable());
		assertEquals("{Result}", inspections.getPopupInfo(0).getTitle());
	}

	/**
	 * Returns true for an empty array, which is why the caller also checks the layer count.
	 */
	private static boolean allInitialized(Layer[] layers) {
		for (Layer layer : layers)
			if (!layer.isInitialized())
				return false;
		return true;
	}
}
