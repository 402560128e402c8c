package com.esri.core.geodatabase;

import com.esri.core.geometry.SpatialReference;

/**
 * The object ids a query on a feature service table found, with the spatial reference it was run
 * in.
 */
public class IdResult {

	private final long[] ids;

	private final SpatialReference spatialReference;

	IdResult(long[] ids, SpatialReference spatialReference) {
		this.ids = ids;
		this.spatialReference = spatialReference;
	}

	public long[] getIds() {
		return ids;
	}

	public SpatialReference getSpatialReference() {
		return spatialReference;
	}
}
