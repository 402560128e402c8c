package com.esri.arcgis.app.views.settings.correctionprofile;

import java.io.IOException;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

import unnamed.JsonUtils;

public class BaseCoordinateSystemListAdapter$CoordinateSystem {
	// Read from a JSON object with the keys "wkid", "name" and "wkt"

	private String mName;
	private int mWkid;
	private String mWkt;

	public static BaseCoordinateSystemListAdapter$CoordinateSystem fromJson(JsonParser jp) throws JsonParseException, IOException {
		// Returns null unless the parser is at the start of an object. Callers must handle null.
		if (!JsonUtils.isAtStartObject(jp)) {
			return null;
		}
		BaseCoordinateSystemListAdapter$CoordinateSystem coordSystem = new BaseCoordinateSystemListAdapter$CoordinateSystem();
		// Each pass reads a field name and then steps to its value. Values of unknown fields are
		// skipped whole, so the loop stays at this object's level. A missing wkid stays 0, and a
		// missing name or wkt stays null.
		while (jp.nextToken() != JsonToken.END_OBJECT) {
			String name = jp.getCurrentName();
			jp.nextToken();
			if ("wkid".equals(name)) {
				coordSystem.mWkid = jp.getIntValue();
			} else if ("name".equals(name)) {
				coordSystem.mName = jp.getText();
			} else if ("wkt".equals(name)) {
				coordSystem.mWkt = jp.getText();
			} else {
				jp.skipChildren();
			}
		}
		return coordSystem;
	}

	public String getName() {
		return mName;
	}

	public int getWkid() {
		return mWkid;
	}

	public String getWkt() {
		return mWkt;
	}

}
