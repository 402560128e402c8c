/*
 * Tests WMS and WMTS layers, the lower-level WMS GetMap task and the WMTS capabilities handler,
 * against a StubServer started once per class. Layer tests add a layer to a fresh map and poll
 * until both are loaded. They then read what the layer parsed from the capabilities and fetch
 * images or tiles through it. The GetMap test checks which format wins when the URL and the
 * parameters disagree. The last test parses inline capabilities XML without a server or map.
 */
package com.esri.android.map.ogc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.esri.android.map.MapView;
import com.esri.android.map.MapViewTest;
import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.core.geometry.Envelope;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.internal.tasks.ogc.wms.GetMap;
import com.esri.core.internal.tasks.ogc.wms.GetMapParameters;
import com.esri.core.internal.tasks.ogc.wmts.CapabilitiesHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.xml.parsers.SAXParserFactory;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import stub.server.StubServer;

/** WMS and WMTS layers over the server stand-in's street basemap. */
@RunWith(RobolectricTestRunner.class)
public class OgcLayersTest {

	private static StubServer server;
	private MapView map;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.start(0);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/**
	 * Runs before each test, so every test adds its layer to a new, laid-out 800 x 600 map rather
	 * than to one that holds an earlier test's layers.
	 */
	@Before
	public void showMap() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		map = new MapView(activity);
		map.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
		map.layout(0, 0, 800, 600);
	}

	@Test
	public void aWmsLayerTakesItsExtentFromTheCapabilitiesAndDrawsItsLayers() throws Exception {
		final WMSLayer wms = new WMSLayer(server.url() + "/arcgis/services/World_Street_Map/MapServer/WMSServer");
		map.addLayer(wms);
		MapViewTest.waitFor(() -> wms.isInitialized() && map.isLoaded());
		assertEquals("1.3.0", wms.getVersion());
		assertEquals(3857, wms.getDefaultSpatialReference().getID());
		List<String> names = new ArrayList<String>();
		for (WMSLayerInfo layer : wms.getLayers())
			names.add(layer.getName());
		assertTrue(names.toString(), names.containsAll(Arrays.asList("Roads", "Places")));
		// The capabilities' box in EPSG:3857 is the extent of the roads the basemap draws.
		JsonNode roads = new ObjectMapper().readTree(new URL(server.url()
				+ "/arcgis/rest/services/World_Street_Map/MapServer?f=json")).path("initialExtent");
		assertEquals(roads.path("xmin").asDouble(), wms.getFullExtent().getXMin(), 1e-3);
		assertEquals(roads.path("ymax").asDouble(), wms.getFullExtent().getYMax(), 1e-3);

		// Only the roads: the street colour shows where Mill Street runs, nothing where no road is.
		wms.setVisibleLayer(new String[] { "Roads" });
		Envelope extent = wms.getFullExtent();
		// getImage asks for 400 x 300 pixels over the full extent. The centre pixel (200, 150)
		// must have nonzero alpha, which is the top byte taken with >>> 24. The corner pixel (5,
		// 5) must have alpha 0, meaning fully transparent.
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(wms.getImage(400, 300, extent)));
		assertEquals(400, image.getWidth());
		assertTrue(Integer.toHexString(image.getRGB(200, 150)), (image.getRGB(200, 150) >>> 24) > 0);
		assertEquals(0, image.getRGB(5, 5) >>> 24);
	}

	@Test
	public void aGetMapTaskWithAListenerLetsTheUrlsPairsOverrideItsOwn() throws Exception {
		// The parameters ask for a 40 x 30 PNG in EPSG:3857 over a 2000-unit square centred on the
		// origin. The URL separately carries FORMAT=image/jpeg.
		GetMapParameters parameters = new GetMapParameters("1.3.0", new String[] { "Roads" }, "EPSG:3857",
				new Envelope(-1000, -1000, 1000, 1000), 40, 30, "image/png", false);
		// The listener's callbacks do nothing; the bytes come from execute() itself. Their first
		// two bytes are joined into one 16-bit value and compared with 0xFFD8, the marker every
		// JPEG file starts with, so a PNG would fail the check.
		byte[] image = new GetMap(parameters, server.url()
				+ "/arcgis/services/World_Street_Map/MapServer/WMSServer?FORMAT=image/jpeg", null, new TaskListener<byte[]>() {
					@Override
					public void onCompletion(short state, byte[] result) {
					}

					@Override
					public void onError(Throwable e) {
					}
				}).execute();
		// A JPEG, as the URL asks, not the parameters' PNG.
		assertEquals(0xFFD8, (image[0] & 0xFF) << 8 | image[1] & 0xFF);
	}

	@Test
	public void aWmtsLayerReadsItsTileMatrixSetAndFetchesTiles() throws Exception {
		final WMTSLayer wmts = new WMTSLayer(
				server.url() + "/arcgis/rest/services/World_Street_Map/MapServer/WMTS/1.0.0/WMTSCapabilities.xml");
		map.addLayer(wmts);
		MapViewTest.waitFor(() -> wmts.isInitialized() && map.isLoaded());
		assertEquals("World_Street_Map", wmts.getLayerId());
		assertEquals(3857, wmts.getDefaultSpatialReference().getID());
		// The tile info must hold 20 resolutions, the coarsest about 156543.034 units per pixel.
		assertEquals(20, wmts.getTileInfo().getResolutions().length);
		assertEquals(156543.03392800014, wmts.getTileInfo().getResolutions()[0], 1e-3);
		// Requests one tile at level 14 by its two indices and decodes it. A width of 256 shows
		// that a whole image came back.
		BufferedImage tile = ImageIO.read(new ByteArrayInputStream(wmts.getTile(14, 8646, 5556)));
		assertEquals(256, tile.getWidth());

		final List<OnStatusChangedListener.STATUS> statuses = new ArrayList<OnStatusChangedListener.STATUS>();
		// A second layer reads the same capabilities but asks for a layer ID the capabilities do
		// not hold. layerInitialise is called directly, so no map is needed, and the first status
		// reported must be INITIALIZATION_FAILED.
		WMTSLayer missing = new WMTSLayer(wmts.getUrl(), null, false);
		missing.setLayerId("Nowhere");
		missing.setOnStatusChangedListener(new OnStatusChangedListener() {
			@Override
			public void onStatusChanged(Object source, STATUS status) {
				statuses.add(status);
			}
		});
		missing.layerInitialise();
		MapViewTest.waitFor(() -> !statuses.isEmpty());
		assertEquals(OnStatusChangedListener.STATUS.INITIALIZATION_FAILED, statuses.get(0));
		assertTrue(!missing.isInitialized());
	}

	@Test
	public void wmtsCapabilitiesWithAnExtensionElementKeepEveryLayer() throws Exception {
		// Namespace awareness makes SAX report namespace URIs and local names separately. The
		// foreign x:Extra element inside the first Layer must not stop the second Layer from being
		// recorded.
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XMLReader reader = factory.newSAXParser().getXMLReader();
		CapabilitiesHandler handler = new CapabilitiesHandler();
		reader.setContentHandler(handler);
		reader.parse(new InputSource(new StringReader("<Capabilities xmlns=\"http://www.opengis.net/wmts/1.0\" "
				+ "xmlns:ows=\"http://www.opengis.net/ows/1.1\" xmlns:x=\"urn:example:extension\"><Contents><Layer>"
				+ "<ows:Identifier>Streets</ows:Identifier><x:Extra/></Layer><Layer><ows:Identifier>Topo</ows:Identifier>"
				+ "</Layer></Contents></Capabilities>")));
		assertEquals("Streets", handler.getWMTSServiceInfo().getLayerInfo("Streets").getIdentifier());
		assertEquals("Topo", handler.getWMTSServiceInfo().getLayerInfo("Topo").getIdentifier());
	}
}
