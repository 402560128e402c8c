/*
 * Tests a map view in a Robolectric activity against a stub server, covering layer setup, extent
 * changes from zoom and drag, screen-to-map conversion, hit tests, taps, popups, feature edits,
 * location updates and a client-side feature collection. A single server and a single set of
 * credentials are created once for the class. Each test gets a fresh view laid out at 800 by 600
 * pixels. Work that runs in the background is awaited through waitFor, which also drains the main
 * looper so callbacks posted to it run. Expected values are read straight from the server's JSON
 * so the assertions follow whatever the server serves.
 */
package com.esri.android.map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.esri.android.map.ags.ArcGISFeatureLayer;
import com.esri.android.map.ags.ArcGISTiledMapServiceLayer;
import com.esri.android.map.event.OnSingleTapListener;
import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.android.map.locationdatasource.BaseLocationDataSource;
import com.esri.android.map.popup.PopupContainer;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Point;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.CallbackListener;
import com.esri.core.map.FeatureEditResult;
import com.esri.core.map.FeatureSet;
import com.esri.core.map.Graphic;
import com.esri.core.nmea.NMEALocation;
import com.esri.core.symbol.SimpleMarkerSymbol;

import java.io.FileInputStream;
import java.net.URL;
import java.security.KeyStore;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

