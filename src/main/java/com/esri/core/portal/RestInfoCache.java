/*
 * A map that holds at most five entries and drops the oldest-inserted one when it overflows.
 */
package com.esri.core.portal;

import java.util.LinkedHashMap;
import java.util.Map;

final class RestInfoCache extends LinkedHashMap {

	private static final int MAX_ENTRIES = 5;

	private static final long serialVersionUID = 1L;

	@Override
	protected boolean removeEldestEntry(Map.Entry eldest) {
		// Checked after each put, so adding a sixth entry evicts the eldest.
		return size() > MAX_ENTRIES;
	}

}
