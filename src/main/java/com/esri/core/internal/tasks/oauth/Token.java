/*
 * Holds an OAuth token reply: access and refresh tokens, type, expires_in lifetime, device id,
 * user name and ssl flag. It is built directly from values or by reading one JSON object from a
 * parser, where unknown fields are skipped and parse failures are printed rather than thrown,
 * leaving whatever fields were read so far.
 */
package com.esri.core.internal.tasks.oauth;

import com.esri.core.internal.util.JsonUtil;

import java.io.IOException;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class Token {
	private String _accessToken;
	private String _tokenType;
	private String _refreshToken;
	private String _deviceId;
	/**
	 * Stays 0 when the reply has no expires_in.
	 */
	private int _expiresIn;
	
	private String _username;
	private boolean _allSSL;
	
	/**
	 * Leaves the device id null; user name and ssl flag are only set when reading JSON.
	 */
	public Token(String accessToken, String tokenType, String refreshToken, int expiresIn) {
		this(accessToken, tokenType, refreshToken, null, expiresIn);
	}
	
	public Token(String accessToken, String tokenType, String refreshToken, String deviceId, int expiresIn) {
		_accessToken = accessToken;
		_tokenType = tokenType;
		_refreshToken = refreshToken;
		_deviceId = deviceId;
		_expiresIn = expiresIn;
	}
	
	public Token(JsonParser jsonParser) {

		try {

			if (JsonUtil.isObjectStart(jsonParser)) {
				// Each pass starts on a field name and reads the value after advancing once more;
				// for example, {"access_token":"a","expires_in":7200} sets access token "a" and
				// lifetime 7200, leaving the rest null, 0 or false.
				while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
					String currentName = jsonParser.getCurrentName();
					if ("device".equals(currentName)) {
						// Handled before the advance below, since parseDevice reads its own tokens
						// up to the device object's end.
						parseDevice(jsonParser);
						continue;
					}

					jsonParser.nextToken();
					if ("deviceToken".equals(currentName)) {
						continue;
					} else if ("access_token".equals(currentName)) {
						_accessToken = jsonParser.getText();
					} else if ("token_type".equals(currentName)) {
						_tokenType = jsonParser.getText();
					} else if ("expires_in".equals(currentName)) {
						_expiresIn = jsonParser.getIntValue();
					} else if ("refresh_token".equals(currentName)) {
						_refreshToken = jsonParser.getText();
					} else if ("username".equals(currentName)) {
						_username  = jsonParser.getText();
					} else if ("ssl".equals(currentName)) {
						_allSSL = jsonParser.getBooleanValue();
					} else {
						// Object or array values of unknown fields are skipped whole, so their
						// inner fields are not read as top-level ones.
						jsonParser.skipChildren();
					}
				}
			}

		} catch (JsonParseException e) {

			// Errors are swallowed, so callers get a Token with unset fields instead of an
			// exception.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void parseDevice(JsonParser jsonParser) throws IOException {

		while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
			String currentName = jsonParser.getCurrentName();
			// Matches both the field-name token and its value token; the value comes second, so
			// _deviceId ends up holding the value.
			if ("deviceId".equals(currentName)) {
				_deviceId = jsonParser.getText();
			} 
		}
	}
	
	public String getAccessToken() {
		return _accessToken;
	}
	
	public String getDeviceId() {
		return _deviceId;
	}

	public String getTokenType() {
		return _tokenType;
	}
	
	public int getExpiresIn() {
		return _expiresIn;
	}
	
	public String getRefreshToken() {
		return _refreshToken;
	}
	
	public String getUsername() {
		return this._username;
	}
	
	public boolean isAllSSL() {
		return this._allSSL;
	}

}
