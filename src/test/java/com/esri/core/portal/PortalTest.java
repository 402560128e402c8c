/*
 * Signs in to the portal served by StubServer and checks the portal operations: portal info, users
 * and their groups, item and group search, item thumbnails and data, web maps, a refused password,
 * and OAuth sign-in with token refresh. One StubServer runs for the whole class, and its
 * certificate is installed as the client trust store before any test. OAuth goes through
 * signInWithOAuth, which starts doOAuthUserAuthenticate and plays the user's part in its callback.
 * signInPage posts the sign-in form to the authorization URL, and code takes the authorization
 * code from the redirect. A CompletableFuture carries the callback's result back to the test.
 */
package com.esri.core.portal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.esri.core.internal.io.handler.InteractiveSSLSocketFactory;
import com.esri.core.internal.io.handler.OAuth2Credentials;
import com.esri.core.io.EsriSecurityException;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.CallbackListener;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

/** The portal jobs against the server stand-in's portal: search, user, items, web maps, OAuth sign-in. */
@RunWith(RobolectricTestRunner.class)
public class PortalTest {

	/**
	 * The item id of the web map that the first test fetches, opens and lists layers from.
	 */
	private static final String SURVEY_MAP = "5e1f0000000000000000000000000001";

	/**
	 * Started once before all tests and stopped after the last one.
	 */
	private static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.start(0);
		// Set once for the class, so every HTTPS connection the client makes accepts the server's
		// certificate.
		UserCredentials.setTrustStore(trustStore());
	}

	/** The server stand-in's certificate. */
	public static KeyStore trustStore() throws Exception {
		// A PKCS12 store read from the target folder with its password, so the file has to exist
		// before the tests run.
		KeyStore trust = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream("target/stub-server/truststore.p12")) {
			trust.load(in, "changeit".toCharArray());
		}
		return trust;
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/**
	 * No request is made here; the password is first checked by whatever fetch follows.
	 */
	private static Portal signedIn(String user, String password) {
		UserCredentials credentials = new UserCredentials();
		credentials.setUserAccount(user, password);
		return new Portal(server.url(), credentials);
	}

	private static List<String> titles(PortalQueryResultSet results) {
		return titles(results.getResults());
	}

	/**
	 * Accepts PortalItem and PortalGroup results; anything else fails the cast.
	 */
	private static List<String> titles(List<?> results) {
		List<String> titles = new ArrayList<String>();
		for (Object result : results)
			titles.add(result instanceof PortalItem ? ((PortalItem) result).getTitle() : ((PortalGroup) result).getTitle());
		return titles;
	}

	@Test
	public void searchesItemsAndGroupsAndOpensAWebMap() throws Exception {
		Portal portal = signedIn("alice", "alice.pass1");
		PortalInfo info = portal.fetchPortalInfo();
		assertEquals("Millbrook Survey", info.getOrganizationName());
		assertEquals(server.url() + "/arcgis/rest/services/World/GeocodeServer",
				info.getHelperServices().getGeocodeServices().get(0).getUrl());
		PortalUser alice = portal.fetchUser();
		assertEquals("alice", alice.getUsername());
		assertEquals(Arrays.asList("Field Crew"), titles(alice.getGroups()));
		// newInstance with another user's name; only the name is checked.
		assertEquals("bob", PortalUser.newInstance(portal, "bob").getUsername());

		// Alice sees the shared survey map and the public ones, not Bob's private notes.
		List<String> maps = titles(portal.findItems(new PortalQueryParams("type:\"Web Map\"")));
		assertTrue(maps.toString(), maps.containsAll(Arrays.asList("Millbrook Survey", "Streets", "Imagery")));
		// Bob's private item is missing from Alice's results.
		assertTrue(maps.toString(), !maps.contains("Bob's Notes"));
		assertEquals(Arrays.asList("Field Crew"), titles(portal.findGroups(new PortalQueryParams("tags:Collector"))));

		PortalItem item = PortalItem.fetchItem(portal, SURVEY_MAP);
		byte[] thumbnail = item.fetchThumbnail();
		// The first four bytes are the PNG signature.
		assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G' }, Arrays.copyOf(thumbnail, 4));
		JsonNode data;
		// The data stream is closed once it has been read.
		try (InputStream in = item.fetchData()) {
			data = new ObjectMapper().readTree(in);
		}
		assertEquals("Areas", data.path("operationalLayers").path(0).path("title").asText());

		WebMap map = WebMap.newInstance(SURVEY_MAP, portal);
		List<String> layers = new ArrayList<String>();
		for (Object layer : map.getOperationalLayers())
			layers.add(((WebMapLayer) layer).getTitle());
		// The operational layers keep the web map's order.
		assertEquals(Arrays.asList("Areas", "Observations", "Paths", "Tracks"), layers);
		assertEquals("Inspections", ((WebMapTable) map.getTables().get(0)).getTitle());
	}

	@Test
	public void aWrongPasswordIsRefused() throws Exception {
		try {
			signedIn("alice", "wrong").fetchUser();
			fail();
		} catch (Exception e) {
			assertTrue(e.toString(), e instanceof EsriSecurityException);
			assertTrue(e.getMessage(), e.getMessage().contains("Invalid username or password"));
		}
	}

	/** The user's part of OAuth sign-in: the browser posts a form to the sign-in page; where it is sent on. */
	public static String signInPage(String authorizationUrl, String form) {
		try {
			// The client gets https backed by the trust store and plain http, each on its default
			// port when the URL gives none.
			SchemeRegistry schemes = new SchemeRegistry();
			schemes.register(new Scheme("https", new InteractiveSSLSocketFactory(null, null, trustStore()), 443));
			schemes.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			BasicHttpParams params = new BasicHttpParams();
			HttpPost page = new HttpPost(authorizationUrl);
			page.setEntity(new StringEntity(form));
			page.setHeader("Content-Type", "application/x-www-form-urlencoded");
			// A fresh client with a single connection makes the one post. The 302 is the answer
			// checked, and its Location is where the browser would go next.
			HttpResponse signedIn = new DefaultHttpClient(new SingleClientConnManager(params, schemes), params).execute(page);
			assertEquals(302, signedIn.getStatusLine().getStatusCode());
			return signedIn.getFirstHeader("Location").getValue();
		} catch (Exception e) {
			// Any failure becomes an AssertionError, so callers need not handle checked
			// exceptions.
			throw new AssertionError(e);
		}
	}

	private static String code(String redirect) {
		// The code runs up to the next '&' or the end. A redirect without one fails the test with
		// the redirect as the message.
		Matcher code = Pattern.compile("code=([^&]+)").matcher(redirect);
		assertTrue(redirect, code.find());
		return code.group(1);
	}

	private static Portal signInWithOAuth(String code) throws Exception {
		// Bridges the callback: onCallback completes it with the portal and onError with the
		// exception, which get rethrows wrapped in an ExecutionException.
		CompletableFuture<Portal> done = new CompletableFuture<Portal>();
		// OAuth credentials serve the https URLs of their portal.
		new Portal(server.url().replace("http:", "https:"), null).doOAuthUserAuthenticate(null, "stub-collector",
				url -> code != null ? code : code(signInPage(url, "username=alice&password=alice.pass1")), new CallbackListener<Portal>() {
					@Override
					public void onCallback(Portal portal) {
						done.complete(portal);
					}

					@Override
					public void onError(Throwable e) {
						done.completeExceptionally(e);
					}
				});
		// Waits at most 30 seconds, then throws TimeoutException.
		return done.get(30, TimeUnit.SECONDS);
	}

	@Test
	public void signsInWithOAuthAndRefreshesTheToken() throws Exception {
		Portal portal = signInWithOAuth(null);
		OAuth2Credentials credentials = (OAuth2Credentials) portal.getCredentials();
		// The user name comes from the OAuth sign-in, not from credentials set up front.
		assertEquals("alice", credentials.getUserName());
		assertEquals("Millbrook Survey", titles(portal.findItems(new PortalQueryParams("owner:alice AND type:\"Web Map\"")))
				.get(0));
		String first = credentials.getToken();
		// Refreshing yields a different token, and a new portal given the same credentials is
		// still signed in as Alice.
		credentials.refreshToken();
		assertNotEquals(first, credentials.getToken());
		assertEquals("alice", new Portal(server.url().replace("http:", "https:"), credentials).fetchUser().getUsername());

		try {
			// The server refuses a code it never issued, and the refusal arrives through onError.
			signInWithOAuth("forged");
			fail();
		} catch (java.util.concurrent.ExecutionException e) {
			assertTrue(e.getCause().getMessage(), e.getCause().getMessage().contains("Invalid authorization code"));
		}
	}
}
