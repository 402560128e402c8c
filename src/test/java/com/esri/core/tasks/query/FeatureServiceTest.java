/*
 * Exercises queries, edits, attachments, geocoding and a service error against the Survey feature
 * service of a StubServer started once for the class. startServer loads a PKCS12 trust store and
 * hands it to UserCredentials before building the test account, so the store is in place before
 * any request. Queries go through the query helper, which always asks for every field. values
 * turns a result into a sorted list of one field's text, so the checks don't depend on feature
 * order. appliesAddsUpdatesAndDeletes runs its three edits in order on one new feature, and each
 * step relies on the object id that the add returned.
 */
package com.esri.core.tasks.query;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polygon;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.io.handler.ByteArrayHandler;
import com.esri.core.internal.io.handler.ServiceCredentials;
import com.esri.core.internal.tasks.ags.AttachmentAdd;
import com.esri.core.internal.tasks.ags.AttachmentParameter;
import com.esri.core.internal.tasks.ags.AttachmentQuery;
import com.esri.core.internal.tasks.ags.Editing;
import com.esri.core.internal.tasks.ags.EditingParameter;
import com.esri.core.io.EsriServiceException;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.AttachmentInfo;
import com.esri.core.map.Feature;
import com.esri.core.map.FeatureEditResult;
import com.esri.core.map.FeatureResult;
import com.esri.core.map.Graphic;
import com.esri.core.tasks.geocode.Locator;
import com.esri.core.tasks.geocode.LocatorGeocodeResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

/**
 * The feature service, attachment and geocode tasks against the server stand-in, signed in as a
 * user of its secured Survey service (token generated through the code's own token path).
 */
@RunWith(RobolectricTestRunner.class)
public class FeatureServiceTest {

	private static final SpatialReference WGS84 = SpatialReference.create(4326);

