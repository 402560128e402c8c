/*
 * Contract for paged catalog results that fill themselves from JSON against a filter and compare
 * for ordering.
 */
package com.esri.core.internal.catalog;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;

public interface PageableResultType {
	public int compare(PageableResultType other);
	public boolean fromJson(JsonParser jp, Filter filter, Catalog catalog) throws JsonParseException;
}
