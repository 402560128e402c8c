/*
 * Builds a tile package on disk and shows it in a map view, checking the spatial reference and
 * full extent the layer reads and the resolution the map settles at. A second test points the
 * layer at a file that does not exist and reads the failure status reported through the main
 * looper. The package is a zip archive holding only a conf.json, with two levels and no tiles.
 */
package com.esri.android.map.ags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.esri.android.map.Layer;
import com.esri.android.map.MapView;
import com.esri.android.map.MapViewTest;
import com.esri.android.map.event.OnStatusChangedListener;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArcGISLocalTiledLayerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** A tile package in the layout the server stand-in's exportTiles writes, with two levels. */
	private String tilePackage() throws Exception {
		// TemporaryFolder removes the file after each test, so every test builds its own package.
		File file = folder.newFile("city.tpk");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
			zip.putNextEntry(new ZipEntry("conf.json"));
			// Level 10 has a resolution of 152.87 and level 11 half of that, 76.437; the full
			// extent is 20000 units wide by 10000 high.
			zip.write(("{\"format\":\"stub-tpk-1\",\"name\":\"City\",\"spatialReference\":{\"wkid\":102100},"
					+ "\"tileInfo\":{\"rows\":256,\"cols\":256,\"dpi\":96,\"format\":\"PNG\","
					+ "\"origin\":{\"x\":-20037508.342787,\"y\":20037508.342787},\"lods\":["
					+ "{\"level\":10,\"resolution\":152.87405657041106,\"scale\":577790.554289},"
					+ "{\"level\":11,\"resolution\":76.43702828520553,\"scale\":288895.277144}]},"
					+ "\"fullExtent\":{\"xmin\":-13050000,\"ymin\":4030000,\"xmax\":-13030000,\"ymax\":4040000,"
					+ "\"spatialReference\":{\"wkid\":102100}},\"levels\":[10,11],\"tileCount\":0}")
					.getBytes(StandardCharsets.UTF_8));
		}
		return file.getPath();
	}

	@Test
	public void aTilePackageIsShownWithItsSpatialReferenceAndLevels() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final MapView map = new MapView(activity);
		map.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
		map.layout(0, 0, 800, 600);
		final ArcGISLocalTiledLayer tiles = new ArcGISLocalTiledLayer(tilePackage());
		map.addLayer(tiles);
		MapViewTest.waitFor(() -> tiles.isInitialized() && map.isLoaded());

		assertEquals(102100, tiles.getDefaultSpatialReference().getID());
		assertEquals(-13050000, tiles.getFullExtent().getXMin(), 1e-6);
		assertEquals(102100, map.getSpatialReference().getID());
		// The map fits the package's extent at a resolution among its levels.
		assertEquals(76.43702828520553, map.getResolution(), 1e-9);
	}

	@Test
	public void aMissingTilePackageFailsTheLayer() {
		final List<Integer> statuses = new ArrayList<Integer>();
		// The layer is never added to a map; the failure must be reported from the constructor's
		// own loading once the looper runs.
		ArcGISLocalTiledLayer tiles = new ArcGISLocalTiledLayer(new File(folder.getRoot(), "none.tpk").getPath());
		tiles.setOnStatusChangedListener(new OnStatusChangedListener() {
			public void onStatusChanged(Object source, STATUS status) {
				statuses.add(status.getValue());
			}
		});
		// The status callback is posted to the main looper, so it has to be drained before the
		// list is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(tiles.isInitialized());
		assertEquals(-1001, (int) statuses.get(0));
	}
}
