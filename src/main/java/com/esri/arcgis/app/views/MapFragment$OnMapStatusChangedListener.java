package com.esri.arcgis.app.views;

import com.esri.android.map.event.OnStatusChangedListener$STATUS;

/**
 * Status callback that also receives the fragment the status came from.
 */
public interface MapFragment$OnMapStatusChangedListener {
	public void onStatusChanged(MapFragment mapFragment, Object source, OnStatusChangedListener$STATUS status);
}
