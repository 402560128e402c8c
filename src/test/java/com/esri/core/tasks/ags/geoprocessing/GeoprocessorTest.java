/*
 * Runs the Buffer and Pause tasks of the Tools service on the server started by StubServer.
 * Geoprocessor runs them synchronously; the GPSubmitJobAndPoll tasks submit them as jobs. Calls
 * that wait on a job's status go through poll() so the job can finish. The unreachable-service
 * test starts its own server, so stopping it leaves the shared one running for the other tests.
 * Parsing of output JSON and a job that fails on the server are also covered.
 */
package com.esri.core.tasks.ags.geoprocessing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polygon;
import com.esri.core.geometry.Polyline;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.map.Graphic;
import com.esri.core.tasks.ags.geoprocessing.GPJobResource.JobStatus;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import stub.server.StubServer;

/** Geoprocessing jobs of the server stand-in's Tools service: buffer and pause. */
@RunWith(RobolectricTestRunner.class)
public class GeoprocessorTest {

	private static final SpatialReference WGS84 = SpatialReference.create(4326);

	private static StubServer server;
	private static String tools;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.start(0);
		tools = server.url() + "/arcgis/rest/services/Tools/GPServer";
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/**
	 * Places two points 0.01 degrees of longitude apart at latitude 50, about 0.01 × 111.32 km ×
	 * cos 50° ≈ 716 m, and buffers them by the given distance in meters.
	 */
	private static List<GPParameter> buffer(double meters) {
		GPFeatureRecordSetLayer points = new GPFeatureRecordSetLayer("Input_Features");
		points.setGeometryType(Geometry.Type.POINT);
		points.setSpatialReference(WGS84);
		points.addGraphic(new Graphic(new Point(10.0, 50.0), null));
		points.addGraphic(new Graphic(new Point(10.01, 50.0), null));
		GPLinearUnit distance = new GPLinearUnit("Distance");
		distance.setDistance(meters);
		distance.setUnits("esriMeters");
		return new ArrayList<GPParameter>(Arrays.asList(points, distance));
	}

	/** Runs a polling job on another thread, moving the code's clock (Robolectric's) on while it polls. */
	private static <T> T poll(Callable<T> job) throws Exception {
		Future<T> done = Executors.newSingleThreadExecutor().submit(job);
		// Runs at most 600 rounds of 50 ms real sleep, each moving the clock on by 1 second. A job
		// thus gets up to 600 simulated seconds, or about 30 real seconds.
		for (int i = 0; i < 600 && !done.isDone(); i++) {
			Thread.sleep(50);
			ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		}
		// A job still running after the loop surfaces as a TimeoutException. A job that threw
		// surfaces as an ExecutionException wrapping its cause.
		return done.get(1, TimeUnit.SECONDS);
	}

	@Test
	public void executesABuffer() throws Exception {
		Geoprocessor geoprocessor = new Geoprocessor(tools + "/Buffer");
		geoprocessor.setOutSR(WGS84);
		// execute waits for the result. outputs[0] holds the buffer polygons and outputs[1] the
		// total area.
		GPResultResource result = geoprocessor.execute(buffer(100));
		GPParameter[] outputs = result.getOutputParameters();
		GPFeatureRecordSetLayer polygons = (GPFeatureRecordSetLayer) outputs[0];
		assertEquals(2, polygons.getGraphics().size());
		Polygon first = (Polygon) ((Graphic) polygons.getGraphics().get(0)).getGeometry();
		// The 100 m circle around the first point reaches 100 m north of it.
		Envelope extent = new Envelope();
		first.queryEnvelope(extent);
		Polyline north = new Polyline();
		north.startPath(new Point(10.0, 50.0));
		north.lineTo(new Point(10.0, extent.getYMax()));
		assertEquals(100, GeometryEngine.geodesicLength(north, WGS84, null), 1);
		// A 100 m circle has area π × 100² ≈ 31416 m², so two of them give about 62832 m².
		assertEquals(2 * Math.PI * 100 * 100, ((GPDouble) outputs[1]).getValue(), 200);
	}

