/*
 * Runs line-of-sight and viewshed analyses over a small elevation grid written to a temporary
 * folder. The tests check that observer and target heights are the surface height plus any offset,
 * that visibility follows the ridge, and that the output layers cover the grid's extent.
 * Visibility is read through ShadowLineOfSight by the analysis id, so each check reflects the
 * offset set just before it. A missing grid file fails in the constructor with
 * FileNotFoundException.
 */
package com.esri.core.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.esri.android.map.Layer;
import com.esri.android.map.RasterLayer;
import com.esri.core.geometry.Point;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import engine.ShadowLineOfSight;

@RunWith(RobolectricTestRunner.class)
public class LineOfSightTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Elevation in an ASCII grid, 10 m cells: flat at 100 m with a ridge of 180 m across the middle. */
	private String ridge() throws Exception {
		// Nine columns by three rows of 10 m cells span 0 to 90 in x and 0 to 30 in y, the extents
		// checked below. The 180 m column, at index 4, covers x 40 to 50.
		File grid = folder.newFile("ridge.asc");
		StringBuilder rows = new StringBuilder("ncols 9\nnrows 3\nxllcorner 0\nyllcorner 0\ncellsize 10\n");
		for (int r = 0; r < 3; r++)
			rows.append("100 100 100 100 180 100 100 100 100\n");
		Files.write(grid.toPath(), rows.toString().getBytes(StandardCharsets.US_ASCII));
		return grid.getPath();
	}

	@Test
	public void aRidgeHidesTheTargetFromAnObserverOnTheGround() throws Exception {
		LineOfSight sight = new LineOfSight(ridge());
		// The point (5, 15) lies in a 100 m cell, so with the 2 m offset the observer stands at
		// 102. The target at (85, 15) lies in a 100 m cell and stays at 100.
		sight.setObserver(new Point(5, 15));
		sight.setObserverZOffset(2);
		sight.setTarget(new Point(85, 15));
		assertEquals(102, sight.getObserver().getZ(), 0);
		assertEquals(100, sight.getTarget().getZ(), 0);
		assertFalse(ShadowLineOfSight.targetVisible(sight.getId()));

		// From a mast above the ridge the target shows.
		sight.setObserverZOffset(200);
		// A 200 m offset lifts the observer to 300 m, well above the 180 m ridge.
		assertTrue(ShadowLineOfSight.targetVisible(sight.getId()));

		Layer layer = sight.getOutputLayer();
		assertTrue(layer.isInitialized());
		// The output layer spans the grid, so its x maximum is 9 × 10 = 90.
		assertEquals(90, layer.getFullExtent().getXMax(), 0);
	}

	@Test
	public void aViewshedStandsItsObserverOnTheGround() throws Exception {
		Viewshed viewshed = new Viewshed(ridge());
		// The point (45, 15) falls in the ridge column, so 180 plus the 1.5 offset gives 181.5.
		viewshed.setObserver(new Point(45, 15));
		viewshed.setObserverZOffset(1.5);
		assertEquals(181.5, viewshed.getObserver().getZ(), 0);
		RasterLayer layer = new RasterLayer(viewshed.getOutputFunctionRasterSource());
		assertTrue(layer.isInitialized());
		// Three rows of 10 m give a y maximum of 30.
		assertEquals(30, layer.getFullExtent().getYMax(), 0);
	}

	@Test
	public void aMissingElevationFileIsTheAnalysisError() {
		try {
			new LineOfSight(new File(folder.getRoot(), "none.asc").getPath());
			fail();
		} catch (FileNotFoundException e) {
			// Only the prefix is compared, because the rest of the message is the temporary path.
			assertTrue(e.getMessage().startsWith("Could not find file located at: "));
		}
	}
}
