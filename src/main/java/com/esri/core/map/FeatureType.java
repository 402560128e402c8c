/*
 * Holds a feature type's id, name, per-field domains and feature templates, and builds one from a
 * Jackson parser positioned on an object. fromJson walks the object's keys, hands the "domains"
 * value to domainsForTemplateFieldsFromJson, which maps each field name to a Domain.fromJson
 * result, and hands each element of a "templates" array to FeatureTemplate.fromJson. Unknown keys
 * are skipped with their children, and any Throwable from parsing is rethrown unchanged through
 * JsonUtil.sneakyThrow.
 */
package com.esri.core.map;

import com.esri.core.internal.util.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * A FeatureType contains its id, name, templates, and domains of fields within
 * its templates.
 */
public class FeatureType implements Serializable
{

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private HashMap domains;
	private List templates;

	/* for deserialization use */
	public FeatureType()
	{

	}

	/**
	 * Leaves templates null, so getTemplates returns null until setTemplates is called.
	 */
	public FeatureType(String id, String name, HashMap domains)
	{
		this.id = id;
		this.name = name;
		this.domains = domains;
	}

	/**
	 * Leaves domains null, so getDomains returns null for a type built this way.
	 */
	public FeatureType(String id, String name, List templates)
	{
		this.id = id;
		this.name = name;
		this.templates = templates;
	}

	public HashMap<String, Domain> getDomains()
	{
		return domains;
	}

	public String getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	/**
	 * Builds a fresh array from the list on each call, and returns null rather than an empty array
	 * when no list was ever set.
	 */
	public FeatureTemplate[] getTemplates()
	{
		return templates == null ? null : (FeatureTemplate[]) templates
				.toArray(new FeatureTemplate[0]);
	}

	void setTemplates(List templates)
	{
		this.templates = templates;
	}

	public String toString()
	{
		return "Type: [ id: " + id + ", name: " + name + ", domains: " + domains + "]";
	}


	public static FeatureType fromJson(JsonParser jsonParser) throws JsonParseException {
		try {

		FeatureType type = null;
		if (!JsonUtil.isObjectStart(jsonParser))
			return type;
		type = new FeatureType();

		// Each pass reads a key and then steps onto its value; the loop stops on the object's
		// closing token, which leaves the parser there for the caller.
		for (; jsonParser.nextToken() != JsonToken.END_OBJECT;) {
			String key = jsonParser.getCurrentName();
			jsonParser.nextToken();

			if ("id".equals(key)) {
				type.id = jsonParser.getText();
			} else if ("name".equals(key)) {
				type.name = jsonParser.getText();
			} else if ("domains".equals(key)) {
				type.domains = domainsForTemplateFieldsFromJson(jsonParser);
			} else if ("templates".equals(key)) {
				JsonToken token = jsonParser.getCurrentToken();
				// Only an array value fills templates; an element that is not an object comes back
				// null from FeatureTemplate.fromJson and is still added.
				if (token == JsonToken.START_ARRAY) {
					type.templates = new ArrayList();
					for (; jsonParser.nextToken() != JsonToken.END_ARRAY;) {
						type.templates.add(FeatureTemplate.fromJson(jsonParser));
					}
				}
			} else {
				jsonParser.skipChildren();
			}
		}

		return type;
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}

	private static HashMap domainsForTemplateFieldsFromJson(JsonParser jsonParser) throws JsonParseException {
		try {
		HashMap domains = new HashMap();
		// Returns null, not an empty map, when the current token is not an object start.
		if (!JsonUtil.isObjectStart(jsonParser))
			return null;
		for (; jsonParser.nextToken() != JsonToken.END_OBJECT;) {
			String key = jsonParser.getCurrentName();
			jsonParser.nextToken();
			// A repeated field name replaces the earlier domain, because HashMap.put keeps only
			// the last value.
			domains.put(key, Domain.fromJson(jsonParser));
		}

		return domains;
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}
}
