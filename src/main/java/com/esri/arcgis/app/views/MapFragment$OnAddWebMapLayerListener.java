package com.esri.arcgis.app.views;

import com.esri.android.map.Layer;
import com.esri.android.map.MapView;
import com.esri.core.io.UserCredentials;
import com.esri.core.portal.WebMap;
import com.esri.core.portal.WebMapLayer;

/**
 * Layer-added callback that also receives the fragment the map belongs to.
 */
public interface MapFragment$OnAddWebMapLayerListener {
	public void onWebMapLayerAdd(MapFragment mapFragment, MapView mapview,
			WebMap webmap, WebMapLayer webmappopupresource,
			Layer basemapLayer, UserCredentials usercredentials);
}
