package com.esri.core.internal.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KmlLayerInternalTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final List<Integer> spatialReferences = new ArrayList<Integer>();

	private KmlLayerInternal load(String kml) throws Exception {
		File file = folder.newFile();
		Files.write(file.toPath(), kml.getBytes(StandardCharsets.UTF_8));
		KmlLayerInternal layer = new KmlLayerInternal(new KmlLayerInternal.SpatialReferenceCallback() {
			public void updateSpatialReferenceStatus(int srid, Object errorInfo) {
				spatialReferences.add(srid);
			}
		});
		assertEquals(!kml.isEmpty(), layer.intialize(file.getPath(), null));
		return layer;
	}

	@Test
	public void aPlacemarkIsFoundAsANode() throws Exception {
		KmlLayerInternal layer = load("<kml xmlns='http://www.opengis.net/kml/2.2'><Document><name>Trip</name>"
				+ "<Style id='red'><LineStyle><color>ff0000ff</color></LineStyle></Style>"
				+ "<Folder><name>Stops</name>"
				+ "<Placemark><name>Camp</name><description>Night one</description><TimeStamp><when>2014-07-01</when></TimeStamp>"
				+ "<Point><coordinates>-117.19,34.05,0</coordinates></Point></Placemark>"
				+ "<Placemark><name>Path</name><styleUrl>#red</styleUrl>"
				+ "<LineString><coordinates>-117.2,34.0 -117.1,34.1</coordinates></LineString></Placemark>"
				+ "</Folder></Document></kml>");
		assertEquals(Integer.valueOf(4326), spatialReferences.get(0));
		assertEquals(1, layer.getChildNodeCount());
		KmlNode document = layer.getChildNode(0);
		assertEquals(KmlNode.Type.DOCUMENT, document.getType());
		assertEquals("Trip", document.getName());
		assertEquals(-117.2, document.getExtent().getXMin(), 1e-9);
		assertEquals(34.1, document.getExtent().getYMax(), 1e-9);

		KmlNode stops = (KmlNode) document.getChildNodes().get(0);
		assertEquals("Stops", stops.getName());
		List<?> placemarks = stops.getChildNodes();
		KmlNode camp = (KmlNode) placemarks.get(0);
		assertEquals(KmlNode.Type.PLACEMARK, camp.getType());
		assertEquals(KmlNode.GraphicType.POINT, camp.getGraphicType());
		assertEquals("Night one", camp.getBalloonStyle().getFormattedText());
		assertEquals(-117.19, camp.getCenter().getX(), 1e-9);
		KmlNode path = (KmlNode) placemarks.get(1);
		assertEquals(KmlNode.GraphicType.POLYLINE, path.getGraphicType());
		assertEquals(0xffff0000, path.getColor());

		path.setVisible(false);
		assertTrue(((KmlNode) document.getChildNodes().get(0)).isPartiallyVisible());
		assertTrue(layer.hasTimeSeries());
		assertEquals(1404172800000L, layer.getTimeExtent().getStartDate().getTimeInMillis());
	}

	@Test
	public void aFileThatIsNoKmlIsNotLoaded() throws Exception {
		load("");
		assertEquals(Integer.valueOf(-1), spatialReferences.get(0));
	}
}
