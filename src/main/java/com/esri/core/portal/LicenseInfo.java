/*
 * Holds a portal license in one of two forms. fromJson keeps the raw string it is given;
 * initFromJson reads only the expiry from the parent portal's JSON. toJson returns the stored
 * string, or on first use generates one through LicenseImpl from the on-premise flag and the
 * expiry.
 */
package com.esri.core.portal;

import com.esri.core.internal.util.JsonUtil;
import com.esri.core.runtime.LicenseImpl;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * LicenseInfo object stores license details of a portal.
 */
public class LicenseInfo{

	private static final String EXP_DATE_FIELD = "expDate";
	private LicenseImpl _license;
	/**
	 * Stays 0 until an expDate field is read.
	 */
	private long _expiryDate = 0;
	/**
	 * Null for instances made by fromJson, in which case isOnPremise reports false.
	 */
	private PortalInfo _parent = null;
	private String _licenseString;
	
	LicenseInfo(PortalInfo parent)
	{
		_parent = parent;
	}
	
	private LicenseInfo(String jsonString)
	{
			// A null or empty input becomes "Invalid", so toJson returns that text instead of
			// generating one.
			if (jsonString == null || jsonString.isEmpty())
			_licenseString = "Invalid";
			else
			_licenseString = jsonString;
	}
	
	void initFromJson(JsonParser parser) throws JsonParseException
	{ try {
		if (JsonUtil.isObjectStart(parser)) {
			// These lenient features stay enabled on the caller's parser after this method
			// returns.
			parser.enable(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS);
			parser.enable(JsonParser.Feature.ALLOW_NON_NUMERIC_NUMBERS);
		    while (parser.nextToken() != JsonToken.END_OBJECT)
		    {
		    	String name = parser.getCurrentName();
		        parser.nextToken();
		        
		        // Only expDate is read; every other field, including nested objects, is skipped.
		        if (name.equals(EXP_DATE_FIELD))
		        {
		        	_expiryDate = parser.getLongValue();
		        }
		        else {
		          parser.skipChildren();
		        }
		    }
		}
	} catch (Throwable t) { throw JsonUtil.sneakyThrow(t); }
	}

    public String toJson() {
    	// The generated string is cached, so a later change to the expiry is not reflected.
    	if (_licenseString == null || _licenseString.length() == 0)
    		_licenseString = getLicenseImpl().generateLicenseInfo(isOnPremise(), _expiryDate);
      return _licenseString;
    }	
	public static LicenseInfo fromJson(String jsonString)
	{
		return new LicenseInfo(jsonString);
	}

	private boolean isOnPremise() {
		return _parent == null ? false : _parent.getIsPortal();
	}

	private LicenseImpl getLicenseImpl() {
		// Created lazily, once per LicenseInfo.
		if (_license == null)
			_license = new LicenseImpl();
		return _license;
	}
}
