package com.esri.arcgis.app.maptools;

/**
 * Drawing mode.
 */
public enum SketchLayer$SketchingMode {
	/**
	 * In POINT mode, only one point is allowed, no sketching of line/polygon
	 */
	POINT, POLYLINE, POLYGON, NONE
}
