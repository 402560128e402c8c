/*
 * An insertion-ordered map that drops its oldest entry whenever it would hold more than ten.
 */
package com.esri.core.internal.io.handler;

import java.util.LinkedHashMap;
import java.util.Map;

class FixedSizeMap extends LinkedHashMap {

	private static final long serialVersionUID = 1L;
	private static final int MAX_ENTRIES = 10;

	@Override
	protected boolean removeEldestEntry(Map.Entry eldest) {
		return size() > MAX_ENTRIES; 
	}
}
