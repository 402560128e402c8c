package com.esri.core.map;

import com.esri.core.internal.util.JsonUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * A Coded value Domain defines a list of valid values which can be populated in
 * a field.
 * 
 */
public class CodedValueDomain extends Domain {
	private static final long serialVersionUID = 1L;

	private Map codedValues;

	/**
	 * The map is stored by reference, not copied.
	 */
	public CodedValueDomain(String domainName, Map codedValues) {
		this.domainName = domainName;
		this.codedValues = codedValues;
	}

	public CodedValueDomain() {
	};

	/**
	 * Gets the set of valid values that can be stored in an associated field.
	 * 
	 * @return a map of key value tuples indicating the allowed set of values
	 *         for an associated field.
	 */
	public Map<String, String> getCodedValues() {
		return codedValues;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("CodedValueDomain: [");
		sb.append(" domainName:");
		sb.append(domainName);
		sb.append(" codedValues:");
		sb.append(codedValues);
		sb.append(" ]");

		return sb.toString();
	}

	/**
	 * Expects the parser on the array start and returns null otherwise. Each element supplies
	 * "code" as the key and "name" as the value. A missing code gives a null key, and a repeated
	 * code overwrites the earlier entry. LinkedHashMap keeps the order of the JSON array.
	 */
	public static CodedValueDomain fromJson(JsonParser parser) { try {
		CodedValueDomain domain = null;
		CodedValueDomain codedValueDomain = new CodedValueDomain();
		codedValueDomain.codedValues = new LinkedHashMap();

		if (parser.getCurrentToken() == JsonToken.START_ARRAY) {
			while (parser.nextToken() != JsonToken.END_ARRAY) {
				// loop on code value pair.
				String code = null;
				String value = null;
				// Keys other than name and code are read past without being stored.
				while (parser.nextToken() != JsonToken.END_OBJECT) {
					String name2 = parser.getCurrentName();
					parser.nextToken();
					if (name2.equals("name")) {
						value = parser.getText();
					} else if (name2.equals("code")) {
						code = parser.getText();
					}
				}

				codedValueDomain.codedValues.put(code, value);
			}

			domain = codedValueDomain;
		}

		return domain;

	} catch (Throwable t) { throw JsonUtil.sneakyThrow(t); }
	}

	/**
	 * Adds the map to the name-based hash from Domain, matching the fields compared in equals.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result
				+ ((codedValues == null) ? 0 : codedValues.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		CodedValueDomain other = (CodedValueDomain) obj;
		if (codedValues == null) {
			if (other.codedValues != null)
				return false;
		} else if (!codedValues.equals(other.codedValues))
			return false;
		return true;
	}
}
