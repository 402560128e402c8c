package com.esri.android.map;

/**
 * Invoked on the GL thread from onSurfaceChanged, only while a native map exists.
 */
interface MapSurface$SizeChangedListener {

	/**
	 * Called to notify that the size of the map surface has changed. 
	 */
	void onMapSurfaceSizeChanged();
}
