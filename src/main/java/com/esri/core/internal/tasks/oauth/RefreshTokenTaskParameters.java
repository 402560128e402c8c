/*
 * Builds refresh request fields on top of the client id and secret: either a plain refresh-token
 * grant or an exchange that renews the refresh token itself.
 */
package com.esri.core.internal.tasks.oauth;

import java.util.Map;

/**
 * A class used to renew refresh token or get an access token with the refresh
 * token.
 */
public class RefreshTokenTaskParameters extends OAuthTaskParameters {

	private static final long serialVersionUID = 1L;

	private boolean mRenewRefreshToken;
	private String _refreshToken;

	public RefreshTokenTaskParameters(String secret, String appId, String refreshTokenToUse,
			boolean refreshTokenToRenew) {
		this.mRenewRefreshToken = refreshTokenToRenew;
		_clientSecret = secret;
		_clientId = appId;
		_refreshToken = refreshTokenToUse;
	}

	@Override
	public Map<String,String> generateRequestParams() {
		Map<String,String> params = super.generateRequestParams();

		// Renewal uses the exchange_refresh_token grant with the out-of-band redirect URI;
		// otherwise the refresh_token grant is sent, and both add refresh_token below.
		if (mRenewRefreshToken) {
			params.put("grant_type", "exchange_refresh_token");
			params.put("redirect_uri", "urn:ietf:wg:oauth:2.0:oob");
		} else {
			params.put("grant_type", "refresh_token");
		}

		params.put("refresh_token", _refreshToken);

		return params;
	}

	@Override
	public boolean validate() {
		// Valid only with both a client id and a non-empty refresh token; the secret stays
		// optional.
		if (!super.validate() 
				|| this.stringNullOrEmpty(_refreshToken)) {
			return false;
		}

		return true;
	}

}
