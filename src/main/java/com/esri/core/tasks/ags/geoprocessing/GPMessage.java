package com.esri.core.tasks.ags.geoprocessing;

import com.esri.core.internal.util.JsonUtil;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * A message of a geoprocessing job or result, such as a progress note, a warning or an error.
 */
public class GPMessage {

	private String description;

	public String getDescription() {
		return description;
	}

	/**
	 * Null unless the parser is on START_OBJECT; fields other than description are skipped.
	 */
	public static GPMessage fromJson(JsonParser parser) {
		try {
		if (!JsonUtil.isObjectStart(parser))
			return null;

		GPMessage message = new GPMessage();
		while (parser.nextToken() != JsonToken.END_OBJECT) {
			String name = parser.getCurrentName();
			parser.nextToken();
			if ("description".equals(name))
				message.description = parser.getText();
			else
				parser.skipChildren();
		}
		return message;
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}
}
