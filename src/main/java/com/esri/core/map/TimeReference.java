/*
 * Holds a time zone name and a daylight-saving flag, and only fromJson fills them from a JSON
 * object.
 */
package com.esri.core.map;

import com.esri.core.internal.util.JsonUtil;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class TimeReference {

	private String timeZone;
	private boolean respectsDaylightSaving;
	
	public String getTimeZone() {
		return timeZone;
	}
	
	public boolean respectsDaylightSaving() {
		return respectsDaylightSaving;
	}
	
	/**
	 * Returns null unless the parser is on an object's opening brace. timeZone takes the value's
	 * text and respectsDaylightSaving takes its boolean; other fields are skipped with their
	 * children, so an omitted flag stays false.
	 */
	public static TimeReference fromJson(JsonParser parser) throws JsonParseException {
		try {
		TimeReference timeReference = null;
		if (parser.getCurrentToken() == JsonToken.START_OBJECT) {
			timeReference = new TimeReference();
			while (parser.nextToken() != JsonToken.END_OBJECT) {
				String field = parser.getCurrentName();
				field = parser.getCurrentName();
				parser.nextToken();
				if ("timeZone".equals(field)) {
					timeReference.timeZone = parser.getText();
				} else if ("respectsDaylightSaving".equals(field)) {
					timeReference.respectsDaylightSaving = parser.getBooleanValue();
				} else {
					parser.skipChildren();					
				}
			}
		}
		return timeReference;
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}

}
