package com.esri.arcgis.app.views;

import android.util.Log;

import com.esri.arcgis.app.maptools.events.MapContentChangedEvent;
import com.squareup.otto.Subscribe;

import unnamed.MapLoadedEvent;
import unnamed.MapViewCreationErrorEvent;

/**
 * Otto subscriber that forwards bus events to the fragment. It is registered in onResume and
 * unregistered in onPause, so events posted while paused do not reach the fragment.
 */
class MapFragment$BusEventManager {
	final MapFragment fragment;

	MapFragment$BusEventManager(MapFragment mapFragment) {
		super(); fragment = mapFragment;
	}

	@Subscribe
	public void onMapViewCreatedEvent(MapLoadedEvent mapLoadedEvent) {
		Log.d(MapFragment.TAG, "onMapViewCreatedEvent");
		fragment.onMapViewCreatedEvent(mapLoadedEvent);
	}

	@Subscribe
	public void onMapViewCreationErrorEvent(MapViewCreationErrorEvent mapViewCreationErrorEvent) {
		Log.d(MapFragment.TAG, "onMapViewCreationErrorEvent");
		fragment.onMapViewCreationErrorEvent(mapViewCreationErrorEvent);
	}

	@Subscribe
	public void onMapContentChangedEvent(MapContentChangedEvent mapContentChangedEvent) {
		Log.d(MapFragment.TAG, "onMapContentChangedEvent");
		fragment.onMapContentChangedEvent(mapContentChangedEvent);
	}
}