	private static StubServer server;
	private static String survey;
	private static UserCredentials alice;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.start(0);
		survey = server.url() + "/arcgis/rest/services/Survey/FeatureServer";
		// The trust store file is read from the build's target folder, so it must exist before the
		// class runs; it is then registered through a static call on UserCredentials.
		KeyStore trust = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream("target/stub-server/truststore.p12")) {
			trust.load(in, "changeit".toCharArray());
		}
		UserCredentials.setTrustStore(trust);
		alice = new UserCredentials();
		alice.setUserAccount("alice", "alice.pass1");
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/**
	 * Builds a query on one layer by index; for example, layer 0 gives the survey URL plus "/0". A
	 * null area sends the where clause alone. Otherwise the envelope is sent with WGS84 as its
	 * input reference, so its numbers are longitude and latitude in degrees.
	 */
	private static FeatureResult query(int layer, String where, Envelope area) throws Exception {
		QueryParameters query = new QueryParameters();
		query.setWhere(where);
		query.setOutFields(new String[] { "*" });
		if (area != null) {
			query.setGeometry(area);
			query.setInSpatialReference(WGS84);
		}
		return new QueryTask(survey + "/" + layer, alice).execute(query);
	}

	/**
	 * String.valueOf turns each value into text, so numbers such as OBJECTID can be compared with
	 * Long.toString, and an absent value shows as "null". Every item the result yields must be a
	 * Feature or the cast fails.
	 */
	private static List<String> values(FeatureResult result, String field) {
		List<String> values = new ArrayList<String>();
		for (Object feature : result)
			values.add(String.valueOf(((Feature) feature).getAttributeValue(field)));
		Collections.sort(values);
		return values;
	}

	@Test
	public void queriesByWhereClauseAndByGeometry() throws Exception {
		assertEquals(Arrays.asList("Oak by the church", "Willows in the park"),
				values(query(0, "Kind = 'tree'", null), "Name"));
		// The east of the town: the station sign, the lamp on Mill Street and the willows.
		assertEquals(Arrays.asList("Lamp on Mill Street", "Station sign", "Willows in the park"),
				values(query(0, "1=1", new Envelope(10.004, 49.995, 10.013, 50.001)), "Name"));
		// The where clause and geometry together keep only features matching both: of the two
		// trees, only the willows lie in the east box.
		assertEquals(Arrays.asList("Willows in the park"),
				values(query(0, "Kind = 'tree'", new Envelope(10.004, 49.995, 10.013, 50.001)), "Name"));
	}

	@Test
	public void aQueryKeepsNoMoreThanTheMaximumOfFeatures() throws Exception {
		// The service answers both trees; the first one it answers is kept.
		QueryParameters query = new QueryParameters();
		query.setWhere("Kind = 'tree'");
		query.setOutFields(new String[] { "*" });
		// The cap of 1 holds even though two trees match the where clause.
		query.setMaxFeatures(1);
		assertEquals(Arrays.asList("Oak by the church"), values(new QueryTask(survey + "/0", alice).execute(query), "Name"));
	}

	@Test
	public void appliesAddsUpdatesAndDeletes() throws Exception {
		// A square 0.001 degrees each way, about 72 m east-west and 111 m north-south at this
		// latitude.
		Polygon square = new Polygon();
		square.startPath(new Point(10.0, 49.996));
		square.lineTo(new Point(10.001, 49.996));
		square.lineTo(new Point(10.001, 49.997));
		square.lineTo(new Point(10.0, 49.997));
		square.closeAllPaths();
		Map<String, Object> attributes = new HashMap<String, Object>();
		attributes.put("Name", "Allotments");
		attributes.put("Use", "garden");
		EditingParameter add = new EditingParameter();
		add.setSpatialReference(WGS84);
		add.adds = new Feature[] { new Graphic(square, null, attributes) };
		// The result is indexed by kind of edit: this test reads adds at [0], deletes at [1] and
		// updates at [2].
		FeatureEditResult[][] added = new Editing(add, survey + "/1", alice).execute();
		assertEquals(1, added[0].length);
		assertTrue(added[0][0].isSuccess());
		// The object id comes from the service, and every later step finds the feature by it.
		long oid = added[0][0].getObjectId();
		assertEquals(Arrays.asList(Long.toString(oid)), values(query(1, "Name = 'Allotments'", null), "OBJECTID"));
		// The box from 10.0002 to 10.0008 and 49.9962 to 49.9968 lies wholly inside the square, so
		// a geometry query finds the new feature there.
		assertEquals(Arrays.asList("Allotments"),
				values(query(1, "1=1", new Envelope(10.0002, 49.9962, 10.0008, 49.9968)), "Name"));

		Map<String, Object> changed = new HashMap<String, Object>();
		changed.put("OBJECTID", oid);
		changed.put("Name", "Community allotments");
		EditingParameter update = new EditingParameter();
		// The update has no geometry and carries only OBJECTID and Name. The check below shows
		// that Use keeps its old value, garden, so fields left out are not cleared.
		update.updates = new Feature[] { new Graphic(null, null, changed) };
		FeatureEditResult[][] updated = new Editing(update, survey + "/1", alice).execute();
		assertTrue(updated[2][0].isSuccess());
		assertEquals(oid, updated[2][0].getObjectId());
		assertEquals(Arrays.asList("garden"), values(query(1, "Name = 'Community allotments'", null), "Use"));

		EditingParameter delete = new EditingParameter();
		delete.deletes = new long[] { oid };
		FeatureEditResult[][] deleted = new Editing(delete, survey + "/1", alice).execute();
		assertTrue(deleted[1][0].isSuccess());
		// A featureCount of 0 shows that the delete removed the row, not just that it reported
		// success.
		assertEquals(0, query(1, "OBJECTID = " + oid, null).featureCount());
	}

	@Test
	public void addsAnAttachmentAndFetchesIt() throws Exception {
		// The file holds 29 bytes of UTF-8 text, so its length and contents can be compared
		// exactly after the round trip.
		File photo = File.createTempFile("note", ".txt");
		Files.write(photo.toPath(), "The sign faces the wrong way.".getBytes(StandardCharsets.UTF_8));
		AttachmentParameter add = new AttachmentParameter();
		// Feature 3 of layer 0 must have no attachments beforehand, since the list below must hold
		// exactly one.
		add.setObjectId(3);
		add.setFile(photo, "sign.txt");
		add.setContentType("text/plain");
		FeatureEditResult result = new AttachmentAdd(add, survey + "/0", alice).execute();
		assertTrue(result.isSuccess());

		AttachmentParameter list = new AttachmentParameter();
		list.setObjectId(3);
		AttachmentInfo[] infos = new AttachmentQuery(list, survey + "/0", alice).execute();
		assertEquals(1, infos.length);
		// The add result's object id is the new attachment's id, which also forms the download URL
		// below.
		assertEquals(result.getObjectId(), infos[0].getId());
		assertEquals("sign.txt", infos[0].getName());
		assertEquals("text/plain", infos[0].getContentType());
		assertEquals(photo.length(), infos[0].getSize());

		// Attachment bytes are read from the path layer, feature, "attachments", id, with
		// credentials looked up for that URL and the test account.
		String url = survey + "/0/3/attachments/" + infos[0].getId();
		try (InputStream in = ByteArrayHandler.requestInputStream(url, null, ServiceCredentials.getInstance(url, alice))) {
			assertArrayEquals(Files.readAllBytes(photo.toPath()), in.readAllBytes());
		}
	}

	@Test
	public void geocodesAnAddress() throws Exception {
		// The locator is created without credentials, unlike the feature service tasks.
		Locator locator = Locator.createOnlineLocator(server.url() + "/arcgis/rest/services/World/GeocodeServer");
		Map<String, String> address = new HashMap<String, String>();
		address.put("SingleLine", "10 Station Road");
		// The "*" list asks for every output field, and locations come back in WGS84.
		List<LocatorGeocodeResult> results = locator.geocode(address, Arrays.asList("*"), WGS84);
		// The first result is taken as the best match.
		LocatorGeocodeResult best = results.get(0);
		assertTrue(best.getAddress(), best.getAddress().contains("10 Station Road"));
		// A tolerance of 1e-6 degrees is about 0.1 m on the ground.
		assertEquals(10.0043, best.getLocation().getX(), 1e-6);
		assertEquals(49.9965, best.getLocation().getY(), 1e-6);
	}

	@Test
	public void queryOnAMissingLayerFailsWithTheServiceError() throws Exception {
		try {
			// Layer 9 is not in the service, so the query must throw rather than return an empty
			// result.
			query(9, "1=1", null);
			fail();
		} catch (EsriServiceException e) {
			// getCode carries the code from the service's error answer.
			assertEquals(400, e.getCode());
			assertTrue(e.getMessage(), e.getMessage().startsWith("Invalid layer id 9."));
		}
	}
}
