package com.esri.core.internal.value;

import com.esri.core.internal.util.JsonUtil;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * Id and type of one KML feature. id stays -1 when the JSON lacks it.
 */
public class KMLFeatureInfo
{
	int id = -1;
	KMLFeatureInfo$FEATURETYPE type;

	private KMLFeatureInfo()
	{

	}

	public KMLFeatureInfo(KMLFeatureInfo$FEATURETYPE type, int id) {
		this.type = type;
		this.id = id;
	}

	public int getID()
	{
		return this.id;
	}

	public KMLFeatureInfo$FEATURETYPE getType()
	{
		return type;
	}

	/**
	 * Returns null unless the parser is at an object start. An unrecognised type string leaves
	 * type null, because fromString returns null for it.
	 */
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
				m.type = KMLFeatureInfo$FEATURETYPE.fromString(jp.getText());
			}
			else
				jp.skipChildren();
		}
		return m;
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}
}
