package com.esri.arcgis.app.maptools;

/**
 * Notifies about sketch events on the layer.
 *
 */
public interface SketchLayer$SketchListener {

	/**
	 * Indicates that the geometry has been modified.
	 */
	void onGeometryChanged();
}
