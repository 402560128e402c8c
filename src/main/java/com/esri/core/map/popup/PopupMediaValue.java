/*
 * Base type for the value part of a media entry. fromJson picks the concrete subclass from the
 * keys in the JSON: sourceURL or linkURL give PopupImageMediaValue, and fields or normalizeField
 * give PopupChartMediaValue. toJson writes back the keys that belong to whichever subclass this
 * instance is.
 */
package com.esri.core.map.popup;

import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.EsriServiceException;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public abstract class PopupMediaValue {

	public static enum VALUE_TYPE {
		IMAGE, CHART
	}

	public abstract VALUE_TYPE getType();

	public static PopupMediaValue fromJson(JsonParser jsonParser) throws IOException {
		if (!JsonUtil.isObjectStart(jsonParser))
			throw new EsriServiceException("This response cannot be parsed.");
		// Stays null when the object has no recognized key, so {} parses to null.
		PopupMediaValue ret = null;
		while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
			String fn = jsonParser.getCurrentName();
			jsonParser.nextToken();
			if ("sourceURL".equals(fn)) {
				// The first recognized key fixes the subclass, and later keys fill the same
				// instance. For example, {"sourceURL":"a","linkURL":"b"} yields one image value
				// with both URLs set.
				if (ret == null)
					ret = new PopupImageMediaValue();
				((PopupImageMediaValue)ret).sourceURL = jsonParser.getText();
			}
			else if ("linkURL".equals(fn)) {
				if (ret == null)
					ret = new PopupImageMediaValue();
				((PopupImageMediaValue)ret).linkURL = jsonParser.getText();
			}
			else if ("fields".equals(fn)) {
				if (ret == null)
					ret = new PopupChartMediaValue();
				List<String> fields = new ArrayList<String>();
				// The parser already stands on the array's start token. Each element's text is
				// collected until END_ARRAY, so an empty array gives a zero-length fields array.
				while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
					fields.add(jsonParser.getText());
				}
				((PopupChartMediaValue)ret).fields = fields.toArray(new String[0]);
			}
			else if ("normalizeField".equals(fn)) {
				if (ret == null)
					ret = new PopupChartMediaValue();
				((PopupChartMediaValue)ret).normalizeField = jsonParser.getText();
			}
			else {
				jsonParser.skipChildren();
			}
		}
		return ret;
	}

	public String toJson() throws IOException {
		StringWriter writer = new StringWriter();
		JsonGenerator jsonGenerator = JsonUtil.getJsonGenerator(writer);
		jsonGenerator.writeStartObject();
		// The subclass decides which keys are written. An instance of any other subclass is
		// written as an empty object.
		if (this instanceof PopupImageMediaValue) {
			PopupImageMediaValue iMediaValue = (PopupImageMediaValue) this;
			if (iMediaValue.sourceURL != null)
				jsonGenerator.writeStringField("sourceURL", iMediaValue.sourceURL);
			if (iMediaValue.linkURL != null) {
				jsonGenerator.writeStringField("linkURL", iMediaValue.linkURL);	
			}
		} else if (this instanceof PopupChartMediaValue) {
			PopupChartMediaValue chartMediaValue = (PopupChartMediaValue) this;
			if (chartMediaValue.fields != null) {
				jsonGenerator.writeArrayFieldStart("fields");
				for (String field: chartMediaValue.fields) {
					jsonGenerator.writeString(field);
				}
				jsonGenerator.writeEndArray();
			}
			if (chartMediaValue.normalizeField != null)
				jsonGenerator.writeStringField("normalizeField", chartMediaValue.normalizeField);
		}
		jsonGenerator.writeEndObject();
		// Closing flushes the generator so the writer holds the complete object.
		jsonGenerator.close();
		return writer.toString();
	}
}
