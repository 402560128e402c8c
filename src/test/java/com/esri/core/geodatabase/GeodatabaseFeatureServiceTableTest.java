/*
 * Exercises GeodatabaseFeatureServiceTable against a local StubServer serving a Survey feature
 * service; each test starts the server and stops it afterwards. A table is built from the service
 * URL, credentials and a layer id, and initialize runs before any query, populate or edit.
 * listener turns CallbackListener results into CompletableFuture values, so tests can wait with a
 * timeout. The tests cover querying into the local cache, applying adds, updates and deletes and
 * confirming them with a direct QueryTask, related records, and the error state for an unknown
 * layer id.
 */
package com.esri.core.geodatabase;

import static com.esri.core.geodatabase.GeodatabaseSyncTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.esri.core.geodatabase.GeodatabaseFeatureServiceTable.FeatureRequestMode;
import com.esri.core.geodatabase.GeodatabaseFeatureServiceTable.Status;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.CallbackListener;
import com.esri.core.map.Feature;
import com.esri.core.map.FeatureResult;
import com.esri.core.map.Graphic;
import com.esri.core.tasks.query.QueryParameters;
import com.esri.core.tasks.query.QueryTask;
import com.esri.core.tasks.query.RelatedQueryParameters;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

/**
 * A feature service table on the server stand-in's service, cached in its own local geodatabase.
 */
@RunWith(RobolectricTestRunner.class)
public class GeodatabaseFeatureServiceTableTest {

	private StubServer server;
	private UserCredentials alice;
	private String serviceUrl;

	@Before
	public void startServer() throws Exception {
		// The service URL is built from server.url(), so it follows whatever port the server was
		// started on.
		server = StubServer.start(0);
		alice = new UserCredentials();
		alice.setUserAccount("alice", "alice.pass1");
		serviceUrl = server.url() + "/arcgis/rest/services/Survey/FeatureServer";
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void initializedTableQueriesTheServiceIntoItsCache() throws Exception {
		// The layer id picks the service layer; for layer 0 the table reports ON_INTERACTION_CACHE
		// mode.
		GeodatabaseFeatureServiceTable table = new GeodatabaseFeatureServiceTable(serviceUrl, alice, 0);
		assertEquals(Status.INITIALIZED, table.initialize());
		assertEquals(FeatureRequestMode.ON_INTERACTION_CACHE, table.getFeatureRequestMode());
		assertEquals("Observations", table.getTableName());

		QueryParameters query = new QueryParameters();
		query.setWhere("Status = 0");
		CompletableFuture<Object> answer = new CompletableFuture<Object>();
		// The answer arrives on the listener, and get waits at most 30 seconds for it.
		table.queryFeatures(query, listener(answer));
		List<String> names = new ArrayList<String>();
		for (Object feature : (FeatureResult) answer.get(30, TimeUnit.SECONDS))
			names.add((String) ((Feature) feature).getAttributeValue("Name"));
		assertEquals(Arrays.asList("Oak by the church", "Station sign"), names);
		// The features stay in the table's local geodatabase.
		assertEquals(2, table.getNumberOfFeatures());
	}

	@Test
	public void editsAreAppliedToTheService() throws Exception {
		// Layer 2 comes up in MANUAL_CACHE mode, so the table is filled explicitly through
		// populateFromService.
		GeodatabaseFeatureServiceTable table = new GeodatabaseFeatureServiceTable(serviceUrl, alice, 2);
		assertEquals(Status.INITIALIZED, table.initialize());
		assertEquals(FeatureRequestMode.MANUAL_CACHE, table.getFeatureRequestMode());
		QueryParameters all = new QueryParameters();
		all.setWhere("1=1");
		// populateFromService returns a Future of a polling job, which GeodatabaseSyncTest.await
		// finishes by advancing the clock.
		await(table.populateFromService(all, false, null));
		assertEquals(4, table.getNumberOfFeatures());

		// The new feature carries only the Inspector attribute and no geometry.
		long added = table.addFeature(table.createNewFeature(Collections.<String, Object> singletonMap("Inspector", "carol"),
				null));
		// Object ids 3 and 4 are among the four features just cached.
		table.updateFeature(3, Collections.<String, Object> singletonMap("Result", "Slats replaced"));
		table.deleteFeature(4);
		final CompletableFuture<Object> applied = new CompletableFuture<Object>();
		// applyEdits sends the pending adds, updates and deletes; its listener receives a
		// GeodatabaseFeatureServiceTableEditResult on success.
		table.applyEdits(listener(applied));
		assertTrue(applied.get(30, TimeUnit.SECONDS) instanceof GeodatabaseFeatureServiceTableEditResult);

		// A separate QueryTask on layer 2 reads the service directly, bypassing the table's cache.
		QueryTask service = new QueryTask(serviceUrl + "/2", alice);
		QueryParameters query = new QueryParameters();
		// The added and updated rows match, while deleted OBJECTID 4 must not come back, so
		// exactly two features are expected.
		query.setWhere("Inspector = 'carol' OR Result = 'Slats replaced' OR OBJECTID = 4");
		query.setOutFields(new String[] { "*" });
		assertEquals(2, service.execute(query).featureCount());
		// The added row now has the service's object id, and nothing is pending.
		assertEquals(0, table.getAddedFeaturesCount() + table.getUpdatedFeaturesCount() + table.getDeletedFeaturesCount());
	}

	@Test
	public void relatedRecordsComeFromTheService() throws Exception {
		GeodatabaseFeatureServiceTable observations = new GeodatabaseFeatureServiceTable(serviceUrl, alice, 0);
		observations.initialize();
		RelatedQueryParameters query = new RelatedQueryParameters();
		// Asks for the records related to object 1 through relationship 0.
		query.setObjectIds(new long[] { 1 });
		query.setRelationshipId(0);
		CompletableFuture<Object> answer = new CompletableFuture<Object>();
		observations.queryRelated(query, listener(answer));
		RelatedRecordsResultSet related = (RelatedRecordsResultSet) answer.get(30, TimeUnit.SECONDS);
		List<Object> inspectors = new ArrayList<Object>();
		for (RelatedRecordGroup group : related.getGroups())
			for (Graphic record : group.getRelatedRecords())
				inspectors.add(group.getObjectId() + ":" + record.getAttributeValue("Inspector"));
		assertEquals(Arrays.asList("1:alice", "1:bob"), inspectors);
	}

	/**
	 * Adapts a CallbackListener to a CompletableFuture: a result completes it normally, and an
	 * error completes it exceptionally, so get rethrows the failure wrapped in an
	 * ExecutionException. It is package-private so GeodatabaseSyncTest can reuse it.
	 */
	static <T> CallbackListener<T> listener(final CompletableFuture<Object> future) {
		return new CallbackListener<T>() {
			public void onCallback(T result) {
				future.complete(result);
			}

			public void onError(Throwable e) {
				future.completeExceptionally(e);
			}
		};
	}

	@Test
	public void tableOnAMissingLayerEndsErrored() {
		// The service has no layer 7, so initialize reports ERRORED instead of throwing.
		GeodatabaseFeatureServiceTable table = new GeodatabaseFeatureServiceTable(serviceUrl, alice, 7);
		assertEquals(Status.ERRORED, table.initialize());
		// The error text doubles as the assertion message, so a mismatch prints it.
		assertTrue(table.getInitializationError(), table.getInitializationError().startsWith("Invalid layer id 7."));
	}
}
