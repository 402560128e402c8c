/*
 * Holds a query description read from JSON: display field, name, url, where clause, a list of
 * parameter maps and a list of visible field names. fromJson fills the package-private fields
 * directly, and the getters return the lists themselves.
 */
package com.esri.core.map;

import com.esri.core.internal.util.JsonUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class WebMapQuery {
	
	public static final String PARAM_OPERATOR = "operator";
	public static final String PARAM_PROMPT = "prompt";
	public static final String PARAM_HELPTIP = "helpTip";
	public static final String PARAM_FIELD="field";
	public static final String PARAM_DEFAULTVALUE="defaultValue";
	
	String displayField;
	String name;
	List parameters;
	String url;
	List visibleFields;
	String whereClause;

	@Override
	public String toString() {
		// Shows at most the first ten entries of each list, so a list of 25 parameters prints only
		// its first 10; a null list prints null.
		return "WebMapQuery [displayField=" + displayField + ", name=" + name
				+ ", parameters=" + (parameters!=null ? parameters.subList(0,
				Math.min(parameters.size(), 10)) : null) + ", url=" + url + ", visibleFields="
				+ (visibleFields!=null ? visibleFields.subList(0, Math.min(visibleFields.size(),
				10)) : null) + ", whereClause=" + whereClause + "]";
	}
	
	public String getDisplayField() {
		return displayField;
	}

	public String getName() {
		return name;
	}

	public List getParameters() {
		return parameters;
	}

	public String getUrl() {
		return url;
	}

	public List getVisibleFields() {
		return visibleFields;
	}

	public String getWhereClause() {
		return whereClause;
	}

	/**
	 * Returns null unless the parser is on an object's opening brace. Each value is read after
	 * stepping onto it, and fields that match no name are skipped with their children.
	 */
	public static WebMapQuery fromJson(JsonParser parser)
			throws JsonParseException {
		try {
		WebMapQuery webMapQuery = null;
		if(parser.getCurrentToken() == JsonToken.START_OBJECT){
			webMapQuery = new WebMapQuery();
			while(parser.nextToken() != JsonToken.END_OBJECT){
				String field = parser.getCurrentName();
				parser.nextToken();
				if("displayField".equals(field)){
					webMapQuery.displayField = parser.getText();
				} else if ("name".equals(field)){
					webMapQuery.name = parser.getText();
				} else if ("parameters".equals(field)){
					webMapQuery.parameters = new ArrayList();
					// Each array element is parsed into its own Hashtable. The loop relies on
					// parseHashMap leaving the parser on that element's closing brace, so that the
					// next step reaches the following element or the array's end.
					while(parser.nextToken()!= JsonToken.END_ARRAY){
						Hashtable paramHashtable = new Hashtable<String, Object>();
						JsonUtil.parseHashMap(parser, paramHashtable);
						webMapQuery.parameters.add(paramHashtable);
					}
				} else if("url".equals(field)){
					webMapQuery.url = parser.getText();
				} else if("visibleFields".equals(field)){
					webMapQuery.visibleFields = new ArrayList();
					// Stores the text of each array element, so the array is expected to hold
					// scalar values.
					while(parser.nextToken() != JsonToken.END_ARRAY){
						webMapQuery.visibleFields.add(parser.getText());
					}
				} else if ("whereClause".equals(field)){
					webMapQuery.whereClause = parser.getText();
				} else {
					parser.skipChildren();
				}
			}
		}
		
		
		return webMapQuery;
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}

}
