package com.esri.android.oauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.esri.core.io.UserCredentials;
import com.esri.core.map.CallbackListener;
import com.esri.core.portal.Portal;
import com.esri.core.portal.PortalTest;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

/**
 * OAuth sign-in in the view: the user signs in on the portal's page the view shows (the browser's
 * part is played by a form post), and the view turns the code it is sent on with into credentials.
 */
@RunWith(RobolectricTestRunner.class)
public class OAuthViewTest {

	private static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.start(0);
		UserCredentials.setTrustStore(PortalTest.trustStore());
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Shows the view, posts the form to the page it loads, and lets the view follow where that leads. */
	private static UserCredentials signIn(String form) throws Exception {
		final CompletableFuture<UserCredentials> done = new CompletableFuture<UserCredentials>();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		OAuthView view = new OAuthView(activity, server.url(), "stub-collector", new CallbackListener<UserCredentials>() {
			@Override
			public void onCallback(UserCredentials credentials) {
				done.complete(credentials);
			}

			@Override
			public void onError(Throwable e) {
				done.completeExceptionally(e);
			}
		});
		String page = shadowOf(view).getLastLoadedUrl();
		assertTrue(page, page.startsWith(server.url() + "/sharing/oauth2/authorize?client_id=stub-collector"));
		String redirect = PortalTest.signInPage(page, form);
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, redirect);
		return done.get(30, TimeUnit.SECONDS);
	}

	@Test
	public void signsInAndGivesCredentialsForThePortal() throws Exception {
		UserCredentials credentials = signIn("username=alice&password=alice.pass1");
		assertEquals("alice", credentials.getUserName());
		assertEquals("alice", new Portal(server.url(), credentials).fetchUser().getUsername());
	}

	@Test
	public void aCancelledSignInIsReported() throws Exception {
		try {
			signIn("cancel=Cancel");
		} catch (ExecutionException e) {
			assertTrue(e.getCause().getMessage(),
					e.getCause().getMessage().contains("Unable to retrieve authcode due to: The user denied the request"));
			return;
		}
		throw new AssertionError("signed in");
	}
}
