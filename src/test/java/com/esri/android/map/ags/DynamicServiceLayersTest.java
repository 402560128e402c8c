/*
 * Tests layers whose images are drawn by the services: a map service's export, checked by reading
 * pixel colors in the returned PNG, and an image service's export, checked by comparing brightness
 * at two places. Geographic points are projected into the layer's reference and turned into pixel
 * positions, with the requested envelope spanning the whole image. Other tests cover a MosaicRule
 * JSON round trip and the failure status a secured service reports when no credentials are given.
 * Each test lays out a fresh 800 by 600 view.
 */
package com.esri.android.map.ags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.esri.android.map.MapView;
import com.esri.android.map.MapViewTest;
import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.ImageServiceParameters;
import com.esri.core.map.MosaicRule;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.codehaus.jackson.JsonParser;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

/** Layers whose images the services draw: a map service's export and an image service's exportImage. */
@RunWith(RobolectricTestRunner.class)
public class DynamicServiceLayersTest {

	/**
	 * Points and envelopes in the tests are given as longitude and latitude and projected from
	 * this reference.
	 */
	private static final SpatialReference WGS84 = SpatialReference.create(4326);

	private static StubServer server;
	private static UserCredentials alice;
	private MapView map;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.start(0);
		alice = new UserCredentials();
		alice.setUserAccount("alice", "alice.pass1");
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void showMap() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		map = new MapView(activity);
		map.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
		map.layout(0, 0, 800, 600);
	}

	/** The image's pixel at a WGS84 point, the image covering the extent (in the layer's reference). */
	private static int pixel(byte[] png, Envelope extent, SpatialReference sr, double lon, double lat) throws Exception {
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(png));
		Point p = (Point) GeometryEngine.project(new Point(lon, lat), WGS84, sr);
		// Maps linearly across the envelope: a point a quarter of the way from xmin on a 300 px
		// wide image lands at column 75. Rows count down from ymax because image rows run top to
		// bottom.
		int x = (int) ((p.getX() - extent.getXMin()) / extent.getWidth() * image.getWidth());
		int y = (int) ((extent.getYMax() - p.getY()) / extent.getHeight() * image.getHeight());
		return image.getRGB(x, y);
	}

	private static boolean green(int rgb) {
		// Shifts out the green byte (bits 8 to 15) and the red byte (bits 16 to 23); for 0x40A040,
		// green 160 beats red 64 plus 30, so the pixel counts as green.
		return ((rgb >> 8) & 0xff) > ((rgb >> 16) & 0xff) + 30;
	}

	@Test
	public void exportsTheVisibleLayersOfAMapService() throws Exception {
		final ArcGISDynamicMapServiceLayer survey = new ArcGISDynamicMapServiceLayer(
				server.url() + "/arcgis/rest/services/Survey/MapServer", null, null, alice);
		map.addLayer(survey);
		MapViewTest.waitFor(() -> survey.isInitialized() && map.isLoaded());
		// Index 1 of all sublayers is Areas, the sublayer hidden below to turn the garden pixel
		// non-green.
		assertEquals("Areas", survey.getAllLayers()[1].getName());

		// Around the library garden, an area of the Areas layer.
		Envelope garden = (Envelope) GeometryEngine.project(new Envelope(9.999, 50.0, 10.002, 50.0025), WGS84,
				survey.getSpatialReference());
		assertTrue(green(pixel(survey.getImage(300, 250, garden), garden, survey.getSpatialReference(), 10.0003, 50.0007)));
		// Hiding the sublayer changes the next export request, so the same pixel that was green
		// before loses its color.
		survey.getAllLayers()[1].setVisible(false);
		assertTrue(!green(pixel(survey.getImage(300, 250, garden), garden, survey.getSpatialReference(), 10.0003,
				50.0007)));
	}

	@Test
	public void exportsAnImageOfAnImageService() throws Exception {
		final ArcGISImageServiceLayer elevation = new ArcGISImageServiceLayer(
				server.url() + "/arcgis/rest/services/Elevation/ImageServer", new ImageServiceParameters());
		map.addLayer(elevation);
		MapViewTest.waitFor(() -> elevation.isInitialized() && map.isLoaded());
		assertEquals(10, elevation.getPixelSizeX(), 0);
		Envelope town = (Envelope) GeometryEngine.project(new Envelope(9.98, 49.99, 10.02, 50.01), WGS84,
				elevation.getSpatialReference());
		byte[] heights = elevation.getImage(200, 150, town);
		// The top of the western hill is brighter than the plain in the south.
		int hill = pixel(heights, town, elevation.getSpatialReference(), 9.993, 50.004) & 0xff;
		int plain = pixel(heights, town, elevation.getSpatialReference(), 10.0, 49.991) & 0xff;
		assertTrue(hill + " " + plain, hill > 200 && plain < 20);
	}

	@Test
	public void aMosaicRuleWithObjectIdsReadsBackFromItsJson() throws Exception {
		MosaicRule rule = new MosaicRule();
		rule.setMethod(MosaicRule.METHOD_LOCKRASTER);
		rule.setObjectIds(new int[] { 95, 84, 0 });
		rule.setOperation(MosaicRule.OPERATION_FIRST);
		// The parser starts before the first token, so it is moved onto the opening object before
		// fromJson reads it; equality then compares the method, the ids in the order 95, 84, 0 and
		// the operation.
		JsonParser parser = JsonUtil.getJsonParser(rule.toJson());
		parser.nextToken();
		assertEquals(rule, MosaicRule.fromJson(parser));
	}

	@Test
	public void aSecuredServiceWithoutCredentialsFailsTheLayer() throws Exception {
		final List<OnStatusChangedListener.STATUS> statuses = new ArrayList<OnStatusChangedListener.STATUS>();
		ArcGISDynamicMapServiceLayer survey = new ArcGISDynamicMapServiceLayer(
				server.url() + "/arcgis/rest/services/Survey/MapServer");
		survey.setOnStatusChangedListener(new OnStatusChangedListener() {
			@Override
			public void onStatusChanged(Object source, STATUS status) {
				statuses.add(status);
			}
		});
		map.addLayer(survey);
		MapViewTest.waitFor(() -> !statuses.isEmpty());
		assertEquals(OnStatusChangedListener.STATUS.INITIALIZATION_FAILED, statuses.get(0));
		// The code of the security error: unauthorized access to a secure service.
		assertEquals(-10001, statuses.get(0).getValue());
		assertTrue(!survey.isInitialized());
	}
}
