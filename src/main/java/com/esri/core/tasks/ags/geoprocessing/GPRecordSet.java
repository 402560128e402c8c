/*
 * Carries a list of Graphic features plus an exceededTransferLimit flag as a geoprocessing record
 * set. generateValueParams writes the graphics as a features array, while generateRequestParams
 * adds the flag beside the name, type and value entries built by GPParameter. fromJson reads
 * features and the flag from a result value.
 */
package com.esri.core.tasks.ags.geoprocessing;

import com.esri.core.internal.util.JsonUtil;
import com.esri.core.io.EsriServiceException;
import com.esri.core.map.Graphic;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;
import org.codehaus.jackson.map.MappingJsonFactory;

/**
 * An input parameter value can be a GPRecordset object. The GPRecordSet object
 * shares its structure with the FeatureSet object.
 */
public class GPRecordSet extends GPParameter {
	private static final long serialVersionUID = 1L;
	private boolean exceededTransferLimit;
	/**
	 * Raw list that must hold only Graphic instances, since generateValueParams casts each element
	 * to Graphic while writing.
	 */
	private ArrayList graphics = new ArrayList();
	private static final String EXCEEDED_TRANSFER_LIMIT = "exceededTransferLimit";
	
	public GPRecordSet(String paramName) {
		setParamName(paramName);
		this.dataType = DATATYPE_GPRECORDSET;
	}

	// Getter method for graphics
	public ArrayList getGraphics() {
		return graphics;
	}

	// Setter method for graphics
	public void setGraphics(ArrayList graphics) {
		this.graphics = graphics;
	}

	// Add a graphic instance to graphics
	public void addGraphic(Graphic graphic) {
		// Rebuilds the list after setGraphics(null), so adding always has a list to append to.
		if (graphics == null)
			graphics = new ArrayList();
		graphics.add(graphic);
	}
	
	public GPRecordSet(){
    this("");
  }

	@Override
	public Map generateRequestParams() {
		// The cast holds because GPParameter.generateRequestParams builds a LinkedHashMap, which
		// extends HashMap; the flag is stored as the text true or false.
		HashMap earResultItemMap = (HashMap) super.generateRequestParams();
		// Put the exceededTransferLimit parameter
		earResultItemMap.put(EXCEEDED_TRANSFER_LIMIT,
				String.valueOf(exceededTransferLimit));

		return earResultItemMap;
	}

	@Override
	public String generateValueParams() {
		try {
		StringWriter writer = new StringWriter();
		JsonGenerator generator;

		generator = (new MappingJsonFactory()).createJsonGenerator(writer);
		generator.writeStartObject();

		// Add features to recordSet
		if (graphics != null) {
			generator.writeFieldName("features");
			generator.writeStartArray();
			for (Graphic graphic : (ArrayList<Graphic>) graphics) {
				generator.writeRawValue(JsonUtil.graphicToJson(graphic, null));
			}

			// Done with features
			generator.writeEndArray();
		}

		// Done with recordSet
		generator.writeEndObject();
		generator.close();

		return writer.getBuffer().toString();
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}

	@Override
	public void fromJson(JsonParser parser) throws JsonParseException {
		try {
		if (!JsonUtil.isObjectStart(parser)) {
			throw new EsriServiceException(
					"Unable to parse the Response for this GPRecordSet.");
		}

		while (parser.nextToken() != JsonToken.END_OBJECT) {
			String fieldName = parser.getCurrentName();
			parser.nextToken();

			if ("features".equals(fieldName)) {
				// Each nextToken lands on the next array element for JsonUtil.graphicFromJson to
				// read; graphics are appended, so parsing into a record set that already has
				// graphics keeps the old ones ahead of the new.
				while (parser.nextToken() != JsonToken.END_ARRAY) {
					Graphic graphic = JsonUtil.graphicFromJson(parser);
					addGraphic(graphic);
				}
			} else if (EXCEEDED_TRANSFER_LIMIT.equals(fieldName)) {
				exceededTransferLimit = parser.getBooleanValue();
			} else {
				parser.skipChildren();
			}
		}
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// 1231 and 1237 are the values Boolean.hashCode gives for true and false.
		result = prime * result + (exceededTransferLimit ? 1231 : 1237);
		result = prime * result
				+ ((graphics == null) ? 0 : graphics.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		GPRecordSet other = (GPRecordSet) obj;
		if (exceededTransferLimit != other.exceededTransferLimit)
			return false;
		if (graphics == null) {
			if (other.graphics != null)
				return false;
		} else if (other.graphics == null || graphics.size() != other.graphics.size())
			return false;
		else if (!graphics.containsAll(other.graphics))
			return false;

		return true;
	}

}
