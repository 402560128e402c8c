/*
 * Parses the JSON reply of the upload register, part and commit requests into a success flag and
 * the fields of the nested "item" object. It reads the top-level "success" and "item" keys and
 * skips every other key. Fields that are absent keep their defaults: false, null or 0.
 */
package com.esri.core.internal.tasks.ags;

import com.esri.core.internal.util.JsonUtil;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class UploadResponse {
	private boolean _success = false;
	private String _itemId;
	private String _itemName;
	private String _itemDesc;
	private long _date;
	private boolean _committed = false;
	private String _serviceName;
	
	/**
	 * The parser must already be positioned on START_OBJECT; otherwise null is returned and
	 * nothing is consumed. Any exception is rethrown unchanged through sneakyThrow.
	 */
	public static UploadResponse fromJson(JsonParser jr) throws JsonParseException {
		try {
		
		if (jr.getCurrentToken() != JsonToken.START_OBJECT) {
			return null;
		}
		
		UploadResponse response = new UploadResponse();
		
		// Each pass reads a field name and then advances onto its value, so every branch below
		// starts on the value token.
		while (jr.nextToken() != JsonToken.END_OBJECT) {
			
			final String name = jr.getCurrentName();
			jr.nextToken();
			
			if ("success".equals(name)) {
				
				response._success = jr.getBooleanValue();
				
			} else if ("item".equals(name)) {
				
				if (jr.getCurrentToken() == JsonToken.START_OBJECT) {
					while (jr.nextToken() != JsonToken.END_OBJECT) {
						
						final String fieldName = jr.getCurrentName();
						jr.nextToken();
						
						if ("itemID".equals(fieldName)) {
							
							response._itemId = jr.getText();
							
						} else if ("itemName".equals(fieldName)) {
							
							// A JSON null leaves the field null instead of storing the null
							// token's text.
							if (jr.getCurrentToken() != JsonToken.VALUE_NULL)
								response._itemName = jr.getText();
							
						} else if ("description".equals(fieldName)) {
							
							if (jr.getCurrentToken() != JsonToken.VALUE_NULL)
								response._itemDesc = jr.getText();
							
						} else if ("date".equals(fieldName)) {
	
							// A missing date leaves 0.
							response._date = jr.getLongValue();
							
						} else if ("committed".equals(fieldName)) {
							
							response._committed = jr.getBooleanValue();
							
						} else if ("serviceName".equals(fieldName)) {
							
							if (jr.getCurrentToken() != JsonToken.VALUE_NULL)
								response._serviceName = jr.getText();
							
						}  else {
							// Skips whole nested objects or arrays of unknown item fields, so the
							// next nextToken lands on a field name.
							jr.skipChildren();
						}
						
					}
				}
				
			} else {
				jr.skipChildren();
			}
			
		}
		
		return response;
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}
	
	public boolean isSuccess() {
		return _success;
	}
	
	public String getItemId() {
		return _itemId;
	}
	
	public String getItemName() {
		return _itemName;
	}
	
	public String getItemDesc() {
		return _itemDesc;
	}
	
	public long getDate() {
		return _date;
	}
	
	public boolean isCommitted() {
		return _committed;
	}
	
	public String getServiceName() {
		return _serviceName;
	}
}
