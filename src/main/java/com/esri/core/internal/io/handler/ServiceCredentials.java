/*
 * Pairs a UserCredentials with a normalized service URL. A layer URL is cut back to its
 * server-type root, and http becomes https when the credentials require SSL. Construction also
 * asks HttpHandler for the authentication type when the credentials have none, and generates and
 * caches a token for token-secured services. Static maps capped at ten entries record token
 * service URLs per service URL and hold a public credential cache. clearCachedCredentials empties
 * that cache along with HttpHandler's caches.
 */
package com.esri.core.internal.io.handler;

import android.net.Uri;

import com.esri.core.internal.util.UrlUtils;
import com.esri.core.io.EsriSecurityException;
import com.esri.core.io.UserCredentials;
import com.esri.core.io.UserCredentials.AuthenticationType;

import java.util.Collections;
import java.util.Locale;
import java.util.Map;

public class ServiceCredentials {

	/**
	 * lookupServiceURL checks these in this order, and the first one found in the URL decides the
	 * result.
	 */
	private static final String[] ServerType = { "/MapServer", "/FeatureServer",
			"/ImageServer" }; // Case-Sensitive

	/**
	 * Synchronized and keyed by the normalized service URL.
	 */
	private static final Map tokenServicesTable = Collections
			.synchronizedMap(new FixedSizeMap());

	public static final Map credentialCache = new FixedSizeMap();

	public final UserCredentials userCredentials;
	public String serviceURL;

	private ServiceCredentials(String serviceUrl,
			UserCredentials userCredentials) {
		this.userCredentials = userCredentials;
		StringBuilder sb = new StringBuilder(serviceUrl);
		verify(sb, this.userCredentials);
		this.serviceURL = sb.toString();
		setupCredential(this);
	}

	/**
	 * Returns null for a blank URL, for null or empty credentials, or when the credentials' setup
	 * URL is on another host. A null setup URL matches any service.
	 */
	public static ServiceCredentials getInstance(String serviceUrl,
			UserCredentials uc) {

		if (serviceUrl == null || serviceUrl.trim().isEmpty() || uc == null
				|| uc.isEmpty()) {
			return null;
		} else {
			if (uc.getSetUpUrl() == null
					|| areHostsEqual(serviceUrl, uc.getSetUpUrl())) {
				return new ServiceCredentials(serviceUrl, uc);
			}
		}
		return null;

	}

	private static boolean areHostsEqual(String a, String b) {
		String ua = getHost(a);
		String ub = getHost(b);
		boolean hostEq = ua.equals(ub);
		// Two different hosts still match when both end in .arcgis.com, compared
		// case-insensitively.
		if (!hostEq && isArcGISHost(a) && isArcGISHost(b)) {
			hostEq = true;
		}
		return hostEq;
	}

	private static boolean isArcGISHost(String url) {
		String host = Uri.parse(url).getHost();
		return host != null
				&& host.toLowerCase(Locale.US).endsWith(".arcgis.com");
	}

	private static String getHost(String url) {
		Uri uriA = Uri.parse(url);
		return UrlUtils.getPortalUrl(uriA);
	}

	public static void clearCachedCredentials() {
		credentialCache.clear();
		HttpHandler.clearAllCaches();
	}

	private static final void lookupServiceURL(StringBuilder serviceURL) {
		final String oldServiceURL = serviceURL.toString();
		for (String serverType : ServerType) {
			if (serviceURL.indexOf(serverType) == -1) {
				continue;
			}
			// Only a layer URL (server type followed by a layer id) is cut
			// back to the service URL.
			if (oldServiceURL.matches(".+" + serverType + "/\\d+.*") == false) {
				return;
			}
			int position = serviceURL.lastIndexOf(serverType);
			if (position > -1) {
				serviceURL.delete(position + serverType.length(),
						serviceURL.length());
				return;
			}
		}
	}

	private static final void changeToHTTPSIfNeeded(StringBuilder serviceURL,
			UserCredentials userCredentials) {
		if (userCredentials.isSSLRequired() == true
				&& serviceURL.indexOf("http:") == 0) {
			serviceURL.replace(0, 5, "https:");
		}
		// Any https URL switches the shared credentials to SSL-required, so later URLs that use
		// them are upgraded too.
		if (serviceURL.indexOf("https:") == 0) {
			userCredentials.setSSLRequired(true);
		}
	}

	public final String changeToHTTPSIfNeeded(final String urlString) {
		String url = urlString;
		if (url != null) {
			StringBuilder sb = new StringBuilder(url);
			changeToHTTPSIfNeeded(sb, this.userCredentials);
			url = sb.toString();
		}
		return url;
	}

	final void setSSLRequired(boolean flag) {
		this.userCredentials.setSSLRequired(flag);
		// Because an https service URL sets the flag back to true, passing false does not turn SSL
		// off for such a URL.
		StringBuilder sb = new StringBuilder(this.serviceURL);
		changeToHTTPSIfNeeded(sb, this.userCredentials);
		this.serviceURL = sb.toString();
	}

	private static final void verify(StringBuilder serviceURL,
			UserCredentials userCredentials) {
		ServiceCredentials.lookupServiceURL(serviceURL);
		ServiceCredentials.changeToHTTPSIfNeeded(serviceURL, userCredentials);
	}

	/**
	 * Setup users credentials for a service. All subsequent calls to Service
	 * endpoints will use this user credentials.
	 * 
	 * @param serviceCredentials
	 *            - service URL and user credentials.
	 */
	private static AuthenticationType setupCredential(
			ServiceCredentials serviceCredentials) {
		try {
			final UserCredentials userCredentials = serviceCredentials.userCredentials;
			final String serviceUrl = serviceCredentials.serviceURL;
			AuthenticationType authenticationType = userCredentials
					.getAuthenticationType();
			// Only credentials without an authentication type trigger a server lookup; a preset
			// type is returned unchanged.
			if (authenticationType == null) {
				authenticationType = HttpHandler
						.getServiceAuthenticationType(serviceUrl);
				if (authenticationType == AuthenticationType.CERTIFICATE) {
					throw new EsriSecurityException(-10006);
				}
				userCredentials.setAuthenticationType(authenticationType);

				if (authenticationType == AuthenticationType.TOKEN) {
					HttpHandler.generateAndCacheToken(serviceCredentials, 1);
				}
			}
			return authenticationType;
		} catch (Throwable t) {
			// Checked exceptions from HttpHandler therefore leave the constructor even though it
			// declares none.
			throw sneakyThrow(t);
		}
	}

	void setTokenServiceUrl(String tokenServiceUrl) {
		if (tokenServiceUrl != null) {
			this.userCredentials.setTokenServiceUrl(tokenServiceUrl);
			// Recording it under serviceURL lets later instances for the same service find it
			// through getTokenServiceUrl.
			tokenServicesTable.put(this.serviceURL, tokenServiceUrl);
		}
	}

	final String getTokenServiceUrl() {
		String urlFromUser = this.userCredentials.getTokenServiceUrl();
		String urlFromOurLookup = (String) tokenServicesTable
				.get(this.serviceURL);
		// user's tokenServiceUrl will always win if set.
		if (urlFromOurLookup != null && urlFromUser == null) {
			this.userCredentials.setTokenServiceUrl(urlFromOurLookup);
		}
		return this.userCredentials.getTokenServiceUrl();
	}

	// Rethrows any throwable, including checked ones, without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(
			Throwable thrown) throws T {
		// T is inferred as RuntimeException at the call site and the cast is unchecked, so the
		// original throwable is thrown unchanged. The return type only lets callers write throw.
		throw (T) thrown;
	}
}
