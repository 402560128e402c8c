package com.esri.android.map;

/**
 * <code>IndexedLayer</code> stores a layer and its index.
 */
final class MapSurface$IndexedLayer {
	/**
	 * Pairs a layer with its index; both fields are mutable.
	 */
	Layer layer;
	int index;
	public MapSurface$IndexedLayer(final Layer lv, final int ind){
		this.layer = lv;
		this.index = ind;
	}
}
