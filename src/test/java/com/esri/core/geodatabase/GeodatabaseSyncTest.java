/*
 * Generates a geodatabase from the StubServer's Survey feature service through
 * GeodatabaseSyncTask. The tests then check attribute, spatial and related queries on it, and a
 * sync that pushes local edits and an attachment back to the service. Generation and sync return
 * Futures of polling jobs, which await finishes by moving Robolectric's clock. Each test gets a
 * new server, a temporary folder for the geodatabase file and a task built with the test
 * credentials, so edits never carry between tests.
 */
package com.esri.core.geodatabase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.esri.core.ags.FeatureServiceInfo;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.AttachmentInfo;
import com.esri.core.map.Feature;
import com.esri.core.map.FeatureResult;
import com.esri.core.tasks.geodatabase.GenerateGeodatabaseParameters;
import com.esri.core.tasks.geodatabase.GeodatabaseSyncTask;
import com.esri.core.tasks.geodatabase.SyncModel;
import com.esri.core.tasks.query.QueryParameters;
import com.esri.core.tasks.query.QueryTask;
import com.esri.core.tasks.query.RelatedQueryParameters;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import stub.server.StubServer;

/**
 * A geodatabase generated from the server stand-in's feature service (createReplica, polled to
 * completion), queried, edited and synced back.
 */
