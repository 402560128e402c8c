package com.esri.arcgis.app.views;

import com.esri.android.map.LocationDisplayManager$AutoPanMode;
import com.esri.core.geometry.Polygon;
import com.esri.core.geometry.SpatialReference;

/**
 * Map settings saved before a basemap switch and restored once the new view is initialized.
 */
public class MapFragment$CustomMapState {
	Polygon extent;

	SpatialReference spatialReference;

	boolean isGpsOn;

	LocationDisplayManager$AutoPanMode autoPanMode;

	public MapFragment$CustomMapState() {
	}
}
