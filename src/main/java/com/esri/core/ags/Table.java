/*
 * Holds one table entry of a map service, its numeric id and its name, parsed from a JSON object.
 * equals and hashCode give it value semantics over those two fields.
 */
package com.esri.core.ags;

import com.esri.core.internal.util.JsonUtil;

import java.io.Serializable;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * Contains the identifier and name of table that is part of the map service.
 */
public class Table implements Serializable {

	private static final long serialVersionUID = 1L;
	int id;
	String name;

	/**
	 * Returns the ID of the table.
	 */
	public int getId() {
		return id;
	}

	/**
	 * Returns the name of the table.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Returns null unless the parser is on START_OBJECT; a missing id stays 0, unknown keys are
	 * skipped with their nested content, and failures are rethrown through JsonUtil.sneakyThrow.
	 */
	public static Table fromJson(JsonParser jp) throws JsonParseException {
		try {

		if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
			return null;
		}
		Table value = new Table();
		while (jp.nextToken() != JsonToken.END_OBJECT) {
			String name = jp.getCurrentName();
			jp.nextToken();
			if ("id".equals(name)) { // int
				value.id = jp.getIntValue();
			} else if ("name".equals(name)) { // String
				value.name = jp.getText();
			} else {
				jp.skipChildren();
			}
		}
		return value;
		} catch (Throwable ex) {
			throw JsonUtil.sneakyThrow(ex);
		}
	}

	@Override
	public String toString() {
		return "Tables [id=" + id + ", name=" + name + "]";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Example: id 3 with a null name gives 31 * (31 * 1 + 3) + 0 = 1054.
		result = prime * result + id;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Table other = (Table) obj;
		if (id != other.id)
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		return true;
	}
}
