/*
 * Carries an error code and its text, either wrapped around a local exception or parsed from a
 * server's JSON error object, and hands back a Throwable for it.
 */
package com.esri.core.map;

import com.esri.core.internal.util.JsonUtil;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class ServerError {
	private long _code;
	/**
	 * Starts empty so fromJson can append to it; the public constructors replace it with the
	 * exception's message.
	 */
	private String _description = "";
	private Throwable _throwable;

	private ServerError() {
	}

	public ServerError(Exception e) {
		_description = e.getMessage();
		_throwable = e;
	}

	public ServerError(String description) {
		this(new Exception(description));
	}

	public long getCode() {
		return _code;
	}

	public String getDescription() {
		return _description;
	}

	/**
	 * Message parts are joined with ", " in the order they are read:
	 * {"code":400,"message":"Bad","details":["a","b"]} gives code 400 and "Bad, a, b". A missing
	 * code stays 0.
	 */
	public static ServerError fromJson(JsonParser jp) throws JsonParseException {
		try {
		ServerError serverError;
		if (!JsonUtil.isObjectStart(jp))
			serverError = null;
		else {
			serverError = new ServerError();

			while (jp.nextToken() != JsonToken.END_OBJECT) {
				String key = jp.getCurrentName();
				jp.nextToken();
				if (key.equals("code")) {
					serverError._code = jp.getLongValue();
				} else if (key.equals("description")
						|| key.equals("message")) {
					if (!serverError._description.isEmpty())
						serverError._description += ", ";
					serverError._description += jp.getText();
				} else if (key.equals("details")) {
					if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
						while (jp.nextToken() != JsonToken.END_ARRAY) {
							if (!serverError._description.isEmpty())
								serverError._description += ", ";
							serverError._description += jp.getText();
						}
					}
				} else
					jp.skipChildren();
			}// while(...)

		}// else
		return serverError;
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}

	public Throwable getThrowable() {
		// Errors parsed from JSON have no stored exception, so a new Throwable is built from the
		// description on each call.
		if (_throwable == null)
			return new Throwable(_description);
		else
			return _throwable;
	}
}
