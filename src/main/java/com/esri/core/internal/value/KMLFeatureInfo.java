/*
 * Reads one KML feature entry, an id and a type, from a JSON object and exposes both read-only.
 * fromJson copies the "id" key directly and converts the "type" text through
 * FEATURETYPE.fromString, skipping all other keys.
 */
package com.esri.core.internal.value;

import com.esri.core.internal.util.JsonUtil;

import java.util.EnumSet;
import java.util.Iterator;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class KMLFeatureInfo
{
	/**
	 * -1 when the JSON has no id key.
	 */
	int id = -1;
	FEATURETYPE type;

	/**
	 * Used only by fromJson, so the fields start at their declared defaults.
	 */
	private KMLFeatureInfo()
	{

	}

	public KMLFeatureInfo(FEATURETYPE type, int id) {
		this.type = type;
		this.id = id;
	}

	public int getID()
	{
		return this.id;
	}

	public FEATURETYPE getType()
	{
		return type;
	}

	public static KMLFeatureInfo fromJson(JsonParser jp) throws JsonParseException
	{
		try {
		if (!JsonUtil.isObjectStart(jp))
			return null;
		KMLFeatureInfo m = new KMLFeatureInfo();
		while (jp.nextToken() != JsonToken.END_OBJECT) {
			String fieldname = jp.getCurrentName();
			jp.nextToken();
			if ("id".equals(fieldname))
			{
				m.id = jp.getIntValue();
			} else if ("type".equals(fieldname)) {
				// Type text with no matching constant leaves type null.
				m.type = FEATURETYPE.fromString(jp.getText());
			}
			else
				jp.skipChildren();
		}
		return m;
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}

	public enum FEATURETYPE
	{
		FOLDER("Folder"), GROUND_OVERLAY("GroundOverlay"), LINE("esriGeometryPolyline"), NETWORK_LINK(
				"NetworkLink"), POINT("esriGeometryPoint"), POLYGON("esriGeometryPolygon"), SCREEN_OVERLAY(
				"ScreenOverlay");

		private String mType;

		private FEATURETYPE(String type)
		{
			this.mType = type;
		}

		/**
		 * Searches all constants one by one, comparing their text case-sensitively. For example,
		 * "esriGeometryPoint" gives POINT, and null or unknown text gives null.
		 */
		public static FEATURETYPE fromString(String type)
		{
			EnumSet<FEATURETYPE> s = EnumSet.allOf(FEATURETYPE.class);
			Iterator l = s.iterator();
			while (l.hasNext()) {
				FEATURETYPE t = (FEATURETYPE) l.next();
				if (t.mType.equals(type))
					return t;
			}
			return null;
		}
	}
}
