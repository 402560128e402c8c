/*
 * Represents one match from a find request, and fromJson builds it from a Jackson stream. fromJson
 * walks the fields of one JSON object, copies the known keys into the private fields and skips all
 * others, and the getters expose those fields read-only. A field missing from the JSON stays at
 * its default, 0 for the layer id and null for the rest.
 */
package com.esri.core.tasks.ags.find;

import com.esri.core.geometry.Geometry;
import com.esri.core.internal.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class FindResult {

	private int _layerId;
	private String _layerName;
	private String _displayFieldName;
	private String _foundFieldName;
	private String _value;
	private Map _attributes;
	private Geometry.Type _geometryType;
	private Geometry _geometry;
	
	public int getLayerId() {
		return _layerId;
	}
	
	public String getLayerName() {
		return _layerName;
	}
	
	public String getDisplayFieldName() {
		return _displayFieldName;
	}
	
	public String getFoundFieldName() {
		return _foundFieldName;
	}
	
	public String getValue() {
		return _value;
	}
	
	public Map getAttributes() {
		return _attributes;
	}
	
	public Geometry.Type getGeometryType() {
		return _geometryType;
	}
	
	public Geometry getGeometry() {
		return _geometry;
	}
	
	/**
	 * Expects the parser to be on the object's start token and returns null otherwise, without
	 * throwing; checked exceptions from the parser are rethrown unchecked through sneakyThrow.
	 */
	public static FindResult fromJson(JsonParser jp) throws JsonParseException {
		try {
		
		FindResult result;
		if (!JsonUtil.isObjectStart(jp)) {
	          result = null;
	      } else {
	    	  result = new FindResult();
	    	  
	    	  // Each pass reads the field name and then advances, so the branches below see the
	    	  // value token.
	    	  while (jp.nextToken() != JsonToken.END_OBJECT) {
		          String name = jp.getCurrentName();
		          jp.nextToken();
		          
		          if ("layerId".equals(name)) {
		            result._layerId = jp.getIntValue();
		          } else if ("layerName".equals(name)) {
		        	result._layerName = jp.getText();
		          } else if ("displayFieldName".equals(name)) {
			        result._displayFieldName = jp.getText();
		          } else if ("foundFieldName".equals(name)) {
			        result._foundFieldName = jp.getText();
		          } else if ("value".equals(name)) {
			        result._value = jp.getText();
		          } else if ("attributes".equals(name)) {
			        // A new map for each result, which parseHashMap fills from the nested
			        // attributes object.
			        result._attributes = new HashMap();
			        JsonUtil.parseHashMap(jp, result._attributes);
		          } else if ("geometryType".equals(name)) {
			        result._geometryType = JsonUtil.toGeometryType(jp.getText());
		          } else if ("geometry".equals(name)) {
			        result._geometry = JsonUtil.parseGeometry(jp);
		          } else {
		            // Unknown fields are skipped whole, nested objects and arrays included, so the
		            // loop stays on the next field name.
		            jp.skipChildren();
		          }
	          }
	      }
		return result;
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}

	@Override
	public String toString() {
		return "FindResult [_layerId=" + _layerId + ", _layerName=" + _layerName + ", _displayFieldName="
				+ _displayFieldName + ", _foundFieldName=" + _foundFieldName + ", _value=" + _value + ", _attributes="
				+ _attributes + ", _geometryType=" + _geometryType + ", _geometry=" + _geometry + "]";
	}
}
