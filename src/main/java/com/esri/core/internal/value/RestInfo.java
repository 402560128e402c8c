/*
 * Holds server REST information parsed from JSON and keeps a process-wide cache of instances by
 * key. fromJson reads owningSystemUrl, owningTenant and currentVersion, plus tokenServicesUrl and
 * isTokenBasedSecurity from the nested authInfo object, and skips other fields. addRestInfo and
 * getRestInfo store and look up instances in one insertion-ordered map shared by all callers.
 */
package com.esri.core.internal.value;

import com.esri.core.internal.util.JsonUtil;

import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class RestInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String getOwningSystemURL() {
		return owningSystemURL;
	}

	public void setOwningSystemURL(String owningSystemURL) {
		this.owningSystemURL = owningSystemURL;
	}
	
	public String getTokenServicesUrl() {
		return this.tokenServicesUrl;
	}
	
	public void setTokenServicesUrl(String currentTokenServicesUrl)
	{
		this.tokenServicesUrl = currentTokenServicesUrl;
	}

	/**
	 * The synchronized wrapper serializes each single put and get across threads. A later
	 * addRestInfo with the same key replaces the earlier entry.
	 */
	private static Map restInfos = Collections
			.synchronizedMap(new LinkedHashMap());

	public static void addRestInfo(String k, RestInfo r) {
		restInfos.put(k, r);
	}

	/**
	 * A null key returns null without touching the map.
	 */
	public static RestInfo getRestInfo(String k) {
		if (k == null)
			return null;
		return (RestInfo) restInfos.get(k);
	}

	String owningSystemURL = null;

	String owningTenant = null;

	String currentVersion = null;

	boolean isTokenBasedSecurity = false;

	String tokenServicesUrl = null;

	public RestInfo() {
	}

	public static RestInfo fromJson(JsonParser jp) throws JsonParseException { try {

		RestInfo out = null;
		// The caller must already have moved the parser onto the object's opening brace; any other
		// current token gives null.
		if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
			return null;
		}
		out = new RestInfo();
		String g = null;
		while (jp.nextToken() != JsonToken.END_OBJECT) {
			String name = jp.getCurrentName();
			jp.nextToken();
			if (name.equals("owningSystemUrl")) {
				out.owningSystemURL = jp.getText();
			} else if (name.equals("owningTenant")) {
				out.owningTenant = jp.getText();
			} else if (name.equals("currentVersion")) {
				out.currentVersion = jp.getText();
			} else if (name.equals("authInfo")) {
				// Fields inside authInfo are read with the same name-then-value stepping as the
				// outer loop, and unknown nested fields are skipped.
				if (jp.getCurrentToken() == JsonToken.START_OBJECT) {
					while (jp.nextToken() != JsonToken.END_OBJECT) {
						name = jp.getCurrentName();
						jp.nextToken();
						if (name.equals("tokenServicesUrl")) {
							out.tokenServicesUrl = jp.getText();
						} else if (name.equals("isTokenBasedSecurity")) {
							out.isTokenBasedSecurity = jp.getBooleanValue();
						} else {
							jp.skipChildren();
						}
					}
				}
			} else {
				jp.skipChildren();
			}
		}
		return out;
	} catch (Throwable t) { throw JsonUtil.sneakyThrow(t); }
	}
}