/**
 * The map view with layers of the server stand-in, through the engine stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MapViewTest {

	/**
	 * Started once in startServer and stopped in stopServer, so every test in the class shares it;
	 * the service URLs below are built from its url().
	 */
	private static StubServer server;
	private static String streets;
	private static String survey;
	private static UserCredentials alice;

	private Activity activity;
	private MapView map;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.start(0);
		streets = server.url() + "/arcgis/rest/services/World_Street_Map/MapServer";
		survey = server.url() + "/arcgis/rest/services/Survey/FeatureServer";
		// The trust store is installed through a static setter before any layer is built, so it
		// must come first; later requests go to URLs on the stub server.
		KeyStore trust = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream("target/stub-server/truststore.p12")) {
			trust.load(in, "changeit".toCharArray());
		}
		UserCredentials.setTrustStore(trust);
		// One user account shared by the feature-layer tests; the token they append to direct JSON
		// requests is read back from the layer's own credentials.
		alice = new UserCredentials();
		alice.setUserAccount("alice", "alice.pass1");
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void showMap() {
		// A set-up activity gives the view a real context; the exact 800 by 600 layout fixes the
		// pixel size that resolution and screen conversions depend on, putting the center pixel at
		// 400, 300.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		map = new MapView(activity);
		map.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
		map.layout(0, 0, 800, 600);
	}

	/**
	 * Polls the condition until it holds, failing after 20 seconds. Each round idles the main
	 * looper and then sleeps 10 ms, so results that background threads post to the main thread can
	 * arrive. One last idle after success runs anything posted together with the final state
	 * change.
	 */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static JsonNode json(String url) throws Exception {
		// Appends f=json with the separator the URL needs: streets has no query, so it gets
		// ?f=json, while survey + "/0?token=t" gets &f=json.
		return new ObjectMapper().readTree(new URL(url + (url.contains("?") ? "&" : "?") + "f=json"));
	}

	static void assertExtent(JsonNode expected, Envelope actual) {
		// Compares corners in xmin, ymin, xmax, ymax order with an absolute tolerance of 1e-6 map
		// units.
		assertArrayEquals(new double[] { expected.get("xmin").asDouble(), expected.get("ymin").asDouble(),
				expected.get("xmax").asDouble(), expected.get("ymax").asDouble() },
				new double[] { actual.getXMin(), actual.getYMin(), actual.getXMax(), actual.getYMax() }, 1e-6);
	}

	/**
	 * Adds the tiled street layer and waits until both the layer and the map report loaded, which
	 * most tests need before they read an extent or resolution.
	 */
	private ArcGISTiledMapServiceLayer basemap() throws InterruptedException {
		final ArcGISTiledMapServiceLayer tiled = new ArcGISTiledMapServiceLayer(streets);
		map.addLayer(tiled);
		waitFor(() -> tiled.isInitialized() && map.isLoaded());
		return tiled;
	}

	@Test
	public void layersOfTheServerReachInitializedWithTheServicesExtentAndSpatialReference() throws Exception {
		ArcGISTiledMapServiceLayer tiled = basemap();
		JsonNode info = json(streets);
		assertEquals(info.path("spatialReference").path("wkid").asInt(), map.getSpatialReference().getID());
		assertEquals(info.path("spatialReference").path("wkid").asInt(), tiled.getDefaultSpatialReference().getID());
		assertExtent(info.path("fullExtent"), tiled.getFullExtent());

		final ArcGISFeatureLayer features = new ArcGISFeatureLayer(survey + "/0", ArcGISFeatureLayer.MODE.SNAPSHOT, alice);
		map.addLayer(features);
		waitFor(() -> features.isInitialized() && features.getNumberOfGraphics() > 0);
		// The secured layer's JSON is only served with the token the layer obtained, so it is read
		// after initialization, once the credentials hold a token.
		JsonNode layer = json(survey + "/0?token=" + features.getCredentials().getToken());
		assertEquals(layer.path("extent").path("spatialReference").path("wkid").asInt(),
				features.getDefaultSpatialReference().getID());
		assertExtent(layer.path("extent"), features.getFullExtent());
	}

	@Test
	public void zoomAndPanChangeTheExtentAsAsked() throws Exception {
		basemap();
		Envelope before = envelope();
		// Zooming in one step with no animation is expected to halve the width around an unchanged
		// center: an extent 1000 wide becomes 500 wide.
		map.zoomin(false);
		Envelope zoomed = envelope();
		assertEquals(before.getWidth() / 2, zoomed.getWidth(), 1e-6 * before.getWidth());
		assertEquals(before.getCenterX(), zoomed.getCenterX(), 1e-6 * before.getWidth());

		// A finger dragged 100 px right and 50 px down moves the map with it.
		double resolution = map.getResolution();
		drag(400, 300, 500, 350);
		Envelope panned = envelope();
		// Screen x grows to the right and map x does too, so moving the finger 100 px right shifts
		// the view center 100 * resolution to the left; screen y grows downward while map y grows
		// upward, so 50 px down moves the center up.
		assertEquals(zoomed.getCenterX() - 100 * resolution, panned.getCenterX(), 1e-6 * zoomed.getWidth());
		assertEquals(zoomed.getCenterY() + 50 * resolution, panned.getCenterY(), 1e-6 * zoomed.getWidth());
		assertEquals(zoomed.getWidth(), panned.getWidth(), 1e-6 * zoomed.getWidth());
	}

	@Test
	public void screenAndMapPointsRoundTrip() throws Exception {
		basemap();
		// A rotation makes the round trip exercise the rotated transform, not just an offset and a
		// scale.
		map.setRotationAngle(30);
		Point mapPoint = map.toMapPoint(200, 150);
		Point screen = map.toScreenPoint(mapPoint);
		assertEquals(200, screen.getX(), 1e-3);
		assertEquals(150, screen.getY(), 1e-3);
		// Pixel 400, 300 is the middle of the 800 by 600 view, so it must map to the reported
		// center whatever the rotation.
		Point center = map.toMapPoint(400, 300);
		assertEquals(map.getCenter().getX(), center.getX(), 1e-6 * envelope().getWidth());
		assertEquals(map.getCenter().getY(), center.getY(), 1e-6 * envelope().getWidth());
	}

	@Test
	public void aGraphicIsFoundAtItsScreenPoint() throws Exception {
		basemap();
		GraphicsLayer graphics = new GraphicsLayer();
		map.addLayer(graphics);
		int uid = graphics.addGraphic(new Graphic(map.toMapPoint(300, 200), new SimpleMarkerSymbol(Color.RED, 10,
				SimpleMarkerSymbol.STYLE.CIRCLE)));
		// A hit 3 px right and 2 px up of the marker lies within the 5 px tolerance; 20 px to the
		// right lies outside it and finds nothing.
		assertArrayEquals(new int[] { uid }, graphics.getGraphicIDs(303, 198, 5));
		assertArrayEquals(new int[0], graphics.getGraphicIDs(320, 200, 5));
	}

	@Test
	public void aTapReachesTheListenerThroughTheGestureDetector() throws Exception {
		basemap();
		final float[] tapped = new float[2];
		map.setOnSingleTapListener(new OnSingleTapListener() {
			@Override
			public void onSingleTap(float x, float y) {
				tapped[0] = x;
				tapped[1] = y;
			}
		});
		// Both events carry the same down time and are 50 ms apart, which makes them a short press
		// at one spot, not a drag.
		long t = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 120, 80, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 120, 80, 0));
		// Moving the looper clock forward one second lets any delayed message that confirms a
		// single tap run before the check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertArrayEquals(new float[] { 120, 80 }, tapped, 0);
	}

	@Test
	public void aPopupShowsTheFeaturesAttributes() throws Exception {
		basemap();
		final ArcGISFeatureLayer features = new ArcGISFeatureLayer(survey + "/0", ArcGISFeatureLayer.MODE.SNAPSHOT, alice);
		map.addLayer(features);
		waitFor(() -> features.isInitialized() && features.getNumberOfGraphics() > 0);
		// The popup definition is generated from the layer's own fields and keyed by sublayer 0,
		// which matches the index passed to createPopup below.
		features.setPopupInfos(Collections.singletonMap(0, features.createPopupInfo()));
		Graphic feature = features.getGraphic(features.getGraphicIDs()[0]);

		PopupContainer container = new PopupContainer(map);
		container.addPopup(features.createPopup(map, 0, feature));
		View view = container.getPopupContainerView();
		// The container view has to be attached and the looper idled before its child text views
		// are filled in and can be searched.
		activity.setContentView(view);
		shadowOf(Looper.getMainLooper()).idle();
		List<String> texts = new ArrayList<String>();
		texts(view, texts);
		assertTrue(texts.toString(), texts.contains("Name"));
		assertTrue(texts.toString(), texts.contains(String.valueOf(feature.getAttributeValue("Name"))));
	}

	@Test
	public void anUpdateAndADeleteThroughTheLayerReachTheServiceAndTheCallback() throws Exception {
		final ArcGISFeatureLayer features = new ArcGISFeatureLayer(survey + "/0", ArcGISFeatureLayer.MODE.SNAPSHOT, alice);
		map.addLayer(features);
		waitFor(() -> features.isInitialized() && features.getNumberOfGraphics() > 0);
		Graphic sign = features.getGraphic(features.getGraphicIDWithOID(3));
		Map<String, Object> counted = new HashMap<String, Object>(sign.getAttributes());
		counted.put("Count", 7);
		CompletableFuture<FeatureEditResult[][]> done = new CompletableFuture<FeatureEditResult[][]>();
		// The arguments are adds, deletes and updates: none are added, feature 4 is deleted, and
		// feature 3 is updated with its attributes copied and Count set to 7. The future turns the
		// callback into something waitFor can poll.
		features.applyEdits(null, new Graphic[] { features.getGraphic(features.getGraphicIDWithOID(4)) },
				new Graphic[] { new Graphic(sign.getGeometry(), null, counted) }, new CallbackListener<FeatureEditResult[][]>() {
					public void onCallback(FeatureEditResult[][] results) {
						done.complete(results);
					}

					public void onError(Throwable e) {
						done.completeExceptionally(e);
					}
				});
		waitFor(done::isDone);
		// Results come back indexed as adds, deletes and updates, so [1][0] is the delete of
		// object 4 and [2][0] is the update of object 3.
		assertEquals(Arrays.asList(4L, true, 3L, true), Arrays.asList(done.get()[1][0].getObjectId(),
				done.get()[1][0].isSuccess(), done.get()[2][0].getObjectId(), done.get()[2][0].isSuccess()));
		// -1 means the layer no longer holds a graphic for object 4 once the delete succeeded.
		assertEquals(-1, features.getGraphicIDWithOID(4));
		// The server is asked for both ids directly: only object 3 should remain, now with Count
		// 7.
		JsonNode held = json(survey + "/0/query?where=OBJECTID+IN+(3,4)&outFields=*&token=" + features.getCredentials().getToken());
		assertEquals(1, held.path("features").size());
		assertEquals(7, held.path("features").get(0).path("attributes").path("Count").asInt());
	}

	@Test
	public void theLocationDisplayHearsTheReceiverAgainOnceTheMapResumes() throws Exception {
		basemap();
		// A data source whose hooks all do nothing; locations enter only through the explicit
		// notifyLocationListeners call below.
		BaseLocationDataSource receiver = new BaseLocationDataSource(activity) {
			public boolean isEnabled() {
				return true;
			}

			public void connect() {
			}

			public void disconnect() {
			}

			public String getReceiverName() {
				return "Receiver";
			}

			public void startProviderListener() {
			}

			public void stopProviderListener() {
			}
		};
		map.setLocationDatasource(receiver);
		LocationDisplayManager display = map.getLocationDisplayManager();
		final List<NMEALocation> heard = new ArrayList<NMEALocation>();
		display.getLocationListeners().add(heard::add);
		display.start();
		assertTrue(display.isStarted());
		// The screen goes to the background and comes back.
		map.pause();
		map.unpause();
		// Called after unpause, so the single reading received proves the display listens again
		// once the map resumes.
		receiver.notifyLocationListeners(new NMEALocation(49.9972, 9.9908));
		assertEquals(1, heard.size());
		assertEquals(49.9972, heard.get(0).getLatitude(), 0);
		assertEquals(9.9908, heard.get(0).getLongitude(), 0);
	}

	@Test
	public void aFeatureCollectionInTheMapsSpatialReferenceShowsItsFeatures() throws Exception {
		basemap();
		int wkid = map.getSpatialReference().getID();
		Envelope view = envelope();
		FeatureSet notes = new FeatureSet();
		notes.setSpatialReference(map.getSpatialReference());
		notes.setGraphics(new Graphic[] {
				new Graphic(new Point(view.getCenterX(), view.getCenterY()), null, Collections.<String, Object>singletonMap("OBJECTID", 1)),
				new Graphic(new Point(view.getXMin(), view.getYMin()), null, Collections.<String, Object>singletonMap("OBJECTID", 2)) });
		// As a web map's feature collection is loaded: its layer definition and features, initialized in the map.
		final ArcGISFeatureLayer layer = new ArcGISFeatureLayer("{\"name\":\"Notes\",\"geometryType\":\"esriGeometryPoint\","
				+ "\"objectIdField\":\"OBJECTID\",\"fields\":[{\"name\":\"OBJECTID\",\"type\":\"esriFieldTypeOID\"}],"
				+ "\"extent\":{\"xmin\":" + view.getXMin() + ",\"ymin\":" + view.getYMin() + ",\"xmax\":" + view.getXMax()
				+ ",\"ymax\":" + view.getYMax() + ",\"spatialReference\":{\"wkid\":" + wkid + "}}}", null, notes, null, false);
		final List<OnStatusChangedListener.STATUS> statuses = new ArrayList<OnStatusChangedListener.STATUS>();
		layer.setOnStatusChangedListener(new OnStatusChangedListener() {
			public void onStatusChanged(Object source, STATUS status) {
				statuses.add(status);
			}
		});
		map.addLayer(layer);
		// Called after addLayer; the test then waits for the first status report, which must be
		// INITIALIZED with both features in place.
		layer.initLayerAsync();
		waitFor(() -> !statuses.isEmpty());
		assertEquals(OnStatusChangedListener.STATUS.INITIALIZED, statuses.get(0));
		assertEquals(2, layer.getNumberOfGraphics());
	}

	/**
	 * Collects the text of every TextView in the tree depth first, visiting children in index
	 * order.
	 */
	private static void texts(View view, List<String> out) {
		if (view instanceof TextView)
			out.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts(((ViewGroup) view).getChildAt(i), out);
	}

	/**
	 * Copies the bounding envelope of the current extent, which has a rotation-dependent shape,
	 * into a new Envelope so the tests can read widths and centers.
	 */
	private Envelope envelope() {
		Envelope e = new Envelope();
		map.getExtent().queryEnvelope(e);
		return e;
	}

	private void drag(float x0, float y0, float x1, float y1) {
		// Slowly, so that letting go is no fling.
		long t = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		for (int i = 1; i <= 10; i++)
			map.dispatchTouchEvent(MotionEvent.obtain(t, t + 500 * i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10,
					y0 + (y1 - y0) * i / 10, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 5010, MotionEvent.ACTION_UP, x1, y1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
