/*
 * Runs JsonHandler requests against a JDK HttpServer started fresh on a loopback port for each
 * test. Its contexts act as a secured map service, the token endpoints and failing services.
 * Handlers record what the client sent (token form fields, the token on each request, cookies,
 * Authorization headers) into lists that the tests then assert on. validToken links the token
 * endpoint to the secured service, since only the last token issued is accepted. Some tests add or
 * remove contexts before their requests, and the HTTPS and second-server tests stop their own
 * servers in finally blocks.
 */
package com.esri.core.internal.io.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.esri.core.internal.tasks.ogc.wms.GetCapabilities;
import com.esri.core.internal.tasks.ogc.wms.GetCapabilitiesParameters;
import com.esri.core.io.EsriServiceException;
import com.esri.core.io.UserCredentials;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Authenticator;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.codehaus.jackson.JsonParser;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

/**
 * Requests through JsonHandler against a small ArcGIS Server stand-in on 127.0.0.1: a secured map
 * service that asks for a token, the rest/info and generateToken endpoints, and a service that
 * answers with an error object.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonHandlerTest {

	/**
	 * Replaced before each test, so contexts a test adds or removes never carry over to the next.
	 */
	private HttpServer server;
	private String base;
	/**
	 * Set by generateToken each time it issues a token. A test may overwrite it to make the
	 * client's current token be refused.
	 */
	private String validToken;
	/**
	 * Holds the decoded form body of each token request, in order. Its size numbers the issued
	 * tokens: token1, token2 and so on.
	 */
	private final List<Map<String, String>> tokenRequests = new ArrayList<Map<String, String>>();
	/**
	 * Holds the token query parameter of every Parcels request, null when there was none.
	 */
	private final List<String> tokensSeen = new ArrayList<String>();

	@Before
	public void startServer() throws IOException {
		// Port 0 lets the system pick a free port, which is read back just after to build base.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/arcgis";
		// Reports token security and points the client at this server's generateToken URL, which
		// is how the client finds where to ask for a token.
		server.createContext("/arcgis/rest/info", ex -> answer(ex,
				"{\"currentVersion\":10.3,\"authInfo\":{\"isTokenBasedSecurity\":true,\"tokenServicesUrl\":\""
						+ base + "/tokens/generateToken\"}}"));
		// Issues a new token per request, valid for an hour from now in milliseconds, so the
		// client has no reason to treat it as expired during the test.
		server.createContext("/arcgis/tokens/generateToken", ex -> {
			tokenRequests.add(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			validToken = "token" + tokenRequests.size();
			answer(ex, "{\"token\":\"" + validToken + "\",\"expires\":" + (System.currentTimeMillis() + 3600000)
					+ ",\"ssl\":false}");
		});
		// No token gives 499, the last issued token gives the service, and any other token gives
		// 498. All of them come back with HTTP 200, because answer always sends that status.
		server.createContext("/arcgis/rest/services/Parcels/MapServer", ex -> {
			String token = form(ex.getRequestURI().getRawQuery()).get("token");
			tokensSeen.add(token);
			answer(ex, token == null ? "{\"error\":{\"code\":499,\"message\":\"Token Required\",\"details\":[]}}"
					: token.equals(validToken) ? "{\"name\":\"Parcels\"}"
							: "{\"error\":{\"code\":498,\"message\":\"Invalid token.\",\"details\":[]}}");
		});
		server.createContext("/arcgis/rest/services/Broken/MapServer", ex -> answer(ex,
				"{\"error\":{\"code\":400,\"message\":\"Unable to complete operation.\",\"details\":[\"Invalid layer\"]}}"));
		server.start();
	}

	@After
	public void stopServer() {
		// Stops at once, without waiting for open exchanges to finish.
		server.stop(0);
	}

	@Test
	public void signsInWithAToken() throws Exception {
		UserCredentials credentials = new UserCredentials();
		credentials.setUserAccount("surveyor", "secret");
		String url = base + "/rest/services/Parcels/MapServer";
		// Ties the account to the service URL, and the handler uses it when the service asks for a
		// token.
		ServiceCredentials serviceCredentials = ServiceCredentials.getInstance(url, credentials);

		// The service asks for a token: one is generated with the account and the request retried.
		assertEquals("Parcels", name(JsonHandler.request(url, null, serviceCredentials)));
		assertEquals(1, tokenRequests.size());
		assertEquals("surveyor", tokenRequests.get(0).get("username"));
		assertEquals("secret", tokenRequests.get(0).get("password"));
		// The generated token is written back into the UserCredentials object.
		assertEquals("token1", credentials.getToken());

		// The token is reused.
		assertEquals("Parcels", name(JsonHandler.request(url, null, serviceCredentials)));
		assertEquals(1, tokenRequests.size());
		assertEquals("token1", last(tokensSeen));

		// Once the server refuses it (498), a new one is generated and the request retried.
		validToken = "expired";
		// validToken is now "expired", so token1 gets 498. The handler then asks for token2, which
		// the endpoint makes valid, and the retry succeeds with it.
		assertEquals("Parcels", name(JsonHandler.request(url, null, serviceCredentials)));
		assertEquals(2, tokenRequests.size());
		assertEquals("token2", last(tokensSeen));
	}

	@Test
	public void withoutAnInfoOperationTheTokenComesFromTheTokensEndpoint() throws Exception {
		// With no context for rest/info, the server answers that path with 404.
		server.removeContext("/arcgis/rest/info");
		// HttpServer routes each request to the context with the longest matching path prefix, so
		// this one gets token requests under /arcgis/tokens other than generateToken.
		server.createContext("/arcgis/tokens", ex -> {
			tokenRequests.add(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			validToken = "plain" + tokenRequests.size();
			// The answer is the bare token, not JSON, so the client has to accept a plain-text
			// reply from this endpoint.
			answer(ex, validToken);
		});
		UserCredentials credentials = new UserCredentials();
		credentials.setUserAccount("surveyor", "secret");
		String url = base + "/rest/services/Parcels/MapServer";

		assertEquals("Parcels", name(JsonHandler.request(url, null, ServiceCredentials.getInstance(url, credentials))));
		// The form asks with request=gettoken and the same account.
		assertEquals("gettoken", tokenRequests.get(0).get("request"));
		assertEquals("surveyor", tokenRequests.get(0).get("username"));
	}

	@Test
	public void anInfoOperationForbiddenOverHttpsFallsBackToTheTokensEndpoint() throws Exception {
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// the server stand-in's certificate, which also makes its trust store
		https.setHttpsConfigurator(new HttpsConfigurator(StubServer.sslContext()));
		// The trust store holds the certificate configured above. UserCredentials.setTrustStore
		// below makes the client accept it.
		KeyStore trust = KeyStore.getInstance("PKCS12");
		try (InputStream t = new FileInputStream("target/stub-server/truststore.p12")) {
			trust.load(t, "changeit".toCharArray());
		}
		// The info operation refuses with a 403 error object, sent inside an HTTP 200.
		https.createContext("/arcgis/rest/info", ex -> answer(ex,
				"{\"error\":{\"code\":403,\"message\":\"Forbidden\",\"details\":[]}}"));
		https.createContext("/arcgis/tokens", ex -> {
			// The posted form is read to its end but not checked, and plain1 is the token sent
			// back.
			ex.getRequestBody().readAllBytes();
			answer(ex, "plain1");
		});
		https.start();
		try {
			UserCredentials.setTrustStore(trust);
			UserCredentials credentials = new UserCredentials();
			credentials.setUserAccount("surveyor", "secret");
			// The authentication type is set to TOKEN directly instead of being discovered.
			credentials.setAuthenticationType(UserCredentials.AuthenticationType.TOKEN);
			ServiceCredentials serviceCredentials = ServiceCredentials.getInstance(
					"https://127.0.0.1:" + https.getAddress().getPort() + "/arcgis/rest/services/Parcels/MapServer", credentials);

			// Already on https, the 403 is not taken for a request to switch to it.
			assertEquals("plain1", HttpHandler.generateAndCacheToken(serviceCredentials, 1));
		} finally {
			// Stopped in finally, so a failed assertion does not leave the server running.
			https.stop(0);
		}
	}

	@Test
	public void serverErrorObjectThrowsServiceException() {
		try {
			// Broken always answers with an error object, so the call has to throw.
			JsonHandler.request(base + "/rest/services/Broken/MapServer", null);
			fail();
		} catch (EsriServiceException e) {
			assertEquals(400, e.getCode());
			// The message is the server message followed by each detail on its own line, with a
			// trailing newline as in EsriServiceExceptionTest, hence startsWith.
			assertTrue(e.getMessage().startsWith("Unable to complete operation.\nInvalid layer"));
		}
	}

	@Test
	public void capabilitiesRequestsAnsweredWithAServerErrorEachFailAndFreeTheirConnection() throws Exception {
		// Answers a real HTTP 500 with a plain-text body, unlike the error objects elsewhere,
		// which are sent with 200.
		server.createContext("/arcgis/services/Down/MapServer/WMSServer", ex -> {
			byte[] body = "Service unavailable".getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(500, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		// The client keeps two connections to a server, so a third request waits for one of them.
		Future<List<Integer>> codes = Executors.newSingleThreadExecutor().submit(() -> {
			// Runs on its own thread, so a request stuck waiting for a connection shows up as a
			// timeout below instead of hanging the test.
			List<Integer> seen = new ArrayList<Integer>();
			for (int i = 0; i < 3; i++)
				try {
					new GetCapabilities(new GetCapabilitiesParameters(), base + "/services/Down/MapServer/WMSServer", null)
							.execute();
				} catch (EsriServiceException e) {
					// Each failed request has to surface as an EsriServiceException carrying the
					// HTTP status.
					seen.add(e.getCode());
				}
			return seen;
		});
		// Three 500s within 20 seconds show that each failed request gave back its connection,
		// since the third request needs one of the two.
		assertEquals(Arrays.asList(500, 500, 500), codes.get(20, TimeUnit.SECONDS));
	}

	@Test
	public void sendsTheStoredAuthCookie() throws Exception {
		List<String> cookies = new ArrayList<String>();
		server.createContext("/arcgis/rest/services/Signed/MapServer", ex -> {
			cookies.add(ex.getRequestHeaders().getFirst("Cookie"));
			answer(ex, "{\"name\":\"Signed\"}");
		});
		String url = base + "/rest/services/Signed/MapServer";
		HttpHandler.clearCookies(); // sets up the shared client and its cookie store
		// The default CookieHandler is cast to the CookieManager that clearCookies set up.
		CookieStore store = ((CookieManager) CookieHandler.getDefault()).getCookieStore();
		// The cookie is stored for the service URL, as a signed-in session would leave it.
		store.add(URI.create(url), new HttpCookie("esri_auth", "signed-in"));
		try {
			assertEquals("Signed", name(JsonHandler.request(url, null)));
		} finally {
			// Emptied in finally because the default cookie handler is shared across the JVM.
			store.removeAll();
		}
		// The server saw exactly the stored cookie on the request.
		assertEquals("esri_auth=signed-in", cookies.get(0));
	}

	@Test
	public void httpCredentialsAnswerOnlyTheServerTheyWereSetFor() throws Exception {
		List<String> authorizations = new ArrayList<String>();
		// Records the Authorization header of each request. Without one it answers 401 with a
		// Basic challenge, and with one it answers {}.
		com.sun.net.httpserver.HttpHandler challenge = ex -> {
			authorizations.add(ex.getRequestHeaders().getFirst("Authorization"));
			if (ex.getRequestHeaders().getFirst("Authorization") == null) {
				ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"site\"");
				ex.sendResponseHeaders(401, -1);
				ex.close();
			} else
				answer(ex, "{}");
		};
		// Reads the multipart body so the exchange can complete before answering.
		server.createContext("/arcgis/rest/services/Secured/FeatureServer/0/addAttachment", ex -> {
			ex.getRequestBody().readAllBytes();
			answer(ex, "{\"name\":\"Secured\"}");
		});
		server.createContext("/arcgis/rest/services/Secured/FeatureServer/0/attachments", challenge);
		// A second server, on another port, that issues the same challenge.
		HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		other.createContext("/", challenge);
		other.start();
		try {
			UserCredentials credentials = new UserCredentials();
			credentials.setUserAccount("surveyor", "secret");
			credentials.setAuthenticationType(UserCredentials.AuthenticationType.HTTP);
			String url = base + "/rest/services/Secured/FeatureServer";
			// Posting with HTTP credentials registers them for this server. The plain connections
			// below then show where they are offered.
			assertEquals("Secured", name(JsonHandler.post(url + "/0/addAttachment", new MultipartFileForHttpURLConnection(
					new ByteArrayInputStream(new byte[] { 1 }), "a.jpg", "attachment", "image/jpeg"), 1,
					ServiceCredentials.getInstance(url, credentials))));

			// The service's server gets the account when it asks; another server does not.
			assertEquals(200, ((HttpURLConnection) new URL(url + "/0/attachments").openConnection()).getResponseCode());
			// Basic credentials are the Base64 of user:password.
			assertEquals("Basic " + Base64.getEncoder().encodeToString("surveyor:secret".getBytes(StandardCharsets.UTF_8)),
					authorizations.get(1));
			authorizations.clear();
			// The other server, on the same host but another port, gets no answer to its
			// challenge: there is one request without Authorization, and the 401 stands.
			assertEquals(401, ((HttpURLConnection) new URL("http://127.0.0.1:" + other.getAddress().getPort() + "/")
					.openConnection()).getResponseCode());
			assertEquals(Arrays.asList((String) null), authorizations);
		} finally {
			other.stop(0);
			// Cleared so the registered account does not answer challenges in other tests.
			Authenticator.setDefault(null);
		}
	}

	/**
	 * Expects a parser already on the object's opening brace. The first nextToken reaches the
	 * first field name, which must be name, and the second reaches its value.
	 */
	private static String name(JsonParser parser) throws IOException {
		parser.nextToken();
		assertEquals("name", parser.getCurrentName());
		parser.nextToken();
		return parser.getText();
	}

	/**
	 * Fails on an empty list.
	 */
	private static String last(List<String> list) {
		return list.get(list.size() - 1);
	}

	/**
	 * Splits a query or form body into decoded name/value pairs. Null gives an empty map, and a
	 * pair with no '=' maps to an empty string. The limit of 2 keeps any later '=' in the value,
	 * and a repeated name keeps its last value.
	 */
	private static Map<String, String> form(String query) throws IOException {
		Map<String, String> values = new HashMap<String, String>();
		if (query != null)
			for (String pair : query.split("&")) {
				String[] kv = pair.split("=", 2);
				values.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
		return values;
	}

	/**
	 * Always sends status 200 with the exact body length and closes the exchange, so service
	 * errors reach the client only through the JSON body.
	 */
	private static void answer(HttpExchange exchange, String json) throws IOException {
		byte[] body = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
