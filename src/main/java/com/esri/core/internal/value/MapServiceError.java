/*
 * Builds an error value from a streaming JSON parser. fromJson walks one object, reads its code,
 * message and details fields, and skips any other field; the getters expose the result. The
 * private constructor means instances come only from fromJson.
 */
package com.esri.core.internal.value;

import com.esri.core.internal.util.JsonUtil;

import java.util.ArrayList;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class MapServiceError
{
	private int _code;
	private String _message;
	private ArrayList _details = new ArrayList();
	
	private MapServiceError()
	{
		
	}
	
	public int getCode()
	{
		return _code;
	}
	
	public String getMessage()
	{
		return _message;
	}
	
	/**
	 * Joins the details with a space after each one, so ["a","b"] gives "a b ". With no details it
	 * returns an empty string.
	 */
	public String getDetails()
	{
		StringBuffer sb = new StringBuffer();
		for (int i=0;i<_details.size();i++)
		{
			sb.append((String)_details.get(i)).append(" ");
		}
		return sb.toString();
	}
	
	public static  MapServiceError fromJson(JsonParser jp) throws JsonParseException {
		try {

		MapServiceError out = null;
		if (!JsonUtil.isObjectStart(jp))
		{
			return null;
		}
		out = new MapServiceError();
		String g = null;
		while (jp.nextToken() != JsonToken.END_OBJECT) {
			String name = jp.getCurrentName();
			jp.nextToken();
			if (name.equals("code")) {
				out._code = jp.getIntValue();
			}
			else if (name.equals("message")) {
				out._message = jp.getText();
			}
			else if (name.equals("details"))
			{					
				if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
					// Replacing the list means that if details repeats, only the last array's
					// entries are kept.
					out._details = new ArrayList();
					while (jp.nextToken() != JsonToken.END_ARRAY) {
	                    g = jp.getText();
	                    out._details.add(g);	                        
					}
				}    
			}
			else {
				jp.skipChildren();
			}
		}	
		
		return out;
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}
	
	

}
