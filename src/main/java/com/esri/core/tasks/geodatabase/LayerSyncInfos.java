/*
 * A list of LayerSyncInfo entries that serializes to a JSON array string in two forms: toJson
 * writes every entry, and toJsonForRest drops entries whose direction is NONE. fromJson rebuilds
 * the list by reading elements until the closing bracket.
 */
package com.esri.core.tasks.geodatabase;

import com.esri.core.internal.util.JsonUtil;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class LayerSyncInfos extends ArrayList<LayerSyncInfo>  {

	private static final long serialVersionUID = 1L;

	public String toJson() {
		return toJsonInternal(false);
	}

	public static LayerSyncInfos fromJson(JsonParser jsonParser) throws JsonParseException {
	    	try {
			LayerSyncInfos localRefs = new LayerSyncInfos();
	    	// Each nextToken moves onto the next element's opening brace, and
	    	// LayerSyncInfo.fromJson consumes up to its closing brace. The next turn therefore
	    	// reaches either another element or the closing bracket. A null returned by
	    	// LayerSyncInfo.fromJson is still added to the list.
	    	while(jsonParser.nextToken() != JsonToken.END_ARRAY) {
	    		LayerSyncInfo r = LayerSyncInfo.fromJson(jsonParser);
	    		localRefs.add(r);
	    	}
	        return localRefs;
	    	} catch (Throwable ex) {
	    		throw JsonUtil.sneakyThrow(ex);
	    	}
	    }

	String toJsonForRest() {
		return toJsonInternal(true);
	}

	private String toJsonInternal(boolean forRestCall) {
		try {
		String json = null;
		StringWriter jsonWriter = new StringWriter();
	    JsonGenerator jsonGenerator = null;
	    try {

	      jsonGenerator = JsonUtil.getJsonGenerator(jsonWriter);

	      jsonGenerator.writeStartArray();

			Iterator<LayerSyncInfo> it = iterator();
		    // For entries with directions DOWNLOAD and NONE, toJson yields two objects and
		    // toJsonForRest yields one.
		    while(it.hasNext()) {
		    	LayerSyncInfo ps = it.next();
		    	// Layers that do not sync are left out of REST requests
		    	if (!forRestCall || ps.getSyncDirection() != SyncDirection.NONE) {
		    		ps.toJson(jsonGenerator);
		    	}
		    }
		    jsonGenerator.writeEndArray();

	    } finally {
		      try {
		        if (jsonGenerator != null) {
		          jsonGenerator.close();
		        }
		      } catch (IOException e) {
		        e.printStackTrace();
		      }
	    }
	    // The generator is closed in the finally block first, so its buffered output reaches the
	    // StringWriter before the text is taken. A failure while closing is only printed.
	    json = jsonWriter.toString();
	    return json;
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}
}
