/*
 * Credentials for a server federated with a portal, built from a layer URL, a Portal and the
 * federated server's URL. The constructor copies the portal's user name, password and token
 * service URL onto itself, then by default fetches a token for the layer through
 * ServiceCredentials and HttpHandler.generateAndCacheToken and stores it here.
 * checkAndRefreshTokens repeats that once the token has expired, refreshing the portal token
 * first. Equality, hashing and custom serialization all use the same four values: layer URL,
 * server URL, portal credentials and portal URL.
 */
package com.esri.core.internal.io.handler;

import com.esri.core.io.UserCredentials;
import com.esri.core.io.UserCredentials.AuthenticationType;
import com.esri.core.portal.Portal;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * User credentials for federated Server.
 */
class FederatedUserCredentials extends UserCredentials {

	private static final long serialVersionUID = -2557709773935397308L;
	
	/**
	 * Must be non-null, since hashCode, equals and writeObject all call _portal.getUrl().
	 */
	Portal _portal;
	private String _federatedLayerURL;
	/**
	 * Held by reference to the portal's own credentials object, and the copy constructor shares it
	 * as well.
	 */
	private UserCredentials _federatingPortalCredentials;
	private String _federatedServerUrl;

	public FederatedUserCredentials(String webMapLayerURL, Portal portal, String hostname) {
		this(webMapLayerURL, portal, hostname, true);
	}

	/**
	 * The portal must be non-null. The user account and token service URL are set before
	 * validation because updateFederatedCredentials requests the token with a copy of this object.
	 */
	public FederatedUserCredentials(String webMapLayerURL, Portal portal, String hostname, boolean validate) {
		super();

		this._portal = portal;
		this._federatedLayerURL = webMapLayerURL;
		this._federatingPortalCredentials = portal.getCredentials();
		this._federatedServerUrl = hostname;

		setSetUpUrl(this._federatedServerUrl); // Hostname of the federated
												// server

		setAuthenticationType(AuthenticationType.TOKEN);
		// The account is copied only when the user name is non-blank after trimming and the
		// password is non-empty; a name of "  " or an empty password skips it.
		if ((_federatingPortalCredentials != null) && (_federatingPortalCredentials.getUserName() != null)
				&& (_federatingPortalCredentials.getUserName().trim().length() > 0)
				&& (_federatingPortalCredentials.getPassword() != null)
				&& (_federatingPortalCredentials.getPassword().length() > 0)) {
			this.setUserAccount(_federatingPortalCredentials.getUserName(), _federatingPortalCredentials.getPassword());
		}

		if (_federatingPortalCredentials != null) {
			// For OAuth2 portal credentials the token endpoint comes from the sharing URL, so
			// ".../sharing" becomes ".../sharing/generateToken"; other credentials pass their
			// token service URL through when it is non-null.
			if (_federatingPortalCredentials instanceof OAuth2Credentials) {
				OAuth2Credentials oAuthCredentials = (OAuth2Credentials) _federatingPortalCredentials;
				if (oAuthCredentials.getSharingUrl() != null)
					setTokenServiceUrl(oAuthCredentials.getSharingUrl() + "/generateToken");
			} else if (_federatingPortalCredentials.getTokenServiceUrl() != null) {
				setTokenServiceUrl(_federatingPortalCredentials.getTokenServiceUrl());
			}
		}
		// With validate false no token is requested here, and the first token is left for
		// checkAndRefreshTokens.
		if (validate) {
			this.updateFederatedCredentials();
		}
		
		// This fallback covers the case where the account was not copied, for example an empty
		// password, so the portal's user name is still carried over.
		if ((_federatingPortalCredentials != null) && (getUserName() == null || getUserName().trim().length() == 0)) {
			setUserName(_federatingPortalCredentials.getUserName());
		}
	}

	/**
	 * The four fields are copied by reference; the null check only guards these field copies.
	 */
	public FederatedUserCredentials(FederatedUserCredentials other) {
		super(other);
		
		if (other != null) {
			this._federatedLayerURL = other._federatedLayerURL;
			this._federatedServerUrl = other._federatedServerUrl;
			this._federatingPortalCredentials = other._federatingPortalCredentials;
			this._portal = other._portal;
		}
	}
	
