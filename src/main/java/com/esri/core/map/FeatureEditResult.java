/*
 * Describes the outcome of one feature edit as read from a JSON object: object id, global id,
 * success flag, and an optional nested error. fromJson follows the same name and value walk as
 * FeatureEditError and gives the "error" value to FeatureEditError.fromJson. That call ends on the
 * nested object's END_OBJECT, so the outer loop resumes at the next key.
 */
package com.esri.core.map;

import com.esri.core.internal.util.JsonUtil;

import java.io.Serializable;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class FeatureEditResult implements Serializable {

	private static final long serialVersionUID = 1L;

	long objectId;

	String globalId;

	boolean success;

	FeatureEditError error;

	public long getObjectId() {
		return objectId;
	}

	public String getGlobalId() {
		return globalId;
	}

	public boolean isSuccess() {
		return success;
	}

	public FeatureEditError getError() {
		return error;
	}

	public static FeatureEditResult fromJson(JsonParser jParser)
			throws JsonParseException {
		try {
		if (jParser.getCurrentToken() != JsonToken.START_OBJECT) {
			return null;
		}

		FeatureEditResult featureEditResult = new FeatureEditResult();
		while (jParser.nextToken() != JsonToken.END_OBJECT) {
			String name = jParser.getCurrentName();
			jParser.nextToken();

			if ("objectId".equals(name)) {
				try {
					// A missing objectId stays 0. A value that cannot be read as a long, such as
					// "abc", is stored as -1, so the two cases stay distinguishable.
					featureEditResult.objectId = jParser.getLongValue();
				} catch (JsonParseException e) {
					// objectId is not a numeric value
					featureEditResult.objectId = -1;
				}
				continue;
			}

			if ("globalId".equals(name)) {
				featureEditResult.globalId = jParser.getText();
				continue;
			}

			if ("success".equals(name)) {
				featureEditResult.success = jParser.getBooleanValue();
				continue;
			}

			if ("error".equals(name)) {
				// If "error" is JSON null, the nested fromJson returns null, and the parser is
				// still on that single token.
				featureEditResult.error = FeatureEditError.fromJson(jParser);
				continue;
			}

			// Skips the whole value of any other key so the loop stays aligned on field names.
			jParser.skipChildren();
		}

		return featureEditResult;

		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}

	@Override
	public String toString() {
		return "FeatureEditResult [objectId=" + objectId + ", globalId="
				+ globalId + ", success=" + success + ", error=" + error + "]";
	}

}
