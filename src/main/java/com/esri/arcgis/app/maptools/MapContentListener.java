/*
 * Forwards event-bus notifications for map view readiness and the coming base map switch to the
 * owning MapContentTool, which registers this object when its workspace initializes.
 */
package com.esri.arcgis.app.maptools;

import com.squareup.otto.Subscribe;

import unnamed.BaseMapSwitchPreEvent;
import unnamed.MapViewReadyEvent;

class MapContentListener {
	
	final MapContentTool owner;

    MapContentListener(MapContentTool owner){
		this.owner  = owner;
	}
	
	@Subscribe
	public void onMapViewReadyEvent(MapViewReadyEvent event) {
		owner.onMapViewReadyEvent(event);
	}
	
	// triggered before switching basemap
	@Subscribe
	public void onMapEventPreSwitchBaseMap(BaseMapSwitchPreEvent event) {
	    owner.onMapEventPreSwitchBaseMap(event);
	}

}
