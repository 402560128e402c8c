/*
 * Passes node refresh events from the KML core to its KmlLayer, which matches the event name to a
 * begin or end listener call.
 */
package com.esri.android.map.ogc.kml;

import com.esri.core.internal.map.KmlLayerInternal.KmlNodeEventListener;
import com.esri.core.map.ogc.kml.KmlNode;

class KmlNodeEventListenerImpl implements KmlNodeEventListener {
	final KmlLayer layer;
	KmlNodeEventListenerImpl(KmlLayer mLayer) {
		layer=mLayer;
	}
	@Override
	public void onNodeRefresh(String eventName, KmlNode node) {
		layer.onNodeRefresh(eventName, node);
	}
}
