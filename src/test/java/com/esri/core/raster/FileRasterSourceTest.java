/*
 * Checks that FileRasterSource reads an ASCII grid and the projection file beside it, that a
 * RasterLayer built on the source takes on its spatial reference and extent, and that a path with
 * no file behind it fails in the constructor. The TemporaryFolder rule gives each test a new,
 * empty folder.
 */
package com.esri.core.raster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.esri.android.map.RasterLayer;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileRasterSourceTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void readsAGridWithItsExtentAndStatistics() throws Exception {
		File grid = folder.newFile("heights.asc");
		// Three columns of cell size 10 from xllcorner 1000 span 1000 to 1030, and two rows from
		// yllcorner 2000 span 2000 to 2020. The -9999 cell is the declared NODATA value.
		Files.write(grid.toPath(), ("ncols 3\nnrows 2\nxllcorner 1000\nyllcorner 2000\ncellsize 10\n"
				+ "NODATA_value -9999\n1 2 3\n4 -9999 6\n").getBytes(StandardCharsets.US_ASCII));
		// The projection file shares the grid's base name "heights". The layer's spatial reference
		// check of 3857 below depends on this file being found.
		Files.write(new File(folder.getRoot(), "heights.prj").toPath(),
				SpatialReference.create(3857).getText().getBytes(StandardCharsets.UTF_8));
		FileRasterSource source = new FileRasterSource(grid.getPath());
		assertEquals(3, source.getWidth());
		assertEquals(2, source.getHeight());
		assertEquals(1, source.getBandCount());
		Envelope extent = source.getExtent();
		assertEquals(1030, extent.getXMax(), 0);
		assertEquals(2020, extent.getYMax(), 0);
		double[] statistics = new double[4];
		assertTrue(source.computeStatistics(0, 1, statistics));
		assertEquals(1, statistics[0], 0);
		assertEquals(6, statistics[1], 0);
		// The NODATA cell is left out, so the five values 1, 2, 3, 4 and 6 give minimum 1, maximum
		// 6 and mean 16 / 5 = 3.2.
		assertEquals(3.2, statistics[2], 1e-9);

		RasterLayer layer = new RasterLayer(source);
		assertTrue(layer.isInitialized());
		assertEquals(3857, layer.getDefaultSpatialReference().getID());
		assertEquals(2000, layer.getFullExtent().getYMin(), 0);
		layer.setBrightness(20);
		assertEquals(20, layer.getBrightness(), 0);

		source.project(SpatialReference.create(4326));
		// In Web Mercator, x = 1000 m is 1000 / 6378137 radians of longitude, about 0.00898
		// degrees, so it matches 0.009 within 0.001.
		assertEquals(0.009, source.getExtent().getXMin(), 1e-3);
	}

	@Test
	public void aMissingFileIsTheSourcesError() {
		try {
			new FileRasterSource(new File(folder.getRoot(), "none.asc").getPath());
			fail();
		} catch (FileNotFoundException e) {
			assertTrue(e.getMessage().startsWith("Could not find file located at: "));
		}
	}
}
