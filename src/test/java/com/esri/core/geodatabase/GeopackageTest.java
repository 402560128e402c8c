/*
 * Builds a minimal GeoPackage with SQLiteDatabase in a temporary folder: spatial reference,
 * contents and geometry-column tables, plus a wells feature table holding one point. The file is
 * then opened with Geopackage. The tests read and edit the wells table, show it through a
 * FeatureLayer on a laid-out MapView and hit-test a feature at its screen point, and check that a
 * missing file fails in the constructor. Each test writes its own file, so edits don't carry over
 * between tests.
 */
package com.esri.core.geodatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.esri.android.map.FeatureLayer;
import com.esri.android.map.MapView;
import com.esri.android.map.MapViewTest;
import com.esri.core.geometry.Geometry;

import com.esri.core.geometry.Point;
import com.esri.core.map.Feature;
import com.esri.core.tasks.query.QueryParameters;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GeopackageTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** A GeoPackage point as the format stores it: its header (srs_id, no envelope) around WKB. */
	private static byte[] point(double x, double y) {
		// The sizes add up to 29: 2 + 1 + 1 + 4 header bytes, then 1 + 4 + 8 + 8 bytes of WKB.
		// Every multi-byte value is written little-endian.
		return ByteBuffer.allocate(29).order(ByteOrder.LITTLE_ENDIAN).put((byte) 'G').put((byte) 'P').put((byte) 0)
				.put((byte) 1).putInt(4326).put((byte) 1).putInt(1).putDouble(x).putDouble(y).array();
	}

	private String geopackage() {
		File file = new File(folder.getRoot(), "wells.gpkg");
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
		// These metadata tables carry only a few columns. The single srs row supplies id 4326,
		// which the geometry column row below refers to.
		db.execSQL("CREATE TABLE gpkg_spatial_ref_sys (srs_name TEXT, srs_id INTEGER PRIMARY KEY, organization TEXT,"
				+ " organization_coordsys_id INTEGER, definition TEXT)");
		db.execSQL("INSERT INTO gpkg_spatial_ref_sys VALUES ('WGS 84', 4326, 'EPSG', 4326, 'undefined')");
		db.execSQL("CREATE TABLE gpkg_contents (table_name TEXT PRIMARY KEY, data_type TEXT)");
		// One features entry and one tiles entry. The first becomes the only feature table and the
		// second the only raster layer name.
		db.execSQL("INSERT INTO gpkg_contents VALUES ('wells', 'features'), ('relief', 'tiles')");
		db.execSQL("CREATE TABLE gpkg_geometry_columns (table_name TEXT, column_name TEXT, geometry_type_name TEXT,"
				+ " srs_id INTEGER, z INTEGER, m INTEGER)");
		db.execSQL("INSERT INTO gpkg_geometry_columns VALUES ('wells', 'geom', 'POINT', 4326, 0, 0)");
		// AUTOINCREMENT makes the first row fid 1, the id the read test fetches.
		db.execSQL("CREATE TABLE wells (fid INTEGER PRIMARY KEY AUTOINCREMENT, geom BLOB, name TEXT, depth REAL)");
		// The geometry blob is bound as an argument rather than written into the SQL.
		db.execSQL("INSERT INTO wells (geom, name, depth) VALUES (?, 'North', 40.5)", new Object[] { point(10, 50) });
		// Closing writes out the finished file before Geopackage opens it.
		db.close();
		return file.getPath();
	}

	@Test
	public void readsAndEditsAGeopackagesFeatures() throws Exception {
		Geopackage geopackage = new Geopackage(geopackage());
		assertEquals(1, geopackage.getGeopackageFeatureTables().size());
		assertEquals(Collections.singletonList("relief"), geopackage.getGeopackageRasterLayers());
		GeopackageFeatureTable wells = geopackage.getGeopackageFeatureTable("wells");
		// The integer primary key column serves as the object id field.
		assertEquals("fid", wells.getObjectIdField());
		Feature north = wells.getFeature(1);
		assertEquals("North", north.getAttributeValue("name"));
		assertEquals(50, ((Point) north.getGeometry()).getY(), 0);

		// The new row becomes the second feature; at y 48 it lowers the extent's minimum y from
		// 50.
		long id = wells.addFeature(wells.createNewFeature(Collections.singletonMap("name", "South"), new Point(11, 48)));
		assertEquals(2, wells.getNumberOfFeatures());
		assertEquals(48, wells.getExtent().getYMin(), 0);
		// Only South gets depth 12, which is under 20, while North stays at 40.5, so the where
		// clause matches exactly one id.
		wells.updateFeature(id, Collections.singletonMap("depth", 12.0));
		QueryParameters query = new QueryParameters();
		query.setWhere("depth < 20");
		long[] ids = (long[]) wells.queryIds(query, null).get();
		assertEquals(1, ids.length);
		assertEquals("South", wells.getFeature(ids[0]).getAttributeValue("name"));
	}

	@Test
	public void aFeatureLayerShowsTheTablesFeaturesOnAMap() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final MapView map = new MapView(activity);
		// Measuring and laying out at 800 × 600 gives the map a size, which toScreenPoint needs.
		map.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
		map.layout(0, 0, 800, 600);
		GeopackageFeatureTable wells = new Geopackage(geopackage()).getGeopackageFeatureTable("wells");
		wells.addFeature(wells.createNewFeature(Collections.singletonMap("name", "South"), new Point(12, 46)));
		final FeatureLayer layer = new FeatureLayer(wells);
		map.addLayer(layer);
		// Both the layer and the map load asynchronously, so the test polls until both report
		// ready.
		MapViewTest.waitFor(() -> layer.isInitialized() && map.isLoaded());

		// The map's spatial reference matches the package's 4326 points.
		assertEquals(4326, map.getSpatialReference().getID());
		assertEquals(Geometry.Type.POINT, layer.getGeometryType());
		Point south = map.toScreenPoint(new Point(12, 46));
		// The search looks within 10 pixels of South's screen point, so only that feature is
		// expected.
		long[] found = layer.getFeatureIDs((float) south.getX(), (float) south.getY(), 10);
		assertEquals(1, found.length);
		assertEquals("South", layer.getFeature(found[0]).getAttributeValue("name"));
	}

	@Test
	public void aMissingGeopackageIsItsError() {
		try {
			new Geopackage(new File(folder.getRoot(), "none.gpkg").getPath());
			fail();
		} catch (FileNotFoundException e) {
			// Only the end of the message is compared, since the path before the file name is the
			// temporary folder's.
			assertTrue(e.getMessage().endsWith("none.gpkg does not exist."));
		}
	}
}
