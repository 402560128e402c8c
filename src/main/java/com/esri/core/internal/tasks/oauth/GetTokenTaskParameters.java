/*
 * Holds the inputs for one of three OAuth token grants and turns them into request fields. The
 * constructor used fixes the AuthType: a code, secret and id give a user grant, a secret and id an
 * application grant, and an id alone device registration. generateRequestParams and validate build
 * on the client fields from OAuthTaskParameters according to that type, and static helpers build
 * the browser authorization URL that yields the code.
 */
package com.esri.core.internal.tasks.oauth;

import java.util.Map;

/**
 * Generate input params for a taskInput
 */
public class GetTokenTaskParameters extends OAuthTaskParameters {

    private static final long serialVersionUID = 1L;

    /**
     * Set by every constructor, so the switches below never see null.
     */
    private AuthType _authType;
    private String _authorizationCode;
    private String _redirectUri;
    private static final String AUTH_URL_FORMAT = "%s/oauth2/authorize?client_id=%s&response_type=code&redirect_uri=%s";

    public GetTokenTaskParameters(String authorizationCode, String appSecret, String appId, String redirectUri) {
        _authorizationCode = authorizationCode;
        _clientSecret = appSecret;
        _clientId = appId;
        // A null or empty redirect URI falls back to the out-of-band URN, the same default
        // getAuthorizationUrl uses.
        _redirectUri = (redirectUri == null || redirectUri.isEmpty()) ? "urn:ietf:wg:oauth:2.0:oob" : redirectUri;
        _authType = AuthType.USER;
    }

    public GetTokenTaskParameters(String authorizationCode, String appSecret, String appId) {
        this(authorizationCode, appSecret, appId, null);
    }

    public GetTokenTaskParameters(String appSecret, String appId) {
        _clientSecret = appSecret;
        _clientId = appId;
        _authType = AuthType.APPLICATION;
    }

    public GetTokenTaskParameters(String appId) {
        _clientId = appId;
        _authType = AuthType.DEVICE;
    }

    @Override
    public Map<String, String> generateRequestParams() {
        Map<String, String> params = super.generateRequestParams();
        switch (this._authType) {
        case USER:
            // For example, code "c", appId "a", no secret and no redirect give client_id=a,
            // grant_type=authorization_code, code=c, redirect_uri=urn:ietf:wg:oauth:2.0:oob.
            params.put("grant_type", "authorization_code");
            params.put("code", _authorizationCode);
            params.put("redirect_uri", _redirectUri);
            break;
        case APPLICATION:
            params.put("grant_type", "client_credentials");
            break;
        case DEVICE:
            params.put("grant_type", "device");
            break;
        }

        return params;
    }

    @Override
    public boolean validate() {
        boolean v = super.validate();
        if (v) {
            switch (this._authType) {
            // Device registration needs only the client id already checked by the superclass.
            case DEVICE:
                break;
            default:
                // Fails only when both code and secret are empty: a user grant with a code but no
                // secret passes, while an application grant has no code and so needs its secret.
                if (this.stringNullOrEmpty(_authorizationCode) && this.stringNullOrEmpty(_clientSecret)) {
                    v = false;
                }
                break;
            }
        }

        return v;
    }

    public boolean isRegisterDevice() {
        return _authType == AuthType.DEVICE;
    }

    /**
     * @param registeredAppUrl
     *            the portal URL
     * @param appId
     *            the OAuth client id
     * @return the authorization URL using the out-of-band redirect URI
     */
    public static String getAuthorizationUrl(String registeredAppUrl, String appId) {
        return getAuthorizationUrl(registeredAppUrl, appId, null);
    }

    /**
     * @param registeredAppUrl
     *            the portal URL
     * @param appId
     *            the OAuth client id
     * @param redirectUri
     *            the redirect URI, or null/empty for the out-of-band URI
     * @return the authorization URL
     */
    public static String getAuthorizationUrl(String registeredAppUrl, String appId, String redirectUri) {
        return String.format(AUTH_URL_FORMAT, makeHttps(registeredAppUrl), appId,
                redirectUri == null || redirectUri.isEmpty() ? "urn:ietf:wg:oauth:2.0:oob" : redirectUri);
    }
    
    private static String makeHttps(String url) {
    	if (url.contains("http://")) {
    		return url.replace("http://", "https://");
    	}
    	return url;
    }
}