	UserCredentials getFederatingPortalCredentials() {
		return _federatingPortalCredentials;
	}
	
	String getFederatedServerUrl() {
		return _federatedServerUrl;
	}
	
	/**
	 * updateFederatedCredentials uses this copy to request the federated token.
	 */
	public UserCredentials getCopy() {
		return new FederatedUserCredentials(this);
	}

	private void updateFederatingCredentials() {
		// Do this to update portal tokens which start off there
		UserCredentials userCredentials = _federatingPortalCredentials;
		ServiceCredentials sc = ServiceCredentials.getInstance(_portal.getUrl(), userCredentials);
		HttpHandler.generateAndCacheToken(sc, 1); // might need to refresh
													// token for portal
	}

	/**
	 * Returns null when ServiceCredentials.getInstance gives null; otherwise it copies the token,
	 * expiry, referer and token service URL from the generated credentials back onto this object.
	 */
	private String updateFederatedCredentials() {
		// This is the actual service
		UserCredentials userCredentials = getCopy();
		ServiceCredentials sc = ServiceCredentials.getInstance(_federatedLayerURL, userCredentials);
		String token = null;
		if (sc != null) {
			HttpHandler.generateAndCacheToken(sc, 2); // might need to refresh
														// token for federated
			UserCredentials userCredentials1 = sc.userCredentials;

			token = userCredentials1.getToken();
			setUserToken(token, userCredentials1.getTokenExpiry(), userCredentials1.getReferer());
			setTokenServiceUrl(userCredentials1.getTokenServiceUrl());
		}
		return token;
	}

	/**
	 * Hashes the portal's URL rather than the Portal object, which matches equals.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((_federatedLayerURL == null) ? 0 : _federatedLayerURL.hashCode());
		result = prime * result + ((_federatedServerUrl == null) ? 0 : _federatedServerUrl.hashCode());
		result = prime * result + ((_federatingPortalCredentials == null) ? 0 : _federatingPortalCredentials.hashCode());
		result = prime * result + ((_portal.getUrl() == null) ? 0 : _portal.getUrl().hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		FederatedUserCredentials other = (FederatedUserCredentials) obj;
		if (_federatedLayerURL == null) {
			if (other._federatedLayerURL != null)
				return false;
		} else if (!_federatedLayerURL.equals(other._federatedLayerURL))
			return false;
		if (_federatedServerUrl == null) {
			if (other._federatedServerUrl != null)
				return false;
		} else if (!_federatedServerUrl.equals(other._federatedServerUrl))
			return false;
		if (_federatingPortalCredentials == null) {
			if (other._federatingPortalCredentials != null)
				return false;
		} else if (!_federatingPortalCredentials.equals(other._federatingPortalCredentials))
			return false;
		if (_portal.getUrl() == null) {
			if (other._portal.getUrl() != null)
				return false;
		} else if (!_portal.getUrl().equals(other._portal.getUrl()))
			return false;
		return true;
	}

	/**
	 * Check and refresh tokens.
	 * 
	 * @return an updated token if it can be.
	 */
	synchronized String checkAndRefreshTokens() {
		String token = null;

		// Expiry is compared in epoch milliseconds. A null result means either the token has not
		// yet expired or no service credentials were found. The method is synchronized, so
		// concurrent callers on one instance run one refresh at a time.
		if (System.currentTimeMillis() >= this.getTokenExpiry()) {
			updateFederatingCredentials();
			token = updateFederatedCredentials();
		}
		return token;
	}

	/**
	 * Writes only these four values, in this order, without calling defaultWriteObject; the else
	 * branch in readObject must read them back in the same order.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.writeObject(_federatedLayerURL);
		out.writeObject(_federatedServerUrl);
		out.writeObject(_federatingPortalCredentials);
		out.writeObject(_portal.getUrl());
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		if(UserCredentials.isDefaultReadObject())
			in.defaultReadObject();	
		else{
			_federatedLayerURL = (String) in.readObject();
			_federatedServerUrl = (String) in.readObject();
			_federatingPortalCredentials = (UserCredentials) in.readObject();
			String portalHost = (String) in.readObject();
			// The Portal is not serialized; a new one is rebuilt from its URL and the portal
			// credentials.
			_portal = new Portal(portalHost, _federatingPortalCredentials);
		}
	}
}