	@Test
	public void submitsAJobPollsItAndFetchesItsResults() throws Exception {
		// Total_Area is named as the only result parameter to fetch, so it comes back as
		// getOutParameters()[0].
		GPTaskParameters parameters = new GPTaskParameters(buffer(1000), new String[] { "Total_Area" });
		GPJobResults results = poll(
				() -> new GPSubmitJobAndPollTaskWithResults(parameters, tools + "/Buffer", null).execute());
		assertEquals(JobStatus.SUCCEEDED, results.getJobResource().getJobStatus());
		// Two 1 km circles whose centres lie about 716 m apart overlap, but each is counted whole.
		assertEquals(2 * Math.PI * 1000 * 1000, ((GPDouble) results.getOutParameters()[0]).getValue(), 20000);
	}

	@Test
	public void cancelsARunningJob() throws Exception {
		GPDouble seconds = new GPDouble("Seconds");
		// Asks Pause for 600 seconds, so the job is still running when cancel is called.
		seconds.setValue(600);
		GPTaskParameters parameters = new GPTaskParameters(new ArrayList<GPParameter>(Arrays.asList(seconds)));
		GPSubmitJobAndPollTask task = new GPSubmitJobAndPollTask(parameters, tools + "/Pause", null);
		GPJobResource job = poll(() -> {
			// With polling off, execute returns once the job is submitted. cancel can then be
			// called while the job runs, and waitForCompletion reads its final status.
			parameters.setPollForCompletion(false);
			GPJobResource submitted = task.execute();
			task.cancel();
			return task.waitForCompletion(submitted, 1000);
		});
		assertEquals(JobStatus.CANCELLED, job.getJobStatus());
	}

	@Test
	public void pollingEndsWhenTheServiceCanNoLongerBeReached() throws Exception {
		// A second server used only by this test, so stopping it leaves the shared server up.
		StubServer gone = StubServer.start(0);
		GPTaskParameters parameters = new GPTaskParameters(buffer(100));
		parameters.setPollForCompletion(false);
		GPSubmitJobAndPollTask task = new GPSubmitJobAndPollTask(parameters,
				gone.url() + "/arcgis/rest/services/Tools/GPServer/Buffer", null);
		GPJobResource submitted = task.execute();
		// Stopping the server after submission makes the next status request fail.
		gone.stop();
		try {
			poll(() -> task.waitForCompletion(submitted, 1000));
			fail();
		} catch (ExecutionException e) {
			// The failed status request ends the poll and reaches the caller.
			assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof IOException);
		}
	}

	@Test
	public void readsAnOutputWhoseValueComesBeforeItsDataType() throws Exception {
		// The value comes before dataType, yet the parsed parameter is still a GPDouble.
		GPParameter area = GPParameter.createFromJson(JsonUtil.getJsonParser(
				"{\"paramName\":\"Total_Area\",\"value\":31415.9,\"dataType\":\"GPDouble\"}"));
		assertEquals("Total_Area", area.getParamName());
		assertEquals(31415.9, ((GPDouble) area).getValue(), 0);
		// A whole number may come as a JSON integer.
		area = GPParameter.createFromJson(JsonUtil.getJsonParser(
				"{\"paramName\":\"Total_Area\",\"value\":31416,\"dataType\":\"GPDouble\"}"));
		assertEquals(31416, ((GPDouble) area).getValue(), 0);
	}

	@Test
	public void aJobWithoutADistanceFails() throws Exception {
		Geoprocessor geoprocessor = new Geoprocessor(tools + "/Buffer");
		// A distance of 0 makes the server fail the job. The returned ID is then used to check its
		// status.
		String id = geoprocessor.submitJob(buffer(0)).getJobID();
		GPJobResource job = geoprocessor.checkJobStatus(id);
		// Checks the status every 50 ms of real time, up to 100 times (about 5 seconds), and stops
		// as soon as the job has failed.
		for (int i = 0; i < 100 && job.getJobStatus() != JobStatus.FAILED; i++) {
			Thread.sleep(50);
			job = geoprocessor.checkJobStatus(id);
		}
		assertEquals(JobStatus.FAILED, job.getJobStatus());
		// The first job message carries the reason for the failure.
		assertTrue(job.getMessages()[0].getDescription().contains("Distance must be greater than zero"));
	}
}
