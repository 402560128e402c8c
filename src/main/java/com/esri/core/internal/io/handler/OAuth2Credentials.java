/*
 * Keeps OAuth 2 client credentials and a refresh token on top of token-based UserCredentials, and
 * renews the access token through RefreshTokenTask. The constructor takes the username, SSL flag
 * and access token from a Token. It sets the token service URL to the sharing URL plus
 * "/oauth2/token" and sets the authentication type to TOKEN. Each refresh sends the client id,
 * secret and current refresh token to that URL. It then stores the returned access token with an
 * absolute expiry time.
 */
package com.esri.core.internal.io.handler;

import com.esri.core.internal.tasks.oauth.RefreshTokenTask;
import com.esri.core.internal.tasks.oauth.RefreshTokenTaskParameters;
import com.esri.core.internal.tasks.oauth.Token;
import com.esri.core.internal.util.StringUtil;
import com.esri.core.io.RefreshTokenRenewable;
import com.esri.core.io.UserCredentials;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class OAuth2Credentials extends UserCredentials implements
		RefreshTokenRenewable {

	private static final long serialVersionUID = -7227655920354860919L;
	private String _clientId;
	private String _clientSecret;
	private String _refreshToken;
	private String _deviceId;
	private String _sharingUrl;

	public OAuth2Credentials(String sharing, String clientSecret,
			String clientId, Token oauthToken) {
		this._clientSecret = clientSecret;
		this._clientId = clientId;
		this._refreshToken = oauthToken.getRefreshToken();
		this._deviceId = oauthToken.getDeviceId();
		this._sharingUrl = sharing;

		this.setSetUpUrl(sharing);
		this.setUserName(oauthToken.getUsername());
		this.setSSLRequired(oauthToken.isAllSSL());
		// Expiry is the current time plus expiresIn seconds in milliseconds, so an expiresIn of
		// 1800 sets it 1,800,000 ms ahead.
		this.setUserToken(oauthToken.getAccessToken(),
				System.currentTimeMillis() + oauthToken.getExpiresIn() * 1000,
				this._clientId);

		this.setTokenServiceUrl(sharing + "/oauth2/token");
		this.setAuthenticationType(AuthenticationType.TOKEN);
	}

	public String getClientSecret() {
		return this._clientSecret;
	}

	public String getClientId() {
		return this._clientId;
	}

	public String getRefreshToken() {
		return this._refreshToken;
	}

	public String getDeviceId() {
		return this._deviceId;
	}

	public String getSharingUrl() {
		return _sharingUrl;
	}

	public OAuth2Credentials(OAuth2Credentials that) {
		super(that);

		// When that is null, the five OAuth fields here stay null.
		if (that != null) {
			this._clientId = that._clientId;
			this._clientSecret = that._clientSecret;
			this._refreshToken = that._refreshToken;
			this._deviceId = that._deviceId;
			this._sharingUrl = that._sharingUrl;
		}
	}

	@Override
	public UserCredentials getCopy() {
		return new OAuth2Credentials(this);
	}

	public void refreshToken() {
		refreshToken(false);
	}

	/**
	 * renewRefresh is passed on to the task parameters: refreshToken passes false and
	 * renewRefreshToken passes true.
	 */
	private void refreshToken(boolean renewRefresh) {
		RefreshTokenTaskParameters refreshTokenParams = new RefreshTokenTaskParameters(
				this._clientSecret, this._clientId, this._refreshToken, renewRefresh);

		RefreshTokenTask refreshTokenTask = new RefreshTokenTask(
				refreshTokenParams, getTokenServiceUrl());
		Token oauthToken = refreshTokenTask.execute();

		String newRefreshToken = oauthToken.getRefreshToken();
		// A missing or empty refresh token in the response keeps the stored one.
		if (newRefreshToken != null && !newRefreshToken.isEmpty()) {
			this._refreshToken = newRefreshToken;
		}

		this.setUserToken(oauthToken.getAccessToken(),
				System.currentTimeMillis() + oauthToken.getExpiresIn() * 1000,
				this._clientId);
	}

	@Override
	public void renewRefreshToken() {
		refreshToken(true);
	}

	/**
	 * Needs a non-empty client id, access token and refresh token. The client secret is not
	 * checked.
	 */
	public boolean validate() {
		return StringUtil.isNotEmpty(this._clientId)
				&& StringUtil.isNotEmpty(getToken())
				&& StringUtil.isNotEmpty(this._refreshToken);
	}

	@Override
	public boolean isEmpty() {
		return !validate();
	}

	/**
	 * Writes only these five fields, in this order, and readObject reads them back in the same
	 * order.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {

		out.writeObject(_clientId);
		out.writeObject(_clientSecret);
		out.writeObject(_deviceId);
		out.writeObject(_refreshToken);
		out.writeObject(_sharingUrl);

	}

	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		// When the base class asks for default deserialization, defaultReadObject restores the
		// fields instead of the custom order.
		if (UserCredentials.isDefaultReadObject()) {
			in.defaultReadObject();
		} else {
			_clientId = (String) in.readObject();
			_clientSecret = (String) in.readObject();
			_deviceId = (String) in.readObject();
			_refreshToken = (String) in.readObject();
			_sharingUrl = (String) in.readObject();
		}
	}
}
