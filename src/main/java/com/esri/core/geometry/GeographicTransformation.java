package com.esri.core.geometry;

import java.io.IOException;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * One datum transformation step, known by its well-known ID and applied forward or backward.
 */
public class GeographicTransformation {

	private int mWkid;
	private int mLatestWkid;
	private String mName;
	private boolean mForward = true;

	public int getWkid() {
		return mWkid;
	}

	/**
	 * The latest ID of the transformation; the ID itself when the JSON gives none.
	 */
	public int getLatestWkid() {
		return mLatestWkid > 0 ? mLatestWkid : mWkid;
	}

	public String getName() {
		return mName;
	}

	/**
	 * Reads {"wkid", "latestWkid", "name", "transformForward"}, the parser being on its START_OBJECT.
	 */
	static GeographicTransformation fromJson(JsonParser parser) throws IOException {
		GeographicTransformation gt = new GeographicTransformation();
		while (parser.nextToken() != JsonToken.END_OBJECT) {
			String name = parser.getCurrentName();
			parser.nextToken();
			if ("wkid".equals(name))
				gt.mWkid = parser.getIntValue();
			else if ("latestWkid".equals(name))
				gt.mLatestWkid = parser.getIntValue();
			else if ("name".equals(name))
				gt.mName = parser.getText();
			else if ("transformForward".equals(name))
				gt.mForward = parser.getCurrentToken() == JsonToken.VALUE_TRUE;
			else
				parser.skipChildren();
		}
		return gt;
	}

	String toJson() {
		return "{\"wkid\":" + mWkid + (mLatestWkid > 0 ? ",\"latestWkid\":" + mLatestWkid : "")
				+ (mName != null ? ",\"name\":\"" + mName.replace("\\", "\\\\").replace("\"", "\\\"") + "\"" : "")
				+ ",\"transformForward\":" + mForward + "}";
	}
}
