/*
 * Holds a numeric error code and a text description for a failed feature edit. It is built
 * directly or read from a JSON object by fromJson. fromJson expects the parser on START_OBJECT and
 * returns null otherwise.
 */
package com.esri.core.map;

import com.esri.core.internal.util.JsonUtil;

import java.io.Serializable;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class FeatureEditError implements Serializable {

	private static final long serialVersionUID = 1L;

	int code;

	String description;

	/**
	 * Package-private and empty so fromJson can create an instance and then set the fields it
	 * finds.
	 */
	FeatureEditError() {

	}

	public FeatureEditError(int code, String description) {
		this.description = description;
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}

	public static FeatureEditError fromJson(JsonParser jParser)
			throws JsonParseException {
		try {
		if (jParser.getCurrentToken() != JsonToken.START_OBJECT) {
			return null;
		}

		FeatureEditError featureEditError = new FeatureEditError();
		// A missing "code" stays 0 and a missing "description" stays null.
		while (jParser.nextToken() != JsonToken.END_OBJECT) {
			String name = jParser.getCurrentName();
			jParser.nextToken();

			if ("code".equals(name)) {
				featureEditError.code = jParser.getIntValue();
				continue;
			}

			if ("description".equals(name)) {
				featureEditError.description = jParser.getText();
				continue;
			}

			// Skips the whole value of any other key, nested structures included.
			jParser.skipChildren();
		}
		return featureEditError;
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}

	@Override
	public String toString() {
		return "FeatureEditError [code=" + code + ", description="
				+ description + "]";
	}

}
