/*
 * Reads a query response JSON object into an AggregateFeatureResult and coerces attribute values
 * to match field types. The parser walks the top-level members once: the fields array becomes
 * Field objects, each feature contributes only its attributes object as an insertion-ordered map,
 * exceededTransferLimit is read as a boolean, and any other member is skipped whole.
 * normalizeFeatureSetData works separately on Feature lists, rewriting values in place.
 */
package com.esri.core.internal.tasks.query;

import com.esri.core.internal.util.JsonUtil;
import com.esri.core.map.Feature;
import com.esri.core.map.FeatureResult;
import com.esri.core.map.Field;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class QueryResultParser {
	
	public static FeatureResult parseAggregateResult(String jsonString) {
		JsonParser jp = JsonUtil.getJsonParser(jsonString);
		return parseAggregateResult(jp);
	}
	
	public static FeatureResult parseAggregateResult(JsonParser jp) {

		// Input that does not open with an object yields null rather than an empty result.
		if(!JsonUtil.isObjectStart(jp)) {
           return null;
		}

		ArrayList<Field> fields = new ArrayList<Field>();
		ArrayList<Map> list_features = new ArrayList<Map>();
		boolean exceededTransferLimit = false;

		try {

			while (jp.nextToken() != JsonToken.END_OBJECT) {
				String name1 = jp.getCurrentName();

				// Moves from the member name to its value, so each branch below starts on the
				// value token.
				jp.nextToken();				
				if ("fields".equals(name1)) {

					if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
						while (jp.nextToken() != JsonToken.END_ARRAY) {
							Field field= Field.fromJson(jp);
							fields.add(field);
						}
					}
				} else if ("features".equals(name1)) {
					if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
						while (jp.nextToken() != JsonToken.END_ARRAY) {
							while (jp.nextToken() != JsonToken.END_OBJECT) {
								String name2 = jp.getCurrentName();
								jp.nextToken();
								if ("attributes".equals(name2)) {
									LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
									JsonUtil.parseHashMap(jp, map);
									list_features.add(map);
								} else {
									// Skips geometry or any other member value with all its nested
									// tokens; for a scalar value it does nothing.
									jp.skipChildren();
								}
							}
						}
					}
				}else if("exceededTransferLimit".equals(name1)) {
					exceededTransferLimit = jp.getBooleanValue();
				}else {
					jp.skipChildren();
				}
			}

		} catch (Exception e) {
			// A parse failure is only logged, so whatever fields and features were read before it
			// still go into the returned result.
			e.printStackTrace();
		}
		return new AggregateFeatureResult (list_features,fields,exceededTransferLimit);
	}
	
    public static void normalizeFeatureSetData(ArrayList<Feature> features,
            List<Field> fields) {
        if ((features == null) || (features.size() < 1) || (fields == null))
            return;

        for (Field field : fields) {
            // Double fields: values are stored as Double
            if (field.getFieldType() == Field.esriFieldTypeDouble) {
                String fieldName = field.getName();
                for (Feature feature : features) {
                    Object value = feature.getAttributeValue(fieldName);
                    // Converts through the text form, e.g. Integer 5 becomes "5" and then 5.0;
                    // text that is not a number throws NumberFormatException.
                    if (value != null && !(value instanceof Double)) 
                    	feature.getAttributes().put(fieldName,new Double(value.toString()));
                }
            // Date fields: Integer values are widened to Long
            } else if (field.getFieldType() == Field.esriFieldTypeDate) {
                String fieldName = field.getName();
                for (Feature feature : features) {
                    Object value = feature.getAttributeValue(fieldName);
                    // Only Integer values change, e.g. 1000 becomes 1000L; values of other types
                    // are left as they are.
                    if (value != null && value instanceof Integer)
                    	feature.getAttributes().put(fieldName,new Long(value.toString()));
                }
            } 
        }
    }
}
