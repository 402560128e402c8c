package com.esri.core.internal.io.handler;

import com.esri.core.internal.tasks.TaskExecutor;
import com.esri.core.internal.tasks.oauth.Token;
import com.esri.core.internal.util.ArrayUtil;
import com.esri.core.io.UserCredentials;
import com.esri.core.portal.Portal;
import com.esri.core.portal.WebMapPopupResource;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Central location for credentials. Determines key for each credentials.
 * <p/>
 * Caches OAuth2 capable credentials for the portal and manages federated
 * credentials.
 * <p/>
 * The server connects to the portal for federated security credentials.
 * <p/>
 * Acquires the credentials or fails silently with whatever is present.
 */
public class IdentityManager {
	final static String ARCGIS_DOT_COM_PORTAL = "arcgis.com";

	private final Map _credentialsCache;
	private final Map _pendingCredentials;

	public IdentityManager() {
		_credentialsCache = new ConcurrentHashMap();
		_pendingCredentials = new HashMap();
	}

	/**
	 * Caches the credentials for the given url; federated credentials are
	 * keyed by the federated server url.
	 * 
	 * @param url
	 * @param oAuth2Credentials
	 */
	public void addCredentials(String url, UserCredentials oAuth2Credentials) {

		if (oAuth2Credentials == null || ArrayUtil.isEmptyString(url)) {
			return;
		}

		if (oAuth2Credentials instanceof FederatedUserCredentials) {
			_credentialsCache.put(getFederatedUrl(url), oAuth2Credentials);
		} else {
			_credentialsCache.put(url, oAuth2Credentials);
		}
	}

	public UserCredentials getCredentials(String url) throws InterruptedException, ExecutionException {
		UserCredentials oAuth2Credentials = null;

		if (ArrayUtil.isEmptyString(url)) {
			return oAuth2Credentials;
		}

		if (_credentialsCache.containsKey(url)) {
			oAuth2Credentials = (UserCredentials) _credentialsCache.get(url);
		} else {
			String federatedUrl = getFederatedUrl(url);
			if (!ArrayUtil.isEmptyString(federatedUrl)) {
				if (_credentialsCache.containsKey(federatedUrl)) {
					return (UserCredentials) _credentialsCache.get(federatedUrl);
				} else {
					synchronized (_pendingCredentials) {
						if (_pendingCredentials.containsKey(federatedUrl)) {
							oAuth2Credentials = getPendingFederatedCredentials(federatedUrl);
							if (oAuth2Credentials != null) {
								// update _credentialsCache
								_credentialsCache.put(federatedUrl, oAuth2Credentials);
							}
						}
					}
				}
			}
		}

		return oAuth2Credentials;
	}

	/**
	 * Returns true if the map has credentials.
	 * 
	 * @param url
	 * @return
	 */
	public boolean hasServiceCredentials(String url) {

		return !ArrayUtil.isEmptyString(url) && (_credentialsCache.containsKey(url) || _credentialsCache.containsKey(getFederatedUrl(url)));
	}

	/**
	 * Determine if we have a federated service and if this portal can provide
	 * credentials.
	 * 
	 * @param portal
	 * @param webMapLayer
	 */
	public void federatedServerCheck(final Portal portal, WebMapPopupResource webMapLayer) {

		if (webMapLayer.isFederated(portal.getUrl())) {

			final String url = webMapLayer.getUrl();
			String federatedUrl = getFederatedUrl(url);
			synchronized (_pendingCredentials) {
				if (!_pendingCredentials.containsKey(federatedUrl)) {
					Future<UserCredentials> userCredentials = TaskExecutor.pool.submit(new Callable<UserCredentials>() {
						@Override
						public UserCredentials call() {
							return createFederatedCredentials(portal, url);
						}
					});
					_pendingCredentials.put(federatedUrl, userCredentials);
				}
			}
		}
	}

	UserCredentials createFederatedCredentials(Portal portal, String url) {
		UserCredentials oAuth2Credentials = null;
		String federatedUrl = getFederatedUrl(url);
		// Connect to the REST API, try to get user credentials
		// If this is called more than once rapidly for a layer, the creation
		// will be heavy.
		synchronized (_credentialsCache) {
			if (_credentialsCache.containsKey(federatedUrl)) {
				oAuth2Credentials = (UserCredentials) _credentialsCache.get(federatedUrl);
			} else {
				if (portal.getCredentials() != null) {
					oAuth2Credentials = new FederatedUserCredentials(url, portal, federatedUrl);
					_credentialsCache.put(federatedUrl, oAuth2Credentials);
				}

			}
		}

		return oAuth2Credentials;
	}

	private UserCredentials getPendingFederatedCredentials(String federatedUrl) throws InterruptedException,
			ExecutionException {
		UserCredentials oAuth2Credentials = null;

		Future<UserCredentials> pendingCredential = (Future<UserCredentials>) _pendingCredentials.get(federatedUrl);

		if (pendingCredential != null) {
			oAuth2Credentials = pendingCredential.get();
		}
		return oAuth2Credentials;
	}

	/**
	 * Checks to see if both urls are the same domain.
	 * 
	 * @param url1
	 * @param url2
	 * @return
	 */
	public static boolean isSameDomain(String url1, String url2) {

		boolean isSameDomain = false;
		if (url1 != null && url2 != null) {
			URI uri1;
			try {
				uri1 = new URI(url1);
				URI uri2 = new URI(url2);
				String host1 = uri1.getHost();
				String host2 = uri2.getHost();
				if (host1 != null && host2 != null) {
					if (host1.equals(host2)) {
						return true;
					} 
					if (host1.toLowerCase().endsWith(ARCGIS_DOT_COM_PORTAL) && host2.toLowerCase().endsWith(ARCGIS_DOT_COM_PORTAL)) {
						return true;
					}

				}
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}

		}
		return isSameDomain;

	}

	/**
	 * 
	 * @param clientId
	 * @param clientSecret
	 * @param sharingUrl
	 * @param token
	 *            from a previous invocation.
	 * @return
	 */
	public static UserCredentials getOAuth2Credentials(String clientId, String clientSecret, String sharingUrl,
			Token token) {
		return new OAuth2Credentials(clientId, clientSecret, sharingUrl, token);
	}

	public static boolean isValidOAuthCredentials(UserCredentials oAuth2Credentials) {

		boolean isValid = (oAuth2Credentials != null && (oAuth2Credentials instanceof OAuth2Credentials));

		if (isValid) {
			isValid = ((OAuth2Credentials) oAuth2Credentials).validate();
		}

		return isValid;
	}

	private String getFederatedUrl(String webMapLayerURL) {
		String pathMatcher = ".*(/.*?rest/)";

		Pattern p = Pattern.compile(pathMatcher);
		Matcher m = p.matcher(webMapLayerURL);

		String match = "";
		while (m.find()) {
			match = m.group(1);
		}

		String hostname = webMapLayerURL.substring(0, webMapLayerURL.lastIndexOf(match));
		return hostname;
	}
}
