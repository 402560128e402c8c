/*
 * Runs the tile cache export and size estimate as background jobs against a StubServer started
 * afresh for each test. Each job returns a Future, which the test drives by advancing
 * Robolectric's system clock one second per 100 ms of real time, since the job's polling waits on
 * that clock. The export test then opens the downloaded package as a zip and reads its conf.json.
 * The estimate test checks one accepted size and one refused request.
 */
package com.esri.core.tasks.tilecache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.map.CallbackListener;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ExportTileCacheTaskTest {

	private StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start(0);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void exportsATilePackageAndDownloadsIt() throws Exception {
		File work = Files.createTempDirectory("tiles").toFile();
		ExportTileCacheTask task = new ExportTileCacheTask(
				server.url() + "/arcgis/rest/services/World_Street_Map/MapServer", null);
		// Recovery files go to their own folder under the temporary directory, so the test can
		// check afterwards that it's empty.
		task.setRecoveryDir(new File(work, "recovery").getPath());
		ExportTileCacheParameters parameters = new ExportTileCacheParameters(true, 13, 14,
				new Envelope(9.99, 49.995, 10.01, 50.002), SpatialReference.create(4326));

		Future<?> export = task.generateTileCache(parameters, null, null, new File(work, "town.tpk").getPath());
		// The job is polled by the code's clock, which here is Robolectric's: it moves only when
		// advanced.
		for (int i = 0; i < 600 && !export.isDone(); i++) {
			Thread.sleep(100);
			ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		}
		String path = (String) export.get(1, TimeUnit.SECONDS);

		// The job's output folder held one package, downloaded to the path and file name given.
		assertEquals(new File(work, "town.tpk").getAbsolutePath(), path);
		try (ZipFile tpk = new ZipFile(path)) {
			JsonNode conf = new ObjectMapper().readTree(tpk.getInputStream(tpk.getEntry("conf.json")));
			// The package's conf.json lists the requested levels, 13 and 14, as a JSON array.
			assertEquals("[13,14]", conf.path("levels").toString());
		}
		// The job's recovery files were written while it ran and are gone once the package is down.
		assertEquals(0, new File(work, "recovery").list().length);
	}

	/**
	 * The same bounded loop as in the export test, returning the job's value. A job not done
	 * within 600 rounds makes get throw TimeoutException.
	 */
	private static <T> T polled(Future<T> job) throws Exception {
		for (int i = 0; i < 600 && !job.isDone(); i++) {
			Thread.sleep(100);
			ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		}
		return job.get(1, TimeUnit.SECONDS);
	}

	@Test
	public void estimatesTheSizeOfAnExport() throws Exception {
		ExportTileCacheTask task = new ExportTileCacheTask(
				server.url() + "/arcgis/rest/services/World_Street_Map/MapServer", null);
		// Levels 13 and 14 of the town: one tile and two, each a PNG of at most 256 x 256 pixels.
		long size = (Long) polled(task.estimateTileCacheSize(new ExportTileCacheParameters(true, 13, 14,
				new Envelope(9.99, 49.995, 10.01, 50.002), SpatialReference.create(4326)), null));
		// The bound 3 * 256 * 256 * 4 is 786432 bytes, three full tiles at four bytes per pixel,
		// so a PNG estimate for these tiles should fall below it.
		assertTrue(Long.toString(size), size > 0 && size < 3 * 256 * 256 * 4);

		List<Throwable> errors = new ArrayList<Throwable>();
		// Level 19 over two degrees each way asks for far more tiles than the estimate allows.
		long refused = (Long) polled(task.estimateTileCacheSize(new ExportTileCacheParameters(true, 19, 19,
				new Envelope(9.0, 49.0, 11.0, 51.0), SpatialReference.create(4326)), new CallbackListener<Long>() {
					@Override
					public void onCallback(Long result) {
					}

					@Override
					public void onError(Throwable e) {
						errors.add(e);
					}
				}));
		// A refused estimate gives -1 through the Future and reports the error to onError, whose
		// message names the FAILED status and the exceeded maximum.
		assertEquals(-1, refused);
		assertTrue(errors.get(0).getMessage(), errors.get(0).getMessage().contains("FAILED")
				&& errors.get(0).getMessage().contains("exceeds the maximum"));
	}
}
