package com.esri.core.io;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class EsriServiceException extends RuntimeException
{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Used by the parsers below; code starts at 0 and message at null.
	 */
	EsriServiceException () { 
		
	}
	
	/**
	 * The message is kept in its own field because getMessage is overridden to return it, and
	 * fromJson changes it after construction.
	 */
	public EsriServiceException(String message) {
		super(message);
		this.message = message;
	}

	public EsriServiceException(int code, String message) {
		this(message);
		this.code = code;
	}
	
	public EsriServiceException(int code, String errorName, String message) {
		this(code, message);
		this.errorName = errorName;
	}

	int code;
	String message;
	String errorName;

	public int getCode()
	{
		return code;
	}
	
	public String getMessage() {
		return this.message;
	}
	
	public String getErrorName()
	{
		return errorName;
	}
	
	/**
	 * Parses an error object such as
	 * {"code": 403,"message": "HTTPS Required","details": []}
	 * @param jp the parser positioned on the error object
	 * @return the exception, or null if the parser is not at an object start
	 */
	public static EsriServiceException fromJson(JsonParser jp) {
		try {
			EsriServiceException out = null;

			// Requires the parser to be on the opening brace. Any parsing failure is rethrown
			// wrapped in a RuntimeException.
			if (jp.getCurrentToken() != JsonToken.START_OBJECT) { return null; }
			out = new EsriServiceException();
			while (jp.nextToken() != JsonToken.END_OBJECT)
			{
				String fn = jp.getCurrentName();
				jp.nextToken();
				if ("code".equals(fn))
				{
					out.code = ((Number)jp.getIntValue()).intValue();
				}
				else if ("message".equals(fn))
				{
					out.message = jp.getText();
				}
				else if ("details".equals(fn))
				{
					// Detail lines are appended to the message, one per line. Message "HTTPS
					// Required" with details ["a"] becomes "HTTPS Required\na\n".
					if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
						out.message = out.message + "\n";
						while (jp.nextToken() != JsonToken.END_ARRAY) {
							out.message = out.message + jp.getText() + "\n";
						}
					}
				}			
			}

			return out;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
	}
	
	
	/**
	 * Builds an exception from a Geotrigger error response such as
	 * [{"messageCode":"...","message":"...","code":403}]
	 * 
	 * @param jsonString the error response
	 * @return the exception with all messages joined
	 */
	public static EsriServiceException fromGeotriggerJson( String jsonString ) {
		// This scans the plain text without parsing JSON. The code is 498 only if the exact text
		// "code":498 appears with no space; otherwise it is 400.
		EsriServiceException out = new EsriServiceException();

		if ( jsonString.contains( "\"code\":498" ) ) {			
			out.code = 498;
		} else {
			out.code = 400;
		}

		String msgs = "";
		// "message": is 10 characters long, so i + 10 is the value's opening quote and j is its
		// closing quote. "message":"Bad token" adds "Bad token; ". A match at index 0 is not
		// collected.
		int i = jsonString.indexOf( "\"message\":" );
		while ( i > 0 ) {
			int j = jsonString.indexOf( "\"", i + 11 );
			msgs += jsonString.substring( i + 10, j ).replaceAll("\"", "") + "; ";

			i = jsonString.indexOf( "\"message\":", i + 11 );
		}

		out.message = msgs;

		return out;
	}
}