@RunWith(RobolectricTestRunner.class)
public class GeodatabaseSyncTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private StubServer server;
	private UserCredentials alice;
	private GeodatabaseSyncTask task;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start(0);
		alice = new UserCredentials();
		alice.setUserAccount("alice", "alice.pass1");
		task = new GeodatabaseSyncTask(server.url() + "/arcgis/rest/services/Survey/FeatureServer", alice);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private Geodatabase generate() throws Exception {
		// The replica is requested over the service's full extent, in the service's spatial
		// reference.
		FeatureServiceInfo info = task.fetchFeatureServiceInfo();
		GenerateGeodatabaseParameters params = new GenerateGeodatabaseParameters(new int[] { 0, 1, 2 },
				info.getFullExtent(), info.getSpatialReference(), true, SyncModel.GEODATABASE);
		Future<?> job = task.generateGeodatabase(params, new File(folder.getRoot(), "survey.geodatabase").getPath(), false,
				null, null);
		// The job's result is the path of the written geodatabase file, which Geodatabase then
		// opens.
		return new Geodatabase((String) await(job));
	}

	/**
	 * Waits for a job that polls the server: the job's clock is Robolectric's, which moves only
	 * when told to.
	 */
	static Object await(Future<?> job) throws Exception {
		// Each pass advances the clock by one second and sleeps 20 ms so the job's thread can act,
		// allowing up to 600 simulated seconds and about 12 real seconds. get then returns the
		// result, rethrows a job failure, or times out after 1 s if the job never finished.
		for (int i = 0; i < 600 && !job.isDone(); i++) {
			ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
			Thread.sleep(20);
		}
		return job.get(1, TimeUnit.SECONDS);
	}

	/**
	 * Collects each feature's Name attribute in result order, so tests compare ordered lists.
	 */
	private static List<String> names(FeatureResult result) {
		List<String> names = new ArrayList<String>();
		for (Object feature : result)
			names.add((String) ((Feature) feature).getAttributeValue("Name"));
		return names;
	}

	@Test
	public void generateParametersReadBackTheirLayers() throws Exception {
		// The extent and spatial reference play no part in the check, which only round-trips the
		// layer ids through toJson and fromJson.
		GenerateGeodatabaseParameters params = new GenerateGeodatabaseParameters(new int[] { 0, 2 },
				new Envelope(1112000, 6446000, 1114000, 6448000), SpatialReference.create(3857), true,
				SyncModel.GEODATABASE);
		GenerateGeodatabaseParameters read = GenerateGeodatabaseParameters.fromJson(JsonUtil.getJsonParser(params.toJson()));
		assertArrayEquals(new int[] { 0, 2 }, read.getLayerIds());
	}

	@Test
	public void generatedGeodatabaseAnswersQueries() throws Exception {
		Geodatabase gdb = generate();
		GeodatabaseFeatureTable observations = gdb.getGeodatabaseFeatureTableByLayerId(0);
		// Layer 0 arrives holding five features.
		assertEquals(5, observations.getNumberOfFeatures());
		QueryParameters query = new QueryParameters();
		query.setWhere("Kind = 'tree'");
		// With a null listener, the returned Future carries the result.
		FeatureResult trees = (FeatureResult) observations.queryFeatures(query, null).get();
		assertEquals(Arrays.asList("Oak by the church", "Willows in the park"), names(trees));
	}

	@Test
	public void spatialQueryUsesTheQueryGeometry() throws Exception {
		GeodatabaseFeatureTable observations = generate().getGeodatabaseFeatureTableByLayerId(0);
		QueryParameters query = new QueryParameters();
		// Around the church, in WGS84 while the geodatabase is in Web Mercator.
		query.setGeometry(new Envelope(9.99, 49.996, 9.992, 49.998));
		// The input spatial reference states which system the envelope's coordinates are in.
		query.setInSpatialReference(SpatialReference.create(4326));
		FeatureResult near = (FeatureResult) observations.queryFeatures(query, null).get();
		assertEquals(Arrays.asList("Oak by the church"), names(near));
	}

	@Test
	public void relatedQueryFollowsTheRelationshipKeys() throws Exception {
		GeodatabaseFeatureTable observations = generate().getGeodatabaseFeatureTableByLayerId(0);
		RelatedQueryParameters query = new RelatedQueryParameters();
		// Object 1 has two related inspections and object 3 has none; the map still holds an entry
		// for 3, with an empty result.
		query.setObjectIds(new long[] { 1, 3 });
		query.setRelationshipId(0);
		// The Future's value is a map from each requested object id to its related features.
		Map<Long, FeatureResult> related = (Map<Long, FeatureResult>) observations.queryRelated(query, null).get();
		List<Object> inspectors = new ArrayList<Object>();
		for (Object inspection : related.get(1L))
			inspectors.add(((Feature) inspection).getAttributeValue("Inspector"));
		assertEquals(Arrays.asList("alice", "bob"), inspectors);
		assertEquals(0, related.get(3L).featureCount());
	}

	@Test
	public void localEditsSyncBackToTheService() throws Exception {
		Geodatabase gdb = generate();
		GeodatabaseFeatureTable observations = gdb.getGeodatabaseFeatureTableByLayerId(0);
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("Name", "Fallen birch");
		values.put("Kind", "tree");
		// The new point is given in WGS84 and projected into the table's spatial reference before
		// the feature is created.
		Point where = (Point) GeometryEngine.project(new Point(10.001, 49.999), SpatialReference.create(4326),
				observations.getSpatialReference());
		observations.addFeature(observations.createNewFeature(values, where));
		// Feature 1 is checked later by its new Notes value. The delete of 3 is what the later
		// Station sign check relies on.
		observations.updateFeature(1, Collections.<String, Object> singletonMap("Notes", "Branch cut"));
		observations.deleteFeature(3);
		File photo = folder.newFile("slats.txt");
		Files.write(photo.toPath(), "Three slats now".getBytes("UTF-8"));
		// The attachment is stored under the name slats-after.txt, not under the file's own name.
		observations.addAttachment(2, photo, "text/plain", "slats-after.txt");
		assertTrue(gdb.hasLocalEdits());

		// Sync uses the parameters kept in the geodatabase and is awaited like generation;
		// afterwards no local edits may remain.
		await(task.syncGeodatabase(gdb.getSyncParameters(), gdb, null, null));
		assertFalse(gdb.hasLocalEdits());

		QueryParameters all = new QueryParameters();
		all.setWhere("1=1");
		all.setOutFields(new String[] { "*" });
		// Reading the service directly confirms that the add and the delete reached it.
		FeatureResult served = new QueryTask(server.url()
				+ "/arcgis/rest/services/Survey/FeatureServer/0", alice).execute(all);
		List<String> names = names(served);
		assertTrue(names.contains("Fallen birch"));
		assertFalse(names.contains("Station sign"));
		QueryParameters oak = new QueryParameters();
		oak.setWhere("Notes = 'Branch cut'");
		// The update is checked both in the local table and on the service.
		assertEquals(Arrays.asList("Oak by the church"), names((FeatureResult) observations.queryFeatures(oak, null).get()));
		assertEquals(Arrays.asList("Oak by the church"), names(new QueryTask(server.url()
				+ "/arcgis/rest/services/Survey/FeatureServer/0", alice).execute(oak)));

		// The service holds the new attachment; the feature service table fetches its infos.
		GeodatabaseFeatureServiceTable online = new GeodatabaseFeatureServiceTable(server.url()
				+ "/arcgis/rest/services/Survey/FeatureServer", alice, 0);
		// The table must be initialized before queryAttachmentInfos is called.
		online.initialize();
		CompletableFuture<Object> infos = new CompletableFuture<Object>();
		online.queryAttachmentInfos(2, GeodatabaseFeatureServiceTableTest.listener(infos));
		List<String> attachments = new ArrayList<String>();
		for (Object info : ((FeatureAttachmentResult) infos.get(30, TimeUnit.SECONDS)).getAttachments())
			attachments.add(((AttachmentInfo) info).getName());
		// The comparison is ordered, so the names must come back in this order.
		assertEquals(Arrays.asList("slats.txt", "slats-after.txt"), attachments);
	}
}
