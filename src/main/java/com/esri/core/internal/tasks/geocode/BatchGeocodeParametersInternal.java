package com.esri.core.internal.tasks.geocode;

import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.tasks.TaskParameters;
import com.esri.core.internal.util.JsonUtil;

import java.io.StringWriter;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.codehaus.jackson.JsonGenerator;

public class BatchGeocodeParametersInternal extends TaskParameters {
	private static final long serialVersionUID = 1L;
	public List<Map<String, String>> records;
	public SpatialReference outputSR = null;

	public BatchGeocodeParametersInternal() {
	}

	@Override
	public Map<String, String> generateRequestParams() {
		Map<String, String> params = new LinkedHashMap<>();
		// Holds null when records is null, so "addresses" is then put with a null value.
		params.put("addresses", recordsToJson());
		if (outputSR != null) {
			params.put("outSR", String.valueOf(outputSR.getID()));
		}

		return params;
	}

	@Override
	public boolean validate() {
		return true;
	}

	/**
	 * Serialize the list of records to a Json string.
	 * 
	 * @return A JSON string, or null if there are no records
	 */
	private String recordsToJson() {
		try {
		String jsonString = null;
		if (records == null) {
			return null;
		}
		StringWriter writer = new StringWriter();
		int recordCounter = 0;

		JsonGenerator jsonGenerator = JsonUtil.getJsonGenerator(writer);
		jsonGenerator.writeStartObject();
		jsonGenerator.writeArrayFieldStart("records");

		for (Map<String, String> fields : records) {
			jsonGenerator.writeStartObject(); // record object start
	 
			// Record Attributes object attributes start
			jsonGenerator.writeFieldName("attributes");
			jsonGenerator.writeStartObject();
			// OBJECTID is always written first. Records without an "OBJECTID" key in any letter
			// case get a running number, so three such records get 0, 1 and 2 in list order.
			String oidKey = fields.containsKey("OBJECTID") ? "OBJECTID" : null;
			if (oidKey == null) {
				for (String key : fields.keySet()) {
					if ("OBJECTID".equalsIgnoreCase(key)) {
						oidKey = key;
						break;
					}
				}
			}
			jsonGenerator.writeFieldName("OBJECTID"); //ADD OBJECTID if not exsits.
			if (oidKey == null)	{
				jsonGenerator.writeNumber(recordCounter);
				recordCounter++;	
			}
			else {				
				// A value that is not an integer makes parseInt throw NumberFormatException and
				// stops the whole serialization.
				int oid = Integer.parseInt(fields.get(oidKey));
				jsonGenerator.writeNumber(oid);
			}
		
			
			Set<String> keys = fields.keySet();
			for (String key : keys) {
				// This match ignores case, as does the lookup above, so a key such as
				// "objectid" has already been written as OBJECTID.
				if ("OBJECTID".equalsIgnoreCase(key)) // ignore object id
					continue;

				jsonGenerator.writeFieldName(key);
				jsonGenerator.writeString(fields.get(key));
			}

			jsonGenerator.writeEndObject();
			// Record Attributes object attributes end
			jsonGenerator.writeEndObject(); // record object end
		}

		jsonGenerator.writeEndArray();
		jsonGenerator.writeEndObject();
		// Closing flushes the generator into the writer; toString before this could return partial
		// JSON.
		jsonGenerator.close();

		jsonString = writer.toString();
		return jsonString;
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}
}
