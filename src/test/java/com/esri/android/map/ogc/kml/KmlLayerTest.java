/*
 * Tests KmlLayer on KML files written to a temporary folder that is new for each test. The first
 * test writes a Document holding a style, a folder and two placemarks, and loads it into an 800 x
 * 600 MapView. It then walks the node tree, hit-tests a placemark by its screen position, hides a
 * node and reads the time extent. The second test points the layer at a file that does not exist
 * and checks the failure status.
 */
package com.esri.android.map.ogc.kml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.esri.android.map.MapView;
import com.esri.android.map.MapViewTest;
import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.map.ogc.kml.KmlNode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KmlLayerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void aPlacemarkIsFoundAsANode() throws Exception {
		File file = folder.newFile("trip.kml");
		// KML writes colours as alpha, blue, green, red, so ff0000ff is opaque red. The test later
		// expects that colour back as 0xffff0000, in alpha, red, green, blue order.
		Files.write(file.toPath(), ("<kml xmlns='http://www.opengis.net/kml/2.2'><Document><name>Trip</name>"
				+ "<Style id='red'><LineStyle><color>ff0000ff</color></LineStyle></Style>"
				+ "<Folder><name>Stops</name>"
				+ "<Placemark><name>Camp</name><description>Night one</description><TimeStamp><when>2014-07-01</when></TimeStamp>"
				+ "<Point><coordinates>-117.19,34.05,0</coordinates></Point></Placemark>"
				+ "<Placemark><name>Path</name><styleUrl>#red</styleUrl>"
				+ "<LineString><coordinates>-117.2,34.0 -117.1,34.1</coordinates></LineString></Placemark>"
				+ "</Folder></Document></kml>").getBytes(StandardCharsets.UTF_8));
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final MapView map = new MapView(activity);
		map.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
		map.layout(0, 0, 800, 600);
		final KmlLayer layer = new KmlLayer(file.getPath());
		map.addLayer(layer);
		MapViewTest.waitFor(() -> layer.isInitialized() && map.isLoaded());
		// The map must end up in WGS84. The extent's xmin must equal the westmost longitude in the
		// file, -117.2, from the LineString.
		assertEquals(SpatialReference.WKID_WGS84, map.getSpatialReference().getID());
		assertEquals(-117.2, layer.getFullExtent().getXMin(), 1e-9);

		KmlNode document = (KmlNode) layer.getRootNodes().get(0);
		assertEquals(KmlNode.Type.DOCUMENT, document.getType());
		// Children are indexed in file order: the Folder is the Document's first child, and the
		// LineString placemark is the folder's second child.
		KmlNode stops = (KmlNode) document.getChildNodes().get(0);
		KmlNode path = (KmlNode) stops.getChildNodes().get(1);
		assertEquals(KmlNode.GraphicType.POLYLINE, path.getGraphicType());
		assertEquals(0xffff0000, path.getColor());

		Point camp = map.toScreenPoint(new Point(-117.19, 34.05));
		// Searches within 5 pixels of the camp's screen position. Only the point placemark lies
		// there, and the hit must be selected and carry its description as balloon text.
		KmlNode[] found = layer.getKmlNodes(camp.getX(), camp.getY(), 5);
		assertEquals(1, found.length);
		assertEquals("Camp", found[0].getName());
		assertEquals(KmlNode.GraphicType.POINT, found[0].getGraphicType());
		assertEquals("Night one", found[0].getBalloonStyle().getFormattedText());
		assertTrue(found[0].isSelected());

		// Hiding one of the folder's two placemarks must leave the folder partly visible.
		path.setVisible(false);
		assertTrue(((KmlNode) document.getChildNodes().get(0)).isPartiallyVisible());
		assertTrue(layer.isTimeAware());
		// The time extent's start, in milliseconds since the epoch, must be the instant of the
		// Camp placemark's TimeStamp.
		assertEquals(1404172800000L, layer.getTimeExtent().getStartDate().getTimeInMillis());
	}

	@Test
	public void aMissingFileFailsTheLayer() {
		final List<Integer> statuses = new ArrayList<Integer>();
		KmlLayer layer = new KmlLayer(new File(folder.getRoot(), "none.kml").getPath());
		layer.setOnStatusChangedListener(new OnStatusChangedListener() {
			public void onStatusChanged(Object source, STATUS status) {
				statuses.add(status.getValue());
			}
		});
		// The layer is never added to a map. Idling the main looper runs the work posted to it,
		// and the status list is read only after that.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(layer.isInitialized());
		assertEquals(-1008, (int) statuses.get(0));
	}
}
